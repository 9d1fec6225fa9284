/*
 * Keeps a brush's transform as a resource key that is resolved through the context's resources on
 * each read. load and setTransform pass the key in a one-element array so the resource helpers can
 * replace it. A shallow copy reuses the source's transform, while a deep copy stores a copy of it.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;

/**
 * Base class for brushes that carry a Transform resource.
 */
public abstract class TransformBrush2 extends BaseBrush implements TransformedElement {
    /**
     * May stay null when no Transform is loaded or set; acceptContent and release check for that.
     */
    private ResourceKey<XpsBrush> transform;

    TransformBrush2(XpsNodeContext context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    void load(XmlElement element) {
        // The one-element array acts as an out parameter: loadKey may replace element 0, which is
        // then read back into the field.
        ResourceKey<XpsBrush>[] transformKey = (ResourceKey<XpsBrush>[]) new ResourceKey<?>[]{this.transform};
        this.context.resources.loadKey(this, element, transformKey, "Transform");
        this.transform = transformKey[0];
        super.load(element);
    }

    @Override
    void acceptContent(ImageRenderer imageRenderer) {
        if (transform != null) {
            transform.accept(imageRenderer);
        }
        super.acceptContent(imageRenderer);
    }

    @Override
    public XpsBrush getTransform() {
        return context.resources.getValue(transform);
    }

    @Override
    public void setTransform(XpsBrush value) {
        @SuppressWarnings("unchecked")
        ResourceKey<XpsBrush>[] transformKey = (ResourceKey<XpsBrush>[]) new ResourceKey<?>[]{this.transform};
        context.resources.setValue(this, transformKey, "Transform", value);
        this.transform = transformKey[0];
    }

    @Override
    void copyShallow(XpsElement source) {
        TransformBrush2 brush = (TransformBrush2) source;
        // A null transform from the source is passed on as is, so a shallow copy mirrors an absent
        // transform too.
        setTransform(brush.getTransform());
    }

    @Override
    void copyDeep(XpsElement source) {
        TransformBrush2 brush = (TransformBrush2) source;

        // When the source has no transform, a deep copy leaves this brush's own transform
        // untouched.
        if (brush.getTransform() != null) {
            setTransform(brush.getTransform().copy());
        }
    }

    @Override
    void release() {
        if (this.transform != null) {
            this.transform.release();
        }

        super.release();
    }

}
