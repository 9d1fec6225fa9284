package com.belvovio.signature.internal.gif.extensions;

import com.belvovio.signature.internal.lib.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.lib.imaging.core.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.gif.FlaggedHandler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;

/** 
 <summary>
 Represents GIF comment extension block.
 </summary>
*/
public class CommentExtension extends FlaggedHandler
{
	/** 
	 Label of the extension.
	*/
	public static final byte CommentLabel = (byte)0xfe;
	/** 
	 Minimum length of the extension.
	*/
	public static final int MinimumLength = 2;
	/**
	 * Defaults to a single space so a fresh instance satisfies the one-symbol rule. The string
	 * constructor skips that check.
	 */
	private String comment = " ";

	/** 
	 Initializes a new instance of the <see cref="CommentExtension"/> class.
	*/
	public CommentExtension()
	{
	}

	/** 
	 Initializes a new instance of the <see cref="CommentExtension"/> class.
	 <param name="comment">The comment.</param>
	*/
	public CommentExtension(String comment)
	{
		this.comment = comment;
	}

	/** 
	 Gets the comment. Must contain at least one symbol.
	*/
	public String getComment()
	{
		return this.comment;
	}

	/** 
	 Sets the comment. Must contain at least one symbol.
	 <exception cref="System.ArgumentOutOfRangeException">value - Comment should contain at least one symbol.</exception>
	*/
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

		// Compares content, not references, so an equal string in a new instance does not raise
		// the flag.
		if (!ErrorText.isEqual(value, this.comment))
		{
			this.comment = value;
			setFlag(true);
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
		stream.writeByte(CommentLabel); // comment label	
		// No block size byte follows the label. The ASCII-encoded comment goes straight into
		// sub-blocks.
		ImageStreamUtils.writeBlocks(CharsetHolder.getASCII().getBytes(this.comment), stream);
	}

}
