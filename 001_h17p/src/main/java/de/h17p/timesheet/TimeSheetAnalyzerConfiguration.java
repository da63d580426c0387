/*
 * Parses an XML configuration stream into a TimeSheetAnalyzer, which the code iterates as a
 * sequence of mandators, and gives each mandator lacking holiday information the shared
 * HolidayInfo passed in. Afterwards the mandators can be fetched all together, by position or by
 * number.
 */
package de.h17p.timesheet;

import de.h17p.resource.Properties;
import de.h17p.timesheet.types.HolidayInfo;
import de.h17p.timesheet.types.Mandator;
import de.h17p.timesheet.types.TimeSheetAnalyzer;
import de.h17p.util.ConfigurationParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.xml.sax.SAXException;

public class TimeSheetAnalyzerConfiguration
{
	private TimeSheetAnalyzer timeSheetAnalyzer;

	public TimeSheetAnalyzerConfiguration(InputStream configurationFile, HolidayInfo holidayInfo, Properties properties)
					throws IOException, SAXException, ParserConfigurationException, XPathExpressionException
	{
		ConfigurationParser<TimeSheetAnalyzer> parser = new ConfigurationParser<TimeSheetAnalyzer>(properties);
		// Read, parse and XPath errors propagate out of the constructor, so no half-built
		// configuration is returned.
		timeSheetAnalyzer = parser.parse(configurationFile, TimeSheetAnalyzer.class);
		for (Mandator mandator : timeSheetAnalyzer)
		{
			// Mandators that bring their own holiday info keep it; only those without one share
			// the given one.
			if (mandator.getHolidayInfo() == null) mandator.setHolidayInfo(holidayInfo);
		}
	}

	public TimeSheetAnalyzer getMandators()
	{
		return timeSheetAnalyzer;
	}

	public Mandator getMandator(int index)
	{
		return timeSheetAnalyzer.get(index);
	}

	/**
	 * Linear search: the first mandator whose number equals the argument wins, and null means no
	 * match.
	 */
	public Mandator findMandator(String number)
	{
		for (Mandator mandator : timeSheetAnalyzer)
		{
			if (mandator.getNumber().equals(number)) return mandator;
		}

		return null;
	}
}
