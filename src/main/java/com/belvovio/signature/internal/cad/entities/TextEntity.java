/*
 * Text entity with extrusion whose optional values are stored as primitives holding a sentinel
 * (Integer.MIN_VALUE, Short.MIN_VALUE or NaN), which their getters turn into null or a default.
 * Text content flows through setText, which stores short strings whole and splits longer ones into
 * 250-character lines, a raw prefix and a remainder. Several getters such as getAttachmentPoint
 * and getDrawingDirection only widen internal short fields to int, and getTextStyleName falls back
 * to STANDARD.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class TextEntity extends ExtrudedEntity {
    /**
     * Public, so callers may write it directly; a null here makes getTextStyleName return
     * STANDARD.
     */
    public String textStyleName;
    /**
     * Unset as NaN; getSpacingFactor reports that as 0.0, so an unset factor and an explicit 0.0
     * read the same.
     */
    public double spacingFactor = Double.NaN;
    /**
     * Unset as Short.MIN_VALUE; getFillColor reports that as 0.
     */
    public short fillColor = Short.MIN_VALUE;
    // Integer.MIN_VALUE, Short.MIN_VALUE and NaN mark values that were never set.
    private int firstOptionalInt = Integer.MIN_VALUE;
    private int secondOptionalInt = Integer.MIN_VALUE;
    private int thirdOptionalInt = Integer.MIN_VALUE;
    private int fourthOptionalInt = Integer.MIN_VALUE;
    private int fifthOptionalInt = Integer.MIN_VALUE;
    private int sixthOptionalInt = Integer.MIN_VALUE;
    private int seventhOptionalInt = Integer.MIN_VALUE;
    private int eighthOptionalInt = Integer.MIN_VALUE;
    private int ninthOptionalInt = Integer.MIN_VALUE;
    private int tenthOptionalInt = Integer.MIN_VALUE;
    private double firstOptionalDouble = Double.NaN;
    /**
     * Unset as Integer.MIN_VALUE, which getBackgroundTransparency turns into null.
     */
    private int backgroundTransparency = Integer.MIN_VALUE;
    private double fillBoxScale = Double.NaN;
    private double horizontalWidth = Double.NaN;
    /**
     * Stored as a primitive with Short.MIN_VALUE for unset; the Short accessors translate between
     * null and that sentinel.
     */
    private short lineSpacingStyle = Short.MIN_VALUE;
    private double secondOptionalDouble = Double.NaN;
    private String rawText;
    private ItemList2<String> textLines;
    private short attachmentPoint;
    private int backgroundFillMode;
    private short columnAutoHeight;
    private short columnCount;
    private short columnFlow;
    private double columnGutter;
    private short columnType;
    private double columnWidth;
    private Point3D directionVector;
    private short drawingDirection;
    private double initialTextHeight;
    private Point3D insertionPoint;
    private double referenceRectangleWidth;
    private String internalText;
    private double dimensionScale;
    private double secondaryScale;
    private short version;
    private boolean flagA;
    private boolean flagB;
    private ItemList2<Double> textWidths;

    /**
     * Starts with fresh insertion and direction points and empty line and width lists; all other
     * fields keep their initializers or Java defaults.
     */
    public TextEntity() {
        setInsertionPoint(new Point3D());
        setDirectionVector(new Point3D());
        setTextLines(new ItemList2<String>());
        setTextWidths(new ItemList2<Double>());
    }

    @Override
    @EntityLabel("getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        return super.getExtrusionDirection();
    }

    public final void setRawText(String value) {
        rawText = value;
    }

    public final ItemList2<String> getTextLines() {
        return textLines;
    }

    public final void setTextLines(ItemList2<String> value) {
        textLines = value;
    }

    @EntityLabel("getInternalAttachmentPoint")
    public final short getInternalAttachmentPoint() {
        return attachmentPoint;
    }

    /**
     * Widens the stored short to int with sign extension, so a stored -1 reads as -1, not 65535.
     */
    public final int getAttachmentPoint() {
        return getInternalAttachmentPoint();
    }

    @EntityLabel("getInternalBackgroundFillSetting")
    public final int getInternalBackgroundFillMode() {
        return backgroundFillMode;
    }

    @EntityLabel("setInternalBackgroundFillSetting")
    public final void setInternalBackgroundFillMode(int value) {
        backgroundFillMode = value;
    }

    public final int getBackgroundFillMode() {
        return getInternalBackgroundFillMode();
    }

    public final void setBackgroundFillMode(int value) {
        setInternalBackgroundFillMode(value);
    }

    @EntityLabel("getBackgroundTransparency")
    public final Integer getBackgroundTransparency() {
        return Integer.MIN_VALUE == backgroundTransparency ? null : Integer.valueOf(backgroundTransparency);
    }

    /**
     * The sentinel reads as 0, so this getter cannot tell unset from an explicit 0; the public
     * field still holds the distinction.
     */
    @EntityLabel("getFillColor")
    public final short getFillColor() {
        return fillColor == Short.MIN_VALUE ? (short) 0 : fillColor;
    }

    @EntityLabel("getColumnAutoHeight")
    public final short getColumnAutoHeight() {
        return columnAutoHeight;
    }

    @EntityLabel("getColumnCount")
    public final short getColumnCount() {
        return columnCount;
    }

    @EntityLabel("getColumnFlow")
    public final short getColumnFlow() {
        return columnFlow;
    }

    @EntityLabel("getColumnGutter")
    public final double getColumnGutter() {
        return columnGutter;
    }

    @EntityLabel("getColumnType")
    public final short getColumnType() {
        return columnType;
    }

    @EntityLabel("getColumnWidth")
    public final double getColumnWidth() {
        return columnWidth;
    }

    @EntityLabel("getDirectionVector")
    public final Point3D getDirectionVector() {
        return directionVector;
    }

    @EntityLabel("setDirectionVector")
    public final void setDirectionVector(Point3D value) {
        directionVector = value;
    }

    @EntityLabel("getInternalDrawingDirection")
    public final short getInternalDrawingDirection() {
        return drawingDirection;
    }

    @EntityLabel("setInternalDrawingDirection")
    public final void setInternalDrawingDirection(short value) {
        drawingDirection = value;
    }

    public final int getDrawingDirection() {
        return getInternalDrawingDirection();
    }

    /**
     * Returns null for the NaN sentinel; any other value, including 0.0, is boxed and returned.
     */
    @EntityLabel("getFillBoxScale")
    public final Double getFillBoxScale() {
        return DoubleChecks.isNaN(fillBoxScale) ? null : Double.valueOf(fillBoxScale);
    }

    @EntityLabel("getHorizontalWidth")
    public final Double getHorizontalWidth() {
        return DoubleChecks.isNaN(horizontalWidth) ? null : Double.valueOf(horizontalWidth);
    }

    @EntityLabel("getInitialTextHeight")
    public final double getInitialTextHeight() {
        return initialTextHeight;
    }

    @EntityLabel("setInitialTextHeight")
    public final void setInitialTextHeight(double value) {
        initialTextHeight = value;
    }

    @EntityLabel("getInsertionPoint")
    public final Point3D getInsertionPoint() {
        return insertionPoint;
    }

    @EntityLabel("setInsertionPoint")
    public final void setInsertionPoint(Point3D value) {
        insertionPoint = value;
    }

    /**
     * Coalesces a null (unset) style to 0 before narrowing, so an unset style and an explicit 0
     * both read as 0.
     */
    public final int getLineSpacingStyleValue() {
        return NullCoalescer.coalesce(getInternalLineSpacingStyle(), (short) 0).shortValue();
    }

    /**
     * The int is cast to short, so out-of-range values wrap, e.g. 70000 becomes 4464; passing
     * -32768 stores the sentinel and later reads back as unset.
     */
    public final void setLineSpacingStyleValue(int value) {
        setInternalLineSpacingStyle(Short.valueOf((short) value));
    }

    @EntityLabel("getInternalLineSpacingStyle")
    public final Short getInternalLineSpacingStyle() {
        return Short.MIN_VALUE == lineSpacingStyle ? null : Short.valueOf(lineSpacingStyle);
    }

    @EntityLabel("setInternalLineSpacingStyle")
    public final void setInternalLineSpacingStyle(Short value) {
        lineSpacingStyle = value == null ? Short.MIN_VALUE : value.shortValue();
    }

    @EntityLabel("getReferenceRectangleWidth")
    public final double getReferenceRectangleWidth() {
        return referenceRectangleWidth;
    }

    @EntityLabel("setReferenceRectangleWidth")
    public final void setReferenceRectangleWidth(double value) {
        referenceRectangleWidth = value;
    }

    @EntityLabel("getSpacingFactor")
    public final double getSpacingFactor() {
        return DoubleChecks.isNaN(spacingFactor) ? 0.0D : spacingFactor;
    }

    @EntityLabel("getInternalText")
    public final String getInternalText() {
        return internalText;
    }

    @EntityLabel("setInternalText")
    public final void setInternalText(String value) {
        internalText = value;
    }

    /**
     * Returns only the internal text, which for a string longer than 250 characters is the tail
     * left after the full chunks, not the whole value.
     */
    public final String getText() {
        return getInternalText();
    }

    /**
     * Strings of up to 250 characters, and null, go whole into the internal text, clear any
     * previous raw text and empty the existing line list in place.
     */
    public final void setText(String value) {
        if (value == null || value.length() <= 250) {
            setInternalText(value);
            setRawText(null);
            getTextLines().clear();
            return;
        }

        // Long text is split into 250-character chunks; the tail goes to the internal text.
        int[] remainder = {0};
        // The return value is the number of full chunks and remainder[0] receives the leftover
        // length; a 600-character string gives 2 chunks with 100 left over.
        int chunkCount = MathHelper.divRem(value.length(), 250, remainder);

        // A new list replaces the old one here, unlike the short path, so any reference a caller
        // holds to the previous list no longer tracks this entity.
        setTextLines(new ItemList2<String>(chunkCount));

        int idx = 0;
        // idx advances by 250 per chunk, so for 600 characters the chunks start at 0 and 250 and
        // idx ends at 500.
        for (int i = 0; i < chunkCount; i++, idx += 250) {
            getTextLines().addItem(StringUtils.substring(value, idx, 250));
        }

        // The raw text is the full-chunk prefix, the first idx characters; for 600 characters that
        // is characters 0 to 499.
        setRawText(StringUtils.substring(value, 0, idx));
        // Only a non-zero remainder takes a substring; an exact multiple such as 500 characters
        // gives 2 chunks, a 500-character raw text and an empty internal text.
        setInternalText(remainder[0] > 0 ? StringUtils.substring(value, idx, remainder[0]) : StringUtils.EMPTY);
    }

    @EntityLabel("getTextStyleName")
    public final String getTextStyleName() {
        return textStyleName == null ? "STANDARD" : textStyleName;
    }

    @EntityLabel("setTextStyleName")
    public final void setTextStyleName(String value) {
        textStyleName = value;
    }

    public final double getDimensionScale() {
        return dimensionScale;
    }

    public final double getSecondaryScale() {
        return secondaryScale;
    }

    public final short getVersion() {
        return version;
    }

    public final boolean isFlagA() {
        return flagA;
    }

    public final boolean isFlagB() {
        return flagB;
    }

    public final ItemList2<Double> getTextWidths() {
        return textWidths;
    }

    public final void setTextWidths(ItemList2<Double> value) {
        textWidths = value;
    }

    @Override
    public int getTypeCode() {
        return 44;
    }
}
