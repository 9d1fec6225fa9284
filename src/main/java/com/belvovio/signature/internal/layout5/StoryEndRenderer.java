/*
 * For layout elements whose flags are 8 or 32, returns the start marker that the owning Story
 * ensures exists; any other flags value throws IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

final class StoryEndRenderer extends StoryNode {
    @Override
    final BoxNode getRenderer(LayoutElement element) throws Exception {
        switch (element.getFlags()) {
            case 8:
            case 32:
                element.getParentComposite();
                return ((Story) getContext()).ensureStartMarker();
            default:
                throw new IllegalStateException("Unexpected part type.");
        }
    }
}
