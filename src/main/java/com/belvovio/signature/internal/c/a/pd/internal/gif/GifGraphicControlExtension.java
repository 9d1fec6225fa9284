package com.belvovio.signature.internal.c.a.pd.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Represents Graphic Control Extension Block
 * of a gif image.
 */
public class GifGraphicControlExtension extends ImageBase
{
	/**
	 * Extension label from the GIF format; writeTo emits it right after the 0x21 extension
	 * introducer.
	 */
	public static final byte Label = (byte) 0xF9;
    /**
     * Byte count of the fixed data sub-block: packed byte, two-byte delay and transparent index.
     */
    public static final byte BlockLength = 0x04;
    
	/**
	 * Per the GIF format the whole extension is eight bytes: introducer, label, length, packed
	 * byte, two-byte delay, index and terminator.
	 */
	public static final int BLOCK_SIZE = 8;
	
    private int delay;
    private byte packedFields;
    private byte transparentColorIndex;

    /**
     * All fields start at zero: no transparency, no user input, disposal method 0, delay 0.
     */
    public GifGraphicControlExtension()
    {
    }

    /**
     * The packed byte is stored as given, without any range check on its disposal bits.
     */
    public GifGraphicControlExtension( byte packedFields, int delay, 
    		byte transparentColorIndex )
    {
        this.packedFields = packedFields;
        this.delay = delay;
        this.transparentColorIndex = transparentColorIndex;
    }

    public GifGraphicControlExtension( 
    		int delay, 
    		boolean transparentColorPresent, 
    		byte transparentColorIndex, 
    		boolean inputNeeded, 
    		int disposalMethodIndex )
    {
        // packFlags throws ArgumentOutOfRangeException for a disposal method above 7, so the
        // object is never built with an out-of-range value.
        this.packedFields = GifGraphicControlExtension.packFlags( transparentColorPresent, 
        		inputNeeded, disposalMethodIndex );
        this.delay = delay;
        this.transparentColorIndex = transparentColorIndex;
    }

    /**Gets the delay time.
     */
    public int getDelay()
    {
        return delay;
    }

    /**Sets the delay time.
     */
    public void setDelay( int value )
    {
        // The modified flag is raised only on an actual change, so setting the current value
        // leaves it clear.
        if (this.delay != value)
        {
        	delay = value;
        	setModified(true);
        }
    }

    /**
     * Gets the packed fields byte.
     * Bit 0 is the transparency flag, bit 1 the user input flag
     * and bits 2 to 4 hold the disposal method.
     */
    public byte getPackedFields()
    {
        return packedFields;
    }

    /**
     * Sets the packed fields byte.
     * Bit 0 is the transparency flag, bit 1 the user input flag
     * and bits 2 to 4 hold the disposal method.
     */
    public void setPackedFields( byte value )
    {
        // Both sides are masked to unsigned values so the comparison works on the raw bits.
        if ( (this.packedFields & 0xff) != (value & 0xff) )
        {
        	packedFields = value;
        	setModified(true);
        }
    }
    
    /**Gets a value that indicates the index of a color in current color 
     * table to be treated as transparent.
     */
    public byte getTransparentColorIndex()
    {
        return transparentColorIndex;
    }

    /**Sets a value that indicates the index of a color in current color 
     * table to be treated as transparent.
     */
    public void setTransparentColorIndex( byte value )
    {
        if ( (value & 0xff) != (this.transparentColorIndex & 0xff) )
        {
        	transparentColorIndex = value;
        	setModified(true);
        }
    }

    /**Gets the disposal method stored in bits 2 to 4 of the packed fields.
     */
    public int getDisposalMethod()
    {
        // Mask 0x1c keeps bits 2 to 4. Example: packed 0x09 gives (0x09 & 0x1c) >> 2 = 2.
        return ((packedFields & 0xff) & 0x1c) >> 2;
    }

    /**Sets the disposal method stored in bits 2 to 4 of the packed fields.
     * Values above 7 are rejected.
     */
    public void setDisposalMethod( int value )
    {
        if (value > 7)
            throw new ArgumentOutOfRangeException("value", "The value must be between 0 and 7");
        
        // Clears bits 2 to 4 (mask 0xe3) so the new method replaces the old one instead of being
        // OR-ed into it; bits 0 and 1 are kept.
        int cleared = (packedFields & 0xff) & 0xe3;
        // Example: flags 0x01 and value 3 give 0x01 | 0x0C = 0x0D.
        int set = (cleared | (value << 2));
        if ( packedFields != (byte)set )
        {
        	packedFields = (byte)set;
        	setModified(true);
        }
    }

    /**Gets whether user input is expected (bit 1 of the packed fields).
     */
    public boolean isUserInputExpected()
    {
        return ((packedFields & 0xff) & 0x02) > 0;
    }

    /**Sets whether user input is expected (bit 1 of the packed fields).
     */
    public void setUserInputExpected( boolean value )
    {
        byte newValue;
        if ( !value )
            newValue = (byte)((packedFields & 0xff) & 0xfd);
        else
            newValue = (byte)((packedFields & 0xff) | 0x02);
        
        if ( (packedFields & 0xff) != (newValue & 0xff) )
        {
        	packedFields = newValue;
        	setModified(true);
        }
    }

    /**Indicates whether a transparency index is present (bit 0 of the packed fields).
     */
    public boolean hasTransparentColor()
    {
        return ((packedFields & 0xff) & 1) > 0;
    }

    /**Sets whether a transparency index is present (bit 0 of the packed fields).
     */
    public void setTransparentColor( boolean value )
    {
        byte newValue;
        if ( !value )
            newValue = (byte)((packedFields & 0xff) & 0xfe);
        else
            newValue = (byte)((packedFields & 0xff) | 1);
        if ( (packedFields & 0xff) != (newValue & 0xff) )
        {
        	packedFields = newValue;
        	setModified(true);
        }
    }    

    /**
     * Builds the packed byte from its three parts. Example: (true, false, 2) gives 0x01 | 0x08 =
     * 0x09.
     */
    public static byte packFlags( boolean transparentColorPresent, 
    		boolean userInputExpected, int disposalMethodIndex )
    {
        byte bPackedFields = 0x00;
        if ( transparentColorPresent )
            bPackedFields |= (byte)0x01;
        
        if ( userInputExpected )
            bPackedFields |= (byte)0x02;
        
        // The index is cut to a byte before the check, so only its low eight bits are tested; -1
        // becomes 255 and is rejected.
        byte bDisposalMethodIndex = (byte)disposalMethodIndex;
        if ( (bDisposalMethodIndex & 0xff) > 7 )
            throw new ArgumentOutOfRangeException("disposalMethod", "The disposal method value is not supported.");
        
        bPackedFields |= (byte)(((bDisposalMethodIndex & 0xff) << 2) & 0xff);
        return bPackedFields;
    }

    @Override
    public void writeTo( BaseStream baseStream )
    {
        if ( baseStream == null )
            throw new ArgumentNullException("stream");
        
        // 33 is 0x21, the GIF extension introducer that must precede the label.
        baseStream.writeByte( (byte) 33 );
        baseStream.writeByte( GifGraphicControlExtension.Label );
        baseStream.writeByte( GifGraphicControlExtension.BlockLength );
        baseStream.writeByte( packedFields );
        
        // All bytes returned for the delay are written, in the order ByteReader.toBytes gives
        // them.
        byte[] delayArr = ByteReader.toBytes(delay);
        baseStream.write(delayArr, 0, delayArr.length );
        baseStream.writeByte( transparentColorIndex );
        // A zero-length sub-block terminates the extension.
        baseStream.writeByte( (byte) 0 );
    }
}
