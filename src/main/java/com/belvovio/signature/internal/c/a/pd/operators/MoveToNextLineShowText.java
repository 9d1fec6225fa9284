package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.textoperators.MoveNextLineShowText;

/** 
 Moves start of the next line and shows the text supplied in parameter.
*/
public class MoveToNextLineShowText extends TextShowOperator
{
	private String text;

	@Override
	public String getText()
	{
		return text;
	}

	/** 
	 Constructor.
	*/
	public MoveToNextLineShowText()
	{
		super(-1, null);
	}

	/** 
	 Constructor.
	 
	 @param text Text string.
	*/
	public MoveToNextLineShowText(String text)
	{
		super(-1, null);

		this.text = text;
	}

	/** 
	 Constructor.
	 
	 @param offset Command offset.
	 @param command Command container.
	*/
	public MoveToNextLineShowText(int offset, CommandContainer command)
	{
		super(offset, command);

		// Takes the toString form of the first operand; fromCommand instead extracts the text
		// through toPdfString.
		text = command.getParameterAt(0).toString();
	}

	/** 
	 Triggers selector to process this operator.
	 
	 @param selector The operator selector.
	*/
	@Override
	public void accept(IOperatorSelector selector)
	{
		selector.visit(this);
	}

	@Override
	protected CommandContainer toCommand()
	{
		// Encoding the text needs the font. Without one, no command is produced and callers
		// receive null.
		if (getFont() != null)
		{
			return new MoveNextLineShowText(PdfObjectFactory.createString(text, getFont()));
		}
		return null;
	}

	/** 
	 Creates memory representation from the command container.
	 
	 @param command Command container.
	*/
	@Override
	protected void fromCommand(CommandContainer command)
	{
		// With no operands the text keeps its value, which is null after the no-argument
		// constructor.
		if (command.getParameterCount() > 0)
		{
			text = command.getParameterAt(0).getPrimitive().toPdfString().extractString();
		}

		super.fromCommand(command);
	}
}
