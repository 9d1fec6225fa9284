/*
 * Binds HtmlStyleElement to script, with HtmlElement as its extension type. run registers three
 * read/write properties. invokeDefault maps each "get_"/"set_" name to its index in propertyNames,
 * casts the native object and calls the matching getter or setter. Read values are wrapped with
 * onValueCreated, and writes return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.binding.BaseTypeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.element.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.html.HtmlStyleElement;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class HtmlStyleElementAccessor extends BaseTypeAccessor {
    private static final TypeInfo2 elementType = TypeHelper.typeOf(HtmlStyleElement.class);
    /**
     * Getters sit at even indexes and their setters at the next odd index; for example,
     * "set_media" is at index 3 and stores args[0].toString().
     */
    private static final KeywordTable propertyNames = new KeywordTable("get_disabled", "set_disabled", "get_media", "set_media", "get_type", "set_type");

    @Override
    public void run() {
        // All three names have both get_ and set_ entries, and each gets 3.
        this.setParameter("disabled", 3);
        this.setParameter("media", 3);
        this.setParameter("type", 3);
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
        // Throws ClassCastException when the native object is not an HtmlStyleElement.
        HtmlStyleElement element = (HtmlStyleElement) self.getNativeObject();

        switch (propertyNames.indexOf(method)) {
            case 0:
                return onValueCreated(element.getDisabled());
            case 1:
                // disabled converts through toBoolean, while media and type use toString; an empty
                // args array throws ArrayIndexOutOfBoundsException.
                element.setDisabled(args[0].toBoolean());
                return undefinedValue();
            case 2:
                return onValueCreated(element.getMedia());
            case 3:
                element.setMedia(args[0].toString());
                return undefinedValue();
            case 4:
                return onValueCreated(element.getType());
            case 5:
                element.setType(args[0].toString());
                return undefinedValue();
            default:
                // Reached for any name whose index has no case label.
                throw new ScriptException("unknown function");
        }
    }
}
