/*
 * Exposes a node iterator to script as five read-only properties, two stepping methods and a
 * detach function. Every delegate registered in defineProperties forwards to one private helper.
 * Node-valued results all follow the same path: TypeConverter.convert to DOMObject, null passed
 * through, and otherwise ObjectBinding.wrap with this binding's context. Scalar results go through
 * toScriptValue instead. The binding holds no iteration state of its own, so position lives
 * entirely in the wrapped iterator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.INodeIterator;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class NodeIteratorBinding extends ElementBinding<INodeIterator> {
    public NodeIteratorBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "NodeIterator";
    }

    @Override
    protected void defineProperties(MemberRegistry memberRegistry) {
        // This accessor and the four after it pass null as the setter, so only a getter is
        // registered for each of them.
        memberRegistry.addAccessor("referenceNode", 1, new ValueGetter<INodeIterator, ScriptValue>() {
                    @Override
                    public ScriptValue get(INodeIterator value) {
                        return NodeIteratorBinding.this.readReferenceNode(value);
                    }
                }, null);
        memberRegistry.addAccessor("pointerBeforeReferenceNode", 1, new ValueGetter<INodeIterator, ScriptValue>() {
                    @Override
                    public ScriptValue get(INodeIterator value) {
                        return NodeIteratorBinding.this.readPointerBeforeReferenceNode(value);
                    }
                }, null);
        memberRegistry.addAccessor("root", 1, new ValueGetter<INodeIterator, ScriptValue>() {
                    @Override
                    public ScriptValue get(INodeIterator value) {
                        return NodeIteratorBinding.this.readRoot(value);
                    }
                }, null);
        memberRegistry.addAccessor("whatToShow", 1, new ValueGetter<INodeIterator, ScriptValue>() {
                    @Override
                    public ScriptValue get(INodeIterator value) {
                        return NodeIteratorBinding.this.readWhatToShow(value);
                    }
                }, null);
        memberRegistry.addAccessor("filter", 1, new ValueGetter<INodeIterator, ScriptValue>() {
                    @Override
                    public ScriptValue get(INodeIterator value) {
                        return NodeIteratorBinding.this.readFilter(value);
                    }
                }, null);
        // The stepping methods use addMethod with a MethodInvoker, so the ScriptValue the helper
        // produces is returned to the caller.
        memberRegistry.addMethod("nextNode", new MethodInvoker<INodeIterator, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(INodeIterator thisObject, ScriptValue[] actualParameters) {
                return NodeIteratorBinding.this.callNextNode(thisObject, actualParameters);
            }
        });
        memberRegistry.addMethod("previousNode", new MethodInvoker<INodeIterator, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(INodeIterator thisObject, ScriptValue[] actualParameters) {
                return NodeIteratorBinding.this.callPreviousNode(thisObject, actualParameters);
            }
        });
        // detach goes through addFunction with a ValueSetter, which has a void set method, so this
        // binding returns no value from the call.
        memberRegistry.addFunction("detach", new ValueSetter<INodeIterator, ScriptValue[]>() {
            @Override
            public void set(INodeIterator value, ScriptValue[] actualValue) {
                NodeIteratorBinding.this.callDetach(value, actualValue);
            }
        });
    }

    private ScriptValue readReferenceNode(INodeIterator value) {
        // The reference node is converted to DOMObject. A null result is returned as is, and
        // anything else is wrapped with this binding's context and exposed through that wrapper's
        // runtime binding.
        DOMObject referenceNode = TypeConverter.convert(value.getReferenceNode(), DOMObject.class);
        return referenceNode != null ? ObjectBinding.wrap(referenceNode, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue readPointerBeforeReferenceNode(INodeIterator value) {
        return this.toScriptValue(TypeConverter.box(Boolean.valueOf(value.getPointerBeforeReferenceNode())));
    }

    private ScriptValue readRoot(INodeIterator value) {
        DOMObject root = TypeConverter.convert(value.getRoot(), DOMObject.class);
        // The same null-or-wrap rule applies to the root, so a missing root reaches script as null
        // rather than as a wrapper.
        return root != null ? ObjectBinding.wrap(root, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue readWhatToShow(INodeIterator value) {
        // Long.valueOf takes a long, so the mask is widened to long and boxed as a Long before
        // conversion.
        return this.toScriptValue(TypeConverter.box(Long.valueOf(value.getWhatToShow())));
    }

    private ScriptValue readFilter(INodeIterator value) {
        DOMObject filter = TypeConverter.convert(value.getFilter(), DOMObject.class);
        // The filter is wrapped like any other DOM object when present, and null when the iterator
        // reports none.
        return filter != null ? ObjectBinding.wrap(filter, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * The arguments array is accepted but never read. Each call asks the iterator itself to step,
     * so successive calls see whatever position the iterator has kept.
     */
    private ScriptValue callNextNode(INodeIterator thisObject, ScriptValue[] actualParameters) {
        DOMObject result = TypeConverter.convert(thisObject.nextNode(), DOMObject.class);
        return result != null ? ObjectBinding.wrap(result, this.getContext()).getRuntimeBinding() : null;
    }

    /**
     * Mirrors callNextNode in the opposite direction, with the same null-or-wrap handling of the
     * returned node.
     */
    private ScriptValue callPreviousNode(INodeIterator thisObject, ScriptValue[] actualParameters) {
        DOMObject result = TypeConverter.convert(thisObject.previousNode(), DOMObject.class);
        return result != null ? ObjectBinding.wrap(result, this.getContext()).getRuntimeBinding() : null;
    }

    private void callDetach(INodeIterator thisObject, ScriptValue[] actualParameters) {
        // Arguments are ignored and the call goes straight to the iterator's own detach.
        thisObject.detach();
    }
}
