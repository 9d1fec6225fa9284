/*
 * Supplies only the delegate and extension type pair for HtmlDefaultElement. run registers no
 * properties or delegate names, and there is no invokeDefault override here, so script access to
 * this type rests on BaseTypeAccessor.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.binding.BaseTypeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.element.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlDefaultElement;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class HtmlDefaultElementAccessor extends BaseTypeAccessor {
    private static final TypeInfo2 elementType = TypeHelper.typeOf(HtmlDefaultElement.class);

    @Override
    public void run() {
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return elementType;
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        // Computed on every call, unlike the cached elementType.
        return TypeHelper.typeOf(HtmlElement.class);
    }
}
