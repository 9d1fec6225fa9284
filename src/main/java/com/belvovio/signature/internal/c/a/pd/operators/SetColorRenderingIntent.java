/*
 * Models a rendering-intent operator by its intent name. The name is read from the first command
 * operand and is turned back into a numeric intent code when the command is rebuilt.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.commands.RenderingIntentOperator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;

public class SetColorRenderingIntent extends Operator
{
	private String intentName;
	private static final ElementTagIndex EMPTY_VALUE = new ElementTagIndex("");

	public SetColorRenderingIntent()

	{
		super(-1, null);
	}
	public SetColorRenderingIntent(String name)

	{
		super(-1, null);
		this.intentName = name;
	}
	public SetColorRenderingIntent(int position, CommandContainer command)

	{
		super(position, command);
	}

	@Override
	public void accept(IOperatorSelector value)
	{
	    value.visit(this);
	}
	@Override
	protected void fromCommand(CommandContainer command)
	{
		// The first operand's string form becomes the name as it stands, and this is the text that
		// toCommand later matches against the four known names.
		intentName = command.getParameterAt(0).toString();
	}
	@Override
	protected CommandContainer toCommand()
	{
		// Names map to AbsoluteColorimetric 0, RelativeColorimetric 1, Saturation 2 and Perceptual
		// 3. Any other or null name keeps the default 0, and comparing from the literal side lets
		// a null name through without an exception.
		int value = 0;

			if ("AbsoluteColorimetric".equals(intentName))
			{
				value = 0;
            }
			else if ("Perceptual".equals(intentName))
			{
				value = 3;
            }
			else if ("RelativeColorimetric".equals(intentName))
			{
				value = 1;
            }
			else if ("Saturation".equals(intentName))
			{
				value = 2;
            }

		return new RenderingIntentOperator(value);
	}

	/**
	Gets rendering intent name.
	*/
	public String getIntentName()
	{
		return intentName;
	}
	/**
	Sets rendering intent name.
	*/
	public void setIntentName(String value)
	{
		intentName = value;
	}
}
