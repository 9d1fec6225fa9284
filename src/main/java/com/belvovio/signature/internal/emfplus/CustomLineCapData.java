/*
 * Pairs an EMF+ custom line cap type code with its payload and converts both into a native cap
 * object. The type decides how the payload is read: type 1 treats it as BrushAttributes and builds
 * a StrokeShape, and any other value treats it as a CustomLineCapRecord and builds a Brush2 from
 * its optional paths. Equality, hashing and size all combine the type with the payload.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.CustomLineCapDataType2;

/**
 * EMF+ custom line cap data.
 */
public class CustomLineCapData extends VersionedRecord {
    private int type;
    private EmfPlusSizedObject capData;

    /**
     * Raw type code. The value 1 selects the BrushAttributes branch in toNativeCapData, and any
     * other value selects the CustomLineCapRecord branch.
     */
    public final int getType() {
        return type;
    }

    public final void setType(int value) {
        type = value;
    }

    /**
     *
     * Gets the data.
     * A BrushAttributes object when the type is 1, otherwise a CustomLineCapRecord object.
     */
    public final EmfPlusSizedObject getCapData() {
        return capData;
    }

    public final void setCapData(EmfPlusSizedObject value) {
        capData = value;
    }

    /**
     * Returns a <see cref="T:System.String"/> that represents this instance.
     */
    @Override
    public String toString() {
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format("{0}, Type: {1}, CustomLineCapData: {2}", new Object[]{super.toString(),
                com.belvovio.signature.internal.compat.api.slides.ms.System.EnumFormatter.format(CustomLineCapDataType2.class, getType()), capData});
    }

    /**
     * Compares the type numerically and the payloads by their own equals.
     */
    protected final boolean isEqualTo(CustomLineCapData other) {
        return getType() == other.getType() && com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.safeEquals(getCapData(), other.getCapData());
    }

    /**
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     *
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // CustomLineCapData.
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((CustomLineCapData) obj);
    }

    @Override
    public int hashCode() {
        // Hashing starts from type times 397, so type 1 with a null payload hashes to 397.
        return (getType() * 397) ^ (getCapData() != null ? getCapData().hashCode() : 0);
    }

    @Override
    public int sizeInBytes() {
        // Adds 8 bytes to the payload's own size. The payload must be set before this is called,
        // since its size is read with no null check.
        return (8 + getCapData().sizeInBytes());
    }

    /**
     * Generates the native cap data.
     *
     * @return a StrokeShape when the type is 1, otherwise a Brush2 built from the cap's paths.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2 toNativeCapData() {
        // The cast here throws if type 1 is paired with a payload that is not BrushAttributes. The
        // else branch has the same rule for CustomLineCapRecord.
        if (getType() == 1) {
            com.belvovio.signature.internal.emfplus.BrushAttributes brusAttributes =
                    ((com.belvovio.signature.internal.emfplus.BrushAttributes) getCapData());
            // The stroke shape is seeded with the start point and the enabled flag. Its origin,
            // depth and Y scale come from further BrushAttributes values.
            com.belvovio.signature.internal.c.a.s.internal.geometry.StrokeShape strokeShape =
                    new com.belvovio.signature.internal.c.a.s.internal.geometry.StrokeShape(brusAttributes.getStartX(), brusAttributes.getStartY(), brusAttributes.isEnabled());
            strokeShape.setDepth(brusAttributes.getEndX());
            strokeShape.setOrigin((int)brusAttributes.getTag(), (int)brusAttributes.getTimestamp());
            strokeShape.setDepth(brusAttributes.getCount());
            strokeShape.setScaleY(brusAttributes.getScaleY());
            return strokeShape;
        } else {
            com.belvovio.signature.internal.emfplus.CustomLineCapRecord customLineCap = ((com.belvovio.signature.internal.emfplus.CustomLineCapRecord) getCapData());
            com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 strokePath = null;
            com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2 fillPath = null;
            // Flag bit 0x1 supplies a stroke path and bit 0x2 a fill path. For example, flags 3
            // give both, flags 2 give only a fill, and a path whose bit is clear stays null in the
            // Brush2 constructor.
            if ((customLineCap.getFlags() & 0x00000001) > 0) {
                strokePath = customLineCap.getOptionalData().getStrokeSource().getPath().getGraphicsPath();
            }
            if ((customLineCap.getFlags() & 0x00000002) > 0) {
                fillPath = customLineCap.getOptionalData().getFillSource().getPath().getGraphicsPath();
            }
            com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2 brush2 = new com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2(strokePath, fillPath);
            // The cap record's values are copied over one to one: base cap becomes the mode, base
            // inset the width, start and end caps the origin, the join the dash style and the
            // width scale the miter limit.
            brush2.setMode((int) customLineCap.getBaseCap());
            brush2.setWidth(customLineCap.getBaseInset());
            brush2.setOrigin((int) customLineCap.getStrokeStartCap(), (int) customLineCap.getStrokeEndCap());
            brush2.setDashStyle(customLineCap.getStrokeJoin());
            brush2.setMiterLimit(customLineCap.getWidthScale());
            return brush2;
        }
    }
}
