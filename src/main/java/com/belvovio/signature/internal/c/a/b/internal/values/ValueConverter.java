/*
 * Declares a conversion contract over one fixed set of ten source types: Boolean, Integer, Long,
 * Decimal2, Float, Double, DateTimeValue, DateTimeOffset, String and Object. Each target has one
 * overload per source type. The targets are a validity test, int, long, Decimal2, double, float,
 * DateTimeValue, DateTimeOffset, String, and any ManagedType through convert. Java picks the
 * overload at compile time from the argument's static type. An Integer held in an Object variable
 * therefore reaches the Object overload, whose implementation must inspect the runtime type
 * itself.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.DateTimeOffset;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;

/**
 * A call passing a bare null literal to any of these overload groups does not compile, because the
 * unrelated boxed parameter types make it ambiguous. Callers must give the argument a static type.
 */
public abstract class ValueConverter
{

	/**
	 * The ten isValid overloads return a boolean for each source type. They declare nothing else,
	 * so what counts as valid is left to each implementation.
	 */
	public abstract boolean isValid(Boolean value);

	public abstract boolean isValid(Long value);

	public abstract boolean isValid(Integer value);

	public abstract boolean isValid(Decimal2 value);

	public abstract boolean isValid(Float value);

	public abstract boolean isValid(Double value);

	public abstract boolean isValid(DateTimeValue value);

	public abstract boolean isValid(DateTimeOffset value);

	public abstract boolean isValid(String value);

	public abstract boolean isValid(Object value);

	/**
	 * The int, long, Decimal2, double and float groups below repeat the same ten source types in
	 * the same order, apart from small reorderings of Integer and Long.
	 */
	public abstract int toInt(Boolean value);

	public abstract int toInt(Integer value);

	public abstract int toInt(Long value);

	public abstract int toInt(Decimal2 value);

	public abstract int toInt(Float value);

	public abstract int toInt(Double value);

	public abstract int toInt(DateTimeValue value);

	public abstract int toInt(DateTimeOffset value);

	public abstract int toInt(String value);

	public abstract int toInt(Object value);

	public abstract long toLong(Boolean value);

	public abstract long toLong(Integer value);

	public abstract long toLong(Long value);

	public abstract long toLong(Decimal2 value);

	public abstract long toLong(Float value);

	public abstract long toLong(Double value);

	public abstract long toLong(DateTimeValue value);

	public abstract long toLong(DateTimeOffset value);

	public abstract long toLong(String value);

	public abstract long toLong(Object value);

	/**
	 * Despite its name, toNumber returns Decimal2, not a primitive.
	 */
	public abstract Decimal2 toNumber(Boolean value);

	public abstract Decimal2 toNumber(Integer value);

	public abstract Decimal2 toNumber(Long value);

	public abstract Decimal2 toNumber(Decimal2 value);

	public abstract Decimal2 toNumber(Float value);

	public abstract Decimal2 toNumber(Double value);

	public abstract Decimal2 toNumber(DateTimeValue value);

	public abstract Decimal2 toNumber(DateTimeOffset value);

	public abstract Decimal2 toNumber(String value);

	public abstract Decimal2 toNumber(Object value);

	public abstract double toDouble(Boolean value);

	public abstract double toDouble(Integer value);

	public abstract double toDouble(Long value);

	public abstract double toDouble(Decimal2 value);

	public abstract double toDouble(Float value);

	public abstract double toDouble(Double value);

	public abstract double toDouble(DateTimeValue value);

	public abstract double toDouble(DateTimeOffset value);

	public abstract double toDouble(String value);

	public abstract double toDouble(Object value);

	public abstract float toFloat(Boolean value);

	public abstract float toFloat(Integer value);

	public abstract float toFloat(Long value);

	public abstract float toFloat(Decimal2 value);

	public abstract float toFloat(Float value);

	public abstract float toFloat(Double value);

	public abstract float toFloat(DateTimeValue value);

	public abstract float toFloat(DateTimeOffset value);

	public abstract float toFloat(String value);

	public abstract float toFloat(Object value);

	/**
	 * The DateTimeValue group also accepts a DateTimeValue, so implementations must handle an
	 * identity conversion.
	 */
	public abstract DateTimeValue toDateTime(Boolean value);

	public abstract DateTimeValue toDateTime(Integer value);

	public abstract DateTimeValue toDateTime(Long value);

	public abstract DateTimeValue toDateTime(Decimal2 value);

	public abstract DateTimeValue toDateTime(Float value);

	public abstract DateTimeValue toDateTime(Double value);

	public abstract DateTimeValue toDateTime(DateTimeValue value);

	public abstract DateTimeValue toDateTime(DateTimeOffset value);

	public abstract DateTimeValue toDateTime(String value);

	public abstract DateTimeValue toDateTime(Object value);

	/**
	 * Despite its name, toTimeValue returns DateTimeOffset, and its group includes a
	 * DateTimeOffset source.
	 */
	public abstract DateTimeOffset toTimeValue(Boolean value);

	public abstract DateTimeOffset toTimeValue(Integer value);

	public abstract DateTimeOffset toTimeValue(Long value);

	public abstract DateTimeOffset toTimeValue(Decimal2 value);

	public abstract DateTimeOffset toTimeValue(Float value);

	public abstract DateTimeOffset toTimeValue(Double value);

	public abstract DateTimeOffset toTimeValue(DateTimeValue value);

	public abstract DateTimeOffset toTimeValue(DateTimeOffset value);

	public abstract DateTimeOffset toTimeValue(String value);

	public abstract DateTimeOffset toTimeValue(Object value);

	/**
	 * toText returns String for each source type. The String overload takes text in and gives text
	 * out.
	 */
	public abstract String toText(Boolean value);

	public abstract String toText(Integer value);

	public abstract String toText(Long value);

	public abstract String toText(Decimal2 value);

	public abstract String toText(Float value);

	public abstract String toText(Double value);

	public abstract String toText(DateTimeValue value);

	public abstract String toText(DateTimeOffset value);

	public abstract String toText(String value);

	/**
	 * Only the String and Object sources get a format variant that takes an AttributeLookup. Every
	 * other source type must go through toText or be passed as Object.
	 */
	public abstract String format(String value, AttributeLookup iFormatProvider);

	public abstract String toText(Object value);

	public abstract String format(Object value, AttributeLookup iFormatProvider);

	/**
	 * convert returns Object. Callers cast the result to match the destinationType they passed.
	 */
	public abstract Object convert(Boolean value, ManagedType destinationType);

	public abstract Object convert(Integer value, ManagedType destinationType);

	public abstract Object convert(Long value, ManagedType destinationType);

	public abstract Object convert(Decimal2 value, ManagedType destinationType);

	public abstract Object convert(Float value, ManagedType destinationType);

	public abstract Object convert(Double value, ManagedType destinationType);

	public abstract Object convert(DateTimeValue value, ManagedType destinationType);

	public abstract Object convert(DateTimeOffset value, ManagedType destinationType);

	public abstract Object convert(String value, ManagedType destinationType);

	/**
	 * Only String and Object sources have a convert overload that also takes an AttributeLookup.
	 */
	public abstract Object convert(String value, ManagedType destinationType, AttributeLookup provider);

	/**
	 * This overload receives every argument whose static type is not one of the nine specific
	 * types above.
	 */
	public abstract Object convert(Object value, ManagedType destinationType);

	public abstract Object convert(Object value, ManagedType destinationType, AttributeLookup provider);
}
