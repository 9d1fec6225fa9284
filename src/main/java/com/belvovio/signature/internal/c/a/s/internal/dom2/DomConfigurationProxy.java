/*
 * Exposes a Settings object to scripts. setParameter, getParameter and canSetParameter are
 * registered as callable members and parameterNames as a property, and invokeDefault checks the
 * argument count before routing each one to setSetting, getSetting, isValidSetting or getNames.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.javascript.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Settings;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.dom2.StringList;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

public class DomConfigurationProxy extends ExtensionObject {
    private static final TypeInfo2 TYPE = TypeHelper.toTypeInfo(Settings.class);

    /**
     * Positions 0 to 3 are the case labels in invokeDefault.
     */
    private static final KeywordTable MEMBER_NAMES = new KeywordTable("setParameter", "getParameter",
            "canSetParameter", "get_parameterNames");

    @Override
    public void registerMembers() {
        setDelegateName("setParameter");
        setDelegateName("getParameter");
        setDelegateName("canSetParameter");

        // This setParameter is the inherited registration call, not the script-visible
        // setParameter member handled in case 0.
        setParameter("parameterNames", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return TYPE;
    }

    @Override
    protected Value invokeDefault(String name, Value target, Value[] args) {
        Settings settings = (Settings) target.getValue();
        switch (MEMBER_NAMES.indexOf(name)) {
            case 0: {
                // Exactly two arguments, name and value, are required; setParameter("x") with only
                // one argument throws instead of storing anything.
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                // The name is converted with toString, but the value is passed through getRaw, so
                // it reaches Settings without being turned into a string.
                settings.setSetting(args[0].toString(), args[1].getRaw());
                // After a set, the script always receives undefined.
                return getUndefined();
            }
            case 1: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }

                return wrapValue(settings.getSetting(args[0].toString()));
            }
            case 2: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }

                // Takes the same two arguments as setParameter but stores nothing here; it returns
                // isValidSetting's answer, wrapped.
                return wrapValue(settings.isValidSetting(args[0].toString(), args[1].getRaw()));
            }
            case 3: {
                // There is no argument check, so any arguments are ignored; the names are wrapped
                // with StringList type info.
                return wrapValue(settings.getNames(), TypeHelper.toTypeInfo(StringList.class));
            }
            default: break;
        }

        throw new ScriptException("unknown function");
    }
}
