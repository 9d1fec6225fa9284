/*
 * Represents the Tc command, which carries one number and writes it as the character spacing of
 * the context's text state on execution. Unlike the position commands, it reads the value as a
 * double, so the number is not held in a float array first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate;

import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.operators.SetCharacterSpacing;

public class CharacterSpacingOperator extends CommandBase {

    public CharacterSpacingOperator() {
        super("Tc", false);
    }

    /**
     * Wraps the spacing under the name charSpace; this is the single parameter canRun requires.
     */
    public CharacterSpacingOperator(double charSpace) {
        this();
        addParameter(new CommandParameter("charSpace", PdfObjectFactory.createNumber(charSpace)));
    }

    @Override
    protected boolean canRun() {
        return getParameterCount() == 1;
    }

    /**
     * setCharacterSpacing Tc
     */
    @Override
    protected void execute(ApsHandle apsHandle) {
        // Only the first parameter is read, and canRun accepts exactly one. A non-number value
        // fails this cast.
        PdfNumber charSpacing = (PdfNumber) getParameterAt(0).getValue();
        apsHandle.getContext().getTextState().setCharacterSpacing(charSpacing.doubleValue());
    }

    @Override
    public Operator createOperator(int categoryUniqueId) {
        // Pairs the caller's category id with this command in a new SetCharacterSpacing object.
        return new SetCharacterSpacing(categoryUniqueId, this);
    }
}
