/*
 * Replaces pixels close to one colour with another colour, as an image transform step attached to
 * a parent element. Two ColorFormat objects owned by the operation hold the source and target
 * colours. Edits to either colour reach onTransformChanged through handlers registered at
 * construction, while the constructors and setAlphaMatch call notifyChanged directly. In
 * transform, both colours are resolved against a slide and the BGRA pixel buffer is rewritten in
 * place. The alpha-match flag decides whether alpha must also match and whether it is overwritten.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public class ColorChange extends ImageTransformOperation implements IColorChange, IVersioned
{
    private ColorFormat fromColor;
    private ColorFormat toColor;
    private boolean alphaMatch = true;
    private ColorChangeEffectiveData effectiveData;

    ColorChange(IParentElement parent) {
        super(parent);
        initColorFormats();
    }

    ColorChange(ColorFormat fromColor, ColorFormat toColor, boolean alphaMatch, IParentElement parent) {
        super(parent);
        // initColorFormats must run first, because both colour fields stay null until it creates
        // them.
        initColorFormats();
        this.fromColor.assignFormat(fromColor);
        this.toColor.assignFormat(toColor);
        this.alphaMatch = alphaMatch;
        // Called once, after all values are set; the alphaMatch assignment has no handler of its
        // own.
        notifyChanged();
    }

    ColorChange(ColorValue fromColor, ColorValue toColor, boolean alphaMatch, IParentElement parent) {
        super(parent);
        initColorFormats();
        this.fromColor.setColorValue(fromColor.toColorValue());
        this.toColor.setColorValue(toColor.toColorValue());
        this.alphaMatch = alphaMatch;
        notifyChanged();
    }

    ColorChange(ColorValue fromColor, int toColorIndex, boolean alphaMatch, IParentElement parent) {
        super(parent);
        initColorFormats();
        this.fromColor.setColorValue(fromColor.toColorValue());
        // The target is a scheme colour index here, so its actual colour is only known once
        // transform resolves it against a slide.
        this.toColor.setSchemeColor(toColorIndex);
        this.alphaMatch = alphaMatch;
        notifyChanged();
    }

    /**
     * Each format is created with this operation as owner and gets a handler whose execute calls
     * onTransformChanged, so a later change to either colour is reported as a change of this
     * operation.
     */
    private void initColorFormats() {
        this.fromColor = new ColorFormat(this);
        this.toColor = new ColorFormat(this);
        this.fromColor.changeHandler.add(new BaseCommand() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
            }

            @Override
            public void execute() {
                ColorChange.this.onTransformChanged();
            }
        });
        this.toColor.changeHandler.add(new BaseCommand() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.Effects.ImageTransformOperation.OnImageTransformOperationChanged()";
            }

            @Override
            public void execute() {
                ColorChange.this.onTransformChanged();
            }
        });
    }

    @Override
    public final IColorFormat getFromColor() {
        return this.fromColor;
    }

    @Override
    public final IColorFormat getToColor() {
        return this.toColor;
    }

    @Override
    public final IColorChangeEffectiveData getEffective() {
        return getEffectiveData();
    }

    /**
     * Creates the effective-data object on first use and reuses it afterwards, refreshing it on
     * every call so the values read through it are recomputed each time.
     */
    final ColorChangeEffectiveData getEffectiveData() {
        if (this.effectiveData == null) {
            this.effectiveData = new ColorChangeEffectiveData(this);
        }
        this.effectiveData.refresh(ColorChangeEffectiveData.class);
        return this.effectiveData;
    }

    final boolean getAlphaMatch() {
        return this.alphaMatch;
    }

    /**
     * The flag has no change handler, so the setter must call notifyChanged itself.
     */
    final void setAlphaMatch(boolean value) {
        this.alphaMatch = value;
        notifyChanged();
    }

    // Pixels are stored as B, G, R, A; every pixel within 17 of the source colour on each
    // compared channel is replaced by the target colour.
    @Override
    PixelBuffer transform(PixelBuffer input, IBaseSlide slide) {
        // Both colours are resolved against the given slide on every call rather than cached.
        ColorValue fColor = this.fromColor.getSlideColor(slide, null).toColorValue();
        ColorValue tColor = this.toColor.getSlideColor(slide, null).toColorValue();
        // The bounds are exclusive. With a source red of 100, fr1 is 83 and fr2 is 117, so a pixel
        // red from 84 to 116 matches, while 83 or 117 does not. A bound below 0 or above 255
        // simply leaves that side open.
        int fr1 = (fColor.getRed() & 255) - 17;
        int fr2 = (fColor.getRed() & 255) + 17;
        int fg1 = (fColor.getGreen() & 255) - 17;
        int fg2 = (fColor.getGreen() & 255) + 17;
        int fb1 = (fColor.getBlue() & 255) - 17;
        int fb2 = (fColor.getBlue() & 255) + 17;
        // With alphaMatch set, the pixel's alpha must also be in range and is replaced by the
        // target alpha; otherwise alpha is neither compared nor changed.
        if (this.alphaMatch) {
            int fa1 = (fColor.getAlpha() & 255) - 17;
            int fa2 = (fColor.getAlpha() & 255) + 17;
            // Steps one pixel at a time: index i is blue, i+1 green, i+2 red and i+3 alpha.
            for (int i = 0; i < input.getPixels().length; i += 4) {
                if (fa1 < (input.getPixels()[i + 3] & 255) && (input.getPixels()[i + 3] & 255) < fa2 && fr1 < (input.getPixels()[i + 2] & 255) && (input.getPixels()[i + 2] & 255) < fr2 && fg1 < (input.getPixels()[i + 1] & 255) && (input.getPixels()[i + 1] & 255) < fg2 && fb1 < (input.getPixels()[i] & 255) && (input.getPixels()[i] & 255) < fb2) {
                    input.getPixels()[i + 3] = tColor.getAlpha();
                    input.getPixels()[i + 2] = tColor.getRed();
                    input.getPixels()[i + 1] = tColor.getGreen();
                    input.getPixels()[i] = tColor.getBlue();
                }
            }
        } else {
            for (int i2 = 0; i2 < input.getPixels().length; i2 += 4) {
                if (fr1 < (input.getPixels()[i2 + 2] & 255) && (input.getPixels()[i2 + 2] & 255) < fr2 && fg1 < (input.getPixels()[i2 + 1] & 255) && (input.getPixels()[i2 + 1] & 255) < fg2 && fb1 < (input.getPixels()[i2] & 255) && (input.getPixels()[i2] & 255) < fb2) {
                    input.getPixels()[i2 + 2] = tColor.getRed();
                    input.getPixels()[i2 + 1] = tColor.getGreen();
                    input.getPixels()[i2] = tColor.getBlue();
                }
            }
        }
        // The caller's buffer is modified in place and returned, not copied.
        return input;
    }

    @Override
    String describe(IBaseSlide slide, FloatColor parentColor) {
        // The base text and the source colour are joined with no separator; the later parts are
        // separated by spaces.
        return StringHelper.concat(new Object[]{super.describe(slide, parentColor), this.fromColor.getSlideColor(slide, parentColor), " ", this.toColor.getSlideColor(slide, parentColor), Character.valueOf(' '), Boolean.valueOf(this.alphaMatch)});
    }

    @Override
    public long getVersion() {
        // Sums the base, source and target versions, each masked to 32 bits, wrapping modulo 2^32:
        // 4294967295 plus 1 gives 0. The alphaMatch flag does not enter this sum.
        return ((((super.getVersion() & 4294967295L) + (this.fromColor.getVersion() & 4294967295L)) & 4294967295L) + (this.toColor.getVersion() & 4294967295L)) & 4294967295L;
    }

    @Override
    public boolean equals(Object obj) {
        ColorChange other = TypeHelper.cast(obj, ColorChange.class);
        if (other == null) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // Equal when both colour formats compare equal and the flags match; the parent is not
        // compared.
        return PptHelper.objectEquals(this.fromColor, other.fromColor) && PptHelper.objectEquals(this.toColor, other.toColor) && this.alphaMatch == other.alphaMatch;
    }

    @Override
    public int hashCode() {
        // The hash comes from the base class alone.
        int result = super.hashCode();
        return result;
    }
}
