/*
 * Exposes an ICSSValueList to scripts as CSSValueList, with a read-only length property and an
 * item(index) method. The delegates registered in defineProperties forward to private helpers that
 * convert arguments and wrap results. item wraps the returned entry through ObjectBinding, so
 * scripts receive the script-side object for that entry rather than the native one. initialize
 * also replaces the bound script value's underlying value with an instance taken from the
 * context's ServiceHandle service.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSValueList;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class CSSValueListBinding extends ElementBinding2<ICSSValueList> {

    public CSSValueListBinding(HtmlBrowsingContext context) {
        super(context);
    }

	@Override
    public String getClassName() {
        return "CSSValueList";
    }

	@Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("length", 1, new ValueGetter<ICSSValueList, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSValueList instance) {
                return getLength(instance);
            }
        }, null);

        // Registered with addMethod rather than addAccessor, so item is called with an argument
        // array instead of being read as a property.
        registry.addMethod("item", new MethodInvoker<ICSSValueList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(ICSSValueList instance, ScriptValue[] args) {
                return getItem(instance, args);
            }
        });

    }

    private ScriptValue getLength(ICSSValueList instance) {
        int returnValue = instance.getLength();
        return toScriptValue(TypeConverter.coerce(returnValue));
    }

    /**
     * Expects at least one argument, since args[0] is read with no length check; the index goes
     * through ValueConverter and then TypeConverter.convert to reach an int, so a script call
     * item(2) passes 2 to get_Item.
     */
    private ScriptValue getItem(ICSSValueList instance, ScriptValue[] args) {
        int index;
        Object valueOfindex = args[0].getValue();
        valueOfindex = ValueConverter.convertValue(valueOfindex, TypeConverter.typeOf(int.class));
        index = TypeConverter.convert(valueOfindex, int.class);
        DOMObject returnValue = TypeConverter.cast(instance.get_Item(index), DOMObject.class);
        // When the cast result is null, the script receives null instead of a wrapper object.
        if (returnValue != null) {
            return ObjectBinding.forObject(returnValue, getContext()).getRuntimeBinding();
        }
        return null;
    }

    @Override
    protected void initialize(ScriptValue value) {
        // Base initialization runs first, so the value set on the next line is the one left in
        // place.
        super.initialize(value);
        value.setValue(getContext().getService(ServiceHandle.class).getInstance());
    }
}
