package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;

/**
 * Incapsulates lazy-parsed font table entry.
 */
public class LazyDataTable extends FontTableEntry
{

	//Lock for sync access to lazy-filled field
	private Object lock = new Object();

	//Indicates whether data was loaded or not
	private volatile boolean loaded = false;

	//Lazy-filled (after loaded flag set) field(s)
    private CffGlyphMap cachedValue;

    public final byte[] getData()
	{
		load();
		return this.data;
	}
    public byte[] data;

    public final byte[] getBytes()
    {
        load();
        return data;
    }

    public final CffGlyphMap getCachedValue()
	{
        ensureLoaded();
        return cachedValue;
    }

    /**
	 * Initializes a new instance of the {@link LazyDataTable} class.
	 *
	 * @param owner  The font table collection that contains table entry.
	 * @param reader The font the table entry belongs to.
	 */
	public LazyDataTable(FontTables owner, TrueTypeFont reader)
	{
		super(owner, reader);
        this.cachedValue = new CffGlyphMap();
    }

	public LazyDataTable(Candidate initOwner, long offset, long length, long expectedChecksum)
    {
        super(initOwner, offset, length, expectedChecksum);
        this.cachedValue = new CffGlyphMap();
    }

    /**
	 * Parses table data from the specified reader.
	 *
	 * @param reader Reader to read table data from.
	 */
   @Override
   public void readPayload(BigEndianReader reader)
	{
		super.readPayload(reader);
	}

    /**
	 * Loads table contents from the specified reader.
	 *
	 * @param reader Reader to read table contents from.
	 */
	@Override
	public void readContents(BigEndianReader reader)
	{
		super.readContents(reader);

		reader.seek(this.getLength() & 0xFFFFFFFFL);
		this.data = reader.readBytes((int)this.getDataOffset());
	}

	/**
	 * Provides access to the contents of the table (data from offset to offset+length).
	 *
	 * @param data    The array to get table contents.
	 * @param offset  The offset to beginning of table.
	 * @param lengths The length of the table content.
	 */
	@Override
	public void readChecksummed(byte[][] data, long[] offset, long[] lengths)
	{
		if (isInMemory())
		{
			MemoryStream2 buffer = new MemoryStream2();
			try
			{
				BinaryWriter2 writer = new BinaryWriter2(buffer,true);
				try
				{
					if (this.data != null)
					{
						writer.writeBytes(this.data);
					}

					readPadded(writer,buffer,data,offset,lengths);
				}
				finally
				{
					if (writer != null)
					{
						writer.dispose();
					}
				}
			}
			finally
			{
				if (buffer != null)
				{
					buffer.dispose();
				}
			}
		}
		else
		{
			super.readChecksummed(data,offset, lengths);
		}
	}

	/**
	 * Ensures data is loaded, so that all state variables are correctly set and any associated
	 * resources have been allocated.
	 */
	private void ensureLoaded()
	{
		if (!this.loaded)
		{
            synchronized (this.lock)
            {
                if (!this.loaded)
                {
                    HintInterpreter hintProc = new HintInterpreter(getBytes() ,getTable());
                    hintProc.execute();
                    this.cachedValue = hintProc.getFunctions();
                    this.loaded = true;
                }
            }
        }
	}
}
