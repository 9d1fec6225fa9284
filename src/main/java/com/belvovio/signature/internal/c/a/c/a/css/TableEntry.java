package com.belvovio.signature.internal.c.a.c.a.css;

public class TableEntry implements Comparable
{
	/**
	 * Tag used to identify the table.
	 */
	public final String tag;

	private int id;

	private int size;

	/**
	 * The checksum for this table.
	 */
	private int checksum;

	/**
	 * Creates a new TableEntry from the given reader.
	 *
	 * @param data the reader to read the table entry data from
	 * @throws Exception when reading fails.
	 */
	public TableEntry(GlyphReader data) throws Exception
	{
		// The tag is always 4 bytes. write emits one byte per character, so the tag should stay
		// one byte per char.
		tag = new String(data.readBytes(4));
		id = data.readInt32();
		size = data.readInt32();
		checksum = data.readInt32();
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * @return the checksum for this table.
	 */
	public int getChecksum()
	{
		return checksum;
	}

	/**
	 * @param checksum the checksum for this table.
	 */
	public void setChecksum(int checksum)
	{
		this.checksum = checksum;
	}

	/**
	 * @param out the writer to write the table entry data to.
	 * @throws Exception when writing fails.
	 */
	public void write(ByteWriter out) throws Exception
	{
		for (int i = 0; i < tag.length(); i++)
		{
			out.writeByte((byte) tag.charAt(i));
		}
		out.writeInt32(id);
		out.writeInt32(size);
		out.writeInt32(checksum);
	}

	/**
	 * Computes the checksum over the given array data as a sum of big-endian 32-bit words.
	 *
	 * @param data the data to check
	 * @param offset the index of the first byte
	 * @param length the number of bytes
	 * @return the checksum for the given data
	 */
	public static int computeChecksum(byte[] data, int offset, int length)
	{

		int sum = 0;

		int nLongs = length / 4;
		int b1;
		int b2;
		int b3;
		int b4;

		int idx = offset;
		int end = offset + length;

		for (int i = 0; i < nLongs; i++)
		{
			b1 = (data[idx++] & 0xff) << 24;
			b2 = (data[idx++] & 0xff) << 16;
			b3 = (data[idx++] & 0xff) << 8;
			b4 = (data[idx++] & 0xff);
			int l = b4 | b3 | b2 | b1;
			sum += l;
		}

		// remaining bytes are padded with zeros to a full word
		int remainder = 0;
		// At most three bytes can remain here. When length is a multiple of 4, all three are 0 and
		// nothing is added.
		b1 = (idx < end) ? data[idx++] & 0xff : 0;
		b2 = (idx < end) ? data[idx++] & 0xff : 0;
		b3 = (idx < end) ? data[idx++] & 0xff : 0;
		b4 = 0;

		remainder = b4 | b3 << 8 | b2 << 16 | b1 << 24;
		sum += remainder;

		return sum;
	}

	/**
	 * Compares this TableEntry with the specified object by tag.
	 */
	@Override
	public int compareTo(Object t)
	{
		// Throws ClassCastException when t is not a TableEntry.
		final TableEntry other = (TableEntry) t;
		return tag.compareTo(other.tag);
	}
}
