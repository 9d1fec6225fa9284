/*
 * Holds text signature settings with border dash style, transparency and weight, background
 * transparency, form text field title and type, shape type, a background brush, and text alignment
 * on top of the shared SignTextOptions fields. Opacity is derived from background transparency
 * rather than stored. Constructors apply the base defaults first, and initialize() then moves the
 * box to (10,10) with size 100 by 100. getOrCreateSettings builds and caches a settings object,
 * taken from an image appearance or from the border color, dash style and weight. The two opacity
 * helpers at the end pass 1 minus a transparency through i.nO.
 */
package com.belvovio.signature.legacy.options.textsignature;

import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.legacy.domain.helpers.d;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.interfaces.ITextAlignment;
import com.belvovio.signature.legacy.options.appearances.ImageAppearance;
import com.belvovio.signature.utils.common.Public;

public class WordsSignTextOptions extends SignTextOptions implements IOpacity, ITextAlignment {

    @Public
    public final int getBorderDashStyle() {
        return borderDashStyle;
    }

    @Public
    public final void setBorderDashStyle(int value) {
        borderDashStyle = value;
    }

    private int borderDashStyle;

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
    public final String getFormTextFieldTitle() {
        return formTextFieldTitle;
    }

    @Public
    public final void setFormTextFieldTitle(String value) {
        formTextFieldTitle = value;
    }

    private String formTextFieldTitle;

    @Public
    public final int getFormTextFieldType() {
        return formTextFieldType;
    	}

    @Public
    public final void setFormTextFieldType(int value) {
        formTextFieldType = value;
    	}

    private int formTextFieldType;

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
     Gets brush style for signature background color
    @return style
    */
    @Override
    @Public
    public Brush getBackgroundBrushStyle() {
        return backgroundBrushStyle;
    	}

    /*
     Sets brush style for signature background color
    @param value
    */
    @Override
    @Public
    public void setBackgroundBrushStyle(Brush value) {
        backgroundBrushStyle = value;
        }

    private int textHorizontalAlignment;

    /*
     Gets text horizontal alignment
    */
    @Override
    @Public
    public final int getTextHorizontalAlignment() {
        return textHorizontalAlignment;
    }


    /*
     Sets text horizontal alignment
    */
    @Override
    @Public
    public final void setTextHorizontalAlignment(int value) {
        textHorizontalAlignment = value;
    }


    private int textVerticalAlignment;
    /*
     Gets text vertical alignment
    */
    @Override
    @Public
    public final int getTextVerticalAlignment() {
        return textVerticalAlignment;
    	}


    /*
     Sets text vertical alignment
    */
    @Override
    @Public
    public final void setTextVerticalAlignment(int value) {
        textVerticalAlignment = value;
    	}

    @Public
    public WordsSignTextOptions() {
        initialize();
    	}

    @Public
    public WordsSignTextOptions(String text) {
        super(text);
        initialize();
    	}

    /**
     * Runs after SignTextOptions(), so its box (10,10,100,100) replaces the base (1,1,0,0). The
     * border color is not set here, so it stays at the transparent base default.
     * SlidesSignTextOptions sets black instead.
     */
    private void initialize() {
        setBorderDashStyle(0);
        setBorderTransparency(0.0);
        setBorderWeight(1.0);
        setBackgroundTransparency(0.0);
        setLeft(10);
        setTop(10);
        setHeight(100);
        setWidth(100);
        setSignatureImplementation(0);
        setFormTextFieldType(0);
        setShapeType(1);
        setTextHorizontalAlignment(1);
        setTextVerticalAlignment(1);
        }

	@Override
    @Public
    public final double getOpacity() {
        // A background transparency of 0.25 gives an opacity of 0.75; the default transparency 0.0
        // gives 1.0.
        return 1.0 - getBackgroundTransparency();
    }

    @Override
    @Public
    public final void setOpacity(double value) {
        // Writes only backgroundTransparency, so setOpacity and setBackgroundTransparency
        // overwrite each other.
        setBackgroundTransparency(1.0 - value);
    	}

    /**
     * Created only while getSettings() is null. When the appearance is an ImageAppearance it is applied
     * through i.a. Otherwise border color, dash style and weight come from these options. Changes
     * made after creation are not reread.
     */
    @Override
    public d_2 getOrCreateSettings() {
        if (null == getSettings()) {
            setSettings(new d_2());
            if ((null != getAppearance())
                    && Operators.is(getAppearance(), ImageAppearance.class)) {
                i.a(
                        Operators.as(getAppearance(), ImageAppearance.class),
                        getSettings());
                }
            else {

                // The border color is cloned once more before it is handed to the settings object.
                getSettings().n(borderColorInternal().Clone()
                );

                // The integer dash style goes through d.n before it is stored, so the stored int
                // is not passed on directly.
                getSettings().a((d.n(getBorderDashStyle())));
                // Converted to an int by Operators.castToInt32; the default weight 1.0 is passed
                // on as 1.
                getSettings().setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
                }
        }
        return getSettings();
    }

    public final double getBorderOpacity() {
        // A border transparency of 0.2 gives 0.8 as the input to i.nO; the returned value is
        // whatever i.nO makes of it.
        return i.nO(1.0 - getBorderTransparency());
    	}

    public final double getBackgroundOpacity() {
        // Works the same way as getBorderOpacity but uses background transparency: the default 0.0
        // gives 1.0 as the input to i.nO.
        return i.nO(1.0 - getBackgroundTransparency());
            }


}
