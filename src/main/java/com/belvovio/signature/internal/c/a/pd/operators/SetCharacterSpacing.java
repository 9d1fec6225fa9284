package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.textstate.CharacterSpacingOperator;

/** 
 Sets the character spacing.
*/
public class SetCharacterSpacing extends TextStateOperator
{
	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public SetCharacterSpacing(int offset, CommandContainer command) {
		super(offset, command);
	}

	/** 
	 Char spacing
	*/
	private double charSpacing;

	/** 
	 Constructor.
	 
	 @param charSpacing Char spacing
	*/
	public SetCharacterSpacing(double charSpacing) {
		// In-memory operator; the spacing comes only from the argument.
		super(-1, null);
		this.charSpacing = charSpacing;
	}

	/** 
	 Gets character spacing
	*/
	public double getCharSpacing() {
		return charSpacing;
	}
	public void setCharSpacing(double value) {
		charSpacing = value;
	}

	/** 
	 Triggers selector to process this operator.
	 
	 @param selector The operator selector.
	*/
	@Override
	public void accept(IOperatorSelector selector) {
		selector.visit(this);
	}

	/** 
	 Creates memory representation from the command container.
	 
	 @param command Command container.
	*/
	@Override
	protected void fromCommand(CommandContainer command) {
		// Only the first operand is used; with none, the spacing keeps its current value.
		if (command.getParameterCount() > 0) {
			this.setCharSpacing(command.getParameterAt(0).toDouble());
		}

	}

	@Override
	protected CommandContainer toCommand() {
		// Taken through the getter, so a value changed with setCharSpacing is what the command
		// carries.
		return new CharacterSpacingOperator(this.getCharSpacing());
	}
}
