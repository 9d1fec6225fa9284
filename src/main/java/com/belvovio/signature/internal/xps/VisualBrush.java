/*
 * A tile brush that draws an ElementClipping visual. The visual is kept behind a resource key to a
 * VisualBrush2 wrapper, resolved through the context's resources on every access. assignVisual
 * rejects null, then either stores a new wrapper or updates the existing one. Rendering visits the
 * brush, its visual and the tile content, then ends the visit. Copies rebuild the visual through
 * assignVisual.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.geom.Rectangle2D;

public final class VisualBrush extends TileBrush {
    /**
     * Key to the wrapper that holds the visual; assigned by load or assignVisual, and dereferenced
     * without a null check in acceptContent and release.
     */
    private ResourceKey<VisualBrush2> visual;

    VisualBrush(XpsNodeContext context, ElementClipping newVisual, Rectangle2D viewBox, Rectangle2D viewPort) {
        super(context, viewBox, viewPort);
        // A null visual throws IllegalArgumentException before anything is stored.
        checkVisual(newVisual);
        assignVisual(newVisual);
    }

    VisualBrush(XpsNodeContext context) {
        super(context);
    }

    VisualBrush(XmlElement element, XpsNodeContext context) {
        super(context);
        // The brush is loaded and then validated, so a parsed brush without a usable visual fails
        // construction.
        load(element);
        validate();
    }

    @Override
    void load(XmlElement element) {
        @SuppressWarnings("unchecked")
        ResourceKey<VisualBrush2>[] visualPtr = (ResourceKey<VisualBrush2>[]) new ResourceKey<?>[]{this.visual};
        this.context.resources.loadKey(this, element, visualPtr, "Visual");
        this.visual = visualPtr[0];
        super.load(element);
    }

    @Override
    void accept(ImageRenderer imageRenderer) {
        imageRenderer.visit(this);
        acceptContent(imageRenderer);
        imageRenderer.endVisit(this);
    }

    @Override
    void acceptContent(ImageRenderer imageRenderer) {
        // The visual is visited before the tile content of the base class.
        visual.accept(imageRenderer);
        super.acceptContent(imageRenderer);
    }

    private VisualBrush2 resolveVisual() {
        return context.resources.getValue(visual);
    }

    private void storeVisual(VisualBrush2 value) {
        checkVisual(value.getVisual());

        @SuppressWarnings("unchecked")
        ResourceKey<VisualBrush2>[] visualPtr = (ResourceKey<VisualBrush2>[]) new ResourceKey<?>[]{this.visual};
        context.resources.setValue(this, visualPtr, "Visual", value);
        this.visual = visualPtr[0];
    }

    /**
     * Gets the visual drawn by this brush.
     *
     * @return An instance of the {@link ElementClipping} class, or null when none is set.
     */
    public ElementClipping getVisual() {
        // Returns null when no wrapper is stored under the key.
        return resolveVisual() != null ? resolveVisual().getVisual() : null;
    }

    /**
     * Creates the wrapper on first assignment; after that, only the wrapped visual changes and the
     * stored key stays the same.
     */
    private void assignVisual(ElementClipping value) {
        checkVisual(value);
        if (resolveVisual() == null) {
            storeVisual(new VisualBrush2(value, context));
        } else {
            resolveVisual().setVisual(value);
        }
    }

    /**
     * Sets the visual drawn by this brush. Cannot be null.
     *
     * @param value An instance of the {@link ElementClipping} class.
     */
    public void setVisual(ElementClipping value) {
        assignVisual(value);
    }

    @Override
    void validate() {
        checkVisual(resolveVisual().getVisual());
        super.validate();
    }

    private void checkVisual(ElementClipping element) {
        if (element == null) {
            throw new IllegalArgumentException(
                    StringExtensions.format("Property {0} undefined: {1}", new Object[]{"Visual", "VisualBrush"}));
        }
    }

    @Override
    void setEnabled(boolean allowCopy) {
        if (resolveVisual() != null) {
            resolveVisual().setEnabled(allowCopy);
        }
    }

    @Override
    void visit(XpsNode element) {
        XpsStyledNode styledElement = TypeConverter.as(element, XpsStyledNode.class);
        if (styledElement != null) {
            // Styled nodes get flag value 4 before the base visit runs.
            styledElement.setFlags(4);
        }

        super.visit(element);
    }

    public VisualBrush copy() {
        return (VisualBrush) createCopy(true, context);
    }

    @Override
    XpsElement createCopy(boolean deep, XpsNodeContext context) {
        ensureWritable();
        VisualBrush copy = new VisualBrush(context);
        if (deep) {
            copy.copyDeep(this);
        } else {
            copy.copyShallow(this);
        }
        // copyFrom runs after the deep or shallow copy, for either kind.
        copy.copyFrom(this);
        return copy;
    }

    @Override
    void copyShallow(XpsElement source) {
        VisualBrush brush = (VisualBrush) source;
        assignVisual(brush.getVisual());
        super.copyShallow(source);
    }

    @Override
    void copyDeep(XpsElement source) {
        VisualBrush brush = (VisualBrush) source;

        if (brush.getVisual() != null) {
            // A deep copy stores a recursive copy of the visual in this brush's own context; a
            // source without a visual leaves this brush unchanged.
            assignVisual((ElementClipping) brush.getVisual().createCopy(true, context, null, -1));
        }

        super.copyDeep(brush);
    }

    @Override
    void release() {
        visual.release();
        super.release();
    }

}
