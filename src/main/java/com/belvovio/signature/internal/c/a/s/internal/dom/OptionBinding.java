/*
 * Exposes an OptionElement to script with read-only form, text and index properties, and
 * read-write defaultSelected, disabled, label, selected and value properties. run registers the
 * eight names, and invokeDefault dispatches each called name by its position in methodNames to the
 * element. Booleans pass through wrapBoolean and toBoolean, and index goes through wrapInt. form
 * is wrapped as an object typed ElementNode, and the rest are handled as strings.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.ElementNode;
import com.belvovio.signature.internal.c.a.s.internal.html.OptionElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class OptionBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getType(OptionElement.class);
    /**
     * Read-only names break the get_/set_ pairing, so positions do not alternate. "get_text" and
     * "get_index" sit at 3 and 4, with no setters, between "set_defaultSelected" at 2 and
     * "get_disabled" at 5.
     */
    private static final KeywordTable methodNames = new KeywordTable("get_form", "get_defaultSelected", "set_defaultSelected", "get_text", "get_index", "get_disabled", "set_disabled",
            "get_label", "set_label", "get_selected", "set_selected", "get_value", "set_value");

    @Override
    public void run() {
        // Names passed 1 (form, text, index) have only a get_ entry, and names passed 3 have both.
        this.setParameter("form", 1);
        this.setParameter("defaultSelected", 3);
        this.setParameter("text", 1);
        this.setParameter("index", 1);
        this.setParameter("disabled", 3);
        this.setParameter("label", 3);
        this.setParameter("selected", 3);
        this.setParameter("value", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return OptionBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        final OptionElement optionElement = (OptionElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (OptionBinding.methodNames.indexOf(methodName)) {
            case 0: {
                // get_form returns the element's getSelect result, wrapped with the ElementNode
                // type.
                return this.wrapObject(optionElement.getSelect(), TypeHelper.getType(ElementNode.class));
            }
            case 1: {
                // defaultSelected reads isSelectedAttribute but writes through setSelected. The
                // selected pair below reads isSelected and writes through setSelectedState, so the
                // two properties use different element methods.
                return this.wrapBoolean(optionElement.isSelectedAttribute());
            }
            case 2: {
                optionElement.setSelected(args[0].toBoolean());
                break;
            }
            case 3: {
                return this.wrapString(optionElement.getText());
            }
            case 4: {
                // The index is returned as an integer value through wrapInt, not as a string.
                return this.wrapInt(optionElement.getIndex());
            }
            case 5: {
                return this.wrapBoolean(optionElement.isDisabled());
            }
            case 6: {
                optionElement.setDisabled(args[0].toBoolean());
                break;
            }
            case 7: {
                return this.wrapString(optionElement.getLabel());
            }
            case 8: {
                optionElement.setLabel(args[0].toString());
                break;
            }
            case 9: {
                return this.wrapBoolean(optionElement.isSelected());
            }
            case 10: {
                optionElement.setSelectedState(args[0].toBoolean());
                break;
            }
            case 11: {
                return this.wrapString(optionElement.getValue());
            }
            case 12: {
                optionElement.setValue(args[0].toString());
                break;
            }
            default: {
                throw new ScriptException("unknown function");
            }
        }
        return this.getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(HtmlElement.class);
    }
}
