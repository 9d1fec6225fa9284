/*
 * Exposes an INodeList of rules to script as an indexable list. run registers item as a callable
 * delegate and length as a property. invokeDefault maps each member name to its MEMBER_NAMES index
 * and reads from the list, wrapping each returned item as an INode.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INodeList;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssRuleListBinding extends ExtensionObject {
    private static final TypeInfo2 TYPE = TypeHelper.getType(INodeList.class);
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("item", "get_length");

    @Override
    public void run() {
        setDelegateName("item");
        setParameter("length", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return TYPE;
    }

    @Override
    protected Value invokeDefault(String name, Value thisObject, Value[] args) {
        INodeList arg = (INodeList) thisObject.getValue();
        switch (MEMBER_NAMES.indexOf(name)) {
            case 0:
                if (args.length != 1)
                    throw new ScriptException("invalid arguments count.");
                // Exactly one argument is required. The index is converted with toInt32 and passed
                // straight to getItem, so how an out-of-range index is handled is up to INodeList.
                return wrapResult(arg.getItem(args[0].toInt32()), TypeHelper.getType(INode.class));
            case 1:
                // length is read from getCount on every access, and the binding caches nothing.
                return wrapInt(arg.getCount());
            default:
                throw new ScriptException("unknown function");
        }
    }
}
