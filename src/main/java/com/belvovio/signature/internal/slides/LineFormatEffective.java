/*
 * Holds the resolved line settings for one line format: width, dash, cap, join, miter limit,
 * arrowheads, plus a fill and a sketch part. A byte of -1 or a NaN float means a value that has
 * not been resolved yet. resolve picks the inherited base for a format from its parent: table,
 * styled shape via the theme, base placeholder, cell border, table line format, or one of the two
 * shared defaults. loadFrom then copies that base, overlays only the values the format sets
 * itself, and finally applies SmartArt layout overrides. The two static defaults are single shared
 * instances, so changing one changes it for every later resolve.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

final class LineFormatEffective extends ShapeStyleBase<LineFormat, LineFormatEffective> implements ILineFormatEffectiveData {
    /**
     * NaN until resolved; readFormat treats a NaN from the format as "not set" and keeps the
     * inherited width.
     */
    private double width;
    /**
     * -1 until resolved, like the other byte settings below.
     */
    private byte dashStyle;
    /**
     * Null means no custom pattern; copyFrom and readFormat always store a fresh array, never the
     * caller's.
     */
    float[] customDashPattern;
    byte capStyle;
    byte style;
    byte alignment;
    byte joinStyle;
    float miterLimit;
    byte beginArrowheadStyle;
    byte endArrowheadStyle;
    byte beginArrowheadWidth;
    byte endArrowheadWidth;
    byte beginArrowheadLength;
    byte endArrowheadLength;
    SolidFillFormat fillFormat;
    SketchFormatData sketchFormat;
    /**
     * Built once when the class is initialised, and returned by resolve as shared objects rather
     * than copies.
     */
    static final LineFormatEffective defaultFormat = createDefaultFormat();
    static final LineFormatEffective defaultTableFormat = createDefaultTable();

    LineFormatEffective(final LineFormat format) {
        super(format);
        this.initialize();
    }

    LineFormatEffective(final LineFormatSource source) {
        super(source);
        this.initialize();
    }

    /**
     * Puts every setting into the unresolved state and creates new fill and sketch parts owned by
     * this instance.
     */
    private void initialize() {
        this.width = Double.NaN;

        this.dashStyle = (byte) -1;
        this.customDashPattern = null;
        this.capStyle = (byte) -1;
        this.style = (byte) -1;
        this.alignment = (byte) -1;
        this.joinStyle = (byte) -1;
        this.miterLimit = Float.NaN;

        this.beginArrowheadStyle = (byte) -1;
        this.endArrowheadStyle = (byte) -1;
        this.beginArrowheadWidth = (byte) -1;
        this.endArrowheadWidth = (byte) -1;
        this.beginArrowheadLength = (byte) -1;
        this.endArrowheadLength = (byte) -1;
        this.fillFormat = new SolidFillFormat();
        this.sketchFormat = new SketchFormatData();
    }

    /**
     * Clears all settings back to their unresolved markers, but resets the existing fill and
     * sketch parts instead of replacing them, so references already returned by getFillFormat or
     * getSketchFormat stay attached to this object.
     */
    final void hasThemeChanged() {
        this.width = Double.NaN;
        this.dashStyle = (byte) -1;
        this.customDashPattern = null;
        this.capStyle = (byte) -1;
        this.style = (byte) -1;
        this.alignment = (byte) -1;
        this.joinStyle = (byte) -1;
        this.miterLimit = Float.NaN;
        this.beginArrowheadStyle = (byte) -1;
        this.endArrowheadStyle = (byte) -1;
        this.beginArrowheadWidth = (byte) -1;
        this.endArrowheadWidth = (byte) -1;
        this.beginArrowheadLength = (byte) -1;
        this.endArrowheadLength = (byte) -1;
        this.fillFormat.reset();
        this.sketchFormat.reset();
    }

    @Override
    public final ILineFillFormatEffectiveData getFillFormat() {
        return this.fillFormat;
    }

    @Override
    public final ISketchFormatEffectiveData getSketchFormat() {
        return this.sketchFormat;
    }

    @Override
    public final double getWidth() {
        return this.width;
    }

    @Override
    public final byte getDashStyle() {
        return this.dashStyle;
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes this object.
     */
    @Override
    public final float[] getCustomDashPattern() {
        return this.customDashPattern;
    }

    @Override
    public final byte getCapStyle() {
        return this.capStyle;
    }

    @Override
    public final byte getStyle() {
        return this.style;
    }

    @Override
    public final byte getAlignment() {
        return this.alignment;
    }

    @Override
    public final byte getJoinStyle() {
        return this.joinStyle;
    }

    @Override
    public final float getMiterLimit() {
        return this.miterLimit;
    }

    @Override
    public final byte getBeginArrowheadStyle() {
        return this.beginArrowheadStyle;
    }

    @Override
    public final byte getEndArrowheadStyle() {
        return this.endArrowheadStyle;
    }

    @Override
    public final byte getBeginArrowheadWidth() {
        return this.beginArrowheadWidth;
    }

    @Override
    public final byte getEndArrowheadWidth() {
        return this.endArrowheadWidth;
    }

    @Override
    public final byte getBeginArrowheadLength() {
        return this.beginArrowheadLength;
    }

    @Override
    public final byte getEndArrowheadLength() {
        return this.endArrowheadLength;
    }

    @Override
    public final boolean equals(final ILineFormatEffectiveData data) {
        final LineFormatEffective other = TypeHelper.cast(data, LineFormatEffective.class);
        if (other == null) {
            return false;
        }

        return this.isEqual(other);
    }

    /**
     * Default for ordinary lines: width 0.75, miter limit 10, cap style 2, all arrowhead styles 0
     * and arrowhead widths and lengths 1; the sketch colour is set from a raw constant.
     */
    static LineFormatEffective createDefaultFormat() {
        LineFormatEffective result = new LineFormatEffective((LineFormat) null);
        result.fillFormat.fillType = 0;
        result.fillFormat.getColorFormat().setColor(ColorValue.getDefault().toFormat());
        result.fillFormat.getColorSetup().lightColor.setColor(ColorValue.getDefault().toFormat());
        result.fillFormat.getColorSetup().darkColor.setColor(ColorValue.getDarkDefault().toFormat());
        result.sketchFormat.sketchType = -1;
        result.sketchFormat.argb = 1219033472L;
        result.width = 0.75;
        result.dashStyle = 0;
        result.customDashPattern = null;
        result.capStyle = (byte) 2;
        result.style = 0;
        result.alignment = (byte) 0;
        result.joinStyle = (byte) 0;
        result.miterLimit = 10.0f;
        result.beginArrowheadStyle = 0;
        result.endArrowheadStyle = 0;
        result.beginArrowheadWidth = 1;
        result.endArrowheadWidth = 1;
        result.beginArrowheadLength = 1;
        result.endArrowheadLength = 1;
        return result;
    }

    /**
     * Same as createDefaultFormat except fill type 1 instead of 0 and join style 2 instead of 0.
     */
    static LineFormatEffective createDefaultTable() {
        LineFormatEffective result = new LineFormatEffective((LineFormat) null);
        result.fillFormat.fillType = 1;
        result.fillFormat.getColorFormat().setColor(ColorValue.getDefault().toFormat());
        result.fillFormat.getColorSetup().lightColor.setColor(ColorValue.getDefault().toFormat());
        result.fillFormat.getColorSetup().darkColor.setColor(ColorValue.getDarkDefault().toFormat());
        result.sketchFormat.sketchType = -1;
        result.sketchFormat.argb = 1219033472L;
        result.width = 0.75;
        result.dashStyle = 0;
        result.customDashPattern = null;
        result.capStyle = (byte) 2;
        result.style = 0;
        result.alignment = (byte) 0;
        result.joinStyle = (byte) 2;
        result.miterLimit = 10.0f;
        result.beginArrowheadStyle = 0;
        result.endArrowheadStyle = 0;
        result.beginArrowheadWidth = 1;
        result.endArrowheadWidth = 1;
        result.beginArrowheadLength = 1;
        result.endArrowheadLength = 1;
        return result;
    }

    /**
     * Returns a shared or already-resolved instance, never a new one; the parent type is checked
     * in a fixed order and the first match decides.
     */
    static LineFormatEffective resolve(final LineFormat format) {
        final IPresentationComponent parent = format.getParent_IPresentationComponent();
        if (TypeHelper.isInstanceOf(parent, Table.class)) {
            return LineFormatEffective.defaultTableFormat;
        }

        if (TypeHelper.isInstanceOf(parent, Shape.class)) {
            final Shape shape = (Shape) parent;
            // A shape that is not a GeometryShape, or has no shape style, inherits from its base
            // placeholder's resolved line format, or gets the plain default when there is no
            // placeholder.
            if (!TypeHelper.isInstanceOf(shape, GeometryShape.class) || ((GeometryShape) shape).getShapeStyle() == null) {
                final Shape basePlaceholder = (Shape) shape.getBasePlaceholder();
                return (basePlaceholder != null) ? basePlaceholder.resolveLineFormat(basePlaceholder).getEffectiveData() : LineFormatEffective.defaultFormat;
            }

            final IShapeStyle shapeStyle = ((GeometryShape) shape).getShapeStyle();
            final EffectiveTheme theme = (EffectiveTheme) findSlide((IVersioned) format).createThemeEffective();
            if (theme != null) {
                // The mask keeps only the low 16 bits of the style index, e.g. 0x10002 becomes 2;
                // a missing theme or a null style at that index falls back to the plain default.
                final LineFormatEffective result = theme.getBackgroundStyle(shapeStyle.getLineStyleIndex() & 0xFFFF);
                return (result != null) ? result : LineFormatEffective.defaultFormat;
            }
            return LineFormatEffective.defaultFormat;
        } else {
            if (TypeHelper.isInstanceOf(parent, FormatScheme.class)) {
                return LineFormatEffective.defaultFormat;
            }

            // For a cell, the format is matched by reference against the cell's six border
            // formats, and the first match returns the effective border for the same side.
            if (TypeHelper.isInstanceOf(parent, Cell.class)) {
                final Cell cell = (Cell) parent;
                LineFormatEffective result = null;

                // Check cell edges first
                if (format == cell.getCellFormat().getBorderLeft()) {
                    result = cell.getCellEffectiveFormat().getBorders().getLeft();
                } else if (format == cell.getCellFormat().getBorderTop()) {
                    result = cell.getCellEffectiveFormat().getBorders().getTop();
                } else if (format == cell.getCellFormat().getBorderRight()) {
                    result = cell.getCellEffectiveFormat().getBorders().getRight();
                } else if (format == cell.getCellFormat().getBorderBottom()) {
                    result = cell.getCellEffectiveFormat().getBorders().getBottom();
                } else if (format == cell.getCellFormat().getBorderDiagonalDown()) {
                    result = cell.getCellEffectiveFormat().getBorders().getDiagonalDown();
                } else if (format == cell.getCellFormat().getBorderDiagonalUp()) {
                    result = cell.getCellEffectiveFormat().getBorders().getDiagonalUp();
                }

                // When the format is none of the borders, or the effective border is null, the
                // table style decides next.
                if (result != null) {
                    return result;
                }

                // Check table
                if (((Table) cell.getTable()).getTableStyleId() != null && !ObjectUtils.referenceEquals(FormatCacheProvider2.defaultLineFormat, ((Table) cell.getTable()).getTableStyleId())) {
                    return ((LineFormat) cell.getTable().getLineFormat()).getEffectiveData();
                }

                // Without a table style, the diagonal borders get the plain default (fill type 0)
                // and the four edges get the table default (fill type 1).
                if (format == cell.getCellFormat().getBorderDiagonalDown() || format == cell.getCellFormat().getBorderDiagonalUp()) {
                    return LineFormatEffective.defaultFormat;
                }

                return LineFormatEffective.defaultTableFormat;
            } else {
                if (TypeHelper.isInstanceOf(parent, PresentationChildComponent.class)) {
                    return LineFormatEffective.defaultFormat;
                }
            }
        }

        return LineFormatEffective.defaultFormat;
    }

    /**
     * The cast fails with ClassCastException unless the argument is a LineFormatEffective; every
     * field is overwritten, and the dash pattern is copied into a new array so the two objects
     * never share it.
     */
    final void copyFrom(final BorderFormatEffectiveData border) {
        LineFormatEffective source = (LineFormatEffective) border;
        this.width = source.width;
        this.dashStyle = source.dashStyle;
        this.customDashPattern = null;
        if (source.customDashPattern != null) {
            this.customDashPattern = new float[source.customDashPattern.length];
            SystemArray.wrap(source.customDashPattern).copyTo(SystemArray.wrap(this.customDashPattern), 0);
        }
        this.capStyle = source.capStyle;
        this.style = source.style;
        this.alignment = source.alignment;
        this.joinStyle = source.joinStyle;
        this.miterLimit = source.miterLimit;
        this.beginArrowheadStyle = source.beginArrowheadStyle;
        this.endArrowheadStyle = source.endArrowheadStyle;
        this.beginArrowheadWidth = source.beginArrowheadWidth;
        this.endArrowheadWidth = source.endArrowheadWidth;
        this.beginArrowheadLength = source.beginArrowheadLength;
        this.endArrowheadLength = source.endArrowheadLength;
        // Fill and sketch are copied into this object's existing parts, keeping their identity.
        this.fillFormat.copyFrom((BorderFormatEffectiveData) source.fillFormat);
        this.sketchFormat.copyFrom((BorderFormatEffectiveData) source.sketchFormat);
    }

    @Override
    void loadFrom(final BorderFormatEffectiveData border, final LineFormat format) {
        this.copyFrom(border);
        this.readFormat(format);
        final IPresentationComponent parent = format.getParent_IPresentationComponent();
        if (TypeHelper.isInstanceOf(parent, SmartArtShape.class)) {
            final LayoutNode layoutNode = TypeHelper.cast(parent, SmartArtShape.class).getSmartArtData().getLayoutNode();
            // A layout node that overrides fill forces fill type 0, whatever the base or the
            // format chose.
            if (layoutNode.isFillOverridden()) {
                this.fillFormat.fillType = 0;
            }

            if (layoutNode.getBeginArrowhead() != (byte) -1) {
                this.beginArrowheadStyle = layoutNode.getBeginArrowhead();
            }

            // A -1 end arrowhead leaves the value from readFormat; returning early only skips that
            // last assignment.
            if (layoutNode.getEndArrowhead() == (byte) -1)
            {
                return;
            }

            this.endArrowheadStyle = layoutNode.getEndArrowhead();
        }
    }

    /**
     * Each value is applied only when the format holds something other than its unset marker (-1
     * or NaN), so unset values keep what copyFrom put there; e.g. width NaN over a base of 0.75
     * stays 0.75, while width 2.0 gives 2.0.
     */
    final void readFormat(final LineFormat format) {
        if (!ObjectUtils.safeEquals(format.getWidth(), Double.NaN)) {
            this.width = format.getWidth();
        }

        if (format.getDashStyle() != (byte) -1) {
            this.dashStyle = format.getDashStyle();
        }
        // A null pattern keeps the inherited one; a non-null one replaces it with a copy.
        if (format.getCustomDashPattern() != null) {
            this.customDashPattern = new float[format.getCustomDashPattern().length];
            SystemArray.wrap(format.getCustomDashPattern()).copyTo(SystemArray.wrap(this.customDashPattern), 0);
        }
        if (format.getCapStyle() != (byte) -1) {
            this.capStyle = format.getCapStyle();
        }
        if (format.getStyle() != (byte) -1) {
            this.style = format.getStyle();
        }
        if (!ObjectUtils.safeEquals(format.getAlignment(), (byte) -1)) {
            this.alignment = format.getAlignment();
        }
        if (!ObjectUtils.safeEquals(format.getJoinStyle(), (byte) -1)) {
            this.joinStyle = format.getJoinStyle();
        }
        if (!ObjectUtils.safeEquals(format.getMiterLimit(), Float.NaN)) {
            this.miterLimit = format.getMiterLimit();
        }

        if (format.getBeginArrowheadStyle() != (byte) -1) {
            this.beginArrowheadStyle = format.getBeginArrowheadStyle();
        }
        if (format.getEndArrowheadStyle() != (byte) -1) {
            this.endArrowheadStyle = format.getEndArrowheadStyle();
        }
        if (format.getBeginArrowheadWidth() != (byte) -1) {
            this.beginArrowheadWidth = format.getBeginArrowheadWidth();
        }
        if (format.getEndArrowheadWidth() != (byte) -1) {
            this.endArrowheadWidth = format.getEndArrowheadWidth();
        }
        if (format.getBeginArrowheadLength() != (byte) -1) {
            this.beginArrowheadLength = format.getBeginArrowheadLength();
        }
        if (format.getEndArrowheadLength() != (byte) -1) {
            this.endArrowheadLength = format.getEndArrowheadLength();
        }
        // Fill and sketch are always passed on, and their own merge rules decide what changes.
        this.fillFormat.readFormat((LineFillFormat) format.getFillFormat());
        this.sketchFormat.setFrom((SketchFormat) format.getSketchFormat());
    }

    /**
     * True exactly when loadFrom would apply at least one SmartArt override: fill overridden, or a
     * begin or end arrowhead other than -1.
     */
    static boolean hasSmartArtOverride(final LineFormat format) {
        final IPresentationComponent parent = format.getParent_IPresentationComponent();
        if (TypeHelper.isInstanceOf(parent, SmartArtShape.class)) {
            final SmartArtShape shape = TypeHelper.cast(parent, SmartArtShape.class);
            if (shape.getSmartArtData().getLayoutNode().isFillOverridden()) {
                return true;
            } else if (shape.getSmartArtData().getLayoutNode().getBeginArrowhead() != (byte) -1) {
                return true;
            } else if (shape.getSmartArtData().getLayoutNode().getEndArrowhead() != (byte) -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    void applySlideData(final IBaseSlide slide, final FillDescriptor fillDescriptor) {
        this.fillFormat.applySlideData(slide, fillDescriptor);
    }

    @Override
    boolean isEqual(final LineFormatEffective other) {
        if (other == null) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        }
        return this.fillFormat.equals(other.fillFormat) && this.sketchFormat.equals(other.sketchFormat) && this.width == other.width && this.dashStyle == other.dashStyle && this.customDashPattern == other.customDashPattern && this.capStyle == other.capStyle && this.style == other.style && this.alignment == other.alignment && this.joinStyle == other.joinStyle && this.miterLimit == other.miterLimit && this.getBeginArrowheadStyle() == other.getBeginArrowheadStyle() && this.getBeginArrowheadLength() == other.getBeginArrowheadLength() && this.getBeginArrowheadWidth() == other.getBeginArrowheadWidth() && this.getEndArrowheadStyle() == other.getEndArrowheadStyle() && this.getEndArrowheadLength() == other.getEndArrowheadLength() && this.getEndArrowheadWidth() == other.getEndArrowheadWidth();
    }

    /**
     * The new instance starts unresolved; when source is non-null all settings are copied from it,
     * otherwise they stay at their -1 and NaN markers.
     */
    static LineFormatEffective create(final LineFormat format, final LineFormatEffective source) {
        LineFormatEffective result = new LineFormatEffective(format);
        if (source != null) {
            result.copyFrom((BorderFormatEffectiveData) source);
        }

        return result;
    }
}
