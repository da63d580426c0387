/*
 * Shows a LoggingCanvas in a scroll pane at the center of the window, with a memory readout and a
 * Clear button along the bottom. getInstance builds the shared instance, attaches a new canvas
 * through initialize and turns on the out and err redirectors. Callers who use the public
 * constructor must call initialize before Clear, find or createLog4jAppender, because those all go
 * through loggingCanvas. Showing the window starts a timer that refreshes the memory label every
 * two seconds, and hiding it cancels the timer. Ctrl+F opens a modal find dialog and F3 repeats
 * the last search on the canvas.
 */
package de.h17p.logging;

import de.h17p.io.SystemErrRedirector;
import de.h17p.io.SystemOutRedirector;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.core.Appender;

/**
 * The JavaConsole is a GUI for viewing the data logged to System.out and System.err as well
 * as messages sent by classes by using one of the standard Logger methods (warning, severe,
 * info, finer, etc).
 */
public class JavaConsole extends JFrame implements LoggingFrame {

    /**
     * Holds the most recently constructed instance, since the constructor assigns it at its end;
     * getInstance creates one only while it is null.
     */
    private static JavaConsole console;
    private LoggingCanvas loggingCanvas;
    private Label memoryLabel;
    /**
     * Non-null only between a componentShown event and the next componentHidden event.
     */
    private Timer memoryTimer;

    public JavaConsole() {
        super("Java Console");
        setBounds(20, 20, 400, 600);
        // The center region stays empty until initialize adds the scroll pane.
        getContentPane().add(createSouthPanel(), BorderLayout.SOUTH);
        addKeyBindings();
        addWindowListener(new WindowListener() {

            @Override
            public void windowOpened(WindowEvent e) {
                int i = 0;
            }

            @Override
            public void windowClosing(WindowEvent e) {
                int i = 0;
            }

            @Override
            public void windowClosed(WindowEvent e) {
                int i = 0;
            }

            @Override
            public void windowIconified(WindowEvent e) {
                int i = 0;
            }

            @Override
            public void windowDeiconified(WindowEvent e) {
                int i = 0;
            }

            @Override
            public void windowActivated(WindowEvent e) {
                int i = 0;
            }

            @Override
            public void windowDeactivated(WindowEvent e) {
                int i = 0;
            }
        });
        addWindowStateListener(new WindowStateListener() {

            @Override
            public void windowStateChanged(WindowEvent e) {
                int i = 0;
            }

        });
        addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                int i = 0;
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                int i = 0;
            }

            @Override
            public void componentShown(ComponentEvent e) {
                // A new Timer is made on each show, and its task runs first with a delay of 0,
                // then every 2000 ms. A Timer made with new Timer() runs on its own non-daemon
                // thread, so componentHidden must cancel it to stop that thread.
                memoryTimer = new Timer();
                memoryTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // Integer division by 1,000,000 turns bytes into whole megabytes, so
                        // 268,435,456 bytes of reserved heap shows as 268. totalMemory is the heap
                        // reserved now and maxMemory is its upper limit.
                        memoryLabel.setText("Memory usage: " + Runtime.getRuntime().totalMemory() / 1000000 +
                                " / " + Runtime.getRuntime().maxMemory() / 1000000);
                    }

                }, 0, 2000);
            }

            @Override
            public void componentHidden(ComponentEvent e) {
                // The null check covers a hide event that arrives with no earlier show.
                if (memoryTimer != null) {
                    // A cancelled Timer cannot schedule again, so the field is cleared and the
                    // next show creates a fresh one.
                    memoryTimer.cancel();
                    memoryTimer.purge();
                    memoryTimer = null;
                }
            }

        });
        // Every new JavaConsole replaces the shared instance used by getInstance, open and
        // revertVisibility.
        console = this;
    }

    /**
     * Returns the JavaConsole, creating and initializing it on first use.
     */
    public static JavaConsole getInstance() {
        if (console == null) {
            console = new JavaConsole();
            // The LoggingCanvas constructor registers its out and err destinations with the
            // redirectors, and the two setters below then enable them.
            console.initialize(new LoggingCanvas());
            console.setSystemErrEnabled(true);
            console.setSystemOutEnabled(true);
        }
        return console;
    }

    /**
     * @see de.h17p.logging.LoggingFrame#initialize(de.h17p.logging.LoggingCanvas)
     */
    public void initialize(LoggingCanvas loggingCanvas) {
        this.loggingCanvas = loggingCanvas;
        // create a scroll pane and add the console to it.
        loggingCanvas.setAutoscrolls(true);
        JScrollPane scrollPane = new JScrollPane(loggingCanvas, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // add window components
        getContentPane().add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Toggles the visibility of the JavaConsole.
     */
    public static void revertVisibility() {
        if (console != null) {
            // Does nothing until some instance has been constructed.
            console.setVisible(!console.isVisible());
        }
    }

    /**
     * @see de.h17p.logging.LoggingFrame#open()
     */
    public void open() {
        console.setVisible(true);
    }

    /**
     * Enables piping System.out to the jconsole; false is ignored.
     *
     * @param enabled true forwards standard console calls to the jconsole.
     */
    public void setSystemOutEnabled(boolean enabled) {
        if (enabled) {
            // Redirect standard console calls to the console.
            SystemOutRedirector.getInstance().setEnabled(true);
            SystemOutRedirector.getInstance().setOriginalStreamEnabled(true);
        }
    }

    /**
     * Enables piping System.err to the jconsole; false is ignored.
     *
     * @param enabled true forwards standard console calls to the jconsole.
     */
    public void setSystemErrEnabled(boolean enabled) {
        if (enabled) {
            // Redirect standard console calls to the console.
            SystemErrRedirector.getInstance().setEnabled(true);
            SystemErrRedirector.getInstance().setOriginalStreamEnabled(true);
        }
    }

    /**
     * Creates and returns a Log4j Appender bound to the LoggingCanvas
     * that the JavaConsole is using.
     *
     * @return a Log4j Appender bound to the LoggingCanvas of this console
     */
    public Appender createLog4jAppender() {
        // The inner-class creation syntax binds the appender to this console's canvas. It throws
        // NullPointerException if initialize has not run yet.
        return loggingCanvas.new Log4jAppender();
    }

    private Component createSouthPanel() {
        // Two rows: the memory label above the button panel.
        Panel south = new Panel(new GridLayout(2, 1));
        south.add(getMemoryMonitor());
        south.add(getButtonPanel());
        return south;
    }

    private Panel getButtonPanel() {
        Panel p = new Panel();
        Button b = new Button("Clear");
        b.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                loggingCanvas.clear();
            }

        });
        p.add(b);
        return p;
    }

    private Component getMemoryMonitor() {
        // The label gets the same text up front so it is not blank before the timer's first run.
        memoryLabel = new Label("Memory usage: " + Runtime.getRuntime().totalMemory() / 1000000 +
                " / " + Runtime.getRuntime().maxMemory() / 1000000);
        return memoryLabel;
    }

    private void addKeyBindings() {
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while focus is anywhere inside
        // the frame, such as in the text pane.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke("control F"), "ch.h17p.logging.find");
        actionMap.put("ch.h17p.logging.find", new AbstractAction("ch.h17p.logging.find") {

            public void actionPerformed(ActionEvent event) {
                // A null selection opens the dialog with an empty field. The call blocks until the
                // modal dialog hides and returns null on Cancel.
                String textToFind = new FindDialog().getTextToFind(null);
                // Both Cancel and empty input skip the search. Focus goes to the text pane first
                // so that the selection made by find is shown.
                if (textToFind != null && textToFind.length() > 0) {
                    loggingCanvas.requestFocus();
                    loggingCanvas.find(textToFind);
                }
            }
        });
        inputMap.put(KeyStroke.getKeyStroke("F3"), "find.again");
        actionMap.put("find.again", new AbstractAction("find.again") {

            public void actionPerformed(ActionEvent event) {
                // On the canvas, findAgain does nothing until find has set lastSearch, and it
                // resumes one character past the last match.
                loggingCanvas.findAgain();
            }
        });
    }

    /**
     * A new dialog is built on each Ctrl+F press.
     */
    private class FindDialog extends JDialog {

        private JTextField textToFind;
        private String result;

        private FindDialog() {
            super(JavaConsole.this, "Find ...", true);
            createGui();
        }

        private String getTextToFind(String selection) {
            // Resetting result makes a dialog closed by the window's close button return null, the
            // same as Cancel.
            result = null;
            if (selection != null) {
                textToFind.setText(selection);
                textToFind.setSelectionStart(0);
                // Selecting the whole preset text lets typing replace it.
                textToFind.setSelectionEnd(selection.length());
            }
            else {
                textToFind.setText("");
                textToFind.setSelectionStart(0);
                textToFind.setSelectionEnd(0);
            }
            // pack runs before centerOnOwner because centering reads the packed size. setVisible
            // then blocks, since the dialog is modal, until a button hides it.
            pack();
            centerOnOwner();
            setVisible(true);
            return result;
        }

        private void createGui() {
            textToFind = new JTextField(40);
            // Pressing Enter in the field does the same as Ok.
            textToFind.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    result = textToFind.getText();
                    setVisible(false);
                }
            });
            // The content pane uses BorderLayout, so adding without a constraint places the field
            // in CENTER.
            getContentPane().add(textToFind);
            JPanel buttonPanel = new JPanel();
            JButton ok = new JButton("Ok");
            buttonPanel.add(ok);
            ok.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    result = textToFind.getText();
                    setVisible(false);
                }
            });
            JButton cancel = new JButton("Cancel");
            buttonPanel.add(cancel);
            cancel.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    result = null;
                    setVisible(false);
                }
            });
            getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        }

        private void centerOnOwner() {
            Rectangle bounds = JavaConsole.this.getBounds();
            Dimension dialogSize = getSize();
            // With the frame at x=20 and width 400 and a dialog 460 wide, xPos is 20 + (400 - 460)
            // / 2 = -10, which is then clamped to 0.
            int xPos = bounds.x + (bounds.width - dialogSize.width) / 2;
            if (xPos < 0) {
                xPos = 0;
            }
            // The same centering and clamping is applied to the vertical position.
            int yPos = bounds.y + (bounds.height - dialogSize.height) / 2;
            if (yPos < 0) {
                yPos = 0;
            }
            setBounds(xPos, yPos, dialogSize.width, dialogSize.height);
        }
    }

}
