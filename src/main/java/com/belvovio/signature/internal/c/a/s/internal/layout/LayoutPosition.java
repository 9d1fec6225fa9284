/*
 * Marks a place in the layout: an element plus an index that stays -1 until setIndex assigns one.
 * The base position has no successor, so chains of positions exist only where subclasses override
 * getNext. advance and getElementAt walk that chain and give null once it runs out. toString gives
 * a short label in the form Position:index(element name).
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.core.engine.runtime.ms.System.StringHelper;

public class LayoutPosition {
    private AdjustValue element;
    /**
     * -1 means no index has been assigned yet; restartLine in FormattingElementList tests for it.
     */
    private int index = -1;

    public LayoutPosition(AdjustValue element) {
        this.element = element;
    }

    public LayoutPosition(AdjustValue element, int index) {
        this(element);

        setIndex(index);
    }

    public final AdjustValue getElement() {
        return element;
    }

    public final AdjustValue getElementAt(int offset) {
        LayoutPosition pos = advance(offset);
        if (pos == null) {
            return null;
        } else {
            return pos.getElement();
        }
    }

    public LayoutPosition getNext() {
        return null;
    }

    /**
     * Follows getNext up to count times. A count of 0 returns this position. A chain that ends
     * early returns null, as with a count of 1 or 2 from a position that has no successor.
     */
    public final LayoutPosition advance(int count) {
        LayoutPosition pos = this;
        for (int i = 0; i < count && pos != null; i++, pos = pos.getNext()) {

        }

        return pos;
    }

    public boolean isSentinel() {
        return false;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getIndex() {
        return index;
    }

    protected final String getElementName() {
        // Without an element, the name is the literal "null".
        if (getElement() != null) {
            String name = getElement().toString();
            int lastPeriod = StringHelper.lastIndexOf(name, '.');

            // strip the package from default Object.toString() output
            if (lastPeriod >= 0 && StringHelper.indexOf(name, '@') > 0) {
                return StringHelper.substring(name, lastPeriod + 1);
            } else {
                return name;
            }
        } else {
            return "null";
        }
    }

    @Override
    public String toString() {
        TextBuilder2 value = new TextBuilder2();
        value.append("Position:").append(getIndex()).append("(");
        value.append(getElementName());
        value.append(")");
        return value.toString();
    }
}
