/*
 * Holds the comment data operand of a comment operator so it can be written back out; it yields no
 * commands for the composer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.elements.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.Pcl6Command;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

/**
 * Comment operator; it only carries comment data and produces no commands.
 */
public class CommentCommand extends Pcl6Command {
    public static final int CODE = 0x47;

    private PclAttribute commentData;

    public CommentCommand() {
    }

    @Override
    public List<PclCommand> getCommands() {
        // Returns null rather than an empty list, so code that iterates the result must check for
        // null first.
        return null;
    }

    @Override
    public String getName() {
        return toHex(CODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // The comment attribute is written ahead of the operator byte.
        this.writeAttribute(commentData, output);

        output.writeByte(CODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Only the comment data tag is kept, and a second one replaces the first.
        if (operand.getTag().equals(AttributeTag.CommentData)) {
            commentData = operand;
        }
    }

    public PclAttribute getCommentData() {
        return commentData;
    }

    public void setCommentData(PclAttribute commentData) {
        this.commentData = commentData;
    }
}
