/*
 * Routes status text to a named section of the main frame's status bar, and does nothing while no
 * frame exists.
 */
package de.h17p.application;

import de.h17p.module.ApplicationModule;

public class ApplicationStatusHandler
	extends
		AbstractStatusHandler
{

	public void showStatus(ApplicationModule module,String text,String section) {
		ApplicationFrame frame = (ApplicationFrame)ApplicationMain.getInstance().getApplicationFrame(); 
		if (frame != null) {
			frame.showStatus(text, section);
		}
	}
}
// vi:et:ts=4
