/*
 * Holds a list of SVGLength items that the DOM sees under the SVGLengthList name. Storage and list
 * operations come from SVGListBase; this code adds only constructors and a deep copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMIndexerAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;

@DOMObjectAttribute()
@DOMNameAttribute(name = "SVGLengthList")
@DOMIndexerAttribute(indexerType = "SVGLength")
public class SVGLengthList extends SVGListBase<SVGLength> {
    public SVGLengthList() {
    }

    public SVGLengthList(GenericList2<SVGLength> list) {
        super(list);
    }

    /**
     * Builds a fresh empty list and appends a deepClone of each item in iteration order, so the
     * copy holds its own SVGLength objects rather than the source's.
     */
    @Override
    public Object deepClone() {
        SVGLengthList clone = new SVGLengthList();

        for (SVGLength item : this) {
            clone.appendItem((SVGLength)item.deepClone());
        }

        return clone;
    }
}
