/*
 * Stores Invokable callbacks per integer event type, using an array indexed directly by that type.
 * addIfAbsent creates a type's list on first use and rejects a callback whose target class is
 * already registered for it. fireAll runs the callbacks in the order they were added and does
 * nothing for an unused type.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class ListenerRegistry
{
	/**
	 * initialCapacity is static, so it already holds 4 when this field is set. Event types must
	 * therefore be 0 to 3, or the array access throws.
	 */
	private Object[] buckets =  new Object[initialCapacity];
	private static int initialCapacity = 4;

	final boolean addIfAbsent(int eventType, Invokable invoke)
	{
		ArrayList<Invokable> list = getBucket(eventType);
		if (list == null)
		{
			buckets[eventType] = list = new ArrayList<Invokable>();
		}
		else
		{
			for (Invokable invoke2 : list)
			{
				if (invoke.getTargetClass() == invoke2.getTargetClass())
					return false;
			}
		}
		com.belvovio.signature.internal.document.layout.internal.ListUtil.add(list, invoke);
		return true;
	}


	final void fireAll(int eventType) throws Exception
	{
		ArrayList<Invokable> list = getBucket(eventType);
		if (list == null)
		{
			return;
	    }

		for (Invokable invoke : list)
	    {
			invoke.Invoke();
	    }
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<Invokable> getBucket(int eventType)
	{
		return (ArrayList<Invokable>) buckets[eventType];
	}
}
