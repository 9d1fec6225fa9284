/*
 * Lets a script call handle on a NodeCallback with five arguments, which invokeDefault unpacks,
 * forwards and answers with undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeCallback;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;

public class HandleBinding extends ExtensionObject {
    private static final Token wrappedType = TypeHelper.getType(NodeCallback.class);
    private static final KeywordTable memberNames = new KeywordTable("handle");

    @Override
    public void registerMembers() {
        setDelegateName("handle");
    }

    @Override
    public Token getDelegateType() {
        return wrappedType;
    }

    @Override
    protected Value invokeDefault(String name, Value _this, Value[] args) {
        NodeCallback node = (NodeCallback) _this.getValue();
        switch (memberNames.indexOf(name)) {
            case 0: {
                // Exactly five arguments are needed. The first must have a Byte raw value and the
                // fourth and fifth XmlNode raw values, or the casts throw ClassCastException. The
                // second is converted with toString and the third is passed raw.
                if (args.length != 5) {
                    throw new ScriptException("invalid arguments count.");
                }
                node.handle((Byte) args[0].getRaw(), args[1].toString(), args[2].getRaw(), (XmlNode) args[3].getRaw(), (XmlNode) args[4].getRaw());
                return getUndefined();
            }
        }
        // Only index 0 exists in the table, so every other name lands here.
        throw new ScriptException("unknown function");
    }
}
