/*
 * Represents a named PostScript operator that dispatches to one or more OperatorBinding
 * implementations. Bindings are kept in the order addImplementation receives them. invoke runs a
 * sole binding directly and otherwise runs the first binding whose isApplicable is true. An
 * ApplicationException is thrown when none applies. Operators refuse to be copied.
 */
package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.postscript.operators.OperatorBinding;
import com.belvovio.signature.internal.lib.ported.core.system.IDisposable;
import com.belvovio.signature.internal.lib.ported.core.system.collections.Generic.List;

import java.util.Iterator;

public class PsOperator extends PsObject
{
    public PsOperator(String operatorName)
    {
        // Both null and empty names fail with ArgumentException.
        if (StringFormatter.isNullOrEmpty(operatorName))
            throw new ArgumentException("operatorName");

        this.name = operatorName;
        this.implementations = new List<OperatorBinding>();
    }

    private final String name;

    /**
     * Returns name of the operator.
     * 
     */
    public final String getName()
    {
        return name;
    }

    private final List<OperatorBinding> implementations;

    public final void addImplementation(OperatorBinding implementation)
    {
        if (implementation == null)
            throw new ArgumentNullException("implementation");

        implementations.addItem(implementation);
    }

    @Override
    public PsObject copy()
    {
        // Any code path that copies a value must not reach an operator, since this throws
        // NotSupportedException.
        throw new NotSupportedException("OperatorOperand");
    }

    public final void invoke()
    {
        // With exactly one binding, isApplicable is never consulted; with zero bindings control
        // falls to invokeApplicable, which then throws.
        if (implementations.size() == 1)
        {
            OperatorBinding operatorBinding = implementations.get_Item(0);
            operatorBinding.invoke();
        }
        else
        {
            invokeApplicable();
        }
    }

    private void invokeApplicable()
    {
        // Order decides the winner: if bindings A and B were added in that order and both are
        // applicable, only A runs.
        Iterator<OperatorBinding> iterator = implementations.iterator();
        try
        {
            while (iterator.hasNext())
            {
                OperatorBinding operatorBinding = iterator.next();
                if (operatorBinding.isApplicable())
                {
                    operatorBinding.invoke();
                    return;
                }
            }
        }
        finally
        {
            // The iterator is disposed when it implements IDisposable, whether the loop returns,
            // finds nothing, or a binding throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }

        // Reached only when the loop ends without a return, that is, with no bindings or none
        // applicable.
        throw new ApplicationException(StringFormatter.format("Applicable implementation of the PostScript operator '{0}' is not found.",
            new Object[]{name}));
    }

    @Override
    public String toString()
    {
        return StringFormatter.format("{0}: {1}, impls = {2}", new Object[]{TypeUtils.getType(this).getName(), name,
            Integer.valueOf(implementations.size())});
    }
}
