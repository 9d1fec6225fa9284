/*
 * Lays out an n-ary math operator as a character box placed above a base box that holds all
 * operand children. The constructor builds both boxes and the character, and addChild routes every
 * later child into the base. layout measures the base first, so the operator's vertical offset and
 * width can be derived from it before the upper box is measured.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class MathNaryBox extends MathMatrix
{
    private CombiningCharacterBox character;
    private LayoutItem3 upperBox;
    private LayoutItem3 baseBox;
    
    MathNaryBox(final DocumentContext3 context, final OfficeMath naryNode) {
        super(context, naryNode);
        this.upperBox = new LayoutItem3(context, naryNode);
        // super.addChild is needed here because this class's addChild sends children into baseBox,
        // not into this node.
        super.addChild(this.upperBox);
        this.baseBox = new LayoutItem3(context, naryNode);
        super.addChild(this.baseBox);
        final MathCharacter characterNode = (MathCharacter)naryNode.getCharacterNode();
        this.character = new CombiningCharacterBox(context, characterNode.getCharacter(), naryNode.getProperties());
        this.upperBox.addChild(this.character);
    }
    
    @Override
    final void addChild(final LayoutItem3 child) {
        this.baseBox.addChild(child);
    }
    
    @Override
    final void layout() throws Exception {
        this.baseBox.measure();
        this.adjustSpacing();
        // A single-character text gets a character 85 percent of the base width (a base of 20
        // gives 17); longer text spans the full width.
        final float characterWidth = (this.getTextSource().getText().length() > 1) ? this.baseBox.getSize().getWidth() : (this.baseBox.getSize().getWidth() * 0.85f);
        this.character.setWidth(characterWidth);
        this.upperBox.measure();
        // Total height stacks the upper box, the offset chosen by adjustSpacing and the base's
        // depth, so adjustSpacing must run before this line.
        this.setTotalHeight(this.upperBox.getSize().getHeight() + this.getOffsetY() + this.baseBox.getDepth());
        super.layout();
    }
    
    // Shifts the operator vertically depending on how tall the base content is.
    private void adjustSpacing() throws Exception {
        final float currentMaxHeight = this.computeMaxHeight();
        LayoutItem3 baseBox;
        // Descends through first children until it reaches a math object of type 8 or a leaf, to
        // pick the font whose ascent the thresholds use.
        for (baseBox = this.baseBox; baseBox.getChildren().size() > 0 && baseBox.getMathObject().getMathObjectType() != 8; baseBox = (LayoutItem3)baseBox.getChildren().get(0)) {}
        final FontMetrics2 fontMetrics = (baseBox.getChildren().size() > 0) ? ((LayoutItem3)baseBox.getChildren().get(0)).getFontMetrics() : baseBox.getFontMetrics();
        // With ascent 10: a maximum height above 8 gives offset 2; one near 5.5 by
        // MathUtils.approxEquals and below 6.5 gives -1; one below 5.5 gives -2; otherwise the
        // offset is left as it was.
        if (currentMaxHeight > fontMetrics.getAscent() * 0.8f) {
            this.setOffsetY(fontMetrics.getAscent() * 0.2f);
        }
        else if (MathUtils.approxEquals(currentMaxHeight, fontMetrics.getAscent() * 0.55) && currentMaxHeight < fontMetrics.getAscent() * 0.65) {
            this.setOffsetY(-fontMetrics.getAscent() * 0.1f);
        }
        else if (currentMaxHeight < fontMetrics.getAscent() * 0.55) {
            this.setOffsetY(-fontMetrics.getAscent() * 0.2f);
        }
    }
    
    private float computeMaxHeight() {
        float maxHeight = 0.0f;
        // Assumes the base box already has a first child; only that child's direct children are
        // compared.
        final LayoutItem3 mathListBaseBox = (LayoutItem3)this.baseBox.getChildren().get(0);
        for (final LayoutItem3 elementBox : mathListBaseBox.getChildren()) {
            maxHeight = Math.max(maxHeight, getNodeHeight(elementBox));
        }
        return maxHeight;
    }
    
    private static float getNodeHeight(final LayoutItem3 mathNode) {
        final MathTextNode mathTextNode = ObjectUtil.cast(mathNode, MathTextNode.class);
        // Text nodes count by their tallest ascent rather than their full height.
        return (mathTextNode == null) ? mathNode.getSize().getHeight() : mathTextNode.getMaxAscent();
    }
}
