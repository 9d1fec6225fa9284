/*
 * Holds an ordered list of SVGTransform values and offers two ways to copy it. deepClone builds a
 * new list and appends a separate clone of each transform in iteration order. asReadOnly reuses
 * deepClone, then marks the list, every transform in it and each transform's matrix as read-only,
 * so the original list stays writable.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

/**
 * The <code>SVGTransformList</code> corresponds to the attribute
 * ‘transform‘ (including attribute ‘gradientTransform‘ and
 * ‘patternTransform‘.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGTransformList")
@DOMIndexerAttribute(indexerType = "SVGTransform")
public class SVGTransformList extends SVGListBase<SVGTransform> {

    public SVGTransformList() {
    }

    public SVGTransformList(GenericList2<SVGTransform> collection) {
        super(collection);
    }

    @Override
    public Object deepClone() {
        SVGTransformList list = new SVGTransformList();
        for (SVGTransform transform : this) {
            list.appendItem((SVGTransform)transform.deepClone());
        }

        return list;
    }

    /**
     * The base asReadOnly flags only the outer clone, so here the flag is pushed down to each item
     * and its matrix. Flags are set only after cloning finishes, because the SVGTransform setters
     * called while cloning throw on a read-only instance.
     */
    @Override
    public SVGValueType asReadOnly() {
        SVGTransformList list = (SVGTransformList)deepClone();
        list.flags.setAt(Node.NodeFlags.READ_ONLY_FLAG, true);
        for (SVGTransform transform : list) {
            transform.flags.setAt(Node.NodeFlags.READ_ONLY_FLAG, true);
            transform.getMatrix().flags.setAt(Node.NodeFlags.READ_ONLY_FLAG, true);
        }

        return list;
    }
}
