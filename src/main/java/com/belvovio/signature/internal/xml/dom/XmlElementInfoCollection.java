/*
 * Typed access casts through getElementInfo. writeTo and getFirstIndex both read the entries in
 * insertion order.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * Collection of XmlElementInfo annotations declared on one member.
 */
public class XmlElementInfoCollection extends AbstractList {
    public XmlElementInfo getElementInfo(int index) {
        return (XmlElementInfo) super.get_Item(index);
    }

    public int addElementInfo(XmlElementInfo value) {
        return super.addItem(value);
    }

    void writeTo(CharBuffer writer) {
        // An empty collection writes nothing, not even the "XEAS " prefix or the closing bar.
        if (size() == 0) {
            return;
        }
        writer.append("XEAS ");
        for (int ii = 0; ii < size(); ii++) {
            applyDimArcSymbol.write(getElementInfo(ii), writer);
        }
        writer.appendChar('|');
    }

    int getFirstIndex() {
        // Returns the first non-negative index in insertion order. For indexes -1, 3, 1 it returns
        // 3; it returns -1 when no index is set or the list is empty.
        for (XmlElementInfo xea : (Iterable<XmlElementInfo>) this) {
            if (xea.getIndex() >= 0) {
                return xea.getIndex();
            }
        }
        return -1;
    }

    @Override
    public Object get_Item(int index) {
        return getElementInfo(index);
    }
}
