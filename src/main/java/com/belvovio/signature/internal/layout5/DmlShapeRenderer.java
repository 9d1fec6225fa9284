/*
 * Renders a shape that has DML data and stores a render state for it and for each nested shape
 * through putShape, so that applyShape can then return the root's render result. The static
 * renderDml first lays out the shape's anchor inside its document and then reads the document's
 * shape-state map and 3D mode. The instance renderDml asks applyShape for a result and, only when
 * none comes back, runs collectLayers and asks again. collectLayers converts the shape, works out
 * its wrap polygon from explicit geometry points, tight bounds or a traced outline, and gives each
 * nested surface a rectangular state of its own.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.HashMap;
import java.util.Map;

/**
 Renders shapes that have DML data.
 */
final class DmlShapeRenderer extends ShapeTracker
{
    /**
     * Together with dml3DMode and renderOptions, this is copied into every render context that
     * createOptions builds.
     */
    private int dmlEffectsMode;
    private int dml3DMode;
    private ObjectFormat renderOptions;
    /**
     * Lazily created by getBuilder and used only by renderNested; computeGeometryPoints builds its
     * own BoundsCalculator(false, true).
     */
    private BoundsCalculator cache;

    DmlShapeRenderer(IWarningCallback warningSource, int dmlMode,
                            int dml3DMode, ObjectFormat renderCtx, Map<ShapeBase, RenderState2> shapesInfo)
    {
        super(warningSource, shapesInfo);
        this.dmlEffectsMode = dmlMode;
        this.dml3DMode = dml3DMode;
        this.renderOptions = renderCtx;
    }

    /**
     Renders a DML shape.
     */
    static EmptyRenderResult renderDml(ShapeWrapInfo dmlShape) throws Exception
    {
        // Starts with an empty state map and 3D mode 0, which are used as they are when the
        // shape's document is not a Document.
        ShapeBase shape = dmlShape.getShape();
        Map<ShapeBase, RenderState2> shapesInfo = new HashMap<ShapeBase, RenderState2>();
        int dml3DMode = 0;

        Document doc = ObjectUtil.tryCast(shape.getDocument(), Document.class);
        if (doc != null)
        {
            // A null layout skips the anchor layout step, but the state map and 3D mode are still
            // read from the document.
            DocumentLayout2 layout = doc.zzYEE(shape.zzXZm());
            if (layout != null)
            {
                // Lay out the related shape with the flag temporarily set to true.
                ShapeBase anchorShape = shape.zzX22();
                boolean layoutEntireDocument = doc.zzWRa().isLayoutEntireDocument();
                // The previous flag value is saved so that it can be put back once the anchor
                // shape has been laid out.
                doc.zzWRa().setLayoutEntireDocument(true);

                layout.getShapeLayout(anchorShape);

                doc.zzWRa().setLayoutEntireDocument(layoutEntireDocument);
            }
            // The document's own map replaces the empty one, so stored states land in that map.
            shapesInfo = doc.zzWj0();
            dml3DMode = doc.zzWRa().getDml3DMode();
        }
        // Uses effects mode 0 and null render options, and passes true so that walkShape is never
        // reached from this entry point.
        return new DmlShapeRenderer(shape.getDocument().getWarningCallback(), 0, dml3DMode, null, shapesInfo).renderDml(dmlShape, true);
    }

    /**
     Returns the render result of the shape, rendering the shape and its nested shapes first
     when no result is available yet.
     */
    final EmptyRenderResult renderDml(ShapeWrapInfo dmlShape, boolean includeInnerText) throws Exception
    {
        ShapeBase dmlObject = dmlShape.getShape();
        EmptyRenderResult renderResult;
        if (dmlObject != null)
        {
            // A non-null result here is returned at once, and no conversion is done.
            renderResult = applyShape(dmlShape, true);
        }
        else
        {
            // A null shape is rejected before any rendering or state storage takes place.
            throw new IllegalArgumentException("DmlShape");
        }

        if (renderResult != null)
        {
            return renderResult;
        }

        //render the shape and its nested shapes
        collectLayers(dmlObject, dmlShape);
        // Asks again now that collectLayers has stored the root state through putShape.
        renderResult = applyShape(dmlShape, true);

        // walkShape only runs on the path where a new render was made, never when the first
        // applyShape call already produced a result.
        if (!includeInnerText)
        {
            walkShape(dmlObject);
        }

        return renderResult;
    }

    /**
     Renders the shape and its nested shapes and stores their render states.
     */
    private void collectLayers(ShapeBase dmlRoot, ShapeWrapInfo geometryShape) throws Exception
    {
        // Each call builds a fresh context, and conversion fills that context's nested-shape map,
        // which the loop below reads.
        ShapeRenderContext nestedCtx = createOptions();
        RenderState2 state = ShapeConverter4.convert(dmlRoot, nestedCtx);
        if (state == null)
        {
            // A failed conversion still stores a state, with an empty result and no wrap geometry.
            state = new RenderState2(new EmptyRenderResult());
        }
        else
        {
            ListItemExpander.installOn(state.getCanvas());

            Polygon wrapGeometry = computeWrapGeometry(geometryShape, dmlRoot, state);
            state.setWrapGeometry(wrapGeometry);
        }

        // Render nested shapes
        for (Map.Entry<ShapeBase, RenderResult> e : nestedCtx.getNestedShapes().entrySet())
        {
            // Nested shapes are stored before the root, each under its own key.
            renderNested(e.getKey(), e.getValue());
        }
        putShape(dmlRoot, state);
    }

    private void renderNested(ShapeBase nestedShape, RenderResult nestedSurface) throws Exception
    {
        // Wraps the nested surface in a new container, so that bounds, image bounds, outer bounds
        // and the wrap rectangle all match the same box.
        EmptyRenderResult canvas = new EmptyRenderResult();
        canvas.add(nestedSurface);

        RectF bounds = getBuilder().computeBounds((RenderResult)canvas);
        RenderState2 state = new RenderState2(canvas);
        state.setImageBounds(bounds);
        state.setOuterBounds(bounds);
        state.setWrapGeometry(new Polygon(bounds));

        putShape(nestedShape, state);
    }

    private Polygon computeWrapGeometry(ShapeWrapInfo geometryShape, ShapeBase dmlRoot, RenderState2 state) throws Exception
    {
        Polygon wrapGeometry = null;
        // A tight wrap only falls back to an outline traced from the canvas when the shape has no
        // geometry points; when neither applies, the result is null.
        long[] geometry = computeGeometryPoints(geometryShape, dmlRoot, state);
        WrapSource polygonBuilder = null;

        if (geometry == null && geometryShape.hasTightWrap())
        {
            polygonBuilder = new WrapSource(warningCallback);
        }

        if (polygonBuilder != null)
        {
            polygonBuilder.setCanvas(state.getCanvas(), state.getImageBounds());
            wrapGeometry = polygonBuilder.getWrapGeometry();
        }
        else if (geometry != null)
        {
            wrapGeometry = new Polygon(geometry);
        }
        return wrapGeometry;
    }

    /**
     Computes wrap geometry points.
     */
    private static long[] computeGeometryPoints(ShapeWrapInfo geometryShape, ShapeBase dmlRoot, RenderState2 state) throws Exception
    {
        // Returning null leaves the choice to computeWrapGeometry's tight-wrap fallback.
        if (dmlRoot.zzy0() == null)
            return null;

        long[] geometry = dmlRoot.zzy0();
        // An empty point array wraps the shape by its image bounds rectangle.
        if (ObjectUtil.asList(geometry).isEmpty())
        {
            return ObjectUtil.toPoints(state.getImageBounds());
        }

        // This shortcut applies only when zzZWM is true and the shape has no rotation; empty
        // bounds fall through to the projection below.
        boolean usePictureFormat = dmlRoot.zzZWM();
        if (usePictureFormat && dmlRoot.getRotation() == 0)
        {
            BoundsCalculator r = new BoundsCalculator(false, true);
            RectF bounds = r.computeBounds((RenderResult)state.getCanvas());

            // For non-tight wraps, the canvas bounds computed above are used as they are.
            if (geometryShape.hasTightWrap())
            {
                bounds = computeTightBounds(dmlRoot, bounds);
            }

            if (!bounds.isEmpty())
            {
                return ObjectUtil.toPoints(bounds);
            }
        }

        //Projection of 21600 x 21600 geometry points to actual shape
        Transform3 transform = new Transform3();
        // The X scale is the low 32 bits of zzI6 read as a float, and the Y scale is its high
        // part, each divided by 21600. For example, a low float of 43200 gives scaleX 2.
        float scaleX = Float.intBitsToFloat((int)dmlRoot.zzI6()) / 21600f;
        float scaleY = BitConverter2.getHigh(dmlRoot.zzI6()) / 21600f;

        //Since geometry of 21600 x 21600 is centered at (10800, 10800), we need
        //to center the shape at origin for processing
        transform.translate(-10800, -10800, 1);
        // Traced with scaleX 2, scaleY 1 and no rotation, point (21600, 10800) goes to (10800, 0),
        // then (21600, 0), then (43200, 10800), while (0, 0) comes back to (0, 0).
        transform.scale(scaleX, scaleY, 1);
        transform.rotate((float)dmlRoot.getRotation(), 1);

        //Translate the shape back
        transform.translate(10800f * scaleX, 10800f * scaleY, 1);
        // The points are transformed by transformPoints, and that same array is returned.
        transform.transformPoints(geometry);

        return geometry;
    }

    /**
     Computes the bounds used for tight wrapping.
     */
    private static RectF computeTightBounds(ShapeBase dmlRoot, RectF bounds)
    {
        // Shape types 202 and 1 set adjustForTriangle; all other types leave it false.
        boolean adjustForTriangle = false;
        if (dmlRoot.getShapeType() == 202)
        {
            adjustForTriangle = true;
        }
        else if (dmlRoot.getShapeType() == 1)
        {
            adjustForTriangle = true;
        }

        Shape shape = ObjectUtil.tryCast(dmlRoot, Shape.class);

        // The margin-based boxes apply only to a Shape where zzZWM is true and that is neither
        // filled nor stroked.
        if (shape != null && shape.zzZWM() && !shape.getFilled() && !shape.getStroked())
        {
            //Internal margins of the text box
            float leftMargin = (float)shape.getTextBox().getInternalMarginLeft();
            float topMargin = (float)shape.getTextBox().getInternalMarginTop();
            float rightMargin = (float)shape.getTextBox().getInternalMarginRight();
            float bottomMargin = (float)shape.getTextBox().getInternalMarginBottom();

            //Whether the margins fit inside the shape
            boolean autoFit = (topMargin + bottomMargin) < shape.getHeight() && (leftMargin * 2 + rightMargin) < shape.getWidth();

            // When autoFit fails, or the type does not set adjustForTriangle, the whole shape
            // rectangle is used instead.
            if (adjustForTriangle && autoFit)
            {
                // A missing first or last paragraph counts as zero padding.
                float textPaddingTop = shape.getFirstParagraph() == null
                        ? 0
                        : (float)shape.getFirstParagraph().getParagraphFormat().getSpaceBefore();
                float textPaddingBottom = shape.getLastParagraph() == null
                        ? 0
                        : (float)shape.getLastParagraph().getParagraphFormat().getSpaceAfter();

                // Example: bounds height 20, space before 6 and after 0 give 26; shape height 50
                // with top and bottom margins of 3.6 give 42.8, so the height is 26.
                float triangleRight = bounds.getHeight() + textPaddingTop + textPaddingBottom;
                float triangleBottom = (float)(shape.getHeight() - topMargin - bottomMargin);

                float triangleHeight = MathUtils.min(new float[]{triangleRight, triangleBottom});

                // The left margin is taken off twice in the width, so width 100 with left and
                // right margins of 7.2 gives 78.4.
                return new RectF(
                        shape.zzVVk().getX() + leftMargin,
                        bounds.getTop() - topMargin - textPaddingTop,
                        (float)(shape.getWidth() - rightMargin - leftMargin * 2),
                        triangleHeight);
            }
            //Otherwise use the shape dimensions for the bounding box
            else
            {
                return new RectF(
                        shape.zzVVk().getX(),
                        shape.zzVVk().getY(),
                        (float)shape.getWidth(),
                        (float)shape.getHeight());
            }
        }
        else if (adjustForTriangle)
        {
            // Types that set adjustForTriangle but do not qualify above keep the canvas bounds.
            return bounds;
        }
        else
        {
            // The empty rectangle makes the caller skip the bounds shortcut and use the projected
            // geometry.
            return RectF.EMPTY;
        }
    }

    private ShapeRenderContext createOptions()
    {
        // The warning callback is wrapped in an adapter, and all three rendering settings come
        // from the constructor.
        RenderContext7 opts = new RenderContext7();
        opts.setWarningHandler(new WarningCallbackAdapter(warningCallback));
        opts.setDmlEffectsRenderingMode(dmlEffectsMode);
        opts.setDml3DEffectsRenderingMode(dml3DMode);
        opts.setRenderOptions(renderOptions);
        return opts;
    }

    private BoundsCalculator getBuilder()
    {
        // Created on first use and reused for every nested shape after that.
        if (cache == null)
            cache = new BoundsCalculator();
        return cache;
    }
}
