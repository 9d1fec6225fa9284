/*
 * Turns an element name into a new attribute-set object. The name is looked up in a fixed keyword
 * table, and the table index picks one of fourteen attribute classes. Any other name gets a plain
 * AttributeSetBase. The name actually used is handed back through a one-element array, so one call
 * gives the caller both the object and its effective name.
 */
package com.belvovio.signature.internal.vendor.shared.library.core.elements;

import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.AttributeNameSet;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.AttributeSetBase;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.BaselineAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.ClipPathAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.DisplayAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.ExtendedMarkerAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.FontAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.GradientAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.ImageAttributes2;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.MarkerAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.MidMarkerAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.ShapeAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.StartMarkerAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.TextAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.VerticalAttributes;
import com.belvovio.signature.internal.libs.shared.core.graphics.attributes.WritingModeAttributes;
import com.belvovio.signature.internal.vendor.shared.library.core.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 * Factory for SVG nodes.
 */
public final class ElementFactory
{

    /**
     * The order of this table fixes the switch cases in create: circle is case 0 and use is case
     * 13. Inserting or reordering names here shifts which attribute class each name receives.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("circle", "ellipse", "rect", "line", "polyline", "polygon", "path", "text", "tspan", "tref", "textPath", "altGlyph", "rawText", "use");

    /**
     * Creates the specified SVG element name.
     *
     * @param svgElementName Name of the SVG element.
     * @param outName        New full name
     * @return The element
     */
    public static AttributeNameSet create(String svgElementName, String[] outName)
    {
        // A null name is rejected before outName is touched, so on this error the caller's array
        // keeps whatever it held.
        if (svgElementName == null)
        {
            throw new ArgumentNullException2("svgElementName");
        }
        // The caller's name is stored first so that every matched case reports it unchanged; only
        // the default branch overwrites it. outName must be a non-null array with at least one
        // slot, or this assignment throws.
        outName[0] = svgElementName;
        AttributeSetBase tempRefObj;
        // Example: rect is third in the table, so it gives index 2 and a GradientAttributes, while
        // line at index 3 yields ExtendedMarkerAttributes. Every call constructs a new object.
        switch (ELEMENT_NAMES.indexOf(svgElementName))
        {
            case 0:
                tempRefObj = new TextAttributes();
                break;
            case 1:
                tempRefObj = new FontAttributes();
                break;
            case 2:
                tempRefObj = new GradientAttributes();
                break;
            case 3:
                tempRefObj = new ExtendedMarkerAttributes();
                break;
            case 4:
                tempRefObj = new StartMarkerAttributes();
                break;
            case 5:
                tempRefObj = new MidMarkerAttributes();
                break;
            case 6:
                tempRefObj = new MarkerAttributes();
                break;
            case 7:
                tempRefObj = new WritingModeAttributes();
                break;
            case 8:
                tempRefObj = new BaselineAttributes();
                break;
            case 9:
                tempRefObj = new DisplayAttributes();
                break;
            case 10:
                tempRefObj = new VerticalAttributes();
                break;
            case 11:
                tempRefObj = new ShapeAttributes();
                break;
            case 12:
                tempRefObj = new ImageAttributes2();
                break;
            case 13:
                tempRefObj = new ClipPathAttributes();
                break;
            default:
                // Any name the table does not find is reported back as default-element instead of
                // the caller's name, and it receives the generic base attribute set.
                outName[0] = "default-element";
                tempRefObj = new AttributeSetBase();
                break;
        }
        return tempRefObj;
    }
}
