/*
 * Declares an abstract property set for elements built on XmlElementBase. It has three groups:
 * getters every concrete subclass must implement, an abstract pair for reading and replacing a
 * CopyableElement, and a larger group of optional getters whose default bodies return null.
 * Callers must treat a null from the optional group as the property being absent for that
 * subclass. A subclass overrides only the optional getters it supports.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public abstract class ElementProperties extends XmlElementBase {
    /**
     * The abstract getters from here down to findChild have no default body, so a concrete
     * subclass compiles only if it implements all of them.
     */
    public abstract IntValue3 getStyleRef();

    public abstract ChartScaling getTextRef();

    public abstract OnOffValue getFontRef();

    public abstract OnOffValue getColorRef();

    public abstract IntValueElement2 getBorderRef();

    public abstract ShapeProperties3 getTopMargin();

    public abstract ShapeProperties3 getBottomMargin();

    public abstract ShapeProperties3 getLeftMargin();

    public abstract ShapeProperties3 getRightMargin();

    public abstract Title getLeftIndent();

    public abstract Title getRightIndent();

    public abstract NumberFormat2 getFirstLine();

    public abstract NumberFormat2 getHanging();

    public abstract AxisCrossing getSpaceBefore();

    public abstract AxisCrossing getSpaceAfter();

    public abstract AxisCrossing getLineSpacing();

    public abstract AxisCrossing getWidth();

    public abstract NumericValue getHeight();

    public abstract NumericValue getAlignment();

    public abstract ShapeProperties5 getShading();

    public abstract ShapeProperties5 getPadding();

    public abstract TextBody getVerticalAlign();

    public abstract TextBody getTextDirection();

    public abstract IntValue3 getLastRun();

    public abstract NamedValue getLastChild();

    /**
     * findChild takes a name string and returns a NamedValue; how the name is matched is left to
     * each subclass.
     */
    public abstract NamedValue findChild(String str);

    /**
     * Unlike the getters above, this one and the override getters that follow are concrete and
     * return null until a subclass overrides them.
     */
    public OnOffValue getFontOverride() {
        return null;
    }

    public ValElement getColorOverride() {
        return null;
    }

    public ValElement getBorderOverride() {
        return null;
    }

    public PercentageValue getNumberingOverride() {
        return null;
    }

    public PercentageValue getTabOverride() {
        return null;
    }

    public IntegerValue2 getShadingOverride() {
        return null;
    }

    public IntegerValue2 getBorderSpacingOverride() {
        return null;
    }

    public OnOffValue getFontSizeOverride() {
        return null;
    }

    public OnOffValue getFontStyleOverride() {
        return null;
    }

    /**
     * getContentRef and applyContent are both abstract, so every concrete subclass must both
     * expose and accept a CopyableElement.
     */
    public abstract CopyableElement getContentRef();

    public abstract void applyContent(CopyableElement copyableElement);

    /**
     * Another run of optional getters, mostly in start/end and top/bottom pairs; each returns null
     * unless overridden.
     */
    public DayUnitElement getParagraphMark() {
        return null;
    }

    public DayUnitElement getRunMark() {
        return null;
    }

    public ValueElement11 getStartTab() {
        return null;
    }

    public ValueElement11 getEndTab() {
        return null;
    }

    public DayUnitElement getStartBorder() {
        return null;
    }

    public DayUnitElement getEndBorder() {
        return null;
    }

    public ValueElement11 getStartShading() {
        return null;
    }

    public ValueElement11 getEndShading() {
        return null;
    }

    public DayUnitElement getTopBorder() {
        return null;
    }

    public DayUnitElement getBottomBorder() {
        return null;
    }

    public IntValueElement5 getStartNumbering() {
        return null;
    }

    public IntValueElement5 getEndNumbering() {
        return null;
    }

    public DispUnits getStartColor() {
        return null;
    }

    public DispUnits getEndColor() {
        return null;
    }
}
