package com.belvovio.signature.internal.c.a.pd.internal.transition;

import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;

/**
 * This class represents a transition dictionary
 */
public class TransitionDictionary extends EngineDictionaryObject implements TransitionAttributes {
    /**
     * Wraps an existing dictionary
     */
    public TransitionDictionary(PdfDictionary2 dict) {
        // Wraps dict without adding keys; the getters supply defaults for missing entries.
        super(dict);
    }

    /**
     * Create transition dictionary in PDF document
     */
    public TransitionDictionary(PdfDocument document, int transitionStyle) {
        // A new dictionary always gets Type Trans and an S name built from transitionStyle by
        // CharClassifier.
        super(document);
        setItem("Type", PdfObjectFactory.createName("Trans"));
        setItem("S", PdfObjectFactory.createName(CharClassifier.toName(transitionStyle)));
    }

    /**
     * Must be Trans for a transition dictionary.
     */
    @Override
    public PdfName2 getType() {
        // Returns null rather than a name when Type is missing.
        if (hasKey("Type"))
            return getItem("Type").asName();
        else
            return null;
    }

    /**
     * The transition style.
     *
     * @see TransitionStyle
     */
    @Override
    public int getStyle() {
        // A missing S reads as 6, which is REPLACE, registered as "R".
        if (hasKey("S"))
            return CharClassifier.toStyle(getItem("S").asName().getValue());
        else
            return 6; // R
    }

    /**
     * The duration time of transition - A number specifying the duration of the transition effect.
     */
    @Override
    public PdfNumber getDuration() {
        // A missing D reads as a duration of 1.
        if (hasKey("D"))
            return getItem("D").asNumber();
        else
            return PdfObjectFactory.createInteger(1);
    }

    /**
     * A name specifying the dimension in which the specified transition effect shall occur.
     */
    @Override
    public int getDimension() {
        // A missing Dm reads as 0.
        if (hasKey("Dm"))
            return CharClassifier.toDimension(getItem("Dm").asName().getValue());
        else
            return 0;
    }

    /**
     * The manner in which the specified transition effect shall occur along the dimension.
     */
    @Override
    public int getMotion() {
        // A missing M reads as 0.
        if (hasKey("M"))
            return CharClassifier.toMotion(getItem("M").asName().getValue());
        else
            return 0;
    }

    /**
     * The direction of motion for the specified transition effect.
     *
     * @see TransitionDirection
     */
    @Override
    public int getDirection() {
        // A missing Di reads as 0, which is LEFT_TO_RIGHT. Unlike the other keys, the item's
        // string form is passed to CharClassifier here.
        if (hasKey("Di"))
            return CharClassifier.toDirection(getItem("Di").toString());
        else
            return 0;
    }

    /**
     * The starting scale for the specified transition effect. Default value: 1.
     */
    @Override
    public PdfNumber getScale() {
        // A missing SS reads as a scale of 1.
        if (hasKey("SS"))
            return getItem("SS").asNumber();
        else
            return PdfObjectFactory.createInteger(1);
    }

    /**
     * A flag specifying whether the ending state of the specified transition effect shall be a rectangular opaque area
     * rather than the entire page being repainted with the complete contents of the destination page.
     * Default value: false.
     */
    @Override
    public PdfDictionary isRectangular() {
        if (hasKey("B"))
            return getItem("B").asDictionary();
        else
            return PdfObjectFactory.createBoolean(false);
    }
}
