/*
 * A content block of story type 5 tied to a ShapeLayoutItem; its children live in the block's head
 * and are reached through it. setEntryValues first syncs the head's containers with the wrap
 * frames of the owner and the siblings that follow it. It then walks the children alongside packed
 * long values, updates any width or height that differs, and runs process once at the end. Asking
 * for a renderer throws. The range deleter is created lazily and splits each container.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class StoryRange extends ContentBlock {
    private ShapeLayoutItem owner;

    StoryRange(ShapeLayoutItem owner) {
        super(owner.getLayoutRoot());
        this.owner = owner;
    }

    @Override
    final int getStoryType() {
        return 5;
    }

    @Override
    final boolean isLinked() {
        return false;
    }

    @Override
    final LayoutElement getFirstChild() {
        // With no head there are no children, so null is returned instead of failing.
        return null == super.getHead() ? null : super.getHead().getFirstChild();
    }

    @Override
    final void onFirstChildSet(LayoutElement element) {
        super.getHead();
        // The setters need a head to exist and, unlike the getters, do not check for null.
        super.getHead().onFirstChildSet(element);
    }

    @Override
    final LayoutElement getLastChild() {
        return null == super.getHead() ? null : super.getHead().getLastChild();
    }

    @Override
    final void onLastChildSet(LayoutElement element) {
        super.getHead();
        super.getHead().onLastChildSet(element);
    }

    @Override
    final BoxNode getRenderer(LayoutElement element) {
        throw new IllegalStateException();
    }

    final ShapeLayoutItem getOwner() {
        return owner;
    }

    final void setEntryValues(long[] values) throws Exception {
        super.getHead();
        getFirstChild();
        linkChildren();
        LayoutElement element = super.getHead().getFirstChild();
        // Walks from the head's first child through getPreviousSibling and stops at whichever runs
        // out first, the values or the children.
        for (int i = 0; i < values.length && element != null; i++, element = element.getPreviousSibling()) {
            long value = values[i];
            // The low 32 bits carry the width as float bits.
            int width = ObjectUtil.toInt(Float.intBitsToFloat((int) value));
            // The height comes from BitConverter2.toFloat of the whole value; ObjectUtil.toInt
            // turns both floats into ints.
            int height = ObjectUtil.toInt(BitConverter2.toFloat(values[i]));
            // Only a changed size sets the new values, sends request 5 and clears the dirty state;
            // children whose size matches are left alone.
            if (width != element.getWidth() || height != element.getHeight()) {
                element.setWidth(width);
                element.setHeight(height);
                element.handleRequest(5);
                super.clearDirty();
            }
        }
        // Runs once after the loop, with null, whether or not any size changed.
        process(null);
    }

    // Syncs the story's children with the wrap frames of the owner and its following siblings.
    private void linkChildren() throws Exception {
        ShapeLayoutItem item;
        (item = owner).getFirstSibling();
        ShadingContainer container = (ShadingContainer) this.getFirstChild();
        if (container == null) {
            // An empty head first gets the owner's wrap frame inserted as its only child.
            super.getHead().insertNode(null, null, item.getOrCreateWrapFrame(true), false);
        }
        // Read again after the insert, so container is set even when the head started empty.
        container = (ShadingContainer) this.getFirstChild();
        item.getOrCreateWrapFrame(true);
        while (true) {
            // Each round pairs the current sibling with the current container. A missing next
            // container gets the next sibling's wrap frame inserted; when the siblings run out,
            // the containers beyond the current one are removed.
            if (item.getNextSibling() == null || container.getPreviousSibling() != null) {
                if (item.getNextSibling() == null) {
                    while (container.getPreviousSibling() != null) {
                        ((BoxNode) container.getPreviousSibling()).isEmpty();
                        // Removes surplus containers one at a time until the current container has
                        // no next one.
                        super.getHead().removeNode(container.getPreviousSibling());
                    }
                    return;
                }
            } else {
                super.getHead().insertNode(container, null, item.getNextSibling().getOrCreateWrapFrame(true), false);
            }
            container.getPreviousSibling();
            item.getNextSibling().getOrCreateWrapFrame(true);
            // Sibling and container advance together, so the pairing stays aligned.
            item = item.getNextSibling();
            container = (ShadingContainer) container.getPreviousSibling();
        }
    }

    final StoryRange attachStory(ShapeLayoutItem item) throws Exception {
        item.updateStory(false);
        StoryRange story = item.updateStory(true);
        // The item's story is updated with false, then with true, and the story that call returns
        // is merged into this one.
        TableUtil.merge(this, story);
        return story;
    }

    @Override
    final NodeProcessor getRangeDeleter() {
        // Created on first use and kept in the base, so later calls return the same deleter.
        if (super.getRangeDeleter() == null) {
            super.setRangeDeleter(new RangeDeleter(this));
        }
        return super.getRangeDeleter();
    }

    static final class RangeDeleter extends NodeProcessor {
        RangeDeleter(StoryRange story) {
            super(story);
        }

        @Override
        final void process(LayoutElement element) throws Exception {
            ShadingContainer container = (ShadingContainer) element;
            Object[] args = new Object[1];
            args[0] = container;
            LayoutElement.startUpdate(container);
            // A container with no previous sibling is split at 1073741823; any other container is
            // split at its own height.
            int splitAt = container.getPreviousSibling() == null ? 1073741823 : container.getHeight();
            (new NodeSplitter()).split(container, splitAt, true, false);
            // startUpdate and endUpdate bracket the split and the activation of the container.
            container.setActive(true);
            args[0] = container;
            LayoutElement.endUpdate(container);
        }
    }
}
