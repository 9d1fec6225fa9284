/*
 * Publishes a NamedNodeMap to scripts as a length property plus item and six named lookup, insert
 * and remove methods. Each callback delegates to a private method that casts the raw script
 * arguments, calls the map, and runs the result through one shared path. That path converts the
 * result to DOMObject, returns null when the conversion gives null, and otherwise binds it with
 * ObjectBinding under this binding's context and returns its runtime binding. Instances made by
 * this binding also have their value set to a handle from the context's ServiceHandle service.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NamedNodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class NamedNodeMapBinding extends ElementBinding2<NamedNodeMap> {
    public NamedNodeMapBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "NamedNodeMap";
    }

    @Override
    protected void defineMembers(MemberRegistry registry) {

        // length has a getter only; the count is read from the map on every access and boxed as
        // Integer before conversion.
        registry.addAccessor("length", 1, new ValueGetter<NamedNodeMap, ScriptValue>() {
            @Override
            public ScriptValue get(NamedNodeMap value) {
                return getLength(value);
            }
        }, null);

        registry.addMethod("item", new MethodInvoker<NamedNodeMap, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(NamedNodeMap value, ScriptValue[] parameters) {
                return NamedNodeMapBinding.this.item(value, parameters);
            }
        });

        registry.addMethod("getNamedItem", new MethodInvoker<NamedNodeMap, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(NamedNodeMap value, ScriptValue[] parameters) {
                return NamedNodeMapBinding.this.getNamedItem(value, parameters);
            }
        });

        registry.addMethod("getNamedItemNS", new MethodInvoker<NamedNodeMap, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(NamedNodeMap value, ScriptValue[] parameters) {
                return NamedNodeMapBinding.this.getNamedItemNS(value, parameters);
            }
        });

        registry.addMethod("setNamedItem", new MethodInvoker<NamedNodeMap, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(NamedNodeMap value, ScriptValue[] parameters) {
                return NamedNodeMapBinding.this.setNamedItem(value, parameters);
            }
        });

        registry.addMethod("setNamedItemNS", new MethodInvoker<NamedNodeMap, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(NamedNodeMap value, ScriptValue[] parameters) {
                return NamedNodeMapBinding.this.setNamedItemNS(value, parameters);
            }
        });

        registry.addMethod("removeNamedItem", new MethodInvoker<NamedNodeMap, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(NamedNodeMap value, ScriptValue[] parameters) {
                return NamedNodeMapBinding.this.removeNamedItem(value, parameters);
            }
        });

        registry.addMethod("removeNamedItemNS", new MethodInvoker<NamedNodeMap, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(NamedNodeMap value, ScriptValue[] parameters) {
                return NamedNodeMapBinding.this.removeNamedItemNS(value, parameters);
            }
        });
    }

    private ScriptValue getLength(NamedNodeMap target) {
        return wrap(TypeConverter.toScriptValue(Integer.valueOf(target.getLength())));
    }

    private ScriptValue getNamedItem(NamedNodeMap target, ScriptValue[] parameters) {
        // The name is a raw String cast, so a missing or non-string argument throws instead of
        // being converted. When the conversion yields null, the script receives null.
        DOMObject obj = TypeConverter.convert(target.getNamedItem((String) parameters[0].getValue()), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getNamedItemNS(NamedNodeMap target, ScriptValue[] parameters) {
        // Both the first and the second argument must be Strings, and they are passed to
        // getNamedItemNS in that order.
        DOMObject obj = TypeConverter.convert(target.getNamedItemNS((String) parameters[0].getValue(), (String) parameters[1].getValue()), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue setNamedItem(NamedNodeMap target, ScriptValue[] parameters) {
        // The argument must already hold an Attr. Whatever setNamedItem returns is converted and
        // bound like any lookup result, and a null result reaches the script as null.
        DOMObject obj = TypeConverter.convert(target.setNamedItem((Attr) parameters[0].getValue()), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue setNamedItemNS(NamedNodeMap target, ScriptValue[] parameters) {
        // Only the first argument is read here, even though the matching lookup and remove methods
        // read two.
        DOMObject obj = TypeConverter.convert(target.setNamedItemNS((Attr) parameters[0].getValue()), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue removeNamedItem(NamedNodeMap target, ScriptValue[] parameters) {
        // The removal result takes the same bind path, so the script gets a wrapper for the node
        // returned by the map or null.
        DOMObject obj = TypeConverter.convert(target.removeNamedItem((String) parameters[0].getValue()), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue removeNamedItemNS(NamedNodeMap target, ScriptValue[] parameters) {
        DOMObject obj = TypeConverter.convert(target.removeNamedItemNS((String) parameters[0].getValue(), (String) parameters[1].getValue()), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue item(NamedNodeMap target, ScriptValue[] parameters) {
        // Unlike the string arguments, the index is converted rather than cast. ValueConverter
        // turns the raw value into the int type described by TypeConverter, and convertTo then
        // unboxes it, so a script number 2 reaches get_Item as int 2.
        DOMObject obj = TypeConverter.convert(target.get_Item(TypeConverter.convertTo(ValueConverter.convert(parameters[0].getValue(), TypeConverter.describe(int.class)), int.class).intValue()), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }

    @Override
    protected void initializeInstance(ScriptValue instance) {
        // super runs first and the handle is set last, so the handle is the value the instance
        // holds when this method returns.
        super.initializeInstance(instance);
        instance.setValue(getContext().getService(ServiceHandle.class).getHandle());
    }
}
