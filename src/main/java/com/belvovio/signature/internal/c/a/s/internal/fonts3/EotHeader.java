/*
 * Parses and holds the header of an Embedded OpenType font file. read consumes fields in file
 * order, checks the 0x504C magic number and the zero padding words, and decodes four
 * length-prefixed names. When the version's low word is 2 it also reads the root string, and when
 * the high word is also 2 it verifies that string's checksum and reads the EUDC fields.
 * isValidEotHeader only peeks at the magic number without building a header, and the array setters
 * enforce fixed lengths.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class EotHeader
{
	private long eotSize;

	// method for field eotSize
	public final void setEotSize(long value)
	{
		eotSize = value;
	}
	private long fontDataSize;

	public final long getFontDataSize()
	{
		return fontDataSize;
	}
	public final void setFontDataSize(long value)
	{
		fontDataSize = value;
	}

	/**
	 * Never reassigned, so it is never null; setVersion writes into this same instance.
	 */
	private FixedPointValue version = new FixedPointValue();

	public final FixedPointValue getVersion()
	{
		return version;
	}
	public final void setVersion(FixedPointValue value)
	{
		value.copyTo(version);
		// copy into the existing value
	}

	private int flags;

	public final int getFlags()
	{
		return flags;
	}
	public final void setFlags(int value)
	{
		flags = value;
	}
	private FontDataBlock panose;

	public final FontDataBlock getPanose()
	{
		return panose;
	}
	public final void setPanose(FontDataBlock value)
	{
		panose = value;
	}

	private int charset;

	public final int getCharset()
	{
		return charset;
	}
	public final void setCharset(int value)
	{
		charset = value;
	}

	private boolean italic;

	// method for field italic
	public final void setItalic(boolean value)
	{
		italic = value;
	}

	private int weight;

	// method for field weight
	public final void setWeight(int value)
	{
		weight = value;
	}

	private int fsType;

	// method for field fsType
	public final void setFsType(int value)
	{
		fsType = value;
	}
	private long [] unicodeRange;

	// method for field unicodeRange
	public final void setUnicodeRange(long [] value)
	{
		// Null and wrong-length arrays are rejected; a valid array is stored by reference.
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		if (value.length != 4)
		{
			throw new ArgumentException("Length of array must be 4");
		}

		unicodeRange = value;
	}
	private long [] codePageRange;

	// method for field codePageRange
	public final void setCodePageRange(long [] value)
	{
		// Same checks as setUnicodeRange, but exactly 2 entries are required.
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		if (value.length != 2)
		{
			throw new ArgumentException("Length of array must be 2");
		}

		codePageRange = value;
	}
	private long checkSumAdjustment;

	// method for field checkSumAdjustment
	public final void setCheckSumAdjustment(long value)
	{
		checkSumAdjustment = value;
	}
	private long [] reserved;

	// method for field reserved
	public final void setReserved(long [] value)
	{
		// Requires exactly 4 entries, like the unicode range.
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		if (value.length != 4)
		{
			throw new ArgumentException("Length of array must be 4");
		}

		reserved = value;
	}
	private String familyName;

	public final String getFamilyName()
	{
		return familyName;
	}
	public final void setFamilyName(String value)
	{
		familyName = value;
	}

	private String styleName;

	// method for field styleName
	public final void setStyleName(String value)
	{
		styleName = value;
	}
	private String versionName;

	// method for field versionName
	public final void setVersionName(String value)
	{
		versionName = value;
	}
	private String fullName;

	// method for field fullName
	public final void setFullName(String value)
	{
		fullName = value;
	}
	private String rootString;

	// method for field rootString
	public final void setRootString(String value)
	{
		rootString = value;
	}
	private long rootStringCheckSum;

	public final long getRootStringCheckSum()
	{
		return rootStringCheckSum;
	}
	public final void setRootStringCheckSum(long value)
	{
		rootStringCheckSum = value;
	}

	private long eudcCodePage;

	// method for field eudcCodePage
	public final void setEudcCodePage(long value)
	{
		eudcCodePage = value;
	}
	private String signature;

	// method for field signature
	public final void setSignature(String value)
	{
		signature = value;
	}
	private int eudcFlags;

	// method for field eudcFlags
	public final void setEudcFlags(int value)
	{
		eudcFlags = value;
	}
	private long eudcFontSize;

	public final long getEudcFontSize()
	{
		return eudcFontSize;
	}
	public final void setEudcFontSize(long value)
	{
		eudcFontSize = value;
	}

	/**
	 * A null reader leaves every field at its default, which is what the no-argument constructor
	 * produces.
	 */
	public EotHeader(BinaryReader reader)
	{
		if (reader != null)
		{
			read(reader);
		}
	}

	public EotHeader()
	{
		this(null);
	}

	public static boolean isValidEotHeader(byte[] fontBytes)
	{
		// 34 bytes precede the magic word (4 + 4 + 4 + 4 + 10 + 1 + 1 + 4 + 2), and the word adds
		// 2 more, so shorter input cannot hold it and returns false.
		if (fontBytes != null && fontBytes.length >= 36)
		{

			MemoryStream2 stream = new MemoryStream2(fontBytes);
			try
			{
				BinaryReader reader = new BinaryReader(stream);
				try
				{
						// skip the fixed fields that precede the magic number
						reader.readUInt32();
						reader.readUInt32();
						reader.readUInt32();
						reader.readUInt32();
						reader.readBytes(10);
						reader.readByte();
						reader.readByte();
						reader.readUInt32();
						reader.readUInt16();
						int magic = reader.readUInt16() & 0xffff;

						// Any other value, or input too short to reach it, means the bytes are not
						// taken as an EOT header.
						return magic == 0x504c;
				}
				finally
				{
					if (reader != null)
					{
						reader.dispose();
					}
				}
			}
			finally
			{
				if (stream != null)
				{
					stream.dispose();
				}
			}
		}

		return false;
	}

	/**
	 * Fields must be read in exactly this order because each call advances the reader; a failed
	 * check throws after the earlier setters have already run, leaving the header partly filled.
	 */
	public final void read(BinaryReader reader)
	{
		if (reader == null)
		{
			throw new ArgumentNullException("reader");
		}

		setEotSize(reader.readUInt32());
		setFontDataSize(reader.readUInt32());
		// The raw 32-bit version becomes a FixedPointValue whose low and high words later decide
		// which optional fields follow.
		setVersion(FixedPointValue.fromLong(reader.readUInt32()).copy());
		setFlags((int)reader.readUInt32());
		setPanose(new FontDataBlock(reader.readBytes(10)));
		setCharset(reader.readByte() & 0xFF);
		// Only a byte of exactly 1 counts as italic; any other value gives false.
		setItalic((reader.readByte() & 0xFF) == 1);
		setWeight((int)reader.readUInt32());
		setFsType((int)(reader.readUInt16() & 0xffff));

		// This is the same magic word at offset 34 that isValidEotHeader checks.
		if ((reader.readUInt16() & 0xffff) != 0x504c)
		{
			throw new InvalidOperationException("Magic number for EOT file is incorrect. Maybe file is corrupted");
		}

		setUnicodeRange(readUInt32Array(reader, 4));
		setCodePageRange(readUInt32Array(reader, 2));
		setCheckSumAdjustment(reader.readUInt32());
		setReserved(readUInt32Array(reader, 4));

		// Each name is preceded by a 16-bit padding word that must be zero; readName then reads a
		// byte length and that many bytes.
		if ((reader.readUInt16() & 0xffff) != 0)
		{
			throw new InvalidOperationException("Padding1 is not zero. Maybe file is corrupted");
		}
		setFamilyName(readName(reader));

		if ((reader.readUInt16() & 0xffff) != 0)
		{
			throw new InvalidOperationException("Padding2 is not zero. Maybe file is corrupted");
		}
		setStyleName(readName(reader));

		if ((reader.readUInt16() & 0xffff) != 0)
		{
			throw new InvalidOperationException("Padding3 is not zero. Maybe file is corrupted");
		}
		setVersionName(readName(reader));

		if ((reader.readUInt16() & 0xffff) != 0)
		{
			throw new InvalidOperationException("Padding4 is not zero. Maybe file is corrupted");
		}
		setFullName(readName(reader));

		// Only a version low word of 2 carries the root string block; other versions stop after
		// the full name.
		if ((getVersion().getLow() & 0xffff) == 0x2)
		{
			if ((reader.readUInt16() & 0xffff) != 0)
			{
				throw new InvalidOperationException("Padding5 is not zero. Maybe file is corrupted");
			}

			final int rootStringLength = reader.readUInt16() & 0xffff;
			final byte[] rootStringBytes = reader.readBytes(rootStringLength);
			setRootString(decodeTrimmed(rootStringBytes));
			// The checksum, EUDC code page, signature and EUDC size are present only when the high
			// word is also 2.
			if ((getVersion().getHigh() & 0xffff) == 0x0002)
			{
				setRootStringCheckSum(reader.readUInt32());
				long computedChecksum = computeChecksum(rootStringBytes);
				// Both values are masked to 32 bits, so only their low 32 bits are compared.
				if ((getRootStringCheckSum() & 0x00000000ffffffffL) != (computedChecksum & 0x00000000ffffffffL))
				{
					throw new InvalidOperationException("RootString checksum is incorrect. Maybe file is corrupted");
				}
				setEudcCodePage(reader.readUInt32());
				if ((reader.readUInt16() & 0xffff) != 0)
				{
					throw new InvalidOperationException("Padding6 is not zero. Maybe file is corrupted");
				}
				setSignature(readName(reader));
				setEudcFlags((int)reader.readUInt32());
				setEudcFontSize(reader.readUInt32());
			}
		}
	}

	/**
	 * Sums the unsigned byte values, wrapping at 32 bits, and XORs the sum with the constant; e.g.
	 * bytes {1, 2} sum to 3, giving 0x50475341, and an empty array gives the constant itself.
	 */
	private static long computeChecksum(byte[] b)
	{
		byte[] bytes = b;
		long constant = 0x50475342;
		long sum = 0L;
		for (int i = 0; i < bytes.length; i++)
		{
			sum = ((sum & 0x00000000ffffffffL) + ((int) (bytes[i] & 0xff))) & 0x00000000ffffffffL;
		}
		sum = ((sum) ^ (constant)) & 0x00000000ffffffffL;
		return sum;
	}

	/**
	 * Removes only one trailing '\0', so a string ending in two NULs keeps one.
	 */
	private static String decodeTrimmed(byte[] b)
	{
		String result = Encoding2.getEncoding().decode(b);
		if (result.length() > 0 && result.charAt(result.length() - 1) == '\0')
		{
			result = StringHelper.substring(result, 0, result.length() - 1);
		}
		return result;
	}

	/**
	 * The 16-bit length prefix counts bytes, not characters.
	 */
	private String readName(BinaryReader reader)
	{
		final int len = reader.readUInt16() & 0xffff;
		final byte[] b = reader.readBytes(len);
		return decodeTrimmed(b);
	}

	/**
	 * Reads length consecutive 32-bit values in order, each widened to long.
	 */
	private static long[] readUInt32Array(BinaryReader reader, int length)
	{
		long[] array = new long[length];
		for (int index = 0; index < array.length; index++)
		{
			array[index] = reader.readUInt32();
		}
		return array;
	}
}
