/*
 * Static helpers for SVG documents. They render a document to a Canvas at a given size, pass a
 * canvas and raster image on to PageRenderer, read the root svg element's width and height, and
 * rewrite them while scaling the document matrix to match. getSvgSize and resizeSvg find the root
 * through findElement, a case-insensitive depth-first search for the first "svg" element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg2.SvgRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderSize;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.SvgDocument;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.svg.SvgNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;

public final class SvgHelper {
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String PIXEL_UNIT = "px";

    /**
     * The renderer is disposed in the finally block, even when render throws.
     */
    public static Canvas renderToSize(SvgDocument document, int width, int height) {
        SvgRenderer renderer = new SvgRenderer();
        try {
            return renderer.render(document, new RenderSize(width, height));
        } finally {
            renderer.dispose();
        }
    }

    public static void renderWithOptions(Canvas canvas, RasterImage3 rasterImage, FrameSettings options) {
        PageRenderer.renderPage(canvas, rasterImage, options);
    }

    /**
     * Reads width and height from the first svg element and rounds each one up. A missing element
     * or attribute leaves that side at 0.
     */
    public static Size2 getSvgSize(SvgDocument document) {
        float width = 0;
        float height = 0;
        String separator = CultureInfo2.getCurrent().getNumberFormat().getDecimalSeparator();
        SvgNode svgRoot = findElement(document.getRoot(), "svg");
        if (svgRoot != null) {
            AttributeCollection attributes = svgRoot.getAttributes();
            if (attributes.containsKey(WIDTH)) {
                String widthString = attributes.get(WIDTH).toString();
                // Dots are replaced by the current culture's decimal separator and only a "px"
                // suffix is removed. So "12.5px" in a comma culture becomes "12,5", parses as 12.5
                // and is rounded up to 13.
                widthString = StringUtils.replace(widthString, ".", separator);
                widthString = StringUtils.replace(widthString, PIXEL_UNIT, "");
                float[] result = {0f};
                NumberFormatter.tryParse(widthString, 164, CultureInfo2.getCurrent(), result);
                width = result[0];
            }
            if (attributes.containsKey(HEIGHT)) {
                String heightString = attributes.get(HEIGHT).toString();
                heightString = StringUtils.replace(heightString, ".", separator);
                heightString = StringUtils.replace(heightString, PIXEL_UNIT, "");
                float[] result = {0f};
                NumberFormatter.tryParse(heightString, 164, CultureInfo2.getCurrent(), result);
                height = result[0];
            }
        }
        return new Size2(TypeHelper.box(MathUtils.ceil(width)), TypeHelper.box(MathUtils.ceil(height)));
    }

    /**
     * Writes destWidth and destHeight as "<n>px", replacing or adding each attribute. It then
     * scales the document matrix by dest/source on each axis, even when no svg element was found;
     * destWidth 200 over sourceX 100 scales x by 2.
     */
    public static void resizeSvg(SvgDocument document, int destWidth, int destHeight, int sourceX, int sourceY) {
        SvgNode svgRoot = findElement(document.getRoot(), "svg");
        if (svgRoot != null) {
            if (svgRoot.getAttributes().containsKey(WIDTH)) {
                svgRoot.getAttributes().set(WIDTH, StringUtils.concat(new String[]{IntFormatter.format(destWidth), PIXEL_UNIT}));
            } else {
                svgRoot.getAttributes().add(WIDTH, StringUtils.concat(new String[]{IntFormatter.format(destWidth), PIXEL_UNIT}));
            }
            if (svgRoot.getAttributes().containsKey(HEIGHT)) {
                svgRoot.getAttributes().set(HEIGHT, StringUtils.concat(new String[]{IntFormatter.format(destHeight), PIXEL_UNIT}));
            } else {
                svgRoot.getAttributes().add(HEIGHT, StringUtils.concat(new String[]{IntFormatter.format(destHeight), PIXEL_UNIT}));
            }
        }
        float scaleX = (1f * destWidth) / (1f * sourceX);
        float scaleY = (1f * destHeight) / (1f * sourceY);
        Matrix2 matrix = document.getMatrix();
        // A document without a matrix gets a new one, so the scale is applied to a fresh matrix.
        if (matrix == null) {
            matrix = new Matrix2();
        }
        matrix.scale(scaleX, scaleY, 1);
        document.setMatrix(matrix);
    }

    // Depth-first search for the first element whose name matches, ignoring case.
    private static SvgNode findElement(SvgNode input, String tagName) {
        // Each element is checked before its children, so the first match in pre-order wins.
        // Children that are not SvgNode instances are skipped, and the recursive call passes the
        // already lower-cased name.
        final String name = StringUtils.toLower(tagName);
        int count = input.children.size();
        for (int i = 0; i < count; i++) {
            SvgNode element = TypeHelper.as(input.children.get(Integer.valueOf(i)), SvgNode.class);
            if (element == null) {
                continue;
            }
            if (StringUtils.equals(StringUtils.toLower(element.name), name)) {
                return element;
            }
            element = findElement(element, name);
            if (element != null) {
                return element;
            }
        }
        return null;
    }

    /**
     * A private constructor keeps this static-only class from being created.
     */
    private SvgHelper() {
    }
}
