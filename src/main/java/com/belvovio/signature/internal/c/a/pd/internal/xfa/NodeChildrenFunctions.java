/*
 * Exposes a node list's child operations to scripts. invoke unwraps the script base into a
 * NodeList2 and dispatches on the called name's position in functionNames. append, insert and
 * remove change the list and return undefined. item and namedItem return the wrapped node or
 * undefined, and get_length returns the count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.pdf.internal.script.ScriptMethod;

class NodeChildrenFunctions extends ScriptMethod
{
    private static final ReflectedType scriptableType = TypeConverter.getReflectedType(NodeList2.class);
    /**
     * The order of these names fixes the switch cases in invoke, so inserting or reordering a name
     * shifts every later case.
     */
    private static final ElementTagIndex functionNames = new ElementTagIndex(
        "append", "insert", "item", "namedItem", "remove", "get_length");

    @Override
    public void registerMembers()
    {
        removeName("append");
        removeName("insert");
        removeName("item");
        removeName("namedItem");
        removeName("remove");
        addParameter("length", 1);
    }

    @Override
    public ReflectedType getResultType()
    {
        return scriptableType;
    }


    @Override
    protected JsValue invoke(String baseName, JsValue base, JsValue[] args)
    {
        NodeList2 list = (NodeList2)base.unwrap();
        switch (NodeChildrenFunctions.functionNames.indexOf(baseName))
        {
            case 0:
                list.add((XslNodeBase)args[0].toObject());
                break;
            case 1:
                // Both arguments are passed to insertBefore in script order; each must convert to
                // an XslNodeBase or the cast throws.
                list.insertBefore((XslNodeBase)args[0].toObject(), (XslNodeBase)args[1].toObject());
                break;
            case 2:
            {
                // When get returns null for the index, the result is undefined rather than an
                // error.
                XslNodeBase node1 = list.get(args[0].toInt());
                if (node1 == null)
                    return this.getUndefined();
                return wrapResult(node1, ObjectHelper.toJsObject(node1));
            }
            case 3:
            {
                XslNodeBase node1 = list.findByName(args[0].toString());
                if (node1 == null)
                    return this.getUndefined();
                return wrapResult(node1, ObjectHelper.toJsObject(node1));
            }
            case 4:
                list.remove((XslNodeBase)args[0].toObject());
                break;
            case 5:
                return wrapResult(list.count());
            // Any index outside 0 to 5 lands here and raises a ScriptException.
            default:
                throw new ScriptException("unknown function");
        }
        return getUndefined();
    }
}
