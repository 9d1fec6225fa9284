/*
 * Exposes the color, face and size attributes of an HtmlFontElement to script as three read-write
 * string properties. run registers the names, and invokeDefault finds the called name's position
 * in methodNames. Even positions read through the element's getter and wrap the string. Odd
 * positions write the first argument's string form and return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.HtmlFontElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class FontBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlFontElement.class);
    /**
     * Pair order here fixes the case numbers below; for example, "set_size" sits at index 5.
     */
    private static final KeywordTable methodNames = new KeywordTable("get_color", "set_color", "get_face", "set_face", "get_size", "set_size");

    @Override
    public void run() {
        this.setParameter("color", 3);
        this.setParameter("face", 3);
        this.setParameter("size", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return FontBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        // The cast comes before the lookup, so a receiver of another type throws
        // ClassCastException.
        final HtmlFontElement htmlFontElement = (HtmlFontElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (FontBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapString(htmlFontElement.getColor());
            }
            case 1: {
                htmlFontElement.setColor(args[0].toString());
                break;
            }
            case 2: {
                return this.wrapString(htmlFontElement.getFace());
            }
            case 3: {
                htmlFontElement.setFace(args[0].toString());
                break;
            }
            case 4: {
                // size is handled as a string in both directions, so a numeric script value
                // reaches setSize in its toString form.
                return this.wrapString(htmlFontElement.getSize());
            }
            case 5: {
                htmlFontElement.setSize(args[0].toString());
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
