/*
 * Exposes a CharacterData object to scripts as a data text property, a read-only length and five
 * editing functions. invokeDefault casts the receiver, picks a case from the name's index in the
 * keyword table, checks the argument count for each function, converts arguments with toInt32 or
 * toString, and forwards the call. String results go back through getGlobal and the length through
 * fromDouble, while edits return undefined.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.dom2.CharacterData;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;

public class CharacterDataBinding extends ExtensionObject {
    private static final Token wrappedType = TypeHelper.getType(CharacterData.class);
    /**
     * Case labels in invokeDefault are positions in this table, so reordering or inserting names
     * means renumbering the switch to match.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_data", "set_data", "get_length", "substringData", "appendData", "insertData", "deleteData", "replaceData");

    @Override
    public void registerMembers() {
        setDelegateName("substringData");
        setDelegateName("appendData");
        setDelegateName("insertData");
        setDelegateName("deleteData");
        setDelegateName("replaceData");
        // data takes 3 and length takes 1, the pairing this code uses throughout: 3 for properties
        // with both get_ and set_ entries in the table, 1 for properties with only a get_ entry.
        setParameter("data", 3);
        setParameter("length", 1);
    }

    @Override
    public Token getDelegateType() {
        return wrappedType;
    }

    @Override
    protected Value invokeDefault(String name, Value _this, Value[] args) {
        CharacterData characterData = (CharacterData) _this.getValue();
        switch (memberNames.indexOf(name)) {
            case 0: {
                return getGlobal(characterData.getData());
            }
            case 1: {
                characterData.setData(args[0].toString());
                break;
            }
            case 2: {
                return fromDouble(characterData.getLength());
            }
            case 3: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                // Both arguments are converted with toInt32 and passed in order, and the returned
                // string is handed to getGlobal.
                return getGlobal(characterData.substringData(args[0].toInt32(), args[1].toInt32()));
            }
            case 4: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                characterData.appendData(args[0].toString());
                break;
            }
            case 5: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                // The int position comes first and the text to insert second.
                characterData.insertData(args[0].toInt32(), args[1].toString());
                break;
            }
            case 6: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                // Both numeric arguments go through toInt32 in the order given.
                characterData.deleteData(args[0].toInt32(), args[1].toInt32());
                break;
            }
            case 7: {
                if (args.length != 3) {
                    throw new ScriptException("invalid arguments count.");
                }
                // Two ints, then a string, passed in that order.
                characterData.replaceData(args[0].toInt32(), args[1].toInt32(), args[2].toString());
                break;
            }
            default: {
                throw new ScriptException("unknown function");
            }
        }
        // Setters and the editing functions break out of the switch and end here with undefined.
        return getUndefined();
    }

    @Override
    protected Token getExtensionType() {
        return TypeHelper.getType(XmlNode.class);
    }
}
