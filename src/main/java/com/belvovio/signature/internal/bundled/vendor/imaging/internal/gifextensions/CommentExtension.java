/*
 * Models a GIF comment extension holding one text string. setComment rejects null or empty text
 * and marks the block dirty only when the text changes; writeTo emits the extension introducer,
 * the comment label, and the text, encoded with the default encoding, as GIF sub-blocks.
 */
package com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions;

import com.belvovio.signature.internal.vendor.bundled.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.bundled.imaging.internal.gif.GifBlockBase;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CommentExtension extends GifBlockBase
{
	/**
	 * As a signed Java byte, -2 is written as 0xFE, the GIF comment extension label.
	 */
	public static final byte COMMENT_LABEL = -2;

	public static final int TEXT_BLOCK_SIZE = 2;

	/**
	 * Starts as a single space, which passes the non-empty rule in setComment.
	 */
	private String comment = " ";

	public CommentExtension()
	{
	}

	public CommentExtension(String comment)
	{
		this.comment = comment;
	}

	public String getComment()
	{
		return this.comment;
	}
	public void setComment(String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		if (value.length() == 0)
		{
			throw new ArgumentOutOfRangeException("value", "Comment should contain at least one symbol.");
		}

		// An equal string is not stored again, so the dirty flag only reflects a real change.
		if (!StringFormatter.equals(value, this.comment))
		{
			this.comment = value;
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


		stream.writeByte(COMMENT_LABEL);

		// The byte count depends on the default encoding, not on the string length, and
		// GifStreamHelper splits it into sub-blocks.
		byte[] buf = Encoding2.getDefault().getBytes(this.comment);
		GifStreamHelper.writeSubBlocks(buf, stream);
	}
}
