/*
 * Binding for HtmlElement objects that adds no members of its own; it only declares HtmlElement as
 * its delegate type and HtmlElement2 as its extension type.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.html.HtmlElement2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class NodeProxy2 extends ExtensionObject {
    private static final TypeInfo2 TYPE = TypeHelper.toTypeInfo(HtmlElement.class);

    /**
     * Registers nothing, and unlike the other proxies in this package it does not override
     * invokeDefault.
     */
    @Override
    public void registerMembers() {
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return TYPE;
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.toTypeInfo(HtmlElement2.class);
    }
}
