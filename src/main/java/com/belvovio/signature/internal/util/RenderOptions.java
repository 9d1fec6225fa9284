/*
 * Keeps a format version and an enabled flag, both of which can only be set.
 */
package com.belvovio.signature.internal.util;

import com.belvovio.signature.internal.core.common.framework.formats.versions.FormatVersion;

public class RenderOptions
{
	private FormatVersion style;
	public void setStyle(FormatVersion value)
	{
		style = value;
	}

	private boolean enabled;
	public void setEnabled(boolean value)
	{
		enabled = value;
	}
}
