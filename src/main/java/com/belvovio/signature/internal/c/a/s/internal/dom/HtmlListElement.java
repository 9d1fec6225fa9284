/*
 * Gives script the compact flag and type of a list element backed by ListElement2. run registers
 * both properties. invokeDefault unwraps the element and sends the four accessor names to
 * isCompact, setCompact, getType and setType, raising ScriptException for anything else.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ListElement2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlListElement extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(ListElement2.class);
    /**
     * The switch in invokeDefault relies on these positions, 0 to 3.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_compact", "set_compact", "get_type", "set_type"});

    @Override
    public void run() {
        setParameter("compact", 3);
        setParameter("type", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        ListElement2 listElement2 = (ListElement2) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                // The script name is get_compact, but the Java accessor is isCompact.
                return wrapValue(listElement2.isCompact());
            case 1:
                // The argument goes through toBoolean before being stored, whereas set_type stores
                // the argument's string form.
                listElement2.setCompact(valueArr[0].toBoolean());
                return getUndefined();
            case 2:
                return wrapValue(listElement2.getType());
            case 3:
                listElement2.setType(valueArr[0].toString());
                return getUndefined();
            default:
                throw new ScriptException("unknown function");
        }
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(HtmlElement.class);
    }
}
