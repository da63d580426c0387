/*
 * Bundles a salary type's key and name with a SalaryTypeFilter, an order number and an optional
 * Calculation. The filter is given either as a Filter, whose text is mapped to the enum, or
 * directly as the enum value. The order arrives as text and is parsed.
 */
package de.h17p.timesheet.types.salary;

import de.h17p.timesheet.types.AbstractAnalyzerObject;
import de.h17p.timesheet.types.conditions.Filter;
import de.h17p.timesheet.types.evaluations.Calculation;

public class SalaryType extends AbstractAnalyzerObject {
    /**
     * Starts as NONE, so a type that never has a filter set reports NONE.
     */
    private SalaryTypeFilter filter = SalaryTypeFilter.NONE;
    private Calculation calculation;
    private Integer order;

    public SalaryType(){

    }

    public SalaryType(String key, String name){
        super(key, name);
    }

    /**
     * Compares the filter text case-insensitively against the enum names. Any unmatched text, such
     * as 'weekend', falls back to NONE instead of failing.
     */
    public void setFilter(Filter filter){
        if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.ILLNESS.name()))
            setFilter(SalaryTypeFilter.ILLNESS);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.VACATION.name()))
            setFilter(SalaryTypeFilter.VACATION);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.HOLIDAY.name()))
            setFilter(SalaryTypeFilter.HOLIDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.MONDAY.name()))
            setFilter(SalaryTypeFilter.MONDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.TUESDAY.name()))
            setFilter(SalaryTypeFilter.TUESDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.WEDNESDAY.name()))
            setFilter(SalaryTypeFilter.WEDNESDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.THURSDAY.name()))
            setFilter(SalaryTypeFilter.THURSDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.FRIDAY.name()))
            setFilter(SalaryTypeFilter.FRIDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.SATURDAY.name()))
            setFilter(SalaryTypeFilter.SATURDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.SUNDAY.name()))
            setFilter(SalaryTypeFilter.SUNDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.WORKINGDAY.name()))
            setFilter(SalaryTypeFilter.WORKINGDAY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.BASICSALARY.name()))
            setFilter(SalaryTypeFilter.BASICSALARY);
        else if ( filter.getValue().equalsIgnoreCase(SalaryTypeFilter.IGNORE.name()))
            setFilter(SalaryTypeFilter.IGNORE);
        else setFilter(SalaryTypeFilter.NONE);
    }

    public Calculation getCalculation() {
        return calculation;
    }

    public void setCalculation(Calculation calculation) {
        this.calculation = calculation;
    }

    public SalaryTypeFilter getFilter() {
        return filter;
    }

    /**
     * Unboxes the Integer field, so calling this before setOrder throws a NullPointerException.
     */
    public int getOrder() {
        return order;
    }

    /**
     * Parses decimal text, so '3' gives 3, and non-numeric text throws a NumberFormatException.
     */
    public void setOrder(String order) {
        this.order = Integer.valueOf(order);
    }

    @Override
    public String toString(){
        // Returns the display name, so a list of salary types prints their names.
        return getName();
    }

    public void setFilter(SalaryTypeFilter filter) {
        this.filter = filter;
    }
}
