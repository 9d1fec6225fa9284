/*
 * Lays out a block box whose content and fallback nodes come from stories of the layout root and
 * are cached on first use. Heights add the last child's vertical position and size to the
 * fallback's height when that height counts. getContent picks one of two story indexes by
 * isSplittable, and getFallback builds a new ParagraphNode when its story is missing. Removal
 * detaches the box from its parent composite first, then from its context.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Block box base class. Has a content node and an optional fallback node.
 */
abstract class BlockBox extends ShapeBase2 {

    /**
     * Set on the first getContent call and reused after that, so the width is copied only once.
     */
    private FieldLayoutNode contentCache;
    private NodeBase fallbackCache;

    /**
     * Removes node.
     */
    @Override
    final void remove() throws Exception {
        // The parent is still needed by attachChild, so its child link is cleared before the
        // parent reference is dropped.
        if (null != this.getParentComposite()) {
            ((MathArgumentBase) this.getContext()).attachChild((Container3) this.getParentComposite(), (BlockBox) null);
            this.setParentComposite(null);
        }

        if (null != this.getContext()) {
            this.getContext().removeNode(this);
        }
    }

    /**
     * Calculates height.
     *
     * @return Calculated height.
     */
    @Override
    final int getHeight() throws Exception {
        // Stores the result in the superclass before returning it; for example, a last child at 40
        // measuring 20 with a counted fallback of 10 gives 70.
        super.setHeight(((SiblingNode) this.getLastChild()).getVerticalPosition() + ((SiblingNode) this.getLastChild())
                .measure() + this.getVisibleHeight());
        return super.getHeight();
    }

    /**
     * Calculates wrap height.
     *
     * @return Calculated wrap height.
     */
    @Override
    final int getWrapHeight() throws Exception {
        return ((SiblingNode) this.getLastChild()).getVerticalPosition()
                + this.getLastChild().getWrapHeight() + this.getVisibleHeight();
    }

    /**
     * Calculates horizontal position.
     *
     * @return Horizontal position.
     */
    @Override
    final int getHorizontalPosition() {
        return 0;
    }

    protected abstract boolean isSplittable() throws Exception;

    protected abstract int getBaseIndex();

    protected abstract int getAltIndex();

    protected abstract int getFallbackIndex();

    /**
     * Returns content.
     *
     * @return Return content node.
     */
    final FieldLayoutNode getContent() throws Exception {
        if (contentCache == null) {
            int i = getBaseIndex();

            // A splittable box reads its content from the alt story index instead of the base one.
            if (this.isSplittable()) {
                i = getAltIndex();
            }

            Story story = getLayoutRoot().getStories().getStoryAt(i);
            story.getFirstChild();
            contentCache = (FieldLayoutNode) story.getFirstChild();
            contentCache.setWidth(this.getWidth());
            contentCache.setParentComposite(this);
        }

        return contentCache;
    }

    /**
     * Returns fallback.
     *
     * @return Fallback.
     */
    final FieldLayoutNode getFallback() throws Exception {
        if (fallbackCache == null) {
            Story story = getLayoutRoot().getStories().getStoryAt(getFallbackIndex());
            NodeBase node;

            if (story != null) {
                story.getFirstChild();
                node = (FieldLayoutNode) story.getFirstChild();
                node.setWidth(this.getWidth());
            } else {
                // With no fallback story, a new ParagraphNode is used so there is still a node to
                // parent and measure.
                node = new ParagraphNode();
            }

            node.setParentComposite(this);
            fallbackCache = node;
        }

        return (FieldLayoutNode) ObjectUtil.cast(fallbackCache, FieldLayoutNode.class);
    }

    /**
     * Calculates full height.
     *
     * @return Calculated full height.
     */
    final int getFullHeight() throws Exception {
        // Unlike getHeight, this uses the content node's own height rather than the last child's
        // position.
        return this.getContent().getHeight() + this.getVisibleHeight();
    }

    /**
     * Moves the children of this box to the given parent.
     *
     * @param parent New parent.
     * @param fast   Not used.
     */
    final void relink(BlockBox parent, boolean fast) throws Exception {
        SiblingNode sib = (SiblingNode) this.getFirstChild();

        while (sib != null && sib.getParentComposite() == this) {
            // The next sibling is read before moveTo so the walk can go on after the child is
            // relinked; it stops at null or at a sibling parented elsewhere.
            SiblingNode next = (SiblingNode) sib.getNextSibling();
            sib.moveTo(parent, false);
            sib = next;
        }
    }

    /**
     * Returns visible height
     *
     * @return Fallback height or 0.
     */
    private int getVisibleHeight() throws Exception {
        if (this.getFallback() == null) {
            return 0;
        }

        // The fallback height counts when the theme disables fallback handling or when the
        // fallback reports itself visible.
        if (!this.getTheme().isFallbackEnabled() || this.getFallback().isVisible()) {
            return this.getFallback().getHeight();
        }

        return 0;
    }
}
