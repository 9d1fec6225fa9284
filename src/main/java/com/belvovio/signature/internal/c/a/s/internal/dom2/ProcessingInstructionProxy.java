/*
 * Exposes an AttributeNode2 to script code through a target property and a data property. target
 * reads getName and data reads getValue. set_data requires exactly one argument, stores its string
 * form with setValue, and returns undefined. getExtensionType reports XmlNode's type info, as in
 * AttrProxy and DocumentTypeProxy.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.EvaluatorException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.dom2.AttributeNode2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ProcessingInstructionProxy extends ExtensionObject {
    private static final TypeInfo2 nodeClass = TypeHelper.getTypeInfo(AttributeNode2.class);
    /**
     * Positions 0 to 2 are the switch cases in invokeDefault.
     */
    private static final KeywordTable methodNames = new KeywordTable(
            "get_target",
            "get_data",
            "set_data");

    @Override
    public void run() {
        setParameter("target", 1);
        // data gets 3 and is the only property here with a set_ entry; target gets 1 and is
        // read-only.
        setParameter("data", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return nodeClass;
    }

    @Override
    protected Value invokeDefault(String name, Value instance, Value[] args) {
        AttributeNode2 attr = (AttributeNode2) instance.getValue();
        switch (methodNames.indexOf(name)) {
            case 0:
                return wrapValue(attr.getName());
            case 1:
                return wrapValue(attr.getValue());
            case 2:
                // A call with no argument or more than one fails before the node is changed.
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                attr.setValue(args[0].toString());
                return getUndefined();
        }
        // Any table position without a case ends here with an EvaluatorException.
        throw new EvaluatorException("unknown function");
    }

    @Override
    protected TypeInfo2 getExtensionType() {
        return TypeHelper.getTypeInfo(XmlNode.class);
    }
}
