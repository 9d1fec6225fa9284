/*
 * Lays out a math fraction from its numerator and denominator children and draws its dividing
 * line. addChild routes children into two holder items by math object type. layoutChildren then
 * picks a linear, stacked (with or without bar) or skewed arrangement from the fraction's flags.
 * Each arrangement places the two holders in a matrix or table, runs the base layout, sets the
 * fraction's position and draws a line through drawLine. Spacing scales with font size and font
 * metrics, and changes when the item is a compact inline fraction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrowHead;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class MathFractionBox extends LayoutItem3 {
    /**
     * Style codes whose presence on an inline item makes isCompactInline true.
     */
    private static int[] fractionTypeCodes = new int[]{12, 11, 25, 24};
    private LayoutItem3 numerator;
    private LayoutItem3 denominator;
    /**
     * Cleared only for fraction flag 2, which removes the bar from the stacked layout.
     */
    private boolean hasBar = true;
    private float barOffset;
    private float barSpacing;

    MathFractionBox(DocumentContext3 context, OfficeMath math) throws Exception {
        super(context, math);
        // Read once from the font metrics at construction. It feeds the compact spacing, the
        // compact position shift and the loose-fit threshold.
        this.barOffset = TableUtil.getBarOffset(this.getFontMetrics());
        this.barSpacing = TableUtil.getBarSpacing(this.getFontMetrics());
        this.numerator = new LayoutItem3(context, math, false);
        this.denominator = new LayoutItem3(context, math, false);
    }

    @Override
    final void addChild(LayoutItem3 item) {
        // Type 11 goes to the denominator and 12 to the numerator; any other part throws, so a
        // fraction holds only these two.
        switch (item.getMathNode().getMathObject().getMathObjectType()) {
            case 11: {
                this.denominator.addChild(item);
                break;
            }
            case 12: {
                this.numerator.addChild(item);
                break;
            }
            default: {
                throw new IllegalArgumentException("Fraction element can have only numerator and denominator parts.");
            }
        }
    }

    @Override
    protected final void layoutChildren() throws Exception {
        // Flag 2 clears hasBar and falls through into the stacked layout, the same as any unlisted
        // flag; 1 selects linear and 3 skewed.
        switch (this.getFractionObject().getMathFlags()) {
            case 1: {
                this.layoutLinear();
                break;
            }
            case 2: {
                this.hasBar = false;
            }
            default: {
                this.layoutStacked();
                break;
            }
            case 3: {
                this.layoutSkewed();
                break;
            }
        }
        // Normalization runs only when the owner's math node type is 0.
        if (this.getOwnerItem().getMathNode().getMathObjectType() == 0) {
            TableUtil.normalizeFraction(this);
        }
    }

    @Override
    protected final void alignBelow() {
        // Empty fractions and those with style 25 or 24 skip alignment, here and in alignAbove.
        if (this.isEmpty() || this.hasStyle(25, 24)) {
            return;
        }
        TableUtil.alignBottom(this);
    }

    @Override
    protected final void alignAbove() {
        if (this.isEmpty() || this.hasStyle(25, 24)) {
            return;
        }
        TableUtil.alignTop(this);
    }

    private void layoutStacked() throws Exception {
        MathMatrix matrix = new MathMatrix(this.getLayoutContext(), this.getMathNode());
        super.addChild(matrix);
        this.setGapFromStyle(matrix);
        matrix.addChild(this.numerator);
        matrix.addChild(this.denominator);
        // The numerator gets half the ascent plus the descent, and 0. The denominator gets the
        // ascent less 3% of the unit size, and that value less half the ascent.
        this.setItemOffset(this.numerator, this.getFontMetrics().getAscentPoints() / 2.0f + this.getFontMetrics().getDescentPoints(), 0.0f);
        float denominatorOffset = this.getFontMetrics().getAscentPoints() - this.getUnitSize() * 0.03f;
        this.setItemOffset(this.denominator, denominatorOffset, denominatorOffset - this.getFontMetrics().getAscentPoints() / 2.0f);
        // Both holders are resolved before stretching and positioning, because those steps read
        // the holder heights.
        this.numerator.resolveLayout();
        this.denominator.resolveLayout();
        this.applyStretch();
        this.positionNumerator();
        this.positionDenominator();
        super.layoutChildren();
        // Both the position and the bar use the matrix row spacing, which is read only after
        // super.layoutChildren has run.
        this.placeFraction(matrix.getRowSpacing());
        this.placeBar(matrix.getRowSpacing());
    }

    private void applyStretch() {
        if (!this.isCompactInline()) {
            return;
        }
        this.numerator.setSpacing(this.barSpacing, this.barOffset);
        this.denominator.setSpacing(this.barSpacing, this.barOffset);
    }

    private void placeBar(float height) throws Exception {
        if (!this.hasBar) {
            return;
        }
        float barGap = this.hasStyle(12, 11) ? this.getFont().getSize() * 0.005f : 0.0f;
        // Example: numerator height 10, row spacing 4, font size 12 with style 12 gives 10 + 2 +
        // 0.06 = 12.06. The line runs horizontally from x 0 to this item's getAscent() value.
        float yPos = this.numerator.getHeight() + height * 0.5f + barGap;
        this.drawLine(0.0f, yPos, this.getAscent(), yPos);
    }

    private void placeFraction(float height) {
        this.setPosition(this.numerator.getHeight());
        float newPosition = this.getPosition();
        if (this.isCompactInline()) {
            newPosition += -this.getUnitSize() * this.barOffset * 0.05f;
        } else {
            // Example for a non-compact fraction: numerator height 10, spacing 4, unit size 20 and
            // no style 6 give 10 + 2 − 0.87 = 11.13. With style 6 the last term adds 0.06 instead.
            newPosition += height * 0.5f - this.getUnitSize() * (this.hasStyle(6) ? -0.003f : 0.0435f);
        }
        this.setPosition(newPosition);
    }

    private void setGapFromStyle(MathMatrix matrix) {
        // At font size 12 the offset is 0.84 when compact, 0 in display style and 2.04 otherwise.
        if (this.isCompactInline()) {
            matrix.setOffsetY(this.getFont().getSize() * 0.07f);
        } else if (TableUtil.isDisplayStyle(this)) {
            matrix.setOffsetY(0.0f);
        } else {
            matrix.setOffsetY(this.getFont().getSize() * 0.17f);
        }
    }

    private void positionNumerator() throws Exception {
        float numDisplacement = 0.0f;
        // A tight fit takes priority and gives −0.005 of the font size. Otherwise 0.037 applies,
        // except for a compact fraction that is not a loose fit, which keeps 0. At font size 20,
        // 0.037 gives 0.74.
        if (this.isTightFit(this.numerator)) {
            numDisplacement = -0.005f;
        } else if (!this.isCompactInline() || this.isLooseFit(this.numerator)) {
            numDisplacement = 0.037f;
        }
        float nominalOffset = this.getFont().getSize() * numDisplacement;
        TableUtil.setItemOffsetY(this.numerator, 0.0f, nominalOffset);
    }

    private void positionDenominator() throws Exception {
        float relativeOffset = 0.0f;
        // Factors: tight fit −0.015. A compact loose fit gives 0.085 with a bar and −0.035
        // without. A compact fraction that is not a loose fit gives 0.065 with a bar and 0.0125
        // without. Display style that is not inline gives 0.04, and anything else 0.03. Example:
        // font size 10, compact, with bar, not loose gives 0.65.
        if (this.isTightFit(this.denominator)) {
            relativeOffset = -0.015f;
        } else if (this.isCompactInline()) {
            if (this.isLooseFit(this.denominator)) {
                if (this.hasBar) {
                    relativeOffset += 0.085f;
                } else {
                    relativeOffset -= 0.035f;
                }
            } else if (this.hasBar) {
                relativeOffset += 0.065f;
            } else {
                relativeOffset += 0.0125f;
            }
        } else if (TableUtil.isDisplayStyle(this) && !this.isInline()) {
            relativeOffset = 0.04f;
        } else {
            relativeOffset = 0.03f;
        }
        float nominalOffset = relativeOffset * this.getFont().getSize();
        TableUtil.setItemOffsetFromBottom(this.denominator, 0.0f, nominalOffset);
    }

    private boolean isTightFit(LayoutItem3 item) throws Exception {
        // Display style never counts as tight. Otherwise MathUtils.exceeds compares the item
        // height with 1.05 times the x-height.
        if (TableUtil.isDisplayStyle(this)) {
            return false;
        }
        return MathUtils.exceeds(item.getHeight(), this.getFontMetrics().getXHeight() * 1.05f);
    }

    private boolean isLooseFit(LayoutItem3 item) throws Exception {
        // The threshold is the x-height times barOffset for compact inline fractions, and the
        // plain x-height otherwise.
        return MathUtils.isWithin(item.getHeight(),
                this.getFontMetrics().getXHeight() * (this.isCompactInline() ? this.barOffset : 1.0f));
    }

    private boolean isCompactInline() {
        return this.isInline() && this.hasStyleCode(fractionTypeCodes);
    }

    private void layoutSkewed() throws Exception {
        float leftGap = this.getFont().getSize() * 0.21f;
        MathTableLayout table = new MathTableLayout(this.getLayoutContext(), this.getMathNode(), 2);
        table.setOffsetY(this.getBarGap());
        table.setOffsetX(leftGap);
        super.addChild(table);
        TableColumn leftColumn = new TableColumn(this.getLayoutContext(), table, this.getMathNode());
        table.addChild(leftColumn);
        TableColumn rightColumn = new TableColumn(this.getLayoutContext(), table, this.getMathNode());
        table.addChild(rightColumn);
        leftColumn.addChild(this.numerator);
        leftColumn.addChild(new LayoutItem3(this.getLayoutContext(), this.getMathNode()));
        rightColumn.addChild(new LayoutItem3(this.getLayoutContext(), this.getMathNode()));
        rightColumn.addChild(this.denominator);
        super.layoutChildren();
        this.setPosition(this.numerator.getHeight());
        // startY and the −2.6666667 factor define the line y = startY − 2.6666667·x. Both drawLine
        // endpoints below compute x from a chosen y, so they lie on that line.
        float startY = this.getPosition() - (this.numerator.getAscent() + leftGap / 2.0f) * -2.6666667f;
        float leftOffset = this.numerator.getHeight() + this.getBarGap() + this.denominator.getHeight() * 5.0f / 6.0f;
        float endX = this.numerator.getHeight() / 6.0f;
        // The second and fourth arguments are y values. leftOffset adds the numerator height, the
        // bar gap and five-sixths of the denominator height; endX is one-sixth of the numerator
        // height.
        this.drawLine((leftOffset - startY) / -2.6666667f, leftOffset, (endX - startY) / -2.6666667f, endX);
    }

    private void layoutLinear() throws Exception {
        this.setItemOffset(this.numerator, this.getFontMetrics().getXHeight(),
                this.getFontMetrics().getAscentPoints() / 2.0f);
        this.setItemOffset(this.denominator, this.getFontMetrics().getXHeight(),
                this.getFontMetrics().getAscentPoints() / 2.0f);
        this.numerator.resolveLayout();
        this.denominator.resolveLayout();
        // leftY is seven-eighths of (numerator position + denominator base height − denominator
        // position). rightY clamps the denominator-minus-numerator position difference at 0.
        float leftY = (this.numerator.getPosition() + this.denominator.getBaseItem().getHeight()
                - this.denominator.getPosition()) * 7.0f / 8.0f;
        float rightY = Math.max(0.0f, this.denominator.getPosition() - this.numerator.getPosition());
        float leftX = this.numerator.getBaseItem().getAscent();
        float rightX = leftX + this.getFont().getSize() * 0.29f;
        MathTableLayout table = new MathTableLayout(this.getLayoutContext(), this.getMathNode(), 2);
        // Shifts the table by rightX − leftX, which is 0.29 of the font size.
        table.setOffsetX(rightX - leftX);
        super.addChild(table);
        TableColumn column = new TableColumn(this.getLayoutContext(), table, this.getMathNode());
        table.addChild(column);
        column.addChild(this.numerator);
        column.addChild(this.denominator);
        super.layoutChildren();
        this.setPosition(this.numerator.getPosition());
        float fixedDisplacement = this.getFont().getSize() * 0.04f;
        // The line is shortened by 0.04 of the font size at each end. At font size 10 it spans 2.9
        // − 0.8 = 2.1 horizontally.
        this.drawLine(leftX + fixedDisplacement, leftY, rightX - fixedDisplacement, rightY);
    }

    private void drawLine(float x1, float y1, float x2, float y2) throws Exception {
        ShapeItem2 box = new ShapeItem2();
        // The stroke width is getBarGap, 0.062 em, so the line thickness scales with the font's em
        // size.
        box.setStroke(new StrokeStyle(new ArrowHead(this.getArrowType()), this.getBarGap()));
        GraphicsPath2 path = GraphicsPath2.fromLine(FloatBits.toPoint(x1, y1), FloatBits.toPoint(x2, y2));
        ListUtil.addItem(box.getStyle().getItemList(), path);
        this.getShapes().addShape(box);
    }

    @Override
    final boolean allowsStretch() {
        return false;
    }

    private MathObjectPlaceholder getFractionObject() {
        return (MathObjectPlaceholder) this.getMathNode().getMathObject();
    }

    private float getBarGap() throws Exception {
        return this.getFontMetrics().getEmSize() * 0.062f;
    }
}
