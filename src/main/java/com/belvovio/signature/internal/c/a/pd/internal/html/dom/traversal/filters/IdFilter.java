/*
 * Accepts an element when one of its attributes is an ID attribute whose value equals the given
 * name ignoring case, and skips every other node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class IdFilter extends NodeFilter {

    private String name;

    public IdFilter(String name) {
        this.name = name;

    }

    @Override
    public short acceptNode(Node node) {
        // Only the low 16 bits of the node type are compared, so non-elements are skipped before
        // the Element cast.
        if ((node.getNodeType() & 0xffff) != Node.ELEMENT_NODE) {
            return FILTER_SKIP;
        }

        Iterator it = ((Element) node).getAttributes().iterator();
        try {
            while (it.hasNext()) {
                Attr a = (Attr) it.next();

                if (a.isId() && StringHelper.equalsIgnoreCase(this.name, a.getValue())) {
                    return FILTER_ACCEPT;
                }
            }
        } finally {
            // Disposes the attribute iterator when it is Disposable, also after the early accept.
            if (TypeConverter.isInstanceOf(it, Disposable.class))
                ((Disposable) it).dispose();

        }

        return FILTER_SKIP;
    }
}
