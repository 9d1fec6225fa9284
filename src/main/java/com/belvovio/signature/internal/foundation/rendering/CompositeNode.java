/*
 * Node that owns an ordered list of child nodes and passes every operation down to them in list
 * order. Adding, inserting and replacing children sets their parent link to this node, and
 * removing a child clears it. Visiting, searching and bounds calculation each walk the children by
 * index. Visitor walks and searches rethrow RenderException unchanged and wrap any other runtime
 * failure of a child in an ArgumentException.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.ArrayList;
import java.util.List;

@SerializableMarker
public abstract class CompositeNode extends ApsNode
{
	private List<ApsNode> children;

	protected CompositeNode()
	{
		children = new ArrayList<ApsNode>();
	}

	@Override
	public void accept(RenderVisitor visitor)
	{
		if (getDisplayNode())
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				ApsNode child = getChild(i);
				// RenderException passes through unchanged; every other RuntimeException is
				// replaced by an ArgumentException whose message holds the child's type, its
				// message and its stack trace.
				try
				{
					child.accept(visitor);
				}
				catch (RenderException ex)
				{
					throw ex;
				}
				catch (RuntimeException ex)
				{
					throw new ArgumentException(StringHelper.concat(new Object[]{ObjectHelper.getType(child).toString(), " : ", ex.getMessage(), "[ ", ex.getStackTrace(), "]"}));
				}
			}
		}
	}

	@Override
	public void accept(ApsGraphicsRenderer renderer)
	{
		if (getDisplayNode())
		{
			// Ends up holding the last GroupNode child in list order. After all children have
			// rendered, the renderer is told to begin a mask group with the child count and that
			// group. Unlike the visitor walk, exceptions here are not wrapped.
			GroupNode maskGroupNode = null;

			for (int i = 0; i < getChildCount(); i++)
			{
				ApsNode child = getChild(i);
				child.accept(renderer);
				if (TypeConverter.isInstance(child, GroupNode.class))
					maskGroupNode = (GroupNode) child;
			}

			if (maskGroupNode != null)
				renderer.beginMaskGroup(getChildCount(), maskGroupNode);
		}
	}

	@Override
	public ApsNode findChildren(ReflectedType nodeType)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			ApsNode child = getChild(i);
			try
			{
				// Each child's own findChildren decides what it offers, and a result counts only
				// when its type's full name matches nodeType's. The first child in list order that
				// yields such a node wins, and null means no child did.
				ApsNode foundNode = child.findChildren(nodeType);
				if (foundNode != null && StringHelper.sameName(ObjectHelper.getType(foundNode).getFullName(), nodeType.getFullName()))
				{
					return foundNode;
				}
			}
			catch (RenderException ex)
			{
				throw ex;
			}
			catch (RuntimeException ex)
			{
				throw new ArgumentException(StringHelper.concat(new Object[]{ObjectHelper.getType(child).toString(), " : ", ex.getMessage(), "[ ", ex.getStackTrace(), "]"}));
			}
		}
		return null;
	}

	public List<ApsNode> findAllChildren(ReflectedType nodeType)
	{
		List<ApsNode> resultNodes = new ArrayList<ApsNode>();

		for (int i = 0; i < getChildCount(); i++)
		{
			ApsNode child = getChild(i);
			try
			{
				// Each child returns a single node from findChildren, so at most one match is
				// collected per direct child; a composite child with several matches contributes
				// only its first.
				ApsNode foundNode = child.findChildren(nodeType);
				if (foundNode != null && StringHelper.sameName(ObjectHelper.getType(foundNode).getFullName(), nodeType.getFullName()))
				{
					resultNodes.add(foundNode);
				}
			}
			catch (RenderException ex)
			{
				throw ex;
			}
			catch (RuntimeException ex)
			{
				throw new ArgumentException(StringHelper.concat(new Object[]{ObjectHelper.getType(child).toString(), " : ", ex.getMessage(), "[ ", ex.getStackTrace(), "]"}));
			}
		}
		return resultNodes;
	}

	public void insertChild(int index, ApsNode child)
	{
		child.setParent(this);
		children.add(index, child);
	}

	public void addChild(ApsNode child)
	{
		child.setParent(this);
		children.add(child);
	}

	public void appendChildren(CompositeNode childGroup)
	{
		// The children stay in childGroup's list as well; only their parent link moves to this
		// node.
		for (ApsNode child : childGroup.children)
		{
			addChild(child);
		}
	}

	public void removeChild(ApsNode child)
	{
		int index = children.indexOf(child);
		// A node that is not a child here is ignored rather than treated as an error.
		if (index == -1)
		{
			return;
		}
		child.setParent(null);
		children.remove(index);
	}

	public void removeChildAt(int index)
	{
		children.get(index).setParent(null);
		children.remove(index);
	}

	public void addChildren(ApsNode[] values)
	{
		for (int i = 0; i < values.length; i++)
		{
			addChild(values[i]);
		}
	}

	public void clearChildren()
	{
		children.clear();
	}

	public ApsNode getChild(int index)
	{
		return children.get(index);
	}

	public void setChild(int index, ApsNode value)
	{
		// A null value is allowed; it leaves the slot empty and sets no parent.
		ApsNode childBefore = children.get(index);
		if (childBefore != null)
		{
			childBefore.setParent(null);
		}

		ApsNode childAfter = value;
		if (childAfter != null)
		{
			childAfter.setParent(this);
		}
		children.set(index, childAfter);
	}

	public int getChildCount()
	{
		return children.size();
	}

	@Override
	void dispose()
	{
		if (mIsDisposed)
			return;

		// Children are disposed before the list is dropped, so the whole subtree is released. The
		// disposed check above makes a second call return before it touches the now null list.
		for (ApsNode node : children)
		{
			node.dispose();
		}
		this.children.clear();
		this.children = null;
		super.dispose();
	}

	@Override
	public void calcMinMaxPoints(FloatPoint[] minPoints, FloatPoint[] maxPoints, Matrix2 transform)
	{
		super.calcMinMaxPoints(minPoints, maxPoints, transform);

		// The same min and max arrays are passed to each child, so bounds accumulate over the
		// whole subtree under one transform.
		for (int i = 0, count = getChildCount(); i < count; i++)
		{
			getChild(i).calcMinMaxPoints(minPoints, maxPoints, transform);
		}
	}
}
