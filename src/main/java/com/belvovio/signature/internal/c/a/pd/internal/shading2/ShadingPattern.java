/*
 * Wraps a named shading resource as a pattern color whose only operand is its name. The two lookup
 * constructors find the name in a resource dictionary, turn the entry into a stream, wrap it in
 * the inner shading object and reject it unless its shading type matches the caller's. Subclasses
 * that build a new shading use the empty constructor and fill in the shading and the name instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading2;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;

/**
 * Abstract class. Contains basic properties of shading.
 */
public abstract class ShadingPattern extends ColorComponents {
    /**
     * Null until a lookup constructor or a subclass calls setShading, so getShading can return
     * null before then.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.patterns.ShadingPattern shading;
    /**
     * Subclasses that build a shading pass this in a one-element array to the factory and read
     * back the name it stores there.
     */
    protected PdfName2 pattern;

    protected ShadingPattern() {
    }

    protected ShadingPattern(com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject page, PdfName2 patternName, int shadingType) {
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 patterns = page.getResources().getSubResources().getPatternDictionary();
        if (patterns != null && patterns.containsKey(patternName)) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream stream = patterns
                    .getIndirectObject(patternName)
                    .getDocumentRef();
            // An entry with no stream reference is turned into a stream object using the page's
            // encryption storage, so it can still be wrapped.
            if (stream == null) {
                stream = PdfObjectFactory.createStreamObject(page,
                        page.getEncryption().getStorage(),
                        0,
                        patterns.getIndirectObject(patternName));
            }
            setShading(new com.belvovio.signature.internal.c.a.pd.internal.patterns.ShadingPattern(stream));
            // The check runs after setShading, so a mismatch throws with the field already set;
            // asking for type 3 on a type 7 entry fails here.
            if (getShading().getShading().getShadingType() != shadingType) {
                throw new ArgumentException3("patternName: invalid shading type");
            }
            pattern = patternName;
        } else {
            throw new ArgumentException3("patternName: Unknown pattern");
        }
    }

    protected ShadingPattern(ResourceDictionary document, PdfName2 patternName, int shadingType) {
        com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2 patterns;
        // The pattern dictionary is searched first, so a name present in both dictionaries
        // resolves to the pattern entry.
        if (document.getPatternDictionary() != null && document.getPatternDictionary().containsKey(patternName)) {
            patterns = document.getPatternDictionary();
        } else if (document.getShadingDictionary() != null &&
                document.getShadingDictionary().containsKey(patternName)) {
            patterns = document.getShadingDictionary();
        } else {
            patterns = null;
        }
        // A non-null dictionary here always contains the name; null means neither dictionary had
        // it.
        if (patterns != null && patterns.containsKey(patternName)) {
            com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream stream = patterns
                    .getIndirectObject(patternName)
                    .getDocumentRef();
            if (stream == null) {
                stream = PdfObjectFactory.createStreamObject(document,
                        document.getEncryption().getStorage(),
                        0,
                        patterns.getIndirectObject(patternName));
            }
            setShading(new com.belvovio.signature.internal.c.a.pd.internal.patterns.ShadingPattern(stream));
            if (getShading().getShading().getShadingType() != shadingType) {
                throw new ArgumentException3("patternName: invalid shading type");
            }
            pattern = patternName;
        } else {
            throw new ArgumentException3("patternName: Unknown pattern");
        }
    }

    /**
     * Conversion to inner object.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.patterns.ShadingPattern getShading() {
        return shading;
    }

    void setShading(com.belvovio.signature.internal.c.a.pd.internal.patterns.ShadingPattern shading) {
        this.shading = shading;
    }

    /**
     * Returns the type of shading.
     */
    public abstract int getShadingType();

    /**
     * Global name of the color
     */
    public PdfName2 getPattern() {
        return pattern;
    }

    @Override
    public IGenericList<PdfObject> getColors() {
        // The single operand is the pattern name, so it is null if no name was ever set.
        PdfObject[] arr = new PdfObject[1];
        arr[0] = pattern;
        return ArrayHelper.asList(arr);
    }

    @Override
    protected double[] getRange() {
        // A shading pattern has no numeric components, so its range is empty.
        return new double[0];
    }

    @Override
    public int getComponentCount() {
        // TilingPattern compares a pattern color space's sample count against this same value.
        return 512;
    }
}
