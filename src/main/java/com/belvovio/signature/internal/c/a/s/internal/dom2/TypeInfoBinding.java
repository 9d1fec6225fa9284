/*
 * Registers no members of its own: it only names CDataNode as the delegate type and TextNode2 as
 * the extension type, and it defines no invokeDefault.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.dom2.CDataNode;
import com.belvovio.signature.internal.dom2.TextNode2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;

public class TypeInfoBinding extends ExtensionObject {
    private static final Token wrappedType = TypeHelper.getType(CDataNode.class);

    @Override
    public void registerMembers() {
    }

    @Override
    public Token getDelegateType() {
        return wrappedType;
    }

    @Override
    protected Token getExtensionType() {
        return TypeHelper.getType(TextNode2.class);
    }
}
