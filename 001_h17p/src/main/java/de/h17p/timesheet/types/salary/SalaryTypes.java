/*
 * A list of SalaryType entries, where addSalaryType appends to the end.
 */
package de.h17p.timesheet.types.salary;

import java.util.ArrayList;

public class SalaryTypes extends ArrayList<SalaryType> {

    public void addSalaryType(SalaryType salaryType){
        add(salaryType);
    }
}
