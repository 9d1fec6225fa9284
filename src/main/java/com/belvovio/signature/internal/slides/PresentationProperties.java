/*
 * Reads and writes document properties held in two property-set streams. Built-in values such as
 * title, author, revision and dates live in the primary section of summaryStream. Category,
 * company, manager and presentation format live in the primary section of documentSummaryStream,
 * and custom named properties live in its secondary section. Getters fall back to empty strings,
 * MIN_VALUE, the current time or zero when a stream or value is absent. Setters first call
 * checkSummaryInformation or checkDocumentSummaryInformation, which throw PptException when the
 * stream is missing or its mode is zero. Each custom property is kept as an id-to-value pair, plus
 * a name-dictionary entry that maps the same id to its name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteBlock;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PropertyCollection;
import com.belvovio.signature.internal.slides.internal.properties.PropertySetStream;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.FileTime;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class PresentationProperties
{
	/**
	 * Its primary section holds category, presentation format, manager and company; its secondary
	 * section holds custom named properties, the link base and link entries.
	 */
	final PropertySetStream documentSummaryStream;
	final PropertySetStream summaryStream;

	/**
	 * Either stream may be null; getters then return fallback values and setters throw
	 * PptException.
	 */
	PresentationProperties(PropertySetStream documentSummary, PropertySetStream summary)
	{
		this.documentSummaryStream = documentSummary;
		this.summaryStream = summary;
	}

	PresentationProperties()
	{
		// Each stream is built over a fresh in-memory buffer made from its format id, so a new
		// instance always has both streams.
		this.documentSummaryStream = new PropertySetStream(new MemoryStream2(PropertySetStream.createBytes(PropertySetStream.DOCUMENT_SUMMARY_FORMAT.getId())));
		this.summaryStream = new PropertySetStream(new MemoryStream2(PropertySetStream.createBytes(PropertySetStream.SUMMARY_FORMAT.getId())));
	}
	public final String getTitle()
	{
		// Each string getter returns "" only when the stream or its primary section is absent;
		// otherwise it returns whatever tryGetValue leaves in a one-slot array that starts as
		// null.
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			// Id 2 of the summary primary section holds the title; the other string getters follow
			// the same pattern with their own ids.
			this.summaryStream.getPrimary().tryGetValue(2L, value);

			return value[0];
		}

		return "";
	}
	public final void setTitle(String value)
	{
		// Throws PptException before anything is written when the summary stream is missing or has
		// mode zero.
		this.checkSummaryInformation();

		Variant varValue = new Variant(value);
		// set_Item stores the value under id 2, replacing any earlier value there.
		this.summaryStream.getPrimary().getProperties().set_Item(2L, varValue);
	}
	public final String getSubject()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.summaryStream.getPrimary().tryGetValue(3L, value);

			return value[0];
		}

		return "";
	}
	public final void setSubject(String value)
	{
		this.checkSummaryInformation();

		Variant varValue = new Variant(value);
		this.summaryStream.getPrimary().getProperties().set_Item(3L, varValue);
	}
	public final String getAuthor()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.summaryStream.getPrimary().tryGetValue(4L, value);

			return value[0];
		}

		return "";
	}
	public final void setAuthor(String value)
	{
		this.checkSummaryInformation();

		Variant varValue = new Variant(value);
		this.summaryStream.getPrimary().getProperties().set_Item(4L, varValue);
	}

	public final String getKeywords()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.summaryStream.getPrimary().tryGetValue(5L, value);

			return value[0];
		}

		return "";
	}
	public final void setKeywords(String value)
	{
		this.checkSummaryInformation();

		Variant varValue = new Variant(value);
		this.summaryStream.getPrimary().getProperties().set_Item(5L, varValue);
	}

	public final String getComments()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.summaryStream.getPrimary().tryGetValue(6L, value);

			return value[0];
		}

		return "";
	}
	public final void setComments(String value)
	{
		this.checkSummaryInformation();

		Variant varValue = new Variant(value);
		this.summaryStream.getPrimary().getProperties().set_Item(6L, varValue);
	}
	public final String getLastAuthor()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.summaryStream.getPrimary().tryGetValue(8L, value);

			return value[0];
		}

		return "";
	}
	public final void setLastAuthor(String value)
	{
		this.checkSummaryInformation();

		Variant varValue = new Variant(value);
		this.summaryStream.getPrimary().getProperties().set_Item(8L, varValue);
	}
	public final DateTime2 getLastPrinted()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			// isPropertyEmpty reads the property as a long; a zero there makes the date report
			// MIN_VALUE instead of a converted date.
			if (isPropertyEmpty(11L))
			{
				return DateTime2.MIN_VALUE;
			}

			DateTime2 value = new DateTime2();

			DateTime2[] tref_value = new DateTime2[] { value };

			// The array starts with a fresh DateTime2, and copyTo copies whatever tryGetValue
			// placed in the slot back into value before it is returned.
			this.summaryStream.getPrimary().tryGetValue(11L, tref_value);
			tref_value[0].copyTo(value);

			return value;
		}

		// With no summary stream or primary section, the current time is returned rather than
		// MIN_VALUE.
		return DateTime2.getNow();
	}
	public final void setLastPrinted(DateTime2 value)
	{
		this.checkSummaryInformation();

		// The date is wrapped in a Variant under id 11; the create and last-save setters use ids
		// 12 and 13 in the same way.
		this.summaryStream.getPrimary().getProperties().set_Item(11L, new Variant(value.cloneValue()));
	}
	public final FileTime getEditTime()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			DateTime2 value = new DateTime2();

			DateTime2[] tref_value = new DateTime2[] { value };

			// The stored date's ticks become a FileTime only when tryGetValue reports the
			// property; otherwise FileTime.ZERO is returned.
			boolean b = this.summaryStream.getPrimary().tryGetValue(10L, tref_value);
			tref_value[0].copyTo(value);

			if (b) //Property is defined
			{
				return new FileTime(value.getTicks());
			}

		}

		return FileTime.ZERO;
	}
	public final void setEditTime(FileTime value)
	{
		this.checkSummaryInformation();

		// Keep the zero date unless the value fits in the DateTime range
		DateTime2 dateTime = DateTime2.fromTicks(0L).cloneValue();
		// Example: a value of 0, a negative value, or one at or above MAX_VALUE's ticks is stored
		// as the tick-0 date; only values strictly between the bounds are converted.
		if (value.getValue() > 0L && value.getValue() < DateTime2.MAX_VALUE.getTicks())
		{
			DateTime2.fromTicks(value.getValue()).copyTo(dateTime);
		}

		this.summaryStream.getPrimary().getProperties().set_Item(10L, new Variant(dateTime.cloneValue()));
	}
	public final DateTime2 getCreateDate()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			// Same empty check as getLastPrinted, applied to id 12.
			if (isPropertyEmpty(12L))
			{
				return DateTime2.MIN_VALUE;
			}

			DateTime2 value = new DateTime2();

			DateTime2[] tref_value = new DateTime2[] { value };

			this.summaryStream.getPrimary().tryGetValue(12L, tref_value);
			tref_value[0].copyTo(value);

			return value;
		}

		return DateTime2.getNow();
	}
	public final void setCreateDate(DateTime2 value)
	{
		this.checkSummaryInformation();

		this.summaryStream.getPrimary().getProperties().set_Item(12L, new Variant(value.cloneValue()));
	}
	public final DateTime2 getLastSaveDate()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			if (isPropertyEmpty(13L))
			{
				return DateTime2.MIN_VALUE;
			}

			DateTime2 value = new DateTime2();

			DateTime2[] tref_value = new DateTime2[] { value };

			this.summaryStream.getPrimary().tryGetValue(13L, tref_value);
			tref_value[0].copyTo(value);

			return value;
		}

		return DateTime2.getNow();

	}
	public final void setLastSaveDate(DateTime2 value)
	{
		this.checkSummaryInformation();

		this.summaryStream.getPrimary().getProperties().set_Item(13L, new Variant(value.cloneValue()));
	}
	final String getPresentationFormat()
	{
		// Presentation format, category, manager and company use ids 3, 2, 14 and 15 of the
		// document summary section, separate from the summary ids that share the same numbers.
		if (this.documentSummaryStream != null && this.documentSummaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.documentSummaryStream.getPrimary().tryGetValue(3L, value);

			return value[0];
		}

		return "";
	}
	final void setPresentationFormat(String value)
	{
		// Throws PptException when the document summary stream is missing or has mode zero.
		this.checkDocumentSummaryInformation();

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getPrimary().getProperties().set_Item(3L, varValue);
	}
	public final String getManager()
	{
		if (this.documentSummaryStream != null && this.documentSummaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.documentSummaryStream.getPrimary().tryGetValue(14L, value);

			return value[0];
		}

		return "";
	}
	public final void setManager(String value)
	{
		this.checkDocumentSummaryInformation();

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getPrimary().getProperties().set_Item(14L, varValue);
	}

	public final String getCompany()
	{
		if (this.documentSummaryStream != null && this.documentSummaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.documentSummaryStream.getPrimary().tryGetValue(15L, value);

			return value[0];
		}

		return "";
	}
	public final void setCompany(String value)
	{
		this.checkDocumentSummaryInformation();

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getPrimary().getProperties().set_Item(15L, varValue);
	}

	public final String getCategory()
	{
		if (this.documentSummaryStream != null && this.documentSummaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.documentSummaryStream.getPrimary().tryGetValue(2L, value);

			return value[0];
		}

		return "";
	}
	public final void setCategory(String value)
	{
		this.checkDocumentSummaryInformation();

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getPrimary().getProperties().set_Item(2L, varValue);
	}

	public final String getAppName()
	{
		// The application name is read from summaryStream under id 18, not from the document
		// summary stream.
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.summaryStream.getPrimary().tryGetValue(18L, value);

			return value[0];
		}

		return "";
	}
	public final void setAppName(String value)
	{
		this.checkSummaryInformation();

		Variant varValue = new Variant(value);
		this.summaryStream.getPrimary().getProperties().set_Item(18L, varValue);
	}
	public final String getTemplate()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			String[] value = new String[1];

			this.summaryStream.getPrimary().tryGetValue(7L, value);

			return value[0];
		}

		return "";
	}
	public final void setTemplate(String value)
	{
		this.checkSummaryInformation();

		Variant varValue = new Variant(value);
		this.summaryStream.getPrimary().getProperties().set_Item(7L, varValue);
	}

	public final int getRevisionNumber()
	{
		if (this.summaryStream != null && this.summaryStream.getPrimary() != null)
		{
			try
			{
				{
					String[] tmp_str = new String[1];
					// The revision is stored as text and parsed here. Null or empty text gives 0;
					// text that fails to parse throws, is caught below and also gives 0.
					this.summaryStream.getPrimary().tryGetValue(9L, tmp_str);
					String val = tmp_str[0];
					return StringHelper.isNullOrEmpty(val) ? 0 : Int32Helper.parse(val);
				}

			}
			catch (RuntimeException e)
			{
				//Revision number is not a number.
				PptHelper.ignore(e);
			}
		}

		return 0;
	}
	public final void setRevisionNumber(int value)
	{
		this.checkSummaryInformation();

		// Formatting with the invariant culture keeps the stored text independent of the current
		// locale.
		Variant varValue = new Variant(Int32Helper.format(value, CultureInfo2.getInvariantCulture()));
		this.summaryStream.getPrimary().getProperties().set_Item(9L, varValue);
	}

	public final int getPropertyCount()
	{
		// Counts custom properties: each name-dictionary entry except "_PID_HLINKS" whose id is
		// defined in the secondary section. Returns 0 when the stream, its secondary section or
		// the name dictionary is absent.
		int count = 0;
		if (this.documentSummaryStream == null || this.documentSummaryStream.getSecondary() == null
				|| this.documentSummaryStream.getSecondary().getNameDictionary() == null)
		{
			return count;
		}

		Iterator iterator = this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair<Long, String> item = (KeyValuePair<Long, String>)iterator.next();
				// Example: entries {3:"A", 4:"_PID_HLINKS", 5:"B"} with ids 3 and 5 defined give a
				// count of 2.
				if (StringHelper.areEqual(item.getValue(), "_PID_HLINKS"))
				{
					continue;
				}
				long id = item.getKey();
				if (this.documentSummaryStream.getSecondary().isDefined(id))
				{
					count++;
				}
			}
		}
		finally
		{
			// The finally block runs even when a cast or lookup throws, and it disposes the
			// iterator only if it implements IDisposable.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		return count;
	}

	public final String getLinkBase()
	{
		if (this.documentSummaryStream == null || this.documentSummaryStream.getSecondary() == null)
		{
			return StringHelper.EMPTY;
		}

		long id = 0;
		long[] tref_id = new long[] { id };
		// The link base is stored under a name rather than a fixed id, so its id is looked up
		// first; an empty string is returned if the name or the value is missing.
		boolean exists = this.documentSummaryStream.getSecondary().tryGetId("_PID_LINKBASE", tref_id);
		id = tref_id[0];
		if (exists)
		{
			ByteBlock[] tref_baseBytes = new ByteBlock[] { null };
			this.documentSummaryStream.getSecondary().tryGetValue(id, tref_baseBytes);
			ByteBlock baseBytes = tref_baseBytes[0];
			if (baseBytes != null)
			{
				return baseBytes.toString();
			}
		}

		return StringHelper.EMPTY;
	}

	public final void setLinkBase(String value)
	{
		//Nothing is set for a null or empty value.
		if (StringHelper.isNullOrEmpty(value))
		{
			return;
		}

		this.checkDocumentSummaryInformation();
		// The mode is compared as an unsigned 32-bit value; below 2, a secondary section is
		// created before the link base is written.
		if ((this.documentSummaryStream.getMode() & 0xFFFFFFFFL) < 2L)
		{
			this.documentSummaryStream.getOrCreateSecondary();
		}

		// The text is stored as a ByteBlock, the type getLinkBase reads back.
		ByteBlock baseBytes = new ByteBlock();
		baseBytes.setText(value);

		Variant varValue = new Variant(baseBytes);

		this.documentSummaryStream.getSecondary().setProperty("_PID_LINKBASE", varValue);
	}

	public final PropertyCollection findLinkEntry()
	{
		// Returns the first value in the secondary section that is a PropertyCollection, or null
		// when there is none or no secondary section exists.
		PropertyCollection linkEntry = null;
		if (this.documentSummaryStream == null || this.documentSummaryStream.getSecondary() == null)
		{
			return linkEntry;
		}

		Iterator iterator = this.documentSummaryStream.getSecondary().getProperties().iterator();
		try
		{
			while (iterator.hasNext())
			{
				KeyValuePair<Long, Object> dict = (KeyValuePair<Long, Object>)iterator.next();
				if (TypeHelper.isOfType(dict.getValue(), PropertyCollection.class))
				{
					linkEntry = (PropertyCollection)dict.getValue();
					// The loop stops at the first match, so any later collections are ignored.
					break;
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		return linkEntry;
	}

	public final boolean tryGetProperty(String key, int[] value)
	{
		// Each overload delegates the name lookup to the secondary section. Without one, it sets
		// the slot to a zero value ("" for strings, the tick-0 date for dates) and returns false.
		// documentSummaryStream itself must be non-null here.
		if (this.documentSummaryStream.getSecondary() != null)
		{
			return this.documentSummaryStream.getSecondary().tryGetValue(key, value);
		}
		else
		{
			value[0] = 0;
			return false;
		}
	}

	public final boolean tryGetProperty(String key, boolean[] value)
	{
		if (this.documentSummaryStream.getSecondary() != null)
		{
			return this.documentSummaryStream.getSecondary().tryGetValue(key, value);
		}
		else
		{
			value[0] = false;
			return false;
		}
	}

	public final boolean tryGetProperty(String key, float[] value)
	{
		if (this.documentSummaryStream.getSecondary() != null)
		{
			return this.documentSummaryStream.getSecondary().tryGetValue(key, value);
		}
		else
		{
			value[0] = 0f;
			return false;
		}
	}

	public final boolean tryGetProperty(String key, double[] value)
	{
		if (this.documentSummaryStream.getSecondary() != null)
		{
			return this.documentSummaryStream.getSecondary().tryGetValue(key, value);
		}
		else
		{
			value[0] = 0;
			return false;
		}
	}

	public final boolean tryGetProperty(String key, DateTime2[] value)
	{
		if (this.documentSummaryStream.getSecondary() != null)
		{
			return this.documentSummaryStream.getSecondary().tryGetValue(key, value);
		}
		else
		{
			// The tick-0 date is copied into the caller's existing DateTime2, so value[0] must
			// already hold an instance.
			DateTime2.fromTicks(0L).copyTo(value[0]);
			return false;
		}
	}

	public final boolean tryGetProperty(String key, String[] value)
	{
		if (this.documentSummaryStream.getSecondary() != null)
		{
			return this.documentSummaryStream.getSecondary().tryGetValue(key, value);
		}
		else
		{
			value[0] = StringHelper.EMPTY;
			return false;
		}
	}

	/**
	 * Shared by every setProperty overload: makes sure the secondary section exists, removes any
	 * property already registered under this name, then takes the section's next id.
	 */
	private long getOrCreatePropertyId(String name)
	{
		this.checkDocumentSummaryInformation();
		if (this.documentSummaryStream.getSecondary() == null)
		{
			this.documentSummaryStream.getOrCreateSecondary();
		}

		//A property with this name already exists.
		if (this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().containsValue(name))
		{
			// Removing first means setting an existing name again replaces it under a fresh id,
			// instead of leaving two entries with the same name.
			this.documentSummaryStream.getSecondary().removeProperty(name);
		}

		//Take the next free id, at least 3.
		long id = this.documentSummaryStream.getSecondary().getNextId();
		// Ids below 3 are raised to 3, compared on the low 32 bits; for example, a next id of 1
		// becomes 3, while 7 stays 7.
		if ((id & 0xFFFFFFFFL) < 3L)
		{
			id = 3L;
		}

		return id;
	}

	public final void setProperty(String name, int value)
	{
		// The value is written first and the name second, both under the same id, so
		// getPropertyCount and getPropertyNameAt see the new entry.
		long id = getOrCreatePropertyId(name);

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getSecondary().getProperties().set_Item(id, varValue);

		//Save property name
		this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().set_Item(id, name);
	}
	public final void setProperty(String name, boolean value)
	{
		long id = getOrCreatePropertyId(name);

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getSecondary().getProperties().set_Item(id, varValue);

		//Save property name
		this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().set_Item(id, name);
	}
	public final void setProperty(String name, float value)
	{
		long id = getOrCreatePropertyId(name);

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getSecondary().getProperties().set_Item(id, varValue);

		//Save property name
		this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().set_Item(id, name);
	}
	public final void setProperty(String name, double value)
	{
		long id = getOrCreatePropertyId(name);

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getSecondary().getProperties().set_Item(id, varValue);

		//Save property name
		this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().set_Item(id, name);
	}

	public final void setProperty(String name, DateTime2 value)
	{
		long id = getOrCreatePropertyId(name);

		Variant varValue = new Variant(value.cloneValue());
		this.documentSummaryStream.getSecondary().getProperties().set_Item(id, varValue);

		//Save property name
		this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().set_Item(id, name);
	}
	public final void setProperty(String name, String value)
	{
		long id = getOrCreatePropertyId(name);

		Variant varValue = new Variant(value);
		this.documentSummaryStream.getSecondary().getProperties().set_Item(id, varValue);

		//Save property name
		this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().set_Item(id, name);
	}

	public final String getPropertyNameAt(int index)
	{
		// The index is checked against getPropertyCount and then found by repeating the same walk.
		// Example: with names A (defined), _PID_HLINKS and B (defined), index 1 returns "B" and
		// index 2 throws.
		if (index >= 0 && index < this.getPropertyCount())
		{
			int current = 0;
			if (this.documentSummaryStream.getSecondary() != null && this.documentSummaryStream.getSecondary().getNameDictionary() != null)
			{
				Iterator iterator = this.documentSummaryStream.getSecondary().getNameDictionary().getEntries().iterator();
				try
				{
					while (iterator.hasNext())
					{
						KeyValuePair<Long, String> item = (KeyValuePair<Long, String>)iterator.next();
						String name = item.getValue();
						if (StringHelper.areEqual(name, "_PID_HLINKS"))
						{
							continue;
						}
						long id = item.getKey();
						if (this.documentSummaryStream.getSecondary().isDefined(id))
						{
							if (current++ == index)
							{
								return name;
							}
						}
					}
				}
				finally
				{
					if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
					{
						((IDisposable)iterator).dispose();
					}
				}
			}
		}

		// Reached when the index is out of range or the walk ends without a match; both cases
		// throw ArgumentOutOfRangeException.
		throw new ArgumentOutOfRangeException("index", index, "Property index is out of range.");
	}


	private void checkSummaryInformation()
	{
		// The mode is masked to an unsigned 32-bit value; only zero counts as missing.
		if (this.summaryStream == null || (this.summaryStream.getMode() & 0xFFFFFFFFL) == 0)
		{
			throw new PptException("Presentation doesn't have SummaryInformation stream.");
		}

	}
	/**
	 * A property counts as empty when tryGetValue leaves 0 in a long slot that starts at 0.
	 * Callers check that the summary stream and its primary section exist first.
	 */
	private boolean isPropertyEmpty(long propertyId)
	{
		long unixDate = 0;
		long[] tref_unixDate = new long[] { unixDate };
		this.summaryStream.getPrimary().tryGetValue(propertyId, tref_unixDate);
		unixDate = tref_unixDate[0];
		return unixDate == 0;
	}
	final void checkDocumentSummaryInformation()
	{
		if (this.documentSummaryStream == null || (this.documentSummaryStream.getMode() & 0xFFFFFFFFL) == 0)
		{
			throw new PptException("Presentation doesn't have DocumentSummaryInformation stream.");
		}
	}

	/**
	 * Returns the stream object held in the field, so changes made through it affect this
	 * instance.
	 */
	final PropertySetStream getDocumentSummaryStream()
	{
		return this.documentSummaryStream;
	}
	final PropertySetStream getSummaryStream()
	{
		return this.summaryStream;
	}
}
