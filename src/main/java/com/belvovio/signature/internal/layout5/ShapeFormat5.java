/*
 * Exposes a shape's formatting as typed properties over numbered attributes held by the owning
 * shape: getters read an id and unbox it, and setters write one back. Most reads go through
 * fetchShapeAttr, while name, alt text, title, the hidden flag and the shape type go through the
 * shape's attribute collection directly. Rotation, crop, brightness and contrast are kept as 16.16
 * fixed-point integers and margins as EMU, so getters divide and setters convert. The OLE format,
 * text path and image data wrappers are built on first request and cached per instance.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeFormat5 extends ShapeFormatBase2 {
    /**
     * Built by getOleFormat on first request and reused afterwards.
     */
    private OleFormat oleFormat;
    /**
     * The cache behind getImageData, null until its first call.
     */
    private ShapeAttributes2 shapeTextFormat;
    private TextPath textPath;

    ShapeFormat5(ShapeBase owner) {
        // shape is the inherited field that every accessor below reads and writes.
        shape = owner;
    }

    @Override
    final void setLowInt(int lowInt) {
        // Id 4127 is the same id getFillType reads, so a value set here is what that getter
        // returns.
        setOrInheritAttr(4127, lowInt);
    }

    @Override
    final void setHighInt(int highInt) {
        // Id 4128 is the same id getLineStyle reads.
        setOrInheritAttr(4128, highInt);
    }

    @Override
    final void setSizeValue(double value, boolean ro) {
        // The stored width is computed from the shape, the value and the ro flag before it goes
        // under 4131; setOffsetValue does the same for height under 4132.
        shape.setShapeAttr(4131, MergeUtil.computeMeasure(shape, value, ro, "width"));
    }

    @Override
    final void setOffsetValue(double value, boolean ro) {
        shape.setShapeAttr(4132, MergeUtil.computeMeasure(shape, value, ro, "height"));
    }

    // A negative value falls back to the inherited attribute value.
    private void setOrInheritAttr(int id, int value) {
        // Any negative value, not only -1, is replaced by the inherited one.
        if (value < 0)
            value = (Integer) shape.fetchInheritedShapeAttr(id);
        shape.setShapeAttr(id, value);
    }

    @Override
    public final boolean isHorizontalRule() {
        return (Boolean) shape.fetchShapeAttr(948);
    }

    @Override
    public final boolean isWordArt() {
        return ValueConverter.isWordArtType(getShapeType(), (Boolean) shape.fetchShapeAttr(241));
    }

    @Override
    public final String getName() {
        return (String) shape.getAttributes().getShapeAttr(896);
    }

    @Override
    public final void setName(String value) {
        shape.getAttributes().setShapeAttr(896, value);
    }

    @Override
    public final String getAlternativeText() {
        return (String) shape.getAttributes().getShapeAttr(897);
    }

    @Override
    public final void setAlternativeText(String value) {
        shape.getAttributes().setShapeAttr(897, value);
    }

    @Override
    public final boolean isTextFrame() {
        // True only when the alt text is exactly the two-double-quote marker that setDecorative
        // stores.
        return "\"\"".equals((String) shape.getAttributes().getShapeAttr(897));
    }

    @Override
    public final void setDecorative(boolean value) {
        // Setting true overwrites any alt text with the marker. Setting false removes the
        // attribute only if it still holds the marker, so real alt text survives.
        if (value)
            shape.getAttributes().setShapeAttr(897, "\"\"");
        else if ("\"\"".equals((String) shape.getAttributes().getShapeAttr(897)))
            shape.getAttributes().remove(897);
    }

    @Override
    public final String getTitle() {
        return (String) shape.getAttributes().getShapeAttr(4157);
    }

    @Override
    public final void setTitle(String value) {
        shape.getAttributes().setShapeAttr(4157, value);
    }

    @Override
    final boolean getHidden() {
        return (Boolean) shape.getAttributes().getShapeAttr(958);
    }

    @Override
    public final int getShapeType() {
        return (Integer) shape.getAttributes().getShapeAttr(4155);
    }

    @Override
    public final OleFormat getOleFormat() {
        // Returns null whenever the shape has no OLE object, even if a wrapper was cached earlier;
        // otherwise one wrapper is built and then reused.
        if (!shape.hasOleObject())
            return null;
        if (oleFormat == null)
            oleFormat = new OleFormat(shape);
        return oleFormat;
    }

    @Override
    public final int getFlipOrientation() {
        return (Integer) shape.fetchShapeAttr(4096);
    }

    @Override
    public final void setFlipOrientation(int value) {
        shape.setShapeAttr(4096, value);
    }

    /**
     * For example, a stored 5898240 reads as 90.0, since 5898240 / 65536 = 90.
     */
    @Override
    public final double getRotation() {
        // Stored as a 16.16 fixed-point value.
        return (Integer) shape.fetchShapeAttr(4) / 65536.0;
    }

    @Override
    public final void setRotation(double value) {
        // The value goes back to 16.16 fixed-point before it is stored.
        shape.setShapeAttr(4, ObjectUtil.toFixed16(value));
    }

    @Override
    public final TextPath getTextPath() {
        if (textPath == null)
            textPath = new TextPath(shape);
        return textPath;
    }

    @Override
    public final boolean getExtrusionEnabled() {
        return (Boolean) shape.fetchShapeAttr(700);
    }

    @Override
    public final boolean getShadowEnabled() {
        return (Boolean) shape.fetchShapeAttr(574);
    }

    @Override
    public final double getBrightness() {
        // The stored fixed-point number is divided by 65536 and then mapped through ImageData;
        // setBrightness applies the inverse mapping before converting back, and contrast works the
        // same way.
        return ImageData.brightnessFromFixed((Integer) shape.fetchShapeAttr(265) / 65536.0);
    }

    @Override
    public final void setBrightness(double value) {
        shape.setShapeAttr(265, ObjectUtil.toFixed16(ImageData.brightnessToFixed(value)));
    }

    @Override
    public final double getContrast() {
        return ImageData.contrastFromFixed((Integer) shape.fetchShapeAttr(264) / 65536.0);
    }

    @Override
    public final void setContrast(double value) {
        shape.setShapeAttr(264, ObjectUtil.toFixed16(ImageData.contrastToFixed(value)));
    }

    @Override
    public final boolean getBiLevel() {
        return (Boolean) shape.fetchShapeAttr(318);
    }

    @Override
    public final void setBiLevel(boolean b) {
        shape.setShapeAttr(318, b);
    }

    @Override
    public final boolean getGrayScale() {
        return (Boolean) shape.fetchShapeAttr(317);
    }

    @Override
    public final void setGrayScale(boolean b) {
        shape.setShapeAttr(317, b);
    }

    @Override
    public final double getCropTop() {
        // Crop values are 16.16 fractions, so a stored 16384 reads as 0.25.
        return (Integer) shape.fetchShapeAttr(256) / 65536.0;
    }

    @Override
    public final void setCropTop(double value) {
        setCropValue(256, value);
    }

    @Override
    public final double getCropBottom() {
        return (Integer) shape.fetchShapeAttr(257) / 65536.0;
    }

    @Override
    public final void setCropBottom(double value) {
        setCropValue(257, value);
    }

    @Override
    public final double getCropLeft() {
        return (Integer) shape.fetchShapeAttr(258) / 65536.0;
    }

    @Override
    public final void setCropLeft(double value) {
        setCropValue(258, value);
    }

    @Override
    public final double getCropRight() {
        return (Integer) shape.fetchShapeAttr(259) / 65536.0;
    }

    @Override
    public final void setCropRight(double value) {
        setCropValue(259, value);
    }


    @Override
    public final double getInternalMarginLeft() {
        // Margins are stored in EMU at 12700 per point, so a stored 25400 reads as 2.0; each
        // setter converts with ObjectUtil.toEmu.
        return (Integer) shape.fetchShapeAttr(129) / 12700.0;
    }

    @Override
    public final void setInternalMarginLeft(double value) {
        shape.setShapeAttr(129, ObjectUtil.toEmu(value));
    }

    @Override
    public final double getInternalMarginRight() {
        return (Integer) shape.fetchShapeAttr(131) / 12700.0;
    }

    @Override
    public final void setInternalMarginRight(double value) {
        shape.setShapeAttr(131, ObjectUtil.toEmu(value));
    }

    @Override
    public final double getInternalMarginTop() {
        return (Integer) shape.fetchShapeAttr(130) / 12700.0;
    }

    @Override
    public final void setInternalMarginTop(double value) {
        shape.setShapeAttr(130, ObjectUtil.toEmu(value));
    }

    @Override
    public final double getInternalMarginBottom() {
        return (Integer) shape.fetchShapeAttr(132) / 12700.0;
    }

    @Override
    public final void setInternalMarginBottom(double value) {
        shape.setShapeAttr(132, ObjectUtil.toEmu(value));
    }


    @Override
    public final boolean getFitShapeToText() {
        return (Boolean) shape.fetchShapeAttr(190);
    }

    @Override
    public final void setFitShapeToText(boolean b) {
        shape.setShapeAttr(190, b);
    }

    @Override
    public final int getLayoutFlow() {
        return (Integer) shape.fetchShapeAttr(136);
    }

    @Override
    public final void setLayoutFlow(int value) {
        shape.setShapeAttr(136, value);
    }

    @Override
    public final int getTextBoxWrapMode() {
        return (Integer) shape.fetchShapeAttr(133);
    }

    @Override
    public final void setTextBoxWrapMode(int value) {
        shape.setShapeAttr(133, value);
    }

    @Override
    final boolean isWatermark() {
        return (Boolean) shape.fetchShapeAttr(189);
    }

    @Override
    final void setWatermark(boolean value) {
        shape.setShapeAttr(189, value);
    }

    @Override
    final int getCompression() {
        return (Integer) shape.fetchShapeAttr(135);
    }

    @Override
    final void setCompression(int value) {
        shape.setShapeAttr(135, value);
    }

    @Override
    final int getFillType() {
        return (Integer) shape.fetchShapeAttr(4127);
    }

    @Override
    final int getLineStyle() {
        return (Integer) shape.fetchShapeAttr(4128);
    }

    @Override
    final int getShadowType() {
        // Reads 4125, the id setFillType writes, while getFillType reads 4127.
        return (Integer) shape.fetchShapeAttr(4125);
    }

    @Override
    final void setFillType(int value) {
        shape.setShapeAttr(4125, value);
    }

    @Override
    final int getAnchorType() {
        return (Integer) shape.fetchShapeAttr(4126);
    }

    @Override
    final void setAnchorType(int value) {
        shape.setShapeAttr(4126, value);
    }

    @Override
    final boolean getAspectRatioLocked() {
        // Reads from the shape returned by getBaseShape, whereas setAspectRatioLocked writes to
        // this shape itself.
        ShapeBase baseShape = shape.getBaseShape();
        return (Boolean) baseShape.fetchShapeAttr(120);
    }

    @Override
    final void setAspectRatioLocked(boolean value) {
        shape.setShapeAttr(120, value);
    }

    @Override
    final ShapeAttributes2 getImageData() {
        // Created once and cached, so each call returns the same wrapper.
        if (shapeTextFormat == null)
            shapeTextFormat = new ShapeAttributes2(shape);
        return shapeTextFormat;
    }

    private void setCropValue(int propertyId, double value) {
        // Values outside -1 to 1 are rejected before conversion; -1.0 and 1.0 themselves are
        // accepted.
        if (value < -1.0 || value > 1.0)
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: value");
        shape.setShapeAttr(propertyId, ObjectUtil.toFixed16(value));
    }
}
