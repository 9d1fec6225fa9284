/*
 * Holds one brush record's payload and its numeric brush type, and turns them into a drawing brush
 * object. createBrush switches on the type, casts the stored payload to the record class that type
 * expects, and builds a solid, hatch, texture, path-gradient or linear-gradient brush. Flag bits
 * in the payload decide which optional transform, blend, interpolation-color and focus-scale data
 * are applied to the result. equals and hashCode both use the payload and the type, and
 * sizeInBytes adds a fixed 8 bytes to the payload's own size.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

/**
 * Versioned record whose string form starts with the inherited toString and then appends the brush
 * payload and its type.
 */
public final class BrushData2 extends VersionedRecord {
    /**
     Brush record data.

     */
    private EmfPlusBrush2 brush;
    
    public final EmfPlusBrush2 getBrush() {
        return this.brush;
    }
    
    public final void setBrush(EmfPlusBrush2 value) {
        this.brush = value;
    }
    
    /**
     Brush type.

     */
    private long type;
    
    public final long getType() {
        return this.type;
    }
    
    public final void setType(long value) {
        this.type = value;
    }
    
    @Override
    public String toString() {
        // The type is passed to EnumFormatter with BrushType2 to render it as an enum value, while
        // the payload is rendered by its own toString.
        return com.belvovio.signature.internal.compat.base.shared.ms.System.StringHelper.format("{0}, BrushData: {1}, Type: {2}", super.toString(), this.getBrush(), com.belvovio.signature.internal.compat.base.shared.ms.System.EnumFormatter.format(com.belvovio.signature.internal.gdiplus.enums.BrushType2.class, this.getType()));
    }
    
    /**
     Compares two <strong>BrushData</strong> objects. The result specifies whether the values of the <strong>BrushData.Brush</strong> and <strong>BrushData.Type</strong> properties of the two <strong>BrushData</strong> objects are equal.

     @param obj An object to compare with this <strong>BrushData</strong>.
     @return <strong>true</strong> if the two <strong>BrushData</strong> objects are equal; otherwise, <strong>false</strong>.
     */
    private boolean isEqualBrushData(BrushData2 obj) {
        // safeEquals lets two records with null brushes compare equal; obj must be non-null, which
        // equals checks before calling this.
        return com.belvovio.signature.internal.compat.base.shared.ms.System.ObjectUtils.safeEquals(this.getBrush(), obj.getBrush()) && this.getType() == obj.getType();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.base.shared.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.compat.base.shared.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        // The class is final, so isInstance only accepts BrushData2 objects; the cast is safe once
        // that check passes.
        return com.belvovio.signature.internal.util2.TypeHelper.isInstance(obj, BrushData2.class) && isEqualBrushData((BrushData2) obj);
    }
    
    @Override
    public int hashCode() {
        // A null brush contributes 0. The type is cast to int, and because * binds tighter than ^,
        // the brush hash is multiplied by 397 before the XOR. Example: brush hash 1 and type 3
        // give 397 ^ 3 = 398. Records that are equal share both fields, so they hash alike.
        return (this.getBrush() != null ? this.getBrush().hashCode() : 0) * 397 ^ ((int) this.getType());
    }
    
    /**
     Gets size of record in bytes.

     @return Size in bytes.
     */
    @Override
    public int sizeInBytes() {
        // Adds 8 bytes to the payload's size, so a brush must be set before this is called, or
        // getBrush().sizeInBytes() fails on null.
        return 8 + this.getBrush().sizeInBytes();
    }
    
    /**
     Creates brush object

     */
    public final com.belvovio.signature.internal.drawing8.Brush2 createBrush() {
        // Stays null only until a case assigns it; every case either assigns a brush or throws, so
        // the method never returns null.
        com.belvovio.signature.internal.drawing8.Brush2 tmpBrush = null;
        // The long type is narrowed to int and selects one of five brush kinds, 0 through 4; any
        // other value reaches default and throws.
        switch ((int) this.getType()) {
            case 0:
                // Each case casts the payload to the class its type implies; a payload of another
                // class raises ClassCastException.
                SolidBrushData solid = (SolidBrushData) this.getBrush();
                // A solid brush needs only one colour, converted from the EMF+ colour through a
                // colour record.
                tmpBrush = new com.belvovio.signature.internal.drawing8.SolidBrush2(solid.getColor().toColorRecord().toColorValue());
                break;
            case 1:
                HatchBrushData hatch = (HatchBrushData) this.getBrush();
                // Hatch brush: the style is narrowed to int and paired with the foreground and
                // background colours.
                tmpBrush = new com.belvovio.signature.internal.c.a.s.internal.geometry.ShapePaint((int) hatch.getHatchStyle(), hatch.getForeColor().toColorRecord().toColorValue(), hatch.getBackColor().toColorRecord().toColorValue());
                break;
            case 2:
                BrushRecord texture = (BrushRecord) this.getBrush();
                int wrapMode = (int) texture.getWrapMode();
                // Starts as a new Matrix2 and is replaced only when flag bit 2 says the optional
                // data carries a transform.
                com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2 otk = new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2();
                if (texture.getOptionalData() != null) {
                    TransformedImage timg = texture.getOptionalData();
                    // Flag value 2 marks a transform; if the flag is set but the matrix is absent,
                    // the record is rejected rather than drawn untransformed.
                    if ((texture.getBrushDataFlags() & 2) > 0) {
                        if (timg.getMatrix() == null) {
                            throw new ArgumentException("Transformation info is missed");
                        }
                        otk = timg.getMatrix().toMatrix();
                    }
                    
                    // The bitmap is reached through the transformed image's image object.
                    com.belvovio.signature.internal.drawing8.Bitmap2 bitmap = timg.getImageObject().getImage().getBitmap();
                    
                    com.belvovio.signature.internal.drawing8.TextureBrush2 textureBrush = new com.belvovio.signature.internal.drawing8.TextureBrush2(bitmap, wrapMode);
                    // The transform is set on every texture brush, so a brush without the flag
                    // still gets the default matrix.
                    textureBrush.setTransform(otk);
                    tmpBrush = textureBrush;
                }
                else {
                    // Without optional data there is no image, so a texture brush cannot be built.
                    throw new ArgumentException("Bitmap data is missed");
                }
                break;
            case 3:
                // Path gradient: the boundary is either a stored path or a list of points.
                BrushData gradientData = (BrushData) this.getBrush();
                PlaceholderRecord obj = gradientData.getBoundaryData();
                // Any boundary that is not BoundaryPathData is cast to PathPointsData.
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(obj, BoundaryPathData.class)) {
                    tmpBrush = new com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2(com.belvovio.signature.internal.util2.TypeHelper.cast(obj, BoundaryPathData.class).getPath().toGraphicsPath());
                }
                else {
                    PathPointsData pathPath = com.belvovio.signature.internal.util2.TypeHelper.cast(obj, PathPointsData.class);
                    // The point array is sized by the record's count, so the loop below reads
                    // count entries from getItems().
                    com.belvovio.signature.internal.compat.base.shared.internal.drawing.PointF2[] points = (com.belvovio.signature.internal.compat.base.shared.internal.drawing.PointF2[]) com.belvovio.signature.internal.compat.base.shared.ms.System.SystemArray.wrap(com.belvovio.signature.internal.compat.base.shared.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(com.belvovio.signature.internal.compat.base.shared.internal.drawing.PointF2.class), pathPath.getCount()));
                    
                    // Each item's value is handed the array slot at the same index, so items must
                    // have at least count entries.
                    for (int index = 0; index < points.length; index++) {
                        (pathPath.getItems()[index].getValue()).setPointF(points[index]);
                    }
                    tmpBrush = new com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2(points);
                }
                ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).setWrapMode((int) gradientData.getWrapMode());
                ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).copyCenterColorTo(gradientData.getCenterColor().toColorRecord().toColorValue());
                ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).copyCenterPointTo(gradientData.getCenterPoint().getValue().toPointF());
                // Surrounding colors are only present when their count is non-zero
                if ((gradientData.getSurroundingColorCount() & 0xffffffffL) > 0) {
                    EmfPlusColor[] surrounding = gradientData.getSurroundingColors();
                    // This array is sized by the length of the returned colour array, not by the
                    // declared count, and each slot is paired with the colour at the same index.
                    com.belvovio.signature.internal.drawing8.ColorValue[] surroundColors = (com.belvovio.signature.internal.drawing8.ColorValue[]) com.belvovio.signature.internal.compat.base.shared.ms.System.SystemArray.wrap(com.belvovio.signature.internal.compat.base.shared.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(com.belvovio.signature.internal.drawing8.ColorValue.class), surrounding.length));
                    for (int index = 0; index < surrounding.length; index++) {
                        surrounding[index].toColorRecord().setColorValue(surroundColors[index]);
                    }
                    ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).setSurroundColors(surroundColors);
                }
                // Flag value 2 takes the transform from the optional data; otherwise a default
                // Matrix2 is set, so the brush always has an explicit transform.
                if ((gradientData.getDataFlags() & 2) > 0) {
                    ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).setTransform(gradientData.getOptionalData().getMatrix().toMatrix());
                }
                else {
                    ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).setTransform(new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2());
                }
                
                // Flag value 4 means the optional data holds preset interpolation colours as a
                // BlendObject.
                if ((gradientData.getDataFlags() & 4) > 0) {
                    BlendObject blend = (BlendObject) gradientData.getOptionalData().getData();
                    com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer interp = new com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer((int) blend.getCount());
                    com.belvovio.signature.internal.drawing8.ColorValue[] colors = (com.belvovio.signature.internal.drawing8.ColorValue[]) com.belvovio.signature.internal.compat.base.shared.ms.System.SystemArray.wrap(com.belvovio.signature.internal.compat.base.shared.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(com.belvovio.signature.internal.drawing8.ColorValue.class), (int) blend.getCount()));
                    float[] positions = new float[(int) blend.getCount()];
                    // The count is masked with 0xffffffffL so the loop treats it as an unsigned
                    // 32-bit value, while the arrays above are sized by its int cast.
                    for (int index = 0; index < (blend.getCount() & 0xffffffffL); index++) {
                        (blend.getBlendColors()[index]).toColorRecord().setColorValue(colors[index]);
                        positions[index] = blend.getPositions()[index];
                    }
                    // Colours and positions are paired by index: colour i is used at position i.
                    interp.setPoints(colors);
                    interp.setValues(positions);
                    ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).setInterpolationColors(interp);
                }
                
                // Flag value 8 means the optional data holds blend factors as a
                // BlendedBrushRecord.
                if ((gradientData.getDataFlags() & 8) > 0) {
                    BlendedBrushRecord blendPositionBrush = (BlendedBrushRecord) gradientData.getOptionalData().getData();
                    
                    com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2 tmpBlend = new com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2((int) blendPositionBrush.getPositionCount());
                    
                    float[] fp = new float[(int) blendPositionBrush.getPositionCount()];
                    float[] sp = new float[(int) blendPositionBrush.getPositionCount()];
                    for (int index = 0; index < (blendPositionBrush.getPositionCount() & 0xffffffffL); index++) {
                        // getBlendFactors fills the positions array and getFactors fills the
                        // factors array, in that pairing, for Blend2.
                        fp[index] = blendPositionBrush.getBlendFactors()[index];
                        sp[index] = blendPositionBrush.getFactors()[index];
                    }
                    
                    tmpBlend.setPositions(fp);
                    tmpBlend.setFactors(sp);
                    ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).setBlend(tmpBlend);
                }
                
                // Flag value 64 adds focus scales, copied into the brush as one X,Y point.
                if ((gradientData.getDataFlags() & 64) > 0) {
                    FocusScales fs = gradientData.getOptionalData().getFocusScales();
                    ((com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) tmpBrush).copyFocusScalesTo(new com.belvovio.signature.internal.compat.base.shared.internal.drawing.PointF2(fs.getFocusScaleX(), fs.getFocusScaleY()));
                }
                break;
            case 4:
                GradientBrushData linear = (GradientBrushData) this.getBrush();
                
                // Linear gradient: the record's rectangle gives the start point and, through its
                // size, the end point.
                com.belvovio.signature.internal.drawing8.RectangleF2 linRect = linear.getRectF().getValue().toRectangleF();
                com.belvovio.signature.internal.compat.base.shared.internal.drawing.PointF2 f = linRect.getLocation().toPointF();
                // The end point is the corner opposite the location. Example: a rectangle at (10,
                // 20) of size 30 by 40 runs the gradient from (10, 20) to (40, 60).
                com.belvovio.signature.internal.compat.base.shared.internal.drawing.PointF2 s = new com.belvovio.signature.internal.compat.base.shared.internal.drawing.PointF2(f.getX() + linRect.getWidth(), f.getY() + linRect.getHeight());
                
                tmpBrush = new com.belvovio.signature.internal.compat.base.shared.internal.geometry.LinearGradientBrush2(f.toPointF(), s.toPointF(), linear.getStartColor().toColorRecord().toColorValue(), linear.getEndColor().toColorRecord().toColorValue());
                
                ((com.belvovio.signature.internal.compat.base.shared.internal.geometry.LinearGradientBrush2) tmpBrush).setWrapMode((int) linear.getWrapMode());
                // Flag value 128 turns on gamma correction; without it the gamma setting is left
                // unchanged.
                if ((linear.getBrushDataFlags() & 128) > 0) {
                    ((com.belvovio.signature.internal.compat.base.shared.internal.geometry.LinearGradientBrush2) tmpBrush).setGammaEnabled(true);
                }
                // As for path gradients, flag value 2 selects the stored matrix and otherwise a
                // default Matrix2 is set.
                if ((linear.getBrushDataFlags() & 2) > 0) {
                    ((com.belvovio.signature.internal.compat.base.shared.internal.geometry.LinearGradientBrush2) tmpBrush).setTransform(linear.getOptionalData().getMatrix().toMatrix());
                }
                else {
                    ((com.belvovio.signature.internal.compat.base.shared.internal.geometry.LinearGradientBrush2) tmpBrush).setTransform(new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2());
                }
                if ((linear.getBrushDataFlags() & 8) > 0) {
                    // Flag value 8: the optional data is an array of blend entries, and null slots
                    // are skipped.
                    BlendPositions[] positions = linear.getOptionalData().getData();
                    for (int index = 0; index < positions.length; index++) {
                        if (positions[index] != null) {
                            BlendedBrushRecord blendPositionBrush = (BlendedBrushRecord) positions[index];
                            com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2 tmpBlend = new com.belvovio.signature.internal.c.a.s.internal.geometry.Blend2((int) blendPositionBrush.getPositionCount());
                            float[] fp = new float[(int) blendPositionBrush.getPositionCount()];
                            float[] sp = new float[(int) blendPositionBrush.getPositionCount()];
                            for (int i = 0; i < (blendPositionBrush.getPositionCount() & 0xffffffffL); i++) {
                                fp[i] = blendPositionBrush.getBlendFactors()[i];
                                sp[i] = blendPositionBrush.getFactors()[i];
                            }
                            
                            tmpBlend.setPositions(fp);
                            tmpBlend.setFactors(sp);
                            ((com.belvovio.signature.internal.compat.base.shared.internal.geometry.LinearGradientBrush2) tmpBrush).setBlend(tmpBlend);
                            // Only the first non-null entry is applied as the blend; the break
                            // stops later entries from replacing it.
                            break;
                        }
                    }
                }
                
                if ((linear.getBrushDataFlags() & 4) > 0) {
                    // Flag value 4: the interpolation colours are always read from element 0 of
                    // the optional data array.
                    BlendObject blend = (BlendObject) linear.getOptionalData().getData()[0];
                    com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer interp = new com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer((int) blend.getCount());
                    com.belvovio.signature.internal.drawing8.ColorValue[] colors = (com.belvovio.signature.internal.drawing8.ColorValue[]) com.belvovio.signature.internal.compat.base.shared.ms.System.SystemArray.wrap(com.belvovio.signature.internal.compat.base.shared.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(com.belvovio.signature.internal.drawing8.ColorValue.class), (int) blend.getCount()));
                    float[] positions = new float[(int) blend.getCount()];
                    // As in the path-gradient case, the unsigned count bounds the loop, and
                    // colours and positions are paired by index.
                    for (int index = 0; index < (blend.getCount() & 0xffffffffL); index++) {
                        (blend.getBlendColors()[index]).toColorRecord().setColorValue(colors[index]);
                        positions[index] = blend.getPositions()[index];
                    }
                    interp.setPoints(colors);
                    interp.setValues(positions);
                    ((com.belvovio.signature.internal.compat.base.shared.internal.geometry.LinearGradientBrush2) tmpBrush).setInterpolationColors(interp);
                }
                break;
            default:
                // Unknown types are rejected with ArgumentException instead of returning null.
                throw new ArgumentException("unknown brush type");
        }
        
        // Returns the brush built by the case that matched the type.
        return tmpBrush;
    }
}
