/*
 * Represents the begin-compatibility-section operator, either wrapping a parsed command or built
 * in code. Its text and command name are the fixed string "BX", and toCommand builds a new command
 * object on each call, so the output never depends on the wrapped command.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;

/**
 * Begin Compatibility Section (BX).
 */
public class BX extends Operator {
    /**
     * Initializes a new instance of the {@link BX} class.
     */
    public BX(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    public BX() {
        // Passes -1 and a null command, the same pair the other operators here use when built in
        // code rather than parsed.
        this(-1, null);
    }

    @Override
    public void accept(IOperatorSelector overMe) {
        overMe.visit(this);
    }

    @Override
    public String toString() {
        return "BX";
    }

    @Override
    public String getCommandName() {
        return "BX";
    }

    public CommandContainer toCommand() {
        return new com.belvovio.signature.internal.c.a.pd.internal.ExtendedPart.BeginCompatibilitySectionCommand();
    }

}
