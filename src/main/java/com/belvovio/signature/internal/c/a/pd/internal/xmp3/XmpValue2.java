/*
 * Holds one XMP value in one or more of several slots: string, int, double, date, a property info,
 * an array of property infos, a single named entry, a struct map, an array of nested values, or an
 * XML node. Each constructor fills its slot. The has methods report which slots are present, by a
 * flag for int, double, date and entry and by a non-null check for the rest. toString and
 * formatValue return the first present slot in the order string, int, double, date, node array,
 * entry, struct, array; for an entry, struct or array they give only the first element's text.
 * valueToString renders whole containers instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IFormatProvider2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class XmpValue2
{

	private String stringValue;
	private int intValue;
	private double doubleValue;
	private DateHelper dateTime = new DateHelper();
	private XmpPropertyInfo nodeValue;
	private java.util.Map.Entry<String, XmpValue2> entryValue;
	private XmpPropertyInfo[] nodeArray;
	private XmpValue2[] arrayItems;
	/**
	 * Struct fields keyed by "prefix:name". It is a HashMap, so iteration order, and with it the
	 * "first" field used by toString, need not match insertion order.
	 */
	private Map<String, XmpValue2> structFields = null;
	private XmlNode xmlNode;
	/**
	 * Flags exist for the slots whose fields have defaults (0, 0.0, a fresh date) that cannot
	 * signal absence the way null does.
	 */
	private boolean intValueSet = false;
	private boolean doubleValueSet = false;
	private boolean dateValueSet = false;
	private boolean entryValueSet = false;

	public XmpValue2(String value)
	{
		this.stringValue = value;
		// Besides keeping the string, tries to read it as an int, a double and a date. Each
		// success sets its own flag, so one string can carry several typed views.
		parseString(value);
	}

	private void parseString(String s)
	{
		// Single-element arrays serve as out parameters. The parsed result is written back whether
		// or not parsing succeeded, and only the flag records success.
		int[] intValueTmp = new int[] { this.intValue };
		boolean intSuccess = IntParser.tryParse(s, intValueTmp);
		this.intValue= intValueTmp[0];
		if (intSuccess)
		{
			intValueSet = true;
		}
		double[] doubleValueTmp = new double[] { this.doubleValue };
		boolean doubleSuccess = DoubleParser.tryParse(s, 511, CultureInfo2.getInvariantCulture(), doubleValueTmp);
		this.doubleValue= doubleValueTmp[0];
		if (doubleSuccess)
		{
			doubleValueSet = true;
		}
		DateHelper[] dateTimeTmp = new DateHelper[] { this.dateTime };
		boolean dateSuccess = DateHelper.tryParse(s, CultureInfo2.getInvariantCulture(), 0, dateTimeTmp);
		dateTimeTmp[0].copyTo(this.dateTime);
		if (dateSuccess)
		{
			dateValueSet = true;
		}
	}

	public XmpValue2(int intValue)
	{
		this.intValue = intValue;
		this.intValueSet = true;
	}

	public XmpValue2(double doubleValue)
	{
		this.doubleValue = doubleValue;
		this.doubleValueSet = true;
	}

	/// <summary>
	/// Creates XmpValue with embedded DOM node
	/// </summary>
	XmpValue2(XmlNode dOMNode)
	{
		this.xmlNode = dOMNode;
	}

	public XmpValue2(Date date)
	{
		// Converts the Date to a DateHelper and delegates to the DateHelper constructor.
		this(DateHelper.fromDate(date));
	}

	XmpValue2(DateHelper value)
	{
		value.copyTo(dateTime);
		this.dateValueSet = true;
	}

	public XmpValue2(XmpValue2[] array)
	{
		this.arrayItems = array;
	}

	XmpValue2(XmpPropertyInfo nodeValue)
	{
		this.nodeValue = nodeValue;
	}

	XmpValue2(XmpPropertyInfo[] propertyInfoArray)
	{
		this.nodeArray = propertyInfoArray;
	}

	XmpValue2(java.util.Map.Entry<String, XmpValue2> entryValue)
	{
		this.entryValue = entryValue;
		this.entryValueSet = true;
	}

	/**
	 * Builds the struct map from the entries; with duplicate keys the later entry wins, because
	 * HashMap.put replaces the value.
	 */
	XmpValue2(java.util.Map.Entry<String, XmpValue2>[] entryValueArray)
	{
		loadFields(entryValueArray);
	}

	private void loadFields(java.util.Map.Entry<String, XmpValue2>[] values)
	{
		structFields = new HashMap<String, XmpValue2>();
		for (java.util.Map.Entry<String, XmpValue2> n : values)
		{
			structFields.put(n.getKey(), n.getValue());
		}
	}


	/**
	 * The tests run in order, so Integer[] and String[] are caught before the general Object[]
	 * branch, and int[] has its own branch because a primitive array is not an Object[]. Unlike
	 * the String constructor, a String passed here is stored without parsing, so new
	 * XmpValue2((Object) "42") has no int value. Any type not listed throws.
	 */
	public XmpValue2(Object value)
	{
		if (TypeConverter.isInstance(value, String.class))
		{
			this.stringValue = TypeConverter.cast(value, String.class);
		}
		else if (TypeConverter.isInstance(value, Integer.class))
		{
			this.intValue = TypeConverter.convert(value, int.class);
			this.intValueSet = true;
		}
		else if (TypeConverter.isInstance(value, Double.class))
		{
			this.doubleValue = TypeConverter.convert(value, double.class);
			this.doubleValueSet = true;
		}
		else if (TypeConverter.isInstance(value, DateHelper.class))
		{
			((DateHelper) (Object) TypeConverter.convert(value, DateHelper.class)).copyTo(this.dateTime);
			this.dateValueSet = true;
		}
		else if (TypeConverter.isInstance(value, XmpPropertyInfo.class))
		{
			this.nodeValue = (XmpPropertyInfo) value;
		}
		else if (TypeConverter.isInstance(value, XmpPropertyInfo[].class))
		{
			this.nodeArray = TypeConverter.castArray(value, XmpPropertyInfo[].class);
		}
		else if (TypeConverter.isInstance(value, java.util.Map.Entry.class))
		{
			this.entryValue = TypeConverter.convert(value, java.util.Map.Entry.class);
			this.entryValueSet = true;
		}
		else if (TypeConverter.isInstance(value, java.util.Map.Entry[].class))
		{
			loadFields(TypeConverter.castArray(value, java.util.Map.Entry[].class));
		}
		else if (TypeConverter.isInstance(value, int[].class))
		{
			setIntItems((int[]) (int[]) value);
		}
		else if (TypeConverter.isInstance(value, Integer[].class))
		{
			setObjectItems((Object[]) TypeConverter.cast(value, Integer[].class));
		}
		else if (TypeConverter.isInstance(value, String[].class))
		{
			setObjectItems((Object[]) TypeConverter.cast(value, String[].class));
		}
		else if (TypeConverter.isInstance(value, Object[].class))
		{
			setObjectItems((Object[]) TypeConverter.cast(value, Object[].class));
		}
		else if (TypeConverter.isInstance(value, ArrayHelper.class))
		{
			// Wrapped arrays are converted element by element through this same constructor, so
			// nested arrays become nested values.
			ArrayHelper arr = TypeConverter.cast(value, ArrayHelper.class);
			this.arrayItems = new XmpValue2[arr.getLength()];
			for (int i = 0; i < arr.getLength(); i++)
			{
				this.arrayItems[i] = new XmpValue2(arr.getItem(i));
			}
		}
		else
		{
			throw new ArgumentException3("Invalid XMP value type");
		}
	}

	private void setIntItems(int[] values)
	{
		this.arrayItems = new XmpValue2[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// Boxing routes each element through the Integer branch of the Object constructor, so
			// every item has only an int value.
			this.arrayItems[i] = new XmpValue2(Integer.valueOf(values[i]));
		}
	}

	private <T> void setObjectItems(T[] values)
	{
		this.arrayItems = new XmpValue2[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// Each element goes through the Object constructor; an element of an unlisted type
			// makes the whole conversion throw.
			this.arrayItems[i] = new XmpValue2(TypeConverter.toObject(values[i]));
		}
	}

	public boolean hasStringValue()
	{
		return this.stringValue != null;
	}

	public boolean hasIntValue()
	{
		return this.intValueSet;
	}

	public boolean hasDoubleValue()
	{
		return this.doubleValueSet;
	}

	public boolean hasDateValue()
	{
		return this.dateValueSet;
	}

	public boolean hasNodeValue()
	{
		return this.nodeValue != null;
	}

	public boolean hasEntryValue()
	{
		return this.entryValueSet;
	}

	public final boolean hasXmlNode()
	{
		return this.xmlNode != null;
	}

	public boolean hasStructFields()
	{
		return this.structFields != null;
	}

	public boolean hasNodeArray()
	{
		return this.nodeArray != null;
	}

	public boolean hasArrayItems()
	{
		return this.arrayItems != null;
	}

	public String getStringValue()
	{
		return stringValue;
	}

	public int getIntValue()
	{
		return intValue;
	}

	public double getDoubleValue()
	{
		return doubleValue;
	}

	public Date getDate()
	{
		return DateHelper.toDate(getDateTime());
	}

	DateHelper getDateTime()
	{
		return dateTime;
	}

	public XmpValue2[] getArrayItems()
	{
		return arrayItems;
	}

	/// <summary>
	/// Gets embedded DOM node
	/// </summary>
	/// <returns>Represents XML DOM node</returns>
	final XmlNode getXmlNode()
	{
		return this.xmlNode;
	}

	public XmpPropertyInfo[] getNodeArray()
	{
		return nodeArray;
	}

	public XmpPropertyInfo getNodeValue()
	{
		return nodeValue;
	}

	public HashMap<String, XmpValue2> getEntryMap()
	{
		HashMap<String, XmpValue2> retVal = new HashMap<String, XmpValue2>();
		// Assumes an entry is present; call this only when hasEntryValue is true.
		retVal.put(entryValue.getKey(), entryValue.getValue());

		return retVal;
	}

	Map.Entry<String, XmpValue2> getEntry()
	{
		return entryValue;
	}

	public HashMap<String, XmpValue2> copyStructFields()
	{
		if (this.structFields == null)
		{
			return null;
		}

		// Shallow copy: the map is new, but the contained values are shared with this struct.
		HashMap<String, XmpValue2> mapClone = new HashMap<String, XmpValue2>();
		for (java.util.Map.Entry<String, XmpValue2> n : this.structFields.entrySet())
		{
			mapClone.put(n.getKey(), n.getValue());
		}

		return mapClone;
	}

	Map.Entry<String, XmpValue2>[] getStructEntries()
	{
		if (this.structFields == null)
		{
			return null;
		}

		int i = 0;
		// Builds fresh entry objects in the map's iteration order; setting values on them does not
		// change the struct map.
		Map.Entry<String, XmpValue2>[] entries = (Map.Entry<String, XmpValue2>[])new Map.Entry[this.structFields.size()];
		for (Map.Entry<String, XmpValue2> n : this.structFields.entrySet())
		{
			entries[i++] = new AbstractMap.SimpleEntry<String, XmpValue2>(n.getKey(), n.getValue());
		}

		return entries;
	}

	public final Map<String, XmpValue2> getStructFields()
	{
		return structFields;
	}

	/**
	 * Unlike toString, this renders containers fully: an array holding 1 and 2 gives "[1, 2]", an
	 * entry gives "key => value", and a struct gives its entries in map order inside brackets.
	 */
	final String valueToString()
	{
		if (hasStringValue())
		{
			return stringValue;
		}
		else if (hasIntValue())
		{
			return IntParser.formatInt(this.intValue);
		}
		else if (hasDoubleValue())
		{
			return DoubleParser.formatDouble(this.doubleValue);
		}
		else if (hasDateValue())
		{
			return this.dateTime.toString();
		}
		else if (hasNodeArray())
		{
			return ArrayHelper.wrap((Object)getNodeArray()).toString();
		}
		else if (hasEntryValue())
		{
			return entryToString(getEntry());
		}
		else if (hasStructFields())
		{
			return structToString(getStructEntries());
		}
		else if (hasArrayItems())
		{
			return arrayToString(getArrayItems());
		}

		// Reached when no slot is present, or only a property info or XML node is; it falls back
		// to Object's default text.
		return super.toString();
	}

	@Override
	public String toString()
	{
		if (hasStringValue())
		{
			return stringValue;
		}
		else if (hasIntValue())
		{
			return IntParser.formatInt(this.intValue);
		}
		else if (hasDoubleValue())
		{
			return DoubleParser.formatDouble(this.doubleValue);
		}
		else if (hasDateValue())
		{
			return this.dateTime.toString();
		}
		else if (hasNodeArray())
		{
			return ArrayHelper.wrap((Object)getNodeArray()).toString();
		}
		else if (hasEntryValue())
		{
			// Only the entry's value is returned; the key is dropped.
			return getEntry().getValue().toString();
		}
		else if (hasStructFields())
		{
			// An empty struct yields the empty string; otherwise only the first entry in map order
			// counts.
			return copyStructFields().size() > 0 ? getStructEntries()[0].getValue().toString() : StringHelper.EMPTY;
		}
		else if (hasArrayItems())
		{
			return getArrayItems().length > 0 ? getArrayItems()[0].toString() : StringHelper.EMPTY;
		}

		return super.toString();
	}

	private String arrayToString(XmpValue2[] array)
	{
		String retVal = "[";
		for (int i = 0; i < array.length; i++)
		{
			if (i > 0)
			{
				retVal = StringHelper.concat(retVal, ", ");
			}
			retVal = StringHelper.concat(retVal, array[i].valueToString());
		}
		retVal = StringHelper.concat(retVal, "]");

		return retVal;
	}

	private String structToString(java.util.Map.Entry<String, XmpValue2>[] array)
	{
		String retVal = "[";
		for (int i = 0; i < array.length; i++)
		{
			if (i > 0)
			{
				retVal = StringHelper.concat(retVal, ", ");
			}
			retVal = StringHelper.concat(retVal, entryToString(array[i]));
		}
		retVal = StringHelper.concat(retVal, "]");

		return retVal;
	}

	private String entryToString(java.util.Map.Entry<String, XmpValue2> entry)
	{
		// The value side uses valueToString, so nested containers appear in full, for example
		// "dc:x => [a, b]".
		String retVal = StringHelper.concat(new String[] { entry.getKey(), " => " }) + entry.getValue().valueToString();

		return retVal;
	}

	/**
	 * Uses the same slot order as toString. The string, number and date slots go through
	 * ValueConverter with the provider, while the node array ignores it.
	 */
	public String formatValue(IFormatProvider2 formatProvider)
	{
		if (hasStringValue())
		{
			return ValueConverter.formatString(this.stringValue, formatProvider);
		}
		else if (hasIntValue())
		{
			return ValueConverter.formatObject(Integer.valueOf(this.intValue), formatProvider);
		}
		else if (hasDoubleValue())
		{
			return ValueConverter.formatObject(Double.valueOf(this.doubleValue), formatProvider);
		}
		else if (hasDateValue())
		{
			return ValueConverter.formatObject(this.dateTime.toDate(), formatProvider);
		}
		else if (hasNodeArray())
		{
			return ArrayHelper.wrap((Object)getNodeArray()).toString();
		}
		else if (hasEntryValue())
		{
			// Containers delegate to their first element's formatValue, so the provider reaches
			// nested values.
			return getEntry().getValue().formatValue(formatProvider);
		}
		else if (hasStructFields())
		{
			return this.structFields.size() > 0 ? getStructEntries()[0].getValue().formatValue(formatProvider) : StringHelper.EMPTY;
		}
		else if (hasArrayItems())
		{
			return getArrayItems().length > 0 ? getArrayItems()[0].formatValue(formatProvider) : StringHelper.EMPTY;
		}

		return super.toString();
	}


	public static XmpValue2 fromString(String value)
	{
		return new XmpValue2(value);
	}

	public static XmpValue2 fromInt(int value)
	{
		return new XmpValue2(value);
	}

	static XmpValue2 fromDouble(double value)
	{
		return new XmpValue2(value);
	}

	static XmpValue2 fromDateTime(DateHelper value)
	{
		// Converts to a Date first and uses the Date constructor, which turns it back into a
		// DateHelper.
		return new XmpValue2(value.toDate());
	}

	static XmpValue2 fromDate(Date value)
	{
		return new XmpValue2(value);
	}

	static XmpValue2 fromObjectArray(Object[] values)
	{
		// Wraps the array so the Object constructor takes its ArrayHelper branch and converts each
		// element.
		return new XmpValue2(ArrayHelper.wrap((java.lang.Object)values));
	}

	static XmpValue2[] itemsOf(XmpValue2 value)
	{
		if (value == null)
		{
			return null;
		}

		return value.getArrayItems();
	}

	public static XmpValue2[] arrayItemsOf(XmpValue2 value)
	{
		if (value == null)
		{
			return null;
		}

		return value.getArrayItems();
	}

	public static String stringOf(XmpValue2 value)
	{
		if (value == null)
		{
			return null;
		}

		return value.getStringValue();
	}

	public static java.util.Map.Entry<String, XmpValue2> entryOf(XmpValue2 value)
	{
		// Unlike the other static accessors here, a null value throws instead of returning null.
		if (value == null)
		{
			throw new ArgumentException3("value");
		}

		return value.getEntry();
	}

	public static java.util.Map.Entry<String, XmpValue2>[] structEntriesOf(XmpValue2 value)
	{
		if (value == null)
		{
			return null;
		}

		// Returns a new array on each call, or null when there are no struct fields.
		return value.getStructEntries();
	}
}
