/*
 * Exposes a DOM tree walker to scripts as an object whose type name is "TreeWalker".
 * defineProperties registers four accessors and seven methods on the registry, each as an
 * anonymous callback that forwards the walker to a private helper here. Every helper except
 * getWhatToShow and setCurrentNode asks the walker for an object, converts it to DOMObject with
 * TypeConverter, and wraps it through ObjectBinding using this binding's context. Where conversion
 * yields null, the script receives null instead of a wrapper. Only currentNode is given a setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Interoperability between a DOM tree walker and its script representation.
 */
public class TreeWalkerBridge extends ElementBinding2<ITreeWalker> {
    /**
     * The context is handed to the superclass and read back through getContext() whenever a
     * returned node or filter is wrapped for script use.
     */
    public TreeWalkerBridge(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "TreeWalker";
    }

    @Override
    protected void defineProperties(final MemberRegistry registry) {
        // currentNode is the only accessor given both a getter and a setter, and the only one
        // passed 3 where the read-only accessors below pass 1.
        registry.addAccessor("currentNode", 3,
                new ValueGetter<ITreeWalker, ScriptValue>() {
                    @Override
                    public ScriptValue get(ITreeWalker node) {
                        return getCurrentNode(node);
                    }
                },
                new ValueSetter<ITreeWalker, ScriptValue>() {
                    @Override
                    public void set(ITreeWalker node, ScriptValue value) {
                        setCurrentNode(node, value);
                    }
                });
        // null stands where currentNode supplies a ValueSetter, so no setter callback is
        // registered for root, whatToShow or filter.
        registry.addAccessor("root", 1,
                new ValueGetter<ITreeWalker, ScriptValue>() {
                    @Override
                    public ScriptValue get(ITreeWalker node) {
                        return getRoot(node);
                    }
                }, null);
        registry.addAccessor("whatToShow", 1,
                new ValueGetter<ITreeWalker, ScriptValue>() {
                    @Override
                    public ScriptValue get(ITreeWalker node) {
                        return getWhatToShow(node);
                    }
                }, null);
        registry.addAccessor("filter", 1,
                new ValueGetter<ITreeWalker, ScriptValue>() {
                    @Override
                    public ScriptValue get(ITreeWalker node) {
                        return getFilter(node);
                    }
                }, null);

        // Each method callback passes the walker and the raw script argument array to its helper;
        // none of the helpers read the arguments, so extra arguments from script have no effect.
        registry.addMethod("parentNode",
                new MethodInvoker<ITreeWalker, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ITreeWalker node, ScriptValue[] args) {
                        return parentNode(node, args);
                    }
                });
        registry.addMethod("firstChild",
                new MethodInvoker<ITreeWalker, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ITreeWalker node, ScriptValue[] args) {
                        return firstChild(node, args);
                    }
                });
        registry.addMethod("lastChild",
                new MethodInvoker<ITreeWalker, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ITreeWalker node, ScriptValue[] args) {
                        return lastChild(node, args);
                    }
                });
        registry.addMethod("previousSibling",
                new MethodInvoker<ITreeWalker, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ITreeWalker node, ScriptValue[] args) {
                        return previousSibling(node, args);
                    }
                });
        registry.addMethod("nextSibling",
                new MethodInvoker<ITreeWalker, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ITreeWalker node, ScriptValue[] args) {
                        return nextSibling(node, args);
                    }
                });
        registry.addMethod("previousNode",
                new MethodInvoker<ITreeWalker, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ITreeWalker node, ScriptValue[] args) {
                        return previousNode(node, args);
                    }
                });
        registry.addMethod("nextNode",
                new MethodInvoker<ITreeWalker, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(ITreeWalker node, ScriptValue[] args) {
                        return nextNode(node, args);
                    }
                });
    }

    /**
     * The walker's current node goes through TypeConverter and ObjectBinding, so script sees the
     * same kind of wrapper that the navigation methods return.
     */
    private ScriptValue getCurrentNode(ITreeWalker walker) {
        DOMObject obj = TypeConverter.convert(walker.getCurrentNode(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The script value's payload is cast straight to Node. A payload of another type throws
     * ClassCastException, and a null nodeVal throws NullPointerException, both before the walker
     * is touched.
     */
    private void setCurrentNode(ITreeWalker walker, ScriptValue nodeVal) {
        walker.setCurrentNode((Node) nodeVal.getValue());
    }

    /**
     * Uses the same convert-then-wrap path as getCurrentNode, so a root that converts to null is
     * seen as null from script.
     */
    private ScriptValue getRoot(ITreeWalker walker) {
        DOMObject obj = TypeConverter.convert(walker.getRoot(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * whatToShow is a numeric mask, not a DOM object, so it skips DOMObject wrapping. It is boxed
     * as a Long, passed through TypeConverter.fromLong, and then through toScriptValue.
     */
    private ScriptValue getWhatToShow(ITreeWalker walker) {
        return toScriptValue(TypeConverter.fromLong(Long.valueOf(walker.getWhatToShow())));
    }

    /**
     * The filter is treated like a node: it is converted to DOMObject and wrapped. A filter that
     * converts to null reaches script as null.
     */
    private ScriptValue getFilter(ITreeWalker walker) {
        DOMObject obj = TypeConverter.convert(walker.getFilter(),
                DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Returns whatever node the walker reports as parent, wrapped for script, or null when
     * conversion gives null.
     */
    private ScriptValue parentNode(ITreeWalker node, ScriptValue[] args) {
        DOMObject obj = TypeConverter.convert(node.parentNode(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same wrapping as parentNode, applied to the walker's firstChild result.
     */
    private ScriptValue firstChild(ITreeWalker node, ScriptValue[] args) {
        DOMObject obj = TypeConverter.convert(node.firstChild(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same wrapping as parentNode, applied to the walker's lastChild result.
     */
    private ScriptValue lastChild(ITreeWalker node, ScriptValue[] args) {
        DOMObject obj = TypeConverter.convert(node.lastChild(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same wrapping as parentNode, applied to the walker's previousSibling result.
     */
    private ScriptValue previousSibling(ITreeWalker node, ScriptValue[] args) {
        DOMObject obj = TypeConverter.convert(node.previousSibling(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same wrapping as parentNode, applied to the walker's nextSibling result.
     */
    private ScriptValue nextSibling(ITreeWalker node, ScriptValue[] args) {
        DOMObject obj = TypeConverter.convert(node.nextSibling(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same wrapping as parentNode, applied to the walker's previousNode result.
     */
    private ScriptValue previousNode(ITreeWalker node, ScriptValue[] args) {
        DOMObject obj = TypeConverter.convert(node.previousNode(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same wrapping as parentNode, applied to the walker's nextNode result. A null result lets a
     * script loop that calls nextNode repeatedly stop when the walker runs out of nodes.
     */
    private ScriptValue nextNode(ITreeWalker node, ScriptValue[] args) {
        DOMObject obj = TypeConverter.convert(node.nextNode(), DOMObject.class);
        return (obj != null) ? ObjectBinding.forObject(obj, getContext()).getRuntimeBinding() : null;
    }
}
