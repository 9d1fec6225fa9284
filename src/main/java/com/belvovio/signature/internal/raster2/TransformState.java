/*
 * Holds an int array and a TransformMatrix and takes part in CloneBase's cloning contract. The int
 * array is stored and handed back as the same reference, while both transform accessors go through
 * the matrix's copy method. clone, Clone and CloneTo all route to copy and copyTo. equals handles
 * null, identity and type checks before delegating to matchesOther.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.core.shared.lib.internal.drawing.TransformMatrix;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

class TransformState extends CloneBase
{

    private int[] values;

    /**
     * Returns the stored array reference itself, so changes made through it affect this state.
     */
    public final int[] getValues()
    {
        return this.values;
    }

    public final void setValues(int[] value)
    {
        this.values = value;
    }

    /// <summary>
    /// Any transform
    /// </summary>
    private TransformMatrix transform;

    /// <summary>
    /// Any transform
    /// </summary>
    public final TransformMatrix getTransform()
    	{ return transform.copy();	}

    /// <summary>
    /// Any transform
    /// </summary>
    public final void setTransform(TransformMatrix value)
    	{ transform = value.copy(); }
    /// Initializes a new instance of the <see cref="TransformState"/> class.
    public TransformState()
    {
    	// Starting with a new TransformMatrix means getTransform has a matrix to copy even if
    	// setTransform is never called.
    	transform = new TransformMatrix();
    }

    public void copyTo(TransformState obj)
    {
    	TransformState target = (obj == null) ? new TransformState() : obj;
    }

    public TransformState copy()
    {
    	TransformState target = new TransformState();
    	copyTo(target);
    	return target;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object obj)
    {
    	// Casts obj, so an argument of another type throws ClassCastException.
    	copyTo((TransformState)obj);
    }

    private boolean matchesOther(TransformState other)
    {
        return true;
    }

    @Override
    public boolean equals(Object other)
    {
        if (ObjectTypes.referenceEquals(null, other))
            return false;

        if (ObjectTypes.referenceEquals(this, other))
            return true;
        if (!(other instanceof TransformState))
            return false;

        return matchesOther((TransformState)other);
    }

    public static boolean areEqual(TransformState a, TransformState b)
    {
    	// Calls equals on a, so a must not be null; a null b yields false.
    	return a.equals(b);
    }
}
