/*
 * Represents one parenthesized media feature test as a MediaQuery that holds the feature name and
 * an optional CSS value. The two static create methods lowercase the name and find its position in
 * the KEYWORDS list. They then construct the condition subclass assigned to that position, and
 * return null for unknown names or when a constructor throws DOMException. getName rebuilds the
 * query text from the stored name and value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.media;

import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.AspectRatioCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.ColorBitsCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.ColorComponentCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.ColorIndexCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.DeviceAspectRatioCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.DeviceWidthCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.DpiAtLeastCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.DpiAtMostCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.DpiEqualCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.MaxDeviceWidthCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.MaxHeightCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.MaxWidthCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.MinColorCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.MinDeviceHeightCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.MinDeviceWidthCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.MinWidthCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.MonochromeCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.OrientationCondition;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.SingleEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.mediaquery.TwoEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Abstract because the test against a device is left to the condition subclasses that create
 * builds.
 */
public abstract class MediaFeatureQuery extends MediaQuery {

    /**
     * The keywords.
     */
    private static final ElementTagIndex KEYWORDS = new ElementTagIndex("color", // 0
            "color-index", // 1
            "monochrome", // 2
            "grid", // 3
            "width", // 4
            "min-width", // 5
            "max-width", // 6
            "height", // 7
            "min-height", // 8
            "max-height", // 9
            "device-width", // 10
            "min-device-width", // 11
            "max-device-width", // 12
            "device-height", // 13
            "min-device-height", // 14
            "max-device-height", // 15
            "orientation", // 16
            "aspect-ratio", // 17
            "device-aspect-ratio", // 18
            "min-color", // 19
            "max-color", // 20
            "resolution", // 21
            "min-resolution", // 22
            "max-resolution", // 23
            "scan"); // 24


    /**
     * The name of the media feature, like "width" or "min-width".
     */
    private String name;

    /**
     * The value the media feature is compared with.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue value;

    /**
     * Initializes a new instance of the MediaFeatureQuery class.
     *
     * @param name  The name of the media feature, like "width" or "min-width".
     * @param value The value the media feature is compared with.
     */
    protected MediaFeatureQuery(String name, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue value) {
        // Chains to the single-argument constructor to store the name, then stores the value.
        // Queries built only through the name-only constructor keep value null, which getName
        // renders as a bare feature.
        this(name);
        this.value = value;
    }

    /**
     * Initializes a new instance of the MediaFeatureQuery class.
     *
     * @param name The name of the media feature, like "width" or "min-width".
     */
    protected MediaFeatureQuery(String name) {
        // Value is left null here, so getName prints only the name inside the parentheses.
        this.name = name;
    }

    /**
     * Creates the query for the named media feature, or null if the name is unknown or the value is rejected.
     *
     * @param name The name.
     * @param value The value.
     * @return the media feature query
     */
    public static MediaFeatureQuery create(String name, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue value) {
        // The catch turns a DOMException thrown by a subclass constructor into null, so callers
        // see a rejected value the same way as an unknown feature name.
        try {
            // The switch value is the zero-based position of the lowercased name in KEYWORDS. For
            // example, "MIN-WIDTH" becomes "min-width", which is at position 5 and yields
            // MinWidthCondition. Any position outside 0 to 24 reaches default and returns null.
            // Each case number must stay aligned with the order of the KEYWORDS entries, so
            // inserting a keyword shifts every later case.
            switch (KEYWORDS.indexOf(StringHelper.toLower(name))) {
                case 0:
                    return new ColorIndexCondition(name, value);
                case 1:
                    return new ColorComponentCondition(name, value);
                case 2:
                    return new ColorBitsCondition(name, value);
                case 3:
                    return new MonochromeCondition(name, value);
                case 4:
                    return new TwoEraCalendar(name, value);
                case 5:
                    return new MinWidthCondition(name, value);
                case 6:
                    return new MaxWidthCondition(name, value);
                case 7:
                    return new ShapeContext(name, value);
                case 8:
                    return new PdfVisitor(name, value);
                case 9:
                    return new MaxHeightCondition(name, value);
                case 10:
                    return new DeviceWidthCondition(name, value);
                case 11:
                    return new MinDeviceWidthCondition(name, value);
                case 12:
                    return new MaxDeviceWidthCondition(name, value);
                case 13:
                    return new EventNameSet(name, value);
                case 14:
                    return new MinDeviceHeightCondition(name, value);
                case 15:
                    return new IDoubleTimeline(name, value);
                case 16:
                    return new OrientationCondition(name, value);
                case 17:
                    return new AspectRatioCondition(name, value);
                case 18:
                    return new DeviceAspectRatioCondition(name, value);
                case 19:
                    return new MinColorCondition(name, value);
                case 20:
                    return new PdfDocument(name, value);
                case 21:
                    return new DpiEqualCondition(name, value);
                case 22:
                    return new DpiAtLeastCondition(name, value);
                case 23:
                    return new DpiAtMostCondition(name, value);
                case 24:
                    return new SingleEraCalendar(name, value);
                default:
                    // Reached for names whose lowercased form is not among the twenty-five
                    // keywords.
                    return null;
            }
        } catch (com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMException ex) {
            return null;
        }
    }

    /**
     * Creates the query for a media feature given without a value; only the first four features allow that.
     *
     * @param name The name.
     * @return the media feature query
     */
    public static MediaFeatureQuery create(String name) {
        try {
            // Uses the same KEYWORDS positions as the two-argument create. Names found further
            // down the list, such as "width" at position 4, are recognized but still fall to
            // default and return null.
            switch (KEYWORDS.indexOf(StringHelper.toLower(name))) {
                case 0:
                    return new ColorIndexCondition(name);
                case 1:
                    return new ColorComponentCondition(name);
                case 2:
                    return new ColorBitsCondition(name);
                case 3:
                    return new MonochromeCondition(name);
                default:
                    return null;
            }
        } catch (com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMException ex) {
            return null;
        }
    }

    /**
     * Gets the text of the query, like "(width: 600px)".
     */
    @Override
    public String getName() {
        // Builds an open parenthesis, then the name exactly as stored (not lowercased), then an
        // optional colon and value text, then a closing parenthesis. For example, "min-width" with
        // CSS text "600px" gives "(min-width: 600px)", and "color" with no value gives "(color)".
        TextBuilder2 sb = new TextBuilder2();
        sb.append("(");
        sb.append(name);

        if (value != null) {
            // The {0} placeholder is filled from the one-element array, so the value's getCSSText
            // result follows the colon and a space.
            sb.appendFormat(": {0}", new Object[]{value.getCSSText()});
        }

        sb.append(")");

        return sb.toString();
    }

}
