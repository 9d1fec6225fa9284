/*
 * Builds a tree of drawing elements and keeps the current pen, brushes, text style and an optional
 * shadow transform. beginGroup and endGroup move the insertion point, root, down into a new
 * transformed container and back up again. commitOutline, commitFill and applyStyle add paths
 * under whichever root is current. The overridden getters hand the stored styles to the
 * PathBuilder base.
 */
package com.belvovio.signature.internal.c.a.i.internal.vectorrendering;

import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.geometry2.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.sessions.PathExecutor;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;

public class VectorRasterState extends PathBuilder {
    private TextFont textStyle;
    private Pen2 strokeStyle;
    private Brush2 textBrush;
    private Brush2 outlineBrush;
    private Matrix2 shadow;
    private boolean flattened;

    public final Matrix2 getShadow() {
        return shadow;
    }

    public final void setShadow(Matrix2 value) {
        shadow = value;
    }

    public final boolean isFlattened() {
        return flattened;
    }

    public final void setFlattened(boolean value) {
        flattened = value;
    }

    public VectorRasterState(VectorRasterizationOptions options) {
        super(new PathExecutor(), options);
        this.state = new OneBppIndexedSource(null);
    }

    public final void commitOutline(StyledPath path) {
        root.addChild(path);
    }

    /**
     * The new container becomes root, so later paths land inside it until endGroup is called.
     * Calls should therefore come in matching pairs.
     */
    public final void beginGroup(Matrix2 transform) {
        DrawingContainer child = new DrawingContainer();
        root.addChild(child);
        child.setTransform(transform);
        root = child;
    }

    /**
     * Climbs one level only when the parent is a DrawingContainer other than workingRoot;
     * otherwise root stays as it is.
     */
    public final void endGroup() {
        DrawingContainer container = TypeHelper.tryCast(root.getParent(), DrawingContainer.class);
        if (null != container && container != workingRoot) {
            root = container;
        }
    }

    /**
     * A null overlay is ignored. A root with no transform first gets a new Matrix2, so the
     * multiply always has a target.
     */
    public final void addOverlay(Matrix2 overlay) {
        if (overlay == null) {
            return;
        }

        if (root.getTransform() == null) {
            root.setTransform(new Matrix2());
        }

        root.getTransform().multiply(overlay);
    }

    public final void setStrokeStyle(Pen2 style) {
        strokeStyle = style;
    }

    public final void setOutlineBrush(Brush2 br) {
        outlineBrush = br;
    }

    /**
     * In flattened mode a copy carrying the stroke pen is added before the outline, and the
     * outline keeps its own pen. Otherwise the outline itself gets the stroke pen. Only closed
     * outlines get the outline brush, and the outline is always added last.
     */
    public final void applyStyle(StyledPath outline, boolean transformProjection) {
        // The shadow transform is applied before the copy is made, so the stroke copy below
        // carries it too.
        if (shadow != null && transformProjection)
            outline.applyTransform(shadow);

        if (flattened) {
            StyledPath stroke = outline.copy();
            stroke.setPen(strokeStyle);
            root.addChild((Element2) stroke);
        } else
            outline.setPen(strokeStyle);

        if (outline.isClosed())
            outline.setBrush(outlineBrush);

        root.addChild((Element2) outline);
    }

    /**
     * Same as applyStyle with the shadow transform enabled. commitOutline, by contrast, adds the
     * path with no styling at all.
     */
    public final void commitFill(StyledPath outline) {
        applyStyle(outline, true);
    }

    public final void setTextStyle(TextFont style) {
        TextFont font = style;
        // A null style is replaced by a default font built from 16.0F,
        // GeometryConverter.identity(0) and a new FontDescriptor.
        if (font == null) {
            font = new TextFont(16.0F, GeometryConverter.identity(0), new FontDescriptor());
        }
        textStyle = font;
    }

    public final void setTextBrush(Brush2 brush) {
        textBrush = brush;
    }

    @Override
    public TextFont getFontInfo() {
        return textStyle;
    }

    @Override
    public Brush2 getTextColor() {
        return textBrush;
    }

    @Override
    public Pen2 getStrokeStyle() {
        return strokeStyle;
    }

    /**
     * Returns the same pen as getStrokeStyle, the one set by setStrokeStyle.
     */
    @Override
    public Pen2 getFillStyle() {
        return strokeStyle;
    }

    /**
     * This is the brush that applyStyle puts on closed outlines.
     */
    @Override
    public Brush2 getFillColor() {
        return outlineBrush;
    }
}
