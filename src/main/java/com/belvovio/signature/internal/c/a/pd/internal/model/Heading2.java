/*
 * A heading element that keeps its inline nodes in an ordered, doubly linked list, together with
 * the font size it was drawn at and a level. A level below 1 means the heading has no level yet:
 * Page2 flags such headings when they are added, and Document2.assignHeadingLevels later sets the
 * level from the font size. toString prints one hash per level and then one line per content node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.visitor.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class Heading2 implements Element {
    private GenericList<Node> content;
    private double fontSize;
    /**
     * A value below 1 marks the heading as unlevelled, and assignHeadingLevels replaces it.
     */
    private int level;

    @Override
    public final GenericList<Node> getContent() {
        return this.content;
    }

    public final void setFontSize(double value) {
        this.fontSize = value;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    @Override
    public final void addContent(Node contentItem) {
        // Linking happens before the add, so the current last item is still the tail; the first
        // item keeps a null previous link.
        if (this.getContent().size() != 0) {
            contentItem.setPrevious((Node) this.getContent().get_Item(this.getContent().size() - 1));
            ((Node) this.getContent().get_Item(this.getContent().size() - 1)).setNext(contentItem);
        }

        this.getContent().addItem(contentItem);
    }

    @Override
    public final void accept(ElementVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Passing a level of 0 or less marks the heading for later level estimation.
     */
    public Heading2(double fontSize, int level) {
        this.setFontSize(fontSize);
        this.setLevel(level);
        this.content = new GenericList();
    }

    public final double getFontSize() {
        return this.fontSize;
    }

    public final int getLevel() {
        return this.level;
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();

        // A level of 2 gives "##Header\n", and a level below 1 prints no hashes.
        for (int i = 0; i < this.getLevel(); ++i) {
            sb.append("#");
        }

        sb.append("Header\n");
        Iterator iterator = this.getContent().iterator();

        try {
            while (iterator.hasNext()) {
                Node node = (Node) iterator.next();
                sb.append(node).append('\n');
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return sb.toString();
    }
}
