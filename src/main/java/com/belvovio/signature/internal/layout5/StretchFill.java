/*
 * Stretch fill for a shape's image. render scales the source image onto the shape bounds after
 * adjusting them with a CropInfo, and applyTo writes the same CropInfo as the fillRect of an
 * a:stretch element. The CropInfo is created lazily by getProperties, which equality, hashing,
 * rendering and writing all go through, so they all see the same object.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.model.internal.RenderSurface;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class StretchFill implements FillRenderer {
    private CropInfo fillProperties;

    @Override
    public final FillRenderer copy() {
        StretchFill copy = new StretchFill();
        if (this.fillProperties != null) {
            copy.fillProperties = this.fillProperties.deepCopy();
        }

        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!ObjectUtil.isSameType(this, obj)) {
            return false;
        } else {
            StretchFill other = (StretchFill) obj;
            return ObjectUtil.areEqual(other.getProperties(), this.getProperties());
        }
    }

    @Override
    public int hashCode() {
        // getProperties creates the CropInfo on first use, so hashing never sees null.
        return this.getProperties().hashCode();
    }

    @Override
    public final void render(RenderSurface context, ShapeContext2 shapeContext, ImageInfo image) {
        context.setFillMode(4);
        RectF bounds = ObjectUtil.toRect(shapeContext.getColorMap());
        // The bounds come from the shape context through ObjectUtil.toRect and are then adjusted
        // by the CropInfo.
        RectF clip = this.getProperties().transform(bounds);
        // Only a non-empty CropInfo rounds the origin to whole units; width and height keep their
        // fractional values.
        if (!this.getProperties().isEmpty()) {
            int newX = ObjectUtil.round(clip.getX());
            int newY = ObjectUtil.round(clip.getY());
            clip = new RectF(newX, newY, clip.getWidth(), clip.getHeight());
        }

        // A zero-width or zero-height target is skipped, which leaves the surface transform
        // unchanged.
        if (!MathUtils.isZero(clip.getWidth()) && !MathUtils.isZero(clip.getHeight())) {
            Transform3 transform = Transform3.create(context.getSourceSize(), clip);
            context.getTransform().multiply(transform, 1);
        }
    }

    @Override
    public final void applyTo(WordprocessingXmlWriter writer) {
        writer.writeStartElement("a:stretch");
        writer.writeBoxSpacing(this.getProperties(), "a", "fillRect", true);
        writer.writeEndElement("a:stretch");
    }

    @Override
    public final int getFillType() {
        return 3;
    }

    /**
     * Creates the CropInfo lazily so callers never get null; setProperties can store null again,
     * and the next call here replaces it.
     */
    final CropInfo getProperties() {
        if (this.fillProperties == null) {
            this.fillProperties = new CropInfo();
        }

        return this.fillProperties;
    }

    final void setProperties(CropInfo value) {
        this.fillProperties = value;
    }
}
