/*
 * A node transformer that copies node pairs through the StyleMatcher base and, for inline pairs,
 * removes matching properties except those this class chooses to keep.
 */
package com.belvovio.signature.internal.layout5;

final class InlineNodeFilter extends StyleMatcher implements NodeTransformer {
    InlineNodeFilter(int depth, StyleCollection collection) {
        super(depth, collection);
    }

    @Override
    public final Node transform(Node node, Node node2, boolean flag, NodePairHandler handler) throws Exception {
        // The flag and handler arguments are not used; all work is left to copyNodes.
        return this.copyNodes(node, node2);
    }

    @Override
    protected final void copyInline(Inline inline, Inline inline2) {
        this.removeMatchingProps(inline, inline2);
    }

    @Override
    protected final boolean shouldKeepProperty(int propId, Object value, Inline inline) {
        // A property survives if its id is 130, if the base rule keeps it, or if it is a shading
        // property; otherwise it is dropped.
        if (!isExcludedType(propId)) {
            if (!super.shouldKeepProperty(propId, value, inline)) {
                if (!this.isShadingProp(propId, value)) {
                    return false;
                }
            }
        }

        return true;
    }

    private static boolean isExcludedType(int n) {
        switch (n) {
            case 130:
                return true;
            default:
                return false;
        }
    }
}
