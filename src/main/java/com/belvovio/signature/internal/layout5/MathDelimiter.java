/*
 * Lays out a bracketed math expression as three children in order: an opening part, a content row
 * and a closing part. Items added later go into the content row, with a separator text node placed
 * before each item after the first. During arrange, the content's largest extent is computed once
 * and cached; it drives separator scaling and delimiter sizing. Each delimiter is drawn either as
 * a text character scaled to that height or as a sized glyph shape chosen from the height and
 * fitted into its part.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.engine.internal.DrawingElement;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import java.util.ArrayList;

final class MathDelimiter extends LayoutItem3 {
    private MathProps props;
    private LayoutItem3 openingPart;
    private LayoutItem3 closingPart;
    private LayoutItem3 content;
    /**
     * Kept so that arrange can stretch every separator to the content height.
     */
    private ArrayList<MathTextNode> separators = new ArrayList<MathTextNode>();
    private static char[] bracketChars = new char[]{'(', ')', '[', ']', '{', '}'};
    /**
     * NaN means the value has not been computed yet. Only getContentHeight fills it, and no code
     * here clears it.
     */
    private float cachedContentHeight;

    MathDelimiter(DocumentContext3 cxt, OfficeMath mobj) {
        super(cxt, mobj);
        this.cachedContentHeight = Float.NaN;
        this.props = (MathProps)this.getMathObject().getProps();
        this.content = new LayoutItem3(cxt, mobj);
        this.openingPart = new LayoutItem3(cxt, mobj);
        this.closingPart = new LayoutItem3(cxt, mobj);
        // Calls super.addChild directly, because this class's override routes items into the
        // content row. The call order fixes the left-to-right order.
        super.addChild(this.openingPart);
        super.addChild(this.content);
        super.addChild(this.closingPart);
    }

    @Override
    final void addChild(LayoutItem3 item) {
        // Three items give item, separator, item, separator, item, so n items get n-1 separators.
        if (this.content.getChildren().size() > 0) {
            MathTextNode separator = new MathTextNode(this.getDocumentContext(), Character.toString(this.props.getSeparatorChar()), this.getTextStyle());
            ListUtil.add(this.separators, separator);
            this.content.addChild(separator);
        }
        this.content.addChild(item);
    }

    @Override
    protected final void beginLayout() throws Exception {
        super.beginLayout();
        // Merging applies only when the parent's math object type code is 0.
        if (this.getParentItem().getMathObject().getMathObjectType() == 0) {
            MergeUtil.merge(this);
        }
    }

    @Override
    final void arrange() throws Exception {
        if (this.content.getChildren().size() > 0) {
            for (MathTextNode separator : this.separators) {
                // Separators are scaled before the content row lays out, so the row's layout uses
                // their stretched size.
                MathDelimiter.scaleToHeight(this.getContentHeight(), separator);
            }
        }
        this.content.layoutChildren();
        // Delimiters come after content layout because their sizing reads the content box height.
        this.layoutDelimiters();
        super.arrange();
    }

    /**
     * Lays out each child, then takes its ascent (the baseline) or its descent (height minus
     * baseline), whichever is larger, and doubles it. This gives a height symmetric about the
     * baseline. For baseline 8 and height 12, the ascent is 8, the descent is 4, and the result is
     * 16. Empty content gives 0.
     */
    private float computeMaxChildHeight() throws Exception {
        float height = 0.0f;
        for (LayoutItem3 item : this.content.getChildren()) {
            item.layoutChildren();
            float above = item.getBaseline();
            height = Math.max(height, Math.max(above, item.getBox().getHeight() - item.getBaseline()) * 2.0f);
        }
        return height;
    }

    private void layoutDelimiters() throws Exception {
        // The text-character path is used when the Cambria Math font is not found, the font is
        // missing, or the delimiter is not stretchable. Otherwise sized glyphs are used.
        boolean renderAsFonts = this.getFontCatalog().findFont("Cambria Math", 0) == null || this.isFontMissing() || !this.props.isStretchable();
        if (renderAsFonts) {
            this.layoutSingleDelimiter(true);
            this.layoutSingleDelimiter(false);
        } else {
            this.layoutLargeDelimiter(true);
            this.layoutLargeDelimiter(false);
        }
    }

    /**
     * A null part or a near-zero target leaves the part unchanged, and a zero-height part keeps a
     * factor of 1. For a part of height 10 and a target of 25, scaleY is 2.5 and the vertical
     * offset is 12.5.
     */
    private static void scaleToHeight(float contentHeight, LayoutItem3 part) {
        if (part == null || MathUtils.isNearZero(contentHeight)) {
            return;
        }
        float scaleY = part.getBox().getHeight() == 0.0f ? 1.0f : contentHeight / part.getBox().getHeight();
        part.scale(1.0f, scaleY);
        part.setVerticalOffset(contentHeight / 2.0f);
    }

    private void layoutSingleDelimiter(boolean left) throws Exception {
        char delimiterChar = this.getDelimiterChar(left);
        LayoutItem3 delimiterPart = this.getDelimiterPart(left);
        MathTextNode delimiterText = new MathTextNode(this.getDocumentContext(), Character.toString(delimiterChar), this.getTextStyle());
        delimiterPart.addChild(delimiterText);
        delimiterPart.layoutChildren();
        // Stretches only when the delimiter is stretchable and the content height differs from one
        // line spacing. Content exactly one line tall keeps the natural glyph.
        if (!MathUtils.approxEquals(this.content.getBox().getHeight(), this.getFontMetrics().getLineSpacingPoints()) && this.props.isStretchable()) {
            float contentHeight = this.getContentHeight();
            MathDelimiter.scaleToHeight(contentHeight, delimiterPart);
        }
    }

    private char getDelimiterChar(boolean left) {
        if (left) {
            return this.props.getOpeningChar();
        }
        return this.props.getClosingChar();
    }

    private LayoutItem3 getDelimiterPart(boolean left) {
        if (left) {
            return this.openingPart;
        }
        return this.closingPart;
    }

    private void layoutLargeDelimiter(boolean left) throws Exception {
        char delim = this.getDelimiterChar(left);
        LayoutItem3 container = this.getDelimiterPart(left);
        // Only the six ASCII brackets have size variants here; any other character falls back to
        // text.
        if (!MathCharTables.containsChar(bracketChars, delim)) {
            this.layoutSingleDelimiter(left);
            return;
        }
        int sizeLevel = this.selectSizeLevel();
        CharMap delimMap = MathCharTables.getDelimiterMap(delim);
        int family = delimMap.get(sizeLevel);
        // Level 0 means the content is at most one line spacing tall, or is shorter than the
        // metrics' minimum height.
        if (CharMap.isUnset(family) || sizeLevel == 0) {
            this.layoutSingleDelimiter(left);
            return;
        }
        // The glyph comes from the mapped family together with the font metrics' own size level.
        ShapeItem2 glyph = this.selectGlyph(family, this.getFontMetrics().getSizeLevel());
        this.placeGlyph(glyph, left, delim, container);
    }

    private void placeGlyph(ShapeItem2 drawingItem, boolean isLeft, char delimChar, LayoutItem3 container) throws Exception {
        float shift = 0.0f;
        // Content taller than four line spacings gets a stretched glyph, offset vertically by 4%
        // of the font size.
        boolean apply = this.getContentHeight() > 4.0f * this.getFontMetrics().getLineSpacingPoints();
        if (apply) {
            shift = 0.04f * this.getFont().getSize();
        }
        if (apply) {
            this.stretchGlyph(drawingItem);
        }
        RectF bounds = this.getDocumentContext().getMetrics().measure((DrawingElement)drawingItem);
        float paddingVert = this.getVerticalPadding(delimChar);
        float paddingHorz = this.getHorizontalPadding(delimChar);
        // For the opening delimiter, the vertical padding leads and the horizontal padding trails.
        // For the closing delimiter they are swapped.
        float margin1 = isLeft ? paddingVert : paddingHorz;
        float margin2 = isLeft ? paddingHorz : paddingVert;
        Transform3 tfm = new Transform3();
        // Moves the glyph's bounding-box origin to (leading margin, shift) inside the container.
        tfm.translate(-bounds.getX() + margin1, -bounds.getY() + shift, 1);
        drawingItem.applyTransform(tfm);
        container.setVerticalOffset(bounds.getHeight() / 2.0f + shift);
        // For a glyph width of 6 with paddings of 0.45 and 0.07, the container width is 6.52.
        float pw = bounds.getWidth() + margin2 + margin1;
        container.setBounds(new RectF(0.0f, 0.0f, pw, bounds.getHeight()));
        container.getGlyphs().add(drawingItem);
        container.visible = false;
    }

    private void stretchGlyph(ShapeItem2 drawingItem) throws Exception {
        RectF bounds = this.getDocumentContext().getMetrics().measure((DrawingElement)drawingItem);
        Transform3 tfm = new Transform3();
        float margin = 0.04f * this.getFont().getSize();
        // Targets the content height minus four margins. With font size 10, the margin is 0.4. For
        // content 60 and glyph height 20, sy is (60 - 1.6) / 20 = 2.92.
        float sy = (this.getContentHeight() - 4.0f * margin) / bounds.getHeight();
        tfm.scale(1.0f, sy, 1);
        drawingItem.applyTransform(tfm);
    }

    private float getVerticalPadding(int delimChar) {
        // The padding is 2.5% of the font size for curly braces, 4.5% for round brackets, and 5.5%
        // otherwise. A round bracket at size 20 gives 0.9.
        float paddingRel = MathDelimiter.isCurlyBrace(delimChar) ? 0.025f : (MathDelimiter.isRoundBracket(delimChar) ? 0.045f : 0.055f);
        return paddingRel * this.getFont().getSize();
    }

    private float getHorizontalPadding(int delimChar) {
        // Curly braces get 1.4% of the font size and all other delimiters get 0.7%.
        float paddingRel = MathDelimiter.isCurlyBrace(delimChar) ? 0.014f : 0.007f;
        return paddingRel * this.getFont().getSize();
    }

    // Picks the glyph size variant from the content height relative to the line spacing.
    private int selectSizeLevel() throws Exception {
        // Returning 0 here makes layoutLargeDelimiter fall back to the text character.
        if (this.content.getBox().getHeight() < this.getFontMetrics().getMinHeight()) {
            return 0;
        }
        float coef = 2.07f;
        // Round brackets reach level 4 at a slightly lower ratio.
        if (MathDelimiter.isRoundBracket(this.props.getOpeningChar())) {
            coef = 2.05f;
        }
        // The ratio of content height to line spacing selects the level: above 3.5 gives 7, above
        // 2.9 gives 6, above 2.6 gives 5, above coef gives 4, above 1.88 gives 3, above 1.25 gives
        // 2, above 1 gives 1, and anything else gives 0. With line spacing 14 and content 30, the
        // ratio is 2.14, so a square bracket gets level 4.
        int sizeLevel = this.getContentHeight() > 3.5f * this.getFontMetrics().getLineSpacingPoints() ? 7 : (this.getContentHeight() > 2.9f * this.getFontMetrics().getLineSpacingPoints() ? 6 : (this.getContentHeight() > 2.6f * this.getFontMetrics().getLineSpacingPoints() ? 5 : (this.getContentHeight() > coef * this.getFontMetrics().getLineSpacingPoints() ? 4 : (this.getContentHeight() > 1.88f * this.getFontMetrics().getLineSpacingPoints() ? 3 : (this.getContentHeight() > 1.25f * this.getFontMetrics().getLineSpacingPoints() ? 2 : (this.getContentHeight() > this.getFontMetrics().getLineSpacingPoints() ? 1 : 0))))));
        return sizeLevel;
    }

    private static boolean isRoundBracket(int delimChar) {
        // 40 and 41 are the code points of '(' and ')'.
        return delimChar == 40 || delimChar == 41;
    }

    private static boolean isCurlyBrace(int delimChar) {
        // 123 and 125 are the code points of '{' and '}'.
        return delimChar == 123 || delimChar == 125;
    }

    private float getContentHeight() throws Exception {
        if (Float.isNaN(this.cachedContentHeight)) {
            this.cachedContentHeight = this.computeMaxChildHeight();
        }
        return this.cachedContentHeight;
    }
}
