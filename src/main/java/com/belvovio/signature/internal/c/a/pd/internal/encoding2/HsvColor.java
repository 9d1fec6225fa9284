package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

/**
 * Represents a color in HSV space
 * <p/>
 * <p>Hue, Saturation and Value are specified as numbers between 0 and 255, even
 * though hue is normally specified as degrees between 0 and 360, and saturation
 * and value are normally specified as percentages between 0 and 100.</p>
 */
public class HsvColor extends BaseObject {
    /**
     * Hue, saturation and value are all on a 0..255 scale. The constructors and adjust methods
     * clamp them to that range. The no-argument constructor leaves every field at 0, including
     * alpha.
     */
    private float hue;
    private float saturation;
    private float value;
    private int alpha;

    public HsvColor() {
    }

    /**
     * Construct a new colour with Hue, Saturation and Value
     */
    public HsvColor(float hue, float saturation, float value) {
        // Alpha defaults to 255 when only the HSV components are given.
        this(255, hue, saturation, value);
    }

    /**
     * Construct a new colour with Alpha, Hue, Saturation and Value
     */
    public HsvColor(int alpha, float hue, float saturation, float value) {
        // Alpha is stored as given, but the three components are clamped to 0..255. For example, a
        // hue of 300 becomes 255 and -5 becomes 0.
        this.alpha = alpha;
        this.hue = MathHelper.min(MathHelper.max(hue, 0), 255);
        this.saturation = MathHelper.min(MathHelper.max(saturation, 0), 255);
        this.value = MathHelper.min(MathHelper.max(value, 0), 255);
    }

    public HsvColor(DrColor value) {
        // The converted components are copied field by field, because a constructor cannot return
        // the instance built by fromColor.
        HsvColor tmp = HsvColor.fromColor(value).duplicate();

        this.alpha = tmp.alpha;
        this.hue = tmp.hue;
        this.saturation = tmp.saturation;
        this.value = tmp.value;
    }

    public float getHue() {
        return this.hue;
    }

    public float getSaturation() {
        return this.saturation;
    }

    public float getValue() {
        return this.value;
    }

    /**
     * Stored as given, without the 0..255 clamp the constructors apply. hsvToColor still clamps
     * each RGB channel to 0..255.
     */
    public void setValue(float value) {
        this.value = value;
    }

    public int getAlpha() {
        return this.alpha;
    }

    public DrColor toColor() {
        return HsvColor.hsvToColor(this.duplicate());
    }

    /**
     * Adjust the Hue of a colour
     */
    public static DrColor adjustHue(DrColor color, float adjustment) {
        HsvColor tmp = HsvColor.fromColor(color).duplicate();

        // The adjustment is on the 0..255 hue scale, not in degrees. The result is clamped rather
        // than wrapped, so 250 + 20 gives 255 instead of coming round to 15.
        tmp.hue = tmp.hue + adjustment;
        tmp.hue = MathHelper.min(MathHelper.max(tmp.hue, 0), 255);

        return HsvColor.hsvToColor(tmp.duplicate());
    }

    /**
     * Adjust the Saturation of a colour
     */
    public static DrColor adjustSaturation(DrColor color, float adjustment) {
        HsvColor tmp = HsvColor.fromColor(color).duplicate();

        tmp.saturation = tmp.saturation + adjustment;
        tmp.saturation = MathHelper.min(MathHelper.max(tmp.saturation, 0), 255);

        return HsvColor.hsvToColor(tmp.duplicate());
    }

    /**
     * Adjust the Value of a colour (ie: lightness)
     */
    public static DrColor adjustValue(DrColor color, float adjustment) {
        HsvColor tmp = HsvColor.fromColor(color).duplicate();

        tmp.value = tmp.value + adjustment;
        tmp.value = MathHelper.min(MathHelper.max(tmp.value, 0), 255);

        return HsvColor.hsvToColor(tmp.duplicate());
    }

    /**
     * Convert HSV to RGB
     * <p/>
     * <p>Always returns a Color in the RGB color space.</p>
     */
    public static DrColor hsvToColor(HsvColor hsvColor) {
        float r, g, b;

        // With zero saturation the colour is grey, so all three channels equal value.
        r = g = b = hsvColor.value;

        if (hsvColor.saturation != 0) {
            float max = hsvColor.value;
            // dif is value * saturation / 255. For example, value 200 and saturation 128 give dif
            // ≈ 100.4 and min ≈ 99.6.
            float dif = hsvColor.value * hsvColor.saturation / (255.0F);
            float min = hsvColor.value - dif;

            // Rescales hue from 0..255 to degrees, so 255 becomes 360 and 128 becomes about 180.7.
            // In each 60-degree sector one channel sits at max, one at min, and the third ramps
            // linearly between them.
            float h = hsvColor.hue * 360.0F / 255.0F;

            if (h < 60) {
                r = max;
                g = h * dif / 60.0F + min;
                b = min;
            } else {
                if (h < 120) {
                    r = -(h - 120.0F) * dif / 60.0F + min;
                    g = max;
                    b = min;
                } else {
                    if (h < 180) {
                        r = min;
                        g = max;
                        b = (h - 120.0F) * dif / 60.0F + min;
                    } else {
                        if (h < 240) {
                            r = min;
                            g = -(h - 240.0F) * dif / 60.0F + min;
                            b = max;
                        } else {
                            if (h < 300) {
                                r = (h - 240.0F) * dif / 60.0F + min;
                                g = min;
                                b = max;
                            } else {
                                // A hue within 0..255 maps to at most 360 degrees, so the black
                                // fallback is reached only for a stored hue above 255.
                                if (h <= 360) {
                                    r = max;
                                    g = min;
                                    b = -(h - 360.0F) * dif / 60 + min;
                                } else {
                                    r = g = b = 0;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Channels are clamped to 0..255 before conversion, so an unclamped value from setValue
        // cannot push a channel out of range.
        return new DrColor(
                hsvColor.alpha,
                BitTest.toInt(MathHelper.min(MathHelper.max(r, 0), 255)),
                BitTest.toInt(MathHelper.min(MathHelper.max(g, 0), 255)),
                BitTest.toInt(MathHelper.min(MathHelper.max(b, 0), 255)));
    }

    /**
     * Convert RGB to HSV
     */
    public static HsvColor fromColor(DrColor color) {
        // Starts from zero components. Alpha is then taken from the source colour.
        HsvColor hsv = new HsvColor(0, 0, 0);

        hsv.alpha = color.getA();

        float r = (float) color.getR();
        float g = (float) color.getG();
        float b = (float) color.getB();

        // h, s, v = hue, saturation, value
        float cmax = MathHelper.max(r, MathHelper.max(g, b)); // maximum of r, g, b

        // For black, hue, saturation and value stay 0. Returning here also avoids dividing by cmax
        // when computing saturation.
        if (cmax <= 0) {
            return hsv; // if cmax equal zero
        }

        float cmin = MathHelper.min(r, MathHelper.min(g, b)); // minimum of r, g, b
        float diff = cmax - cmin;  // diff of cmax and cmin.

        // A grey has no defined hue, so 0 is used; diff is 0 in that case.
        if (cmax > cmin) {
            // Ties are resolved green first, then blue, then red. When g and b are both maximal,
            // the green branch is taken.
            if (g == cmax) {
                hsv.hue = (((b - r) / diff) * 60.0F + 120.0F);
            } else if (b == cmax) {
                hsv.hue = (((r - g) / diff) * 60.0F + 240.0F);
            } else if (b > g) {
                // Red is the maximum here. When b > g the raw angle would be negative, so 360 is
                // added directly. For example, r=255, g=0, b=51 gives (0-51)/255*60+360 = 348.
                hsv.hue = (((g - b) / diff) * 60.0F + 360.0F);
            } else {
                hsv.hue = (((g - b) / diff) * 60.0F);
            }

            if (hsv.hue < 0) {
                hsv.hue = hsv.hue + 360.0F;
            }
        } else {
            hsv.hue = 0;
        }

        // Correct to our range
        // 255 / 360

        hsv.hue *= 0.7083333F;

        // compute saturation
        hsv.saturation = (diff / cmax) * 255;

        // set value
        hsv.value = cmax;

        return hsv;
    }

    public void copyTo(HsvColor copyTo) {
        copyTo.hue = this.hue;
        copyTo.saturation = this.saturation;
        copyTo.value = this.value;
        copyTo.alpha = this.alpha;
    }

    /**
     * Floats are compared exactly, so colours that differ only by conversion rounding are not
     * equal.
     */
    private boolean matches(HsvColor other) {
        return other.hue == this.hue && other.saturation == this.saturation && other.value == this.value && other.alpha == this.alpha;
    }

    /**
     * Checks wherever current object is equal to the specified one
     *
     * @param obj object to check
     * @return true if objects are equal otherwise false
     */
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof HsvColor)) {
            return false;
        }

        return this.matches((HsvColor) obj);
    }

    /**
     * Checks wherever two objects are equal
     *
     * @param obj1 first object
     * @param obj2 second object
     * @return true if objects are equal otherwise false
     */
    public static boolean areEqual(HsvColor obj1, HsvColor obj2) {
        // obj1 must not be null.
        return obj1.equals(obj2);
    }

    /**
     * All fields are primitives, so the copy shares nothing with this instance. The adjust methods
     * work on such copies and leave the source untouched.
     */
    public HsvColor duplicate() {
        HsvColor tmp = new HsvColor();

        copyTo(tmp);

        return tmp;
    }

    public Object clone() {
        return this.duplicate();
    }

    public Object Clone() {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object obj) {
        // obj must be an HsvColor, or the cast throws ClassCastException.
        this.copyTo((HsvColor) obj);
    }
}
