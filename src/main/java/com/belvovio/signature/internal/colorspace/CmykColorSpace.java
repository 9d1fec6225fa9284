/*
 * Converts a one-component tint value to RGB by evaluating the function stored at index 3 of a
 * four-entry color space array and passing its output to the alternate converter built from index
 * 2. The alternate converter and the function are both resolved on first use and kept for later
 * calls. Double results are memoized in a vector cache keyed by the input values, so repeated
 * tints skip the function evaluation. The constructor enforces the array size and the first
 * entry's name prefix, so the lazy getters can index entries 2 and 3 directly.
 */
package com.belvovio.signature.internal.colorspace;

import com.belvovio.signature.internal.c.a.pd.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/** 
 CMYK color space.
 
*/
public class CmykColorSpace extends BaseColorSpace implements ColorSpaceConverter {
    /** 
     The color space array
    */
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList colorSpaceArray;
    /** 
     Alternate color space.
    */
    private ColorConverter alternate;
    /** 
     The tint transformation.
    */
    private com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject tintTransform;
    
    /**
     * Created on the first double conversion and reused afterwards for every later conversion
     * through this instance.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.cache3.VectorCache cache = null;
    
    /** 
     Initializes a new instance of the CmykColorSpace class.
     
     @param model The array CMYK.
    */
    public CmykColorSpace(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList model) {
        if (model == null) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2("model");
        }
        
        if (model.size() != 4) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3();
        }
        
        // The required prefix is built from CharClassifier.of(1024), the same value getSampleCount
        // returns and that getColorSpace would use for the default name.
        if (model.get(0).asName() == null ||
                !StringHelper.startsWith(model.get(0).asName().getNameString(), com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier.of(1024))) {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3();
        }
        
        // Kept as the source that the lazy getters read from and the object that getPdfObject
        // returns.
        this.colorSpaceArray = model;
    }
    
    /** 
     Initializes a new instance of the CmykColorSpace class.
     
     @param model The array CMYK.
     @param resource The resource.
    */
    public CmykColorSpace(com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList model, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2
            resource) {
        this(model);
        // The resource name replaces the name getColorSpace would otherwise derive from the sample
        // count.
        colorSpace = resource;
    }
    
    /** 
     Gets the alternate color space.
     
     @return The converter.
    */
    @Override
    public ColorConverter getAlternateConverter() {
        if (alternate == null) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject alternateObject = colorSpaceArray.get(2);
            if (alternateObject.asName() != null) {
                // The alternate is given either as a name, mapped to a code here, or as an array;
                // a name yielding code 4096 is rejected.
                int code = com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier.toCode(alternateObject.asName());
                if (code == 4096) {
                    throw new InvalidOperationException2("Name of alternate color unknown.");
                }
                
                alternate = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createColorSpace(code);
            } else if (alternateObject.asStream() != null) {
                alternate = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createColorSpaceFromArray(alternateObject.asStream(), (com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2)null);
            }
        }
        
        return alternate;
    }
    
    /** 
     Gets the tint transform.
     
     @return The intent transformation.
    */
    public com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject getTintTransform() {
        if (tintTransform == null) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream dict = colorSpaceArray.get(3).getDocumentRef();
            // Without a document reference, a content stream is built from entry 3 using the
            // array's encryption handler.
            if (dict == null) {
                dict = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createContentStream(colorSpaceArray, colorSpaceArray.getEncryption().getHandler(), 0, colorSpaceArray.get(3));
            }
            
            tintTransform = com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory.createFunctionObject(dict);
        }
        
        return tintTransform;
    }
    
    /** 
     Gets the alternate color space.
     
     @return The alternate color space.
    */
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2 getAlternateColorSpace() {
        // Reads entry 2 as a name; when the alternate is given as an array this gives null.
        return colorSpaceArray.get(2).asName();
    }
    
    @Override
    public void convertToRgb(double[] src, double[] dest) {
        if (cache == null) {
            cache = new com.belvovio.signature.internal.c.a.pd.internal.cache3.VectorCache();
        }
        
        // On a hit tryGet fills dest; on a miss the tint is run through the function, converted by
        // the alternate space, and dest is stored under src.
        if (!cache.tryGet(src, dest)) {
            double[] ff = getTintTransform().evaluate(src);
            getAlternateConverter().convertToRgb(ff, dest);
            cache.put(src, dest);
        }
    }
    
    @Override
    public void convertToRgb(int[] src, byte[] dest) {
        throw new NotImplementedException();
    }
    
    @Override
    public int getBitMask() {
        return 3840;
    }
    
    @Override
    public int getSampleCount() {
        return 1024;
    }
    
    @Override
    public int getComponentCount() {
        // A single tint component, which the base isValid length check relies on.
        return 1;
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2 createFunction() {
        // New colors start at full tint, 1.0.
        return new com.belvovio.signature.internal.c.a.pd.internal.shading2.SingleComponentColor(1.0);
    }
    
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject getPdfObject() {
        return colorSpaceArray;
    }
    
    /** 
     Determines whether the specified values is valid.
     
     @param o The values.
     
     @return <b>true</b> if valid; otherwise, <b>false</b>.
    */
    @Override
    protected boolean isValid(double[] o) {
        if (!super.isValid(o)) {
            return false;
        }
        
        // After the length check, the single tint must lie in [0, 1]; for example 1.2 is rejected.
        if ((o[0] < 0) || (o[0] > 1)) {
            return false;
        }
        
        return true;
    }
}
