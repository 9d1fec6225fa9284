/*
 * Exposes the cite and dateTime attributes of an HtmlModElement to script as read-write string
 * properties. run registers both names, and invokeDefault dispatches the called name by its
 * position in methodNames. Positions 0 and 2 read through getCite and getDateTime. Positions 1 and
 * 3 write the first argument's string form and return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom;

import com.belvovio.signature.internal.c.a.s.internal.html.HtmlModElement;
import com.belvovio.signature.internal.c.a.s.internal.elements.HtmlElement;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;

public class ModBinding extends ExtensionObject {
    private static final TypeInfo2 elementType = TypeHelper.getType(HtmlModElement.class);
    private static final KeywordTable methodNames = new KeywordTable("get_cite", "set_cite", "get_dateTime", "set_dateTime");

    @Override
    public void run() {
        this.setParameter("cite", 3);
        this.setParameter("dateTime", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return ModBinding.elementType;
    }

    @Override
    protected Value invokeDefault(String methodName, Value thisValue, Value[] args) {
        // The cast precedes the lookup, so a receiver of another type throws ClassCastException
        // even for an unknown name.
        final HtmlModElement htmlModElement = (HtmlModElement) thisValue.getValue();
        // Cases follow the order of the names in methodNames.
        switch (ModBinding.methodNames.indexOf(methodName)) {
            case 0: {
                return this.wrapString(htmlModElement.getCite());
            }
            case 1: {
                htmlModElement.setCite(args[0].toString());
                break;
            }
            case 2: {
                return this.wrapString(htmlModElement.getDateTime());
            }
            case 3: {
                // dateTime is passed on as the argument's toString form; this binding does no date
                // parsing or checking.
                htmlModElement.setDateTime(args[0].toString());
                break;
            }
            default: {
                // Indices outside 0 to 3 end here with ScriptException.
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
