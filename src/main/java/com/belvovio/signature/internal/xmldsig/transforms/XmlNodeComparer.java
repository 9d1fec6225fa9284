/*
 * Orders XML nodes for sorting: namespace declarations come before every other node and compare
 * equal among themselves. All other nodes are ordered by local name through StringHelper.compare.
 * Null or non-XmlNode arguments throw ArgumentException.
 */
package com.belvovio.signature.internal.xmldsig.transforms;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlNode;

import java.util.Comparator;

/**
 * XML nodes comparer.
 */
public class XmlNodeComparer implements Comparator {

    @Override
    public final int compare(Object x, Object y) {
        XmlNode left = (XmlNode) ((x instanceof XmlNode) ? x : null);
        XmlNode right = (XmlNode) ((y instanceof XmlNode) ? y : null);

        if ((left == null) || (right == null)) {
            throw new ArgumentException();
        }

        // first compare the namespace flag
        boolean lnamespace = TransformUtils.isNamespaceDeclaration(left);
        boolean rnamespace = TransformUtils.isNamespaceDeclaration(right);

        // Two declarations compare equal whatever their names, so their relative order is left to
        // the sorting algorithm.
        if (lnamespace && rnamespace) {
            return 0;
        }

        if (lnamespace) {
            return -1;
        }

        if (rnamespace) {
            return 1;
        }

        // next compare the local names
        return StringHelper.compare(left.getLocalName(), right.getLocalName());
    }
}
