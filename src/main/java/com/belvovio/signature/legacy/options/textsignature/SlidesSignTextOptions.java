/*
 * Holds slide settings for a text signature: border transparency and weight, background
 * transparency, shape type, an implementation value, a background brush, and text alignment.
 * Opacity has no field of its own; it is derived as 1 minus background transparency. Constructors
 * apply the SignTextOptions defaults first, and initialize() then replaces the size, border color
 * and background color. getOrCreateSettings builds and caches a settings object. It fills the
 * object from an image appearance when one is set, and otherwise from the border color, d.boq(6)
 * and the border weight.
 */
package com.belvovio.signature.legacy.options.textsignature;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.legacy.domain.helpers.d;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.legacy.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

/**
 * Unlike PdfSignTextOptions, this class does not override the border color accessors, so the black
 * set in initialize() goes into the base class field.
 */
public class SlidesSignTextOptions extends SignTextOptions implements IOpacity, ITextAlignment {

    @Public
    public final double getBorderTransparency() {
        return borderTransparency;
    	}

    @Public
    public final void setBorderTransparency(double value) {
        borderTransparency = value;
    	}

    private double borderTransparency;

    @Public
    public final double getBorderWeight() {
        return borderWeight;
    	}

    @Public
    public final void setBorderWeight(double value) {
        borderWeight = value;
    	}

    private double borderWeight;

    @Public
    public final double getBackgroundTransparency() {
        return backgroundTransparency;
    	}

    @Public
    public final void setBackgroundTransparency(double value) {
        backgroundTransparency = value;
    	}

    private double backgroundTransparency;

    @Public
    public final int getSignatureImplementation() {
        return signatureImplementation;
    }

    @Public
    public final void setSignatureImplementation(int value) {
        signatureImplementation = value;
    }

    private int signatureImplementation;

    @Public
    public final int getShapeType() {
        return shapeType;
    	}

    @Public
    public final void setShapeType(int value) {
        shapeType = value;
    }

    private int shapeType;

    /**
     * The overridden brush accessors below use this field instead of the base class's brush field.
     */
    private Brush backgroundBrushStyle;

    /*
    * Gets brush style for signature background color
    */
    @Override
    @Public
    public Brush getBackgroundBrushStyle() {
        return backgroundBrushStyle;
    	}

    /*
    * Sets brush style for signature background color
    */
    @Override
    @Public
    public void setBackgroundBrushStyle(Brush value) {
        backgroundBrushStyle = value;
        }

    private int textHorizontalAlignment;

    @Override
    @Public
    public final int getTextHorizontalAlignment() {
        return textHorizontalAlignment;
    }

    @Override
    @Public
    public final void setTextHorizontalAlignment(int value) {
        textHorizontalAlignment = value;
    }

    private int textVerticalAlignment;

    @Override
    @Public
    public final int getTextVerticalAlignment() {
        return textVerticalAlignment;
    	}

    @Override
    @Public
    public final void setTextVerticalAlignment(int value) {
        textVerticalAlignment = value;
    	}

    @Public
    public SlidesSignTextOptions() {
        // The implicit super() call runs SignTextOptions() first, and initialize() then overwrites
        // part of what it set.
        initialize();
    	}

    @Public
    public SlidesSignTextOptions(String text) {
        super(text);
        initialize();
    	}

    /**
     * Runs after the base constructor, so the size becomes 100 by 100 instead of 0 by 0. The
     * border color takes Color.getBlack(), the same source as DEFAULT_FORE_COLOR, and the shape type
     * becomes 5.
     */
    private void initialize() {
        setTop(1);
        setLeft(1);
        setHeight(100);
        setWidth(100);
        setBorderWeight(1.0);
        setBorderColorInternal(Color.getBlack());
        setBackgroundColorInternal(Color.getTransparent());
        setSignatureImplementation(0);
        setShapeType(5);
        setTextHorizontalAlignment(1);
        setTextVerticalAlignment(1);
        }

    /**
     * Derived from background transparency: a transparency of 0.25 gives an opacity of 0.75.
     */
    @Override
    @Public
    public final double getOpacity() {
        return 1.0 - getBackgroundTransparency();
    }

    @Override
    @Public
    public final void setOpacity(double value) {
        // Writes only backgroundTransparency, so setOpacity(0.25) stores 0.75. setOpacity and
        // setBackgroundTransparency therefore overwrite each other.
        setBackgroundTransparency(1.0 - value);
    	}

    /**
     * Created only while getSettings() is null. Later calls return the cached object without rereading the
     * appearance or border settings.
     */
    @Override
    public d_2 getOrCreateSettings() {
        if (null == getSettings()) {
            setSettings(new d_2());
            if ((getAppearance() != null)
                    && Operators.is(getAppearance(), ImageAppearance.class)) {
                i.a(
                        Operators.as(getAppearance(), ImageAppearance.class),
                        getSettings());
            } else {

                // Reached when there is no appearance or it is not an ImageAppearance; the border
                // values then come from these options.
                getSettings().n(borderColorInternal());
                getSettings().a(d.boq(6));
                // The double weight is converted to an int by Operators.castToInt32, so the
                // default 1.0 is handed over as 1.
                getSettings().setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
            }
        }
        return getSettings();
    }

}
