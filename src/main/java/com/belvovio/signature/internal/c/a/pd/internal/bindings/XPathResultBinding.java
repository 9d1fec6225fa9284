/*
 * Exposes an XPath evaluation result to scripts as type "XPathResult". It provides ten numeric
 * result-type constants, seven read-only accessors, and the methods iterateNext and snapshotItem.
 * The scalar readers box the result's int, double or boolean before wrapping it with
 * toScriptValue. Every reader that returns a node instead routes it through ObjectBinding, so
 * scripts get the node's binding, or null when there is no DOMObject. The binding holds no
 * iteration or snapshot state; any such state belongs to the IXPathResult it forwards to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathResult;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Type JavaScript binding for XPathResult.
 */
public class XPathResultBinding extends ElementBinding2<IXPathResult> {

    public XPathResultBinding(HtmlBrowsingContext context1) {
        super(context1);
    }

    /**
     * The XPathResult object identifier.
     */
    @Override
    public String getTypeName() {
        return "XPathResult";
    }

    /**
     * Defines members on XPathResult.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // The names and values 0 through 9 follow the result-type codes of the DOM XPath standard.
        // Each is added through toNumber with a double, so they are registered as script numbers.
        registry.addConstant("ANY_TYPE", this.toNumber(0.0));
        registry.addConstant("NUMBER_TYPE", this.toNumber(1.0));
        registry.addConstant("STRING_TYPE", this.toNumber(2.0));
        registry.addConstant("BOOLEAN_TYPE", this.toNumber(3.0));
        registry.addConstant("UNORDERED_NODE_ITERATOR_TYPE", this.toNumber(4.0));
        registry.addConstant("ORDERED_NODE_ITERATOR_TYPE", this.toNumber(5.0));
        registry.addConstant("UNORDERED_NODE_SNAPSHOT_TYPE", this.toNumber(6.0));
        registry.addConstant("ORDERED_NODE_SNAPSHOT_TYPE", this.toNumber(7.0));
        registry.addConstant("ANY_UNORDERED_NODE_TYPE", this.toNumber(8.0));
        registry.addConstant("FIRST_ORDERED_NODE_TYPE", this.toNumber(9.0));
        // None of the seven accessors supplies a setter; each passes null in that position.
        registry.addAccessor("resultType", 1, new ValueGetter<IXPathResult, ScriptValue>() {
            @Override
            public ScriptValue get(IXPathResult target) {
                return readResultType(target);
            }

        }, null);
        registry.addAccessor("numberValue", 1, new ValueGetter<IXPathResult, ScriptValue>() {
            @Override
            public ScriptValue get(IXPathResult target) {
                return readNumberValue(target);
            }

        }, null);
        registry.addAccessor("stringValue", 1, new ValueGetter<IXPathResult, ScriptValue>() {
            @Override
            public ScriptValue get(IXPathResult target) {
                return readStringValue(target);
            }

        }, null);
        registry.addAccessor("booleanValue", 1, new ValueGetter<IXPathResult, ScriptValue>() {
            @Override
            public ScriptValue get(IXPathResult target) {
                return readBooleanValue(target);
            }

        }, null);
        registry.addAccessor("singleNodeValue", 1, new ValueGetter<IXPathResult, ScriptValue>() {
            @Override
            public ScriptValue get(IXPathResult target) {
                return readSingleNodeValue(target);
            }

        }, null);
        registry.addAccessor("invalidIteratorState", 1, new ValueGetter<IXPathResult, ScriptValue>() {
            @Override
            public ScriptValue get(IXPathResult target) {
                return readInvalidIteratorState(target);
            }

        }, null);
        registry.addAccessor("snapshotLength", 1, new ValueGetter<IXPathResult, ScriptValue>() {
            @Override
            public ScriptValue get(IXPathResult target) {
                return readSnapshotLength(target);
            }

        }, null);
        registry.addMethod("iterateNext", new MethodInvoker<IXPathResult, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IXPathResult target, ScriptValue[] arguments) {
                return iterateNextNode(target, arguments);
            }

        });
        registry.addMethod("snapshotItem", new MethodInvoker<IXPathResult, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IXPathResult target, ScriptValue[] arguments) {
                return getSnapshotItem(target, arguments);
            }

        });
    }
    /**
     * Binding implementation for resultType.
     */

    private ScriptValue readResultType(IXPathResult target) {
        // The int code goes through Integer.valueOf and TypeConverter.box before toScriptValue.
        // The other numeric readers follow the same path with their own wrapper types.
        return this.toScriptValue(TypeConverter.box(Integer.valueOf(target.getResultType())));

    }
    /**
     * Binding implementation for numberValue.
     */

    private ScriptValue readNumberValue(IXPathResult target) {
        // Boxes a Double rather than an Integer, so fractional results are not truncated on the
        // Java side.
        return this.toScriptValue(TypeConverter.box(Double.valueOf(target.getNumberValue())));

    }
    /**
     * Binding implementation for stringValue.
     */

    private ScriptValue readStringValue(IXPathResult target) {
        // The string result is cast to Object to select the Object overload of toScriptValue.
        return this.toScriptValue((Object) target.getStringValue());

    }
    /**
     * Binding implementation for booleanValue.
     */

    private ScriptValue readBooleanValue(IXPathResult target) {
        // The primitive boolean is boxed as Boolean before wrapping.
        return this.toScriptValue(TypeConverter.box(Boolean.valueOf(target.getBooleanValue())));

    }
    /**
     * Binding implementation for singleNodeValue.
     */

    private ScriptValue readSingleNodeValue(IXPathResult target) {
        // singleNodeValue, iterateNext and snapshotItem share one pattern: tryCast to DOMObject,
        // then bind in the current browsing context. A result that is null or not a DOMObject
        // comes back as Java null.
        DOMObject obj = TypeConverter.tryCast(target.getSingleNodeValue(), DOMObject.class);

        return obj != null ? ObjectBinding.bind(obj, this.getContext()).getRuntimeBinding() : null;

    }
    /**
     * Binding implementation for invalidIteratorState.
     */

    private ScriptValue readInvalidIteratorState(IXPathResult target) {
        // Same boolean path as readBooleanValue, using the result's iterator-state flag.
        return this.toScriptValue(TypeConverter.box(Boolean.valueOf(target.getInvalidIteratorState())));

    }
    /**
     * Binding implementation for snapshotLength.
     */

    private ScriptValue readSnapshotLength(IXPathResult target) {
        // The snapshot length is an int and takes the same boxing path as resultType.
        return this.toScriptValue(TypeConverter.box(Integer.valueOf(target.getSnapshotLength())));

    }
    /**
     * Binding implementation for iterateNext.
     */

    private ScriptValue iterateNextNode(IXPathResult target, ScriptValue[] args) {
        // The args array is not read. The next node comes from the result itself, and null is
        // returned when tryCast yields nothing.
        DOMObject obj = TypeConverter.tryCast(target.iterateNext(), DOMObject.class);

        return obj != null ? ObjectBinding.bind(obj, this.getContext()).getRuntimeBinding() : null;

    }
    /**
     * Binding implementation for snapshotItem.
     */

    private ScriptValue getSnapshotItem(IXPathResult target, ScriptValue[] args) {
        // The index comes from args[0] without a length check, is converted to int through
        // ValueConverter and is then unboxed. An index of 0 asks snapshotItem for the first node,
        // and a call with no arguments throws ArrayIndexOutOfBoundsException.
        DOMObject obj = TypeConverter.tryCast(target.snapshotItem(TypeConverter.unbox(ValueConverter.convert(args[0].getValue(), TypeConverter.typeOf(int.class)), int.class).intValue()), DOMObject.class);

        // Same null handling as singleNodeValue: an index that yields no DOMObject returns Java
        // null.
        return obj != null ? ObjectBinding.bind(obj, this.getContext()).getRuntimeBinding() : null;

    }
}
