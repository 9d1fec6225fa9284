/*
 * An abstract curve type that holds a private StateData record of a transform, a visibility flag
 * and a style. StateData offers deep copies through copyTo, copy, clone and Clone, and value
 * comparison through equals. A static block registers a Producer for StateData with TypeUtils when
 * the class loads, so that fresh default instances can be obtained by type.
 */
package com.belvovio.signature.internal.engine.document.core.graphics.entities;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.holders.Producer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public abstract class BaseState extends BaseCurve
{	
	private static class StateData extends TypedBase
	{
		public Point2 transform = new Point2();
		public boolean visible;
		public ArgbColor style = new ArgbColor(); 
		
		public StateData()
		{
		}
		
		/**
		 * Copies field by field into the existing d, calling copyTo on transform and style so that
		 * d keeps its own objects instead of sharing this instance's.
		 */
		public void copyTo(StateData d)
		{
			transform.copyTo(d.transform);
			d.visible = this.visible;
			style.copyTo(d.style);
		}
		
		public StateData copy()
		{
			StateData sd = new StateData();
			copyTo(sd);
			return sd;
		}

		@Override
		public Object clone() 
		{
			return copy();
		}
		
		private boolean sameAs(StateData s)
		{
			// Equality means the same transform, visibility and style as judged by
			// ObjectUtil.areEqual, not object identity.
			return ObjectUtil.areEqual(s.transform, this.transform) && s.visible == this.visible && 
				ObjectUtil.areEqual(s.style, this.style);
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj) return true;
			if (!(obj instanceof StateData)) return false;
			
			return sameAs((StateData) obj);
		}
		
		@Override
		public int hashCode()
		{
			return super.hashCode();
		}
		
		@Override
		public Object Clone()
		{
			return copy();
		}
		
		@Override
		public void CloneTo(Object obj)
		{
			copyTo((StateData) obj);
		}
	}

	static
	{
		// The producer's get returns a new StateData with default fields on every call.
		TypeUtils.register(StateData.class, new Producer() {
			public StateData copy()
			{
				return new StateData();
			}
			
			@Override
			public Object get()
			{
				return copy();
			}
		});
	}
}
