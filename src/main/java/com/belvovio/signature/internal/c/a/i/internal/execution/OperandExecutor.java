/*
 * Executes one parsed PostScript operand against a processing context. Names are resolved through
 * the context's state stack, and operators are invoked. Flagged arrays and strings are handed to
 * the interpreter's operand push. Everything else is added to the context's element list, with
 * strings and names first unwrapped to their values. The forced argument decides whether a frozen,
 * flagged array is handed on or only collected.
 */
package com.belvovio.signature.internal.c.a.i.internal.execution;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ApplicationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.array.StringExtensions;
import com.belvovio.signature.internal.components.rendering.engine.internal.context.ProcessingContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsObject;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsOperator;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;

public class OperandExecutor
{
    private final ProcessingContext context;
    
    public OperandExecutor(final ProcessingContext context) {
        super();
        if (context == null) {
            throw new ArgumentNullException("context");
        }
        this.context = context;
    }

    public final void execute(final Object value, final boolean forced) {
        if (value == null) {
            throw new ArgumentNullException("operand");
        }
        if (TypeHelper.isInstanceOf(value, PsName.class)) {
            this.executeName((PsName)value);
        }
        else if (!this.executeSpecial(value, forced)) {
            this.pushOperand(value);
        }
    }

    private void executeName(final PsName name) {
        // A name with neither the flag nor the immediate mark is kept as a name and is not looked
        // up.
        if (!name.getFlag() && !name.isImmediate()) {
            this.pushOperand(name);
            return;
        }
        final Object[] value = { null };
        final boolean found = this.context.getStateStack().lookup(name.getName(), value);
        if (!found) {
            throw new ApplicationException(StringExtensions.format("Unknown name '{0}'", new Object[]{name.getName()}));
        }
        // An immediate name only pushes its looked-up value; otherwise the value is run with
        // forced set, so even a frozen procedure reached through a name is handed to the
        // interpreter.
        if (value[0] == null || name.isImmediate() || !this.executeSpecial(value[0], true)) {
            this.pushOperand(value[0]);
        }
    }

    private boolean executeSpecial(final Object value, final boolean forced) {
        if (TypeHelper.isInstanceOf(value, PsOperator.class)) {
            TypeHelper.cast(value, PsOperator.class).invoke();
            return true;
        }
        if (TypeHelper.isInstanceOf(value, PsArray.class)) {
            final PsArray array = TypeHelper.cast(value, PsArray.class);
            // Example: a procedure built by PostScriptParser.parseProcedure is frozen and flagged,
            // so execute with forced false collects it as an element, while forced true passes it
            // on.
            if (array.getFlag() && (forced || !array.getFrozen())) {
                this.context.getInterpreter().pushOperand(array);
                return true;
            }
        }
        else if (TypeHelper.isInstanceOf(value, PsString.class)) {
            final PsString string = TypeHelper.cast(value, PsString.class);
            if (string.getFlag()) {
                this.context.getInterpreter().pushOperand(string);
                return true;
            }
        }
        return false;
    }

    private void pushOperand(final Object value) {
        if (TypeHelper.isInstanceOf(value, PsString.class) || TypeHelper.isInstanceOf(value, PsName.class)) {
            // Strings and names are stored as their values rather than as wrapper objects.
            this.context.getElements().add(TypeHelper.cast(value, PsObject.class).getValue());
        }
        else {
            this.context.getElements().add(value);
        }
    }
}
