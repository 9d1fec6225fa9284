package com.belvovio.signature.internal.gif.extensions;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.gif.FlaggedHandler;
import com.belvovio.signature.internal.gif.ImageStreamUtils;

/** 
 <summary>
 Represents GIF plain text extension block.
 </summary>
*/
public class PlainTextExtension extends FlaggedHandler
{
	/** 
	 Label of the extension.
	*/
	public static final byte PlainTextLabel = (byte)0x1;
	/** 
	 Block size. Always equals 12.
	*/
	public static final byte BlockSize = (byte)12;
	/** 
	 The header length
	*/
	public static final byte HeaderLength = (byte)(TypeHelper.castToByte((byte)12, 6) + 3);

	private int left;

	private int top;

	private int width;

	private int height;

	private byte cellWidth;

	private byte cellHeight;

	private byte foregroundColorIndex;

	private byte backgroundColorIndex;

	/**
	 * Defaults to one space so that a fresh instance meets the at-least-one-byte rule enforced by
	 * setText.
	 */
	private byte [] text = new byte[]{(byte)' '};

	/** 
	 Initializes a new instance of the <see cref="PlainTextExtension"/> class.
	*/
	public PlainTextExtension()
	{
	}

	/** 
	 Initializes a new instance of the <see cref="PlainTextExtension"/> class.
	 <param name="left">The left.</param>
	 <param name="top">The top.</param>
	 <param name="width">The width.</param>
	 <param name="height">The height.</param>
	 <param name="cellWidth">Width of the cell.</param>
	 <param name="cellHeight">Height of the cell.</param>
	 <param name="foregroundColorIndex">Index of the foreground color.</param>
	 <param name="backgroundColorIndex">Index of the background color.</param>
	 <param name="text">The text.</param>
	*/
	public PlainTextExtension(int left, int top, int width, int height, byte cellWidth, byte cellHeight, byte foregroundColorIndex, byte backgroundColorIndex, byte [] text)
	{
		// Unlike setText, this constructor does not check text for null or empty, and it does not
		// raise the flag.
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.foregroundColorIndex = foregroundColorIndex;
		this.backgroundColorIndex = backgroundColorIndex;
		this.text = text;
	}

	/** 
	 Gets the foreground color index.
	*/
	public byte getForegroundColorIndex()
	{
		return this.foregroundColorIndex;
	}

	/** 
	 Sets the foreground color index.
	 <value> The foreground color.</value>
	*/
	public void setForegroundColorIndex(byte value)
	{
		if (TypeHelper.castToByte(this.foregroundColorIndex, 6) != TypeHelper.castToByte(value, 6))
		{
			this.foregroundColorIndex = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the background color index.
	 <value>The background color.</value>
	*/
	public byte getBackgroundColorIndex()
	{
		return this.backgroundColorIndex;
	}

	/** 
	 Sets the background color index.
	 <value>The background color.</value>
	*/
	public void setBackgroundColorIndex(byte value)
	{
		if (TypeHelper.castToByte(this.backgroundColorIndex, 6) != TypeHelper.castToByte(value, 6))
		{
			this.backgroundColorIndex = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the width of the cell.
	*/
	public byte getCellWidth()
	{
		return this.cellWidth;
	}

	/** 
	 Sets the width of the cell.
	*/
	public void setCellWidth(byte value)
	{
		if (TypeHelper.castToByte(this.cellWidth, 6) != TypeHelper.castToByte(value, 6))
		{
			this.cellWidth = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the height of the cell.
	*/
	public byte getCellHeight()
	{
		return this.cellHeight;
	}

	/** 
	 Sets the height of the cell.
	*/
	public void setCellHeight(byte value)
	{
		if (TypeHelper.castToByte(this.cellHeight, 6) != TypeHelper.castToByte(value, 6))
		{
			this.cellHeight = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the text grid left position.
	*/
	public int getLeft()
	{
		return this.left;
	}

	public void setLeft(int value)
	{
		// Flags only on change. The same rule applies to top, width and height.
		if (TypeHelper.castToInt(this.left, 8) != TypeHelper.castToInt(value, 8))
		{
			this.left = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the text grid top position.
	*/
	public int getTop()
	{
		return this.top;
	}

	public void setTop(int value)
	{
		if (TypeHelper.castToInt(this.top, 8) != TypeHelper.castToInt(value, 8))
		{
			this.top = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the text grid width.
	*/
	public int getWidth()
	{
		return this.width;
	}

	public void setWidth(int value)
	{
		if (TypeHelper.castToInt(this.width, 8) != TypeHelper.castToInt(value, 8))
		{
			this.width = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the text grid height.
	*/
	public int getHeight()
	{
		return this.height;
	}

	public void setHeight(int value)
	{
		if (TypeHelper.castToInt(this.height, 8) != TypeHelper.castToInt(value, 8))
		{
			this.height = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the text.
	*/
	public byte [] getText()
	{
		return this.text;
	}

	public void setText(byte [] value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		// An empty array is rejected before the reference check, so the current text is never
		// replaced by an empty one.
		if (value.length < 1)
		{
			throw new ArgumentOutOfRangeException("value", "At least 1 data byte is required.");
		}

		// Reference comparison: editing the current array in place does not raise the flag.
		if (value != this.text)
		{
			this.text = value;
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
		stream.writeByte(PlainTextLabel); // plain text extension label
		stream.writeByte(BlockSize); // length of the extension

		byte [] bytes = new byte[2];
		// Four 2-byte grid values (8 bytes) plus the four single bytes below make up the 12 bytes
		// that BlockSize announces. The order must match the block layout.
		bytes = BinaryConverter.getBytesUInt16(this.left);
		stream.write(bytes, 0, 2);
		bytes = BinaryConverter.getBytesUInt16(this.top);
		stream.write(bytes, 0, 2);
		bytes = BinaryConverter.getBytesUInt16(this.width);
		stream.write(bytes, 0, 2);
		bytes = BinaryConverter.getBytesUInt16(this.height);
		stream.write(bytes, 0, 2);
		stream.writeByte(this.cellWidth);
		stream.writeByte(this.cellHeight);
		stream.writeByte(this.foregroundColorIndex);
		stream.writeByte(this.backgroundColorIndex);
		// The text follows the fixed header as sub-blocks written by writeBlocks.
		ImageStreamUtils.writeBlocks(this.text, stream);
	}

}
