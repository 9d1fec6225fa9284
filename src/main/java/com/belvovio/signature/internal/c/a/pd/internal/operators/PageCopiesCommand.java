/*
 * Reads the page copies operand and hands the count to the page composer when executed. It can
 * also write the operand back out followed by the operator byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclPageComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.Pcl6Command;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Page Copies operator: passes the number of copies to the page composer.
 */
public class PageCopiesCommand extends Pcl6Command {
    public static final int CODE = 0x44;

    private PclAttribute pageCopies;

    public PageCopiesCommand() {
    }

    @Override
    public void execute(PclComposer composer) {
        // Without a page copies operand, the composer receives 0 copies.
        int copies = 0;
        if (pageCopies != null) {
            copies = getInt(pageCopies);
        }

        // The composer must be a PclPageComposer; any other composer causes a ClassCastException
        // here.
        PclPageComposer oper = (PclPageComposer) composer;
        oper.setCopies(copies);
    }

    @Override
    public String getName() {
        return toHex(CODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        this.writeAttribute(pageCopies, output);

        output.writeByte(CODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // A later page copies operand replaces an earlier one, and other tags are ignored.
        if (operand.getTag().equals(AttributeTag.PageCopies)) {
            pageCopies = operand;
        }
    }

    public PclAttribute getPageCopies() {
        return pageCopies;
    }

    public void setPageCopies(PclAttribute pageCopies) {
        this.pageCopies = pageCopies;
    }
}
