/*
 * Builds the text of a parameterless JavaScript function. The name is fixed at construction and
 * must be non-empty, statements are appended in call order through addExpression, and toString
 * joins them into the body. Each statement renders itself through its own toString, so the
 * declaration only adds the header, the semicolons and the closing brace.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.expressions;

import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.shared.imaging.internal.common.StringExtensions;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.imaging.system.IDisposable;
import com.belvovio.signature.internal.core.shared.imaging.system.collections.Generic.List;

import java.util.Iterator;

/// Represents function declaration statement.
public class FunctionDeclaration extends JsExpression
{
    private final String name;

    /**
     * Statements in the order they were added; each is rendered once, in that order.
     */
    private final List<JsExpression> expressions;

    /// Initializes a new instance of the class.
    ///<param name="name">The name.</param>
    public FunctionDeclaration(String name)
    {
        if (StringExtensions.isNullOrEmpty(name))
        {
            throw new ArgumentException("name");
        }

        this.name = name;

        this.expressions = new List<JsExpression>();
    }

    ///<param name="expression">The expression.</param>
    public final void addExpression(JsExpression expression)
    {
        if (null == expression)
        {
            throw new ArgumentNullException("expression");
        }
        this.expressions.addItem(expression);
    }

    @Override
    public String toString()
    {
        TextBuilder2 sb = new TextBuilder2();
        // The doubled brace gives the literal opening brace of the body, which the brace appended
        // after the loop closes; for the name Render the text starts as function Render(){.
        sb.append(StringExtensions.format("function {0}(){{", this.name));
        Iterator<JsExpression> iterator = this.expressions.iterator();
        try
        {
            while (iterator.hasNext())
            {
                JsExpression expression = iterator.next();
                // Every statement gets its own semicolon, so statements a and b give function
                // Render(){a;b;} and an empty list gives function Render(){}.
                sb.append(expression + ";");
            }
        }
        finally
        {
            // Disposes the iterator only when it implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        sb.append("}");
        return sb.toString();
    }
}
