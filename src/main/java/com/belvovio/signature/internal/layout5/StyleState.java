/*
 * Extends text run state with a list reference, an enabled flag that starts false, and a names
 * list that the constructor fills with nine null entries.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

class StyleState extends TextRunState
{
	private List list;
	private boolean enabled;
	private ArrayList<String> names;

	StyleState()
	{
	    boolean b=false;
	    
		this.setEnabled(b);
		this.names = new ArrayList<String>();
		// Filling nine nulls up front lets callers set names at indices 0 to 8 on getNames()
		// without adding to the list first.
		for (int i = 0; i < 9; i++)
		{
			ListUtil.add(this.names, (Object)null);
		}
	}

	final List getList()
	{
		return this.list;
	}

	final void setList(List value)
	{
		this.list = value;
	}

	final ArrayList<String> getNames()
	{
		return this.names;
	}

	final boolean isEnabled()
	{
		return this.enabled;
	}

	final void setEnabled(boolean value)
	{
		this.enabled = value;
	}
}
