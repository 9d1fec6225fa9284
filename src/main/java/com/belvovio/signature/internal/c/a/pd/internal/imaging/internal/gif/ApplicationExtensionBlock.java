package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.GifBlock;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

import java.util.Arrays;

/// <summary>
/// GIF application extension block.
/// </summary>
public class ApplicationExtensionBlock extends GifBlock
{
	public static final int blockTypeCode = 0x0E;

	/// <summary>
	/// Application extension label.
	/// </summary>
	public static final byte applicationLabel = (byte) 0xFF;

	/// <summary>
	/// Size of the fixed part of the application extension block.
	/// </summary>
	public static final byte blockSize = (byte) 0x0B;

	/// <summary>
	/// Application Identifier length.
	/// </summary>
	public static final int applicationIdLength = 8;

	/// <summary>
	/// Application Authentication Code length.
	/// </summary>
	public static final int authCodeLength = 3;

	/// <summary>
	/// [Private storage] Application Authentication Code.
	/// </summary>
	private final byte[] authCode = new byte[authCodeLength];

	/// <summary>
	/// [Private storage] Application Identifier.
	/// </summary>
	private final byte[] applicationId = new byte[applicationIdLength];

	/// <summary>
	/// [Private storage] Application Data.
	/// </summary>
	private byte[] data;


	/// <summary>
	/// Initializes a new instance of the <see cref="T:ApplicationExtensionBlock"/> class.
	/// </summary>
	public ApplicationExtensionBlock()
	{
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="T:ApplicationExtensionBlock"/> class.
	/// </summary>
	/// <param name="appId">Application Identifier.</param>
	/// <param name="code">Application Authentication Code.</param>
	/// <param name="blockData">Application Data. This should be sequences of data sub-blocks.</param>
	public ApplicationExtensionBlock(String appId, byte[] code, byte[] blockData)
	{
		// Each setter marks the block modified, so the flag is cleared last to leave a newly built
		// block unmodified.
		setApplicationId(appId);
		setAuthCode(code);
		setData(blockData);
		setModified(false);
	}

	/// <summary>
	/// Gets or sets the Application Authentication Code (3 characters).
	/// </summary>
	/// <value>
	/// The Authentication Code.
	/// </value>
	public byte[] getAuthCode()
	{
		// This returns the internal array, so writing into it changes the block without setting
		// the modified flag.
		return authCode;
	}

	public void setAuthCode(byte[] value)
	{
		// The stored code is always exactly 3 bytes. Longer input is truncated, shorter input is
		// zero-padded, and null zeroes all three bytes.
		if (value == null)
		{
			Arrays.fill(authCode, (byte) 0);
		}
		else
		{
			// For example, {1, 2} is stored as {1, 2, 0}.
			System.arraycopy(value, 0, authCode, 0, MathUtils.min(value.length, authCodeLength));
			if (value.length < authCodeLength)
			{
				Arrays.fill(authCode, value.length, authCodeLength, (byte) 0);
			}
		}

		setModified(true);
	}

	/// <summary>
	/// Gets or sets the Application Identifier (8 characters).
	/// </summary>
	/// <value>
	/// The Application Identifier.
	/// </value>
	public String getApplicationId()
	{
		// Trailing NUL padding is trimmed, so a short identifier reads back without its padding
		// bytes.
		return StringUtils.trimEnd(Encoding2.getDefault().getString(applicationId, 0, applicationIdLength), new char[] { '\0' });
	}

	public void setApplicationId(String value)
	{
		if (value == null)
		{
			ArrayUtils.fill(ArrayUtils.asArray(applicationId), 0, applicationIdLength);
		}
		else
		{
			// Bytes beyond 8 in the default encoding are dropped.
			byte[] bytes = Encoding2.getDefault().getBytes(value);
			System.arraycopy(bytes, 0, applicationId, 0, MathUtils.min(bytes.length, applicationIdLength));
			if (bytes.length < applicationIdLength)
			{
				ArrayUtils.fill(ArrayUtils.asArray(applicationId), bytes.length, applicationIdLength - bytes.length);
			}
		}

		// The block is marked modified even when the new value equals the old one.
		setModified(true);
	}

	/// <summary>
	/// Gets or sets the application data.
	/// </summary>
	/// <value>
	/// The application data.
	/// </value>
	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] newData)
	{
		// Only references are compared, so passing the same array back after editing it does not
		// mark the block modified.
		if (data != newData)
		{
			data = newData;
			setModified(true);
		}
	}

	/// <summary>
	/// Writes to the specified stream.
	/// </summary>
	/// <param name="stream">The stream to write.</param>
	@Override
	public void writeTo(BaseStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}

		// extension introducer
		stream.writeByte((byte) 0x21);
		// The fixed part is written in this order: label, block size, then 8 identifier bytes and
		// 3 code bytes, which makes the 11 bytes that blockSize (0x0B) declares.
		stream.writeByte((byte) applicationLabel);
		stream.writeByte((byte) blockSize);

		stream.write(applicationId, 0, applicationIdLength);
		stream.write(authCode, 0, authCodeLength);

		// The application data follows the fixed 11 bytes.
		ByteArrayBlock.writeTo(data, stream);
	}
}
