package com.belvovio.signature.internal.colorspace;

/** 
 Interfaces the color space converter.
 
*/
public interface ColorConverter {
    /** 
     Gets the bit mask.
     
     @return The bit mask.
    */
    int getBitMask();
    
    /** 
     Get the sample count.
     
     @return the sample count.
    */
    int getSampleCount();
    
    /** 
     Gets the component count.
     
     @return The component count.
    */
    int getComponentCount();
    
    /** 
     Gets the color space.
     
     @return The color space.
    */
    com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2 getColorSpace();
    
    /** 
     Create the function.
     
     @return The color.
    */
    com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 createFunction();
    
    /** 
     Gets Pdf object.
     
     @return The PDF object.
    */
    com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getPdfObject();
    
    /** 
     Converts the source to R G B.
     
     @param src Source values.
     @param dest Destination values.
    */
    void convertToRgb(double[] src, double[] dest);
    
    /** 
     Converts the image.
     
     @param src Source image data.
     @param dest Destination image data.
    */
    void convertToRgb(int[] src, byte[] dest);
    
    /** 
     Converts the image.
     
     @param src Source image data.
     @param dest Destination image data.
    */
    void convertToGray(double[] src, double[] dest);
    
    /** 
     Converts the image.
     
     @param src Source image data.
     @param dest Destination image data.
    */
    void convertToIndexed(int[] src, byte[] dest);
    
    /** 
     Converts the image
     
     @param src The source
     @param dest The destine
    */
    void convertToBit(double[] src, byte[] dest);
    
    /** 
     Converts the image.
     
     @param src The source
     @param dest The destine
    */
    void convertToBit(int[] src, byte[] dest);
}
