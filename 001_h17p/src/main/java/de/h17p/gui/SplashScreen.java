/*
 * Shows an undecorated window, centred on the screen, that holds an image with a version label and
 * a status label drawn over it. While open, it is registered for ShowStatusEvent, so each such
 * event fired through EventController replaces the status text. close unregisters it before hiding
 * and disposing the window.
 */
package de.h17p.gui;

import de.h17p.application.event.ShowStatusEvent;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.module.ModuleInfo;
import de.h17p.resource.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.util.EventObject;

import javax.swing.JWindow;

public class SplashScreen extends JWindow implements EventExecuter {

	
	/****************************************************************************
	 * instance variables
	 ***************************************************************************/
	private ImageCanvas startScreen = null;
		
public SplashScreen(ModuleInfo moduleInfo) {
	super();

	Image image = ImageLoader.loadImage("ch/h17p/images/splashscreen.png", true, getClass().getClassLoader());
	MediaTracker mediatracker = new MediaTracker(this);
	mediatracker.addImage(image, 0);
	try 
	{
		// Waiting for the image to load lets getWidth and getHeight below return real sizes
		// instead of -1.
		mediatracker.waitForAll();
	} 
	catch (InterruptedException e) { }
	
	startScreen = new ImageCanvas (image);
	getContentPane().add(startScreen);

	Font versionFont = new Font("helvetica", Font.PLAIN, 12);
	Color textColor = new Color (0, 92, 128);
	Font statusFont = new Font("helvetica", Font.ITALIC, 12);
	// The positions are fixed pixels inside the image. The names given here are the keys that
	// setText looks up later.
	startScreen.addLabel("Version " + moduleInfo.getVersion(), "version", 10, 55, 100, 20, versionFont, textColor);
	startScreen.addLabel("", "status", 10, 280, 380, 20, statusFont, textColor);
	
	// center the window on the screen
	Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
	int imagewidth = image.getWidth(this);
	int imageheight = image.getHeight(this);
	// Example: a 1920 by 1080 screen and a 400 by 300 image give x = 760 and y = 390.
	int x = (screensize.width - imagewidth) / 2;
	int y = (screensize.height - imageheight) / 2;
	setBounds(x, y, imagewidth, imageheight);
	
	EventController.register (this, ShowStatusEvent.class);
}

public void close() 
{
	EventController.unregister (this, ShowStatusEvent.class);
	setVisible(false);
	dispose();
}

@Override
public void execute(EventObject event)
{
	// The constructor registers this executer for ShowStatusEvent alone, and the cast relies on
	// that.
	ShowStatusEvent statusEvent = (ShowStatusEvent)event;
	setStatus (statusEvent.getMessage ());
}

public void setStatus(String text)
{
	// Must use the same name as the status label added in the constructor.
	startScreen.setText(text, "status");
}
}
