package com.belvovio.signature.internal.gif.extensions;

import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.gif.FlaggedHandler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;

/** 
 <summary>
 Represents a generic GIF extension block.
 </summary>
*/
public class GenericExtension extends FlaggedHandler
{
	/**
	 * Written as given by handle; no label value is checked or rejected.
	 */
	private byte label;

	private byte [] data;

	/** 
	 Initializes a new instance of the <see cref="GenericExtension"/> class.
	*/
	public GenericExtension()
	{
	}

	/** 
	 Initializes a new instance of the <see cref="GenericExtension"/> class.
	 <param name="label">The extension label.</param>
	 <param name="data">The data.</param>
	*/
	public GenericExtension(byte label, byte [] data)
	{
		this.label = label;
		this.data = data;
	}

	/** 
	 Gets the extension label.
	*/
	public byte getLabel()
	{
		return this.label;
	}

	/** 
	 Sets the extension label.
	*/
	public void setLabel(byte value)
	{
		if (TypeHelper.castToByte(this.label, 6) != TypeHelper.castToByte(value, 6))
		{
			this.label = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the data.
	*/
	public byte [] getData()
	{
		return this.data;
	}

	/** 
	 Sets the data.
	*/
	public void setData(byte [] value)
	{
		// Reference comparison: in-place edits of the current array do not raise the flag.
		if (this.data != value)
		{
			this.data = value;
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
		stream.writeByte(this.label); // extension label

		// With null data a lone terminator still closes the block, so the output is 0x21, label,
		// 0.
		if (this.data != null)
		{
			ImageStreamUtils.writeBlocks(this.data, stream);
		}
		else
		{
			stream.writeByte((byte)0); // terminator
		}
	}

}
