/*
 * Attaches one ObjectBinding to a DOM object, stored on the object itself. The binding pairs the
 * object with the browsing context and a BindingFactory built from the object's runtime type and a
 * key from the ObjectTypeService resolver. getOrCreate creates a binding only when the object has
 * none. getRuntimeBinding later asks the context's ServiceHandle service for a script prototype
 * keyed by the object and the factory key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings2;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.html.services.ObjectTypeService;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class ObjectBinding {
    /**
     * This holds the context whose services are queried. binding2 caches the script prototype and
     * binding3 holds the factory.
     */
    private HtmlBrowsingContext binding;
    private ScriptValue binding2;

    private BindingFactory binding3;

    private DOMObject object;

    public ObjectBinding(DOMObject obj, HtmlBrowsingContext context) {

        // The ObjectTypeService lookup and key resolution happen here, once per binding.
        this(obj, context, new BindingFactory(ObjectHelper.getType(obj), context.getService(ObjectTypeService.class).getResolver().resolve(obj)));
    }

    public ObjectBinding(DOMObject obj, HtmlBrowsingContext context, BindingFactory factory) {
        this.binding = context;
        this.setObject(obj);
        this.setFactory(factory);
    }

    /**
     * This replaces any existing binding without checking; getOrCreate is the path that preserves
     * one.
     */
    public static void bind(DOMObject obj, HtmlBrowsingContext context) {
        obj.setRuntimesBinding(new ObjectBinding(obj, context));
    }

    public static ObjectBinding get(DOMObject obj) {

        return obj.getRuntimesBinding();
    }

    /**
     * A null object returns null without touching the context. An object that already has a
     * binding keeps it.
     */
    public static ObjectBinding getOrCreate(DOMObject obj, HtmlBrowsingContext context) {
        if (obj == null)
            return null;

        if (obj.getRuntimesBinding() == null)
            bind(obj, context);

        return get(obj);
    }

    public BindingFactory getFactory() {
        return binding3;
    }

    private void setFactory(BindingFactory value) {
        binding3 = value;
    }

    public DOMObject getObject() {
        return object;
    }

    private void setObject(DOMObject value) {
        this.object = value;
    }

    public ScriptValue getRuntimeBinding() {

        // Created lazily and cached once the service returns a value.
        if (binding2 == null) {

            ScriptValue prototype = binding.getService(ServiceHandle.class).getPrototype(getObject(), getFactory().getKey());

            // A null prototype is not cached, so the service is asked again on the next call.
            if (prototype == null)
                return null;

            binding2 = prototype;
        }

        return binding2;
    }
}
