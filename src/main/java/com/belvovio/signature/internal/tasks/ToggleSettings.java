/*
 * Mutable holder of one enabled flag; the no-argument constructor delegates with false, so it
 * starts disabled.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.arrayutil.Empty;

public class ToggleSettings extends Empty
{
	public ToggleSettings()
	{
		this(false);
	}
	
	public ToggleSettings(boolean value)
	{
		enabled = value;
	}
	
	private boolean enabled;

	public boolean getEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}
}
