/*
 * Keeps a shape's position, size and z-order read from a CSS-like style string, plus wrap, sizing
 * and source settings set from outside. parseStyle hands the string to StyleParser and looks each
 * property name up in KNOWN_PROPERTIES by position. Lengths are converted with
 * LineMetrics2.parseLength using the caller's point factor. Properties are applied in string
 * order, so a repeated name keeps its last accepted value. Both constructors start size and
 * margins at -100000.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.io.BinaryStream;
import com.belvovio.signature.internal.core.StringUtil;
import com.belvovio.signature.internal.text.ElementName;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import java.util.ArrayList;
import java.util.Iterator;

class VmlShapeStyle
{
    private String styleName;
    private String styleValue;
    /**
     * Defaults before any style is parsed are wrap mode 2, with auto-size and relative both on.
     */
    private int wrapMode = 2;
    private int marginLeft;
    private int marginTop;
    private int width;
    private int height;
    private boolean autoSize = true;
    private boolean relative = true;
    private BinaryStream wrapSettings;
    private String styleSource;

    public String getStyleSource()
    {
        return styleSource;
    }

    public void setStyleSource(String value)
    {
        styleSource = value;
    }

    public BinaryStream getWrapSettings()
    {
        return wrapSettings;
    }

    public void setWrapSettings(BinaryStream value)
    {
        wrapSettings = value;
    }

    public String getStyleName()
    {
        return styleName;
    }

    public void setStyleName(String value)
    {
        styleName = value;
    }

    public String getStyleValue()
    {
        return styleValue;
    }

    public void setStyleValue(String value)
    {
        styleValue = value;
    }

    public int getMarginLeft()
    {
        return marginLeft;
    }

    public void setMarginLeft(int value)
    {
        marginLeft = value;
    }

    public int getMarginTop()
    {
        return marginTop;
    }

    public void setMarginTop(int value)
    {
        marginTop = value;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int value)
    {
        width = value;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int value)
    {
        height = value;
    }

    public int getWrapMode()
    {
        return wrapMode;
    }

    public void setWrapMode(int value)
    {
        wrapMode = value;
    }

    public boolean isAutoSize()
    {
        return autoSize;
    }

    public void setAutoSize(boolean value)
    {
        autoSize = value;
    }

    public boolean isRelative()
    {
        return relative;
    }

    public void setRelative(boolean value)
    {
        relative = value;
    }

    /**
     * A name's position in this list is its switch case in parseStyle, so inserting or reordering
     * names means renumbering those cases.
     */
    private static final ElementName KNOWN_PROPERTIES = new ElementName(
            "z-index", "margin-top", "margin-left",
            "width", "height", "mso-height", "float");

    boolean visible;

    VmlShapeStyle(Shape shape, int defaultZOrder)
    {
        // The caller's z-order is kept when the style has no usable z-index; the no-argument
        // constructor uses -1 instead and leaves shape null.
        zIndex = defaultZOrder;
        this.shape = shape;
        height = -100000;
        width = -100000;
        marginTop = -100000;
        marginLeft = -100000;
    }

    VmlShapeStyle()
    {
        zIndex = -1;
        height = -100000;
        width = -100000;
        marginTop = -100000;
        marginLeft = -100000;
    }

    Shape shape;
    int zIndex;

    void parseStyle(String style, int wmlPointToWpPoint)
    {
        // A null or empty style leaves every field as it was.
        if (StringUtil.isNullOrEmpty(style)) {
            return;
        }
        StyleParser parser;
        parser = new StyleParser();
        parser.setText(style);
        // The result of parse() must be an ArrayList of StyleProperty, or these casts throw
        // ClassCastException.
        ArrayList list = (ArrayList) parser.parse();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            StyleProperty pair = (StyleProperty) iterator.next();
            // Lower-casing makes matching case-insensitive, so "Width" and "WIDTH" both reach case
            // 3; an index with no case is ignored.
            switch (KNOWN_PROPERTIES.indexOf(pair.getName().toLowerCase())) {
                case 0:
                    // Values that isDigits rejects keep the earlier zIndex.
                    if (NumberHelper.isDigits(pair.getValue())) {
                        zIndex = DateFormatter.parseInt(pair.getValue());
                    }
                    break;

                case 1:
                    // Margins take any parsed value, negative ones included.
                    setMarginTop((int) LineMetrics2.parseLength(wmlPointToWpPoint, pair.getValue(), -1));
                    break;

                case 2:
                    setMarginLeft((int) LineMetrics2.parseLength(wmlPointToWpPoint, pair.getValue(), -1));
                    break;

                case 3:
                    int w = (int) LineMetrics2.parseLength(wmlPointToWpPoint, pair.getValue(), -1);
                    // Only positive widths are stored; zero or a negative width keeps the previous
                    // value, which is -100000 if none was set.
                    if (w > 0)
                        setWidth(w);
                    break;

                case 4:
                    int h = (int) LineMetrics2.parseLength(wmlPointToWpPoint, pair.getValue(), -1);
                    if (h > 0)
                        setHeight(h);
                    break;

                case 5:
                    int mh = (int) LineMetrics2.parseLength(wmlPointToWpPoint, pair.getValue(), -1);
                    // Unlike width and height, zero is accepted here; msoHeight stays 0 when the
                    // property is absent.
                    if (mh >= 0)
                        msoHeight = mh;
                    break;

                case 6:
                    // The float value is stored as given, without validation or lower-casing.
                    floatPosition = pair.getValue();
                    break;
            }
        }
    }

    String floatPosition;
    int msoHeight;
}
