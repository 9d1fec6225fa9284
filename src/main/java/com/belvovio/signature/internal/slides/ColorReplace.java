/*
 * Recolors an image's pixel buffer to one solid color that is resolved against a slide, keeping
 * each pixel's alpha, as one image transform operation. A ColorFormat holds that color, and its
 * change handler forwards every color change to this operation's onChanged. The version adds the
 * base version and the color format's version, wrapping at 32 bits. Effective data is built once
 * and then refreshed on each read. copy gives the clone its own color format and a handler bound
 * to the clone.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ColorReplace extends ImageTransformOperation implements IColorReplace, IVersioned, Cloneable {
    private ColorFormat colorFormat;
    private ColorReplaceEffectiveData effectiveData;

    ColorReplace(IParentElement parentElement) {
        super(parentElement);
        initColorFormat();
    }

    ColorReplace(ColorFormat colorFormat, IParentElement parentElement) {
        super(parentElement);
        initColorFormat();
        // initColorFormat must run first so that colorFormat exists and has its handler before the
        // given format's values are copied into it.
        this.colorFormat.assignFormat((IColorFormat) colorFormat);
    }

    private void initColorFormat() {
        this.colorFormat = new ColorFormat(this);
        // The handler ties the color to this operation: any change raised by the color format
        // reaches onChanged here.
        this.colorFormat.changeHandler.add(new ChangeDelegate() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
            }

            @Override
            public void invoke() {
                ColorReplace.this.onChanged();
            }
        });
    }

    @Override
    public final IColorFormat getColor() {
        return colorFormat;
    }

    @Override
    public final IColorReplaceEffectiveData getEffective() {
        return getEffectiveData();
    }

    final ColorReplaceEffectiveData getEffectiveData() {
        // The effective data is created on first use and reused after that. update runs on every
        // call, so each caller gets the same instance brought up to date with current state.
        if (this.effectiveData == null) {
            this.effectiveData = new ColorReplaceEffectiveData(this);
        }
        this.effectiveData.update(ColorReplaceEffectiveData.class);
        return this.effectiveData;
    }

    @Override
    String buildDescription(IBaseSlide slide, FloatColor bgColor) {
        // The base description is joined directly to the resolved color's text, with no separator.
        return StringHelper.concat(new String[]{super.buildDescription(slide, bgColor),
                colorFormat.getSlideColor(slide, bgColor).toString()});
    }

    @Override
    PixelBuffer applyColor(PixelBuffer pixels, IBaseSlide slide) {
        int newColorInt = 0;
        // The color is resolved with a null background, unlike buildDescription, which passes the
        // caller's bgColor.
        ColorValue cv = colorFormat.getSlideColor(slide, null).toColorValue();
        newColorInt = ((cv.getR() & 0xff) << 16) | ((cv.getG() & 0xff) << 8) | (cv.getB() & 0xff);
        // Pixels are stored as B, G, R, A; the alpha byte is left unchanged.
        for (int asColumn = 0; asColumn < pixels.getPixels().length; asColumn += 4) {
            {
                // Each 4-byte pixel gets the same R, G and B bytes, so after the loop the image
                // differs from pixel to pixel only in alpha.
                pixels.getPixels()[asColumn + 2] = cv.getR();
                pixels.getPixels()[asColumn + 1] = cv.getG();
                pixels.getPixels()[asColumn] = cv.getB();
            }
        }
        return pixels;
    }

    @Override
    ImageTransformOperation copy() {
        // The clone starts as a shallow copy of this operation. Its cached effective data and
        // color format are then replaced, so later edits to the copy never reach this operation's
        // format.
        ColorReplace copy = (ColorReplace) memberwiseClone();
        copy.effectiveData = null;
        copy.colorFormat = new ColorFormat(null);
        // The fresh format has no owner yet, and attachTo binds it to its owner later.
        // assignFormat carries over only the color values.
        copy.colorFormat.assignFormat((IColorFormat) this.colorFormat);
        copy.colorFormat.changeHandler.add(new ChangeDelegate() {
            @Override
            public String getDelegateId() {
                // The copy's identity hash is put in front of the id, so each copy's handler has
                // an id distinct from this operation's and from other copies'.
                return System.identityHashCode(copy)
                        + "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
            }

            @Override
            public void invoke() {
                copy.onChanged();
            }
        });
        return copy;
    }

    @Override
    void attachTo(IParentElement element) {
        super.attachTo(element);
        // The color format is attached to this operation, which matters for copies whose format
        // was built with a null owner. Cached state is then reset for the new parent.
        colorFormat.attach(this);
        resetCachedState();
    }

    @Override
    public long getVersion() {
        // Both versions are treated as unsigned 32-bit values and the sum wraps. For example,
        // 0xFFFFFFFF + 2 gives 0x100000001, and the mask leaves 1.
        return ((super.getVersion() & 0xFFFFFFFFL) + (colorFormat.getVersion() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument or any non-ColorReplace object casts to null and compares unequal.
        // Otherwise only the color formats are compared.
        ColorReplace otherColorReplace = TypeHelper.castOrNull(other, ColorReplace.class);
        if (otherColorReplace == null) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        }
        return PptHelper.areEqual(colorFormat, otherColorReplace.colorFormat);
    }

    @Override
    public int hashCode() {
        // The hash comes from the base class, not from the color format that equals compares.
        return super.hashCode();
    }

    @Override
    protected Object memberwiseClone() {
        try {
            ColorReplace o = (ColorReplace) super.clone();

            if (colorFormat != null)
                o.colorFormat.assignFormat((IColorFormat) this.colorFormat);
            return o;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
