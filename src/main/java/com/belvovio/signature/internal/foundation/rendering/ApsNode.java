/*
 * Base type for every node in a render tree. It holds a parent link, a display flag, a string id
 * and an attributes object created for the node itself. Subclasses supply both accept forms and
 * findChildren. dispose releases the attributes once and marks the node, so later calls return at
 * once. calcMinMaxPoints does nothing here, so node types that add no bounds need not override it.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class ApsNode
{
	private ApsNode mParent;
	/**
	 * CompositeNode.accept reads this flag and skips the node's whole subtree when it is false.
	 */
	private boolean mDisplayNode = true;
	private String mId = StringHelper.EMPTY;
	private GraphemeString mAttributes;
	protected boolean mIsDisposed = false;

	protected ApsNode()
	{
		mAttributes = new GraphemeString(this);
		mDisplayNode = true;
	}

	public boolean getDisplayNode()
	{
		return mDisplayNode;
	}

	public void setDisplayNode(boolean value)
	{
		mDisplayNode = value;
	}

	public String getId()
	{
		return mId;
	}

	public void setId(String value)
	{
		mId = value;
	}

	public abstract void accept(RenderVisitor visitor);

	public abstract void accept(ApsGraphicsRenderer renderer);

	public abstract ApsNode findChildren(ReflectedType nodeType);

	public ApsNode getParent()
	{
		return mParent;
	}

	public void setParent(ApsNode value)
	{
		mParent = value;
	}

	public GraphemeString getAttributes()
	{
		return mAttributes;
	}

	void dispose()
	{
		if (mIsDisposed)
			return;

		if (mAttributes != null)
			mAttributes.dispose();
		mAttributes = null;

		mIsDisposed = true;
	}

    public void calcMinMaxPoints(FloatPoint[] minPoints, FloatPoint[] maxPoints, Matrix2 transform)
    {
    }
}
