/*
 * Collects the elements of one numbered footnote in insertion order, plus a last element that
 * callers set separately. The vertical extent is read from the items' Down bound through
 * TextLayoutUtils. adjustHeight shifts every item so that bound lands on a given value, and it
 * needs at least one item first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.LinkedList;
import java.util.List;

public class FootnoteContent
{
    private final List<Element2> items;
    private final int number;
    private Element2 last;

    public FootnoteContent(final int number) {
        super();
        this.items = new LinkedList<Element2>();
        this.number = number;
    }

    public void addItem(final Element2 item) {
        this.getItems().add(item);
    }

    public Element2 getLast() {
        return this.last;
    }

    public void setLast(final Element2 element) {
        this.last = element;
    }

    public List<Element2> getItems() {
        return this.items;
    }

    public int getNumber() {
        return this.number;
    }

    float getHeight() {
        return TextLayoutUtils.getBound(this.items, TextLayoutUtils.BoundsKind.Down);
    }

    /**
     * Example: with originBound 120 and a current Down bound of 100, delta is 20 and all items are
     * passed to moveDown with 20.
     */
    public void adjustHeight(final float originBound) {
        if (this.getItems().isEmpty()) {
            throw new IllegalStateException("Adjusting cannot be performed for empty footnote's content");
        }
        final float currentDown = TextLayoutUtils.getBound(this.getItems(), TextLayoutUtils.BoundsKind.Down);
        final float delta = originBound - currentDown;
        TextLayoutUtils.moveDown(this.getItems(), delta);
    }

    public boolean isEmpty() {
        return this.getItems().isEmpty();
    }


    void removeItem(Element2 run) {
        getItems().remove(run);
    }

}
