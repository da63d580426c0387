/*
 * Status bar section that steps through an array of texts or an array of icons, moving one entry
 * forward on each actionPerformed call. addNotify creates a blank icon the size of the first icon;
 * stop shows that blank icon again and resets both counters to the start.
 */
package de.h17p.swing;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class StatusBarMovingSection extends StatusBarActionSection {

	private String[]	texts	= null;
	private int			text	= 0;
	private Icon[]		icons	= null;
	private Icon		emptyIcon;
	private int			icon	= 0;


	public StatusBarMovingSection( String[] texts, int delay ) {
		super( delay );
		this.texts = texts;
	}

	public StatusBarMovingSection( Icon[] icons, int delay ) {
		super( delay );
		this.icons = icons;
	}


	public void addNotify() {
		super.addNotify();

		if( icons != null && icons.length > 0 ) {
			// createImage needs a native peer, which exists only after super.addNotify, so this
			// must follow that call.
			emptyIcon = new ImageIcon( createImage( icons[0].getIconWidth(), icons[0].getIconHeight() ) );

			setIcon( emptyIcon );
		}
	}


	// ----- ActionListener -----

	public void actionPerformed( ActionEvent e ) {
		setNextIcon();
		setNextText();
	}


	public void stop() {
		super.stop();

		if( emptyIcon != null ) {
			setIcon( emptyIcon );
		}

		icon = 0;
		text = 0;
	}


	private void setNextIcon() {
		if( icons != null ) {
			setIcon( icons[icon] );

			icon ++;
			// The counter wraps back to 0, so with three icons the order is 0, 1, 2, 0.
			if( icon == icons.length ) {
				icon = 0;
			}
		}
	}

	private void setNextText() {
		if( texts != null ) {
			setText( texts[text] );

			text ++;
			if( text == texts.length ) {
				text = 0;
			}
		}
	}
}
