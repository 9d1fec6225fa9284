package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Begin Marked Content (BMC).
 */
public class BMC extends Operator {
    /**
     * Marked-content tag. It is read from the first command parameter or set directly, and it is
     * written out as a name.
     */
    private String tag;

    /**
     * Gets the tag.
     *
     * @return The tag.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String value) {
        tag = value;
    }

    /**
     * Initializes a new instance of the {@link BMC} class.
     *
     * @param operatorCode
     *            The operator code.
     * @param command
     *            The command.
     */
    public BMC(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    /**
     * Builds the operator in code. Operator code -1 with a null command means toString falls back
     * to the "/tag BMC" form.
     */
    public BMC(String tag) {
        super(-1, null);
        this.tag = tag;
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    @Override
    public String toString() {
        // A parsed operator reuses the base text. Only an operator built in code formats from the
        // tag, e.g. tag "Span" gives "/Span BMC".
        if (getCommand() != null) {
            return super.toString();
        }
        return StringHelper.format("/{0} BMC", new Object[]{tag});
    }

    public CommandContainer toCommand() {
        return new com.belvovio.signature.internal.c.a.pd.internal.operators.BeginMarkedContent(PdfObjectFactory.createName(getTag()));
    }

    /**
     * Extracts tag (property name) from command.
     */
    public void fromCommand(CommandContainer command) {
        // A command with no parameters leaves the tag unchanged. The base class still processes
        // the command afterwards.
        if (command.getParameterCount() > 0) {
            tag = command.getParameterAt(0).getValue().asName().getNameString();
        }
        super.fromCommand(command);
    }
}
