/*
 * Shows an OK/Cancel dialog with one combo box of month names and turns the user's pick into a
 * Calendar. The constructor builds the widgets once; selectMonth then preselects a month, runs
 * showDialog and reads the combo's index back as the Calendar month number.
 */
package de.h17p.timesheet.gui;

import de.h17p.gui.ApplicationDialog;
import de.h17p.gui.ComponentFactory;
import de.h17p.module.ApplicationModule;
import de.h17p.resource.PropertyHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class SelectMonthDialog extends ApplicationDialog {

	// Properties
	public static final String SELECT_MONTH_TITLE = "select.month.title";
	/**
	 * Keys resolved through ApplicationModule.getTranslation in the constructor; the label key is
	 * passed to ComponentFactory instead.
	 */
	public static final String SELECT_MONTH_INTERNAL_TITLE = "select.month.internalTitle";
	public static final String SELECT_MONTH_SUBTITLE = "select.month.subtitle";
	// -- Labels
	public static final String SELECT_MONTH_MONTH_LABEL = "select.month.month.label";

	private JComboBox monthList;

	public SelectMonthDialog(ApplicationModule module) {
		super(module.getTranslation(SELECT_MONTH_TITLE), module.getTranslation(SELECT_MONTH_INTERNAL_TITLE),
				module.getTranslation(SELECT_MONTH_SUBTITLE), OK_CANCEL);
		createGui(module);
	}

	public Calendar selectMonth(Calendar defaultMonth) {
		// Calendar.MONTH is zero-based, so a March default (value 2) selects the third entry; the
		// same index is written back into the result, so entry order must follow Calendar's month
		// numbering.
		monthList.setSelectedIndex(defaultMonth.get(Calendar.MONTH));
		Calendar result = null;
		if (showDialog() == OK) {
			// Year and time of day come from the current clock, not from defaultMonth; only month
			// and day are set, giving the 1st of the chosen month, while Cancel leaves null.
			result = new GregorianCalendar();
			result.set(Calendar.MONTH, monthList.getSelectedIndex());
			result.set(Calendar.DAY_OF_MONTH, 1);
		}
		return result;
	}

	@Override
	public int getMinimumWidth() {
		return 400;
	}

	@Override
	public int getMinimumHeight() {
		return 300;
	}

	private void createGui(ApplicationModule module) {
		this.setLayout(new GridBagLayout());
		// One constraints object is reused: REMAINDER puts each component on its own row, and
		// HORIZONTAL fill with weightx 1 stretches it across the width inside 20-pixel side
		// margins.
		final GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(4, 20, 4, 20);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;

		final JLabel monthLabel = ComponentFactory.createLabel(SELECT_MONTH_MONTH_LABEL, module);
		this.add(monthLabel, c);

		monthList = new JComboBox(PropertyHelper.getMonthList(module));
		this.add(monthList, c);
	}
}
