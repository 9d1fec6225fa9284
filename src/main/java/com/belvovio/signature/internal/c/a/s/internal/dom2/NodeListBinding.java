/*
 * Lets scripts index a NodeCollection2 with item and read its length. invokeDefault casts the
 * receiver, calls getItem or getCount, and wraps any returned node with its runtime class through
 * wrapObject.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;

public class NodeListBinding extends ExtensionObject {
    private static final Token wrappedType = TypeHelper.getType(NodeCollection2.class);
    private static final KeywordTable memberNames = new KeywordTable("item", "get_length");

    @Override
    public void registerMembers() {
        setDelegateName("item");
        setParameter("length", 1);
    }

    @Override
    public Token getDelegateType() {
        return wrappedType;
    }

    @Override
    protected Value invokeDefault(String name, Value _this, Value[] args) {
        NodeCollection2 nodes = (NodeCollection2) _this.getValue();
        switch (memberNames.indexOf(name)) {
            case 0: {
                // item takes exactly one argument, converted with toInt32. When getItem returns
                // null, the script receives undefined instead of a wrapped null.
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                Node2 node = nodes.getItem(args[0].toInt32());
                if (node == null) {
                    return getUndefined();
                }
                return wrapObject(node, ObjectUtils.getType(node));
            }
            case 1: {
                // The count is returned as a script number through fromDouble.
                return fromDouble(nodes.getCount());
            }
        }
        // Names outside the two-entry table end here with a ScriptException.
        throw new ScriptException("unknown function");
    }
}
