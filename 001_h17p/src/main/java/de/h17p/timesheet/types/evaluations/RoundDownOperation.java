package de.h17p.timesheet.types.evaluations;

public class RoundDownOperation extends RoundOperation {
    @Override
    public double round(double value) {

        // E.g. 7.8 with roundValue 0.25 steps 7.25, 7.5, 7.75 and returns 7.75; roundValue must be
        // positive.
        long longValue = (long)Math.floor(value);
        long longValueNext = longValue + 1;
        double testValue =  longValue + getRoundValue();
        double result = longValue;

        // step up from the integer part in roundValue increments while still not above value
        for (int i = 2; value >= testValue && result < longValueNext; i++){
            result = testValue;
            testValue = longValue + (i * getRoundValue());
        }

        return result;
    }
}
