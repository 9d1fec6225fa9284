/*
 * Reads an sfnt font directory and its table records from a stream, then seeks to or copies out
 * named tables. parse or validate must run first, because it fills the table map that seekTable
 * and readTable use to look up names.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class SfntFont
{
	private ArrayUtils2 arrayUtils;
	private FontDirectory directory;
	private AttributeMap<TableEntry> tables;


	public SfntFont(DocumentContext stream)
	{
		this.arrayUtils = new ArrayUtils2(stream);
	}


	public final void validate() throws Exception
	{
		if (!this.parse())
			throw new IllegalStateException("The sfnt file is not valid.");
	}


	public final boolean parse() throws Exception
	{
		this.directory = FontDirectory.read(this.arrayUtils);

		// An invalid directory returns false before the table map is built, so the map is left as
		// it was.
		if (!this.directory.isValid())
			return false;

		tables = new AttributeMap<TableEntry>();

		// The table count is masked so it is treated as unsigned 16-bit; a stored 0xFFFF gives
		// 65535 entries rather than -1.
		for (int i = 0; i < (this.directory.numTables() & 0xffff); ++i)
		{
			final TableEntry table = TableEntry.read(this.arrayUtils);
			this.tables.put(table.key, table);
		}

		return true;
	}


	public final void seekTable(String name) throws Exception
	{
		final TableEntry table;

		if ((table = ArgumentChecks.find(this.tables, name)) == null)
			throw new IllegalStateException(OrdinalStrings.format("Cannot find table '{0}' in the font file.", name));

		// Masking the offset reads it as unsigned 32-bit before seeking.
		this.arrayUtils.getStream().seek(table.offset & 0xffffffffL);
	}


	public final byte[] readTable(String name) throws Exception
	{
		// Seeking first puts the stream at the start of the table, so readByteArray copies exactly
		// its length in bytes.
		this.seekTable(name);

		final TableEntry table = ArgumentChecks.find(this.tables, name);

		return this.arrayUtils.readByteArray((int)(long)table.length);
	}


	public final ArrayUtils2 getReader()
	{
	    return this.arrayUtils;
	}
	
	public final DocumentContext getStream()
	{
	    return this.arrayUtils.getStream();
	}
	
	public final FontDirectory getDirectory()
	{
	    return this.directory;
	}
	
	public final AttributeMap<TableEntry> getTables()
	{
	    return this.tables;
	}
}
