package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.drawing8.SystemFonts;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.enums.ExtensionBase;
import com.belvovio.signature.internal.gdiplus.enums.UnitType2;
import com.belvovio.signature.internal.c.a.s.internal.fontresolve.FontLoader;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Describes a Font object
*/
public class EmfFont extends VersionedRecord
{
    
    private float emSize;
    
    private int sizeUnit;
    
    private int styleFlags;
    
    private long reserved;
    
    private long length;
    
    private String familyName;

    /**
     Gets the Font name string.
     <value>The FamilyName string.</value>
    */
    public final String getFamilyName()
    {
        return this.familyName;
    }
    /**
     Sets the Font name string.
     <value>The FamilyName string.</value>
    */
    public final void setFamilyName(String value)
    {
        this.familyName = value;
    }
    
    /**
     Gets the Length of the font name string.
     <value>The Length of the font name string.</value>
    */
    public final long getLength()
    {
        return this.length;
    }
    /**
     Sets the Length of the font name string.
     <value>The Length of the font name string.</value>
    */
    public final void setLength(long value)
    {
        this.length = value;
    }
    
    /**
     Gets the Reserved data.
     <value>The Reserved data.</value>
    */
    public final long getReserved()
    {
        return this.reserved;
    }
    /**
     Sets the Reserved data.
     <value>The Reserved data.</value>
    */
    public final void setReserved(long value)
    {
        this.reserved = value;
    }
    
    /**
     Gets the Font style flags relative to the font defined in the Font Name string.
     Combination of FontStyle values.
     <value>The FontStyleFlags.</value>
    */
    public final int getStyleFlags()
    {
        return this.styleFlags;
    }
    /**
     Sets the Font style flags relative to the font defined in the Font Name string.
     Combination of FontStyle values.
     <value>The FontStyleFlags.</value>
    */
    public final void setStyleFlags(int value)
    {
        this.styleFlags = value;
    }
    
    /**
     Gets the Unit of measurement of the Font Size as Specified when the Font object was created.
     <value>The size of the Font unit.</value>
    */
    public final int getSizeUnit()
    {
        return this.sizeUnit;
    }
    /**
     Sets the Unit of measurement of the Font Size as Specified when the Font object was created.
     <value>The size of the Font unit.</value>
    */
    public final void setSizeUnit(int value)
    {
        this.sizeUnit = value;
    }

    /**
     Gets the value of the font emSize
     <value>The emSize.</value>
    */
    public final float getEmSize()
    {
        return this.emSize;
    }
    /**
     Sets the value of the font emSize
     <value>The emSize.</value>
    */
    public final void setEmSize(float value)
    {
        this.emSize = value;
    }

    
    /**
     * Compares every field of this record, the float size through SingleUtils and the family name
     * through StringHelper.
     */
    protected final boolean valuesEqual(EmfFont equalObj)
    {
        return SingleUtils.areEqual(this.emSize, equalObj.emSize) && this.sizeUnit == equalObj.sizeUnit && this.styleFlags == equalObj.styleFlags && this.reserved == equalObj.reserved && this.length == equalObj.length && StringHelper.areEqual(this.familyName, equalObj.familyName);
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
        // Requires the exact same runtime type, so a subclass instance never equals an EmfFont and
        // equals stays symmetric.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return valuesEqual((EmfFont)obj);
    }
    
    @Override
    public int hashCode()
    {
        // Mixes the same six fields that valuesEqual compares, so equal fonts hash alike. The long
        // fields keep only their low 32 bits, and a null family name adds 0.
        int result = (SingleUtils.getHashCode(this.emSize) * 397) ^ this.sizeUnit;
        result = (result * 397) ^ this.styleFlags;
        result = (result * 397) ^ (int)this.reserved;
        result = (result * 397) ^ (int)this.length;
        result = (result * 397) ^ ((this.familyName != null) ? (this.familyName.hashCode()) : 0);
        return result;
    }

    /**
     Returns size of the current EmfFont instance in bytes
    */
    @Override
    public int sizeInBytes()
    {
        // Fixed 24 bytes plus two bytes per name character. The length is read as an unsigned
        // 32-bit count and the product is cut to 32 bits. For example, a length of 5 gives 24 + 10
        // = 34.
        return (int)(24L + ((this.length & 0xFFFFffffL) * 2L & 0xFFFFffffL));
    }
    
    @Override
    public String toString()
    {
        return StringHelper.format(
            "{0}, EmSize: {1}, SizeUnit: {2}, FontStyleFlags: {3}, Reserved: {4}, Length: {5}, FamilyName: {6}",
            new Object[]{super.toString(), Float.valueOf(this.emSize),
            EnumFormatter.format(UnitType2.class, this.sizeUnit),
            EnumFormatter.format(ExtensionBase.class, this.styleFlags),
            Long.valueOf(this.reserved), Long.valueOf(this.length), this.familyName});
    }

    /**
     * Builds a platform font from this record. If creating the requested family fails for any
     * reason, it falls back to the system default family with the same size, style flags and unit.
     * A failure in that fallback is not caught.
     */
    public final TextFont toNativeFont()
    {
        TextFont f;
        try
        {
            f = FontLoader.createFontWithStyle(this.getFamilyName(), this.getEmSize(), this.getStyleFlags(),
                this.getSizeUnit());
        }
        catch (Exception ex)
        {
            f = FontLoader.createFontWithFallback(SystemFonts.getDefaultFont().getFamily().getName(), this.getEmSize(),
                this.getStyleFlags(), this.getSizeUnit());
        }
        return f;
    }
}
