/*
 * Binds the AnchorElement native type to script access through BaseTypeAccessor. run registers
 * eight property names. getDelegateType and getExtensionType report AnchorElement and HtmlElement.
 * invokeDefault takes each accessor call by its "get_"/"set_" name, casts the script value's
 * native object to AnchorElement and forwards the call to the matching getter or setter. Reads
 * come back wrapped by onValueCreated, and writes convert the first argument and return the
 * undefined value.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.binding.BaseTypeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.element.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.html.AnchorElement;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class HtmlAreaElementAccessor extends BaseTypeAccessor {
    /**
     * Computed once when the class loads and returned by getDelegateType on every call.
     */
    private static final TypeInfo2 elementType = TypeHelper.typeOf(AnchorElement.class);
    /**
     * Positions in this table are the case numbers in invokeDefault, with each getter at an even
     * index and its setter just after it, so inserting or reordering a name shifts every later
     * case.
     */
    private static final KeywordTable propertyNames = new KeywordTable("get_accessKey", "set_accessKey", "get_alt", "set_alt", "get_coords", "set_coords", "get_href", "set_href", "get_noHref", "set_noHref", "get_shape", "set_shape", "get_tabIndex", "set_tabIndex", "get_target", "set_target");

    @Override
    public void run() {
        // Every name registered here has both a get_ and a set_ entry in propertyNames, and each
        // one is given 3.
        this.setParameter("accessKey", 3);
        this.setParameter("alt", 3);
        this.setParameter("coords", 3);
        this.setParameter("href", 3);
        this.setParameter("noHref", 3);
        this.setParameter("shape", 3);
        this.setParameter("tabIndex", 3);
        this.setParameter("target", 3);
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
        // Throws ClassCastException when the native object is not an AnchorElement.
        AnchorElement element = (AnchorElement) self.getNativeObject();

        // For example, "set_href" sits at index 7, so that call stores args[0].toString() through
        // setHref.
        switch (propertyNames.indexOf(method)) {
            case 0:
                return onValueCreated(element.getAccesskey());
            case 1:
                // Setters read args[0] without checking the length, so an empty args array throws
                // ArrayIndexOutOfBoundsException rather than a ScriptException.
                element.setAccesskey(args[0].toString());
                return undefinedValue();
            case 2:
                return onValueCreated(element.getAlt());
            case 3:
                element.setAlt(args[0].toString());
                return undefinedValue();
            case 4:
                return onValueCreated(element.getCoords());
            case 5:
                element.setCoords(args[0].toString());
                return undefinedValue();
            case 6:
                return onValueCreated(element.getHref());
            case 7:
                element.setHref(args[0].toString());
                return undefinedValue();
            case 8:
                return onValueCreated(element.isNohref());
            case 9:
                // noHref is a flag and converts through toBoolean, while tabIndex below converts
                // through toInt32.
                element.setNohref(args[0].toBoolean());
                return undefinedValue();
            case 10:
                return onValueCreated(element.getShape());
            case 11:
                element.setShape(args[0].toString());
                return undefinedValue();
            case 12:
                return onValueCreated(element.getTabindex());
            case 13:
                element.setTabindex(args[0].toInt32());
                return undefinedValue();
            case 14:
                return onValueCreated(element.getTarget());
            case 15:
                element.setTarget(args[0].toString());
                return undefinedValue();
            // Reached for any name whose index has no case label.
            default:
                throw new ScriptException("unknown function");
        }
    }
}
