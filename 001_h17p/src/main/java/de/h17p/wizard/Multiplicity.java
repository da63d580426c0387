/*
 * Holds how many instances of something are allowed, named by one of six int codes. Each code has
 * a private prototype holding a lower and an upper bound in Value objects. Both factory methods
 * return a new instance made by the copy constructor, which clones the prototype's Values, so the
 * bound setters change only that instance. Equality and hash code use only the code and ignore the
 * bounds.
 */
package de.h17p.wizard;

public class Multiplicity {
	
	public static final int SINGLE = 0;
	public static final int SINGLE_2_N = 1;
	public static final int ZERO = 2;
	public static final int ZERO_2_ONE = 3;
	public static final int ZERO_2_N = 4;
	public static final int N = 5;
	
	private static final Multiplicity MULTIPLICITY_SINGLE = new Multiplicity(SINGLE, Integer.valueOf(1), Integer.valueOf(1));
	private static final Multiplicity MULTIPLICITY_SINGLE_2_N = new Multiplicity(SINGLE_2_N, Integer.valueOf(1), Integer.valueOf(-1));
	private static final Multiplicity MULTIPLICITY_ZERO = new Multiplicity(ZERO, Integer.valueOf(Integer.MIN_VALUE), Integer.valueOf(Integer.MIN_VALUE));
	private static final Multiplicity MULTIPLICITY_ZERO_2_ONE = new Multiplicity(ZERO_2_ONE, Integer.valueOf(Integer.MIN_VALUE), Integer.valueOf(1));
	private static final Multiplicity MULTIPLICITY_ZERO_2_N = new Multiplicity(ZERO_2_N, Integer.valueOf(Integer.MIN_VALUE), Integer.valueOf(-1));
	private static final Multiplicity MULTIPLICITY_N = new Multiplicity(N, Integer.valueOf(-1), Integer.valueOf(-1));
	
	private static final Multiplicity EMPTY_MULTIPLICITY = new EmptyValue();
	
	private Value upperValue;
	
	private Value lowerValue;
	
	private int multiplicity;

	/**
	 * Takes clones of the prototype's lower and upper Value instead of sharing them with it.
	 */
	private Multiplicity(Multiplicity multiplicity) {
		this.multiplicity = multiplicity.multiplicity;
		try {
			lowerValue = (Value) multiplicity.lowerValue.clone();
			upperValue = (Value) multiplicity.upperValue.clone();
		} catch (CloneNotSupportedException e) {
			
		}
	}
	
	private Multiplicity(int multiplicity, Object lowerValue, Object upperValue) {
		this.multiplicity = multiplicity;
		this.lowerValue = new Value();
		this.lowerValue.setValue(lowerValue);
		this.upperValue = new Value();
		this.upperValue.setValue(upperValue);
	}
	
	/**
	 * Any code outside the six constants falls back to ZERO_2_N; for example,
	 * createMultiplicity(7) gives a ZERO_2_N copy.
	 */
	public static Multiplicity createMultiplicity(int multiplicity) {
		Multiplicity result;
		switch(multiplicity) {
		case SINGLE: result = new Multiplicity(MULTIPLICITY_SINGLE); break; 
		case SINGLE_2_N: result = new Multiplicity(MULTIPLICITY_SINGLE_2_N); break;
		case ZERO: result = new Multiplicity(MULTIPLICITY_ZERO); break;
		case ZERO_2_ONE: result = new Multiplicity(MULTIPLICITY_ZERO_2_ONE); break;
		case ZERO_2_N: result = new Multiplicity(MULTIPLICITY_ZERO_2_N); break;
		case N: result = new Multiplicity(MULTIPLICITY_N); break;
		default: result = new Multiplicity(MULTIPLICITY_ZERO_2_N); break;
		}
		return result;
	}
	
	/**
	 * Maps numeric bounds to a code, but the result carries the prototype's bounds, not the
	 * arguments. Traces: (0,0) gives ZERO, (0,1) gives ZERO_2_ONE, (0,5) gives ZERO_2_N, (2,1)
	 * gives SINGLE, (1,3) gives SINGLE_2_N, and (-1,4) gives N. Both (-1,0) and any lower below -1
	 * leave the result null and end as SINGLE.
	 */
	public static Multiplicity createMultiplicity(int lower, int upper) {
		Multiplicity multiplicity = null;
		if(lower == 0) {
			if(upper == 0) {
				multiplicity = new Multiplicity(MULTIPLICITY_ZERO);
			} else if(upper == 1) {
				multiplicity = new Multiplicity(MULTIPLICITY_ZERO_2_ONE);
			} else {
				multiplicity = new Multiplicity(MULTIPLICITY_ZERO_2_N);
			}
		} else if(lower > 0) {
			if(upper == 1) {
				multiplicity = new Multiplicity(MULTIPLICITY_SINGLE);
			} else {
				multiplicity = new Multiplicity(MULTIPLICITY_SINGLE_2_N);
			}
		} else if(lower == -1) {
			if(upper != 0) {
				multiplicity = new Multiplicity(MULTIPLICITY_N);
			}
		}
		if(null == multiplicity) {
			multiplicity = new Multiplicity(MULTIPLICITY_SINGLE);
		}
		return multiplicity;
	}
	
	/**
	 * Returns the one shared instance, not a copy, so calling setLowerValue or setUpperValue on it
	 * changes it for every caller.
	 */
	public static Multiplicity getEmptyValue() {
		return EMPTY_MULTIPLICITY;
	}
	
	public boolean isRequired() {
		return multiplicity == SINGLE || multiplicity == SINGLE_2_N;
	}
	
	public boolean multipleInstancesAllowed() {
		return multiplicity == SINGLE_2_N || multiplicity == ZERO_2_N;
	}

	@Override
	public boolean equals(Object obj) {
		// Any Multiplicity is compared by code alone; for example, the empty value has code SINGLE
		// and so equals createMultiplicity(SINGLE) despite different bounds.
		return null != obj && obj instanceof Multiplicity ? equals((Multiplicity) obj) : super.equals(obj);
	}
	
	public boolean equals(Multiplicity obj) {
		return null != obj && multiplicity == (obj).multiplicity;
	}

	@Override
	public int hashCode() {
		// Matches equals, since both depend only on the code.
		return multiplicity;
	}

	public Value getLowerValue() {
		return lowerValue;
	}

	public void setLowerValue(int value) {
		lowerValue.setValue(value);
	}

	public Value getUpperValue() {
		return upperValue;
	}

	public void setUpperValue(int value) {
		upperValue.setValue(value);
	}
	
	/**
	 * Has code SINGLE with both bounds 0, so isRequired returns true and multipleInstancesAllowed
	 * returns false for it.
	 */
	public static class EmptyValue extends Multiplicity {
		public EmptyValue() {
			super(SINGLE, Integer.valueOf(0), Integer.valueOf(0));
		}
	}
}
