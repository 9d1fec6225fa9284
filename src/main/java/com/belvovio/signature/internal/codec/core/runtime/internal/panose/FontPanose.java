/*
 * Wraps the ten bytes of a PANOSE font classification and exposes each byte as an unsigned value,
 * one accessor per position, from family type at index 0 to x-height at index 9. toString turns
 * every value into its registered name through the enum classes of this package.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.panose;

import com.belvovio.signature.internal.codec.core.runtime.internal.array.Environment2;
import com.belvovio.signature.internal.codec.core.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.codec.core.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.codec.core.runtime.system.Enum;

public class FontPanose {
    /**
     * Holds the caller's array itself, not a copy, so later writes to that array change what the
     * accessors return.
     */
    private byte[] data;

    public FontPanose(byte[] data) 
    {
        if (data == null) throw new ArgumentNullException("data");
        // Null is rejected first, with ArgumentNullException; any length other than exactly 10
        // raises ArgumentException.
        if (data.length != 10) throw new ArgumentException("data");

        this.data = data;
    }

    /**
     * Masking with 0xff reads the byte as unsigned, so a stored 0xFF gives 255 instead of -1.
     */
    public int familyType(){return data[0] & 0xff;}
    public int serifStyle(){return data[1] & 0xff;}
    public int weight(){return data[2] & 0xff;}
    public int proportion(){return data[3] & 0xff;}
    public int contrast(){return data[4] & 0xff;}
    public int strokeVariation(){return data[5] & 0xff;}
    public int armStyle(){return data[6] & 0xff;}
    public int letterform(){return data[7] & 0xff;}
    public int midline(){return data[8] & 0xff;}
    public int xHeight(){return data[9] & 0xff;}

    @Override
    public String toString(){
    	return	"FamilyType: "+Enum.getName(FamilyType.class, familyType())+Environment2.empty+
    			"SerifStyle: "+Enum.getName(Verification.class, serifStyle())+Environment2.empty+
    			"Weight: "+Enum.getName(Weight.class, weight())+Environment2.empty+
    			"Proportion: "+Enum.getName(Proportion.class, proportion())+Environment2.empty+
    			"Contrast: "+Enum.getName(Contrast.class, contrast())+Environment2.empty+
    			"StrokeVariation: "+Enum.getName(StrokeVariation.class, strokeVariation())+Environment2.empty+
    			"ArmStyle: "+Enum.getName(ArmStyle.class, armStyle())+Environment2.empty+
    			"Letterform: "+Enum.getName(Letterform.class, letterform())+Environment2.empty+
    			"Midline: "+Enum.getName(Midline.class, midline())+Environment2.empty+
    			"XHeight: "+Enum.getName(XHeight.class, xHeight())+Environment2.empty;
    }
}
