/*
 * Lays out a node's children as stacked rows, splitting the extent by title-node weight and
 * deriving sizes and offsets for each child's title, name and description nodes from the tree
 * settings. After prepareRefresh, the first applyLayout computes those properties, runs each
 * child's own layout and returns false; later calls only reposition children and return true.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class TreeLayoutAlgorithm extends SmartArtLayoutAlgorithm
{
	private boolean done;

	public final boolean isDone()
	{
		return done;
	}

	@Override
	protected void prepareRefresh()
	{
		done = false;
	}

	@Override
	public boolean applyLayout(LayoutNode node)
	{
		AnimationTimingSettings settings = this.getTreeSettings();
		int unweightedCount = node.getChildren().size();
		double totalWeight = 0;
		// With titles weighing 1, 2 and 1, unweightedCount ends at 2 and totalWeight at 2, so
		// property 15 of 400 gives a step of 100 and rows at 0, 100 and 300.
		if (unweightedCount > 0)
		{
			double width = node.getProperty(61);
			double step = node.getProperty(15);
			double lineSpacing = node.getProperty(23);
			// Clamped to 0..1 so marginWidth and drawWidth stay between 0 and the width.
			lineSpacing = (lineSpacing > 1) ? 1 : (lineSpacing < 0) ? 0 : lineSpacing;

			// Count the unweighted children and sum the weights of the weighted ones
			for (int i = 0; i < node.getChildren().size(); i++)
			{
				LayoutNode child = node.getChildren().get_Item(i);
				LayoutNode title = this.findNodeByName(settings.getTitle(), child.getChildren());
				if (title != null)
				{
					if (title.getSizing().getWeight() != 1)
					{
						unweightedCount--;
						totalWeight += title.getSizing().getWeight();
					}
				}
				else
				{
					// Every child needs a title node; this throws before any child is changed.
					throw new NullReferenceException("TreeNode couldn't be empty.");
				}
			}
			// Width 100 with 0.8 gives marginWidth 20 and drawWidth 80; with the divisor 4 above,
			// marginPart is 2.5.
			double marginWidth = width - (width * lineSpacing);
			double drawWidth = width - marginWidth;
			// Set width of single node according to available width
			step = step / (unweightedCount + totalWeight);
			double marginPart = marginWidth / (2 * (unweightedCount + totalWeight));
			// Display child nodes
			double afterOffset = 0;
			double offset = (settings.getAfterMode() == 0) ? drawWidth : 0;
			double px = 0;

			if (settings.getLineSpacing() == 1)
			{
				offset += marginWidth / 2;
			}

			double absIndex = (settings.getLineSpacing() == 1) ? 0 : marginWidth;
			for (int i = 0; i < node.getChildren().size(); i++)
			{
				LayoutNode child = node.getChildren().get_Item(i);
				child.setProperty(15, step);
				LayoutNode title = this.findNodeByName(settings.getTitle(), child.getChildren());
				LayoutNode description = this.findNodeByName(settings.getDescription(), child.getChildren());
				LayoutNode name = this.findNodeByName(settings.getName(), child.getChildren());
				if (title == null)
				{
					throw new NullReferenceException("TreeNode couldn't be empty.");
				}
				double weightedMargin = marginPart * title.getSizing().getWeight();
				// In settings line-spacing mode 4 the first child is skipped; otherwise absIndex
				// moves by twice the weighted margin and offset by the margin in the opposite
				// sense.
				if (i != 0 || settings.getLineSpacing() != 4)
				{
					absIndex += (settings.getLineSpacing() == 1 ? 2 : -2) * weightedMargin;
					offset += (settings.getLineSpacing() == 1 ? -1 : 1) * weightedMargin;
				}

				px = 0;
				// Only after mode 1, or after mode 0 without a name node, shifts the child to
				// offset.
				if (settings.getAfterMode() == 1 || settings.getAfterMode() == 0 && name == null)
				{
					px = offset;
				}
				child.getShape().setPosition(px, afterOffset);

				// Positions update on every call, but properties and adjustments are computed only
				// on the first pass.
				if (this.done == false)
				{
					// Compute dimensions and offsets of title node
					if (title != null)
					{
						if (settings.getLineSpacing() == 4)
						{
							title.getShape().setRotation(180);
						}

						GeometryShape shape = title.getShape().getGeometryShape();
						if (shape.getShapeType() == 8)
						{
							if (shape.getGeometryPathSet().getPaths()[0].isFilled())
							{
								// The weighted margin as a 100000-based fraction of the smaller of
								// step and absIndex: 2.5 against 100 gives 2500 before toRawValue.
								shape.getAdjustments().get_Item(0).setRawValue(TypeHelper.toRawValue((100000 * weightedMargin) / MathUtil.min(step, absIndex), 14));
							}
						}

						double nodeLength = absIndex / 2;
						if (settings.getAfterMode() == 0 && name != null)
						{
							nodeLength += offset;
						}

						this.setNodeOffsets(title, absIndex, step, nodeLength);
					}

					// Compute child dimensions and offsets
					double ix = drawWidth + (marginWidth - absIndex) / 2 + weightedMargin;
					if (name != null)
					{
						if (settings.getLineSpacing() == 1)
						{
							name.getShape().setRotation(180);
						}
						GeometryShape shape = name.getShape().getGeometryShape();
						if (shape.getShapeType() == 9)
						{
							int inner;
							int outer;

							// Which adjustment is outer depends on line-spacing mode 4 and after
							// mode; outer gets the marginPart ratio, inner is zeroed.
							if (settings.getLineSpacing() == 4)
							{
								inner = (settings.getAfterMode() == 0) ? 0 : 1;
								outer = (settings.getAfterMode() == 0) ? 1 : 0;
							}
							else
							{
								inner = (settings.getAfterMode() == 0) ? 1 : 0;
								outer = (settings.getAfterMode() == 0) ? 0 : 1;
							}

							shape.getAdjustments().get_Item(outer).setRawValue(TypeHelper.toRawValue((100000 * marginPart) / MathUtil.min(step, ix), 14));
							shape.getAdjustments().get_Item(inner).setRawValue(0);
						}

						double nodeLength = ix / 2;
						if (settings.getAfterMode() == 1)
						{
							nodeLength += absIndex - marginPart;
						}
						this.setNodeOffsets(name, ix, step, nodeLength);
					}

					// Compute subordinate node offsets
					if (description != null)
					{
						GeometryShape shape = description.getShape().getGeometryShape();
						if (shape.getShapeType() == 9)
						{
							shape.getAdjustments().get_Item(0).setRawValue(0);
							shape.getAdjustments().get_Item(1).setRawValue(0);
						}

						// Step mode 0 uses ix less the weighted margin, otherwise the whole
						// drawWidth.
						double subOffset = (settings.getStepMode() == 0) ? (ix - weightedMargin) : drawWidth;
						double nodeLength = subOffset / 2;
						if (settings.getAfterMode() == 1)
						{
							nodeLength += absIndex;
						}
						if (settings.getStepMode() == 1 && settings.getAfterMode() == 1)
						{
							nodeLength += ix - weightedMargin - subOffset;
						}
						this.setNodeOffsets(description, subOffset, step, nodeLength);
					}
				}
				afterOffset += step * title.getSizing().getWeight();
			}
		}

		// Setting done stops the next call from rerunning child layouts until prepareRefresh.
		if (this.done == false)
		{
			Iterator iterator = node.getChildren().iterator();
			try
			{
				while (iterator.hasNext())
				{
					LayoutNode child = (LayoutNode) iterator.next();
					child.getChildLayout().layoutChild(child);
				}
			}
			finally
			{
				if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
			this.done = true;
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Property 10 gets half the step, e.g. 50 for a step of 100.
	 */
	private void setNodeOffsets(LayoutNode node, double width, double step, double constraint)
	{
		node.setProperty(61, width);
		node.setProperty(15, step);
		node.setProperty(8, constraint);
		node.setProperty(10, step / 2);
	}

	/**
	 * Returns the first child whose display name equals name, or null, disposing the iterator if
	 * it is IDisposable.
	 */
	private LayoutNode findNodeByName(String name, List<LayoutNode> children)
	{
		Iterator iterator = children.iterator();
		try
		{
			while (iterator.hasNext())
			{
				LayoutNode child = (LayoutNode) iterator.next();
				if (StringHelper.equals(child.getDefinition().getDisplayName(), name))
				{
					return child;
				}
			}
			return null;
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	private AnimationTimingSettings getTreeSettings()
	{
		return (AnimationTimingSettings) this.getLayoutInfo();
	}
}
