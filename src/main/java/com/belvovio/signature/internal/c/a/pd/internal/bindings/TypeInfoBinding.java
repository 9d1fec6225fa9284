/*
 * Exposes TypeInfo to scripts through four derivation constants, two string accessors and one
 * method, isDerivedFrom. Unlike the set functions in other bindings, isDerivedFrom is registered
 * through MethodInvoker, so it returns a value. The accessors pass the Java strings to
 * toScriptValue. isDerivedFrom unwraps its three positional arguments, converts only the last one
 * to long and boxes the result for the script.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.TypeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class TypeInfoBinding extends TypeBinding<TypeInfo> {

    public TypeInfoBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "TypeInfo";
    }

    @Override
    protected void defineMembers(final MemberRegistry registry) {
        // The values 1, 2, 4 and 8 are distinct bits, each passed as a Long with code 12 to
        // withTypeCode. A script can OR them: DERIVATION_RESTRICTION | DERIVATION_UNION gives 5,
        // and isDerivedFrom passes that number on as a long.
        registry.addConstant("DERIVATION_RESTRICTION", createConstant(TypeConverter.withTypeCode(Long.valueOf(1L), 12)));
        registry.addConstant("DERIVATION_EXTENSION", createConstant(TypeConverter.withTypeCode(Long.valueOf(2L), 12)));
        registry.addConstant("DERIVATION_UNION", createConstant(TypeConverter.withTypeCode(Long.valueOf(4L), 12)));
        registry.addConstant("DERIVATION_LIST", createConstant(TypeConverter.withTypeCode(Long.valueOf(8L), 12)));

        registry.addAccessor("typeName", 1, new ValueGetter<TypeInfo, ScriptValue>() {
            @Override
            public ScriptValue get(TypeInfo obj) {
                return getTypeNameValue(obj);
            }
        }, null);
        registry.addAccessor("typeNamespace", 1, new ValueGetter<TypeInfo, ScriptValue>() {
            @Override
            public ScriptValue get(TypeInfo obj) {
                return getTypeNamespaceValue(obj);
            }
        }, null);

        registry.addMethod("isDerivedFrom", new MethodInvoker<TypeInfo, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(TypeInfo obj, ScriptValue[] arguments) {
                return isDerivedFrom(obj, arguments);
            }
        });
    }

    /**
     * The cast to Object selects the Object overload of toScriptValue for the String result;
     * getTypeNamespaceValue does the same.
     */
    private ScriptValue getTypeNameValue(TypeInfo obj) {
        return toScriptValue((Object) obj.getTypeName());
    }

    private ScriptValue getTypeNamespaceValue(TypeInfo obj) {
        return toScriptValue((Object) obj.getTypeNamespace());
    }

    /**
     * The first two arguments are cast straight to String with no conversion, so a number there
     * throws ClassCastException, while null passes through. Only the third is converted with
     * changeType and unboxed to long. Fewer than three arguments throws
     * ArrayIndexOutOfBoundsException.
     */
    private ScriptValue isDerivedFrom(TypeInfo obj, ScriptValue[] args) {
        return toScriptValue(TypeConverter.box(obj.isDerivedFrom((String) (args[0].unwrap()), (String) (args[1].unwrap()),
            TypeConverter.unbox(ValueConverter.changeType(args[2].unwrap(), TypeConverter.typeOf(long.class)), long.class).longValue())));
    }
}
