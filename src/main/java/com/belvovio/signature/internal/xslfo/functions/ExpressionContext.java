package com.belvovio.signature.internal.xslfo.functions;

import com.belvovio.signature.internal.slides.Collections.Stack;
import com.belvovio.signature.internal.c.a.s.internal.borders.Environment;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.values.LengthSpec;
import com.belvovio.signature.internal.c.a.s.internal.values.LengthUnit;

/// The expression context holds the information necessary to compute an expression:
/// the environment, the property list and the current node.
/// States may be pushed and popped from a stack; the state on top of the
/// stack supplies the current length.
public class ExpressionContext
{
    private Environment environment;
    private FoPropertyList stylesheet;
    private Stack stateStack;
    private AbstractFoNode currentNode;

    public ExpressionContext(Environment environment, FoPropertyList stylesheet)
    {
        this.environment = environment;
        this.stylesheet = stylesheet;
        // The current node is fixed to the owner of the property list and never changes
        // afterwards.
        this.currentNode = stylesheet.getOwner();
    }

    /// <summary>
    /// Returns the current length that is being computed.
    /// </summary>
    public final LengthSpec getResult()
    {
        // The state on top of the stack takes precedence. Without one, the environment resolves
        // the length against the property list.
        LengthSpec result = peekResult();
        if (result != null)
        {
            return result;
        }
        return environment.resolveLength(stylesheet);
    }

    /// <summary>
    /// Returns the unit of property 103 of the current property list.
    /// </summary>
    public final LengthUnit getFormatProperties()
    {
        return stylesheet.lookupProperty(103).getUnit();
    }

    public final AbstractFoNode getCurrentNode()
    {
        return currentNode;
    }

    public final FoPropertyList getStylesheet()
    {
        return stylesheet;
    }

    public final Environment getEnvironment()
    {
        return environment;
    }

    /// <summary>
    /// Push a new state.
    /// </summary>
    public final void pushState(ElementSizeProvider state)
    {
        // The stack is created on the first push, so a context that never pushes never allocates
        // one.
        if (stateStack == null)
        {
            stateStack = new Stack();
        }
        stateStack.push(state);
    }

    /// <summary>
    /// Pop a saved state.
    /// </summary>
    public final void popState()
    {
        // Popping before any push does nothing.
        if (stateStack != null)
        {
            stateStack.pop();
        }
    }

    public final RenderSettings getStyleContext()
    {
        // This is null when the property list has no context.
        return stylesheet.getContext() != null ? stylesheet.getContext().getRenderSettings() : null;
    }

    private LengthSpec peekResult()
    {
        if (stateStack != null && stateStack.size() != 0)
        {
            ElementSizeProvider state = (ElementSizeProvider) stateStack.peek();
            // A null state on top yields no length, so getResult falls back to the environment.
            if (state != null)
            {
                return state.getLengthSpec();
            }
        }
        return null;
    }
}
