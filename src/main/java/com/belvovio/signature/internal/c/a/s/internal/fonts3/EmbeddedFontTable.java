package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class EmbeddedFontTable extends FontTableEntry
{
	//Lazy-filled field(s)
	private TableRecord2 stream;

	public final TableRecord2 getStream()
	{
		load();
		return this.stream;
	}

	/**
	 * Initializes a new instance of the {@link EmbeddedFontTable} class.
	 */
    public EmbeddedFontTable(Candidate owner, long offset, long length, long expectedChecksum)
	{
		super(owner, offset, length, expectedChecksum);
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

        //Set substream start.
        this.stream = (TableRecord2)getTable().create().getValue();
        this.stream.setOffset(this.getLength() & 0xFFFFFFFFL);
    }
}
