/*
 * Static helpers around an SVG page. They rasterize the page into a page size object, draw that
 * raster onto an image, and read or rewrite the pixel width and height of the first svg element.
 * The element lookup searches the node tree depth first and matches tag names regardless of case.
 * Resizing also scales the page transform by the ratio of the new size to the old.
 */
package com.belvovio.signature.internal.geometry.render;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.svg.model.DocumentPage;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.engine.imaging.core.geometry.drawing.TransformMatrix;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.tiff3.PsdFloatPair;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.c.a.a.g.svg2.SvgConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * The svg helper.
 */
public final class SvgHelper {
 
    /**
     * Rasterize.
     *
     * @param page   The page.
     * @param width  The width.
     * @param height The height.
     * @return A PageSize.
     */
    public static PageSize2 rasterize(DocumentPage page, int width, int height) {
        // The converter is disposed in the finally block whether convert returns or throws.
        SvgConverter converter = new SvgConverter();
        try {
			return converter.convert(page, new IntSize(width, height));
		} finally {
			if(converter!=null){
				converter.dispose();
	        }
		}
    }

    /**
     * Render to.
     *
     * @param raster    The svg raster.
     * @param image     The image.
     * @param imageSize The image size.
     */
    public static void renderTo(PageSize2 raster, RasterImage3 image, PsdFloatPair imageSize) {
        PageDrawer.render(raster, image, imageSize);
    }

    /**
     * Measure Svg Size.
     *
     * @param page The page.
     */
    public static Size2 measureSvgSize(DocumentPage page) {
        // A missing svg element or attribute leaves that dimension at 0.
        float width = 0, height = 0;
        // Dots are replaced with the current culture's decimal separator and the px suffix is
        // removed. The string is then parsed with that same culture, so "12.5px" reads as 12.5
        // even where the separator is a comma.
        String decimalSeparator = Culture.getCurrent().getNumberFormat().getDecimalSeparator();
        StyledNode svg = findElementByName(page.rootNode, "svg");
        if (svg != null) {
            if (svg.getAttributes().containsKey("width")) {
                final String sz = StringUtils.replace(StringUtils.replace(
                        svg.getAttributes().get("width").toString(), ".", decimalSeparator), "px", "");
                // A one-element array that receives the parsed value from tryParse; it starts at
                // 0.
                float[] dst = new float[] { 0.0f };
                FloatHelper.tryParse(sz, 0xFFFF & 0xa4, Culture.getCurrent(), dst);
                width = dst[0];
            }
            if (svg.getAttributes().containsKey("height")) {
                final String sz = StringUtils.replace(StringUtils.replace(
                        svg.getAttributes().get("height").toString(), ".", decimalSeparator), "px", "");
                float[] dst = new float[] { 0.0f };
                FloatHelper.tryParse(sz, 0xFFFF & 0xa4, Culture.getCurrent(), dst);
                height = dst[0];
            }
        }
        // Rounded half to even before the int cast: 100.5 becomes 100 and 101.5 becomes 102.
        return new Size2(TypeUtils.castToInt(MathHelper.roundHalfEven(width)), TypeUtils.castToInt(MathHelper.roundHalfEven(height)));
    }

    /**
     * Resize svg.
     *
     * @param page The page.
     * @param newWidth The new width.
     * @param newHeight The new height.
     * @param oldWidth The old width.
     * @param oldHeight The old height.
     */
    public static void resizeSvg(final DocumentPage page, int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // Writes the new size with a px suffix, setting attributes that exist and adding those
        // that are missing; the page transform is scaled even when no svg element is found.
        StyledNode svg = findElementByName(page.rootNode, "svg");
        if (svg != null) {
            if (svg.getAttributes().containsKey("width")) {
                svg.getAttributes().set("width", StringUtils.concat(new String[] { NumberFormatter.format(newWidth), "px" }));
            } else {
                svg.getAttributes().add("width", StringUtils.concat(new String[] { NumberFormatter.format(newWidth), "px" }));
            }
            if (svg.getAttributes().containsKey("height")) {
                svg.getAttributes().set("height", StringUtils.concat(new String[] { NumberFormatter.format(newHeight), "px" }));
            } else {
                svg.getAttributes().add("height", StringUtils.concat(new String[] { NumberFormatter.format(newHeight), "px" }));
            }
        }
        // The scale is the new size over the old one per axis; 300 over 150 gives 2. Because this
        // is float division, an old size of 0 gives an infinite or NaN factor instead of throwing.
        float scaleX = 1.0f * newWidth / oldWidth;
        float scaleY = 1.0f * newHeight / oldHeight;
        // The scale is appended to the page's existing transform, or to a new matrix when the page
        // has none, and the result is stored back on the page.
        TransformMatrix matrix = page.getTransform();
        if (matrix == null) {
            matrix = new TransformMatrix();
        }
        matrix.scale(scaleX, scaleY, InsertMode.Append);
        page.setTransform(matrix);
    }

    /**
     * Pre-order depth-first search in which each child is checked before its own children, so the
     * first match in document order is returned, or null. Children that are not StyledNode are
     * skipped along with their subtrees, and the root itself is never compared.
     */
    private static StyledNode findElementByName(StyledNode root, String tagName) {
        tagName = StringUtils.toLower(tagName);
        for (int i = 0; i < root.children.size(); i++) {
            StyledNode element = TypeUtils.asType(root.children.get(i), StyledNode.class);
            if (element != null) {
                if (StringUtils.areEqual(StringUtils.toLower(element.tagName), tagName)) {
                    return element;
                } else {
                    StyledNode svg = findElementByName(element, tagName);
                    if (svg != null) {
                        return svg;
                    }
                }
            }
        }
        return null;
    }
}
