/*
 * Base for every parsed media feature test: it holds the feature name and an optional value and
 * renders them back to query text. Two static factories pick a concrete subclass by the name's
 * position in a fixed keyword table. createFeature covers only the four features that may be
 * written without a value, and createFeatureWithValue covers all 25 names. Each subclass
 * constructor passes name and value up to this class first and then derives its own typed field.
 * Because several subclasses cast the value, a value of the wrong kind can throw from the factory
 * call, and unknown names give null.
 */
package com.belvovio.signature.internal.c.a.a.g.mediaquery;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.shared.html.rendering.css.values.Element;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.AspectRatioFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.ColorFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.ColorIndexFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.DeviceAspectRatioFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.DeviceHeightFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.GridFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.HeightFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MaxColorFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MaxDeviceHeightFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MaxDeviceWidthFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MaxHeightFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MaxResolutionFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MaxWidthFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MinColorFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MinDeviceHeightFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MinDeviceWidthFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MinHeightFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MinResolutionFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MinWidthFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.MonochromeFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.OrientationFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.ResolutionFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.ScanFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.DeviceWidthFeature;
import com.belvovio.signature.internal.c.a.a.g.mediafeatures.WidthFeature;

public abstract class MediaFeature extends QueryExpression {
    /**
     * Stored exactly as the caller wrote it, not normalized, so toQueryString echoes the original
     * spelling.
     */
    private String featureName;
    /**
     * Null means the feature has no value, and toQueryString then prints only the name in
     * parentheses.
     */
    private Element value;
    /**
     * The order of names matters: the index that indexOf returns selects the switch case in both
     * factories, so inserting or moving a name shifts every later case.
     */
    private static final KeywordTable FEATURE_NAMES;

    static {
        FEATURE_NAMES = new KeywordTable("color", "color-index", "monochrome", "grid", "width", "min-width",
                "max-width", "height", "min-height", "max-height", "device-width", "min-device-width",
                "max-device-width", "device-height", "min-device-height", "max-device-height", "orientation",
                "aspect-ratio", "device-aspect-ratio", "min-color", "max-color", "resolution", "min-resolution",
                "max-resolution", "scan");
    }

    protected MediaFeature(String featureName) {
        this.featureName = featureName;
    }

    protected MediaFeature(String featureName, Element value) {
        this(featureName);
        this.value = value;
    }

    /**
     * Builds a feature written without a value, such as "(color)". Only indices 0 to 3 are
     * accepted, so "width" (index 4) returns null. These subclasses store ZERO_PX as their value,
     * so toQueryString prints it after ": ".
     */
    public static MediaFeature createFeature(String name) {
        // The name is normalized only for this lookup, and the original string is what each
        // subclass stores.
        switch (FEATURE_NAMES.indexOf(StringUtils.normalize(name))) {
            case 0:
                return new ColorFeature(name);
            case 1:
                return new ColorIndexFeature(name);
            case 2:
                return new MonochromeFeature(name);
            case 3:
                return new GridFeature(name);
            default:
                return null;
        }
    }

    /**
     * Builds a feature with a value. For example, "min-width" is index 5 and gives
     * MinWidthFeature. Indices 0 to 3 also work here, using the given value instead of ZERO_PX.
     */
    public static MediaFeature createFeatureWithValue(String name, Element value) {
        switch (FEATURE_NAMES.indexOf(StringUtils.normalize(name))) {
            case 0:
                return new ColorFeature(name, value);
            case 1:
                return new ColorIndexFeature(name, value);
            case 2:
                return new MonochromeFeature(name, value);
            case 3:
                return new GridFeature(name, value);
            case 4:
                return new WidthFeature(name, value);
            case 5:
                return new MinWidthFeature(name, value);
            case 6:
                return new MaxWidthFeature(name, value);
            case 7:
                return new HeightFeature(name, value);
            case 8:
                return new MinHeightFeature(name, value);
            case 9:
                return new MaxHeightFeature(name, value);
            case 10:
                return new DeviceWidthFeature(name, value);
            case 11:
                return new MinDeviceWidthFeature(name, value);
            case 12:
                return new MaxDeviceWidthFeature(name, value);
            case 13:
                return new DeviceHeightFeature(name, value);
            case 14:
                return new MinDeviceHeightFeature(name, value);
            case 15:
                return new MaxDeviceHeightFeature(name, value);
            case 16:
                return new OrientationFeature(name, value);
            case 17:
                return new AspectRatioFeature(name, value);
            case 18:
                return new DeviceAspectRatioFeature(name, value);
            case 19:
                return new MinColorFeature(name, value);
            case 20:
                return new MaxColorFeature(name, value);
            case 21:
                return new ResolutionFeature(name, value);
            case 22:
                return new MinResolutionFeature(name, value);
            case 23:
                return new MaxResolutionFeature(name, value);
            case 24:
                return new ScanFeature(name, value);
            // Names not in the table give null, so callers must check the result before use.
            default:
                return null;
        }
    }

    /**
     * Renders "(" and the name, then ": " and the value's display text when a value is present,
     * then ")"; name "scan" with display "progressive" gives "(scan: progressive)".
     */
    @Override
    public String toQueryString() {
        CharBuffer sb = new CharBuffer();
        sb.append("(");
        sb.append(this.featureName);
        if (this.value != null) {
            sb.appendFormat(": {0}", new Object[]{this.value.getDisplay()});
        }
        sb.append(")");
        return sb.toString();
    }
}
