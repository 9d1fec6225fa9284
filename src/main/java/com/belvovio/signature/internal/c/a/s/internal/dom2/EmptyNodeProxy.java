/*
 * Binds CommentNode as the delegate type and CharacterData as the extension type. run() registers
 * nothing and invokeDefault is not overridden, so the class adds no members of its own. Whatever
 * script code reaches comes from ExtensionObject and the extension type.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.dom2.CharacterData;
import com.belvovio.signature.internal.dom2.CommentNode;
import com.belvovio.signature.internal.util2.TypeHelper;

public class EmptyNodeProxy extends ExtensionObject {
    private static final TypeInfo2 nodeClass = TypeHelper.getTypeInfo(CommentNode.class);

    @Override
    public void run() {
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return nodeClass;
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(CharacterData.class);
    }
}
