package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExt;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.awt.Color;

/**
 * The color-change effect once inherited and resolved: keeps the color to match, the replacement
 * color and the alpha-match flag, and recolors BGRA pixels within a ±16 window per channel.
 */
final class ColorChangeEffectiveData extends EffectBase<ColorChange, ColorChangeEffectiveData>
        implements IColorChangeEffectiveData {
    ResolvedColor fromFormat;
    ResolvedColor toFormat;
    /**
     * Holds a NullableBool value. It starts at -1 (unset). getUseAlpha treats anything but 1 as
     * false.
     */
    private byte useAlpha = (byte) -1;

    /**
     * Built at class initialization, so createDefault runs before any instance can read DEFAULT.
     */
    static final ColorChangeEffectiveData DEFAULT = createDefault();

    /// <param name="model">The original effect value.</param>
    ColorChangeEffectiveData(ColorChange model) {
        super(model, ColorChange.class, ColorChangeEffectiveData.class);
    }

    /// <summary>
    /// Gets the color to be replaced.
    /// </summary>
    /// <value>
    /// The color that should be replaced.
    /// </value>
    @Override
    public final Color getFromColor() {
        return ColorValue.toColor(getFromColorData());
    }

    /**
     * Reads the field directly rather than through getFromFormat, so fromFormat must already exist
     * (createDefault and copyFrom create it).
     */
    ColorValue getFromColorData() {
        return fromFormat.getResolvedColorData();
    }

    /// <summary>
    /// Gets the replacement color.
    /// </summary>
    /// <value>
    /// The replacement color.
    /// </value>
    @Override
    public final Color getToColor() {
        return ColorValue.toColor(getToColorData());
    }

    /**
     * Same rule as getFromColorData: toFormat must already exist.
     */
    ColorValue getToColorData() {
        return toFormat.getResolvedColorData();
    }

    /// <summary>
    /// Gets a value indicating whether the Alpha channel should be considered when matching color.
    /// </summary>
    /// <value>
    /// <c>true</c> if Alpha channel should be considered; otherwise, <c>false</c>.
    /// </value>
    @Override
    public final boolean getUseAlpha() {
        return useAlpha == 1;
    }

    /// <summary>
    /// Creates the default effect state.
    /// </summary>
    static ColorChangeEffectiveData createDefault() {
        // There is no model, so both colors start as copies of the empty color value.
        ColorChangeEffectiveData result = new ColorChangeEffectiveData(null);
        result.getFromFormat().copyInheritedColorTo(ColorValue.getEmpty().copy());
        result.getToFormat().copyInheritedColorTo(ColorValue.getEmpty().copy());
        // Set explicitly to 0 so the default is a definite false rather than unset.
        result.useAlpha = (byte) 0;

        return result;
    }

    /// <summary>
    /// Copies current effect state from the specified <paramref name="model"/>.
    /// </summary>
    /// <param name="parentEffectiveData">The parent effective data.</param>
    @Override
    void copyFrom(IMarker parentEffectiveData, ColorChange model) {
        ColorChangeEffectiveData parent = (ColorChangeEffectiveData) parentEffectiveData;

        // Start from the parent's flag, then let the model's alpha-match setting override it.
        useAlpha = (byte) parent.useAlpha;

        byte tb = model.getAlphaMatch() ? (byte) 1 : (byte) 0;
        if (tb != (byte) -1)
            useAlpha = tb;

        // Each color inherits from the parent's format. The model colors must be ColorFormat
        // instances, or the cast throws.
        getFromFormat().inheritFrom(parent.getFromFormat(), (ColorFormat) model.getFromColor());
        getToFormat().inheritFrom(parent.getToFormat(), (ColorFormat) model.getToColor());
    }

    @Override
    public void applyTo(IBaseSlide slide, FillDescriptor fillDescriptor) {
        // Resolves both colors against this slide and fill, so later reads of the resolved color
        // data reflect them.
        getFromFormat().resolve(slide, fillDescriptor);
        getToFormat().resolve(slide, fillDescriptor);
    }

    /// <summary>
    /// Checks whether the effect data is equal to some other effect
    /// data.
    /// </summary>
    /// <param name="obj">The object to compare with.</param>
    /// <returns>
    /// <c>true</c> if the effect data is equal to specified effect
    /// data; otherwise, <c>false</c>.
    /// </returns>
    @Override
    boolean isEqualTo(ColorChangeEffectiveData obj) {
        if (null == obj)
            return false;
        if (ObjectExt.referenceEquals(this, obj))
            return true;

        // This compares getUseAlpha(), so an unset flag (-1) and false (0) count as equal.
        // getFromFormat/getToFormat may create empty formats on either object.
        return getUseAlpha() == obj.getUseAlpha() && getFromFormat().equals(obj.getFromFormat())
                && getToFormat().equals(obj.getToFormat());
    }

    /// <summary>
    /// Gets the format of the color to be replaced.
    /// </summary>
    /// <value>The format of the color that should be replaced.</value>
    final ResolvedColor getFromFormat() {
        if (fromFormat == null)
            fromFormat = new ResolvedColor();

        return fromFormat;
    }

    /// <summary>
    /// Gets the format of the replacement color.
    /// </summary>
    /// <value>The format of the replacement color.</value>
    final ResolvedColor getToFormat() {
        if (toFormat == null)
            toFormat = new ResolvedColor();

        return toFormat;
    }

    /// <summary>
    /// Transforms part or all image with custom effect algorithm.
    /// </summary>
    /// <param name="buffer">The source pixels to transform.</param>
    /// <returns>Result pixels.</returns>
    @Override
    public PixelBuffer transform(PixelBuffer buffer) {
        // Both colors are read once, before the loop. The array length must be a multiple of 4; a
        // trailing partial pixel indexes past the end.
        ColorValue srcColor = getFromColorData().copy();
        ColorValue resultColor = getToColorData().copy();

        // allow slight difference in colors
        int redMinus = (int) (srcColor.getR() & 0xFF) - 17;
        // The comparisons are strict, so a channel matches within ±16. For example, source R 200
        // accepts 184..216. Bounds beyond 0..255 just widen the window, since masked bytes stay in
        // 0..255.
        int redPlus = (int) (srcColor.getR() & 0xFF) + 17;
        int greenMinus = (int) (srcColor.getG() & 0xFF) - 17;
        int greenPlus = (int) (srcColor.getG() & 0xFF) + 17;
        int blueMinus = (int) (srcColor.getB() & 0xFF) - 17;
        int bluePlus = (int) (srcColor.getB() & 0xFF) + 17;

        if (getUseAlpha()) {
            int alphaMinus = (int) (srcColor.getA() & 0xFF) - 17;
            int alphaPlus = (int) (srcColor.getA() & 0xFF) + 17;

            // Pixels are 4 bytes in B, G, R, A order (i, i+1, i+2, i+3).
            for (int i = 0; i < buffer.getPixels().length; i += 4) {
                if (alphaMinus < (int) (buffer.getPixels()[i + 3] & 0xFF)
                        && (int) (buffer.getPixels()[i + 3] & 0xFF) < alphaPlus) {
                    if (redMinus < (int) (buffer.getPixels()[i + 2] & 0xFF)
                            && (int) (buffer.getPixels()[i + 2] & 0xFF) < redPlus) {
                        if (greenMinus < (int) (buffer.getPixels()[i + 1] & 0xFF)
                                && (int) (buffer.getPixels()[i + 1] & 0xFF) < greenPlus) {
                            if (blueMinus < (int) (buffer.getPixels()[i] & 0xFF)
                                    && (int) (buffer.getPixels()[i] & 0xFF) < bluePlus) {
                                // On a match, all four channels, alpha included, become the
                                // replacement color.
                                buffer.getPixels()[i + 3] = resultColor.getA();
                                buffer.getPixels()[i + 2] = resultColor.getR();
                                buffer.getPixels()[i + 1] = resultColor.getG();
                                buffer.getPixels()[i] = resultColor.getB();
                            }
                        }
                    }
                }
            }
        } else {
            // else ignore alpha only rgb is checked
            for (int i = 0; i < buffer.getPixels().length; i += 4) {
                if (redMinus < (int) (buffer.getPixels()[i + 2] & 0xff)
                        && (int) (buffer.getPixels()[i + 2] & 0xff) < redPlus) {
                    if (greenMinus < (int) (buffer.getPixels()[i + 1] & 0xff)
                            && (int) (buffer.getPixels()[i + 1] & 0xff) < greenPlus) {
                        if (blueMinus < (int) (buffer.getPixels()[i] & 0xff)
                                && (int) (buffer.getPixels()[i] & 0xff) < bluePlus) {
                            // Only RGB is replaced; the pixel keeps its own alpha.
                            buffer.getPixels()[i + 2] = resultColor.getR();
                            buffer.getPixels()[i + 1] = resultColor.getG();
                            buffer.getPixels()[i] = resultColor.getB();
                        }
                    }
                }
            }
        }

        return buffer;
    }

    @Override
    public String getName() {
        // A null format renders as an empty string. The flag is shown by its NullableBool name.
        return StringExtensions.concat(new Object[] {super.getName(), Character.valueOf(' '),
                fromFormat != null ? fromFormat.toString() : "", Character.valueOf(' '),
                toFormat != null ? toFormat.toString() : "", Character.valueOf(' '),
                EnumExtensions.getName(NullableBool.class, useAlpha)});
    }
}
