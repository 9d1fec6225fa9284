/*
 * Shows an array that mixes strings and numbers. runCore walks the list and renders each string as
 * a run, using the number that follows it as its adjustment, and each lone number as an empty run
 * that carries that adjustment. renderText draws only the strings with a given font.
 * createOperator wraps the command in a SetGlyphsPositionShowText operator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textoperators;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.operators.SetGlyphsPositionShowText;

/**
 * Shows one or more text strings, allowing individual glyph positioning.
 */
public class ShowTextArray extends TextRenderer {
    public ShowTextArray() {
        super("");
    }

    @Override
    protected boolean canRun() {
        // The instanceof check guards the PdfObjectList casts in runCore and renderText.
        return this.getParameterCount() == 1 && getParameterAt(0).getValue() instanceof PdfObjectList;
    }

    @Override
    protected void runCore(ApsHandle handle) {
        PdfObjectList glyphs = (PdfObjectList) this.getParameterAt(0).getValue();

        int adjustment = 0;

        for (int i = 0; i < glyphs.size(); i++) {
            PdfObject glyph = glyphs.get(i);

            if (glyph.isString()) {
                // A string may be followed by a number holding its position adjustment
                if ((i != glyphs.size() - 1) && glyphs.get(i + 1).isNumber()) {
                    // The pre-increment consumes the number so the loop skips it; for [(A) -120
                    // (B)], A gets -120 and B, with nothing after it, gets 0.
                    adjustment = glyphs.get(++i).asNumber().intValue();
                } else {
                    adjustment = 0;
                }

                this.renderRun(handle, glyph.getText(), adjustment);
            } else {
                // A number not taken by a preceding string, such as the first item of [-50 (A)],
                // is passed to renderRun with an empty EncodedText in the handle's encoding.
                adjustment = glyphs.get(i).asNumber().intValue();
                this.renderRun(handle, new EncodedText(handle.getEncoding(), StringHelper.EMPTY), adjustment);
            }
        }
    }

    @Override
    public void renderText(ApsHandle handle, FontObject font) {
        PdfObjectList glyphs = (PdfObjectList) this.getParameterAt(0).getValue();

        for (int i = 0; i < glyphs.size(); i++) {
            PdfObject glyph = glyphs.get(i);

            if (glyph.isString()) {
                super.renderTextRun(handle, font, glyph.getText());
            }
        }
    }

    @Override
    public Operator createOperator(int index) {
        return new SetGlyphsPositionShowText(index, this);
    }

	public ShowTextArray(PdfObjectList glyphs) {
		super("");
		addParameter(new CommandParameter("glyphs", glyphs));
	}
}
