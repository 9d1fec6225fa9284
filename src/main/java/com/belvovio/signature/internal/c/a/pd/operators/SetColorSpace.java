package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetColorSpaceOperator;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

/**
 Represents set colour space operator (cs).
*/
public class SetColorSpace extends Operator
{
	/**
	Creates new object of {@link SetColorSpace}.
	 @param spaceName Colour space name.
	*/
	public SetColorSpace(String spaceName)
	{
		super(-1, null);
		this.spaceName = spaceName;
	}
	/**
	Creates new object of {@link SetColorSpace}.
	 @param position Position of the operator.
	 @param command Original operator.
	*/
	public SetColorSpace(int position, CommandContainer command)
	{
		super(position, command);
	}

	private String spaceName;
	public String getName()
	{
		return spaceName;
	}
	public void setName(String value)
	{
		spaceName = value;
	}

    @Override
    public void accept(IOperatorSelector value)
    {
        value.visit(this);
    }

    @Override
    public String getCommandName()
    {
        // Lower-case "cs" is the non-stroking colour space operator in PDF; the stroking form is
        // "CS".
        return "cs";
    }

    @Override
    public void fromCommand(CommandContainer command)
    {
        // A command without operands leaves the current name unchanged. The first operand must be
        // a PDF name, and its text becomes the space name.
        if ((command.getParameterCount() > 0))
        {
            setName(command.getParameterAt(0).getValue().asName().toString());
        }
    }

    @Override
    public CommandContainer toCommand()
    {
        // The stored name is turned into a PDF name object as it stands.
        return new SetColorSpaceOperator(PdfObjectFactory.createName(getName()));
    }
}
