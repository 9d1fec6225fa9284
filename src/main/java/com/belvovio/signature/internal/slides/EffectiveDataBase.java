/*
 * Holds the resolved fill and eight border line formats of a table-format style, each created with
 * this object as its parent. Static helpers resolve a fill or line format holder against the slide
 * found from a ParentHolder and only report whether something resolved. Instance helpers copy the
 * resolved values into this object's own formats. updateColorFormat points all nine fields at
 * shared default instances, copyFrom copies values from another instance, applySlideData forwards
 * slide data to all nine, and isEqualTo compares all nine in turn.
 */
package com.belvovio.signature.internal.slides;

/**
 * Base class for all effective data
 *  			 class which holds effective data. 
 */
abstract class EffectiveDataBase<TLocalData, TEffectiveData extends EffectiveDataBase<TLocalData, TEffectiveData> & IBaseTableFormatEffectiveData> extends ShapeStyleBase implements IBaseTableFormatEffectiveData {
    /**
     * Instance field initializers run only after this super call returns, so the nine formats do
     * not exist yet while ShapeStyleBase's constructor runs.
     */
    EffectiveDataBase(Object parent) {
        super(parent);
    }

    /**
     * Fill and border formats are owned by this object; the getters below hand out these live
     * instances rather than copies.
     */
    EffectiveFillFormat fillFormat = new EffectiveFillFormat(this);
    LineFormatEffective borderLeft = new LineFormatEffective(this);
    LineFormatEffective borderTop = new LineFormatEffective(this);
    LineFormatEffective borderRight = new LineFormatEffective(this);
    LineFormatEffective borderBottom = new LineFormatEffective(this);
    LineFormatEffective borderDiagonalDown = new LineFormatEffective(this);
    LineFormatEffective borderDiagonalUp = new LineFormatEffective(this);
    /**
     * Vertical and horizontal borders have no interface getter here and are reachable only through
     * the package-level *Data accessors.
     */
    LineFormatEffective borderVertical = new LineFormatEffective(this);
    LineFormatEffective borderHorizontal = new LineFormatEffective(this);
    /**
     * Returns the live fill object, so a caller sees later applyFill or copyFrom writes made to
     * it.
     */
    @Override
    public final IFillFormatEffectiveData getFillFormat() {
        return fillFormat;
    }

    /**
     * IBaseTableFormatEffectiveData.BorderLeft 
     * 			 property getter. Never <c>null</c>.
     */
    @Override
    public final ILineFormatEffectiveData getBorderLeft() {
        return borderLeft;
    }

    /**
     * IBaseTableFormatEffectiveData.BorderTop 
     * 			 property getter. Never <c>null</c>.
     */
    @Override
    public final ILineFormatEffectiveData getBorderTop() {
        return borderTop;
    }

    /**
     * IBaseTableFormatEffectiveData.BorderRight
     * 			 property getter. Never <c>null</c>.
     */
    @Override
    public final ILineFormatEffectiveData getBorderRight() {
        return borderRight;
    }

    /**
     * IBaseTableFormatEffectiveData.BorderBottom 
     * 			 property getter. Never <c>null</c>.
     */
    @Override
    public final ILineFormatEffectiveData getBorderBottom() {
        return borderBottom;
    }

    /**
     * IBaseTableFormatEffectiveData.BorderDiagonalDown 
     * 			 property getter. Never <c>null</c>.
     */
    @Override
    public final ILineFormatEffectiveData getBorderDiagonalDown() {
        return borderDiagonalDown;
    }

    /**
     * IBaseTableFormatEffectiveData.BorderDiagonalUp
     * 			 property getter. Never <c>null</c>.
     */
    @Override
    public final ILineFormatEffectiveData getBorderDiagonalUp() {
        return borderDiagonalUp;
    }

    /**
     * Returns the concrete fillFormat field, not the interface view, so package code can call
     * applyEffective and applySlideData on it.
     */
    final EffectiveFillFormat hasThemeChanged() {
        return fillFormat;
    }

    /**
     * Returns the concrete borderLeft field.
     */
    final LineFormatEffective hasFontSchemeChanged() {
        return borderLeft;
    }

    final LineFormatEffective getBorderTopData() {
        return borderTop;
    }

    final LineFormatEffective getBorderRightData() {
        return borderRight;
    }

    final LineFormatEffective getBorderBottomData() {
        return borderBottom;
    }

    final LineFormatEffective getBorderDiagonalDownData() {
        return borderDiagonalDown;
    }

    final LineFormatEffective getBorderDiagonalUpData() {
        return borderDiagonalUp;
    }

    final LineFormatEffective getBorderVerticalData() {
        return borderVertical;
    }

    final LineFormatEffective getBorderHorizontalData() {
        return borderHorizontal;
    }

    /**
     * Assigns the shared static default objects themselves instead of copying their values into
     * the existing ones. The two diagonal borders get defaultFormat, and the other six get
     * defaultTableFormat.
     */
    static <TEffectiveData extends EffectiveDataBase> void updateColorFormat(TEffectiveData target) {
        target.fillFormat = EffectiveFillFormat.Empty;
        target.borderLeft = LineFormatEffective.defaultTableFormat;
        target.borderTop = LineFormatEffective.defaultTableFormat;
        target.borderRight = LineFormatEffective.defaultTableFormat;
        target.borderBottom = LineFormatEffective.defaultTableFormat;
        target.borderDiagonalDown = LineFormatEffective.defaultFormat;
        target.borderDiagonalUp = LineFormatEffective.defaultFormat;
        target.borderVertical = LineFormatEffective.defaultTableFormat;
        target.borderHorizontal = LineFormatEffective.defaultTableFormat;
    }

    /**
     * The marker must be an EffectiveDataBase, otherwise the cast throws ClassCastException.
     * Values are copied into this object's existing formats, with applyEffective for the fill and
     * copyFrom for each border.
     */
    final void copyFrom(IMarker marker) {
        EffectiveDataBase other = (EffectiveDataBase) marker;
        fillFormat.applyEffective(other.fillFormat);
        borderLeft.copyFrom(other.borderLeft);
        borderTop.copyFrom(other.borderTop);
        borderRight.copyFrom(other.borderRight);
        borderBottom.copyFrom(other.borderBottom);
        borderDiagonalDown.copyFrom(other.borderDiagonalDown);
        borderDiagonalUp.copyFrom(other.borderDiagonalUp);
        borderVertical.copyFrom(other.borderVertical);
        borderHorizontal.copyFrom(other.borderHorizontal);
    }

    /**
     * Only tests whether the group properties resolve to a fill with a nonzero type; nothing is
     * written.
     */
    static boolean applyFormat(ParentHolder holder, SlideElementProperties properties) {
        return applyFillFromStyle(holder, properties.getGroupProperties());
    }

    /**
     * getLocalData() must return a ParentHolder, because it is cast here to find the slide for
     * resolution.
     */
    final boolean applyFillStyle(SlideElementProperties properties) {
        return applyFill((ParentHolder)getLocalData(), fillFormat, properties.getGroupProperties());
    }

    /**
     * Each border is paired with one property collection: left with shapes, top with groups, right
     * with connectors, bottom with pictures, diagonal-down with notes, diagonal-up with charts,
     * vertical with text boxes, horizontal with placeholders. The non-short-circuit |= applies all
     * eight even after one has returned true.
     */
    final boolean applyBorderStyles(SlideElementProperties properties) {
        boolean changed = false;
        changed |= applyLineStyle(borderLeft, properties.getShapes());
        changed |= applyLineStyle(borderTop, properties.getGroups());
        changed |= applyLineStyle(borderRight, properties.getConnectors());
        changed |= applyLineStyle(borderBottom, properties.getPictures());
        changed |= applyLineStyle(borderDiagonalDown, properties.getNotes());
        changed |= applyLineStyle(borderDiagonalUp, properties.getCharts());
        changed |= applyLineStyle(borderVertical, properties.getTextBoxes());
        changed |= applyLineStyle(borderHorizontal, properties.getPlaceholders());
        
        return changed;
    }

    /**
     * Like applyBorderStyles but only checks resolution against the holder's slide and writes
     * nothing; |= still evaluates all eight collections.
     */
    static boolean applyAllBorders(ParentHolder holder, SlideElementProperties properties) {
        boolean changed = false;
        changed |= hasLineStyle(holder, properties.getShapes());
        changed |= hasLineStyle(holder, properties.getGroups());
        changed |= hasLineStyle(holder, properties.getConnectors());
        changed |= hasLineStyle(holder, properties.getPictures());
        changed |= hasLineStyle(holder, properties.getNotes());
        changed |= hasLineStyle(holder, properties.getCharts());
        changed |= hasLineStyle(holder, properties.getTextBoxes());
        changed |= hasLineStyle(holder, properties.getPlaceholders());

        return changed;
    }

    /**
     * Returns false for a null holder, a fill that does not resolve, or a resolved fill whose type
     * is 0.
     */
    static boolean hasFill(ParentHolder holder, FillFormatHolder fillHolder) {
        if (fillHolder != null) {
            EffectiveFillFormat fill = fillHolder.resolveFill(findSlide(holder));

            if (fill != null && fill.getFillType() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same test as hasFill: true only when the resolved fill exists and its type is
     * nonzero.
     */
    static boolean applyFillFromStyle(ParentHolder holder, FillFormatHolder fillHolder) {
        if (fillHolder != null) {
            EffectiveFillFormat fill = fillHolder.resolveFill(findSlide(holder));

            if (fill != null && fill.getFillType() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies the resolved fill into the given fill. If the holder's own fill type is 2 and the
     * copied fill's type is 1, the solid fill's color is then replaced by the holder's color
     * format. Example: a holder of type 2 that resolves to a type 1 fill keeps that fill but takes
     * the holder's color.
     */
    static boolean applyFill(ParentHolder holder, EffectiveFillFormat fill, FillFormatHolder fillHolder) {
        if (fillHolder != null) {
            EffectiveFillFormat resolvedFill = fillHolder.resolveFill(findSlide(holder));

            if (resolvedFill != null && resolvedFill.getFillType() != 0){
                fill.applyEffective(resolvedFill);

                if (fillHolder.getFillType() == 2) {
                    switch (fill.getFillType()) {
                        case 1:
                            fill.getSolidFill().assignFormat((ColorFormat) fillHolder.getColorFormat());
                            break;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * True when the state is non-null and resolves to a non-null line format on the holder's
     * slide.
     */
    static boolean hasLineStyle(ParentHolder holder, FormatState2 lineState) {
        if (lineState != null && lineState.resolveFormat(findSlide(holder)) != null) {
            return true;
        }

        return false;
    }

    /**
     * Resolves against getSlide2() rather than findSlide. When the state's kind is 2 and the
     * copied line's fill type is 1, the fill is cast to SolidFillFormat and its color is replaced
     * by the state's color format.
     */
    final boolean applyLineStyle(LineFormatEffective line, FormatState2 lineState) {
        if (lineState != null) {
            LineFormatEffective resolvedLine = lineState.resolveFormat(getSlide2());

            if (resolvedLine != null) {
                line.copyFrom(resolvedLine);

                if (lineState.getKind() == 2) {
                    switch (line.getFillFormat().getFillType()) {
                        case 1:
                            ((SolidFillFormat) line.getFillFormat()).getColorFormat().assignFormat((ColorFormat) lineState.getColorFormat());
                            break;
                        default:
                            break;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Forwards the same slide and descriptor to the fill and to all eight borders.
     */
    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor fillDescriptor) {
        fillFormat.applySlideData(slide, fillDescriptor);
        borderLeft.applySlideData(slide, fillDescriptor);
        borderTop.applySlideData(slide, fillDescriptor);
        borderRight.applySlideData(slide, fillDescriptor);
        borderBottom.applySlideData(slide, fillDescriptor);
        borderDiagonalDown.applySlideData(slide, fillDescriptor);
        borderDiagonalUp.applySlideData(slide, fillDescriptor);
        borderVertical.applySlideData(slide, fillDescriptor);
        borderHorizontal.applySlideData(slide, fillDescriptor);
    }

    /**
     * A null target gives false. Otherwise && stops at the first mismatch; the fill is compared
     * with isSameFill and each border with isEqual.
     */
    boolean isEqualTo(TEffectiveData target) {
        if (target == null) {
            return false;
        }

        return fillFormat.isSameFill(target.fillFormat) && borderLeft.isEqual(target.borderLeft) && borderTop.isEqual(target.borderTop) && borderRight.isEqual(target.borderRight) && borderBottom.isEqual(target.borderBottom) && borderDiagonalDown.isEqual(target.borderDiagonalDown) && borderDiagonalUp.isEqual(target.borderDiagonalUp) && borderVertical.isEqual(target.borderVertical) && borderHorizontal.isEqual(target.borderHorizontal);
    }

    /**
     * A null format reaches the null check and gives false; a non-null format that is not an
     * EffectiveDataBase throws ClassCastException at the cast.
     */
    @Override
    boolean isEqualTo(FormatBase format) {
        return isEqualTo((TEffectiveData)(EffectiveDataBase)format);
    }

}
