/*
 * Wraps XMP metadata as a record with type code 1060 whose body is the serialized metadata encoded
 * as UTF-8. setCaption measures that length once so getDataSize can answer without serializing
 * again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.CodePageEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.xmp.XmpMetadata;

public final class CaptionResource extends BaseRecord {

	public CaptionResource()
	{
		this.setFlags((short)1060);
	}

	private XmpMetadata caption;
	private int captionLength;

	public XmpMetadata getCaption() {
		return this.caption;
	}

	/**
	 * A null caption leaves the length at 0, and writeBody then writes nothing. If the metadata
	 * object changes after this call, call this again so the stored length still matches the bytes
	 * writeBody serializes.
	 */
	public void setCaption(XmpMetadata value)
	{
		this.caption = value;

		this.captionLength = 0;

		if (this.caption != null)
		{
			String xmp = this.caption.serialize();
			this.captionLength = CodePageEncoding.forName("utf-8").encode(xmp).length;
		}
	}

	@Override
	public int getDataSize()
	{
		return this.captionLength;
	}

	@Override
	public int getBodyLength()
	{
		return 4;
	}

	@Override
	protected void writeBody(DataWriter writer)
	{
		if (this.caption != null)
		{
			String xmp = this.caption.serialize();
			writer.write(CodePageEncoding.forName("utf-8").encode(xmp));
		}
	}
}
