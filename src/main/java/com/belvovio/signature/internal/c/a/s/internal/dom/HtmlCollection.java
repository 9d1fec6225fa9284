/*
 * Gives script indexed and by-name access to the entries of an HtmlSelectElementBase, plus its
 * length. run registers Item and namedItem as delegate names and length as a property.
 * invokeDefault unwraps the collection, checks the argument count, converts the argument and wraps
 * the returned node with XmlNode type info.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlSelectElementBase;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlCollection extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(HtmlSelectElementBase.class);
    /**
     * Case labels in invokeDefault follow this order: get_length is 0, Item is 1 and namedItem is
     * 2.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_length", "Item", "namedItem"});

    @Override
    public void run() {
        setDelegateName("namedItem");
        setDelegateName("Item");
        // length has only a get_length entry and is registered with 1.
        setParameter("length", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        HtmlSelectElementBase htmlSelectElementBase = (HtmlSelectElementBase) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(htmlSelectElementBase.getLength());
            case 1:
                // Item and namedItem both demand exactly one argument; zero or two arguments give
                // ScriptException before the collection is touched.
                if (valueArr.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                // Item converts its argument with toInt32 and namedItem uses its string form;
                // either result is wrapped with XmlNode type info.
                return wrapObject(htmlSelectElementBase.getItem(valueArr[0].toInt32()), TypeHelper.getTypeInfo(XmlNode.class));
            case 2:
                if (valueArr.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                return wrapObject(htmlSelectElementBase.getNamedItem(valueArr[0].toString()), TypeHelper.getTypeInfo(XmlNode.class));
            default:
                throw new ScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(NodeCollection2.class);
    }
}
