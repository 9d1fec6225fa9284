/*
 * Draws an element as one path that also serves as the clip for other elements. A subclass builds
 * the path in createShape, and prepareShape stores it in a single field. render and computeBounds
 * then read that field, so prepareShape must run first for each element, and a null shape makes
 * both of them do nothing. After drawing, render clips to the same path and draws the children of
 * the viewport registered under the element's clip id, each through its own handler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fieldrenderers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ShapeTextLayoutUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.RenderGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.polygons.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.factories.HandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Drawable;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering2.Viewport;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;
import java.util.SortedMap;

/**
 * Base handler for elements whose shape is drawn and may be clipped by other elements.
 */
public abstract class ClipShapeHandler extends PrimitiveHandler {

    /**
     * Gets the shape of the element.
     *
     * @param element Input primitive.
     * @param writer  StreamWriter primitive.
     * @return The shape, or null when there is none.
     */
    protected abstract Annotation2 createShape(Element2 element, StreamWriter2 writer);

    /**
     * State on the instance, shared by render, computeBounds and applyClip; it holds the result of
     * the latest prepareShape, so reusing one handler for several elements needs a prepareShape
     * call before each one.
     */
    private Annotation2 shape;

    public final void prepareShape(Element2 element, StreamWriter2 writer) {
        this.shape = createShape(element, writer);
    }

    @Override
    public void render(StreamWriter2 writer, Element2 element) {
        if (this.shape == null) {
            return;
        }
        writer.getGraphics().drawPath(this.shape);
        // Clipping comes after the draw, so the element's own outline is painted unclipped before
        // its clip children are drawn.
        this.applyClip((Drawable) element, writer);
    }

    @Override
    public void computeBounds(Drawable entity, StreamWriter2 writer) {
        if (this.shape == null) {
            return;
        }

        entity.setBoundsInPixels(ShapeTextLayoutUtil.getPathBounds(this.shape));
    }

    private void applyClip(Drawable element, StreamWriter2 streamWriter) {
        Annotation2 clipShape = this.shape;

        // A clip id of 0 means no clip, and an id that is missing from the writer's clip map is
        // skipped in the same way.
        if (element.getClipId() != 0) {
            SortedMap<Integer, Viewport> clip = streamWriter.getClipMap();
            if (clip.containsKey(element.getClipId())) {
                RenderGraphics graphics = streamWriter.getGraphics();
                // Pairs with the popState below, so the clip set next applies only to the children
                // drawn in between.
                graphics.pushState((Matrix2) null);
                graphics.setClip(clipShape);

                Iterator iter = ((Viewport) clip.get(element.getClipId())).getChildren().iterator();
                try {
                    while (iter.hasNext()) {
                        Element2 shapeElement = (Element2) iter.next();
                        // The handler is chosen and run for each child itself.
                        PrimitiveHandler shapeHandler = HandlerFactory.getHandler(shapeElement);
                        ColorSpaceBlock colorSpaceBlock = new ColorSpaceBlock();
                        // The clipping flag tells the child's handler it is drawing inside a
                        // clip.
                        colorSpaceBlock.setClipping(true);
                        // Children are drawn in the order the viewport lists them, each inside
                        // this element's shape.
                        shapeHandler.renderElement(streamWriter, shapeElement, colorSpaceBlock);
                    }
                } finally {
                    // The iterator is disposed in the finally block whenever it is Disposable,
                    // even if rendering a child throws.
                    if (TypeHelper.isOfType(iter, Disposable.class)) {
                        ((Disposable) iter).dispose();
                    }
                }

                graphics.popState();
            }
        }
    }

}
