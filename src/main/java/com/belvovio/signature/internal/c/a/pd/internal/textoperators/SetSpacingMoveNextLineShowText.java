/*
 * Handles the double-quote text operator, which carries three parameters in order: word spacing,
 * character spacing and the text. runCore calls runSafely, stores both spacings in the text state
 * of the handle's graphics state, and then renders the text as one run with zero adjustment.
 * renderText draws the same text with a given font, and createOperator gives the operator wrapper.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textoperators;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetSpacingMoveToNextLineShowText;

/**
 * Sets word and character spacing, moves to the start of the next line, and shows text.
 */
public class SetSpacingMoveNextLineShowText extends TextRenderer {
    public SetSpacingMoveNextLineShowText() {
        super("\"");
    }

    @Override
    protected boolean canRun() {
        // Positions 0, 1 and 2 are read by index below, so exactly three parameters are required.
        return this.getParameterCount() == 3;
    }

    @Override
    protected void runCore(ApsHandle handle) {
        runSafely(handle);

        PdfNumber wordSpace = (PdfNumber) getParameterAt(0).getValue();
        PdfNumber charSpace = (PdfNumber) getParameterAt(1).getValue();
        // Both spacings are set before the run is rendered, so that run already uses the new
        // values.
        handle.getGraphicsState().getTextState().setWordSpacing(wordSpace.doubleValue());
        handle.getGraphicsState().getTextState().setCharacterSpacing(charSpace.doubleValue());

        this.renderRun(handle, (NameObject) this.getParameterAt(2).getValue(), 0);
    }

    @Override
    public Operator createOperator(int index) {
        return new SetSpacingMoveToNextLineShowText(index, this);
    }

    @Override
    public void renderText(ApsHandle handle, FontObject font) {
        super.renderTextRun(handle, font, (NameObject) getParameterAt(2).getValue());
    }

	/**
	 * Parameters are added in the order runCore reads them: word spacing at 0, character spacing
	 * at 1, text at 2.
	 */
	public SetSpacingMoveNextLineShowText(PdfNumber wordSpace, PdfNumber charSpace, NameObject text) {
		super("\"");
		this.addParameter(new CommandParameter("", wordSpace));
        this.addParameter(new CommandParameter("", charSpace));
        this.addParameter(new CommandParameter("text", text));
	}
}
