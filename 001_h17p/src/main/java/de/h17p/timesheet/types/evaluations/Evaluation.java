/*
 * Base of the evaluation tree: each node computes a double from a property map and may hold
 * ordered child evaluations, which subclasses combine in their own way.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Evaluation {
    private List<Evaluation> evaluations = new ArrayList<>();

    public abstract double evaluate(Map<String, Object> properties);

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public void addMinus(Minus minus) {
        addEvaluation(minus);
    }

    public void addMax(Max max) {
        addEvaluation(max);
    }

    public void addMin(Min min) {
        addEvaluation(min);
    }

    public void addMultiply(Multiply multiply) {
        addEvaluation(multiply);
    }

    public void addRound(Round round) {
        addEvaluation(round);
    }

    public void addSetTo(SetTo setTo) {
        addEvaluation(setTo);
    }


    /**
     * All typed add methods funnel through here, which lets a subclass such as Break limit how
     * many children it accepts.
     */
    protected boolean addEvaluation(Evaluation evaluation){
        return evaluations.add(evaluation);
    }
}
