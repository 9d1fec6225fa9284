/*
 * Exposes a NodeCollection3 to script code as two callable methods, both registered with
 * setDelegateName rather than as properties. Each method takes exactly one argument, converted
 * with toString. getDOMImplementation passes it to findFirst and wraps the result with
 * DocumentFactory2's type info. getDOMImplementationList passes it to findAll and wraps the result
 * with ItemList's type info.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.EvaluatorException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.dom2.DocumentFactory2;
import com.belvovio.signature.internal.dom2.ItemList;
import com.belvovio.signature.internal.dom2.NodeCollection3;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DomImplementationSourceProxy extends ExtensionObject {
    private static final TypeInfo2 nodeClass = TypeHelper.getTypeInfo(NodeCollection3.class);
    /**
     * Positions 0 and 1 are the switch cases in invokeDefault.
     */
    private static final KeywordTable methodNames = new KeywordTable(
            "getDOMImplementation",
            "getDOMImplementationList");

    @Override
    public void run() {
        setDelegateName("getDOMImplementation");
        setDelegateName("getDOMImplementationList");
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return nodeClass;
    }

    @Override
    protected Value invokeDefault(String name, Value instance, Value[] args) {
        NodeCollection3 col = (NodeCollection3) instance.getValue();
        switch (methodNames.indexOf(name)) {
            case 0:
                // A call with zero or several arguments fails here before the collection is
                // searched.
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // The wrapper type is fixed to DocumentFactory2 rather than taken from the object
                // findFirst returns.
                return wrapObject(col.findFirst(args[0].toString()), TypeHelper.getTypeInfo(DocumentFactory2.class));
            case 1:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // The list from findAll is wrapped as ItemList, so a script gets a list object
                // even though only one search string is given.
                return wrapObject(col.findAll(args[0].toString()), TypeHelper.getTypeInfo(ItemList.class));
        }
        throw new EvaluatorException("unknown function");
    }
}
