/*
 * Abstract base for a tree of boolean conditions: each node keeps child conditions and Compare
 * operands, and each subclass decides in isTrue how to combine them for a property map. The typed
 * add methods all funnel into addCondition, so a subclass that overrides it can limit or forbid
 * children.
 */
package de.h17p.timesheet.types.conditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Condition {
    private List<Condition> conditions = new ArrayList<>();
    private List<Compare> compares = new ArrayList<>();

    public abstract boolean isTrue(Map<String, Object> properties);

    public List<Condition> getConditions() {
        return conditions;
    }

    public List<Compare> getCompares() {
        return compares;
    }

    public void addCompare(Compare compare) {
        this.compares.add(compare);
    }

    public void addOr(Or or) {
        addCondition(or);
    }

    public void addAnd(And and) {
        addCondition(and);
    }

    public void addEquals(Equals equals) {
        addCondition(equals);
    }

    public void addGreater(Greater greater) {
        addCondition(greater);
    }

    public void addNot(Not not) {
        addCondition(not);
    }

    public void addIgnore(Ignore ignore) {
        addCondition(ignore);
    }

    protected void addCondition(Condition condition) {
        this.conditions.add(condition);
    }
}
