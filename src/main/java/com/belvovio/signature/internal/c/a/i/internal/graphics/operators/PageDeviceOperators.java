/*
 * Stores and retrieves the current page device under the key currentpagedevice in the context
 * state's dictionary. Save, restore and the generic no-op all return the shared noOp runnable.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;

public class PageDeviceOperators extends OperatorBase
{
	public final Runnable createSaveOp()
	{
		return noOp;
	}

	public final Runnable createRestoreOp()
	{
		return noOp;
	}

	public final Runnable createStorePageDevice()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				getContext().getState().getDictionary().put("currentpagedevice", getOperandStack().popValue());
			}
		};
	}

	public final Runnable createLoadPageDevice()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				Object device = getContext().getState().getDictionary().get("currentpagedevice");
				// When nothing has been stored yet, a new empty PsDictionary is pushed, but it is
				// not written back to the dictionary.
				if (device == null)
				{
					device = new PsDictionary();
				}

				getOperandStack().push(device);
			}
		};
	}

	public final Runnable createNoOp()
	{
		return noOp;
	}
}
