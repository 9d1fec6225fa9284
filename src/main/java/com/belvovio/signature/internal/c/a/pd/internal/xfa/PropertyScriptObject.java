/*
 * Base for script objects whose properties map onto a node's attributes: a get_ or set_ call is
 * turned into an attribute lookup on the XslNodeBase. Subclasses handle their special names first
 * and call this invoke for the rest.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class PropertyScriptObject extends BindingResolver
{
    // get_/set_ calls are resolved against the node's attributes by the name after the prefix
    @Override
    protected JsValue invoke(String name, JsValue thisObject, JsValue[] parameters)
    {
        XslNodeBase node = (XslNodeBase) thisObject.unwrap();

        if (StringHelper.startsWith(name, "get_"))
        {
            Bindable[] attribute = new Bindable[]{null};

            // For get_use the key is "use"; a found attribute returns its getName() wrapped, which
            // ends the call.
            boolean b = node.getAttributes().tryGetValue(StringHelper.substringFrom(name, 4), attribute);
            if (b)
            {
                return wrap(attribute[0].getName());
            }
        }
        else if (StringHelper.startsWith(name, "set_"))
        {
            Bindable[] attribute = new Bindable[]{null};

            boolean b = node.getAttributes().tryGetValue(StringHelper.substringFrom(name, 4), attribute);

            if (b)
            {
                // A set_ call applies the string through isApplicable and still continues to the
                // base invoke, as does any name with no matching attribute.
                attribute[0].isApplicable(parameters[0].toString());
            }
        }

        return super.invoke(name, thisObject, parameters);
    }
}
