/*
 * Reads and writes one blip store entry record: an OfficeArt header, a fixed 36-byte body, then an
 * optional name and an optional embedded BStoreFileBlock. The body holds two type bytes, a 16-byte
 * data block, the counters, and the size and offset. readContent fills the properties in stream
 * order, and writeContent emits them in the same order. writeContent rebuilds the header from
 * createHeader each time, so the stored recordStream is replaced on write. The name is kept
 * without its trailing NUL in memory and gets one back when written.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

public class BlipStoreEntry extends com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor
{
	private int blipType;

	public int getBlipType()
	{
		return this.blipType;
	}

	public void setBlipType(int value)
	{
		this.blipType = value;
	}

	private int btWin32;

	public int getBtWin32()
	{
		return this.btWin32;
	}

	public void setBtWin32(int value)
	{
		this.btWin32 = value;
	}

	private long size;

	public long getSize()
	{
		return this.size;
	}

	public void setSize(long value)
	{
		this.size = value;
	}

	private BStoreFileBlock blip;

	public BStoreFileBlock getBlip()
	{
		return this.blip;
	}

	public void setBlip(BStoreFileBlock value)
	{
		this.blip = value;
	}

	private long offset;

	public long getOffset()
	{
		return this.offset;
	}

	public void setOffset(long value)
	{
		this.offset = value;
	}

	/**
	 * Starts empty rather than null, so writeContent's length check works on a fresh entry; an
	 * empty name writes no name bytes.
	 */
	private String name = "";

	public String getName()
	{
		return this.name;
	}

	public void setName(String value)
	{
		this.name = value;
	}

	private byte[] data;

	public byte[] getData()
	{
		return this.data;
	}

	public void setData(byte[] value)
	{
		this.data = value;
	}

	private OfficeArtRecordHeader recordStream = new OfficeArtRecordHeader();

	public OfficeArtRecordHeader getRecordStream()
	{
		return this.recordStream;
	}

	public void setRecordStream(OfficeArtRecordHeader value)
	{
		this.recordStream = value;
	}

	private long refCount;

	public long getRefCount()
	{
		return this.refCount;
	}

	public void setRefCount(long value)
	{
		this.refCount = value;
	}

	private int usageCount;

	public int getUsageCount()
	{
		return this.usageCount;
	}

	public void setUsageCount(int value)
	{
		this.usageCount = value;
	}

	private byte[] tail = null;

	public byte[] getTail()
	{
		return this.tail;
	}

	public void setTail(byte[] value)
	{
		this.tail = value;
	}

	/**
	 * Builds a matcher with version 2 and record type 61447 that accepts instances 0 to 7, 17 and
	 * 18; writeContent then sets the instance from btWin32.
	 */
	public static OfficeArtRecordHeaderMatcher createHeader()
	{
		OfficeArtRecordHeaderMatcher officeArtRecordHeaderMatcher = new OfficeArtRecordHeaderMatcher();
		officeArtRecordHeaderMatcher.setVersion((short) 2);
		officeArtRecordHeaderMatcher.addInstance((short) 0);
		officeArtRecordHeaderMatcher.addInstance((short) 1);
		officeArtRecordHeaderMatcher.addInstance((short) 2);
		officeArtRecordHeaderMatcher.addInstance((short) 3);
		officeArtRecordHeaderMatcher.addInstance((short) 4);
		officeArtRecordHeaderMatcher.addInstance((short) 5);
		officeArtRecordHeaderMatcher.addInstance((short) 6);
		officeArtRecordHeaderMatcher.addInstance((short) 7);
		officeArtRecordHeaderMatcher.addInstance((short) 17);
		officeArtRecordHeaderMatcher.addInstance((short) 18);
		officeArtRecordHeaderMatcher.setType(61447);
		return officeArtRecordHeaderMatcher;
	}

	@Override
	protected void readContent(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader reader)
	{
		getRecordStream().read(reader);
		setBtWin32(ByteUtils.readByte(reader));
		setBlipType(ByteUtils.readByte(reader));
		// Exactly 16 bytes are read here, and writeContent writes getData() as it is, so a
		// replacement array must be 16 bytes long to keep the layout.
		setData(reader.readBytes(16));
		setUsageCount(ByteUtils.readUInt16(reader));
		setRefCount(ByteUtils.readUInt32(reader));
		setSize(ByteUtils.readUInt32(reader));
		setOffset(ByteUtils.readUInt32(reader));
		// One byte is skipped here and two more after the name length; writeContent writes zeros
		// in both places.
		ByteUtils.readByte(reader);
		short nameLength = ByteUtils.readByte(reader);
		reader.readBytes(2);
		String decodedName = EncodingHelper.getEncoding().decode(reader.readBytes(nameLength));
		// Only one trailing NUL is removed, undoing the terminator writeContent appends; e.g.
		// bytes decoding to "pic\0" give the name "pic".
		if (decodedName.endsWith("\0"))
		{
			decodedName = decodedName.substring(0, decodedName.length() - 1);
		}
		setName(decodedName);
		// The embedded block is read only when BStoreFileBlock.readLength reports that one
		// follows; otherwise blip keeps its previous value.
		if (BStoreFileBlock.readLength(reader))
		{
			setBlip(new BStoreFileBlock());
			getBlip().read(reader);
		}
	}

	@Override
	protected void writeContent(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2 writer)
	{
		short nameSize = 0;
		byte[] nameBytes = null;
		if (getName().length() > 0)
		{
			nameBytes = EncodingHelper.getEncoding().encode(StringHelper.concat(new Object[]{getName(), Character.valueOf('\0')}));

			// The length counts the appended NUL, so a three-character name in a single-byte
			// encoding gives nameSize 4.
			nameSize = (short) nameBytes.length;
		}

		OfficeArtRecordHeaderMatcher matcher = createHeader();
		matcher.setInstance((short) getBtWin32());

		// 36 is the fixed body, 1 + 1 + 16 + 2 + 4 + 4 + 4 + 1 + 1 + 2 bytes; with the 4-byte name
		// above, the header length is 40.
		matcher.setLength(nameSize + 36);

		setRecordStream(matcher.toRecordHeader());
		getRecordStream().write(writer);

		// Casting to byte and masking keeps only the low 8 bits, so a value of 256 is written as
		// 0.
		ByteUtils.writeByte(writer, (short) ((byte) getBtWin32() & 0xFF));
		ByteUtils.writeByte(writer, (short) ((byte) getBlipType() & 0xFF));
		writer.write(getData());
		ByteUtils.writeUInt16(writer, getUsageCount());
		ByteUtils.writeUInt32(writer, getRefCount());
		ByteUtils.writeUInt32(writer, getSize());
		ByteUtils.writeUInt32(writer, getOffset());
		writer.write((byte) 0);
		ByteUtils.writeByte(writer, nameSize);
		writer.write(new byte[2]);

		if (nameSize > 0 && nameBytes != null)
		{
			writer.write(nameBytes);
		}
		if (getBlip() != null)
		{
			getBlip().write(writer);
		}
	}
}
