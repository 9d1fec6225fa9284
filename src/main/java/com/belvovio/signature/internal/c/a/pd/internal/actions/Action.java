/*
 * Base for named actions run with an error handler; ActionRegistry uses the name and key to name
 * and store an action, and subclasses decide through accepts how they relate to other actions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions;

import com.belvovio.signature.internal.c.a.pd.internal.parsing2.ErrorHandler;

public abstract class Action implements com.belvovio.signature.internal.c.a.pd.internal.processing.Processable
{
	private String name;
	private com.belvovio.signature.internal.c.a.pd.internal.ownership.ActionOwner owner;

	public String getName()
	{
		return this.name;
	}

	public void setName(String value)
	{
		this.name = value;
	}

	public void setOwner(com.belvovio.signature.internal.c.a.pd.internal.ownership.ActionOwner value)
	{
		owner = value;
	}

	public boolean hasName()
	{
		return this.name != null;
	}

	public abstract boolean accepts(Action action);

	/**
	 * This default of null makes ActionRegistry.generateName throw, so a subclass must override
	 * this to be registered without a name.
	 */
	public String getKey()
	{
		return null;
	}

	@Override
	public abstract void process(ErrorHandler errorHandler);
}
