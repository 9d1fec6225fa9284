/*
 * Event tied to one LevelChannel; creating it also sets that channel's changeListener to a
 * LevelChannelChangeHandler bound to this event.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.internal.he.ah;
import com.belvovio.signature.internal.c.a.i.system.Event;

class LevelChannel$1 extends Event<ah>
{
	final LevelChannel owner;

	LevelChannel$1(LevelChannel lc)
	{
		owner = lc;
		owner.changeListener = new LevelChannelChangeHandler(this);
	}
}
