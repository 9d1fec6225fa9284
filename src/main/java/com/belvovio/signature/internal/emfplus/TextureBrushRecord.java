package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.gdiplus.enums.ImageClampMode;
import com.belvovio.signature.internal.gdiplus.enums.WrapMode;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Texture brush Record.
*/
public class TextureBrushRecord extends VersionedRecord
{
    
    /**
     * Stored and compared in equality and hashing, but used by no other method here.
     */
    private int flags;
    
    private long wrapMode;
    
    private ArgbColor clampColor;
    
    private int objectClamp;
    
    private int reserved;

    /**
     Gets the Combination of FlagsType values.
     <value>The Flags.</value>
    */
    public final int getFlags()
    {
        return this.flags;
    }
    /**
     Sets the Combination of FlagsType values.
     <value>The Flags.</value>
    */
    public final void setFlags(int value)
    {
        this.flags = value;
    }
    
    /**
     Gets the Wrapping behavior that defines how to tile the brush.
     <value>The WrapMode.</value>
    */
    public final long getWrapMode()
    {
        return this.wrapMode;
    }
    /**
     Sets the Wrapping behavior that defines how to tile the brush.
     <value>The WrapMode.</value>
    */
    public final void setWrapMode(long value)
    {
        this.wrapMode = value;
    }
    
    /**
     Gets the Clamp color used to fill the area if the ImageClampMode enumeration is set to solid.
     <value>The ClampColor.</value>
    */
    public final ArgbColor getClampColor()
    {
        return this.clampColor;
    }
    /**
     Sets the Clamp color used to fill the area if the ImageClampMode enumeration is set to solid.
     <value>The ClampColor.</value>
    */
    public final void setClampColor(ArgbColor value)
    {
        this.clampColor = value;
    }
    
    /**
     Gets the ImageClampMode enumeration that specifies whether the texture clamps.
     <value>The ObjectClamp.</value>
    */
    public final int getObjectClamp()
    {
        return this.objectClamp;
    }
    /**
     Sets the ImageClampMode enumeration that specifies whether the texture clamps.
     <value>The ObjectClamp.</value>
    */
    public final void setObjectClamp(int value)
    {
        this.objectClamp = value;
    }
    
    /**
     Gets the Reserved.
     <value>The Reserved.</value>
    */
    public final int getReserved()
    {
        return this.reserved;
    }
    /**
     Sets the Reserved.
     <value>The Reserved.</value>
    */
    public final void setReserved(int value)
    {
        // Reserved must be zero. Any other value throws ArgumentOutOfRangeException and leaves the
        // stored value unchanged.
        if (value != 0)
        {
            throw new ArgumentOutOfRangeException("value");
        }
        this.reserved = value;
    }

    protected final boolean valuesEqual(TextureBrushRecord equalObj)
    {
        // Includes the base record's fields through super.valuesEqual before comparing this
        // record's own.
        return super.valuesEqual(equalObj) && this.flags == equalObj.flags && this.wrapMode == equalObj.wrapMode && ObjectUtils.safeEquals(this.clampColor, equalObj.clampColor) && this.objectClamp == equalObj.objectClamp && this.reserved == equalObj.reserved;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Exact runtime type match keeps equals symmetric across subclasses.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return valuesEqual((TextureBrushRecord)obj);
    }
    
    @Override
    public int hashCode()
    {
        // Starts from the base hash and mixes in the same fields valuesEqual compares. wrapMode
        // keeps only its low 32 bits, and a null clamp color adds 0.
        int result = (super.hashCode() * 397) ^ this.flags;
        result = (result * 397) ^ (int)this.wrapMode;
        result = (result * 397) ^ ((this.clampColor != null) ? (this.clampColor.hashCode()) : 0);
        result = (result * 397) ^ this.objectClamp;
        result = (result * 397) ^ this.reserved;
        return result;
    }
    
    @Override
    public String toString()
    {
        // Flags and the reserved value are left out of the text.
        return StringHelper.format("{0}, WrapMode: {1}, ClampColor: {2}, ObjectClamp: {3}", new Object[]{super.toString(), EnumFormatter.format(WrapMode.class, this.wrapMode), this.clampColor, EnumFormatter.format(ImageClampMode.class, this.objectClamp)});
    }

    /**
     Returns size of the current TextureBrushRecord instance in bytes.
    */
    @Override
    public int sizeInBytes()
    {
        // Always 24 bytes, whatever the field values.
        return 24;
    }

    /**
     * Builds graphics state from the wrap mode, narrowed to int, and the clamp color. Flags and
     * objectClamp are not used here, and the clamp color must be set.
     */
    public final GraphicsState createNativeTransform()
    {
        GraphicsState state = new GraphicsState();
        state.activateWithColor((int)this.getWrapMode(), this.getClampColor().toColorRecord().toColor());

        return state;
    }
}
