package com.belvovio.signature.internal.colorspace;

/** 
 RGB color space.
 
*/
public class RgbColorSpace extends BaseColorSpace {
    /** 
     The converter.
    */

    private com.belvovio.signature.internal.foundation.rendering.IccConverter converter = new com.belvovio.signature.internal.foundation.rendering.IccConverter();

    
    @Override
    public void convertToRgb(double[] src, double[] dest) {
        // This is an identity copy, and both arrays need at least three elements.
        dest[2] = src[2];
        dest[1] = src[1];
        dest[0] = src[0];
    }
    
    @Override
    public void convertToRgb(int[] src, byte[] dest) {
        // The cast keeps only the low 8 bits, so 255 is stored as byte -1 and 256 as 0.
        dest[2] = (byte)src[2];
        dest[1] = (byte)src[1];
        dest[0] = (byte)src[0];
    }
    
    /** 
     To the gray.
     
     @param src Source values.
     @param dest Destination values.
    */
    public static void toGray(double[] src, double[] dest) {
        // The weights 0.30 R, 0.59 G and 0.11 B sum to 1, so inputs in 0..1 stay in 0..1. The
        // clamps catch out-of-range inputs. For example, (1, 0, 0) gives 0.30.
        double value = (0.11 * src[2]) + (0.30 * src[0]) + (0.59 * src[1]);
        if (value < 0) {
            value = 0;
        }
        
        if (value > 1) {
            value = 1;
        }
        dest[0] = value;
    }
    
    /** 
     Converts the RGB image byte to gray byte.
     
     @param src Source image data.
     @param dest Destination image data.
    */
    public static void toGrayBytes(int[] src, byte[] dest) {
        // Masking with 65535 reads each int as an unsigned 16-bit value, so -1 counts as 65535.
        // Any weighted sum above 255 is clamped to 255.
        double value = (0.11 * (src[2] & 65535)) + (0.30 * (src[0] & 65535)) + (0.59 * (src[1] & 65535));
        if (value < 0) {
            value = 0;
        }
        
        if (value > 255) {
            value = 255;
        }
        dest[0] = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.toByte((Object)value, 14);
    }
    
    /** 
     Convert the source with the specified converter.
     
     @param src The source values.
     @param dest The destination values.
    */
    public void convertWithConverter(double[] src, double[] dest) {
        try {
            // The checked IccException and index errors are rethrown unchecked, so callers need no
            // throws clause.
            converter.convert(src, dest);
        } catch (com.belvovio.signature.internal.c.a.pd.internal.icc.IccException ex) {
            throw new RuntimeException(ex);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new RuntimeException(e);
        }
        
    }
    
    @Override
    public int getBitMask() {
        return 15;
    }
    
    @Override
    public int getSampleCount() {
        return 2;
    }
    
    @Override
    public int getComponentCount() {
        return 3;
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 createFunction() {
        return new com.belvovio.signature.internal.c.a.pd.internal.shading2.RgbColor();
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getPdfObject() {
        return getColorSpace();
    }
    
    /** 
     Determines whether the specified values is valid.
     
     @param values The values.
     
     @return <b>true</b> if is valid; otherwise, <b>false</b>.
    */
    @Override
    protected boolean isValid(double[] values) {
        if (!super.isValid(values)) {
            return false;
        }
        
        // Each of the three components must lie in 0..1 inclusive.
        for (double value : values) {
            if ((value < 0) || (value > 1)) {
                return false;
            }
        }
        
        return true;
    }
}
