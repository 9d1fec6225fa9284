/*
 * Exposes an IStyleSheetList to script as "StyleSheetList" with a length accessor and an item
 * method, and links each scope it prepares to a shared prototype. item converts its single
 * argument to an int, fetches that entry, and wraps it through ObjectBinding or returns null.
 * defineServices runs the inherited setup first and then sets the scope's prototype to the one
 * held by the context's ServiceHandle service.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IStyleSheetList;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class StyleSheetListBinding extends ElementBinding2<IStyleSheetList> {
    public StyleSheetListBinding(final HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "StyleSheetList";
    }

    @Override
    protected void defineMembers(final MemberRegistry members) {
        members.addAccessor("length", 1, new ValueGetter<IStyleSheetList, ScriptValue>() {
            @Override
            public ScriptValue get(IStyleSheetList value) {
                return getLength(value);
            }
        }, null);
        members.addMethod("item", new MethodInvoker<IStyleSheetList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IStyleSheetList value, ScriptValue[] args) {
                return invokeItem(value, args);
            }
        });
    }

    private ScriptValue getLength(final IStyleSheetList list) {
        return toScriptValue(TypeConverter.box(list.getLength()));
    }

    private ScriptValue invokeItem(final IStyleSheetList list, final ScriptValue[] args) {
        // The index argument goes through ValueConverter.changeType to int before unboxing, so a
        // script value convertible to a number reaches get_Item as a Java int; no range check is
        // made here, so out-of-range handling is whatever get_Item does.
        DOMObject item = TypeConverter.tryCast(list.get_Item(TypeConverter.unbox(ValueConverter
                .changeType(args[0].toObject(), TypeConverter.typeOf(int.class)), int.class)),
                DOMObject.class);
        return item != null ? ObjectBinding.forObject(item, getContext()).getRuntimeBinding() : null;
    }

    @Override
    protected void defineServices(final ScriptValue scope) {
        // The super call comes first so that, if the inherited setup assigns a prototype, the
        // assignment below replaces it.
        super.defineServices(scope);
        scope.setPrototype(getContext().<ServiceHandle>getService(ServiceHandle.class).getPrototype());
    }
}
