/*
 * Marks the end of an inline image. When it wraps a parsed command, its text shows that command's
 * raw image content. When it is built in code there is no command, and nothing is appended to the
 * text.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.inlineimage.InlineImageEnd;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * End inline image (EI)
 */
public class EI extends Operator {
    /**
     * Initializes a new instance of the {@link EI} class.
     */
    public EI() {
        super(-1, null);
    }

    public EI(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    @Override
    protected boolean isInline() {
        // Always true, which flags this operator to the base class as inline.
        return true;
    }

    @Override
    protected CommandContainer toCommand() {
        // Builds a new end marker on each call, independent of any wrapped command.
        return new InlineImageEnd();
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        if (getCommand() != null) {
            CommandContainer command = getCommand();
            int parameterCount = command.getParameterCount();

            // Each parameter becomes its own block: an ID line, then the bytes, each followed by a
            // space, then a CRLF line break.
            for (int index = 0; index < parameterCount; index++) {
                CommandParameter parameter = command.getParameterAt(index);
                byte[] data = parameter.getContent();

                builder.append("ID\r\n");
                for (byte b : data) {
                    builder.append(b);
                    builder.append(' ');
                }
                builder.append("\r\n");
            }
            // The trailer is appended once, after all the blocks.
            builder.append(command.getTrailer());
        }
        return builder.toString();
    }
}
