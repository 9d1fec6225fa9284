package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Invoke a named XObject. (Do)
 */
public class Do extends Operator {
    private String name;

    /**
     * Gets an XObject name.
     * 
     * @return An XObject name.
     */
    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    /**
     * Initializes a new instance of the {@link Do} class.
     * 
     * @param operatorCode
     *            The operator code.
     * @param command
     *            The command whose first parameter is the XObject name.
     */
    public Do(int operatorCode, CommandContainer command) {
        // Requires at least one parameter. The initial name is the parameter's toString value, and
        // fromCommand later replaces it with the bare name string.
        super(operatorCode, command);
        name = command.getParameterAt(0).toString();
    }

    public Do(String name) {
        super(-1, null);
        this.name = name;
    }

    /**
     * Leaves name null until setName is called.
     */
    public Do() {
        super(-1, null);
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    @Override
    public String toString() {
        // A parsed operator reuses the base text. A code-built one prints "/name Do", e.g. name
        // "Im1" gives "/Im1 Do".
        if (getCommand() != null) {
            return super.toString();
        }
        return StringHelper.format("/{0} Do", new Object[]{name});
    }

    public String getCommandName() {
        return "Do";
    }

    public CommandContainer toCommand() {
        return new com.belvovio.signature.internal.c.a.pd.internal.l6l.XObjectDoOperator(name);
    }

    /**
     * Extracts XObject name from command container.
     */
    public void fromCommand(CommandContainer command) {
        // Replaces the name only when a parameter exists. The base class still processes the
        // command afterwards.
        if (command.getParameterCount() > 0) {
            name = command.getParameterAt(0).getValue().asName().getNameString();
        }
        super.fromCommand(command);
    }

}
