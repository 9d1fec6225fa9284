package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.GifBlock;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/// <summary>
/// GIF comment extension block.
/// </summary>
public class CommentExtensionBlock extends GifBlock
{
	/// <summary>
	/// Comment Extension label.
	/// </summary>
	public static final byte commentLabel = (byte) 0xFE;

	/// <summary>
	/// Size of the fixed part of the comment extension block.
	/// </summary>
    public static final int fixedSize = 2;

	/// <summary>
	/// Comment Data. This should be sequences of data sub-blocks.
	/// </summary>
	private String comment = " ";


	/// <summary>
	/// Initializes a new instance of the <see cref="T:CommentExtensionBlock"/> class.
	/// </summary>
	public CommentExtensionBlock()
	{
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="T:CommentExtensionBlock"/> class.
	/// </summary>
	/// <param name="comment">The comment.</param>
	public CommentExtensionBlock(String comment)
	{
		// The constructor does not apply setComment's null and empty checks, and it leaves the
		// modified flag unset.
		this.comment = comment;
	}

	/// <summary>
	/// Gets or sets the comment.
	/// </summary>
	/// <value>
	/// The comment.
	/// </value>
	public String getComment()
	{
		return comment;
	}

	public void setComment(String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		// At least one character is required; the default value is a single space.
		if (value.length() == 0)
		{
			throw new ArgumentOutOfRangeException("value", "Comment should contain at least one symbol.");
		}

		// Setting an equal comment leaves the modified flag unchanged.
		if (!StringUtils.isEqual(value, comment))
		{
			comment = value;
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
		// Unlike the application block, no size byte follows the label; the comment bytes in the
		// default encoding come next.
		stream.writeByte((byte) commentLabel);

		ByteArrayBlock.writeTo(Encoding2.getDefault().getBytes(comment), stream);
	}
}
