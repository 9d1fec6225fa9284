/*
 * Shows one text string. runCore casts the single parameter to NameObject and renders it as one
 * run with zero adjustment, and renderText draws the same parameter with a given font.
 * createOperator wraps the command in a ShowText operator at the given index.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textoperators;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.ShowText;

/**
 * shows text
 */
public class ShowText2 extends TextRenderer {
    public ShowText2() {
        super("");
    }

    @Override
    protected boolean canRun() {
        return this.getParameterCount() == 1;
    }

    @Override
    protected void runCore(ApsHandle handle) {
        // Unlike the quote operators, no runSafely call comes first; the text is rendered at once.
        this.renderRun(handle, (NameObject)this.getParameterAt(0).getValue(), 0);
    }

    @Override
    public Operator createOperator(int index) {
        return new ShowText(index, this);
    }

    @Override
    public void renderText(ApsHandle handle, FontObject font) {
        super.renderTextRun(handle, font, (NameObject) getParameterAt(0).getValue());
    }

	public ShowText2(NameObject text) {
		this();
		this.addParameter(new CommandParameter("text", text));
	}
}
