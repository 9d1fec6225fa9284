package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.codec.core.pd.internal.engine.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;

/**
 * Graphics state dictionary
 */
public class GraphicsStateDictionary extends EngineDictionaryObject implements GraphicsStateAccess {
    /**
     * Initializes a new instance of the GraphicsStateDictionary class.
     */
    public GraphicsStateDictionary(PdfDictionary2 baseDictionary) {
        // The existing dictionary is wrapped as it is; no Type entry is added.
        super(baseDictionary);
    }

    /**
     * Initializes a new instance of the GraphicsStateDictionary class for creating new instance.
     */
    public GraphicsStateDictionary(PdfDocument document) {
        super(document);

        // Only newly created dictionaries get Type ExtGState.
        addValue("Type", PdfObjectFactory.createName("ExtGState"));
    }

    /**
     * The line width.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getLineWidth() {
        // As in every plain getter here, an absent key gives null rather than a default value.
        if (hasKey("LW"))
            return getValue("LW").asNumber();

        return null;
    }

    /**
     * The line cap.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getLineCap() {
        if (hasKey("LC"))
            return getValue("LC").asNumber();

        return null;
    }

    /**
     * The line join.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getLineJoin() {
        if (hasKey("LJ"))
            return getValue("LJ").asNumber();

        return null;
    }

    /**
     * The miter limit.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getMiterLimit() {
        if (hasKey("ML"))
            return getValue("ML").asNumber();

        return null;
    }

    /**
     * The line dash pattern.
     *
     * @return PdfObjectList
     */
    @Override
    public PdfObjectList getDashPattern() {
        if (hasKey("D"))
            return getValue("D").asStream();

        return null;
    }

    /**
     * The name of the rendering intent.
     *
     * @return PdfName2
     */
    @Override
    public PdfName2 getRenderingIntent() {
        if (hasKey("RI"))
            return getValue("RI").asName();
        return null;
    }

    /**
     * A flag specifying whether to apply overprint.
     *
     * @return PdfDictionary
     */
    @Override
    public PdfDictionary getOverprintStroke() {
        if (hasKey("OP"))
            return getValue("OP").asPdfDictionary();

        return null;
    }

    /**
     * The overprint mode.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getOverprintMode() {
        if (hasKey("OPM"))
            return getValue("OPM").asNumber();

        return null;
    }

    /**
     * An array of the form [font size], specifying a font and its size.
     *
     * @return PdfObjectList
     */
    @Override
    public PdfObjectList getFont() {
        if (hasKey("Font"))
            return getValue("Font").asStream();

        return null;
    }

    /**
     * The black-generation function.
     *
     * @return FunctionObject
     */
    @Override
    public FunctionObject getBlackGeneration() {
        // The BG entry is used through its document reference. The built function is cached, while
        // an absent entry leaves null and is checked again on each call.
        if (background == null) {
            if (hasKey("BG")) {
                background = PdfObjectFactory.createFunction(getValue("BG").getDocumentRef());
            }
        }
        return background;
    }

    private FunctionObject background;

    /**
     * The black-generation function (/BG2 entry).
     *
     * @return PdfObject
     */
    @Override
    public PdfObject getBlackGeneration2() {
        if (background2 == null) {
            if (hasKey("BG2")) {
                PdfObject result = getValue("BG2");
                // A direct BG2 value is returned as it is and never cached. Only a referenced
                // function is built and kept.
                if (!result.isDocument())
                    return result;

                background2 = PdfObjectFactory.createFunction(result.getDocumentRef());
            }
        }
        return background2;
    }

    private FunctionObject background2;

    /**
     * The undercolor-removal function.
     *
     * @return FunctionObject
     */
    @Override
    public FunctionObject getUndercolorRemoval() {
        if (undercolorRemoval == null) {
            if (hasKey("UCR")) {
                // UCR follows the same caching rule as BG.
                undercolorRemoval = PdfObjectFactory.createFunction(getValue("UCR").getDocumentRef());
            }
        }
        return undercolorRemoval;
    }

    private FunctionObject undercolorRemoval;

    /**
     * The undercolor-removal function (/UCR2 entry).
     *
     * @return PdfObject
     */
    @Override
    public PdfObject getUndercolorRemoval2() {
        if (undercolorRemoval2 == null) {
            if (hasKey("UCR2")) {
                PdfObject result = getValue("UCR2");
                // UCR2 follows the same rule as BG2: direct values pass through without being
                // cached.
                if (!result.isDocument())
                    return result;

                undercolorRemoval2 = PdfObjectFactory.createFunction(result.getDocumentRef());
            }
        }
        return undercolorRemoval2;
    }

    private FunctionObject undercolorRemoval2;

    /**
     * The transfer function.
     *
     * @return PdfObject
     */
    @Override
    public PdfObject getTransferFunction() {
        // The entry is returned unconverted because it can take more than one object type.
        if (hasKey("TR"))
            return getValue("TR");

        return null;
    }

    /**
     * The transfer function (/TR2 entry).
     *
     * @return PdfObject
     */
    @Override
    public PdfObject getTransferFunction2() {
        if (hasKey("TR2"))
            return getValue("TR2");

        return null;
    }

    /**
     * The halftone dictionary or stream.
     *
     * @return PdfObject
     */
    @Override
    public PdfObject getHalftone() {
        if (hasKey("HT"))
            return getValue("HT");

        return null;
    }

    /**
     * The flatness tolerance.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getFlatness() {
        if (hasKey("FL"))
            return getValue("FL").asNumber();

        return null;
    }

    /**
     * The smoothness tolerance.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getSmoothness() {
        if (hasKey("SM"))
            return getValue("SM").asNumber();

        return null;
    }

    /**
     * A flag specifying whether to apply automatic stroke adjustment.
     *
     * @return PdfDictionary
     */
    @Override
    public PdfDictionary getStrokeAdjustment() {
        if (hasKey("SA"))
            return getValue("SA").asPdfDictionary();

        return null;
    }

    /**
     * The blend mode.
     *
     * @return PdfObject
     */
    @Override
    public PdfObject getBlendMode() {
        if (hasKey("BM"))
            return getValue("BM");

        return null;
    }

    /**
     * The soft mask: either the name None or a soft-mask dictionary.
     *
     * @return PdfObject
     */
    @Override
    public PdfObject getSoftMask() {
        // The entry is returned raw because it is either a name or a dictionary.
        if (hasKey("SMask"))
            return getValue("SMask");

        return null;
    }

    /**
     * The constant alpha for stroking operations in the transparent imaging model.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getStrokeAlpha() {
        if (hasKey("CA"))
            return getValue("CA").asNumber();

        return null;
    }

    /**
     * Same as CA, but for non-stroking operations.
     *
     * @return PdfNumber
     */
    @Override
    public PdfNumber getFillAlpha() {
        // Keys are case-sensitive, so lowercase ca is the non-stroking alpha and is distinct from
        // CA.
        if (hasKey("ca"))
            return getValue("ca").asNumber();

        return null;
    }

    /**
     * The alpha source flag (alpha is shape), specifying whether the current soft mask and alpha constant are to be
     * interpreted as shape value (true) or opacity value (false).
     *
     * @return PdfDictionary
     */
    @Override
    public PdfDictionary getAlphaIsShape() {
        if (hasKey("AIS"))
            return getValue("AIS").asPdfDictionary();

        return null;
    }

    /**
     * The text knockout flag, which determines the behavior of overlapping glyphs within a text object in the transparent imaging model.
     *
     * @return PdfDictionary
     */
    @Override
    public PdfDictionary getTextKnockout() {
        if (hasKey("TK"))
            return getValue("TK").asPdfDictionary();

        return null;
    }

    /**
     * Resets the alpha constants to 1.0, the blend mode to Normal and the soft mask to None, where present.
     */
    @Override
    public final void reset() {
        // Only entries that already exist are changed; reset never adds keys. The alpha numbers
        // are updated in place, while BM and SMask are replaced with new name objects.
        if (getFillAlpha() != null)
            getFillAlpha().setValue(1.0);
        if (getStrokeAlpha() != null)
            getStrokeAlpha().setValue(1.0);
        if (getBlendMode() != null)
            setValue("BM", PdfObjectFactory.createName("Normal"));
        if (getSoftMask() != null)
            setValue("SMask", PdfObjectFactory.createName("None"));
    }
}
