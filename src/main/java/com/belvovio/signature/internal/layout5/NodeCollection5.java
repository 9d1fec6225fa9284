/*
 * Node holding a list of TransformState items; visitors reach it through visitScript, and its
 * order value is 2. A shared empty instance is built in the static initializer, and copy gives
 * each copy a list of its own.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class NodeCollection5 extends CloneableStyleNode implements Cloneable
{
	private static NodeCollection5 empty;

    private ArrayList<TransformState> items;

	static
	{
		NodeCollection5 instance = new NodeCollection5();
		empty = instance;
		instance.items = new ArrayList<TransformState>();
	}

	@Override
	final void apply(MathVisitor v)
	{
		v.visitScript(this);
	}
	
	@Override
	final int getOrder()
	{
		return 2;
	}
        
	final ArrayList<TransformState> getItems() { return items; }

	final void setItems(ArrayList<TransformState> value) { items = value; }

	/**
	 * Returns the same instance on every call, so changes made to its list are visible to every
	 * caller.
	 */
	public static NodeCollection5 getEmpty()
	{
		return empty;
	}

	@Override
	final CloneableStyleNode copy()
	{
		NodeCollection5 coll = (NodeCollection5)memberwiseClone();
		coll.items = new ArrayList<TransformState>();
		for (TransformState option : this.items)
			ListUtil.add(coll.items, option);
		return coll;
	}
    
   	@Override
	protected final Object memberwiseClone() 
    {
		try
		{
			return this.clone();
		}
        catch(CloneNotSupportedException ex)
		{
            throw new IllegalStateException(ex);
		}
	}
}
