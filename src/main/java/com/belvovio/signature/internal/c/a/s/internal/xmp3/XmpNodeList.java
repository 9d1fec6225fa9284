/*
 * Holds XMP schemas in insertion order. Callers can add schemas, get them as an array, look one up
 * by namespace URI, or iterate them directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.compat.lib.core.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.lib.core.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.lib.core.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.core.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper;

import java.util.Iterator;

public final class XmpNodeList implements IGenericEnumerable<XmpSchema> {

    /**
     * addNode does no duplicate check, so two schemas with the same namespace can coexist and
     * findNode returns the one added first.
     */
    private final List<XmpSchema> nodes = new List<XmpSchema>();

    public final void addNode(XmpSchema node) {
        nodes.addItem(node);
    }

    public final XmpSchema[] getNodes() {
        return nodes.toArray(new XmpSchema[0]);
    }

    /**
     * Linear scan comparing namespace URIs through StringHelper.equals with mode 5; returns the
     * first match, or null when none matches or the list is empty.
     */
    public final XmpSchema findNode(String namespaceUri) {
        Iterator iterator = nodes.iterator();
        try {
            while (iterator.hasNext()) {
                XmpSchema node = (XmpSchema) iterator.next();
                if (StringHelper.equals(node.getNamespaceUri(), namespaceUri, (short) 5)) {
                    return node;
                }
            }

            return null;
        } finally {
            // Release the enumerator if it holds resources.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }


    @Override
    public final IGenericEnumerator<XmpSchema> iterator() {
        return nodes.iterator();
    }
}
