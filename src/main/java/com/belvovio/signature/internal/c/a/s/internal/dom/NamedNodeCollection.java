/*
 * Gives script lookup of nodes in an HtmlFormControlsBase by name or by numeric index. run
 * registers namedItem as a delegate name and item as a property. invokeDefault unwraps the
 * collection, requires exactly one argument and wraps the found node with XmlNode type info. It
 * throws ScriptException for a wrong argument count or an unknown name.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFormControlsBase;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class NamedNodeCollection extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(HtmlFormControlsBase.class);
    /**
     * namedItem is case 0 and get_item is case 1 in invokeDefault.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"namedItem", "get_item"});

    @Override
    public void run() {
        setDelegateName("namedItem");
        // item has only a get_ entry and is registered with 1.
        setParameter("item", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        // Throws ClassCastException unless the wrapped object is an HtmlFormControlsBase.
        HtmlFormControlsBase htmlFormControlsBase = (HtmlFormControlsBase) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                if (valueArr.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                // The name is the first argument's string form; for get_item below, the index
                // comes from toInt32.
                return wrapObject(htmlFormControlsBase.getNamedItem(valueArr[0].toString()), TypeHelper.getTypeInfo(XmlNode.class));
            case 1:
                if (valueArr.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                return wrapObject(htmlFormControlsBase.getItem(valueArr[0].toInt32()), TypeHelper.getTypeInfo(XmlNode.class));
            default:
                throw new ScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(NodeCollection2.class);
    }
}
