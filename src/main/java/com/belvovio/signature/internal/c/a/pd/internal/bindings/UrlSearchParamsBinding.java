/*
 * Exposes an IUrlSearchParams to script as "UrlSearchParams", registering seven members whose
 * private helpers read string arguments by position and call the matching method on the params
 * object. append, delete, set and sort are registered through addFunction with ValueSetter
 * adapters that produce no Java return value, while get, getAll and has go through addMethod and
 * return a converted ScriptValue. Every helper except sort's casts toObject results straight to
 * String, so a non-string argument throws ClassCastException before the params object is touched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.IUrlSearchParams;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class UrlSearchParamsBinding extends ElementBinding2<IUrlSearchParams> {
    public UrlSearchParamsBinding(final HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "UrlSearchParams";
    }

    @Override
    protected void defineMembers(final MemberRegistry members) {
        members.addFunction("append", new ValueSetter<IUrlSearchParams, ScriptValue[]>() {
            @Override
            public void accept(IUrlSearchParams value, ScriptValue[] args) {
                invokeAppend(value, args);
            }
        });
        members.addFunction("delete", new ValueSetter<IUrlSearchParams, ScriptValue[]>() {
            @Override
            public void accept(IUrlSearchParams value, ScriptValue[] args) {
                invokeDelete(value, args);
            }
        });
        members.addMethod("get", new MethodInvoker<IUrlSearchParams, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IUrlSearchParams value, ScriptValue[] args) {
                return invokeGet(value, args);
            }
        });
        members.addMethod("getAll", new MethodInvoker<IUrlSearchParams, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IUrlSearchParams value, ScriptValue[] args) {
                return invokeGetAll(value, args);
            }
        });
        members.addMethod("has", new MethodInvoker<IUrlSearchParams, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IUrlSearchParams value, ScriptValue[] args) {
                return invokeHas(value, args);
            }
        });
        members.addFunction("set", new ValueSetter<IUrlSearchParams, ScriptValue[]>() {
            @Override
            public void accept(IUrlSearchParams value, ScriptValue[] args) {
                invokeSet(value, args);
            }
        });
        members.addFunction("sort", new ValueSetter<IUrlSearchParams, ScriptValue[]>() {
            @Override
            public void accept(IUrlSearchParams value, ScriptValue[] args) {
                invokeSort(value, args);
            }
        });
    }

    private void invokeAppend(final IUrlSearchParams params, final ScriptValue[] args) {
        // Both the name and the value are required; a call with one argument throws
        // ArrayIndexOutOfBoundsException on args[1].
        params.append((String) args[0].toObject(), (String) args[1].toObject());
    }

    private void invokeDelete(final IUrlSearchParams params, final ScriptValue[] args) {
        params.delete((String) args[0].toObject());
    }

    private ScriptValue invokeGet(final IUrlSearchParams params, final ScriptValue[] args) {
        // The Object cast makes overload resolution choose a toScriptValue variant accepting
        // Object for the single looked-up value.
        return toScriptValue((Object) params.get((String) args[0].toObject()));
    }

    private ScriptValue invokeGetAll(final IUrlSearchParams params, final ScriptValue[] args) {
        // getAll's result is passed without the Object cast, so overload resolution works on its
        // declared type.
        return toScriptValue(params.getAll((String) args[0].toObject()));
    }

    private ScriptValue invokeHas(final IUrlSearchParams params, final ScriptValue[] args) {
        // has returns a primitive boolean, which is boxed with TypeConverter.box before
        // conversion.
        return toScriptValue(TypeConverter.box(params.has((String) args[0].toObject())));
    }

    private void invokeSet(final IUrlSearchParams params, final ScriptValue[] args) {
        // Like append, set reads exactly two positional strings; extra arguments are ignored.
        params.set((String) args[0].toObject(), (String) args[1].toObject());
    }

    private void invokeSort(final IUrlSearchParams params, final ScriptValue[] args) {
        // The args array is not read, so any arguments script passes to sort are ignored.
        params.sort();
    }
}
