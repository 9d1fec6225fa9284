/*
 * Wraps SVGListBase for SVGNumber items so the DOM can reach the list under the SVGNumberList
 * name; storage and list operations come from the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

@DOMObjectAttribute()
@DOMNameAttribute(name = "SVGNumberList")
@DOMIndexerAttribute(indexerType = "SVGNumber")
public class SVGNumberList extends SVGListBase<SVGNumber> {
    public SVGNumberList() {
    }

    public SVGNumberList(GenericList2<SVGNumber> list) {
        super(list);
    }

    /**
     * Each SVGNumber is cloned before it is appended to a fresh list, so changing a number in the
     * copy leaves the source list's numbers alone.
     */
    @Override
    public Object deepClone() {
        SVGNumberList clone = new SVGNumberList();

        for (SVGNumber item : this) {
            clone.appendItem((SVGNumber)item.deepClone());
        }

        return clone;
    }
}
