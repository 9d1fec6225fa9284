/*
 * Gives scripts one method, evaluate, on an IXPathExpression. Its three positional arguments are
 * unwrapped and passed to the expression. The result is cast to DOMObject, and a non-null
 * DOMObject is returned as its runtime binding through ObjectBinding in this binding's context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath.IXPathExpression;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class XPathExpressionBinding extends TypeBinding<IXPathExpression> {

    public XPathExpressionBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "XPathExpression";
    }

    @Override
    protected void defineMembers(final MemberRegistry registry) {
        registry.addMethod("evaluate", new MethodInvoker<IXPathExpression, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(IXPathExpression obj, ScriptValue[] arguments) {
                return evaluateExpression(obj, arguments);
            }
        });
    }

    /**
     * Argument 0 is cast to Node, so a non-Node throws ClassCastException. Argument 1 is converted
     * to int through changeType and unbox. Argument 2 goes to evaluate unwrapped, with no
     * conversion or check. The script receives null whenever the tryCast result is null, and fewer
     * than three arguments throws ArrayIndexOutOfBoundsException.
     */
    private ScriptValue evaluateExpression(IXPathExpression obj, ScriptValue[] args) {
        DOMObject res =
            TypeConverter.tryCast(obj.evaluate((Node) args[0].unwrap(),
                TypeConverter.unbox(ValueConverter.changeType(args[1].unwrap(), TypeConverter.typeOf(int.class)), int.class).intValue(),
                args[2].unwrap()), DOMObject.class);
        return res != null ? ObjectBinding.forObject(res, getContext()).getRuntimeBinding() : null;
    }
}
