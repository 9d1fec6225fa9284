package com.belvovio.signature.internal.gif.extensions;

import com.belvovio.signature.internal.lib.imaging.core.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.lib.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.lib.imaging.core.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.gif.FlaggedHandler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;

/** 
 <summary>
 Represents GIF application extension block.
 </summary>
*/
public class ApplicationExtension extends FlaggedHandler
{
	/** 
	 Length of the extension.
	*/
	public static final int ExtensionLength = 14;
	/** 
	 Application extension label.
	*/
	public static final byte ApplicationLabel = (byte)0xff;
	/** 
	 Block size. Always equals 11. 
	*/
	public static final byte BlockSize = 11;
	/** 
	 Length of the application identifier
	*/
	public static final int IdentifierLength = 8;
	/** 
	 Length of the authentication code.
	*/
	public static final int AuthCodeLength = 3;

	/**
	 * Fixed 3-byte buffer that is never reallocated. The setter overwrites it in place, so handle
	 * always writes exactly AuthCodeLength bytes. Changes made through the array returned by
	 * getAuthCode do not raise the flag.
	 */
	private final byte [] authCode = new byte[3];

	/**
	 * Fixed 8-byte buffer, filled in place by setApplicationIdentifier. Together with the 3-byte
	 * auth code it makes up the 11 bytes that BlockSize announces.
	 */
	private final byte [] applicationIdentifier = new byte[8];

	private byte [] applicationData;

	/** 
	 Initializes a new instance of the <see cref="ApplicationExtension"/> class.
	*/
	public ApplicationExtension()
	{
	}

	/** 
	 Initializes a new instance of the <see cref="ApplicationExtension"/> class.
	 <param name="applicationIdentifier">The application identifier.</param>
	 <param name="authCode">The authentication code.</param>
	 <param name="applicationData">The application data.</param>
	*/
	public ApplicationExtension(String applicationIdentifier, byte [] authCode, byte [] applicationData)
	{
		// Each setter raises the flag, so it is cleared last and a newly built extension starts
		// unflagged.
		this.setApplicationIdentifier(applicationIdentifier);
		this.setAuthCode(authCode);
		this.setApplicationData(applicationData);
		this.setFlag(false);
	}

	/** 
	 Gets the auth code.
	*/
	public byte [] getAuthCode()
	{
		return this.authCode;
	}

	/** 
	 Sets the auth code. Shorter values are padded with zeros.
	*/
	public void setAuthCode(byte [] value)
	{
		if (value == null)
		{
			DotNetArray.array_fill(DotNetArray.wrap(this.authCode), 0, AuthCodeLength);
		}
		else
		{
			// Longer values are cut to the first 3 bytes and shorter ones are padded, so {7}
			// becomes {7, 0, 0}.
			DotNetArray.arrayCopy(value, 0, this.authCode, 0, BitUtils.min(value.length, AuthCodeLength));
			if (value.length < AuthCodeLength)
			{
				DotNetArray.array_fill(DotNetArray.wrap(this.authCode), value.length, AuthCodeLength - value.length);
			}
		}

		this.setFlag(true);
	}

	/** 
	 Gets the application identifier, without the trailing zero padding.
	*/
	public String getApplicationIdentifier()
	{
		return ErrorText.trimEnd(CharsetHolder.getASCII().getString(this.applicationIdentifier, 0, IdentifierLength), new char[]{TypeHelper.castToChar(0, 9)});
	}

	/** 
	 Sets the application identifier. Stored as 8 ASCII bytes; shorter values are padded with zeros.
	*/
	public void setApplicationIdentifier(String value)
	{
		if (value == null)
		{
			DotNetArray.array_fill(DotNetArray.wrap(this.applicationIdentifier), 0, IdentifierLength);
		}
		else
		{
			// Encoded as ASCII and cut to 8 bytes, so "ABCDEFGHIJ" is stored as "ABCDEFGH".
			byte [] encoded = CharsetHolder.getASCII().getBytes(value);
			DotNetArray.arrayCopy(encoded, 0, this.applicationIdentifier, 0, BitUtils.min(encoded.length, IdentifierLength));
			if (encoded.length < IdentifierLength)
			{
				DotNetArray.array_fill(DotNetArray.wrap(this.applicationIdentifier), encoded.length, IdentifierLength - encoded.length);
			}
		}

		this.setFlag(true);
	}

	/** 
	 Gets the application data.
	*/
	public byte [] getApplicationData()
	{
		return this.applicationData;
	}

	/** 
	 Sets the application data.
	*/
	public void setApplicationData(byte [] value)
	{
		// Reference comparison: changing the current array in place, or assigning it again, does
		// not raise the flag.
		if (this.applicationData != value)
		{
			this.applicationData = value;
			this.setFlag(true);
		}
	}

	/** 
	 Writes the extension block to the stream.
	*/
	public void handle(AsyncStream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
	
		stream.writeByte((byte)0x21); // extension introducer
		stream.writeByte(ApplicationLabel); // application extension label
		stream.writeByte(BlockSize); // length of the extension; this value must be 0x0B
		// Order fixed by the block layout: 8 identifier bytes, then 3 auth code bytes, then the
		// data as sub-blocks.
		stream.write(this.applicationIdentifier, 0, IdentifierLength);
		stream.write(this.authCode, 0, AuthCodeLength);
		ImageStreamUtils.writeBlocks(this.applicationData, stream);
	}

}
