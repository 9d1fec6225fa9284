/*
 * Holds a mutable set of optional sub-element references for a chart element, each read and
 * written through a plain getter and setter pair, plus a list of NamedTypeInfo children. No member
 * reads, checks or combines another member, so the class only stores and hands back what callers
 * give it. Every field except the child list starts null and stays null until its setter runs.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AutoFilter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BreakList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CalcProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellWatches;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColumnCollection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionalFormatting;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ControlList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomSheetViews;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataFieldSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Dimension2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooterSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HyperlinkList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IgnoredErrors;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MergeCells;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OleObjectList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PageMargins2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PageSetup2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PrintOptions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ProtectedRanges;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipIdElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipReference4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipReference6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ScenarioSet;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SheetFormatProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SheetPr;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SheetProtection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SheetViews;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SmartTags;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SortState2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SsmlWebPublishing;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextFontProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.WorkbookView2;

/**
 * Setters keep the given reference, not a copy, and getters return that same reference. Changes
 * made through a returned object therefore show up here and in every other holder of that object.
 */
class MathLayoutProperties extends AbstractChartElement {
    private SheetPr fontMetrics;
    private Dimension2 operatorSpacing;
    private SheetViews fractionLayout;
    private SheetFormatProperties radicalLayout;
    /**
     * Stored and returned as the same array instance. Writing an element through the getter's
     * result or through the original argument changes what this object holds. Null and zero-length
     * arrays are both accepted.
     */
    private ColumnCollection[] glyphRuns;
    private CalcProperties anchor;
    private SheetProtection pen;
    private ProtectedRanges scriptLayout;
    private ScenarioSet matrixLayout;
    private AutoFilter delimiterLayout;
    private SortState2 accentLayout;
    private DataFieldSettings limitLayout;
    private CustomSheetViews spaceLayout;
    private MergeCells tableLayout;
    private TextFontProperties stretchLayout;
    /**
     * Second array slot, with the same sharing rules as glyphRuns.
     */
    private ConditionalFormatting[] symbolRuns;
    private WorkbookView2 boxLayout;
    private HyperlinkList groupLayout;
    private PrintOptions textLayout;
    private PageMargins2 markerLayout;
    private PageSetup2 bracketLayout;
    private HeaderFooterSettings overlayLayout;
    /**
     * topScript and bottomScript share the BreakList type but are separate slots, and setting one
     * leaves the other untouched. Passing the same instance to both setters makes them alias one
     * object.
     */
    private BreakList topScript;
    private BreakList bottomScript;
    private CustomPropertyList colorScheme;
    private CellWatches fontMapping;
    private IgnoredErrors kerning;
    private SmartTags wrapPolicy;
    private RelationshipIdElement2 lineBreak;
    /**
     * numeratorPadding and denominatorPadding share a type but are independent. As with the script
     * pair, one instance set into both is shared rather than copied.
     */
    private RelationshipReference4 numeratorPadding;
    private RelationshipReference4 denominatorPadding;
    private RelationshipReference6 indentation;
    private OleObjectList alignment;
    private ControlList decorations;
    private SsmlWebPublishing emphasis;
    private ExtensionList2 metadata;
    /**
     * The only field with an initial value and the only one with no setter. getChildNodes
     * therefore never returns null, and callers change the children by editing the returned list.
     */
    private List<NamedTypeInfo> childNodes = new List<NamedTypeInfo>();

    /**
     * Returns whatever setFontMetrics last stored, or null if it was never called. Every other
     * getter in the class follows the same pattern.
     */
    public final SheetPr getFontMetrics() {
        return fontMetrics;
    }

    /**
     * Does no null check or validation, so passing null clears the slot. Every other setter
     * behaves the same way.
     */
    public final void setFontMetrics(SheetPr value) {
        fontMetrics = value;
    }

    public final Dimension2 getOperatorSpacing() {
        return operatorSpacing;
    }

    public final void setOperatorSpacing(Dimension2 value) {
        operatorSpacing = value;
    }

    public final SheetViews getFractionLayout() {
        return fractionLayout;
    }

    public final void setFractionLayout(SheetViews value) {
        fractionLayout = value;
    }

    public final SheetFormatProperties getRadicalLayout() {
        return radicalLayout;
    }

    public final void setRadicalLayout(SheetFormatProperties value) {
        radicalLayout = value;
    }

    /**
     * Returns the stored array itself, so element writes by the caller change this object's state.
     */
    public final ColumnCollection[] getGlyphRuns() {
        return glyphRuns;
    }

    /**
     * Keeps the caller's array. Later writes by the caller into that array are seen here without
     * another setter call.
     */
    public final void setGlyphRuns(ColumnCollection[] value) {
        glyphRuns = value;
    }

    public final CalcProperties getAnchor() {
        return anchor;
    }

    public final void setAnchor(CalcProperties value) {
        anchor = value;
    }

    public final SheetProtection getPen() {
        return pen;
    }

    public final void setPen(SheetProtection value) {
        pen = value;
    }

    public final ProtectedRanges getScriptLayout() {
        return scriptLayout;
    }

    public final void setScriptLayout(ProtectedRanges value) {
        scriptLayout = value;
    }

    public final ScenarioSet getMatrixLayout() {
        return matrixLayout;
    }

    public final void setMatrixLayout(ScenarioSet value) {
        matrixLayout = value;
    }

    public final AutoFilter getDelimiterLayout() {
        return delimiterLayout;
    }

    public final void setDelimiterLayout(AutoFilter value) {
        delimiterLayout = value;
    }

    public final SortState2 getAccentLayout() {
        return accentLayout;
    }

    public final void setAccentLayout(SortState2 value) {
        accentLayout = value;
    }

    public final DataFieldSettings getLimitLayout() {
        return limitLayout;
    }

    public final void setLimitLayout(DataFieldSettings value) {
        limitLayout = value;
    }

    public final CustomSheetViews getSpaceLayout() {
        return spaceLayout;
    }

    public final void setSpaceLayout(CustomSheetViews value) {
        spaceLayout = value;
    }

    public final MergeCells getTableLayout() {
        return tableLayout;
    }

    public final void setTableLayout(MergeCells value) {
        tableLayout = value;
    }

    public final TextFontProperties getStretchLayout() {
        return stretchLayout;
    }

    public final void setStretchLayout(TextFontProperties value) {
        stretchLayout = value;
    }

    /**
     * Like getGlyphRuns, this exposes the live array rather than a copy.
     */
    public final ConditionalFormatting[] getSymbolRuns() {
        return symbolRuns;
    }

    public final void setSymbolRuns(ConditionalFormatting[] value) {
        symbolRuns = value;
    }

    public final WorkbookView2 getBoxLayout() {
        return boxLayout;
    }

    public final void setBoxLayout(WorkbookView2 value) {
        boxLayout = value;
    }

    public final HyperlinkList getGroupLayout() {
        return groupLayout;
    }

    public final void setGroupLayout(HyperlinkList value) {
        groupLayout = value;
    }

    public final PrintOptions getTextLayout() {
        return textLayout;
    }

    public final void setTextLayout(PrintOptions value) {
        textLayout = value;
    }

    public final PageMargins2 getMarkerLayout() {
        return markerLayout;
    }

    public final void setMarkerLayout(PageMargins2 value) {
        markerLayout = value;
    }

    public final PageSetup2 getBracketLayout() {
        return bracketLayout;
    }

    public final void setBracketLayout(PageSetup2 value) {
        bracketLayout = value;
    }

    public final HeaderFooterSettings getOverlayLayout() {
        return overlayLayout;
    }

    public final void setOverlayLayout(HeaderFooterSettings value) {
        overlayLayout = value;
    }

    /**
     * Returns the top slot only. The bottom slot is read through getBottomScript.
     */
    public final BreakList getTopScript() {
        return topScript;
    }

    public final void setTopScript(BreakList value) {
        topScript = value;
    }

    public final BreakList getBottomScript() {
        return bottomScript;
    }

    public final void setBottomScript(BreakList value) {
        bottomScript = value;
    }

    public final CustomPropertyList getColorScheme() {
        return colorScheme;
    }

    public final void setColorScheme(CustomPropertyList value) {
        colorScheme = value;
    }

    public final CellWatches getFontMapping() {
        return fontMapping;
    }

    public final void setFontMapping(CellWatches value) {
        fontMapping = value;
    }

    public final IgnoredErrors getKerning() {
        return kerning;
    }

    public final void setKerning(IgnoredErrors value) {
        kerning = value;
    }

    public final SmartTags getWrapPolicy() {
        return wrapPolicy;
    }

    public final void setWrapPolicy(SmartTags value) {
        wrapPolicy = value;
    }

    public final RelationshipIdElement2 getLineBreak() {
        return lineBreak;
    }

    public final void setLineBreak(RelationshipIdElement2 value) {
        lineBreak = value;
    }

    public final RelationshipReference4 getNumeratorPadding() {
        return numeratorPadding;
    }

    public final void setNumeratorPadding(RelationshipReference4 value) {
        numeratorPadding = value;
    }

    public final RelationshipReference4 getDenominatorPadding() {
        return denominatorPadding;
    }

    public final void setDenominatorPadding(RelationshipReference4 value) {
        denominatorPadding = value;
    }

    public final RelationshipReference6 getIndentation() {
        return indentation;
    }

    public final void setIndentation(RelationshipReference6 value) {
        indentation = value;
    }

    public final OleObjectList getAlignment() {
        return alignment;
    }

    public final void setAlignment(OleObjectList value) {
        alignment = value;
    }

    public final ControlList getDecorations() {
        return decorations;
    }

    public final void setDecorations(ControlList value) {
        decorations = value;
    }

    public final SsmlWebPublishing getEmphasis() {
        return emphasis;
    }

    public final void setEmphasis(SsmlWebPublishing value) {
        emphasis = value;
    }

    public final ExtensionList2 getMetadata() {
        return metadata;
    }

    public final void setMetadata(ExtensionList2 value) {
        metadata = value;
    }

    /**
     * Hands out the live list, not a copy. Adding or removing entries through the result changes
     * this object's children directly, and every caller sees the same list.
     */
    public final List<NamedTypeInfo> getChildNodes() {
        return childNodes;
    }
}
