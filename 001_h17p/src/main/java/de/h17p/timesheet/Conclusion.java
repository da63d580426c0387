/*
 * Creates and writes a mandator's monthly conclusion. A ConclusionFile is derived from the
 * mandator and the month's date, then a MonthlyConclusion for all of the mandator's employees is
 * saved to that file's absolute path, and the file is returned.
 */
package de.h17p.timesheet;

import de.h17p.timesheet.conclusion.MonthlyConclusion;
import de.h17p.timesheet.io.ConclusionFile;
import de.h17p.timesheet.types.Employees;
import de.h17p.timesheet.types.Mandator;

import java.io.IOException;
import java.util.Calendar;

public class Conclusion {

	public ConclusionFile createConclusion(String overviewTitlePrefix,
										   Mandator mandator, Calendar analyzeMonth) {
		ConclusionFile conclusionFile = new ConclusionFile(mandator, analyzeMonth.getTime());
		createConclusion(mandator.getEmployees(), mandator, conclusionFile.getAbsolutePath(), analyzeMonth,
						 overviewTitlePrefix);
		return conclusionFile;
	}

	private void createConclusion(Employees employees, Mandator mandator, String conclusionFile,
								  Calendar month, String overviewTitlePrefix) {
		MonthlyConclusion conclusion = new MonthlyConclusion(employees, mandator, month, overviewTitlePrefix,
															 conclusionFile);
		// An IOException is only printed, so the returned file may not have been written.
		try {
			conclusion.save();
		} catch (IOException e) {
			// TODO Anwender über Problem informieren, wenn nicht in developement-Modus
			e.printStackTrace();
		}
	}

	
}
