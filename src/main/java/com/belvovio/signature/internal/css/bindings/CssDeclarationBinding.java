/*
 * Gives script the declaration interface of a Renderer object: cssText, length and parentRule as
 * properties, plus six callable methods, each forwarded to the Renderer method of the same name.
 * run registers which names are methods and which are properties. invokeDefault maps each incoming
 * name to its position in memberNames and checks the argument count before forwarding. Each result
 * is either converted with toValue or wrapped with wrapValue under an explicit type.
 */
package com.belvovio.signature.internal.css.bindings;

import com.belvovio.signature.internal.core.api.dom.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Renderer;
import com.belvovio.signature.internal.core.api.dom.internal.javascript.JavaScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CssDeclarationBinding extends ExtensionObject
{
    private static final TypeInfo2 type = TypeHelper.typeOf(Renderer.class);
    /**
     * Case labels in invokeDefault are positions in this table, and the six entries without a get_
     * or set_ prefix are exactly the names run passes to setDelegateName.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_cssText", "set_cssText", "getPropertyValue", "getPropertyCSSValue", "removeProperty", "getPropertyPriority", "setProperty", "get_length", "item", "get_parentRule");

    @Override
    public void run()
    {
        setDelegateName("getPropertyValue");
        setDelegateName("getPropertyCSSValue");
        setDelegateName("removeProperty");
        setDelegateName("getPropertyPriority");
        setDelegateName("setProperty");
        setDelegateName("item");
        // cssText gets 3, the value this package uses only where the table has both get_ and set_
        // entries; length and parentRule, which have only get_ entries, get 1.
        setParameter("cssText", 3);
        setParameter("length", 1);
        setParameter("parentRule", 1);
    }

    @Override
    public TypeInfo2 getDelegateType()
    {
        return type;
    }

    @Override
    protected Value invokeDefault(String name, Value thisValue, Value[] args)
    {
        Renderer value = (Renderer)thisValue.getValue();
        switch (memberNames.indexOf(name))
        {
            case 0:
                return toValue(value.getCssText());
            case 1:
                // Every case that takes arguments demands an exact count, so extra arguments fail
                // here instead of being ignored, while the no-argument getters skip the check.
                if (args.length != 1) throw new JavaScriptException("invalid arguments count.");
                value.setCssText(args[0].toString());
                return getUndefined();
            case 2:
                if (args.length != 1) throw new JavaScriptException("invalid arguments count.");
                return toValue(value.getPropertyValue(args[0].toString()));
            case 3:
                if (args.length != 1) throw new JavaScriptException("invalid arguments count.");
                // The result is wrapped as CssValue, the type CssPrimitiveValueBinding reports
                // from getExtensionType.
                return wrapValue(value.getPropertyCSSValue(args[0].toString()), TypeHelper.typeOf(CssValue.class));
            case 4:
                if (args.length != 1) throw new JavaScriptException("invalid arguments count.");
                return toValue(value.removeProperty(args[0].toString()));
            case 5:
                if (args.length != 1) throw new JavaScriptException("invalid arguments count.");
                return toValue(value.getPropertyPriority(args[0].toString()));
            case 6:
                // All three strings are required, so a call such as setProperty("color", "red")
                // with only two arguments throws before setProperty runs.
                if (args.length != 3) throw new JavaScriptException("invalid arguments count.");
                value.setProperty(args[0].toString(), args[1].toString(), args[2].toString());
                return getUndefined();
            case 7:
                return toValue(value.getLength());
            case 8:
                if (args.length != 1) throw new JavaScriptException("invalid arguments count.");
                // toInt32 turns the script number into an int, so item(1.9) asks the Renderer for
                // index 1.
                return toValue(value.item(args[0].toInt32()));
            case 9:
                return wrapValue(value.getParentRule(), TypeHelper.typeOf(INode.class));
        }
        // Reached for any name that has no case, because the switch has no default branch; case 9
        // returns before getting here.
        throw new JavaScriptException("unknown function");
    }
}
