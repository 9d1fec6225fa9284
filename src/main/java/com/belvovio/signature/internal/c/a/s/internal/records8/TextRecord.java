/*
 * Serializes and parses a device-context record that holds two strings and a flag word. Each
 * setter stores its string and sets or clears one flag bit to mark whether the string is empty;
 * the two fields start as the system's machine and platform names. toBytes writes a 32-byte header
 * with the flags, sizes and offsets, then the title at byte 32 and the description right after it,
 * and parseFromBytes reads the same layout back.
 */
package com.belvovio.signature.internal.c.a.s.internal.records8;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;

public class TextRecord extends DeviceContext
{
	/**
	 * Set by setTitle; it is written after the title and read from the offset stored in bytes
	 * 20-21.
	 */
	private String description = SystemInfo.getMachineName();
	/**
	 * Set by setDescription; it is always serialized at byte 32.
	 */
	private String title;
	
	public TextRecord()
	{
		super(1);

		this.title = SystemInfo.getPlatformName();

		setFlags(0x0000b207);
	}
	// Flag 0x1000 marks that a description is present
	public void setTitle(String value)
	{
		// A null value counts as empty, so it clears the 0x1000 bit.
		value = value == null ? "" : value;
		if ("".equals(value))
			setFlags((getFlags() & (~0x1000)));
		else
			setFlags((getFlags() | 0x1000));

		// The value goes into description, the string placed after the title in toBytes.
		description = value;
	}
	// Flag 0x2000 marks that a title is present
	public void setDescription(String value)
	{
		value = value == null ? "" : value;
		if ("".equals(value))
			setFlags((getFlags() & (~0x2000)));
		else
			setFlags((getFlags() | 0x2000));

		// The value goes into title, the string at the fixed offset 32.
		title = value;
	}
    @Override
    protected void parseFromBytes(byte[] data) {
        super.parseFromBytes(data);
        // Flags are read as a uint32 at 12, the description size at 16 and its offset at 20, and
        // the title size at 24; the title is always read from offset 32.
        setFlags(TypeHelper.toInt(Long.valueOf(ByteConverter.readUInt32(data, 12)), 10));
        int strSize = TypeHelper.toInt(Integer.valueOf(ByteConverter.readUInt16(data, 16)), 8);
        int strOffset = TypeHelper.toInt(Integer.valueOf(ByteConverter.readUInt16(data, 20)), 8);
        description = Encoding2.getInstance().getString(data, strOffset, strSize);
        strSize = TypeHelper.toInt(Integer.valueOf(ByteConverter.readUInt16(data, 24)), 8);
        title = Encoding2.getInstance().getString(data, 32, strSize);
    }

    @Override
    public byte[] toBytes() {
        short strSize1 = TypeHelper.toShort(Integer.valueOf(description.length()), 9);
        short strSize2 = TypeHelper.toShort(Integer.valueOf(title.length()), 9);
        // For title "AB" and description "XYZ", the buffer is 37 bytes, with the title at 32-33
        // and the description at 34-36.
        byte[] data = prepareBuffer(32 + strSize1 + strSize2);
        // Flags go into bytes 12-15 low byte first, so 0x0000b207 is written as 07, b2, 00, 00.
        data[12] = (byte) getFlags();
        data[13] = TypeHelper.toByte(Long.valueOf(TypeHelper.toLong(Long.valueOf(TypeHelper.toLong(Long.valueOf(getFlags()), 10) >> 8), 10)), 10);
        data[14] = TypeHelper.toByte(Long.valueOf(TypeHelper.toLong(Long.valueOf(TypeHelper.toLong(Long.valueOf(getFlags()), 10) >> 16), 10)), 10);
        data[15] = TypeHelper.toByte(Long.valueOf(TypeHelper.toLong(Long.valueOf(TypeHelper.toLong(Long.valueOf(getFlags()), 10) >> 24), 10)), 10);
        // The description comes after the title, so its offset is 32 plus the title size, which is
        // 34 in the example.
        short strOffset2 = TypeHelper.toShort(Integer.valueOf(32 + strSize2), 9);
        data[16] = TypeHelper.toByte(Short.valueOf(strSize1), 7);
        data[17] = TypeHelper.toByte(Integer.valueOf(strSize1 >> 8), 9);
        // Each size is written twice, at 16-19 for the description and at 24-27 for the title;
        // parseFromBytes reads only the first copy.
        data[18] = data[16];
        data[19] = data[17];
        data[20] = TypeHelper.toByte(Short.valueOf(strOffset2), 7);
        data[21] = TypeHelper.toByte(Integer.valueOf(strOffset2 >> 8), 9);
        data[24] = TypeHelper.toByte(Short.valueOf(strSize2), 7);
        data[25] = TypeHelper.toByte(Integer.valueOf(strSize2 >> 8), 9);
        data[26] = data[24];
        data[27] = data[25];
        // Bytes 28-29 hold the title's offset, which is always 32.
        data[28] = 32;
        data[29] = 0;
        // Each string has its case changed for the default culture and is encoded just before
        // copying; the stored fields themselves are left unchanged.
        byte[] str2 = Encoding2.getInstance().getBytes(StringHelper.changeCase(title, CultureInfo2.getDefault()));
        BlockCopy.copyBytes(str2, 0, data, 32, str2.length);
        str2 = Encoding2.getInstance().getBytes(StringHelper.changeCase(description, CultureInfo2.getDefault()));
        BlockCopy.copyBytes(str2, 0, data, strOffset2, str2.length);
        return data;
    }

}
