/*
 * Decides whether two delimiter runs can pair and what node a matched pair becomes. A run of
 * length 1 yields an EmphasisNode; any other length yields a BoldTextNode.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractTokenNode extends BaseMatchRule {
    protected AbstractTokenNode(DelimiterRunParser delimiterRunParser, int i) {
        super(delimiterRunParser, i);
    }

    @Override
    final boolean matchesOther(AbstractRenderStep abstractRenderStep) {
        if (!super.matchesOther(abstractRenderStep)) {
            return false;
        }
        // Parsed as (neither kind is 3) or (lengths sum to a non-multiple of 3). The pair is
        // refused only when a side has kind 3 and the sum divides by 3, e.g. lengths 1 and 2 give
        // 3.
        if (getKind() != 3 && abstractRenderStep.getKind() != 3 || (getLength() + abstractRenderStep.getLength()) % 3 != 0) {
            return true;
        }
        return false;
    }

    @Override
    final TextNode3 createSegment() {
        return getLength() == 1 ? new EmphasisNode() : new BoldTextNode();
    }

    @Override
    protected final int getKindCode() {
        return 2;
    }
}
