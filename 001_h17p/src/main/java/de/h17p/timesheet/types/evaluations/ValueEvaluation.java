package de.h17p.timesheet.types.evaluations;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluation over a list of values (&lt;Value key=".." value=".."/&gt; children) besides the nested
 * evaluations.
 */
public abstract class ValueEvaluation extends Evaluation {
    private List<Value> values = new ArrayList<>();

    public List<Value> getValues() {
        return values;
    }

    public void addValue(Value value) {
        values.add(value);
    }
}
