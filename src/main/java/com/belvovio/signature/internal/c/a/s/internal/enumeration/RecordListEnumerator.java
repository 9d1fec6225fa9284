/*
 * Fixes the backward list enumerator to ElementNode items and adds nothing beyond the inherited
 * cursor behaviour.
 */
package com.belvovio.signature.internal.c.a.s.internal.enumeration;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.dom2.ElementNode;

public class RecordListEnumerator extends GenericListEnumerator<ElementNode>
{
    public RecordListEnumerator(final IGenericList<ElementNode> list) {
        super(list);
    }
}
