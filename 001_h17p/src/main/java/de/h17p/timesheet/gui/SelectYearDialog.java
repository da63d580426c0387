/*
 * Shows an OK/Cancel dialog with a combo box of year strings and turns the chosen year into a
 * Calendar. Unlike the month dialog, the combo starts empty and is refilled on every selectYear
 * call from the given default, so one instance can be shown again with another default. The chosen
 * item is parsed back from its String form into the result's year.
 */
package de.h17p.timesheet.gui;

import de.h17p.gui.ApplicationDialog;
import de.h17p.gui.ComponentFactory;
import de.h17p.module.ApplicationModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class SelectYearDialog extends ApplicationDialog {

	// Properties
	private static final String SELECT_YEAR_TITLE = "select.year.title";
	private static final String SELECT_YEAR_INTERNAL_TITLE = "select.year.internalTitle";
	private static final String SELECT_YEAR_SUBTITLE = "select.year.subtitle";
	// -- Labels
	private static final String SELECT_YEAR_YEAR_LABEL = "select.year.year.label";

	private JComboBox yearList;

	public SelectYearDialog(ApplicationModule module) {
		super(module.getTranslation(SELECT_YEAR_TITLE), module.getTranslation(SELECT_YEAR_INTERNAL_TITLE),
				module.getTranslation(SELECT_YEAR_SUBTITLE), OK_CANCEL);
		createGui(module);
	}

	/**
	 * Uses the current date as default, so the offered years run from two years back to one year
	 * ahead of now.
	 */
	public Calendar selectYear() {
		return selectYear(new GregorianCalendar());
	}

	/**
	 * Offers four years, from two before to one after defaultYear's year, and preselects
	 * defaultYear's own year. Returns the 1st of January of the chosen year, or null unless
	 * showDialog returns OK.
	 */
	public Calendar selectYear(Calendar defaultYear) {
		setYearValues(defaultYear);
		// Index 2 is defaultYear's own year because getYearList puts it third: for year Y the
		// entries are Y-2, Y-1, Y, Y+1.
		yearList.setSelectedIndex(2);
		Calendar result = null;
		if (showDialog() == OK) {
			// Only year, month and day are set, so the time of day stays that of the moment this
			// calendar is created.
			result = new GregorianCalendar();
			result.set(Calendar.YEAR, Integer.valueOf((String) yearList.getSelectedItem()));
			result.set(Calendar.MONTH, 0);
			result.set(Calendar.DAY_OF_MONTH, 1);
		}
		return result;
	}

	private void setYearValues(Calendar defaultYear) {
		final String[] years = getYearList(defaultYear);
		// Clearing first keeps items from an earlier call from piling up in the combo.
		yearList.removeAllItems();
		for (String year : years) {
			yearList.addItem(year);
		}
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
		final GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(4, 20, 4, 20);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;

		final JLabel yearLabel = ComponentFactory.createLabel(SELECT_YEAR_YEAR_LABEL, module);
		this.add(yearLabel, c);

		// Left empty here; setYearValues fills it before each showing.
		yearList = new JComboBox();
		this.add(yearList, c);
	}

	private String[] getYearList(Calendar defaultYear) {
		final int year = defaultYear.get(Calendar.YEAR);
		return new String[] { String.valueOf(year - 2), String.valueOf(year - 1), String.valueOf(year),
				String.valueOf(year + 1) };
	}

}
