/*
 * Script object for an element binding. It registers the attribute names that scripts may read and
 * write, and it implements the default-value and rawValue accessors by reading and writing the
 * bound element's value, passing other names to the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class PropertyAccessor extends PropertyScriptObject
{
    static final ReflectedType ELEMENT_TYPE = TypeConverter.toType(ElementBinding.class);

    /**
     * The order of these names fixes the switch cases in invoke: 0 get_{default}, 1 get_rawValue,
     * 2 set_{default}, 3 set_rawValue.
     */
    private static final ElementTagIndex accessorNames = new ElementTagIndex("get_{default}", "get_rawValue", "set_{default}", "set_rawValue");

    @Override
    public void registerAttributes()
    {
        // Every attribute is registered with the same mode value 3. The "{default}" and "rawValue"
        // attributes reach the same value through invoke.
        addParameter("{default}", 3);
        addParameter("access", 3);
        addParameter("accessKey", 3);
        addParameter("anchorType", 3);
        addParameter("borderColor", 3);
        addParameter("borderWidth", 3);
        addParameter("colSpan", 3);
        addParameter("fillColor", 3);
        addParameter("h", 3);
        addParameter("hAlign", 3);
        addParameter("layout", 3);
        addParameter("mandatory", 3);
        addParameter("mandatoryMessage", 3);
        addParameter("maxH", 3);
        addParameter("maxW", 3);
        addParameter("minH", 3);
        addParameter("minW", 3);
        addParameter("presence", 3);
        addParameter("rawValue", 3);
        addParameter("relevant", 3);
        addParameter("transient", 3);
        addParameter("use", 3);
        addParameter("usehref", 3);
        addParameter("validationMessage", 3);
        addParameter("vAlign", 3);
        addParameter("w", 3);
        addParameter("x", 3);
        addParameter("y", 3);
        addParameter("rawValue", 3);
    }

    @Override
    public ReflectedType getResultType()
    {
        return ELEMENT_TYPE;
    }

    @Override
    protected ReflectedType getOwnerType()
    {
        return XslRootNode.classType;
    }

    @Override
    protected JsValue invoke(String name, JsValue thisArg, JsValue[] args)
    {
        // thisArg must hold an ElementBinding, because the cast fails for any other value.
        ElementBinding source = (ElementBinding)thisArg.getValue();

        switch (accessorNames.indexOf(name))
        {
            case 0: //get_{default}
            case 1: //get_rawValue
                // A null value is returned as the script undefined value instead of a wrapped
                // null.
                return source.getValue() == null ? getUndefined() : wrap(source.getValue());
            case 2: //set_{default}
            case 3: //set_rawValue
                // Setters need at least one argument, whose string form becomes the new value. The
                // setter returns this script object.
                source.setValue(args[0].toString());
                return getSelf();
        }

        // Any name not listed in accessorNames matches no case and goes to the base class.
        return super.invoke(name, thisArg, args);
    }
}
