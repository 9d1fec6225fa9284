/*
 * Holds a private list of Marker2 observers that addObserver appends to.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class ObserverList
{
	private List<Marker2> observers = new List<Marker2>();

	public final void addObserver(Marker2 observer)
	{
		observers.addItem(observer);
	}
}
