/*
 * Supplies the shared conversion behaviour for color space converters, where each subclass
 * supplies its component count, bit mask, sample count and the two RGB conversions. The bilevel
 * and gray conversions are built from the subclass's RGB output, so they work for any space that
 * implements convertToRgb. The color space name is built lazily from the sample count unless a
 * subclass constructor has already assigned a resource name to the shared field.
 */
package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;

/** 
 The base color space.
 
*/
abstract class BaseColorSpace implements ColorConverter {
    /** 
     Color space
    */
    protected com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2 colorSpace;
    /** 
     Pixel buffer
    */
    protected double[] scratch = new double[3];
    
    
    
    @Override
    public abstract int getBitMask();
    
    @Override
    public abstract int getSampleCount();
    
    @Override
    public abstract int getComponentCount();
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2 getColorSpace() {
        // Subclass constructors that take a resource set this field first, so the derived name is
        // only built when no resource was given; it is then kept for later calls.
        if (colorSpace == null) {
            colorSpace = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createName(com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier.of(getSampleCount()));
        }
        
        return colorSpace;
    }
    
    @Override
    public abstract com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 createFunction();
    
    @Override
    public abstract com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getPdfObject();
    
    @Override
    public abstract void convertToRgb(double[] src, double[] dest);
    
    @Override
    public abstract void convertToRgb(int[] src, byte[] dest);
    
    @Override
    public void convertToBit(double[] src, byte[] dest) {
        // The scratch buffer is reused on every call, so the subclass's double convertToRgb must
        // write all three entries.
        convertToRgb(src, scratch);
        // A pixel is dark only when every channel is below 0.35: for example (0.3, 0.3, 0.4) gives
        // 1 because blue is not below the threshold.
        if ((scratch[0] < .35) && (scratch[1] < .35) && (scratch[2] < .35)) {
            dest[0] = 0;
        } else {
            dest[0] = 1;
        }
    }
    
    @Override
    public void convertToBit(int[] src, byte[] dest) {
        // RGB bytes are written straight into dest, so dest must hold at least three entries;
        // afterwards only dest[0] carries the bilevel result.
        convertToRgb(src, dest);
        // Bytes are masked to 0–255 and compared with 0.35 * 255 = 89.25, so a channel value of 89
        // counts as dark and 90 does not.
        if (((dest[0] & 0xFF) < .35 * 255) && ((dest[1] & 0xFF) < .35 * 255) && ((dest[2] & 0xFF) < .35 * 255)) {
            dest[0] = 0;
        } else {
            dest[0] = 1;
        }
    }
    
    @Override
    public void convertToGray(double[] src, double[] dest) {
        double[] rgb = new double[3];
        convertToRgb(src, rgb);
        // toGray weights the channels 0.30 R + 0.59 G + 0.11 B and clamps the result to [0, 1] in
        // dest[0].
        RgbColorSpace.toGray(rgb, dest);
    }
    
    @Override
    public void convertToIndexed(int[] src, byte[] dest) {
        throw new NotImplementedException();
    }
    
    /** 
     Determines whether the specified values is valid.
     
     @param values The values.
     
     @return <b>true</b> if valid; otherwise, <b>false</b>.
    */
    protected boolean isValid(double[] values) {
        if (values == null) {
            return false;
        }
        
        // Only the length is checked here; subclasses add their own range checks after calling
        // this.
        return (values.length == this.getComponentCount());
    }
}
