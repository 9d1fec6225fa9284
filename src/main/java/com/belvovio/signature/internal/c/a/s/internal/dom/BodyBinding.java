/*
 * Exposes the color and background attributes of an HtmlBodyElement to script as six read-write
 * string properties. run registers each property name. A later call by method name reaches
 * invokeDefault, which looks the name up in methodNames and dispatches by its position to the
 * matching getter or setter on the wrapped element. Getters return the element's string wrapped as
 * a script value. Setters pass the first argument's toString form and return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.HtmlBodyElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class BodyBinding extends ExtensionObject {
    /**
     * Resolved once at class load and handed back by getDelegateType, so every call returns the
     * same type object.
     */
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlBodyElement.class);
    /**
     * Names come in get_/set_ pairs, so even positions are reads and odd positions are writes.
     * Inserting a name anywhere but the end shifts every later case number.
     */
    private static final KeywordTable methodNames = new KeywordTable("get_aLink", "set_aLink", "get_background", "set_background", "get_bgColor", "set_bgColor", "get_link", "set_link",
            "get_text", "set_text", "get_vLink", "set_vLink");

    @Override
    public void run() {
        // Each of the six names here is passed 3, and each has both a get_ and a set_ entry in
        // methodNames.
        this.setParameter("aLink", 3);
        this.setParameter("background", 3);
        this.setParameter("bgColor", 3);
        this.setParameter("link", 3);
        this.setParameter("text", 3);
        this.setParameter("vLink", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return BodyBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        // The cast runs before the name lookup, so a receiver of another type fails with
        // ClassCastException even for an unknown name.
        final HtmlBodyElement htmlBodyElement = (HtmlBodyElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (BodyBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapString(htmlBodyElement.getAlink());
            }
            case 1: {
                // Only args[0] is read, so extra arguments are ignored and an empty array throws
                // ArrayIndexOutOfBoundsException.
                htmlBodyElement.setAlink(args[0].toString());
                break;
            }
            case 2: {
                return this.wrapString(htmlBodyElement.getBackground());
            }
            case 3: {
                htmlBodyElement.setBackground(args[0].toString());
                break;
            }
            case 4: {
                return this.wrapString(htmlBodyElement.getBgcolor());
            }
            case 5: {
                // For "set_bgColor", indexOf gives 5, so this case hands the first argument's
                // string form to setBgcolor.
                htmlBodyElement.setBgcolor(args[0].toString());
                break;
            }
            case 6: {
                return this.wrapString(htmlBodyElement.getLink());
            }
            case 7: {
                htmlBodyElement.setLink(args[0].toString());
                break;
            }
            case 8: {
                return this.wrapString(htmlBodyElement.getText());
            }
            case 9: {
                htmlBodyElement.setText(args[0].toString());
                break;
            }
            case 10: {
                return this.wrapString(htmlBodyElement.getVlink());
            }
            case 11: {
                htmlBodyElement.setVlink(args[0].toString());
                break;
            }
            default: {
                throw new ScriptException("unknown function");
            }
        }
        // Reached only when a setter case breaks, because getter cases return directly.
        return this.getUndefined();
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getType(HtmlElement.class);
    }
}
