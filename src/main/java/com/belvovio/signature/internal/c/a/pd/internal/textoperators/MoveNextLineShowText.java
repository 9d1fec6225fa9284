/*
 * Handles the single-quote text operator, which takes one text parameter. runCore calls runSafely
 * on the handle and then renders that text as one run with zero adjustment. renderText draws the
 * same parameter with a given font. createOperator wraps this command in a MoveToNextLineShowText
 * operator at the given index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textoperators;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.MoveToNextLineShowText;

/**
 * Moves to the start of the next line and shows text.
 */
public class MoveNextLineShowText extends TextRenderer {
    public MoveNextLineShowText() {
        super("'");
    }

    @Override
    protected boolean canRun() {
        // Exactly one parameter, the text, is accepted; any other count is rejected.
        return this.getParameterCount() == 1;
    }

    @Override
    protected void runCore(ApsHandle handle) {
        runSafely(handle);
        this.renderRun(handle, (NameObject) getParameterAt(0).getValue(), 0);
    }

    @Override
    public Operator createOperator(int index) {
        return new MoveToNextLineShowText(index, this);
    }

    @Override
    public void renderText(ApsHandle handle, FontObject font) {
        super.renderTextRun(handle, font, (NameObject) getParameterAt(0).getValue());
    }

	public MoveNextLineShowText(NameObject name) {
		this();
		addParameter(new CommandParameter("Text", name));
	}
}
