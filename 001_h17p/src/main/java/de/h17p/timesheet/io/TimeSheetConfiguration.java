package de.h17p.timesheet.io;

import de.h17p.timesheet.types.evaluations.Value;

import java.util.HashMap;

public class TimeSheetConfiguration {

	// TODO more general types here (using Value classes)
	private int firstDataRow;
	/**
	 * Row and column stay 0 until set.
	 */
	private int personalNumberRow = 0;
	private int personalNumberColumn = 0;
	private MonthInfo monthInfo;
	private Illness illness;
	private Vacation vacation;

	public TimeSheetConfiguration() {
		super();
	}

	public int getFirstDataRow() {
		return firstDataRow;
	}

	/**
	 * Evaluated with an empty property map, so the value must not depend on any property.
	 */
	public void setFirstDataRow(Value firstDataRow) {
		this.firstDataRow = (int) firstDataRow.getValue(new HashMap<String, Object>());
	}

	public MonthInfo getMonthInfo() {
		return monthInfo;
	}

	public void setMonthInfo(MonthInfo monthInfo) {
		this.monthInfo = monthInfo;
	}

	public int getPersonalNumberRow() {
		return personalNumberRow;
	}

	/**
	 * Parsed from text; a non-numeric value throws NumberFormatException.
	 */
	public void setPersonalNumberRow(String personalNumberRow) {
		this.personalNumberRow = Integer.parseInt(personalNumberRow);
	}

	public int getPersonalNumberColumn() {
		return personalNumberColumn;
	}

	public void setPersonalNumberColumn(String personalNumberColumn) {
		this.personalNumberColumn = Integer.parseInt(personalNumberColumn);
	}

	public Illness getIllness() {
		return illness;
	}

	public void setIllness(Illness illness) {
		this.illness = illness;
	}

	public Vacation getVacation() {
		return vacation;
	}

	public void setVacation(Vacation vacation) {
		this.vacation = vacation;
	}

	// TODO Monatszeilen (nur für Daten interessant?), Monatsspalte (denke ja seit Anfügen immer Monatszeilen)
	// -- aber ja kann auch ggf. auch in MonthInfo stehen
	// TODO Feiertagsspalte?, Daten-Modifikatoren (auf Double, Timespan ...)-Map

	// ist auf jeden Fall
	// - Urlaubsanspruch (Spalte, Default Wert? Aber ist ja alle Jahre so...) (double)
	// - ggf. Resturlaub
	// - Urlaub genommen -- faktisch immer in der Row, immer gleiche Spalte
	// - Krankheit (wie oft hatte man ...) (int)--analog zu Urlaub
	// - Wieviele Kinder
	// - (Monatsstunden?) -- eher nein Differenz schon im Datenblatt
}
