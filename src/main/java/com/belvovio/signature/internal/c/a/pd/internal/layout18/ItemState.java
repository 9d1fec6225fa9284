/*
 * Bundles a target CompositeElement, an inline flag and a node, and classifies the node by runtime
 * type: a GlyphPath is a paragraph, an EmbeddedImage a section item and a StyledElement a tag
 * item.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout18;

import com.belvovio.signature.internal.c.a.pd.internal.geometry2.CompositeElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.EmbeddedImage;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ItemState {
    private CompositeElement target;
    private boolean inline;
    private Node2 item;

    public ItemState(CompositeElement target, boolean inline, Node2 item) {
        this.target = target;
        this.inline = inline;
        this.item = item;
    }

    public CompositeElement getTarget() {
        return target;
    }

    /**
     * The target is the only value that can change after construction.
     */
    public void setTarget(CompositeElement target) {
        this.target = target;
    }

    public boolean isInline() {
        return inline;
    }

    public boolean isParagraph() {
        return TypeConverter.isInstance(this.item, GlyphPath.class);
    }

    public boolean isSectionItem() {
        return TypeConverter.isInstance(this.item, EmbeddedImage.class);
    }

    public boolean hasLabel() {
        // isParagraph is tested first so the cast cannot fail; a non-null clip is what makes it
        // labelled.
        return isParagraph() && ((GlyphPath)this.item).getClip() != null;
    }

    public boolean isTagItem() {
        return TypeConverter.isInstance(this.item, StyledElement.class);
    }

    public Node2 getItem() {
        return item;
    }
}
