/*
 * Models a GIF application extension block as a fixed 8-byte identifier, a fixed 3-byte
 * authentication code and a free-length payload. The setters copy or store values and mark the
 * block dirty through the GifBlockBase dirty flag. writeTo serializes the block: the extension
 * introducer and label, the fixed header, then the payload as GIF sub-blocks through
 * GifStreamHelper.
 */
package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions;

import com.belvovio.signature.internal.vendor.bundled.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.gif.GifBlockBase;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Arrays;

public class ApplicationExtension extends GifBlockBase
{
	/**
	 * As a signed Java byte, -1 is written as 0xFF, the GIF application extension label.
	 */
	public static final byte APPLICATION_LABEL = -1;



	/**
	 * Derived as 1 introducer + 1 label + 1 block-size byte + 8 identifier bytes + 3 auth bytes =
	 * 14, the bytes writeTo emits before the payload sub-blocks.
	 */
	public static final int APPLICATION_HEADER_SIZE = 14;

	/**
	 * Equals IDENTIFIER_LENGTH + AUTH_CODE_LENGTH (8 + 3), the length of the fixed part that
	 * follows it in the stream.
	 */
	public static final byte BLOCK_SIZE_MARKER = 11;
	public static final int IDENTIFIER_LENGTH = 8;
	public static final int AUTH_CODE_LENGTH = 3;

	private final byte[] authCode = new byte[AUTH_CODE_LENGTH];
	private final byte[] identifier = new byte[IDENTIFIER_LENGTH];
	private byte[] data;

	public ApplicationExtension()
	{
	}

	public ApplicationExtension(String identifier, byte[] authCode, byte[] data)
	{
		this.setIdentifier(identifier);
		this.setAuthCode(authCode);
		this.setData(data);

		// Each setter above marks the block dirty, so the flag is reset here and a freshly built
		// block starts clean.
		this.setDirty(false);
	}

	public byte[] getAuthCode()
	{
		return this.authCode;
	}
	/**
	 * Stores a fixed-size copy: null zeroes all 3 bytes, a longer array is cut to its first 3
	 * bytes, and a shorter one is zero-padded, e.g. {7, 9} becomes {7, 9, 0}.
	 */
	public void setAuthCode(byte[] value)
	{
		if (value == null)
		{
			Arrays.fill(this.authCode, (byte)0);
		}
		else
		{
			System.arraycopy(value, 0, this.authCode, 0, MathUtils.min(value.length, AUTH_CODE_LENGTH));
			if (value.length < AUTH_CODE_LENGTH)
			{
				Arrays.fill(this.authCode, value.length, AUTH_CODE_LENGTH, (byte)0);
			}
		}

		this.setDirty(true);
	}

	public String getIdentifier()
	{
		// Decodes all 8 stored bytes with the default encoding and strips trailing NUL characters,
		// so padding added by setIdentifier is not returned.
		return StringFormatter.trimEnd(Encoding2.getDefault().getString(this.identifier, 0, IDENTIFIER_LENGTH), new char[]{'\0'});
	}
	public void setIdentifier(String value)
	{
		if (value == null)
		{
			BaseArray.setValueTwo(BaseArray.wrapArray(this.identifier), 0, IDENTIFIER_LENGTH);
		}
		else
		{
			// Truncation and padding count encoded bytes, not characters, so the stored identifier
			// is always exactly 8 bytes.
			byte[] bytes = Encoding2.getDefault().getBytes(value);
			System.arraycopy(bytes, 0, this.identifier, 0, MathUtils.min(bytes.length, IDENTIFIER_LENGTH));
			if (bytes.length < IDENTIFIER_LENGTH)
			{
				BaseArray.setValueTwo(BaseArray.wrapArray(this.identifier), bytes.length, IDENTIFIER_LENGTH - bytes.length);
			}
		}

		this.setDirty(true);
	}

	public byte[] getData()
	{
		return this.data;
	}
	public void setData(byte[] value)
	{
		// Compares by reference and keeps the caller's array as it is, so assigning the same array
		// again leaves the dirty flag unchanged.
		if (this.data != value)
		{
			this.data = value;
			this.setDirty(true);
		}
	}

	@Override
	public void writeTo(Stream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		// extension introducer '!'
		stream.writeByte((byte)33);
		stream.writeByte(APPLICATION_LABEL);

		stream.writeByte(BLOCK_SIZE_MARKER);

		stream.write(this.identifier, 0, IDENTIFIER_LENGTH);
		stream.write(this.authCode, 0, AUTH_CODE_LENGTH);

		// The payload goes out as length-prefixed sub-blocks after the fixed 11-byte part
		// announced by BLOCK_SIZE_MARKER.
		GifStreamHelper.writeSubBlocks(data, stream);
	}
}
