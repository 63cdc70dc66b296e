package com.velnetia.opentools.util.getopt;

import java.math.BigInteger;

/** Base class for signed integer (int, long, Long or BigInteger) data.
 * This is built on top of NumberData, and provides additional facilities for
 * getting the value as a BigInteger, long or int, with optional scale factors.
 */

public class IntegerData extends NumberData {
    /** Minimum value for integer parameter. */
    protected BigInteger min;
    /** Maximum value for integer parameter. */
    protected BigInteger max;
    /** A table of scale factors. */
    protected long[] scales;
    /** The current value for the integer. */
    protected BigInteger value;
    /** The default value for the integer. */
    protected BigInteger dflt;

    public void reset() {
	super.reset();
	value = dflt;
    }

    public Object getValue() { return new Object[] {value, string}; }
    public void setValue(Object value) { this.value = (BigInteger)((Object[])value)[0]; string = (String)((Object[])value)[1]; }

    public BigInteger getInteger() {
	return value;
    }

    public long getLong() {
	return value.longValue();
    }

    public int getInt() {
	return value.intValue();
    }

    /** Define internal value. */
    protected void parseDigitString(String digits, int signum, int radix, int scale)
	throws GetOptException {
	value = new BigInteger(digits, radix);
	if (signum < 0)
	    value = value.negate();
	if (scale >= 0 && scales != null)
	    value = value.multiply(BigInteger.valueOf(scales[scale]));
	if ((min != null && value.compareTo(min) == -1)
	    || (max != null && value.compareTo(max) == 1)) {
	    throw new GetOptException(GetOpt.NLS.format("\4\2\1\030{0}: {1}",
							getMnemo(),
							GetOpt.NLS.format(max != null
							     ? (max.equals(min)
								? "\4\2\1\031{0} is not {1}"
								: "\4\2\1\032{0} is not between {1} and {2}")
							     : "\4\2\1\033{0} is below {1}",
							     string,
							     String.valueOf(min),
							     String.valueOf(max))));

	}
    }

    public IntegerData(String name, String descr, BigInteger defaultValue, BigInteger min, BigInteger max, String[] quantifiers, long[] scaleValue) {
	super(name, descr, defaultValue.toString(), true, quantifiers);
	dflt = defaultValue;
	value = dflt;
	this.min = min;
	this.max = max;
	scales = scaleValue;
    }

    public IntegerData(String name, String descr, long defaultValue, long min, long max, String[] quantifiers, long[] scaleValue) {
        this(name, descr,
             BigInteger.valueOf(defaultValue),
	     min != Long.MIN_VALUE ? BigInteger.valueOf(min) : null,
	     max != Long.MAX_VALUE ? BigInteger.valueOf(max) : null,
	     quantifiers, scaleValue);
    }
}
