/*
 * Gives scripts an item(index) method and a length property over an ItemList. invokeDefault reads
 * the index with toInt32 and wraps the entry it finds as DomNode, and length wraps getCount.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.w3cdom.DomNode;
import com.belvovio.signature.internal.dom2.ItemList;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class NodeListProxy extends ExtensionObject {
    private static final TypeInfo2 TYPE = TypeHelper.toTypeInfo(ItemList.class);

    /**
     * Position 0 is item and position 1 is the length getter; these are the case labels below.
     */
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("item", "get_length");

    @Override
    public void registerMembers() {
        setDelegateName("item");
        setParameter("length", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return TYPE;
    }

    @Override
    protected Value invokeDefault(String name, Value target, Value[] args) {
        ItemList items = (ItemList) target.getValue();
        switch (MEMBER_NAMES.indexOf(name)) {
            case 0: {
                // Exactly one argument is required, so both item() and item(0, 1) throw.
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The index is converted with toInt32 before getItem is called, and the result is
                // wrapped with DomNode type info.
                return wrapValue(items.getItem(args[0].toInt32()), TypeHelper.toTypeInfo(DomNode.class));
            }
            case 1: {
                // There is no argument check, so length ignores anything passed to it.
                return wrapValue(items.getCount());
            }
            default: break;
        }

        throw new ScriptException("unknown function");
    }
}
