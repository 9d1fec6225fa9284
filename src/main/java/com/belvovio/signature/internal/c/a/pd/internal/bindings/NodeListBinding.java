/*
 * Exposes a node list to script as a read-only length property and an item method that returns the
 * node at a given index. item coerces its first argument to an int index, looks it up with
 * get_Item, and wraps any node found with this binding's context. Initialization also replaces the
 * script object's value with an instance obtained from the context's ServiceHandle service.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class NodeListBinding extends ElementBinding<NodeList> {
    public NodeListBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "NodeList";
    }

    @Override
    protected void defineProperties(MemberRegistry memberRegistry) {
        // length has only a getter, because the setter argument is null.
        memberRegistry.addAccessor("length", 1, new ValueGetter<NodeList, ScriptValue>() {
            @Override
            public ScriptValue get(NodeList value) {
                return NodeListBinding.this.readLength(value);
            }
        }, null);
        memberRegistry.addMethod("item", new MethodInvoker<NodeList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(NodeList thisObject, ScriptValue[] actualParameters) {
                return NodeListBinding.this.readItem(thisObject, actualParameters);
            }
        });
    }

    private ScriptValue readLength(NodeList value) {
        return this.toScriptValue(TypeConverter.box(Integer.valueOf(value.getLength())));
    }

    private ScriptValue readItem(NodeList thisObject, ScriptValue[] actualParameters) {
        // Only the first argument is read, so item needs at least one; an empty array makes this
        // index access throw ArrayIndexOutOfBoundsException. That argument's raw value is coerced
        // to int, so a script number 2 becomes get_Item(2).
        int index = TypeConverter.unbox(ValueConverter.coerce(actualParameters[0].getRaw(), TypeConverter.typeOf(int.class)), int.class).intValue();
        DOMObject item = TypeConverter.convert(thisObject.get_Item(index), DOMObject.class);
        // A null lookup result is returned as null, and any other node is wrapped with this
        // binding's context.
        return item != null ? ObjectBinding.wrap(item, this.getContext()).getRuntimeBinding() : null;
    }

    @Override
    protected void initialize(ScriptValue target) {
        // The base initialization runs first, so the assignment below comes after anything it does
        // to target.
        super.initialize(target);
        // The value stored on target is the instance taken from the context's ServiceHandle
        // service, not the node list itself.
        target.setValue(this.getContext().getService(ServiceHandle.class).getInstance());
    }
}
