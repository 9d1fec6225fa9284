package com.belvovio.signature.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.culturedata.CultureData;
import com.belvovio.signature.internal.c.a.pd.internal.culturedata.CultureDataTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IFormatProvider2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Arrays;

/**
 * Provides information about the format of numeric values.
 */
@SerializableMarker
public final class NumberFormatInfo implements DeepCloneable, IFormatProvider2, Cloneable
{
	// whether set operations are rejected
	private boolean readOnly;

	/**
	 * The number of digits to display after the decimal separator in currency values.
	 */
	private int currencyDecimalDigits;

	/**
	 * The string to use as the decimal separator in currency values.
	 */
	private String currencyDecimalSeparator;

	/**
	 * The string that separates groups of digits to the left of the decimal separator in currency
	 * values.
	 */
	private String currencyGroupSeparator;

	/**
	 * The number of digits in each group to the left of the decimal separator
	 * in currency values.
	 */
	private int[] currencyGroupSizes;

	/**
	 * The format of negative currency values.
	 */
	private int currencyNegativePattern;

	/**
	 * The format of positive currency values.
	 */
	private int currencyPositivePattern;

	/**
	 * The string to use as the currency symbol in currency values.
	 */
	private String currencySymbol;

	/**
	 * The string to use as the symbol for the Not-a-Number value.
	 */
	private String nanSymbol;

	/**
	 * The string to use as the symbol for the negative Infinity value.
	 */
	private String negativeInfinitySymbol;

	/**
	 * The string to use as the negative sign.
	 */
	private String negativeSign;

	// information about the format for non-monetary numeric values
	private int numberDecimalDigits;

	/**
	 * The string to use as the decimal separator in numeric values.
	 */
	private String numberDecimalSeparator;

	/**
	 * The string that separates groups of digits to the left of the decimal separator in numeric
	 * values.
	 */
	private String numberGroupSeparator;

	/**
	 * The number of digits in each group to the left of the decimal separator
	 * in numeric values.
	 */
	private int[] numberGroupSizes;

	/**
	 * The format of negative values.
	 */
	private int numberNegativePattern;

	// information about the format for percentage values
	private int percentDecimalDigits;

	/**
	 * The string to use as the decimal separator in percent values.
	 */
	private String percentDecimalSeparator;

	/**
	 * The string that separates groups of digits to the left of the decimal separator in percentage
	 * values.
	 */
	private String percentGroupSeparator;

	/**
	 * The number of digits in each group to the left of the decimal separator
	 * in percent values.
	 */
	private int[] percentGroupSizes;

	/**
	 * The format of positive percent values.
	 */
	private int percentPositivePattern;

	/**
	 * The format of negative percent values.
	 */
	private int percentNegativePattern;

	/**
	 * The string to use as the percent symbol.
	 */
	private String percentSymbol;

	/**
	 * The string to use as the per mille symbol.
	 */
	private String perMilleSymbol;

	// other numeric information
	private String positiveInfinitySymbol;

	/**
	 * The string to use as the positive sign.
	 */
	private String positiveSign;

	/**
	 * Culture specific digits to replace ASCII digits (0-9) in string being formatted.
	 */
	private String[] nativeDigits = null;

	/**
	 * Specifies how culture-dependent digits are substituted.
	 */
	private int digitSubstitution = 1;

	/**
	 * The culture the current NumberFormatInfo object is associated with.
	 */
	private int cultureId;

        /**
         * Create a NumberFormatInfo object for the given cultureId and isReadOnly.
         * The culture ids 127 and 4096 get the invariant defaults.
         */
	NumberFormatInfo(int cultureId, boolean isReadOnly)
	{
		this.cultureId = cultureId;
		this.readOnly = isReadOnly;

		// Both ids take the same fixed defaults, and no culture data is looked up for them.
		if ((cultureId == 127) || (cultureId == 4096))
		{
			currencyDecimalDigits = 2;
			currencyDecimalSeparator = ".";
			currencyGroupSeparator = ",";
			// Each group-size array is created fresh per instance, so no two invariant instances
			// share one.
			currencyGroupSizes = new int[] { 3 };
			currencyNegativePattern = 0;
			currencyPositivePattern = 0;
			currencySymbol = "\u00A4"; // Currency symbol
			nanSymbol = "NaN";
			negativeInfinitySymbol = "-Infinity";
			negativeSign = "-";
			numberDecimalDigits = 2;
			numberDecimalSeparator = ".";
			numberGroupSeparator = ",";
			numberGroupSizes = new int[] { 3 };
			numberNegativePattern = 1;
			percentDecimalDigits = 2;
			percentDecimalSeparator = ".";
			percentGroupSeparator = ",";
			percentGroupSizes = new int[] { 3 };
			percentPositivePattern = 0;
			percentNegativePattern = 0;
			percentSymbol = "%";
			perMilleSymbol = "\u2030";
			positiveInfinitySymbol = "Infinity";
			positiveSign = "+";
			// These are plain ASCII digits, one string per digit from 0 to 9, in order.
			nativeDigits = new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
		}
		else
		{
			// The table is consulted only for ids other than the two fixed ones above.
			CultureData cci = CultureDataTable.getCultureData(cultureId);
			// if the culture data could not be found, the fields keep
			// their default values
			if (cci != null)
			{
				// The neutral check runs before any field is copied, so a neutral culture never
				// yields a partly filled instance.
				if (cci.isNeutral)
				{
					throw new InvalidOperationException2(StringHelper.format(
							"Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread's current ",
							new Object[] { cci.name }));
				}
				currencyDecimalDigits = cci.numberFormat.currencyDecimalDigits;
				currencyDecimalSeparator = cci.numberFormat.currencyDecimalSeparator;
				currencyGroupSeparator = cci.numberFormat.currencyGroupSeparator;
				// The group-size arrays and nativeDigits are taken by reference from the culture
				// data, not cloned. The setters always store a fresh clone and never write into
				// the held array, so this shared data is not modified through them.
				currencyGroupSizes = cci.numberFormat.currencyGroupSizes;
				currencyNegativePattern = cci.numberFormat.currencyNegativePattern;
				currencyPositivePattern = cci.numberFormat.currencyPositivePattern;
				currencySymbol = cci.numberFormat.currencySymbol;
				nanSymbol = cci.numberFormat.nanSymbol;
				negativeInfinitySymbol = cci.numberFormat.negativeInfinitySymbol;
				negativeSign = cci.numberFormat.negativeSign;
				numberDecimalDigits = cci.numberFormat.numberDecimalDigits;
				numberDecimalSeparator = cci.numberFormat.numberDecimalSeparator;
				numberGroupSeparator = cci.numberFormat.numberGroupSeparator;
				numberGroupSizes = cci.numberFormat.numberGroupSizes;
				numberNegativePattern = cci.numberFormat.numberNegativePattern;
				percentDecimalDigits = cci.numberFormat.percentDecimalDigits;
				percentDecimalSeparator = cci.numberFormat.percentDecimalSeparator;
				percentGroupSeparator = cci.numberFormat.percentGroupSeparator;
				percentGroupSizes = cci.numberFormat.percentGroupSizes;
				percentPositivePattern = cci.numberFormat.percentPositivePattern;
				percentNegativePattern = cci.numberFormat.percentNegativePattern;
				percentSymbol = cci.numberFormat.percentSymbol;
				perMilleSymbol = cci.numberFormat.perMilleSymbol;
				positiveInfinitySymbol = cci.numberFormat.positiveInfinitySymbol;
				positiveSign = cci.numberFormat.positiveSign;
				nativeDigits = cci.numberFormat.nativeDigits;
			}
		}
	}

	NumberFormatInfo(boolean readOnly)
	{
		// The no-culture forms use id 127, one of the two ids that get the fixed defaults.
		this(127, readOnly);
	}

	public NumberFormatInfo()
	{
		this(false);
	}

	NumberFormatInfo(CultureInfo2 cultureInfo)
	{
		// The copy is always writable, whatever the state of the culture's own number format.
		this(cultureInfo.getCultureId(), false);
	}


	/**
	 * Gets a value that indicates the culture the current NumberFormatInfo object is associated with.
	 */
	public int getCultureId()
	{
		return cultureId;
	}


	/**
	 * Gets or sets the number of digits to display after the decimal separator in currency values.
	 */
	public int getCurrencyDecimalDigits()
	{
		return currencyDecimalDigits;
	}

	public void setCurrencyDecimalDigits(int value)
	{
		// check range of specified value
		if ((value >= 0) && (value <= 99))
		{
			if (readOnly)
			{
				throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
			}

			currencyDecimalDigits = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 99");
		}
	}


	/**
	 * Gets or sets the string to use as the decimal separator in currency values.
	 */
	public String getCurrencyDecimalSeparator()
	{
		return currencyDecimalSeparator;
	}

	public void setCurrencyDecimalSeparator(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		currencyDecimalSeparator = value;
	}


	/**
	 * Gets or sets the string that separates groups of digits to the left of the decimal separator in currency
	 * values.
	 */
	public String getCurrencyGroupSeparator()
	{
		return currencyGroupSeparator;
	}

	public void setCurrencyGroupSeparator(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		currencyGroupSeparator = value;
	}


	/**
	 * Gets or sets the number of digits in each group to the left of the decimal separator
	 * in currency values.
	 */
	public int[] getCurrencyGroupSizes()
	{
		// The caller gets a copy, so changing the returned array has no effect on this instance.
		return (int[])getCurrencyGroupSizesInternal().clone();
	}

	public void setCurrencyGroupSizes(int[] value)
	{
		setCurrencyGroupSizesInternal(value);
	}

	/**
	 * This returns the live array without copying. Package callers must treat it as read-only.
	 */
	int[] getCurrencyGroupSizesInternal()
	{

		return currencyGroupSizes;
	}

	void setCurrencyGroupSizesInternal(int[] value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		// an empty array is stored as an empty array;
		// otherwise check value integrity of the array
		if (value.length == 0)
		{
			// An empty array is accepted and replaced by a new empty array, so the caller's
			// instance is never kept.
			currencyGroupSizes = new int[0];
		}
		else
		{
			int i;

			// The loop stops one short of the end and leaves i at value.length - 1, so the check
			// after it tests the last element. For example, {3} and {3, 2} pass, and {3, 0} passes
			// because the last size may be 0. {0, 3} fails in the loop.
			for (i = 0; i < value.length - 1; i++)
			{
				if ((value[i] < 1) || (value[i] > 9))
				{
					throw new ArgumentOutOfRangeException2("One of the elements in the array specified is not between 1 and 9");
				}
			}

			// the last value may be 0
			if ((value[i] < 0) || (value[i] > 9))
			{
				throw new ArgumentOutOfRangeException2("Last element in the array specified is not between 0 and 9");
			}

			// A clone is stored so that later changes to the caller's array cannot bypass this
			// validation.
			currencyGroupSizes = (int[])(value.clone());
		}

	}


	/**
	 * Specifies the format of negative currency values.
	 * The property accepts values from 0 to 15.
	 */
	public int getCurrencyNegativePattern()
	{
		return currencyNegativePattern;
	}

	public void setCurrencyNegativePattern(int value)
	{
		// check range of 'value'
		if ((value >= 0) && (value <= 15))
		{
			if (readOnly)
			{
				throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
			}

			currencyNegativePattern = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 15");
		}
	}


	/**
	 * Specifies the format of positive currency values.
	 * The property contains 4 possible format.
	 */
	public int getCurrencyPositivePattern()
	{
		return currencyPositivePattern;
	}

	public void setCurrencyPositivePattern(int value)
	{
		// check range of specified value
		if ((value >= 0) && (value <= 3))
		{
			if (readOnly)
			{
				throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
			}

			currencyPositivePattern = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 3");
		}
	}


	/**
	 * Gets or sets the string to use as the currency symbol in currency values.
	 */
	public String getCurrencySymbol()
	{
		return currencySymbol;
	}

	public void setCurrencySymbol(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2(
					"The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		currencySymbol = value;
	}


	/**
	 * Gets the NumberFormatInfo object of the current culture and marks it read-only.
	 */

	public static NumberFormatInfo getCurrentReadOnly()
	{
		NumberFormatInfo nfi = CultureInfo2.getCurrentCulture().getNumberFormat();
		// the returned instance is the current culture's own object
		nfi.readOnly = true;
		return nfi;
	}

	/**
	 * Creates a new, writable NumberFormatInfo that is culture-independent (invariant).
	 */
	public static NumberFormatInfo getInvariantInfo()
	{
		// Each call returns a new writable instance, so changes made by one caller are not seen by
		// another.
		return new NumberFormatInfo(false);
	}

	/**
	 * Gets a value indicating whether the NumberFormatInfo object is read-only.
	 */
	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Gets or sets the string to use as the symbol for the Not-a-Number value.
	 */
	public String getNanSymbol()
	{
		return nanSymbol;
	}

	public void setNanSymbol(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		nanSymbol = value;
	}

	/**
	 * Gets or sets the string to use as the symbol for the negative Infinity value.
	 * <p>
	 * The invariant value is "-Infinity".
	 */
	public String getNegativeInfinitySymbol()
	{
		return negativeInfinitySymbol;
	}

	public void setNegativeInfinitySymbol(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		negativeInfinitySymbol = value;
	}

	/**
	 * Gets or sets the string to use as the negative sign.
	 * The invariant value is "-".
	 */
	public String getNegativeSign()
	{
		return negativeSign;
	}

	public void setNegativeSign(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		negativeSign = value;
	}

	/**
	 * Gets or sets the number of digits to display after the decimal separator in non-monetary numeric
	 * values.
	 */
	public int getNumberDecimalDigits()
	{
		return numberDecimalDigits;
	}

	public void setNumberDecimalDigits(int value)
	{
		// check range of specified value
		if ((value >= 0) && (value <= 99))
		{
			if (readOnly)
			{
				throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
			}

			numberDecimalDigits = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 99");
		}
	}

	/**
	 * Gets or sets the string to use as the decimal separator in numeric values.
	 */
	public String getNumberDecimalSeparator()
	{
		return numberDecimalSeparator;
	}

	public void setNumberDecimalSeparator(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		numberDecimalSeparator = value;
	}

	/**
	 * Gets or sets the string that separates groups of digits to the left of the decimal separator in numeric
	 * values.
	 * <p>
	 * The invariant value is ",".
	 */
	public String getNumberGroupSeparator()
	{
		return numberGroupSeparator;
	}

	public void setNumberGroupSeparator(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		numberGroupSeparator = value;
	}

	/**
	 * Gets or sets the number of digits in each group to the left of the decimal separator
	 * in numeric values.
	 * <p>
	 * The invariant value is an array with a single element whose value is 3.
	 * <p>
	 * A null value cannot be set as the property. If a null value is specified as the value,
	 * an ArgumentNullException2 is thrown. If any element of the array does not fall within
	 * the range of 1 through 9, except for the last element, which  may be 0, an ArgumentOutOfRangeException2 is thrown.
	 */
	public int[] getNumberGroupSizes()
	{
		return (int[])getNumberGroupSizesInternal().clone();
	}

	public void setNumberGroupSizes(int[] value)
	{
		setNumberGroupSizesInternal(value);
	}

	/**
	 * This hands out the stored array itself. Writing to it would skip the range checks in the
	 * setter.
	 */
	int[] getNumberGroupSizesInternal()
	{
		return numberGroupSizes;
	}

	void setNumberGroupSizesInternal(int[] value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		// an empty array is stored as an empty array;
		// otherwise check value integrity of the array
		if (value.length == 0)
		{
			numberGroupSizes = new int[0];
		}
		else
		{
			int i;

			// This uses the same rule as the currency sizes: every element but the last must be 1
			// to 9, and the last may be 0. At the end of the loop, i indexes the last element.
			for (i = 0; i < value.length - 1; i++)
			{
				if ((value[i] < 1) || (value[i] > 9))
				{
					throw new ArgumentOutOfRangeException2("One of the elements in the array specified is not between 1 and 9");
				}
			}

			// the last value may be 0
			if ((value[i] < 0) || (value[i] > 9))
			{
				throw new ArgumentOutOfRangeException2("Last element in the array specified is not between 0 and 9");
			}

			// This stores a private clone so the caller cannot change validated sizes afterwards.
			numberGroupSizes = (int[])(value.clone());
		}
	}

	/**
	 * Specifies the format of negative values.
	 * The property contains 5 possible format.
	 */
	public int getNumberNegativePattern()
	{
		return numberNegativePattern;
	}

	public void setNumberNegativePattern(int value)
	{
		// check range of 'value'
		if ((value >= 0) && (value <= 4))
		{
			if (readOnly)
			{
				throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
			}

			numberNegativePattern = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 15");
		}
	}

	/**
	 * Gets or sets the number of digits to display after the decimal separator in percentage
	 * values.
	 * <p>
	 * The invariant value is 2.
	 * <p>
	 * If the specified value does not fall between zero and 99, an ArgumentOutOfRangeException2
	 * is thrown.
	 */
	public int getPercentDecimalDigits()
	{
		return percentDecimalDigits;
	}

	public void setPercentDecimalDigits(int value)
	{
		// check range of specified value
		if ((value >= 0) && (value <= 99))
		{
			if (readOnly)
			{
				throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
			}

			percentDecimalDigits = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 99");
		}
	}

	/**
	 * Gets or sets the string to use as the decimal separator in percent values.
	 * The invariant value is ".".
	 */
	public String getPercentDecimalSeparator()
	{
		return percentDecimalSeparator;
	}

	public void setPercentDecimalSeparator(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		percentDecimalSeparator = value;
	}

	/**
	 * Gets or sets the string that separates groups of digits to the left of the decimal separator in percentage
	 * values.
	 * <p>
	 * The invariant value is ",".
	 */
	public String getPercentGroupSeparator()
	{
		return percentGroupSeparator;
	}

	public void setPercentGroupSeparator(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		percentGroupSeparator = value;
	}

	/**
	 * Gets or sets the number of digits in each group to the left of the decimal separator
	 * in percent values.
	 * <p>
	 * Each element except the last must be between 1 and 9; the last element may be 0.
	 */
	public int[] getPercentGroupSizes()
	{
		return (int[])getPercentGroupSizesInternal().clone();
	}

	public void setPercentGroupSizes(int[] value)
	{
		setPercentGroupSizesInternal(value);
	}

	/**
	 * This is the live array. Writes to it are not validated.
	 */
	int[] getPercentGroupSizesInternal()
	{
		return percentGroupSizes;
	}

	void setPercentGroupSizesInternal(int[] value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		// an empty array is stored as an empty array;
		// otherwise check value integrity of the array
		if (value.length == 0)
		{
			percentGroupSizes = new int[0];
		}
		else
		{
			int i;

			// The loop leaves i at value.length - 1 for the last-element check below. For example,
			// {3, 2, 0} passes and {3, 10} fails on the last element.
			for (i = 0; i < value.length - 1; i++)
			{
				if ((value[i] < 1) || (value[i] > 9))
				{
					throw new ArgumentOutOfRangeException2("One of the elements in the array specified is not between 1 and 9");
				}
			}

			// the last value may be 0
			if ((value[i] < 0) || (value[i] > 9))
			{
				throw new ArgumentOutOfRangeException2("Last element in the array specified is not between 0 and 9");
			}

			// A clone is kept, so the stored sizes change only through this setter.
			percentGroupSizes = (int[])(value.clone());
		}
	}

	/**
	 * Specifies the format of positive percent values.
	 * The property contains 3 possible format.
	 */
	public int getPercentPositivePattern()
	{
		return percentPositivePattern;
	}

	public void setPercentPositivePattern(int value)
	{
		// check range of specified value
		if ((value >= 0) && (value <= 2))
		{
			if (readOnly)
			{
				throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
			}

			percentPositivePattern = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 15");
		}
	}

	/**
	 * Specifies the format of negative percent values.
	 * The property accepts values from 0 to 2.
	 */
	public int getPercentNegativePattern()
	{
		return percentNegativePattern;
	}

	public void setPercentNegativePattern(int value)
	{
		// check range of specified value
		if ((value >= 0) && (value <= 2))
		{
			if (readOnly)
			{
				throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
			}

			percentNegativePattern = value;
		}
		else
		{
			throw new ArgumentOutOfRangeException2("The value specified for the property is less than 0 or greater than 3");
		}
	}

	/**
	 * Gets or sets the string to use as the percent symbol.
	 */
	public String getPercentSymbol()
	{
		return percentSymbol;
	}

	public void setPercentSymbol(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		percentSymbol = value;
	}

	/**
	 * Gets or sets the string to use as the per mille symbol.
	 */
	public String getPerMilleSymbol()
	{
		return perMilleSymbol;
	}

	public void setPerMilleSymbol(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		perMilleSymbol = value;
	}

	/**
	 * Gets or sets the string to use as the symbol for the Infinity value.
	 * <p>
	 * The invariant value is "Infinity".
	 */
	public String getPositiveInfinitySymbol()
	{
		return positiveInfinitySymbol;
	}

	public void setPositiveInfinitySymbol(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		positiveInfinitySymbol = value;
	}

	/**
	 * Gets or sets the string to use as the positive sign.
	 * <p>
	 * The invariant value is "+".
	 */
	public String getPositiveSign()
	{
		return positiveSign;
	}

	public void setPositiveSign(String value)
	{
		// check if value is null reference
		if (value == null)
		{
			throw new ArgumentNullException2("The value specified for the property is a null reference");
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		positiveSign = value;
	}

	/**
	 * Gets or sets culture specific digits to replace ASCII digits (0-9) in string being formatted.
	 */
	public String[] getNativeDigits()
	{
		// This clones the array, so callers cannot replace digits behind the setter's checks.
		return (String[])nativeDigits.clone();
	}

	public void setNativeDigits(String[] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException2("value");
		}

		// Exactly ten entries are required, one for each ASCII digit 0 to 9 in order.
		if (value.length != 10)
		{
			throw new ArgumentException3("Argument array length must be 10");
		}

		// check for null or empty strings
		for (String t : value)
		{
			// Empty strings are rejected as well as null ones.
			if (StringHelper.isNullOrEmpty(t))
			{
				throw new ArgumentException3("Argument array contains one or more null strings");
			}
		}

		if (readOnly)
		{
			throw new InvalidOperationException2("The current instance is read-only and a set operation was attempted");
		}

		// The stored array is a copy, so later edits to the caller's array do not reach this
		// instance.
		nativeDigits = value.clone();
	}

	/**
	 * Specifies how culture-dependent digits are substituted.
	 */
	public int getDigitSubstitution()
	{
		return digitSubstitution;
	}

	public void setDigitSubstitution(int value)
	{
		// No range or read-only check is applied here, unlike the pattern setters.
		digitSubstitution = value;
	}


	/*
	  Gets an object that defines how to format the specified type.

	  formatType --> The Type for which to get an object that defines how to format a numeric value.

	  return value:

	  This NumberFormatInfo, if formatType is of type
	  NumberFormatInfo; otherwise, null.
	*/

	@Override
	public Object getFormat(ReflectedType formatType)
	{
		// Only a request for exactly the NumberFormatInfo type gets this object; any other type
		// yields null.
		return formatType.isSameType(TypeConverter.fromClass(NumberFormatInfo.class)) ? this : null;
	}

	/*
	  Creates a copy of the current object.

	  return value:

	  A writable copy of the current object.
	*/

	@Override
	public Object deepClone()
	{
		// shallowCopy builds a new instance for the same culture id and then overwrites its
		// fields. The arrays are cloned; the strings are shared because Java strings are
		// immutable.
		NumberFormatInfo num = (NumberFormatInfo)shallowCopy();
		// A clone is always writable, even when the source is read-only.
		num.readOnly = false;


		return num;
	}

	/*
		Create a detached read-only NumberFormatInfo based on the input
	*/

	public static NumberFormatInfo readOnly(NumberFormatInfo nfi)
	{
		// deepClone detaches the copy first, so marking it read-only leaves nfi's own flag
		// unchanged. Later changes to nfi do not reach the copy.
		NumberFormatInfo num = (NumberFormatInfo)nfi.deepClone();
		num.readOnly = true;
		return num;
	}

	/*
	  Gets the value of the NumberFormatInfo object associated with the
	  given IFormatProvider.

	  provider --> The IFormatProvider to use to get the NumberFormatInfo.

	  return value:

	  The NumberFormatInfo for the given IFormatProvider or the
	  value returned by getCurrentReadOnly otherwise.

	*/

	public static NumberFormatInfo getInstance(IFormatProvider2 provider) {
		if (provider != null)
		{
			// A CultureInfo2 provider is checked before a NumberFormatInfo provider. A culture
			// therefore answers with its own number format object.
			CultureInfo2 ci = (CultureInfo2) (provider instanceof CultureInfo2? provider: null);
			if (ci != null)
			{
				return ci.getNumberFormat();
			}
			NumberFormatInfo nfi = (NumberFormatInfo) (provider instanceof NumberFormatInfo? provider: null);
			if (nfi != null)
			{
				// A NumberFormatInfo provider is returned as is, with its read-only flag
				// unchanged.
				return nfi;
			}
		}
		// A null provider, or any other provider type, falls back to the current culture. That
		// fallback also marks the current culture's object read-only.
		return getCurrentReadOnly();
	}

	protected Object shallowCopy()
	{
		// Running the constructor repeats the culture lookup and the neutral-culture check for
		// this id. Every field copied below then replaces what the lookup produced.
		NumberFormatInfo nfi = new NumberFormatInfo(this.getCultureId(), false);

		nfi.currencyDecimalDigits = currencyDecimalDigits;
		nfi.currencyDecimalSeparator = currencyDecimalSeparator;
		nfi.currencyGroupSeparator = currencyGroupSeparator;
		// This cloning keeps the copy's group sizes independent of the source's.
		nfi.currencyGroupSizes = (int[]) currencyGroupSizes.clone();
		nfi.currencyNegativePattern = currencyNegativePattern;
		nfi.currencyPositivePattern = currencyPositivePattern;
		nfi.currencySymbol = currencySymbol;
		nfi.nanSymbol = nanSymbol;
		nfi.negativeInfinitySymbol = negativeInfinitySymbol;
		nfi.negativeSign = negativeSign;
		nfi.numberDecimalDigits = numberDecimalDigits;
		nfi.numberDecimalSeparator = numberDecimalSeparator;
		nfi.numberGroupSeparator = numberGroupSeparator;
		nfi.numberGroupSizes = (int[]) numberGroupSizes.clone();
		nfi.numberNegativePattern = numberNegativePattern;
		nfi.percentDecimalDigits = percentDecimalDigits;
		nfi.percentDecimalSeparator = percentDecimalSeparator;
		nfi.percentGroupSeparator = percentGroupSeparator;
		nfi.percentGroupSizes = (int[]) percentGroupSizes.clone();
		nfi.percentPositivePattern = percentPositivePattern;
		nfi.percentNegativePattern = percentNegativePattern;
		nfi.percentSymbol = percentSymbol;
		nfi.perMilleSymbol = perMilleSymbol;
		nfi.positiveInfinitySymbol = positiveInfinitySymbol;
		nfi.positiveSign = positiveSign;
		// The native digits are cloned, so the copy can take a new digit set without affecting the
		// source.
		nfi.nativeDigits = nativeDigits.clone();
		nfi.digitSubstitution = digitSubstitution;

		return nfi;
	}

	@Override
	public boolean equals(Object obj)
	{
		if ((obj != null) && (obj instanceof NumberFormatInfo))
		{
			NumberFormatInfo nfi = (NumberFormatInfo)obj;
			// The fields are compared through the public getters. The array getters clone on each
			// call, so every comparison allocates copies. Arrays are compared by content.
			return ((nfi.getCultureId() == this.getCultureId())
					&& (nfi.getCurrencyDecimalDigits() == this.getCurrencyDecimalDigits())
					&& StringHelper.areEqual(nfi.getCurrencyDecimalSeparator(), this.getCurrencyDecimalSeparator())
					&& StringHelper.areEqual(nfi.getCurrencyGroupSeparator(), this.getCurrencyGroupSeparator())
					&& Arrays.equals(nfi.getCurrencyGroupSizes(), this.getCurrencyGroupSizes())
					&& (nfi.getCurrencyNegativePattern() == this.getCurrencyNegativePattern())
					&& (nfi.getCurrencyPositivePattern() == this.getCurrencyPositivePattern())
					&& StringHelper.areEqual(nfi.getCurrencySymbol(), this.getCurrencySymbol())
					&& StringHelper.areEqual(nfi.getNanSymbol(), this.getNanSymbol())
					&& StringHelper.areEqual(nfi.getNegativeInfinitySymbol(), this.getNegativeInfinitySymbol())
					&& StringHelper.areEqual(nfi.getNegativeSign(), this.getNegativeSign())
					&& (nfi.getNumberDecimalDigits() == this.getNumberDecimalDigits())
					&& StringHelper.areEqual(nfi.getNumberDecimalSeparator(), this.getNumberDecimalSeparator())
					&& StringHelper.areEqual(nfi.getNumberGroupSeparator(), this.getNumberGroupSeparator())
					&& Arrays.equals(nfi.getNumberGroupSizes(), this.getNumberGroupSizes())
					&& (nfi.getNumberNegativePattern() == this.getNumberNegativePattern())
					&& (nfi.getPercentDecimalDigits() == this.getPercentDecimalDigits())
					&& StringHelper.areEqual(nfi.getPercentDecimalSeparator(), this.getPercentDecimalSeparator())
					&& StringHelper.areEqual(nfi.getPercentGroupSeparator(), this.getPercentGroupSeparator())
					&& Arrays.equals(nfi.getPercentGroupSizes(), this.getPercentGroupSizes())
					&& (nfi.getPercentPositivePattern() == this.getPercentPositivePattern())
					&& (nfi.getPercentNegativePattern() == this.getPercentNegativePattern())
					&& StringHelper.areEqual(nfi.getPercentSymbol(), this.getPercentSymbol())
					&& StringHelper.areEqual(nfi.getPerMilleSymbol(), this.getPerMilleSymbol())
					&& StringHelper.areEqual(nfi.getPositiveInfinitySymbol(), this.getPositiveInfinitySymbol())
					&& StringHelper.areEqual(nfi.getPositiveSign(), this.getPositiveSign())
					&& Arrays.deepEquals(nfi.getNativeDigits(), this.getNativeDigits())
					&& (nfi.getDigitSubstitution() == this.getDigitSubstitution())

			);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Java int arithmetic wraps on overflow, so the repeated multiply by 31 never throws. For
		// example, the hash starts at 0; with currencyDecimalDigits 2 it becomes 31 * 0 + 2 = 2.
		int hash = 0;
		hash = 31 * hash + this.currencyDecimalDigits;
		hash = 31 * hash + ((this.currencyDecimalSeparator != null) ? this.currencyDecimalSeparator.hashCode() : 0);
		hash = 31 * hash + ((this.currencyGroupSeparator != null) ? this.currencyGroupSeparator.hashCode() : 0);
		// Arrays.hashCode hashes by content, which matches the content comparison in equals.
		hash = 31 * hash + ((this.currencyGroupSizes != null) ? Arrays.hashCode(this.currencyGroupSizes) : 0);
		hash = 31 * hash + this.currencyNegativePattern;
		hash = 31 * hash + this.currencyPositivePattern;
		hash = 31 * hash + ((this.currencySymbol != null) ? this.currencySymbol.hashCode() : 0);
		hash = 31 * hash + ((this.nanSymbol != null) ? this.nanSymbol.hashCode() : 0);
		hash = 31 * hash + ((this.negativeInfinitySymbol != null) ? this.negativeInfinitySymbol.hashCode() : 0);
		hash = 31 * hash + ((this.negativeSign != null) ? this.negativeSign.hashCode() : 0);
		hash = 31 * hash + this.numberDecimalDigits;
		hash = 31 * hash + ((this.numberDecimalSeparator != null) ? this.numberDecimalSeparator.hashCode() : 0);
		hash = 31 * hash + ((this.numberGroupSeparator != null) ? this.numberGroupSeparator.hashCode() : 0);
		hash = 31 * hash + ((this.numberGroupSizes != null) ? Arrays.hashCode(this.numberGroupSizes) : 0);
		hash = 31 * hash + this.numberNegativePattern;
		hash = 31 * hash + this.percentDecimalDigits;
		hash = 31 * hash + ((this.percentDecimalSeparator != null) ? this.percentDecimalSeparator.hashCode() : 0);
		hash = 31 * hash + ((this.percentGroupSeparator != null) ? this.percentGroupSeparator.hashCode() : 0);
		hash = 31 * hash + ((this.percentGroupSizes != null) ? Arrays.hashCode(this.percentGroupSizes) : 0);
		hash = 31 * hash + this.percentPositivePattern;
		hash = 31 * hash + this.percentNegativePattern;
		hash = 31 * hash + ((this.percentSymbol != null) ? this.percentSymbol.hashCode() : 0);
		hash = 31 * hash + ((this.perMilleSymbol != null) ? this.perMilleSymbol.hashCode() : 0);
		hash = 31 * hash + ((this.positiveInfinitySymbol != null) ? this.positiveInfinitySymbol.hashCode() : 0);
		hash = 31 * hash + ((this.positiveSign != null) ? this.positiveSign.hashCode() : 0);
		hash = 31 * hash + ((this.nativeDigits != null) ? Arrays.hashCode(this.nativeDigits) : 0);
		hash = 31 * hash + this.digitSubstitution;
		hash = 31 * hash + this.cultureId;
		return hash;
	}

}
