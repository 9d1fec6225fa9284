/*
 * Immutable value of four bytes and the int they pack into, with blendOperation in the lowest byte
 * and alphaFormat in the highest. It is built as all zeros or by splitting a packed int; Clone
 * copies every field through the private constructor, while CloneTo always throws. equals compares
 * all five fields, and the nested enum registers two alpha format constants with the library's
 * Enum registry on first initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structs.Struct;

public class EmfBlendFunction extends Struct<EmfBlendFunction>
{
	private final byte blendOperation;
    private final byte blendFlags;
    private final byte srcConstantAlpha;
    private final byte alphaFormat;
    private final int value;

    // constructors
    public EmfBlendFunction()
    {
        blendOperation = 0;
        blendFlags = 0;
        srcConstantAlpha = 0;
        alphaFormat = 0;
        // All four bytes are zero here, so value ends up 0, the same layout the int constructor
        // splits apart.
        this.value = this.blendOperation | (this.blendFlags << 8) | (this.srcConstantAlpha << 16) |
                (this.alphaFormat << 24);
    }

    private EmfBlendFunction(EmfBlendFunction source)
    {
        blendOperation = source.blendOperation; // byte
        blendFlags = source.blendFlags; // byte
        srcConstantAlpha = source.srcConstantAlpha; // byte
        alphaFormat = source.alphaFormat; // byte
        value = source.value; // integer
    }

    public EmfBlendFunction(int value)
    {
        blendOperation = (byte)(value & 0xff);
        // Masks before shifting; e.g. 0x00FF0102 gives blendOperation 0x02, blendFlags 0x01 and
        // srcConstantAlpha (byte)0xFF, which is -1.
        blendFlags = (byte)((value & 0xff00) >> 8);
        srcConstantAlpha = (byte)((value & 0xff0000) >> 16);
        // The long mask keeps the masked value non-negative; e.g. 0x80000000 gives 0x80 after the
        // shift, which the byte cast turns into -128.
        alphaFormat = (byte)((value & 0xff000000L) >> 24);
        this.value = value;
    }

    // methods
    public byte getBlendOperation()
    {
        return blendOperation;
    }
    public byte getBlendFlags()
    {
        return blendFlags;
    }
    public byte getSrcConstantAlpha()
    {
        return srcConstantAlpha;
    }
    public byte getAlphaFormat()
    {
        return alphaFormat;
    }
    public int toInt()
    {
        return this.value;
    }

    @Override
    public void CloneTo (EmfBlendFunction dest)
    {
        // Always throws NotImplementedException; Clone is the only copy path this class offers.
        throw new NotImplementedException("MUST NOT be cloned into another!");
    }

    @Override
    public EmfBlendFunction Clone ()
    {
        return new EmfBlendFunction(this);
    }

    private boolean equalsFields(EmfBlendFunction value)
    {
        return value.blendOperation == this.blendOperation &&
                value.blendFlags == this.blendFlags &&
                value.srcConstantAlpha == this.srcConstantAlpha &&
                value.alphaFormat == this.alphaFormat &&
                value.value == this.value;
    }

    @Override
    public boolean equals (Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof EmfBlendFunction))
            return false;

        return equalsFields((EmfBlendFunction)obj);
    }

    @Override
    public int hashCode ()
    {
        // Lays the bytes out in the reverse order of value and XORs with value; e.g. value 1 gives
        // 0x01000000 ^ 0x01 = 0x01000001.
        return ((this.blendOperation << 24) |
                (this.blendFlags << 16) |
                (this.srcConstantAlpha << 8) |
                (this.alphaFormat & 0xFF)) ^ this.value;
    }

    /**
     * Calls left.equals, so a null left throws NullPointerException while a null right yields
     * false.
     */
    public static boolean isEquals(EmfBlendFunction left, EmfBlendFunction right)
    {
        return left.equals(right);
    }

	
	/**
	 * Holds the two alpha format bytes; its static block registers them through
	 * AlphaFormatRegistrar on first initialization.
	 */
	public static final class AlphaFormatEnum extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
	        private AlphaFormatEnum() {
	            super();
	        }

	        static {
            com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new AlphaFormatRegistrar());
	        }

	        public static final byte NotTransparency = 0x00;

	        public static final byte AC_SRC_ALPHA = 0x01;
	    }

	    private static final class AlphaFormatRegistrar extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {
	        AlphaFormatRegistrar() {
	            super(AlphaFormatEnum.class, Byte.class);
            addConstant("NotTransparency", (long)AlphaFormatEnum.NotTransparency);
            addConstant("AC_SRC_ALPHA", (long)AlphaFormatEnum.AC_SRC_ALPHA);
        }
    }
}
