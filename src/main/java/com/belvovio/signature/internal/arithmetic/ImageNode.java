/*
 * Keeps a list of image segments numbered in one sequence shared with a chain of parent nodes. A
 * node's numbers start at its offset, which is the parent's end index at link time, and getChild
 * passes any lower number up to the parent. Decoding clears the node and hands the reader and
 * optional parent to a new ImageDecoder, which fills the node through startFrame. A node can be
 * linked to a parent only while it is empty and unlinked, unless linkParent is told the child is
 * fixed.
 */
package com.belvovio.signature.internal.arithmetic;

import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.SystemException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.engine.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.core.engine.imaging.internal.serialization.Renderable;
import com.belvovio.signature.internal.core.engine.imaging.system.collections.Generic.List;

public class ImageNode extends ImageNodeBase implements Renderable {
    private final List<ImageNodeBase> children;
    private String name;
    private ImageNode parent;
    private int offset;

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        if (!StringFormatter.areEqual(this.name, value)) {
            this.name = value;
        }
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    public ImageNode getParent() {
        return this.parent;
    }

    public void setParent(ImageNode value) {
        if (this.parent != value) {
            linkParent(value, false);
        }
    }

    public int getOffset() {
        return this.offset;
    }

    public int getEndIndex() {
        // One past the last number this node owns. With offset 5 and three children this is 8,
        // which is also the number the next addChild returns.
        return (this.offset + this.children.size());
    }

    public ImageNode() {
        this.children = new List<>();
    }

    @Override
    public void accept(BinaryReader reader) {
        acceptWithParent(reader, null);
    }

    public void acceptWithParent(BinaryReader reader, ImageNode imageNode) {
        // Clearing first drops any old parent and children, so the decoder starts from an empty,
        // unlinked node.
        clear();
        ImageDecoder decoder = new ImageDecoder();
        decoder.initSource(reader, imageNode);
        decoder.startFrame(this);
    }

    public void clear() {
        // Goes through linkParent(null), which also resets the offset to 0. Nothing happens if
        // there is no parent.
        setParent((ImageNode) null);
        this.children.clear();
    }

    /**
     * A null parent always unlinks. Otherwise, unless isFixedChild is set, a node that already has
     * children or a parent throws SystemException, so numbering cannot shift under existing
     * children.
     */
    public void linkParent(ImageNode parent, boolean isFixedChild) {
        if (parent == null) {
            this.parent = null;
            this.offset = 0;
            return;
        }
        if (!isFixedChild) {
            if (this.children.size() > 0) {
                throw new SystemException("Image cannot set");
            }
            if (this.parent != null) {
                throw new SystemException("Image cannot change");
            }
        }

        this.parent = parent;
        // The offset is taken from the parent's end index at this moment, so this node's numbers
        // continue right after the parent's current ones.
        this.offset = parent.getEndIndex();
    }

    int addChild(ImageSegment image) {
        // The segment's own index must already be below the end index. With end index 8, an index
        // of 8 is rejected with ArgumentException.
        if (image.getIndex() >= getEndIndex()) {
            throw new ArgumentException("Image has bad parent shape.");
        }
        int index = this.offset + this.children.size();
        this.children.addItem(image);
        return index;
    }

    public ImageSegment getChild(int number) {
        // Own numbers map to list positions by subtracting the offset, so offset 5 and number 6
        // give position 1. Lower numbers go up the parent chain, and the lookup throws when no
        // parent is left.
        if (number >= this.offset) {
            return (ImageSegment) this.children.get_Item(number - this.offset);
        }
        if (this.parent == null) {
            throw new SystemException("Image has bad number.");
        }
        return this.parent.getChild(number);
    }
}
