/*
 * Adapts an HTML button element to the form-element interface: name, id and value pass straight
 * through to the wrapped element, while the type is translated between the strings submit, reset
 * and button and the integer codes 1, 2 and 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.forms;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLButtonElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ButtonElement extends FormElement<HTMLButtonElement> {

    /**
     * Passes FormElementType.Button (5) to the base constructor along with the wrapped element.
     */
    public ButtonElement(HTMLButtonElement _buttonElement) {
        super(_buttonElement, FormElementType.Button);
    }

    @Override
    public String getName() {
        return getHtmlElement().getName();
    }
    @Override
    public void setName(String _value) {
        getHtmlElement().setName(_value);
    }

    @Override
    public String getId() {
        return getHtmlElement().getId_Rename_Namesake();
    }

    @Override
    public void setId(String _value) {
        getHtmlElement().setId_Rename_Namesake(_value);
    }

    @Override
    public String getValue() {
        return getHtmlElement().getValue();
    }

    @Override
    public void setValue(String _value) {
        getHtmlElement().setValue(_value);
    }

    /**
     * Reads the element's type string and maps it to a code; for example "reset" gives 2, and any
     * string other than the three known ones gives 0.
     */
    public int getType() {
        return buttonElementTypeToEnum(getHtmlElement().getType());
    }
    /**
     * setType(1) writes "submit", which getType maps back to 1; codes other than 1, 2 or 3 write
     * an empty string.
     */
    public void setType(int _value) {
        getHtmlElement().setType(buttonElementTypeToString(_value));
    }

    private String buttonElementTypeToString(int _value) {
        switch (_value) {
            case 1:
                return "submit";
            case 2:
                return "reset";
            case 3:
                return "button";
            default:
                return StringHelper.EMPTY;
        }
    }

    private int buttonElementTypeToEnum(String _value) {
        // index of the value in gStringSwitchMap, or an unmatched index
        switch (gStringSwitchMap.indexOf(_value)) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The order of these strings fixes the indexes 0, 1 and 2 that buttonElementTypeToEnum
     * switches on, so reordering them would change the codes getType returns.
     */
    private static final ElementTagIndex gStringSwitchMap = new ElementTagIndex(
            "submit",
            "reset",
            "button"
    );
}
