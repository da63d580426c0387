/*
 * Analyzes time records that arrive as mail messages and turns them into employee days, a
 * conclusion file and a DATEV CSV. `MailHelper` reads the messages, gives a reader for each one
 * and identifies the employee from it. The rest of the text is cleaned into non-blank lines and
 * scanned for five-line day blocks that begin with "Datum". Only blocks dated in the analyzed
 * month are used. Each day is filled through the same helpers of `AbstractAnalyzer` that the Excel
 * path uses, and then the conclusion and the CSV are created.
 */
package de.h17p.timesheet;

import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.event.EventExecutionVetoException;
import de.h17p.module.ApplicationModule;
import de.h17p.timesheet.event.AnalyzeMailTimeSheetEvent;
import de.h17p.timesheet.event.ShowAnalyzeResultEvent;
import de.h17p.timesheet.io.ConclusionFile;
import de.h17p.timesheet.io.FileUtils;
import de.h17p.timesheet.types.Employee;
import de.h17p.timesheet.types.Mandator;
import de.h17p.timesheet.types.datetime.Day;
import de.h17p.timesheet.types.datetime.Month;
import de.h17p.timesheet.types.datetime.Period;
import de.h17p.timesheet.types.datetime.TimeValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.MessagingException;

public class MailAnalyzer extends AbstractAnalyzer implements EventExecuter<AnalyzeMailTimeSheetEvent> {
	
	private static final SimpleDateFormat DATE_PARSER = new SimpleDateFormat("dd.MM.yyyy");

	public MailAnalyzer(ApplicationModule module) {
		super(module);
	}

	@Override
	public void execute(AnalyzeMailTimeSheetEvent event) throws EventExecutionVetoException {
	     try {
				Mandator mandator = event.getMandator();
				Calendar analyzeMonth = event.getAnalyzeMonth();
				// The translated prefix is passed on to `Conclusion` for the overview title.
				ConclusionFile conclusionFile = analyze(mandator, analyzeMonth, getModule().getTranslation("conclusion.overview.title.prefix"));
				File csvFile = new CsvExporter().exportDatevCsv(mandator, analyzeMonth, FileUtils.getDataFolder(mandator));
				copyConclusion(conclusionFile, csvFile);
				EventController.fire(new ShowAnalyzeResultEvent(this, conclusionFile, csvFile));
	     }
	     catch (Exception mex) {
	        mex.printStackTrace();
	     }
	}

	/**
	 * Handles messages the caller has already fetched and counts only mails whose identified
	 * employee equals the given one. The caller owns `mailHelper` and must close it.
	 */
	public void analyze(Employee employee, List<Message> messages, Mandator mandator, MailHelper mailHelper, Calendar analyzeMonth) throws ParseException, MessagingException, IOException {

	     for(Message message: messages)
	     {
	    	analyzeMail(employee, mandator, message, analyzeMonth, mailHelper);
	     }
	}

	public ConclusionFile analyze(
			Mandator mandator, Calendar analyzeMonth, String overviewTitlePrefix) throws Exception {
	      MailHelper mailHelper = new MailHelper();
	      try {
	      List<Message> messages = mailHelper.readTimeRecordMessages(mandator);

	      for(Message message: messages)
	      {
	    	analyzeMail(mandator, message, analyzeMonth, mailHelper);
	      }
	      }
	      finally {
	      // Closes the helper even when reading or parsing a message fails. The conclusion is
	      // built only after every message has been processed.
	      mailHelper.close();
	      }
	      return new Conclusion().createConclusion(overviewTitlePrefix, mandator, analyzeMonth);
	}
	
	private void analyzeMail(Employee employee, Mandator mandator, Message message, Calendar analyzeMonth, MailHelper mailHelper) throws IOException, MessagingException, ParseException
	{
		BufferedReader mailReader = mailHelper.getMailReader(message);
		if(mailReader != null)
		{
			Employee mailEmployee = mailHelper.findEmployee(mandator, mailReader);
			if(mailEmployee != null && mailEmployee.equals(employee))
			{
				// Continues on the same reader that `findEmployee` used, so any lines already
				// consumed there are not part of the data lines.
				List<String> dataLines = readDataLines(mailReader, mailHelper);
				readTimes(dataLines, employee, analyzeMonth, mandator);
			}
		}
	}

	private void analyzeMail(Mandator mandator, Message message, Calendar analyzeMonth, MailHelper mailHelper) throws IOException, MessagingException, ParseException
	{
		BufferedReader mailReader = mailHelper.getMailReader(message);
		if(mailReader != null)
		{
			Employee employee = mailHelper.findEmployee(mandator, mailReader);
			if(employee != null)
			{
				List<String> dataLines = readDataLines(mailReader, mailHelper);
				readTimes(dataLines, employee, analyzeMonth, mandator);
			}
		}
	}
	
	/**
	 * Reads the mail to its end, cleans and trims each line and drops the empty ones, then closes
	 * the reader.
	 */
	private List<String> readDataLines(BufferedReader mailReader, MailHelper mailHelper) throws IOException
	{
		List<String> dataLines = new ArrayList<>();
		String line = mailReader.readLine();
		while(line != null)
		{
			line = mailHelper.cleanDataLine(line).trim();

			if(line.length() > 0)
			{
	        	dataLines.add(line);
			}
			line = mailReader.readLine();
		}
	    mailReader.close();
	    return dataLines;
	}

	/**
	 * A block is five consecutive lines: the "Datum" line, start, end, one line that is skipped,
	 * and break. The block is used only when `checkDate` accepts the month.
	 */
	private void readTimes(List<String> dataLines, Employee employee, Calendar analyzeMonth, Mandator mandator) throws ParseException
	{
		Map<String, Object> properties = new HashMap<>();
		properties.put("basic.salary", employee.getBasicSalary() == null ? mandator.getDefaultSalary() : employee.getBasicSalary());
		properties.put("employee.daily.work.time", employee.getDailyWork() == 0 ?  24 : employee.getDailyWork());
		for(int i = 0; i < dataLines.size(); i++)
		{
			String line = dataLines.get(i);
			if(line.startsWith("Datum"))
			{
				Date day = checkDate(line, analyzeMonth);
				if(day != null)
				{
					List<String> dayLines = new ArrayList<>();
					dayLines.add(line);
					// A block that is cut short at the end of the list makes `get` throw an
					// `IndexOutOfBoundsException`.
					for(int j = 1; j < 5; j++)
					{
						dayLines.add(dataLines.get(i + j));
					}
					// Together with the loop's own increment this moves i to the first line after
					// the block. A "Datum" line from another month does not skip anything, so the
					// lines after it are scanned one by one.
					i = i + 4;
					analyzeDay(dayLines, employee, day, properties, mandator);
				}
			}
		}
	}
	
	
	/**
	 * Parses the text after the first ": " as dd.MM.yyyy. Only the month field is compared, so a
	 * date in the same calendar month of another year also passes. A line without ": " is parsed
	 * whole and will most likely throw a `ParseException`.
	 */
	private Date checkDate(String line, Calendar analyzeMonth) throws ParseException
	{
		int index = line.indexOf(": ");
		Date date = DATE_PARSER.parse(line.substring(index + 1));
		Calendar testDate = new GregorianCalendar();
		testDate.setTime(date);
		if(testDate.get(Calendar.MONTH) == analyzeMonth.get(Calendar.MONTH))
		{
			return date;
		}
		else
		{
			return null;
		}
	}
	
	private void analyzeDay(List<String> dayLines, Employee employee, Date date, Map<String, Object> properties, Mandator mandator) throws ParseException
	{
		Month month = employee.getMonth(date);
		Period period = getPeriod(dayLines.get(1), dayLines.get(2));
		if(!month.containsPeriod(date, period))
		{
			Day day = month.getDay(date);
			double breakTime = getTime(dayLines.get(4));
			setDayValues(day, period, breakTime);	
			addProperties(properties, mandator, day);
			addTimeSpans(employee, day, period, properties, mandator.getTimeSpans(), breakTime);
			addExpenses(employee, day, properties, mandator);
		}
	}
	
	/**
	 * Turns the break line into decimal hours from the hour and minute that `TimeValue` parses.
	 * For example, if "Pause: 00:45 h" is read as 0 hours and 45 minutes, the result is 0.75.
	 */
	private double getTime(String line)
	{
		line = extractTime(line);
		TimeValue breakValue = new TimeValue();
		breakValue.setValue(line);
		int hour = breakValue.getTime().get(Calendar.HOUR_OF_DAY);
		int minute = breakValue.getTime().get(Calendar.MINUTE);
		return hour + ((double)minute / 60);
	}
	
	private Period getPeriod(String start, String end)
	{
		start = extractTime(start);
		end = extractTime(end);
		Period period = new Period();
		TimeValue from = new TimeValue();
		from.setValue(start);
		period.setFrom(from);
		TimeValue to = new TimeValue();
		to.setValue(end);
		period.setTo(to);
		return period;
	}
	
	/**
	 * Keeps the text after the first ": " and cuts it at " h", then trims it, so "Beginn: 08:00 h"
	 * becomes "08:00". Text without ": " is kept whole from its start.
	 */
	private String extractTime(String time)
	{
		int index = time.indexOf(": ");
		time = time.substring(index + 1);
		index = time.indexOf(" h");
		if(index != -1)
		{
			time = time.substring(0, index);
		}
		return time.trim();
	}
}
