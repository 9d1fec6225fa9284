/*
 * Gives scripts read-only access to two identifier strings of the wrapped node, publicId and
 * systemId. invokeDefault casts the receiver to EntityNode, looks the name up in the table and
 * returns the chosen string through getGlobal.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.dom2.EntityNode;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;

public class DocumentTypeBinding extends ExtensionObject {
    private static final Token wrappedType = TypeHelper.getType(EntityNode.class);
    /**
     * Indexes 0 and 1 here are the case labels below. Any other index falls out of the switch to
     * the ScriptException, so no setter exists.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_publicId", "get_systemId");

    @Override
    public void registerMembers() {
        setParameter("publicId", 1);
        setParameter("systemId", 1);
    }

    @Override
    public Token getDelegateType() {
        return wrappedType;
    }

    @Override
    protected Value invokeDefault(String name, Value _this, Value[] args) {
        EntityNode entity = (EntityNode) _this.getValue();
        switch (memberNames.indexOf(name)) {
            case 0: {
                return getGlobal(entity.getPublicId());
            }
            case 1: {
                return getGlobal(entity.getSystemId());
            }
        }
        throw new ScriptException("unknown function");
    }

    @Override
    protected Token getExtensionType() {
        return TypeHelper.getType(XmlNode.class);
    }
}
