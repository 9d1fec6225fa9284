/*
 * Holds a shape's formatting parts and fills in missing ones in two ways. Fill paint and outline
 * are created empty on first read. Effect, geometry and shadow fall back to a LazyStyleAccess,
 * which getDefaults builds once from the style reference and the document context of the owning
 * shape. deepCopy replaces each set part with the result of that part's own copy method and clears
 * the cached defaults, so the copy rebuilds them itself.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

abstract class AbstractShapeProperties extends FillableShape implements ShapeFormat2, ShapeEffects {
    private ExtensionList<XmlNodeInfo> attributes;
    private ElementContainer2 lineFormat;
    private LineFormat3 outline;
    private TextFormatSet styleRef;
    /**
     * Starts at 255 in the constructor and is read and written only through getStrokeWidth and
     * setStrokeWidth.
     */
    private int opacity;
    private BorderSet5 fill3;
    private GeometryParams geometry;
    /**
     * Null until getDefaults first runs, and forced back to null on every deepCopy result.
     */
    private LazyStyleAccess defaults;

    AbstractShapeProperties() {
        this.opacity = 255;
    }

    /**
     * Not final, so a subclass can override this and return true.
     */
    boolean allowsNesting() {
        return false;
    }

    @Override
    ShapeFormatBase deepCopy(final boolean incomingLinkNodes, final NodePairHandler context) {
        // The superclass produces the copy object. Each part that is set on this shape is then
        // replaced by the result of its copy method, rather than being left as the same reference.
        final AbstractShapeProperties shape = (AbstractShapeProperties)super.deepCopy(incomingLinkNodes, context);
        if (this.frame != null) {
            shape.frame = this.frame.copy();
        }
        if (this.lineFormat != null) {
            shape.lineFormat = this.lineFormat.deepCopy();
        }
        if (this.outline != null) {
            shape.outline = this.outline.deepCopy();
        }
        if (this.styleRef != null) {
            shape.styleRef = this.styleRef.copy();
        }
        if (this.fill3 != null) {
            shape.fill3 = this.fill3.copy();
        }
        if (this.geometry != null) {
            shape.geometry = this.geometry.copy();
        }
        // The cached access was built from this shape's style reference and document. Clearing it
        // makes the copy build its own on first use.
        shape.defaults = null;
        if (this.attributes != null) {
            shape.attributes = ChartElement.copyExtensions(this.attributes);
        }
        return shape;
    }

    @Override
    public final ElementContainer2 getFillPaint() {
        // Lazy creation means this getter never returns null. After setFillPaint(null), the next
        // read creates a new empty container.
        if (this.lineFormat == null) {
            this.lineFormat = new ElementContainer2();
        }
        return this.lineFormat;
    }

    @Override
    public final void setFillPaint(final ElementContainer2 value) {
        this.lineFormat = value;
    }

    @Override
    public final LineFormat3 getOutline() {
        if (this.outline == null) {
            this.outline = new LineFormat3();
        }
        return this.outline;
    }

    @Override
    public final void setOutline(final LineFormat3 value) {
        this.outline = value;
    }

    @Override
    public final int getStrokeWidth() {
        return this.opacity;
    }

    @Override
    public final void setStrokeWidth(final int value) {
        this.opacity = value;
    }

    @Override
    public final BorderSet5 getEffect() {
        if (this.fill3 != null) {
            return this.fill3;
        }
        // With no local effect, the lookup goes through getDefaults. That needs
        // getShapeBase().getDocument() to be reachable at the time of the call.
        return this.getDefaults().getEffect();
    }

    @Override
    public final void setEffect(final BorderSet5 value) {
        this.fill3 = value;
    }

    @Override
    public final GeometryParams getGeometry() {
        if (this.geometry != null) {
            return this.geometry;
        }
        return this.getDefaults().getGeometry();
    }

    @Override
    public final void setGeometry(final GeometryParams value) {
        this.geometry = value;
    }

    @Override
    public final NodeCollection3 getShadow() {
        // On the first read with no shadow set, the default shadow is stored in the stroke field.
        // Later reads return that same object. After setShadow(null), the next read fills it again
        // if the defaults have a shadow.
        if (this.stroke == null && this.getDefaults().getShadow() != null) {
            this.stroke = this.getDefaults().getShadow();
        }
        return this.stroke;
    }

    @Override
    public final void setShadow(final NodeCollection3 value) {
        this.stroke = value;
    }

    @Override
    public final TextFormatSet getFillDetails() {
        // Returned as stored, with no default fallback, so it may be null.
        return this.styleRef;
    }

    @Override
    public final void setFillDetails(final TextFormatSet value) {
        this.styleRef = value;
    }

    @Override
    public final ExtensionList<XmlNodeInfo> getChildren() {
        return this.attributes;
    }

    @Override
    public final void setChildren(final ExtensionList<XmlNodeInfo> value) {
        this.attributes = value;
    }

    private LazyStyleAccess getDefaults() {
        if (this.defaults == null) {
            // Built once, with the styleRef current at this moment. A later setFillDetails does
            // not rebuild it, so the effect, geometry and shadow fallbacks keep using the earlier
            // style reference.
            this.defaults = new LazyStyleAccess(this.styleRef, this.getShapeBase().getDocument().getDocumentContext());
        }
        return this.defaults;
    }
}
