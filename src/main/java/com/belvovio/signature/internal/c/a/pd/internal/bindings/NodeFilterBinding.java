/*
 * Makes a node filter callable from scripts through one acceptNode method. The first script
 * argument is cast to Node, and the filter's short result is boxed as Short, converted to a script
 * value and wrapped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.INodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NodeFilterBinding extends ElementBinding2<INodeFilter> {
    public NodeFilterBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "NodeFilter";
    }

    @Override
    protected void defineMembers(MemberRegistry registry) {

        registry.addMethod("acceptNode", new MethodInvoker<INodeFilter, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(INodeFilter value, ScriptValue[] parameters) {
                return NodeFilterBinding.this.acceptNode(value, parameters);
            }
        });
    }

    private ScriptValue acceptNode(INodeFilter target, ScriptValue[] parameters) {
        // The argument is cast rather than converted, so it must already hold a Node. With no
        // arguments, parameters[0] throws ArrayIndexOutOfBoundsException. The short verdict
        // reaches the script with its value unchanged.
        return wrap(TypeConverter.toScriptValue(Short.valueOf(target.acceptNode((Node) parameters[0].getValue()))));
    }
}
