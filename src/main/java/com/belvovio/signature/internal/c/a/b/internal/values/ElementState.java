/*
 * Carries a type reference and a facet array as a cloneable value, with copying, cloning and
 * equality all built on those two fields. copy and both clone variants create a fresh instance and
 * fill it through copyTo, and equals compares the fields through ObjectTypes.areEqual.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

public class ElementState extends CloneBase {
	public Segment typeRef;
	public Decimal2 [] facets;

	public void copyTo(ElementState target)
	{
		if (target == null) {
			target = new ElementState();
		}

		// The copy is shallow: the facets array is shared, so changing its elements through either
		// state shows in both.
		target.typeRef = typeRef;
		target.facets = facets;
	}

	/**
	 The Copy method.
	 
	 @return The ElementState.
	 */
	public ElementState copy()
	{
		ElementState newState = new ElementState();
		copyTo(newState);
		return newState;
	}

	@Override
	public Object clone()
	{
		return copy();
	}

	private boolean fieldsEqual(ElementState rhs) {
		return ObjectTypes.areEqual(rhs.typeRef, typeRef) && ObjectTypes.areEqual(rhs.facets, facets);
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target) {
		// A target that is not an ElementState makes this cast throw ClassCastException.
		copyTo((ElementState) target);
	}

	@Override
	public boolean equals(Object obj) {

		if (ObjectTypes.referenceEquals(null, obj)) {
			return false;
		}

		if (ObjectTypes.referenceEquals(this, obj)) {
			return true;
		}

		if (!(obj instanceof ElementState)) {
			return false;
		}

		return fieldsEqual((ElementState) obj);
	}

	public static boolean areEqual(ElementState a, ElementState b) {
		return a.equals(b);
	}
}
