/*
 * Base for tables that map glyphs to integer values. read seeks to the table, reads a format
 * number and hands the rest to the reader a subclass installed for format 1 or 2. That reader
 * stores pairs through putValue into a map sorted by glyph number, and getValue looks them up.
 * Each reader can also be run asynchronously through schedule and enqueue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.Comparator;
import java.util.TreeMap;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ComparisonHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class ValueTable extends TableBase
{

	/**
	 * Both constructors go through initEntries, so entries exists and strict is false before any
	 * read. The table name only feeds the comparator's error message.
	 */
	ValueTable(long offset, long length, String tableName)
	{
		super(offset, length);		
		initEntries(tableName);
	}


	ValueTable(long offset, String tableName)
	{
		super(offset);		
		initEntries(tableName);
	}

	boolean isStrict()
	{
		return strict;
	}
	void setStrict(boolean value)
	{
		strict = value; 
	}
	
	private void initEntries(String tableName)
	{		 
		// Keys match by comparator, not by equals, so two GlyphId objects with the same number are
		// one key and a later put replaces the earlier value.
		entries = new TreeMap<GlyphId, Integer>(new GlyphIdComparator(tableName));
		setStrict(false);
	}

	abstract protected String getTableName();

	protected void putValue(GlyphId glyphId, int value)
	{                			
				
		try
		{
			entries.put(glyphId, value);
		}
		catch (ArgumentException e)
		{
			if (!isStrict())
			{
				throw new DuplicateGlyphException(glyphId, getTableName(), e);
			}                    
		}		       						         
	}

	protected int getValue(GlyphId glyphId)
	{		
		// Returns -1 for a glyph with no entry; ClassDefTable.getClassOf turns that into class 0.
		Integer result = entries.get(glyphId);
		return result == null ? -1 : result;		 
	}
	
	@Override
	void read(FontDataReader data)
	{
		data.seek(TypeConverter.castToUnsignedLong(offset, 10));
		format = TypeConverter.castToInt(data.readUInt16(), 8);

		// Only formats 1 and 2 are accepted. A missing reader leaves entries empty after only the
		// format has been consumed. Any other number throws FontParseException naming it and the
		// table, and format already holds that number when it does.
		if (format == 1)
		{
			if (getFormat1Reader() != null)
				getFormat1Reader().read(data);
		}
		else if (format == 2)
		{
			if (getFormat2Reader() != null)
				getFormat2Reader().read(data);
		}
		else
		{
			throw new FontParseException(StringHelper.format("Incorrect format number({0}) for table of type {1}",
				TypeConverter.boxValue(format) , getTableName()));
		}
	}
	
	/**
	 * Orders glyphs by the value of asLongObject(). If either side has none, it throws
	 * IllegalArgumentException naming the list, and a non-GlyphId key fails the cast in compare.
	 */
	static class GlyphIdComparator implements Comparator
	{
		private String listName; 
		public GlyphIdComparator(String listName)
		{
			this.listName = listName;
		}		
		public int compareGlyphIds(GlyphId x, GlyphId y)
		{
			LongObject xlong = x.asLongObject();
			LongObject ylong = y.asLongObject();			
			
			if (xlong != null && ylong != null)
			{                
				return ComparisonHelper.compare(xlong.getValue(), ylong.getValue());
			}
			else
			{
				throw new IllegalArgumentException(StringHelper.format("Incorrect GlyphId instance in {0} list!",
					this.listName));
			} 
		}

		@Override
		public int compare(Object x, Object y)
		{
			return compareGlyphIds((GlyphId)x, (GlyphId)y);
		}
	}

	abstract static class Format1Reader extends ResultStackBase
	{
		abstract public void read(FontDataReader data);
		/**
		 * Starts read(data) as an AsyncAction through AsyncRunner. enqueue passes the returned
		 * AsyncResult to AsyncRunner.waitAndRethrow, and Format2Reader has the same shape.
		 */
		final public AsyncResult schedule(final FontDataReader data, FileMode mode, Object state)
		{
			return AsyncRunner.startAsync(new AsyncAction(this, mode, state){
				@Override
				public void run()
				{
					Format1Reader.this.read(data);
				}});
		}
		
		final public void enqueue(AsyncResult ar)
		{
			AsyncRunner.waitAndRethrow(this, ar);
		}
	}	

	abstract static class Format2Reader extends ResultStackBase
	{
		abstract public void read(FontDataReader data);

		final public AsyncResult schedule(final FontDataReader data, FileMode mode, Object state)
		{
			return AsyncRunner.startAsync(new AsyncAction(this, mode, state){
				@Override
				public void run()
				{
					Format2Reader.this.read(data);
				}});
		}
		
		final public void enqueue(AsyncResult ar)
		{
			AsyncRunner.waitAndRethrow(this, ar);
		}
	}		

	protected TreeMap<GlyphId, Integer> entries;
	protected int format;
	
	private boolean strict;
	private Format1Reader format1Reader;
	Format1Reader getFormat1Reader()
	{
		return this.format1Reader;
	}
	void setFormat1Reader(Format1Reader value)
	{
		this.format1Reader = value;
	}
	private Format2Reader format2Reader;
	Format2Reader getFormat2Reader()
	{
		return this.format2Reader;
	}
	void setFormat2Reader(Format2Reader value)
	{
		this.format2Reader = value;
	}
}
