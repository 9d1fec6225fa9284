package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;

/**
 * Transparency group dictionary.
 */
public class TransparencyGroupDictionary extends EngineDictionaryObject implements TransparencyGroupAccess {
    public TransparencyGroupDictionary(PdfDictionary2 dictionary) {
        super(dictionary);
    }

    /**
     * The group subtype.
     */
    @Override
    public PdfName2 getSubtype() {
        if (hasKey("S"))
            return getValue("S").asName();


        return null;
    }

    /**
     * A color space specifying the group color space
     */
    @Override
    public PdfObject getColorSpace() {
        PdfObject pdfObject = null;

        if (hasKey("CS")) {
            pdfObject = getValue("CS");
            // An indirect color space is resolved, so callers receive the referenced object rather
            // than the reference.
            if (pdfObject.isDocument())
                pdfObject = pdfObject.getDocumentRef().getResolvedValue();
        }
        return pdfObject;
    }

    /**
     * A flag specifying whether the transparency group is isolated
     */
    @Override
    public PdfDictionary getIsolated() {
        if (hasKey("I")) {
            return getValue("I").asPdfDictionary();
        }
        return null;
    }

    /**
     * A flag specifying whether the transparency group is a knockout group
     */
    @Override
    public PdfDictionary getKnockout() {
        if (hasKey("K")) {
            return getValue("K").asPdfDictionary();
        }
        return null;
    }

    /**
     * Returns boolean value related to Isolated property
     *
     * @return Isolated boolean
     */
    @Override
    public boolean isIsolated() {
        if (getIsolated() != null) {
            isolated = getIsolated().getBooleanValue();
        }
        return this.isolated;
    }

    /**
     * Returns boolean value related to the KnockOut property
     *
     * @return KnockOut boolean
     */
    @Override
    public boolean isKnockout() {
        // The K entry follows the same rule.
        if (getKnockout() != null) {
            knockout = getKnockout().getBooleanValue();
        }
        return this.knockout;
    }

    private boolean isolated = false;
    private boolean knockout = false;

    /**
     * Resolves the group color space and caches it.
     */
    @Override
    public ColorConverter getColorSpaceValue() {
        // Only a successfully built converter is cached. A missing CS entry, or a name classified
        // as 0x1000, leaves null and is looked up again on the next call.
        if (colorSpace == null && getColorSpace() != null) {
            if (getColorSpace().isName()) {
                int type = CharClassifier.classify(getColorSpace().asName());
                if (type != 0x1000) {
                    colorSpace = PdfObjectFactory.createColorSpaceByType(type);
                }
            } else {
                colorSpace = PdfObjectFactory.createColorSpace(getColorSpace().asStream(), (PdfName2) null);
            }
        }
        return colorSpace;
    }

    private ColorConverter colorSpace;
}
