/*
 * Raw Comparator that orders XmlAttribute3 values by their own compareTo, so any other argument
 * type throws ClassCastException.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    @Override
    public final int compare(Object x, Object y) {
        XmlAttribute3 xAttr = (XmlAttribute3) x;
        XmlAttribute3 yAttr = (XmlAttribute3) y;
        return xAttr.compareTo(yAttr);
    }
}
