/*
 * Binds script access to a select element backed by SelectElement. run registers the add, remove,
 * blur and focus delegate names and eleven properties. invokeDefault maps each of the 23 call
 * names to a case, unwraps the element, converts setter arguments with toInt32, toString or
 * toBoolean, and wraps getter results. form and options come back through wrapObject rather than
 * wrapValue, and names outside the table throw ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlSelectElementBase;
import com.belvovio.signature.internal.c.a.s.internal.html.SelectElement;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class HtmlSelectElement extends ExtensionObject {
    private static final TypeInfo2 typeInfo = TypeHelper.getTypeInfo(SelectElement.class);
    /**
     * Case labels 0 to 22 in invokeDefault are the positions in this array, so a new name must be
     * appended, or every later case renumbered.
     */
    private static final KeywordTable methodNames = new KeywordTable(new String[]{"get_type", "get_selectedIndex", "set_selectedIndex", "get_value", "set_value", "get_length", "set_length", "get_form", "get_options", "get_disabled", "set_disabled", "get_multiple", "set_multiple", "get_name", "set_name", "get_size", "set_size", "get_tabIndex", "set_tabIndex", "add", "remove", "blur", "focus"});

    @Override
    public void run() {
        setDelegateName("Add");
        setDelegateName("Remove");
        setDelegateName("Blur");
        setDelegateName("Focus");
        // type, form and options have only get_ entries and are registered with 1; the other eight
        // properties have get_ and set_ pairs and use 3.
        setParameter("type", 1);
        setParameter("selectedIndex", 3);
        setParameter("value", 3);
        setParameter("length", 3);
        setParameter("form", 1);
        setParameter("options", 1);
        setParameter("disabled", 3);
        setParameter("multiple", 3);
        setParameter("name", 3);
        setParameter("size", 3);
        setParameter("tabIndex", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return typeInfo;
    }

    @Override
    protected Value invokeDefault(String str, Value value, Value[] valueArr) {
        // Throws ClassCastException unless the wrapped object is a SelectElement.
        SelectElement selectElement = (SelectElement) value.getValue();
        switch (methodNames.indexOf(str)) {
            case 0:
                return wrapValue(selectElement.getType());
            case 1:
                return wrapValue(selectElement.getSelectedIndex());
            case 2:
                // selectedIndex, length, size and tabIndex are converted with toInt32 before being
                // set, value and name take the string form, and disabled and multiple go through
                // toBoolean.
                selectElement.setSelectedIndex(valueArr[0].toInt32());
                return getUndefined();
            case 3:
                return wrapValue(selectElement.getValue());
            case 4:
                selectElement.setValue(valueArr[0].toString());
                return getUndefined();
            case 5:
                return wrapValue(selectElement.getLength());
            case 6:
                selectElement.setLength(valueArr[0].toInt32());
                return getUndefined();
            case 7:
                // The form is wrapped as an object with ElementNode type info.
                return wrapObject(selectElement.getForm(), TypeHelper.getTypeInfo(ElementNode.class));
            case 8:
                // options is wrapped with HtmlSelectElementBase type info, the same type that
                // HtmlCollection reports from getDelegateType.
                return wrapObject(selectElement.getOptions(), TypeHelper.getTypeInfo(HtmlSelectElementBase.class));
            case 9:
                return wrapValue(selectElement.isDisabled());
            case 10:
                selectElement.setDisabled(valueArr[0].toBoolean());
                return getUndefined();
            case 11:
                return wrapValue(selectElement.isMultiple());
            case 12:
                selectElement.setMultiple(valueArr[0].toBoolean());
                return getUndefined();
            case 13:
                return wrapValue(selectElement.getName());
            case 14:
                selectElement.setName(valueArr[0].toString());
                return getUndefined();
            case 15:
                return wrapValue(selectElement.getSize());
            case 16:
                selectElement.setSize(valueArr[0].toInt32());
                return getUndefined();
            case 17:
                return wrapValue(selectElement.getTabIndex());
            case 18:
                selectElement.setTabIndex(valueArr[0].toInt32());
                return getUndefined();
            case 19:
                // add must be called with exactly two arguments, otherwise it throws
                // ScriptException; the call then returns undefined.
                if (valueArr.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                return getUndefined();
            case 20:
                // remove accepts exactly one argument and throws ScriptException for any other
                // count.
                if (valueArr.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                return getUndefined();
            case 21:
                return getUndefined();
            case 22:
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
