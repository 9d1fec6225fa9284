/*
 * Numbers and lays out footnotes for a ParagraphComposer and the DocumentPageSettings it writes
 * with. Each addFootnote call appends a FootnoteContent carrying a running number. startSegment
 * creates the separator line once, and layoutFootnotes then stacks the footnotes upward and puts
 * that line on top. Before footnote text is written, saveState records the shared font and
 * composer cursor, and applyFootnoteStyle switches to a smaller footnote font at the paragraph
 * indent; restoreState puts both back and needs a saveState before each call. savePosition stores
 * the cursor so createSavedNumberLine can place a number there later.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FootnoteContent;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;

import java.util.LinkedList;
import java.util.List;

public class FootnoteManager {
    /**
     * Exposed only through getMaxFootnoteCount.
     */
    private static final int MAX_FOOTNOTE_COUNT = 40;
    /**
     * Kept in the order added. layoutFootnotes treats the last entry as the bottom of the stack
     * and index 0 as the top.
     */
    private final List<FootnoteContent> footnotes = new LinkedList<>();
    private final ParagraphComposer formatter;
    private final DocumentPageSettings style;
    private int lineSpacing;
    /**
     * Running number. It starts at initFootnoteNumber and only grows when addFootnote is called
     * with increment true.
     */
    private int footnoteNumber;
    /**
     * Separator line. It stays null until startSegment creates it, and layoutFootnotes throws
     * while it is null.
     */
    private Element2 footnoteLine;
    private FormulaFont lineStyle;
    /**
     * These four fields are filled by saveState; savedLineWidth holds the text font size. A null
     * savedPosition means nothing is saved.
     */
    private String savedFontName;
    private int savedMode;
    private float savedLineWidth;
    private Point2 savedPosition;
    /**
     * (NaN, NaN) marks "no position saved", which is what hasSavedPosition tests.
     */
    private Point2 lastPosition;
    /**
     * Start and end of the separator line. Both sit at y = -2, and the end x is 40% of the text
     * width: 400 gives 160.
     */
    private Point2 footnoteOffset;
    private Point2 lineOffset;
    private boolean lineCreated;

    /**
     * A negative starting number is rejected. The footnote font is the default font shrunk by
     * computeGap, so size 10 becomes 8.
     */
    FootnoteManager(ParagraphComposer formatter, DocumentPageSettings style, int initFootnoteNumber) {
        this.lastPosition = new Point2(Float.NaN, Float.NaN);
        LatexHelper.checkNotNull(formatter, "formatter");
        LatexHelper.checkNotNull(style, "style");
        if (initFootnoteNumber < 0)
            throw new IllegalArgumentException("Specified 'initFootnoteNumber' should be greater than 0: " + initFootnoteNumber);
        this.formatter = formatter;
        this.style = style;
        this.footnoteOffset = new Point2(0, -2);
        this.lineOffset = new Point2(0.4f * style.getTextWidth(), -2);
        this.lineStyle = new FormulaFont(style.createDefaultFont());
        this.lineStyle.setFontSize(computeGap(this.lineStyle.getFontSize()));
        this.lineStyle.rebuildFont();
        this.footnoteNumber = initFootnoteNumber;
    }

    /**
     * With increment true the number goes up before use, so a manager started at 0 gives its first
     * footnote 1. With false the new entry reuses the current number, so two entries can share a
     * number.
     */
    int addFootnote(boolean increment) {
        if (increment) {
            this.footnoteNumber++;
        }
        FootnoteContent footnote = new FootnoteContent(footnoteNumber);
        footnotes.add(footnote);
        return footnote.getNumber();
    }

    public int addFootnote() {
        return this.addFootnote(true);
    }

    /**
     * Marks that a line was requested and returns the same element on every call. The line runs
     * from footnoteOffset to lineOffset.
     */
    Element2 startSegment() {
        this.lineCreated = true;
        if (footnoteLine == null) {
            footnoteLine = FactoryBuilder.getInstance().getFactory().createElement(Color2.BLACK, new float[]{footnoteOffset.x, footnoteOffset.y, lineOffset.x, lineOffset.y});
        }
        return this.footnoteLine;
    }

    /**
     * Places the number at the composer's current cursor, shifted in y by a third of the text font
     * size (12 gives 4). It uses the style's text font name with the footnote font style, sized by
     * computeIndent: 12 gives 9.
     */
    public Element2 createNumberLine(int number) {
        return FactoryBuilder.getInstance().getFactory().createText(String.valueOf(number), this.style.getDefaultColor(),
                this.formatter.getCursor().x, this.formatter.getCursor().y -
                        this.style.getTextFontSize() / 3, this.style.getTextFontName(), this.lineStyle.getFontStyle(), computeIndent(this.style.getTextFontSize()));
    }

    /**
     * Needs savePosition first. Unlike createNumberLine, it draws in black at the saved point with
     * the footnote font name, sized one point under the footnote font: 8 gives 7.
     */
    public Element2 createSavedNumberLine(int number) {
        if (!hasSavedPosition())
            throw new IllegalStateException("Method 'saveFootnoteState' should be invoked before!");
        return
                FactoryBuilder.getInstance().getFactory().createText(String.valueOf(number), Color2.BLACK, this.lastPosition.x, this.lastPosition.y -
                                this.style.getTextFontSize() / 3,
                        this.lineStyle.getFontName(), this.lineStyle.getFontStyle(), computeOffset(this.lineStyle.getFontSize()));
    }

    /**
     * Counts as saved if either coordinate is a number.
     */
    private boolean hasSavedPosition() {
        return !Float.isNaN(this.lastPosition.x) || !Float.isNaN(this.lastPosition.y);
    }

    List<FootnoteContent> getFootnotes() {
        return this.footnotes;
    }

    /**
     * Never returns less than 1. Any font size of 4 or under, such as 2, gives 1.
     */
    private static float computeIndent(float fontSize) {
        float result = fontSize - 3f;
        return result <= 0 ? 1 : result;
    }

    /**
     * No lower bound is applied here, unlike computeIndent.
     */
    private static float computeGap(float fontSize) {
        return fontSize - 2f;
    }

    private static float computeOffset(float fontSize) {
        return fontSize - 1f;
    }

    // Stacks the footnotes upwards from the last one and puts the separator line above the first.
    void layoutFootnotes() {
        // Both a footnote and the separator line must already exist.
        FootnoteContent last = this.getLastFootnote();
        if (last == null)
            throw new IllegalStateException("Footnote should be added first!");
        if (footnoteLine == null)
            throw new IllegalStateException("Footnote line should be added first!");
        // The bottom footnote is adjusted by lineSpacing. Each earlier one is then adjusted by the
        // upper bound of the footnote after it, so every entry sits just above its successor.
        last.adjustHeight(lineSpacing);
        float vUnit = TextLayoutUtils.getBound(last.getItems(), TextLayoutUtils.BoundsKind.Up);
        for (int i = footnotes.size() - 2; i >= 0; i--) {
            FootnoteContent footnote = footnotes.get(i);
            footnote.adjustHeight(vUnit);
            vUnit = TextLayoutUtils.getBound(footnote.getItems(), TextLayoutUtils.BoundsKind.Up);
        }
        // Reads the top bound of the first footnote again after the loop, which also covers the
        // one-footnote case where the loop never runs, and puts the separator line there.
        vUnit = TextLayoutUtils.getBound(footnotes.get(0).getItems(), TextLayoutUtils.BoundsKind.Up);
        TextLayoutUtils.setVerticalPosition(footnoteLine, vUnit);
    }

    /**
     * Returns null when no footnote has been added.
     */
    public FootnoteContent getLastFootnote() {
        FootnoteContent last = null;
        if (footnotes.size() > 0) {
            last = footnotes.get(footnotes.size() - 1);
        }
        return last;
    }

    /**
     * Returns 0 when no footnote exists.
     */
    int getLastFootnoteNumber() {
        FootnoteContent footnote = this.getLastFootnote();
        int num = 0;
        if (footnote != null)
            num = footnote.getNumber();
        return num;
    }

    int getMaxFootnoteCount() {
        return MAX_FOOTNOTE_COUNT;
    }

    /**
     * The x is the paragraph indent and the y is 0, which is where footnote text begins.
     */
    private Point2 getStartPosition() {
        return new Point2(this.style.getParIndent(), 0f);
    }

    boolean isLineCreated() {
        return this.lineCreated;
    }

    /**
     * Clears the composer's break, pending and line flags.
     */
    public void disableFormatting() {
        this.formatter.setBreakFlag(false);
        this.formatter.setPendingFlag(false);
        this.formatter.setLineFlag(false);
    }

    /**
     * Moves the composer cursor to the start position and applies the footnote font's name, style
     * and size. Call saveState first so that restoreState can undo this.
     */
    public void applyFootnoteStyle() {
        Point2 pos = this.getStartPosition();
        this.formatter.getCursor().x = pos.x;
        this.formatter.getCursor().y = pos.y;
        this.style.applyTextFont(lineStyle.getFontName(), true);
        this.style.applyFontStyle(lineStyle.getFontStyle(), true);
        this.style.applyFontSize(lineStyle.getFontSize(), true);
    }

    /**
     * Copies the coordinates into a new point, so later cursor moves do not change what was saved.
     */
    public void savePosition() {
        this.lastPosition = new Point2(this.formatter.getCursor().x, this.formatter.getCursor().y);
    }

    /**
     * Snapshots the current font name, style and size and a copy of the cursor. These are the
     * values restoreState puts back.
     */
    void saveState() {
        this.savedFontName = this.style.getTextFontName();
        this.savedMode = this.style.getTextFontStyle();
        this.savedLineWidth = this.style.getTextFontSize();
        this.savedPosition = new Point2(this.formatter.getCursor().x, this.formatter.getCursor().y);
    }

    /**
     * Throws unless saveState was called since the last restore. It clears savedPosition at the
     * end, so a second restore in a row throws.
     */
    public void restoreState() {
        if (this.savedPosition == null)
            throw new IllegalStateException("State wasn't saved!");
        this.style.applyTextFont(this.savedFontName, true);
        this.style.applyFontStyle(this.savedMode, true);
        this.style.applyFontSize(this.savedLineWidth, true);
        this.formatter.getCursor().x = this.savedPosition.x;
        this.formatter.getCursor().y = this.savedPosition.y;
        this.savedPosition = null;
    }
}
