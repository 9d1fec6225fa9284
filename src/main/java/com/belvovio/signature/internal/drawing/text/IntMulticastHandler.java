/*
 * Fans one int out to every IntProcessor in the owner's invocationList, in the list's iteration
 * order; an exception from one task stops the remaining ones.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.c.a.a.g.imaging2.IntProcessor;

class IntMulticastHandler extends IntProcessor  {
    final IntMulticast owner;
	
	IntMulticastHandler(IntMulticast owner)
	{
		this.owner = owner;
	}

	/// <summary>
    /// Processes the specified value.
    /// </summary>
    /// <param name="value">The value.</param>
    @Override
    public void process(int value)
    {
        for (IntProcessor task : owner.invocationList)
        {
            task.process(value);
        }
    }
}
