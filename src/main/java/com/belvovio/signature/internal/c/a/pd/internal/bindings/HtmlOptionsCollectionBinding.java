/*
 * Exposes an options collection to scripts as HTMLOptionsCollection, with a length accessor and
 * the methods item and namedItem. Unlike the element bindings, it names no parent type here. It
 * also overrides initialize to put a prototype from the context's ServiceHandle service on each
 * value it sets up. Lookups call the collection, cast the entry found to DOMObject, and return the
 * runtime binding of a DomObjectWrapper for this context, or null when the cast yields null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.IHTMLOptionsCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.DomObjectWrapper;

public class HtmlOptionsCollectionBinding extends TypeBinding<IHTMLOptionsCollection> {
    public HtmlOptionsCollectionBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "HTMLOptionsCollection";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // length gets a getter and a null setter, so the count can be read but no assignment is
        // wired up.
        registry.addAccessor("length", 1, new ValueGetter<IHTMLOptionsCollection, ScriptValue>() {
            @Override
            public ScriptValue get(IHTMLOptionsCollection input) {
                return HtmlOptionsCollectionBinding.this.getLength(input);
            }
        }, null);

        // Methods receive the raw argument array from the script call, and both item and namedItem
        // read only its first element.
        registry.addMethod("item", new MethodInvoker<IHTMLOptionsCollection, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IHTMLOptionsCollection input, ScriptValue[] arguments) {
                return HtmlOptionsCollectionBinding.this.item(input, arguments);
            }
        });
        registry.addMethod("namedItem", new MethodInvoker<IHTMLOptionsCollection, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IHTMLOptionsCollection input, ScriptValue[] arguments) {
                return HtmlOptionsCollectionBinding.this.namedItem(input, arguments);
            }
        });
    }

    private ScriptValue getLength(IHTMLOptionsCollection input) {
        return toScriptValue(TypeConverter.box(Integer.valueOf(input.getLength())));
    }

    /**
     * The first argument is cast straight to String after toObject, with no ValueConverter step.
     * An empty argument array therefore throws ArrayIndexOutOfBoundsException, and a non-null,
     * non-string argument throws ClassCastException.
     */
    private ScriptValue namedItem(IHTMLOptionsCollection input, ScriptValue[] arguments) {
        DOMObject result = TypeConverter.safeCast(input.namedItem((String) arguments[0].toObject()),
                DOMObject.class);
        return result != null ? DomObjectWrapper.getOrCreate(result, getContext()).getRuntimeBinding()
                : null;
    }

    /**
     * Unlike namedItem, the index is first converted to int with ValueConverter and unboxed before
     * get_Item is called, so a script index of 2 reaches the collection as the primitive 2. A null
     * cast result gives null.
     */
    private ScriptValue item(IHTMLOptionsCollection input, ScriptValue[] arguments) {
        DOMObject result = TypeConverter.safeCast(input.get_Item(TypeConverter.unbox(ValueConverter.changeType(arguments[0].toObject(), TypeConverter.typeOf(int.class)), int.class).intValue()), DOMObject.class);
        return result != null ? DomObjectWrapper.getOrCreate(result, getContext()).getRuntimeBinding()
                : null;
    }

    /**
     * Runs the base initialization first and sets the prototype afterwards, so the service
     * prototype is assigned after whatever the base step does to the value.
     */
    @Override
    protected void initialize(ScriptValue value) {
        super.initialize(value);
        // Attaches the prototype supplied by the scripting service.
        value.setPrototype(getContext().getService(ServiceHandle.class).getPrototype());
    }
}
