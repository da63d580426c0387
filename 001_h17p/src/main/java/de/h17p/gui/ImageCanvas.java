package de.h17p.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class shows an image and a number of texts on top of the image. The image 
 * can be scaled or not. Also a horizontal and vertical alignment, if shorter as the
 * others or if no scaling is enabled, can be set.
 */
public class ImageCanvas extends JPanel {

  /**
   * These are overwritten by createDimensions on every layout and paint. Before the first pass,
   * imageWidth and imageHeight are 0.
   */
  private boolean           scaling           	= false;
  private Color             imageBackground  		= null;
  private Image             image             	= null;
  /**
   * Holds the Graphics from the current paintComponent call. drawImage uses it, so drawImage is
   * only valid during painting.
   */
  private Graphics          g                 	= null;
  private int               verticalAlignment 	= SwingConstants.CENTER;
  private int               horizontalAlignment = SwingConstants.CENTER;
  private int               xPos                = 0;
  private int               yPos                = 0;
  private int               imageWidth          = 0;
  private int               imageHeight         = 0;
  private HashMap<String, Text> labels          = new HashMap<String, Text> ();
  private boolean           imageDrawn          = false;
  
/**
 * Constructor method for the image object from one image object.
 * @param anImage         The image object self.
 */
public ImageCanvas(Image anImage) {
	super(new GridLayout(1, 1));

	image = anImage;

	// Blocks until the image is loaded, so getWidth and getHeight return real sizes instead of -1.
	// An interrupt ends the wait early and is ignored.
	MediaTracker mediatracker = new MediaTracker(this);
	mediatracker.addImage(image, 0);
	try {
	  mediatracker.waitForAll();
	} 
	catch (InterruptedException e) { }

    // The GridLayout from the super call is dropped. Children are not laid out by a manager.
    setLayout(null);
}
/**
 * setBackground method.
 * @param image   Backgroundcolor for image, if shorter than the component
 */
public void setImageBackground(java.awt.Color image) 
{
	imageBackground = image;
}

public void setScaling(boolean newScaling) 
{
	scaling = newScaling;
}

public void setHorizontalAlignment(int aHorizontalAlignment) 
{
	horizontalAlignment = aHorizontalAlignment;
}

public void setVerticalAlignment(int aVerticalAlignment) 
{
	verticalAlignment = aVerticalAlignment;
}

/**
 * name must have been registered with addLabel first. Otherwise get returns null and setText
 * throws NullPointerException.
 */
public void setText(String text, String name) 
{
	// set text
	Text textLabel = labels.get(name);
	textLabel.label.setText(text);
}

public void addLabel(String text, String name, int x, int y, int width, int height, Font font, Color fontColor) 
{
  Text textLabel = new Text (new JLabel (text), x, y, width, height, font, fontColor);
  labels.put(name, textLabel);
  add(textLabel.label);
}

@Override
public void doLayout() {
    super.doLayout();
    
    createDimensions();
}

@Override
public Dimension getPreferredSize() 
{
	// Without scaling, the preferred size is the image size from the last layout or paint. It is
	// 0x0 before either has happened.
	if (scaling)
		return super.getPreferredSize();
	else
		return new Dimension (imageWidth, imageHeight);
}

@Override
public void paintComponent(Graphics graphics) 
{
	super.paintComponent(graphics);
	g = graphics;
	
	// Sizes and position are recomputed on every paint, so alignment or scaling changes apply on
	// the next repaint.
	createDimensions();
	drawImage();
}

	private void createDimensions () {
	 Dimension size = getSize();
	 if (scaling) {
        imageWidth = size.width;
        imageHeight = size.height;
        xPos = 0;
        yPos = 0;
      } 
      else {
        imageWidth = image.getWidth(this);
        imageHeight = image.getHeight(this);
        xPos = getX (size, imageWidth);
        yPos = getY (size, imageHeight);
      }
	}

private void drawImage() {

	if (imageBackground != null) {
        g.setColor(imageBackground);
        g.fillRect(xPos, yPos, imageWidth, imageHeight);
    }

	g.drawImage(image, xPos, yPos, imageWidth, imageHeight, this);
	
	imageDrawn = true;
}

private void internalDrawText(Text text) 
{
    if (imageDrawn && g != null) {
    }
}

/**
 * Example: a 400-pixel-wide panel and a 300-pixel-wide image with CENTER gives x = 50. An image
 * wider than the panel gives a negative x. Any other alignment value means x = 0.
 */
private int getX(Dimension size, int imageWidth) 
{
	int x;

	switch (horizontalAlignment) 
	{
		case SwingConstants.CENTER : x = (size.width - imageWidth) / 2;
		break;
		case SwingConstants.RIGHT : x = size.width - imageWidth;
		break;
		default : x = 0;
	}
	return x;
}

private int getY(Dimension size, int imageHeight) 
{
	int y;

	switch (verticalAlignment) 
	{
		case SwingConstants.CENTER : y = (size.height - imageHeight) / 2;
		break;
		case SwingConstants.BOTTOM : y = size.height - imageHeight;
		break;
		default : y = 0;
	}		
	return y;
}
	

	
	/****************************************************************************
	 * inner class for text addition
	 ***************************************************************************/
	private class Text {
				
		private int    x				= 0;
		private int    y				= 0;
		private int    width		= 0;
		private int    height		= 0;
		private JLabel label    = null;

		public Text(JLabel label,
                int x,
                int y,
                int width,
                int height,
                Font font,
                Color fontColor) 
        {
            this.label = label;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.label.setFont(font);
            this.label.setForeground(fontColor);
            // The canvas has no layout manager: the label is placed here and painted as a child, on top of the image.
            this.label.setBounds(x, y, width, height);
		}		

	}
}
