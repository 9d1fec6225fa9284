/*
 * Describes a tiled image fill by alignment, flip mode, scale factors and offsets. It either
 * composes that fill onto a render target's matrix or writes it as an a:tile element. render sets
 * the flip mode, then concatenates the scale-and-resolution transform, translates by the alignment
 * shift and concatenates the offset translation, in that order. Setters fill the fields, and copy,
 * equals and hashCode cover all six of them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderTarget;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class TileFill implements FillRenderer {

    private int alignment;

    private double offsetX;

    /**
     * A scale of 1.0 keeps the image at its natural size until a setter changes it.
     */
    private double scaleX = 1.0f;

    private double scaleY = 1.0f;

    private double offsetY;

    /**
     * render accepts only 0 to 3 here; any other value throws.
     */
    private int flip;

    @Override
    public final FillRenderer copy() {
        TileFill result = new TileFill();

        result.alignment = alignment;
        result.offsetX = offsetX;
        result.scaleX = scaleX;
        result.offsetY = offsetY;
        result.scaleY = scaleY;
        result.flip = flip;

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!ObjectUtil.sameClass(this, obj)) {
            return false;
        }

        TileFill other = (TileFill) obj;

        // The doubles are compared with MathUtils.approxEquals, while alignment and flip must
        // match exactly.
        return
                other.alignment == alignment
                        && other.flip == flip
                        && MathUtils.approxEquals(other.offsetX, offsetX)
                        && MathUtils.approxEquals(other.scaleX, scaleX)
                        && MathUtils.approxEquals(other.offsetY, offsetY)
                        && MathUtils.approxEquals(other.scaleY, scaleY);
    }

    @Override
    public int hashCode() {
        return alignment ^
                BooleanHash.hashDouble(offsetX) ^ BooleanHash.hashDouble(scaleX) ^
                BooleanHash.hashDouble(offsetY) ^ BooleanHash.hashDouble(scaleY) ^
                flip;
    }

    @Override
    public final void render(RenderTarget target, ShapeContext2 shapeContext, ImageInfo imageInfo) {
        // Each step composes onto the target matrix, so reordering them changes where and how
        // large the tile is drawn.
        this.applyFlip(target);
        this.applyResolution(target, imageInfo);
        this.applyTransform(target, shapeContext, imageInfo);
        this.applyOffset(target);
    }

    private void applyTransform(RenderTarget target, ShapeContext2 shapeContext, ImageInfo imageInfo) {
        // The tile rectangle is the image size scaled by scaleX and scaleY. Like the shape
        // rectangle it starts at the origin, so the shifts below are plain differences of sizes or
        // centres.
        RectF imageRect = new RectF(0.0F, 0.0F, imageInfo.getWidth(), imageInfo.getHeight());
        Transform3 scaling;
        (scaling = new Transform3()).scale((float) this.scaleX, (float) this.scaleY, 1);
        RectF tileRect;
        long tileSize = ObjectUtil.toPackedSize(tileRect = scaling.transform(imageRect));
        // Only the size of this rectangle is used; its position is dropped.
        RectF shapeBounds = shapeContext.getColorMap();
        RectF shapeRect;
        long shapeSize = ObjectUtil.toPackedSize(shapeRect = new RectF(0.0F, 0.0F, shapeBounds.getWidth(), shapeBounds.getHeight()));
        float dx = 0.0F;
        float dy = 0.0F;
        switch (this.alignment) {
            // Alignment 0 leaves the tile at the origin.
            case 0:
                break;
            case 1:
                // Shifts horizontally by the difference between the low 32 bits of each packed
                // size, read as floats.
                dx = Float.intBitsToFloat((int) shapeSize) - Float.intBitsToFloat((int) tileSize);
                break;
            case 2:
                // Centres horizontally; e.g. a shape 200 wide and a tile 100 wide give centres 100
                // and 50, so dx is 50.
                dx = shapeRect.getCenterX() - tileRect.getCenterX();
                break;
            case 3:
                // Shifts vertically by the difference of FloatBits.toFloat applied to each packed
                // size.
                dy = FloatBits.toFloat(shapeSize) - FloatBits.toFloat(tileSize);
                break;
            // Cases 4 to 8 combine the same horizontal and vertical shifts in pairs.
            case 4:
                dx = Float.intBitsToFloat((int) shapeSize) - Float.intBitsToFloat((int) tileSize);
                dy = FloatBits.toFloat(shapeSize) - FloatBits.toFloat(tileSize);
                break;
            case 5:
                dy = FloatBits.toFloat(shapeSize) - FloatBits.toFloat(tileSize);
                dx = shapeRect.getCenterX() - tileRect.getCenterX();
                break;
            case 6:
                dy = shapeRect.getCenterY() - tileRect.getCenterY();
                break;
            case 7:
                dy = shapeRect.getCenterY() - tileRect.getCenterY();
                dx = Float.intBitsToFloat((int) shapeSize) - Float.intBitsToFloat((int) tileSize);
                break;
            case 8:
                dy = shapeRect.getCenterY() - tileRect.getCenterY();
                dx = shapeRect.getCenterX() - tileRect.getCenterX();
                break;
            default:
                // Alignments outside 0 to 8 throw.
                throw new IllegalArgumentException();
        }

        target.getMatrix().translate(dx, dy, 1);
    }

    private void applyResolution(RenderTarget target, ImageInfo imageInfo) {
        Transform3 scaling;
        (scaling = new Transform3()).scale((float) this.scaleX, (float) this.scaleY, 1);
        // Converts image pixels to points; e.g. a 96 dpi image scales by 72/96 = 0.75 on top of
        // scaleX and scaleY.
        scaling.scale((float) (1.0D / imageInfo.getHorizontalResolution() * 72.0D), (float) (1.0D / imageInfo.getVerticalResolution() * 72.0D), 1);
        target.getMatrix().concatenate(scaling, 1);
    }

    private void applyFlip(RenderTarget target) {
        switch (this.flip) {
            case 0:
                target.setFlipMode(0);
                return;
            case 1:
                target.setFlipMode(1);
                return;
            case 2:
                target.setFlipMode(2);
                return;
            case 3:
                target.setFlipMode(3);
                return;
            default:
                throw new IllegalArgumentException();
        }
    }

    private void applyOffset(RenderTarget target) {
        Transform3 translation;
        (translation = new Transform3()).translate((float) this.offsetX, (float) this.offsetY, 1);
        // The user offset is added last, after the alignment shift.
        target.getMatrix().concatenate(translation, 1);
    }

    @Override
    public final void applyTo(WordprocessingXmlWriter writer) {
        // sx and sy are formatted through NumericConverter, with the flag set when the writer's
        // format is 2. tx and ty go straight through writeDoubleAttribute.
        boolean alternateFormat = writer.getFormat() == 2;
        writer.writeStartElement("a:tile");
        writer.writeDoubleAttribute("tx", this.offsetX);
        writer.writeDoubleAttribute("ty", this.offsetY);
        writer.writeAttribute("sx", NumericConverter.formatValue(this.scaleX, alternateFormat));
        writer.writeAttribute("sy", NumericConverter.formatValue(this.scaleY, alternateFormat));
        // The integer flip and alignment codes are written as names produced by
        // AttributeFormatter.
        writer.writeAttribute("flip", AttributeFormatter.toFlipName(this.flip));
        writer.writeAttribute("algn", AttributeFormatter.toAlignmentName(this.alignment));
        writer.writeEndElement("a:tile");
    }

    @Override
    public final int getFillType() {
        return 2;
    }

    final int getAlignment() {
        return this.alignment;
    }

    final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    final void setFlip(int flip) {
        this.flip = flip;
    }

    final void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    final void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    final void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    final void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }
}
