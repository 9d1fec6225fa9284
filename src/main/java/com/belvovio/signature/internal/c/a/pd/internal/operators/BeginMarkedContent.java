/*
 * Handles the BMC operator, which carries a single tag parameter. Processing opens a
 * marked-content section on the content state with a new PageObject. createOperator wraps this
 * command in a BMC operator object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.optionalcontent.PageObject;
import com.belvovio.signature.internal.c.a.pd.operators.BMC;

public class BeginMarkedContent extends CommandBase {
    public BeginMarkedContent() {
        super("BMC", false);
    }

    public BeginMarkedContent(PdfName2 tag) {
        this();
        addParameter(new CommandParameter("Name", tag));
    }

    @Override
    protected boolean canRun() {
        // Runs only with exactly one parameter. The tag constructor adds it; the no-argument
        // constructor leaves zero until one is added.
        return getParameterCount() == 1;
    }

    public boolean setupHandlers() {
        return true;
    }

    @Override
    protected void process(ApsHandle aps) {
        // No property list is read here; the tag is not passed to the section.
        aps.getContentState().getMarkedContent().begin(new PageObject(), aps);
    }

    @Override
    public Operator createOperator(int operator) {
        return new BMC(operator, this);
    }
}
