package com.belvovio.signature.internal.gif.extensions;

import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.imaging.core.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.gif.FlaggedHandler;

/** 
 <summary>
 Represents GIF graphic control extension block.
 </summary>
*/
public class GraphicControlExtension extends FlaggedHandler
{
	/** 
	 Length of the extension.
	*/
	public static final int DataLength = 8;
	/** 
	 Label of the extension
	*/
	public static final byte GraphicControlLabel = (byte)0xf9;
	/** 
	 Block size, equals 4.
	*/
	public static final byte BlockSize = 4;

	/**
	 * Held as an int but written as two bytes by handle.
	 */
	private int delayTime;

	private byte packedFields;

	private byte transparentColorIndex;

	/** 
	 Initializes a new instance of the <see cref="GraphicControlExtension"/> class.
	*/
	public GraphicControlExtension()
	{
	}

	/** 
	 Initializes a new instance of the <see cref="GraphicControlExtension"/> class.
	 <param name="packedFields">The packed fields.</param>
	 <param name="delayTime">The delay time.</param>
	 <param name="transparentColorIndex">Index of the transparent color.</param>
	*/
	public GraphicControlExtension(byte packedFields, int delayTime, byte transparentColorIndex)
	{
		// Constructors assign fields directly and do not raise the flag.
		this.packedFields = packedFields;
		this.delayTime = delayTime;
		this.transparentColorIndex = transparentColorIndex;
	}

	/** 
	 Initializes a new instance of the <see cref="GraphicControlExtension"/> class.
	 <param name="delayTime">The delay time.</param>
	 <param name="hasTransparentColor">if set to <c>true</c> [has transparent color].</param>
	 <param name="transparentColorIndex">Index of the transparent color.</param>
	 <param name="userInput">if set to <c>true</c> [user input].</param>
	 <param name="disposalMethod">The disposal method.</param>
	*/
	public GraphicControlExtension(int delayTime, boolean hasTransparentColor, byte transparentColorIndex, boolean userInput, int disposalMethod)
	{
		this.packedFields = GraphicControlExtension.packFields(hasTransparentColor, userInput, disposalMethod);
		this.delayTime = delayTime;
		this.transparentColorIndex = transparentColorIndex;
	}

	/** 
	 Gets the delay time.
	*/
	public int getDelayTime()
	{
		return this.delayTime;
	}

	public void setDelayTime(int value)
	{
		// The flag is raised only when the value actually changes. The same rule applies to the
		// other setters in this class.
		if (TypeHelper.castToInt(this.delayTime, 8) != TypeHelper.castToInt(value, 8))
		{
			this.delayTime = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the packed fields.
	*/
	public byte getPackedFields()
	{
		return this.packedFields;
	}

	/** 
	 Sets the packed fields.
	*/
	public void setPackedFields(byte value)
	{
		if (TypeHelper.castToByte(this.packedFields, 6) != TypeHelper.castToByte(value, 6))
		{
			this.packedFields = value;
			this.setFlag(true);
		}
	}

	/** 
	 Index of the transparent color.
	*/
	public byte getTransparentColorIndex()
	{
		return this.transparentColorIndex;
	}

	/** 
	 Sets the transparent color index.
	*/
	public void setTransparentColorIndex(byte value)
	{
		if (TypeHelper.castToByte(value, 6) != TypeHelper.castToByte(this.transparentColorIndex, 6))
		{
			this.transparentColorIndex = value;
			this.setFlag(true);
		}
	}

	/** 
	 Gets the disposal method.
	 <value>Value must be between 0 and 7.</value>
	*/
	public int getDisposalMethod()
	{
		// Disposal method sits in bits 2-4 (mask 0x1c). For example, packed 0x09 gives (0x09 &
		// 0x1c) >> 2 = 2.
		byte result = TypeHelper.castToByte(this.packedFields, 6);
		result &= 0x1c;
		return (result >> 2);
	}

	/** 
	 Sets the disposal method.
	 <exception cref="System.ArgumentOutOfRangeException">value - The value must be between 0 and 7</exception>
	*/
	public void setDisposalMethod(int value)
	{
		byte val = (byte)value;
		if (TypeHelper.castToByte(val, 6) > 7)
		{
			throw new ArgumentOutOfRangeException("value", "The value must be between 0 and 7");
		}

		// 0xe3 (1110 0011) clears bits 2-4 and keeps the flags and reserved bits. The comparison
		// below is made against the previous value, not this cleared byte.
		byte cleared = (byte)(TypeHelper.castToByte(this.packedFields, 6) & 0xe3);
		// Shifts the method into bits 2-4, so method 2 contributes 0x08.
		byte newValue = (byte)(TypeHelper.castToByte(cleared, 6) | ((byte)(TypeHelper.castToByte(TypeHelper.castToByteObject((int)(TypeHelper.castToByte(val, 6) << 2), 9), 6))));
		if (TypeHelper.castToByte(this.packedFields, 6) != TypeHelper.castToByte(newValue, 6))
		{
			this.packedFields = newValue;
			this.setFlag(true);
		}
	}

	/** 
	 Gets a value indicating whether get user input is on.
	*/
	public boolean getUserInputFlag()
	{
		// User input flag is bit 1.
		return (TypeHelper.castToByte(this.packedFields, 6) & 2) > 0;
	}

	/** 
	 Sets a value indicating whether get user input is on.
	*/
	public void setUserInputFlag(boolean value)
	{
		byte newValue = this.packedFields;
		if (value)
		{
			newValue = (byte)(TypeHelper.castToByte(newValue, 6) | 2);
		}
		else
		{
			// 253 (1111 1101) clears only bit 1.
			newValue = (byte)(TypeHelper.castToByte(newValue, 6) & 253);
		}

		if (TypeHelper.castToByte(this.packedFields, 6) != TypeHelper.castToByte(newValue, 6))
		{
			this.packedFields = newValue;
			this.setFlag(true);
		}
	}

	/** 
	 Gets a value indicating whether image has transparent color.
	*/
	public boolean getTransparencyFlag()
	{
		// Transparent color flag is bit 0.
		return (TypeHelper.castToByte(this.packedFields, 6) & 0x1) > 0;
	}

	/** 
	 Sets a value indicating whether image has transparent color.
	*/
	public void setTransparencyFlag(boolean value)
	{
		byte newValue = this.packedFields;
		if (value)
		{
			newValue = (byte)(TypeHelper.castToByte(newValue, 6) | 1);
		}
		else
		{
			newValue = (byte)(TypeHelper.castToByte(newValue, 6) & 0xfe);
		}

		if (TypeHelper.castToByte(this.packedFields, 6) != TypeHelper.castToByte(newValue, 6))
		{
			this.packedFields = newValue;
			this.setFlag(true);
		}
	}

	/** 
	 Returns the encoded packed fields for 'Graphics Control Extension'.
	 The extension should have the following structure:
	 <code>
	               7 6 5 4 3 2 1 0        Field Name                    Type
	              +-+-+-+-+-+-+-+-+
	 7 - 5:            | | | | | | | |     Reserved                       3 Bits
	 4 - 2:            | | | | | | | |     Disposal Method               3 Bits
	 1:            | | | | | | | |     User Input Flag               1 Bit
	 0:            | | | | | | | |     Transparent Color Flag        1 Bit
	              +-+-+-+-+-+-+-+</code>
	 <param name="hasTransparentColor">if set to <c>true</c> [has transparent color].</param>
	 <param name="userInput">if set to <c>true</c> [user input].</param>
	 <param name="disposalMethod">The disposal method.</param>
	 <returns>
	 Byte that represents packed fields for 'Graphics Control Extension'
	 </returns>
	 <exception cref="System.ArgumentOutOfRangeException">disposalMethod;The disposal method value is not supported.</exception>
	*/
	public static byte packFields(boolean hasTransparentColor, boolean userInput, int disposalMethod)
	{
		// Reserved bits 5-7 are always zero here. For example, transparent=true, userInput=false,
		// method 2 gives 0x01 | 0x08 = 0x09.
		byte result = 0;
		if (hasTransparentColor)
		{
			result = 1;
		}

		if (userInput)
		{
			result = (byte)(TypeHelper.castToByte(result, 6) | 2);
		}

		byte val = (byte)disposalMethod;
		// Checked after the flag bits are built, but nothing has been returned yet, so an
		// out-of-range method produces no byte at all.
		if (TypeHelper.castToByte(val, 6) > 7)
		{
			throw new ArgumentOutOfRangeException("disposalMethod", "The disposal method value is not supported.");
		}

		return (byte)(TypeHelper.castToByte(result, 6) | ((byte)(TypeHelper.castToByte(TypeHelper.castToByteObject((int)(TypeHelper.castToByte(val, 6) << 2), 9), 6))));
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
		stream.writeByte(GraphicControlLabel); // graphic control label
		stream.writeByte(BlockSize); // block size
		// The 4 bytes that BlockSize announces follow in this order: packed fields, 2 delay bytes,
		// then the transparent index. With introducer, label, size and terminator this makes
		// DataLength = 8.
		stream.writeByte(this.packedFields); // packed fields	
		byte [] bytes = BinaryConverter.getBytesUInt16(this.delayTime);
		stream.write(bytes, 0, bytes.length);
		stream.writeByte(this.transparentColorIndex); // transparent color index	
		stream.writeByte((byte)0); // terminator
	}

}
