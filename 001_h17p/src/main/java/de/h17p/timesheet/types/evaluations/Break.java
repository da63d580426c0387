/*
 * Wraps at most one child evaluation and returns its result, or 0 when it has none.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class Break extends Evaluation{
    @Override
    public double evaluate(Map<String, Object> properties) {
        if (getEvaluations().size() > 0)
            return getEvaluations().get(0).evaluate(properties);
        return 0;
    }

    @Override
    protected boolean addEvaluation(Evaluation evaluation){
        // Every inherited add method routes through here, so a second child of any kind is
        // rejected.
        if (getEvaluations().size() > 0)
            throw new IllegalArgumentException("Only one evaluation allowed in element break");
        return super.addEvaluation(evaluation);
    }
}
