/*
 * Exposes an ExDataElement to form scripts: the default property reads and writes the element's
 * data, and every other registered name is resolved by PropertyScriptObject against the node's
 * attributes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class ContentScriptObject extends PropertyScriptObject
{
    static final ReflectedType scriptType = TypeConverter.typeOf(ExDataElement.class);

    /**
     * Position in this list is the case label in invoke, so reordering the names changes which
     * branch a call takes.
     */
    private static final ElementTagIndex methodIndex = new ElementTagIndex(
            "get_{default}",
            "set_{default}"
    );

    @Override
    public void registerMethods()
    {
        addParameter("{default}", 3);
        addParameter("contentType", 3);
        addParameter("href", 3);
        addParameter("maxLength", 3);
        addParameter("transferEncoding", 3);
        addParameter("use", 3);
        addParameter("usehref", 3);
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
        // Only the default getter and setter are handled here; any other name, including one not
        // in the list, falls to the base class.
        ExDataElement dataElement = (ExDataElement) thisObject.unwrap();

        switch (methodIndex.indexOf(name))
        {
            case 0:
                return wrap(dataElement.getData());
            case 1:
                // The first argument is stored in its string form whatever its script type.
                dataElement.setData(parameters[0].toString());
                return undefined();
        }

        return super.invoke(name, thisObject, parameters);
    }
}
