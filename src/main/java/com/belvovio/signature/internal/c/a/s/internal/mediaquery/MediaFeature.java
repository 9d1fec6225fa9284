/*
 * Builds and describes media query feature conditions. The static create overloads lowercase a
 * feature name, look up its position in a keyword table and instantiate the matching subclass,
 * returning null when the name is not found. The single-argument overload builds only the four
 * features at the start of the table, while the two-argument overload builds all twenty-five and
 * passes the value along. Each instance keeps the name as given plus an optional value, and
 * describe renders them in parentheses. This class does not implement matches, so matching against
 * a media context is left to its subclasses.
 */
package com.belvovio.signature.internal.c.a.s.internal.mediaquery;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.filter.AspectRatioFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.ColorFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.ColorIndexFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.DeviceAspectRatioFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.DeviceWidthFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.EqualFilter;
import com.belvovio.signature.internal.c.a.s.internal.filter.HeightFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.GreaterOrEqualFilter;
import com.belvovio.signature.internal.c.a.s.internal.filter.GridFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.LessOrEqualFilter;
import com.belvovio.signature.internal.c.a.s.internal.filter.MaxColorFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.MaxDeviceHeightFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.MaxDeviceWidthFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.MaxHeightFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.MaxValueFilter;
import com.belvovio.signature.internal.c.a.s.internal.filter.MinColorFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.MinHeightFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.MinResolutionFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.MinWidthFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.MonochromeFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.OrientationFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.ResolutionFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.ScanFeature;
import com.belvovio.signature.internal.c.a.s.internal.filter.StrictLessOrEqualFilter;
import com.belvovio.signature.internal.c.a.s.internal.filter.WidthFeature;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents a media query feature expression.
 */
public abstract class MediaFeature extends ConditionBase {

    /**
     * Kept in the caller's original case, so describe echoes it without lowercasing.
     */
    private String name;

    /**
     * Null when the one-argument constructor was used; describe then leaves out the colon and
     * value.
     */
    private CssValue valueFormat;

    /**
     * A name's position in this list is the case label that both create overloads switch on, so
     * reordering or inserting entries changes which subclass each name builds; the first four are
     * also the only names the value-less overload accepts.
     */
    private static final KeywordTable FEATURE_KEYWORDS = new KeywordTable(
            "color",
            "color-index",
            "monochrome",
            "grid",
            "width",
            "min-width",
            "max-width",
            "height",
            "min-height",
            "max-height",
            "device-width",
            "min-device-width",
            "max-device-width",
            "device-height",
            "min-device-height",
            "max-device-height",
            "orientation",
            "aspect-ratio",
            "device-aspect-ratio",
            "min-color",
            "max-color",
            "resolution",
            "min-resolution",
            "max-resolution",
            "scan"
    );

    /**
     * Used for features written without a value; valueFormat stays null.
     */
    protected MediaFeature(String name) {
        this.name = name;
    }

    /**
     * Chains to the one-argument constructor for the name, then stores the value.
     */
    protected MediaFeature(String name, CssValue valueFormat) {
        this(name);
        this.valueFormat = valueFormat;
    }

    /**
     * Creates the given feature expression.
     *
     * @param name The feature name.
     * @return A media feature or null if invalid.
     */
    public static MediaFeature create(String name) {
        // The lookup is case-insensitive; a known name beyond position 3, such as width, still
        // returns null here because this switch has no case for it.
        switch (FEATURE_KEYWORDS.indexOf(StringHelper.toLower(name))) {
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
     * Creates the given feature expression.
     *
     * @param name        The feature name.
     * @param valueFormat The value to add to the filter.
     * @return A media feature or null if invalid.
     */
    public static MediaFeature create(String name, CssValue valueFormat) {
        // Example: "MIN-WIDTH" lowercases to min-width at position 5 and yields a MinWidthFeature
        // that holds the original MIN-WIDTH name and the value.
        switch (FEATURE_KEYWORDS.indexOf(StringHelper.toLower(name))) {
            case 0:
                return new ColorFeature(name, valueFormat);
            case 1:
                return new ColorIndexFeature(name, valueFormat);
            case 2:
                return new MonochromeFeature(name, valueFormat);
            case 3:
                return new GridFeature(name, valueFormat);
            case 4:
                // Cases 4 onwards exist only in this overload, so these features can be created
                // only together with a value.
                return new WidthFeature(name, valueFormat);
            case 5:
                return new MinWidthFeature(name, valueFormat);
            case 6:
                return new GreaterOrEqualFilter(name, valueFormat);
            case 7:
                return new HeightFeature(name, valueFormat);
            case 8:
                return new MinHeightFeature(name, valueFormat);
            case 9:
                return new MaxHeightFeature(name, valueFormat);
            case 10:
                return new DeviceWidthFeature(name, valueFormat);
            case 11:
                return new LessOrEqualFilter(name, valueFormat);
            case 12:
                return new MaxDeviceWidthFeature(name, valueFormat);
            case 13:
                return new EqualFilter(name, valueFormat);
            case 14:
                return new StrictLessOrEqualFilter(name, valueFormat);
            case 15:
                return new MaxDeviceHeightFeature(name, valueFormat);
            case 16:
                return new OrientationFeature(name, valueFormat);
            case 17:
                return new AspectRatioFeature(name, valueFormat);
            case 18:
                return new DeviceAspectRatioFeature(name, valueFormat);
            case 19:
                return new MinColorFeature(name, valueFormat);
            case 20:
                return new MaxColorFeature(name, valueFormat);
            case 21:
                return new ResolutionFeature(name, valueFormat);
            case 22:
                return new MinResolutionFeature(name, valueFormat);
            case 23:
                return new MaxValueFilter(name, valueFormat);
            case 24:
                return new ScanFeature(name, valueFormat);
            default:
                // Unknown names return null rather than throwing, so callers must check the result
                // before using it.
                return null;
        }
    }

    /**
     * Example: the name color with no value gives (color); with a value whose text is 8 it gives
     * (color: 8).
     */
    @Override
    public String describe() {
        TextBuilder2 sb = new TextBuilder2();
        sb.append("(");
        sb.append(name);

        if (this.valueFormat != null) {
            sb.appendFormat(": {0}", new Object[]{this.valueFormat.getText()});
        }

        sb.append(")");
        return sb.toString();
    }
}
