/*
 * Holds the root of one evaluation tree. evaluate passes the property map straight to that root,
 * which must be set before evaluate is called.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class Calculation {
    private Evaluation evaluation;

    public double evaluate(Map<String, Object> properties){
        return evaluation.evaluate(properties);
    }

    public void setEvaluation(Evaluation evaluation) {
        this.evaluation = evaluation;
    }

    /**
     * Each typed setter writes the same field, so whichever setter is called last decides the root
     * evaluation.
     */
    public void setMax(Max max) {
        this.evaluation = max;
    }

    public void setMin(Min min) {
        this.evaluation = min;
    }

    public void setMultiply(Multiply multiply) {
        this.evaluation = multiply;
    }

    public void setSetTo(SetTo setTo) {
        this.evaluation = setTo;
    }

    public void setRound(Round round) {
        this.evaluation = round;
    }

    public void setMinus(Minus minus) {
        this.evaluation = minus;
    }

}
