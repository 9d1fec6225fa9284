package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import java.util.Comparator;

/**
 * A compiled XPath expression.
 */
public abstract class XPathExpression {
    
    /**
     * Gets the expression text this instance was compiled from.
     *
     * @return The expression text.
     */
    public abstract String getExpressionText();

    /**
     * Gets the result type of the expression.
     *
     * @return The result type.
     */
    public abstract int getResultType();    
    
    public abstract void sort(Object comparer, Comparator comparator);    
    
    public abstract void insertRange(Object source, int destination, int count, 
    String appendNodes, int position);
    
    /**
     * Simplify the xpath expression.
     */
    public abstract XPathExpression simplify();

    public abstract void accept(XmlAttributes visitor);
    
    /**
     * Compiles a string representing an XPath expression.
     *
     * @param xpath The XPath expression to compile.
     * @return The compiled XPath expression.
     */
    public static XPathExpression compile(String xpath) {
        // Passes neither a resolver nor a context.
        return compileWithResolver(xpath, null, null);
    }
    
    /**
     * Compiles a string representing an XPath expression.
     *
     * @param xpath The XPath expression to compile.
     * @param context The resolver set on the compiled expression, if not null.
     * @return The compiled XPath expression.
     */
    public static XPathExpression compileWithContext(String xpath, NamespaceResolver context) {
        return compileWithResolver(xpath, context, null);
    }

    /**
     * Tokens must be prepared before CompiledXPath reads them; compile and compileWithContext pass
     * a null ctx to the function table.
     */
    static XPathExpression compileWithResolver(String xpath, NamespaceResolver nsResolver, ResolverContext ctx) {
        FunctionTable ft = new FunctionTable(ctx);
        Tokenizer tokens = new Tokenizer(xpath);
        tokens.prepare();
        CompiledXPath expr = new CompiledXPath(tokens.getTokens(), xpath,
                ft.lookup(xpath));
        // A null resolver leaves the expression without one; setContext can add it later.
        if (null != nsResolver) {
            expr.setContext(nsResolver);
        }
        return expr;
    }

    /**
     * Sets the namespace resolver for this expression.
     *
     * @param nsResolver The resolver to use.
     */
    public abstract void setContext(NamespaceResolver nsResolver);

    /**
     * Package-private, so subclasses can only be declared in this package.
     */
    XPathExpression() {
    }
}
