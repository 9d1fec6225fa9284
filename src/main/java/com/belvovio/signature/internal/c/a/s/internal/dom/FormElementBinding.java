/*
 * Binds FormElement2 to the script engine: run registers seven property names, and invokeDefault
 * maps each accessor name to its position in accessorNames and forwards the call to the element.
 * The owning form is wrapped as an ElementNode, disabled travels as a boolean, tabIndex as a
 * number and the remaining properties as strings. Setters return the undefined value.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.FormElement2;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FormElementBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getTypeInfo(FormElement2.class);
    /**
     * get_form and get_type have no set_ partner, so the positions do not follow a strict even and
     * odd pairing: get_accessKey is 1, get_type is 9 and set_value is 11, and the case labels must
     * match these exactly.
     */
    private static final KeywordTable accessorNames = new KeywordTable(new String[] {
            "get_form",
            "get_accessKey", "set_accessKey",
            "get_disabled", "set_disabled",
            "get_name", "set_name",
            "get_tabIndex", "set_tabIndex",
            "get_type",
            "get_value", "set_value"});

    @Override
    public void run() {
        // form and type are getter-only in accessorNames and are registered with 1; the five
        // properties with setters use 3.
        setParameter("form", 1);
        setParameter("accessKey", 3);
        setParameter("disabled", 3);
        setParameter("name", 3);
        setParameter("tabIndex", 3);
        setParameter("type", 1);
        setParameter("value", 3);
    }
    @Override
    public TypeInfo2 getDelegateType() { return elementType; }

    @Override
    protected Value invokeDefault(String name, Value self, Value[] args) {
        FormElement2 element = (FormElement2)self.getValue();
        switch (this.accessorNames.indexOf(name)) {
            case 0:
                // The form goes through wrapObject with ElementNode type info, unlike the string
                // getters, which use fromObject.
                return wrapObject(element.getForm(), TypeHelper.getTypeInfo(ElementNode.class));
            case 1:
                return fromObject(element.getAccessKey());
            case 2:
                element.setAccessKey(args[0].toString());
                break;
            case 3:
                return fromBoolean(element.isDisabled());
            case 4:
                // toBoolean converts whatever value the script passed, so disabled accepts any
                // argument type.
                element.setDisabled(args[0].toBoolean());
                break;
            case 5:
                return fromObject(element.getName());
            case 6:
                element.setName(args[0].toString());
                break;
            case 7:
                return fromDouble(element.getTabIndex());
            case 8:
                element.setTabIndex(args[0].toInt32());
                break;
            case 9:
                return fromObject(element.getType());
            case 10:
                return fromObject(element.getValue());
            case 11:
                element.setValue(args[0].toString());
                break;
            default:
                throw new ScriptException("unknown function");
        }
        return getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() { return TypeHelper.getTypeInfo(HtmlElement.class); }
}
