/*
 * Helpers around SVG documents. renderPage lays a document out into a page of given dimensions,
 * and rasterize hands a page to SvgImageRasterizer. readSize reads the width and height attributes
 * of the first svg element, and applyScaling rewrites those attributes and scales the document
 * transform by the ratio of new size to old. readSize and applyScaling find that element through
 * the same case-insensitive depth-first search.
 */
package com.belvovio.signature.internal.c.a.i.internal.render;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.imageoptions.SvgRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.svg2.SvgRenderer;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.dom.SvgDocument;
import com.belvovio.signature.internal.c.a.i.internal.dom.SvgNode;

public final class SvgSizeHelper {

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String PX = "px";

    private SvgSizeHelper() {
    }

    public static Page2 renderPage(SvgDocument xmlDoc, int width, int height) {
        final SvgRenderer renderer = new SvgRenderer();
        // The renderer is disposed in finally, whether the page was produced or the call threw.
        try {
            return renderer.renderSvgSection(xmlDoc, new Dimensions(width, height));
        }
        finally {
            renderer.dispose();
        }
    }

    public static void rasterize(Page2 page, RasterImage container, SvgRasterizationOptions options) {
        SvgImageRasterizer.rasterize(page, container, options);
    }

    /**
     * A missing attribute, or a missing svg element, leaves that value at 0. Example: a width of
     * "10.4px" under a culture whose separator is a comma becomes "10,4", parses as 10.4 and
     * rounds to 10.
     */
    public static Size readSize(SvgDocument doc) {
        float width = 0, height = 0;
        // Values are parsed with the current culture's decimal separator.
        final String decimalSep = CultureInfo2.getCurrent().getNumberFormat().getDecimalSeparator();
        SvgNode svgNode = findElement(doc.getRootElement(), "svg");
        if (svgNode != null) {
            final HashTable attributes = svgNode.getAttributes();
            if (attributes.containsKey(WIDTH)) {
                String widthStr = attributes.lookup(WIDTH).toString();
                // Swapping the dot for the culture's separator lets SVG's dot-decimal text parse
                // under the current culture; stripping "px" then leaves only the number.
                widthStr = StringFormatter.replace(widthStr, ".", decimalSep);
                widthStr = StringFormatter.replace(widthStr, PX, "");
                float[] _width = new float[]{width};
                // The one-element array carries the parsed value out of tryParse.
                SingleHelper.tryParse(widthStr, 164, CultureInfo2.getCurrent(), _width);
                width = _width[0];
            }
            if (attributes.containsKey(HEIGHT)) {
                String heightStr = attributes.lookup(HEIGHT).toString();
                heightStr = StringFormatter.replace(heightStr, ".", decimalSep);
                heightStr = StringFormatter.replace(heightStr, PX, "");
                float[] _height = new float[]{height};
                SingleHelper.tryParse(heightStr, 164, CultureInfo2.getCurrent(), _height);
                height = _height[0];
            }
        }
        return new Size(TypeHelper.toInt(MathUtils.round(width)), TypeHelper.toInt(MathUtils.round(height)));
    }

    /**
     * Example: old 100 by 50 and new 300 by 100 set width "300px" and height "100px" and scale the
     * transform by 3 and 2. The division is in float, so a zero old dimension gives an infinite or
     * NaN factor.
     */
    public static void applyScaling(SvgDocument doc, int newWidth, int newHeight, int oldWidth, int oldHeight) {
        SvgNode svgNode = findElement(doc.getRootElement(), "svg");
        if (svgNode != null) {
            if (svgNode.getAttributes().containsKey(WIDTH)) {
                // setItem replaces an existing attribute; addItem is used when the attribute is
                // absent.
                svgNode.getAttributes().setItem(WIDTH, StringFormatter.concat(new String[] { IntParser.format(newWidth), PX }));
            } else {
                svgNode.getAttributes().addItem(WIDTH, StringFormatter.concat(new String[] { IntParser.format(newWidth), PX }));
            }
            if (svgNode.getAttributes().containsKey(HEIGHT)) {
                svgNode.getAttributes().setItem(HEIGHT, StringFormatter.concat(new String[] { IntParser.format(newHeight), PX }));
            } else {
                svgNode.getAttributes().addItem(HEIGHT, StringFormatter.concat(new String[] { IntParser.format(newHeight), PX }));
            }
        }

        final float sX = (newWidth * 1.0f) / oldWidth;
        final float sY = (newHeight * 1.0f) / oldHeight;
        // A document without a transform starts from a new Matrix2. The transform is scaled even
        // when no svg element was found.
        Matrix2 matrix2d = doc.getTransform();
        if (matrix2d == null) {
            matrix2d = new Matrix2();
        }
        matrix2d.scale(sX, sY, 1);
        doc.setTransform(matrix2d);
    }

    /**
     * A depth-first, pre-order search of root's descendants only; root itself is never compared.
     * Both names are lower-cased invariantly, so "SVG" matches "svg". Null children are skipped
     * and the first match wins.
     */
    private static SvgNode findElement(SvgNode root, String name) {
        name = StringFormatter.toLowerInvariant(name);
        for (int i = 0, len = root.children.getCount(); i < len; ++i) {
            final SvgNode child = root.children.get(i);
            if (child != null) {
                final String currentName = StringFormatter.toLowerInvariant(child.name);
                if (StringFormatter.areEqual(currentName, name)) {
                    return child;
                }
                final SvgNode found = findElement(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
