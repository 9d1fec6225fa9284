package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.colorops.SetColorSpaceStrokeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;

/**
 Represents set stroke colour space operator.
*/
public class SetColorSpaceStroke extends Operator
{
	/**
	Creates new object of {@link SetColorSpaceStroke}.
	 @param position Position of the operator.
	 @param command Original operator.
	*/
	public SetColorSpaceStroke(int position, CommandContainer command)
	{
		super(position, command);
	}
	/**
	Creates new object of {@link SetColorSpaceStroke}.
	 @param spaceName Colour space name.
	*/
	public SetColorSpaceStroke(String spaceName)
	{
		super(-1, null);
		this.spaceName = spaceName;
	}

	private String spaceName;
	/**
	Gets colour space name.
	*/
	public String getName()
	{
		return spaceName;
	}
	/**
	Sets colour space name
	*/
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
    public void fromCommand(CommandContainer command)
    {
        // With no operands the previous name is kept. Otherwise the first operand must be a PDF
        // name.
        if ((command.getParameterCount() > 0))
        {
            setName(command.getParameterAt(0).getValue().asName().toString());
        }
    }

    @Override
    public CommandContainer toCommand()
    {
        // Writes the stroking counterpart of SetColorSpace. The name is passed on to createName
        // unchanged.
        return new SetColorSpaceStrokeOperator(PdfObjectFactory.createName(getName()));
    }

}
