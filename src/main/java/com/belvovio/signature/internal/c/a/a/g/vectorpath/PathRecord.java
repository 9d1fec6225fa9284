package com.belvovio.signature.internal.c.a.a.g.vectorpath;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.binary.ByteWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/// <summary>
/// Describes a path.
/// </summary>
public final class PathRecord implements RecordContainer
{

    /**
     * List of path records.
     */
    private ItemList2<PathEntry> items;
    /**
     * Path structure version.
     */
    private int version;
    /**
     * Indicates whether path is closed.
     */
    private boolean closed;
    /**
     * Indicates whether path is stroked.
     */
    private boolean stroked;
    /**
     * Indicates whether path is filled.
     */
    private boolean filled;
    /**
     * Indicates path-dependent trailing byte value.
     */
    private byte trailingByte;

    /**
     * Initializes a new instance of the {@link PathRecord} class.
     * 
     * @param rawValue
     *            The raw value.
     */
    public PathRecord(byte[] rawValue)
    {
        // Layout is version in bytes 0-3, filled at 4, stroked at 5, closed at 6 and the trailing
        // byte at 7, followed by 26-byte entries. Input shorter than 8 bytes throws an index
        // exception.
        this.version = ByteConverter.readInt(rawValue, 0);
        this.filled = ValueConverter.byteToBoolean(rawValue[4]);
        this.stroked = ValueConverter.byteToBoolean(rawValue[5]);
        this.closed = ValueConverter.byteToBoolean(rawValue[6]);
        this.trailingByte = rawValue[7];
        // Bytes past the last whole 26-byte slot are ignored. 62 bytes give (62 - 8) / 26 = 2
        // entries and drop 2 leftover bytes, which matches the padding byteLength adds for an odd
        // count.
        final int itemsCount = (rawValue.length - 8) / 26;
        items = new ItemList2<PathEntry>(itemsCount);
        PathEntryFactory factory = new PathEntryFactory();
        for (int i = 0; i < itemsCount; i++)
        {
            byte[] entryData = new byte[26];
            System.arraycopy(rawValue, 8 + i * 26, entryData, 0, 26);
            // An unknown entry type throws in the factory and aborts the whole parse.
            PathEntry entry = factory.create(entryData);
            items.addItem(entry);
        }
    }

    /**
     * Initializes a new instance of the {@link PathRecord} class.
     */
    public PathRecord()
    {
        // Version, flags and trailing byte stay 0 or false for a new path.
        items = new ItemList2<PathEntry>(0);
    }

    /// <summary>
    /// Gets records collection.
    /// </summary>
    /// <value>The records collection.</value>
    @Override
    public PathEntry[] getRecords()
    {
        return items.toArray(new PathEntry[0]);
    }

    public void setItems(PathEntry[] value)
    {
        // A null value clears the entries instead of throwing.
        if (value != null)
        {
            items = new ItemList2<PathEntry>(SystemArray.fromArray(value));
        }
        else
        {
            items = new ItemList2<PathEntry>(0);
        }
    }

    /**
     * Gets path structure version.
     * 
     * @return The version.
     */
    public int getVersion()
    {
        return this.version;
    }

    /**
     * Sets path structure version.
     * 
     * @param value
     *            The version.
     */
    public void setVersion(int value)
    {
        this.version = value;
    }

    /**
     * Gets a value indicating whether this path is closed.
     * 
     * @return <c>true</c> if closed; otherwise, <c>false</c>.
     */
    public boolean getClosed()
    {
        return this.closed;
    }

    /**
     * Sets a value indicating whether this path is closed.
     * 
     * @param value
     *            The value.
     */
    public void setClosed(boolean value)
    {
        this.closed = value;
    }

    /**
     * Gets a value indicating whether this path is stroked.
     * 
     * @return <c>true</c> if stroked; otherwise, <c>false</c>.
     */
    public boolean getStroked()
    {
        return this.stroked;
    }

    /**
     * Sets a value indicating whether this path is stroked.
     * 
     * @param value
     *            The value.
     */
    public void setStroked(boolean value)
    {
        this.stroked = value;
    }

    /**
     * Gets a value indicating whether this path is filled.
     * 
     * @return <c>true</c> if filled; otherwise, <c>false</c>.
     */
    public boolean getFilled()
    {
        return this.filled;
    }

    /**
     * Sets a value indicating whether this path is filled.
     * 
     * @param value
     *            The value.
     */
    public void setFilled(boolean value)
    {
        this.filled = value;
    }

    /**
     * Gets the path record byte length.
     * 
     * @return The byte length.
     */
    public int byteLength()
    {
        int pathHeaderLength = 8;
        int pathDataLength = items.size() * 26;
        int moduleIndicator = items.size() % 2;
        // An odd count adds 2 bytes so the total stays a multiple of 4. For example, 3 entries
        // give 8 + 78 + 2 = 88.
        return pathHeaderLength + pathDataLength + ((moduleIndicator == 0) ? 0 : 2);
    }

    /**
     * Gets the path record raw value.
     * 
     * @return The raw value.
     */
    public byte[] toBytes()
    {
        // The padding bytes are never written, so they stay 0 from allocation.
        byte[] result = new byte[byteLength()];
        int position;

        // Writing header.
        ByteWriter.instance.writeInt(this.version, result, 0);
        result[4] = ValueConverter.booleanToByte(this.filled);
        result[5] = ValueConverter.booleanToByte(this.stroked);
        result[6] = ValueConverter.booleanToByte(this.closed);
        // The trailing byte read by the constructor is written back unchanged, so a round trip
        // keeps it.
        result[7] = this.trailingByte;
        position = 8;

        // Writing data.
        for (int i = 0; i < items.size(); i++)
        {
            // Each entry must supply at least 26 bytes; only the first 26 are copied.
            System.arraycopy(items.get_Item(i).getData(), 0, result, position, 26);
            position += 26;
        }

        return result;
    }
}
