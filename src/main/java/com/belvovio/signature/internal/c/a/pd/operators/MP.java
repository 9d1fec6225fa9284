package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

/**
 * Classification: Marked-content  Operator: MP  Operands: <i>tag</i>  Description: Designate a marked-content point. tag should be a name object indicating the role or significance of the point.
 */
public class MP extends Operator {
    /**
     * Marked-content tag, written out as a name by toCommand.
     */
    private String tag;

    /**
     * Code-built form: operator code -1 and no command. The tag is supplied directly.
     */
    public MP(String tag) {
        super(-1, null);
        this.tag = tag;
    }

    public MP(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String value) {
        tag = value;
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    protected CommandContainer toCommand() {
        return new com.belvovio.signature.internal.c.a.pd.internal.operators.MarkedContentPointCommand(PdfObjectFactory.createName(getTag()));
    }

    /**
     * Extracts tag (property name) from command.
     */
    protected void fromCommand(CommandContainer command) {
        // The tag comes from the first parameter as a bare name string. With no parameters it is
        // left unchanged before the base class runs.
        if (command.getParameterCount() > 0) {
            tag = command.getParameterAt(0).getValue().asName().getNameString();
        }
        super.fromCommand(command);
    }


}
