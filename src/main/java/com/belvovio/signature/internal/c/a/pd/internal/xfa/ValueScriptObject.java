/*
 * Exposes a node's text content to scripts: the default property and value both read and write the
 * element's text, while aspect, contentType, href and the other registered names resolve to
 * attributes through PropertyScriptObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class ValueScriptObject extends PropertyScriptObject
{
    static final ReflectedType scriptType = TypeConverter.typeOf(ImageElement.class);

    /**
     * Getters occupy indexes 0–1 and setters 2–3, so each pair of names shares a case.
     */
    private static final ElementTagIndex methodIndex = new ElementTagIndex(
            "get_{default}",
            "get_value",
            "set_{default}",
            "set_value"
    );

    @Override
    public void registerMethods()
    {
        addParameter("{default}", 3);
        addParameter("aspect", 3);
        addParameter("contentType", 3);
        addParameter("href", 3);
        addParameter("transferEncoding", 3);
        addParameter("use", 3);
        addParameter("usehref", 3);
        addParameter("value", 3);
    }

    @Override
    public ReflectedType getResultType()
    {
        return scriptType;
    }

    @Override
    protected ReflectedType getOwnerType()
    {
        return XslRootNode.classType;
    }

    @Override
    protected JsValue invoke(String name, JsValue thisObject, JsValue[] parameters)
    {
        DrawElement element = (DrawElement) thisObject.unwrap();

        switch (methodIndex.indexOf(name))
        {
            case 0:
            case 1:
                // Both names reach the same readText call, so they read identically.
                return wrap(element.readText());
            case 2:
            case 3:
                // Writes go to setText as the argument's string form and return undefined without
                // consulting attributes.
                element.setText(parameters[0].toString());
                return undefined();
        }

        return super.invoke(name, thisObject, parameters);
    }
}
