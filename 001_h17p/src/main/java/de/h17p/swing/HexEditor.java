/*
 * Panel showing a hex text area beside a character text area in a scroll pane, both on one
 * HexDocument: the hex area uses it directly and the character area uses its char document. Fonts
 * are turned into monospaced with the panel's style and size, and editability and background are
 * applied to both areas.
 */
package de.h17p.swing;

import de.h17p.swing.document.HexDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
  An editor, for editing hex numbers. It shows a hex area next to a character area,
  both backed by a {@link HexDocument} document.
  For usage reference - look at JTextArea, which is very similar to it.
*/
public class HexEditor extends JPanel {

  private JTextArea hexField, charField;

  private JScrollPane textPanel;

  private JPanel viewPort;

  public HexEditor() {
    super( new BorderLayout() );
    createGui();
    setBorder( null );
  }

  /**
   * Applies the monospaced font when the panel joins a component hierarchy, covering the font it
   * had before any setFont.
   */
  public void addNotify() {
    Font font = new Font( "monospaced", getFont().getStyle(), getFont().getSize() );
    hexField.setFont( font );
    charField.setFont( font );
    super.addNotify();
  }

  public void setFont( Font _font ) {
    // hexField is still null when Swing installs the initial font and colors during the JPanel
    // constructor, before createGui runs.
    if(hexField != null){
      Font font = new Font( "monospaced", _font.getStyle(), _font.getSize() );
      hexField.setFont( font );
      charField.setFont( font );
    }
    super.setFont( _font );
  }

  public void setText( String _text ) {
    charField.setText( "" );
    hexField.setText( _text );
  }
  public void setEditable( boolean _editable ) {
    if(hexField != null){
        hexField.setEditable( _editable );
        charField.setEditable( _editable );
    }
  }
  public void setBackground( Color _color ) {
    if(hexField != null){
      textPanel.setBackground( _color );
      hexField.setBackground( _color );
      charField.setBackground( _color );
      viewPort.setBackground( _color );
    }
    super.setBackground( _color );
  }

  private void createGui() {
    viewPort = new JPanel( new GridBagLayout() );

    // 39 hex and 16 character columns; the 15-pixel right border separates the two areas. Hex text
    // wraps at word boundaries, character text at any character.
    hexField = new JTextArea( 1, 39 );
    hexField.setBorder( new EmptyBorder( 0, 0, 0, 15 ) );
    hexField.setLineWrap( true );
    hexField.setWrapStyleWord( true );
    HexDocument doc = new HexDocument();
    hexField.setDocument( doc );

    charField = new JTextArea( 1, 16 );
    charField.setBorder( null );
    charField.setLineWrap( true );
    charField.setWrapStyleWord( false );
    charField.setDocument( doc.getCharDocument() );

    GridBagConstraints c = new GridBagConstraints();

    c.gridwidth = 1;
    c.fill = GridBagConstraints.VERTICAL;
    // Weight 0 keeps the hex area at its preferred width while the character area's weight 1 takes
    // the extra width; both stretch vertically.
    c.weightx = 0d;
    c.weighty = 1;
    c.anchor = GridBagConstraints.NORTHWEST;

    viewPort.add( hexField, c );
    c.weightx = 1d;
    viewPort.add( charField, c );
    viewPort.setBackground( hexField.getBackground() );
    viewPort.setOpaque( true );

    textPanel = new JScrollPane( viewPort );
    textPanel.setBackground( hexField.getBackground() );
    textPanel.setOpaque( true );

    add( textPanel );

  }
}
