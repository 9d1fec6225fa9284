package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.FallbackPart.ExtGStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Set the specified parameters in graphics state (gs).
 */
public class GS extends Operator {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * Initializes a new instance of the {@link GS} class.
     * 
     * @param operatorCode
     *            The operator code.
     * @param command
     *            The command with the graphics state dictionary name as its only parameter.
     */
    public GS(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
        // A parsed gs must carry exactly one operand. Any other count throws before the name is
        // read.
        if (command.getParameterCount() != 1) {
            throw new ArgumentException3("Invalid parameters count for GS operator.");
        }

        // Initial name comes from the parameter's toString. fromCommand later stores the bare name
        // string.
        name = command.getParameterAt(0).toString();
    }

    public GS(String name) {
        super(-1, null);
        this.name = name;
    }

    @Override
    public String toString() {
        // The output starts with a space, e.g. name "GS0" gives " /GS0 gs".
        return StringHelper.format(" /{0} gs", new Object[]{name});
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    protected CommandContainer toCommand() {
        return new ExtGStateOperator(name);
    }

    /**
     * Extracts graphics state dictionary name from command container.
     */
    protected void fromCommand(CommandContainer command) {
        // The name is replaced only when the first parameter is a name. Otherwise the earlier
        // value stays.
        if (command.getParameterCount() > 0 && command.getParameterAt(0).getValue().asName() != null) {
            name = command.getParameterAt(0).getValue().asName().getNameString();
        }

        super.fromCommand(command);
    }
}
