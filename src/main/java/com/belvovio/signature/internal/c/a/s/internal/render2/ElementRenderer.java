package com.belvovio.signature.internal.c.a.s.internal.render2;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Canvas;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Renderer;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.ResourceBase;
import com.belvovio.signature.internal.gradient3.PatternElement;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.internal.svg2.RectF;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing.paths.SvgRenderer;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Renders SVG pattern elements to raster images.
 */
public class ElementRenderer {
    /**
     * Renders a PatternElement to a rasterized Canvas.
     * 
     * Creates an off-screen raster buffer, renders the element's children into it,
     * then returns the result as a painted canvas ready for use as a fill.
     *
     * @param element The pattern element to render.
     * @param renderer The SVG renderer context.
     * @param style Not used by this method.
     * @param objectBounds Bounding box of the shape being filled (for objectBoundingBox units).
     * @param viewportSize Bounds of the user coordinate system viewport.
     * @param opacity Not used by this method.
     * @return A ResourceBase (Canvas) representing the rendered pattern content, or null when the pattern has no size.
     */
    public static ResourceBase renderElement(PatternElement element, SvgRenderer renderer, SvgElement style, RectangleF2 objectBounds, RectangleF2 viewportSize, float opacity) {
        element.setParentPattern(renderer.getFonts());

        boolean relToObject = element.getPatternUnits() == 1;
        RectangleF2 unitMapContext = (relToObject ? objectBounds : viewportSize).copy();

        // 1. Calculate the pixel-based bounds of the pattern in its referenced space
        LengthResolver lengthResolver = renderer.getUnits();
        int oldScaleMode = lengthResolver.scaleMode;
        lengthResolver.scaleMode = relToObject ? 1 : 0;
        {
            float x = lengthResolver.toPixels(element.getX(), "x", element, unitMapContext.getSize().copy());
            float y = lengthResolver.toPixels(element.getY(), "y", element, unitMapContext.getSize().copy());
            float width = lengthResolver.toPixels(element.getWidth(), "width", element, unitMapContext.getSize().copy());
            float height = lengthResolver.toPixels(element.getHeight(), "height", element, unitMapContext.getSize().copy());
            lengthResolver.scaleMode = oldScaleMode;

            if (MathUtil.abs(width) < 0.001 || MathUtil.abs(height) < 0.001)
                return null;

            // 2. Setup the sub-rendering viewport
            RectF viewBox = element.getViewBox();
            boolean hasViewBox = (viewBox != null);
            RectangleF2 viewportRect = (hasViewBox ? viewBox.transform(lengthResolver) : viewportSize).copy();

            // 3. Create a transform matrix for the content rendering
            Matrix2 mat = new Matrix2();
            try {
                boolean relContentToObject = element.getPatternContentUnits() == 1;

                SizeF2 clipSize = new SizeF2(width, height);

                // 4. Prepare the content matrix
                if (hasViewBox) {
                    float scaleX = width / viewportRect.getWidth();
                    float scaleY = height / viewportRect.getHeight();
                    mat.scale(scaleX, scaleY);
                    mat.translate(-viewportRect.getX(), -viewportRect.getY());
                } else if (relContentToObject) {
                    mat.scale(objectBounds.getWidth(), objectBounds.getHeight());
                }

                // 5. Render to temporary raster buffer
                com.belvovio.signature.internal.c.a.s.internal.graphics4.Bitmap2 patternBuffer =
                    new com.belvovio.signature.internal.c.a.s.internal.graphics4.Bitmap2(
                        new com.belvovio.signature.internal.c.a.s.internal.drawing8.Bitmap2(
                            TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(width)), 14),
                            TypeHelper.toInt32(Double.valueOf(MathUtil.roundToEven(height)), 14)));

                Renderer targetRenderer = Renderer.create(patternBuffer);
                try {
                    targetRenderer.setTransform(mat);
                    targetRenderer.setInterpolationMode(2);
                    targetRenderer.setSmoothingMode(2);

                    if (hasViewBox) {
                        targetRenderer.setClip(new ClipBounds(viewportRect.copy()));
                    }

                    // Integrated drawing logic
                    SvgRenderer innerRenderer = new SvgRenderer(
                        targetRenderer,
                        renderer.getStyles(),
                        renderer.getFonts(),
                        lengthResolver,
                        renderer.getImageLoader(),
                        renderer.getTransformParser(),
                        renderer.getResources());
                    renderNode(innerRenderer, element, unitMapContext.getSize().copy());
                } finally {
                    if (targetRenderer != null) targetRenderer.dispose();
                }

                // 6. Finalize as a painted Canvas
                Canvas finalResource = new Canvas(patternBuffer);

                // Calculate where to position this pattern chunk in the actual document
                Matrix2 finalMat = element.createPatternPaint(lengthResolver, clipSize.copy());

                // Position the tile at its targeted (x, y) coordinates
                finalMat.translateWithOrder(x, y, 1);

                finalResource.setTransform(finalMat);

                return finalResource;
            } finally {
                if (mat != null) mat.dispose();
            }
        }
    }

    /**
     * Renders the content of a pattern, including the content of its parent pattern where applicable.
     */
    public static void renderNode(SvgRenderer renderer, PatternElement container, SizeF2 userSpaceViewport) {
        if (!container.hasChildren() && container.getParentPattern() != null) {
            renderNode(renderer, container.getParentPattern(), userSpaceViewport.copy());
        }
        renderer.renderChildren(container, userSpaceViewport.copy(), null);
    }
}
