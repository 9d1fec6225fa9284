/*
 * Binds HtmlInputElement to script through BaseTypeAccessor, with HtmlElement as the extension
 * type. run registers four delegate names and eighteen property names. invokeDefault resolves the
 * call name to its index in propertyNames, casts the native object to HtmlInputElement and
 * dispatches on that index. Getters wrap their values with onValueCreated, form goes through
 * convertValue as ElementNode, and setters convert args[0] according to the property's kind and
 * return undefined. blur, focus, select and click return undefined without touching the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.binding.BaseTypeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.element.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlInputElement;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class HtmlInputElementAccessor extends BaseTypeAccessor {
    private static final TypeInfo2 elementType = TypeHelper.typeOf(HtmlInputElement.class);
    /**
     * The case labels in invokeDefault are these positions: 0 to 34 are get/set pairs and 35 to 38
     * are the four methods, so the list order cannot change without renumbering the switch.
     */
    private static final KeywordTable propertyNames = new KeywordTable("get_defaultValue", "set_defaultValue", "get_defaultChecked", "set_defaultChecked", "get_form", "get_accept", "set_accept", "get_accessKey", "set_accessKey", "get_align", "set_align", "get_alt", "set_alt", "get_checked", "set_checked", "get_disabled", "set_disabled", "get_maxLength", "set_maxLength", "get_name", "set_name", "get_readOnly", "set_readOnly", "get_size", "set_size", "get_src", "set_src", "get_tabIndex", "set_tabIndex", "get_type", "set_type", "get_useMap", "set_useMap", "get_value", "set_value", "blur", "focus", "select", "click");

    @Override
    public void run() {
        this.setDelegateName("Blur");
        this.setDelegateName("Focus");
        this.setDelegateName("Select");
        this.setDelegateName("Click");
        // Only form, which has no set_ entry, gets 1; every other name has both entries and gets
        // 3.
        this.setParameter("defaultValue", 3);
        this.setParameter("defaultChecked", 3);
        this.setParameter("form", 1);
        this.setParameter("accept", 3);
        this.setParameter("accessKey", 3);
        this.setParameter("align", 3);
        this.setParameter("alt", 3);
        this.setParameter("checked", 3);
        this.setParameter("disabled", 3);
        this.setParameter("maxLength", 3);
        this.setParameter("name", 3);
        this.setParameter("readOnly", 3);
        this.setParameter("size", 3);
        this.setParameter("src", 3);
        this.setParameter("tabIndex", 3);
        this.setParameter("type", 3);
        this.setParameter("useMap", 3);
        this.setParameter("value", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return elementType;
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.typeOf(HtmlElement.class);
    }

    @Override
    protected Value invokeDefault(String method, Value self, Value[] args) {
        // Throws ClassCastException when the native object is not an HtmlInputElement.
        HtmlInputElement input = (HtmlInputElement) self.getNativeObject();

        switch (propertyNames.indexOf(method)) {
            case 0:
                // defaultValue and defaultChecked use getValue/setValue and isChecked/setChecked,
                // while value and checked below use getValueText/setValueText and
                // isChecked2/setChecked2, so the two pairs read and write through separate members
                // of HtmlInputElement.
                return onValueCreated(input.getValue());
            case 1:
                // No setter checks the argument count, so an empty args array throws
                // ArrayIndexOutOfBoundsException.
                input.setValue(args[0].toString());
                return undefinedValue();
            case 2:
                return onValueCreated(input.isChecked());
            case 3:
                input.setChecked(args[0].toBoolean());
                return undefinedValue();
            case 4:
                // The form is converted with the ElementNode type info rather than wrapped by
                // onValueCreated.
                return convertValue(input.getForm(), TypeHelper.typeOf(ElementNode.class));
            case 5:
                return onValueCreated(input.getAccept());
            case 6:
                input.setAccept(args[0].toString());
                return undefinedValue();
            case 7:
                return onValueCreated(input.getAccessKey());
            case 8:
                input.setAccessKey(args[0].toString());
                return undefinedValue();
            case 9:
                return onValueCreated(input.getAlign());
            case 10:
                input.setAlign(args[0].toString());
                return undefinedValue();
            case 11:
                return onValueCreated(input.getAlt());
            case 12:
                input.setAlt(args[0].toString());
                return undefinedValue();
            case 13:
                return onValueCreated(input.isChecked2());
            case 14:
                input.setChecked2(args[0].toBoolean());
                return undefinedValue();
            case 15:
                return onValueCreated(input.isDisabled());
            case 16:
                input.setDisabled(args[0].toBoolean());
                return undefinedValue();
            case 17:
                return onValueCreated(input.getMaxLength());
            case 18:
                // maxLength, size and tabIndex convert through toInt32; defaultChecked, checked,
                // disabled and readOnly convert through toBoolean; every other setter uses
                // toString.
                input.setMaxLength(args[0].toInt32());
                return undefinedValue();
            case 19:
                return onValueCreated(input.getName());
            case 20:
                input.setName(args[0].toString());
                return undefinedValue();
            case 21:
                return onValueCreated(input.isReadOnly());
            case 22:
                input.setReadOnly(args[0].toBoolean());
                return undefinedValue();
            case 23:
                return onValueCreated(input.getSize());
            case 24:
                input.setSize(args[0].toInt32());
                return undefinedValue();
            case 25:
                return onValueCreated(input.getSrc());
            case 26:
                input.setSrc(args[0].toString());
                return undefinedValue();
            case 27:
                return onValueCreated(input.getTabIndex());
            case 28:
                input.setTabIndex(args[0].toInt32());
                return undefinedValue();
            case 29:
                return onValueCreated(input.getType());
            case 30:
                input.setType(args[0].toString());
                return undefinedValue();
            case 31:
                return onValueCreated(input.getUseMap());
            case 32:
                input.setUseMap(args[0].toString());
                return undefinedValue();
            case 33:
                return onValueCreated(input.getValueText());
            case 34:
                input.setValueText(args[0].toString());
                return undefinedValue();
            // blur, focus, select and click are accepted and return undefined without calling
            // anything on input.
            case 35:
            case 36:
            case 37:
            case 38:
                return undefinedValue();
            default:
                // Reached for any name whose index has no case label.
                throw new ScriptException("unknown function");
        }
    }
}
