/*
 * Binds CssValue objects for script with a cssText that can be read and written and a cssValueType
 * that can only be read. run registers both properties. invokeDefault dispatches by MEMBER_NAMES
 * index, so a set_cssValueType call reaches the default case and throws. onValueCreated adds
 * value-type constants to each new script object.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.core.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.core.api.shared.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssValueBinding extends ExtensionObject {
    
    private static final TypeInfo2 TYPE = TypeHelper.getType(CssValue.class);
    /**
     * The indexes are 0 get_cssText, 1 set_cssText and 2 get_cssValueType; the cases depend on
     * this order.
     */
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("get_cssText", "set_cssText","get_cssValueType");
    
    @Override
    public void run() {
        setParameter("cssText", 3);
        setParameter("cssValueType", 1);
    }
    
    @Override
    public TypeInfo2 getDelegateType() {
        return CssValueBinding.TYPE;
    }
    
    @Override
    protected Value invokeDefault(String name, Value thisObject, Value[] args) {
        CssValue arg = (CssValue) thisObject.getValue();
        switch (CssValueBinding.MEMBER_NAMES.indexOf(name)) {
        case 0: {
            return wrapString(arg.getCssText());
        }
        case 1: {
            // A write with zero or several arguments throws a ScriptException instead of being
            // ignored.
            if (args.length != 1) {
                throw new ScriptException("invalid arguments count.");
            }
            // The argument is stored in its toString form, so script values that are not strings
            // are set as text.
            arg.setCssText(args[0].toString());
            return getUndefined();
        }
        case 2: {
            return wrapInt(arg.getCssValueType());
        }
        default: {
            throw new ScriptException("unknown function");
        }
        }
    }
    
    @Override
    protected void onValueCreated(Value thisObject) {
        // Constants 0 to 3 are added before the superclass hook runs. cssValueType itself is
        // reported from getCssValueType as an int.
        this.addProperty(thisObject, "CSS_INHERIT", wrapDouble(0.0));
        this.addProperty(thisObject, "CSS_PRIMITIVE_VALUE", wrapDouble(1.0));
        this.addProperty(thisObject, "CSS_VALUE_LIST", wrapDouble(2.0));
        this.addProperty(thisObject, "CSS_CUSTOM", wrapDouble(3.0));
        super.onValueCreated(thisObject);
    }
}
