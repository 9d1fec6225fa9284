/*
 * Holds the array and resource name of a pattern color space and, when the array has a second
 * entry, resolves an underlying converter for that entry. Color values cannot be converted to RGB
 * through this class; both conversions throw. Resolution happens once in the two-argument
 * constructor, and getBaseConverter gives null when the array has no second entry or the lookup
 * threw. The no-argument constructor leaves the array unset, so getPdfObject then gives null.
 */
package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;

/** 
 The Pattern color space.
 
*/
public class PatternColorSpace extends BaseColorSpace {
    
    /** 
     The color space array.
    */
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList colorSpaceArray;
    /** 
     Alternate color space.
    */
    private ColorConverter baseConverter;
    
    /** 
     Initializes a new instance of the PatternColorSpace class.
    */
    public PatternColorSpace() {
    }
    
    /** 
     Initializes a new instance of the PatternColorSpace class.
     
     @param array The array.
     @param resource The resource.
    */
    public PatternColorSpace(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList array, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2
            resource) {
        this();
        colorSpaceArray = array;
        colorSpace = resource;
        // A one-entry array has no underlying space, so baseConverter stays null.
        if (colorSpaceArray.size() > 1) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2 nm = null;
            // When entry 1 is an array with more than one entry its first entry names the space; a
            // one-entry array falls back to the CalRGB name.
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList obj = colorSpaceArray.get(1).asStream();
            if (obj != null) {
                if (obj.size() > 1) {
                    nm = obj.get(0).asName();
                } else {
                    nm = new PdfName("CalRGB");
                }
            }
            
            if (nm == null) {
                // Reached when entry 1 is a name rather than an array, or when the array's first
                // entry is not a name.
                nm = colorSpaceArray.get(1).asName();
            }
            try {
                // Any RuntimeException from mapping or creating the space leaves baseConverter
                // null instead of failing construction.
                baseConverter = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createColorSpace(com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier.toCode(nm));
            } catch (RuntimeException ex) {
                baseConverter = null;
            }
            
        }
    }
    
    @Override
    public void convertToRgb(double[] src, double[] dest) {
        // Pattern colors have no direct RGB value, so every double conversion throws.
        throw new UnsupportedOperationException("Unable to convert Pattern to RGB color.");
    }
    
    @Override
    public void convertToRgb(int[] src, byte[] dest) {
        throw new NotImplementedException();
    }
    
    /** 
     Gets the base converter.
     
     @return The converter.
    */
    public ColorConverter getBaseConverter() {
        // May be null: see the constructor for when resolution is skipped or fails.
        return baseConverter;
    }
    
    @Override
    public int getBitMask() {
        return 3840;
    }
    
    @Override
    public int getSampleCount() {
        return 512;
    }
    
    @Override
    public int getComponentCount() {
        return 1;
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 createFunction() {
        // No default color is supplied for this space, so callers receive null.
        return null;
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getPdfObject() {
        return colorSpaceArray;
    }
}
