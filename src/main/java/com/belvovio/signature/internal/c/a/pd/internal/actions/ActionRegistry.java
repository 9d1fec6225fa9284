/*
 * Keeps registered actions in a dictionary keyed by name, and names unnamed ones from their key
 * plus a shared counter. register first names the action if needed. It then passes the action
 * through applyToAll against every stored action, and stores it only when the returned action is
 * the same instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Management of the registered actions.
 */
public class ActionRegistry
{
	private int counter = 0;
	private Dictionary2<String, Action> actions = new Dictionary2<String, Action>();

	/**
	 * Generates a new name for the specified action.
	 */
	public String generateName(Action action)
	{
		// The counter goes up before the key check, so a call that throws still uses a number. The
		// counter is shared by all keys, so keys a then b yield a1 and b2.
		this.counter++;
		String key = action.getKey();

		if (key == null)
		{
			throw new CssException("Action class is not compatible");
		}

		return StringHelper.concat(new String[] { key, IntParser.toString(this.counter) });
	}

	/**
	 * Registers an action into the action collection.
	 *
	 * @param action The action to register.
	 * @return The action that was eventually registered.
	 */
	public Action register(Action action)
	{
		if (!action.hasName())
		{
			action.setName(generateName(action));
		}

		Action result = applyToAll(action);

		if (result == action)
		{
			this.actions.set_Item(action.getName(), action);
		}

		return result;
	}

	private Action applyToAll(Action action)
	{
		Iterator iterator = this.actions.getValues().iterator();

		try
		{
			while (iterator.hasNext())
			{
				Action control = (Action) iterator.next();

				if (control.accepts(action))
				{
				}
			}
		}
		finally
		{
			// Disposes the iterator if it supports it, even when accepts throws.
			if (TypeConverter.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}

		return action;
	}
}
