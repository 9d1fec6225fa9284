package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;

/**
 * Holds the raw data of a resource and writes it back unchanged.
 */
public class RawResourceBlock extends SignatureRecord
{
	/**
	 * headerCode is returned as the signature and headerVersion as the id.
	 */
	private final int headerCode;
	private final int headerVersion;
	/**
	 * The resource data.
	 */
	private byte[] data;

	/**
	 * Initializes a new instance of the RawResourceBlock class.
	 *
	 * @param headerCode    Resource signature.
	 * @param headerVersion Resource id.
	 */
	public RawResourceBlock(int headerCode, int headerVersion)
	{
		this.headerCode = headerCode;
		this.headerVersion = headerVersion;

		// This runs after both fields are set. writeTo later picks the header form from
		// isWideForm.
		this.setWideFromId(headerVersion);
	}

	public byte[] getData()
	{
		return this.data;
	}

	public void setData(byte[] value)
	{
		this.data = value;
	}

	@Override
	public int getSignature()
	{
		return this.headerCode;
	}

	@Override
	public int getId()
	{
		return this.headerVersion;
	}

	@Override
	public int getLength()
	{
		// Null data counts as length 0.
		int dataLength = 0;

		if (this.data != null)
		{
			dataLength += this.data.length;
		}

		return dataLength;
	}

	@Override
	public int getPayloadSize()
	{
		return 0;
	}

	/**
	 * Writes the header and the data to the stream.
	 *
	 * @param stream           The stream.
	 * @param photoshopVersion The file version.
	 */
	@Override
	public void writeTo(ImageStream stream, int photoshopVersion)
	{
		if (this.isWideForm())
		{
			this.writeHeader8(stream, photoshopVersion);
		}
		else
		{
			this.writeEntry(stream);
		}

		stream.write(this.data);
	}

	/**
	 * In wide form the signature depends only on photoshopVersion: "8B64" for 2, "8BIM" otherwise.
	 * headerCode is not used here.
	 */
	private void writeHeader8(ImageStream stream, int photoshopVersion)
	{
		int signature;
		if (photoshopVersion == 2)
		{
			signature = 0x38423634; // "8B64"
		}
		else
		{
			signature = 0x3842494D; // "8BIM"
		}

		this.writeHeader(stream, signature);
	}
}
