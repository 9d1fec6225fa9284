/*
 * Keeps the shapes of one level of a diagram in a list and links each added shape into the
 * format-node tree. Adding a shape re-parents its node under this collection's node, then walks up
 * that chain to set the shape's parent shape, diagram and page. group() builds a new group shape,
 * computes its bounds from the selected shapes, records their original geometry and moves them
 * into the group with formulas relative to its size. The lookup methods search by name, ID or
 * master ID, some at this level only and some recursing depth-first into child collections.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.core.document.diagram.common.text.NumberFormatter;
import com.belvovio.signature.internal.core.document.diagram.platform.system.CastHelper;
import com.belvovio.signature.internal.core.document.diagram.platform.system.DisposeHelper;
import com.belvovio.signature.internal.core.document.diagram.platform.system.StringHelper;
import com.belvovio.signature.internal.core.document.diagram.platform.system.collections.ListHelper;
import com.belvovio.signature.internal.core.document.diagram.platform.system.drawing.PointF;
import com.belvovio.signature.internal.core.document.diagram.platform.system.drawing.RectangleF;
import com.belvovio.signature.internal.core.document.diagram.platform.system.drawing.SizeF;
import java.util.ArrayList;

public class ShapeCollection extends Collection
{
	/**
	 * Node that places this collection in the format tree; its name is "Shapes" and bindContext
	 * walks up from it.
	 */
	private FormatNode node;

	ShapeCollection(FormatNode parent)
	{
		node = new CollectionNode(this, parent);
	}

	FormatNode getNode()
	{
		return node;
	}

	String getName()
	{
		return "Shapes";
	}

	/**
	 * The parent node must be set before bindContext runs, because bindContext walks upward from
	 * the shape's new parent to find its group, diagram and page; returns whatever ListHelper.add
	 * yields.
	 */
	public int add(Shape shape)
	{
		shape.getNode().setParent(getNode());
		bindContext(shape);
		return ListHelper.add(getItems(), shape);
	}

	void removeAllShapes()
	{
		// Removes from the end backwards so that each removeAt does not shift the indices still to
		// be visited.
		for (int shapeIndex = getCount() - 1; shapeIndex >= 0; shapeIndex--)
		{
			Shape foundShape = get(shapeIndex);
			removeAt(shapeIndex);
		}

		DisposeHelper.suppressFinalize(this);
	}

	/**
	 * Only drops the shape from the list; its node parent and parent-shape links stay as they
	 * were.
	 */
	public void remove(Shape shape)
	{
		getItems().remove(shape);
	}

	/**
	 * Removes every shape whose ID is listed by the shape's dependsOnShapes, searching this level
	 * only, and then the shape itself.
	 */
	public void removeDependsOn(Shape shape) throws Exception
	{
		long[] ids = shape.dependsOnShapes();
		for (long id : ids)
		{
			Shape foundShape = getShape(id);
			getItems().remove(foundShape);
		}
		getItems().remove(shape);
	}

	public Shape group(Shape[] shapes) throws Exception
	{

		// Create group
		Shape group = new Shape(getNode());
		// The page is found two node levels above this collection's node, so this collection must
		// sit under a page holder for the cast and the ID lookup to work.
		group.setID(((Page.PageHolder) getNode().getParent().getParent()).getOwner().nextShapeId());
		group.setType(0);
		group.getMisc().getObjType().setValue(8);
		add(group);

		// Resize
		float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		float addWidth = 0, addHeight = 0;
		float marginSize = 0;
		boolean boundsSeeded = false;
		// One bounds row [x, y, width, height] per input shape; rows for shapes of type 2 stay
		// null and do not count toward the group's extent.
		float[][] bounds = new float[shapes.length][];
		for (int i = 0; i < shapes.length; i++)
		{
			double[] geometryOffset = new double[2];
			Shape shape = shapes[i];

			if (shape.getType() != 2)
			{

				// Get margin
				ShapeRenderer sr = new ShapeRenderer(shape, shape.getPage(), false);
				// The stroke width is used as a margin that widens each shape's bounds on every
				// side.
				marginSize = sr.getStroke().getWidth();

				// Fix position for Groups in Groups
				Shape groupKidParentShapeShape = shape.getParentShape();
				if (groupKidParentShapeShape != null)
				{
					// When the shape already sits inside a group, its XForm is restored from that
					// group's original-shape snapshot, which the second loop below writes. It is
					// then detached so the new group can take it.
					if (groupKidParentShapeShape.getType() == 0)
					{
						// Get original shape with all groups
						Shape origShape = groupKidParentShapeShape.getOriginalShapes().getShape(shape.getID());

						// Recalc pinX
						shape.getXForm().getPinX().setValue(origShape.getXForm().getPinX().getValue());
						shape.getXForm().getPinY().setValue(origShape.getXForm().getPinY().getValue());
						shape.getXForm().getLocPinX().setValue(origShape.getXForm().getLocPinX().getValue());
						shape.getXForm().getLocPinY().setValue(origShape.getXForm().getLocPinY().getValue());
						shape.getXForm().getWidth().setValue(origShape.getXForm().getWidth().getValue());
						shape.getXForm().getHeight().setValue(origShape.getXForm().getHeight().getValue());

						// Remove shape from kid
						groupKidParentShapeShape.getShapes().remove(shape);
						shape.setParentShape(null);
					}
				}

				// Bounds
				float[] boundsArray = new float[4];

				// Get start point
				XForm xf = XFormResolver.resolve(shape);
				PointF startPoint = new PointF(((float) xf.getPinX().getValue() - (float) xf.getWidth().getValue() / 2) * 72,
						((float) xf.getPinY().getValue() - (float) xf.getHeight().getValue() / 2) * 72);
				SizeF size = new SizeF((float) shape.getXForm().getWidth().getValue() * 72,
						(float) shape.getXForm().getHeight().getValue() * 72);
				RectangleF aabb = new RectangleF(startPoint, size);

				// Get Oriented Bounding Box
				RectangleF obb = shape.getBoundingBox();

				// Save obb to bounds
				boundsArray[0] = obb.getX() / 72;
				boundsArray[1] = obb.getY() / 72;
				boundsArray[2] = obb.getWidth() / 72;
				boundsArray[3] = obb.getHeight() / 72;

				// Check angle
				if (!shape.getXForm().getAngle().isDefault())
				{
					// Check angle
					if (shape.getXForm().getAngle().getValue() < 0)
					{
						// Fix for bounds
						boundsArray[0] = obb.getX() / 72;
						boundsArray[1] = (float) (obb.getY() + obb.getHeight() / 2 - obb.getWidth() / 2) / 72;
						boundsArray[2] = obb.getWidth() / 72;
						boundsArray[3] = obb.getHeight() / 72;
					}
					else if (shape.getXForm().getAngle().getValue() > 0)
					{
						// Fix for bounds
						boundsArray[0] = (float) (obb.getX() + obb.getHeight() / 2) / 72;
					}

				}

				// Only negative X and Y of the first MoveTo in the first geometry are taken, since
				// the offset starts at 0 and keeps the smaller value.
				if (shape.getGeoms().getCount() > 0)
				{
					if (shape.getGeoms().get(0).getCoordinateCol().getMoveToCol().getCount() > 0)
					{
						MoveTo moveTo = shape.getGeoms().get(0).getCoordinateCol().getMoveToCol().get(0);
						if (!moveTo.getX().isDefault())
						{
							if (moveTo.getX().getValue() < geometryOffset[0])
							{
								geometryOffset[0] = moveTo.getX().getValue();
							}
						}
						if (!moveTo.getY().isDefault())
						{
							if (moveTo.getY().getValue() < geometryOffset[1])
							{
								geometryOffset[1] = moveTo.getY().getValue();
							}
						}
					}
				}

				// These four assignments set the final bounds. For example, a bounding-box x of
				// 144 with offset -0.1 and margin 0.01 gives x = 2 - 0.1 - 0.01 = 1.89, and a
				// width of 72 gives 1 + 0.2 + 0.02 = 1.22.
				boundsArray[0] = obb.getX() / 72 + (float) geometryOffset[0] - marginSize;
				boundsArray[1] = obb.getY() / 72 + (float) geometryOffset[1] - marginSize;

				boundsArray[2] = obb.getWidth() / 72 - (float) geometryOffset[0] * 2 + marginSize * 2;
				boundsArray[3] = obb.getHeight() / 72 - (float) geometryOffset[1] * 2 + marginSize * 2;

				// A flipped shape with a negative bounding-box height uses its absolute height, so
				// the extent still grows downward from y.
				if (shape.isFlipped() && obb.getHeight() < 0)
				{
					boundsArray[3] = -obb.getHeight() / 72 - (float) geometryOffset[1] * 2 + marginSize * 2;
				}

				// Save bounds
				bounds[i] = boundsArray;

				// Get min/max
				if (!boundsSeeded)
				{
					// The first measured shape seeds the extent and later ones only widen it. If
					// no shape is measured, all four edges stay 0.
					boundsSeeded = true;
					x1 = bounds[i][0];
					y1 = bounds[i][1];
					x2 = bounds[i][2] + bounds[i][0];
					y2 = bounds[i][3] + bounds[i][1];
				}
				else
				{
					if (x1 > bounds[i][0])
					{
						x1 = bounds[i][0];
					}
					if (y1 > bounds[i][1])
					{
						y1 = bounds[i][1];
					}
					if (x2 < bounds[i][0] + bounds[i][2])
					{
						x2 = bounds[i][0] + bounds[i][2];
					}
					if (y2 < bounds[i][1] + bounds[i][3])
					{
						y2 = bounds[i][1] + bounds[i][3];
					}
				}
			}
		}
		// The group's extent is the union of all measured bounds. For example, rows [1,1,2,2] and
		// [2,0,3,1] give x1=1, y1=0, x2=5, y2=3, so the size is 4 by 3.
		float groupWidth = x2 - x1;
		float groupHeight = y2 - y1;

		// Set size
		group.getXForm().getLocPinX().setValue(groupWidth / 2);
		group.getXForm().getLocPinY().setValue(groupHeight / 2);
		group.getXForm().getWidth().setValue(groupWidth);
		group.getXForm().getHeight().setValue(groupHeight);
		// Pins sit at the center: a locPin of half the size plus the lower-left corner, so the
		// group above gets PinX 3 and PinY 1.5.
		group.getXForm().getPinX().setValue(x1 + group.getXForm().getLocPinX().getValue());
		group.getXForm().getPinY().setValue(y1 + group.getXForm().getLocPinY().getValue() - addHeight);

		for (int i = 0; i < shapes.length; i++)
		{
			// Snapshot of the shape's position and size before it is moved, kept in the group's
			// original shapes so that a later regroup can restore it.
			Shape shapeCopy = new Shape();

			// Move to group
			Shape shape = shapes[i];
			shapeCopy.setID(shape.getID());
			if (shape.getXForm().getPinX().isDefault())
			{
				// A default pin falls back to the master shape's pin and is also written onto the
				// shape itself, so the distances below have a concrete value.
				if (shape.getMasterShape() != null)
				{
					shapeCopy.getXForm().getPinX().setValue(shape.getMasterShape().getXForm().getPinX().getValue());
					shape.getXForm().getPinX().setValue(shape.getMasterShape().getXForm().getPinX().getValue());
				}
			}
			else
			{
				shapeCopy.getXForm().getPinX().setValue(shape.getXForm().getPinX().getValue());
			}
			if (shape.getXForm().getPinY().isDefault())
			{
				if (shape.getMasterShape() != null)
				{
					shapeCopy.getXForm().getPinY().setValue(shape.getMasterShape().getXForm().getPinY().getValue());
					shape.getXForm().getPinY().setValue(shape.getMasterShape().getXForm().getPinY().getValue());
				}
			}
			else
			{
				shapeCopy.getXForm().getPinY().setValue(shape.getXForm().getPinY().getValue());
			}
			shapeCopy.getXForm().getLocPinX().setValue(shape.getXForm().getLocPinX().getValue());
			shapeCopy.getXForm().getLocPinY().setValue(shape.getXForm().getLocPinY().getValue());
			shapeCopy.getXForm().getWidth().setValue(shape.getXForm().getWidth().getValue());
			shapeCopy.getXForm().getHeight().setValue(shape.getXForm().getHeight().getValue());
			group.getOriginalShapes().add(shapeCopy);

			// Save bounds
			float[] bound = bounds[i];

			// Get pin positions inside group
			double pinX = Math.abs((group.getXForm().getPinX().getValue()
					- group.getXForm().getLocPinX().getValue()) - shapes[i].getXForm().getPinX().getValue());
			double pinY = Math.abs((group.getXForm().getPinY().getValue()
					- group.getXForm().getLocPinY().getValue()) - shapes[i].getXForm().getPinY().getValue());

			// pinX and pinY are distances from the group's lower-left corner, since group pin
			// minus locPin equals x1 and y1; a pin left at its default keeps its value.
			if (!shape.getXForm().getPinX().isDefault())
			{
				shape.getXForm().getPinX().setValue(pinX);
			}

			if (!shape.getXForm().getPinY().isDefault())
			{
				shape.getXForm().getPinY().setValue(pinY);
			}

			// Update formulas
			shape.getXForm().getPinX().getUfe()
					.setF("sheet." + NumberFormatter.format(group.getID()) + "!Width*" + NumberFormatter.format(pinX / groupWidth));
			// Together with the PinX formula above, position and size become fractions of the
			// group's Width and Height. For example, pinX 1 in a group of width 4 whose ID is 5
			// gives "sheet.5!Width*0.25". With a zero group size the double division yields
			// Infinity or NaN rather than throwing.
			shape.getXForm().getPinY().getUfe()
					.setF("sheet." + NumberFormatter.format(group.getID()) + "!Height*" + NumberFormatter.format(pinY / groupHeight));
			shape.getXForm().getWidth().getUfe().setF("sheet." + NumberFormatter.format(group.getID()) + "!Width*"
					+ NumberFormatter.format(shapes[i].getXForm().getWidth().getValue() / groupWidth));
			shape.getXForm().getHeight().getUfe().setF("sheet." + NumberFormatter.format(group.getID()) + "!Height*"
					+ NumberFormatter.format(shapes[i].getXForm().getHeight().getValue() / groupHeight));
			// Centering the local pin keeps the pin-based position formulas pointing at the
			// shape's middle.
			shape.getXForm().getLocPinX().getUfe().setF("Width*0.5");
			shape.getXForm().getLocPinY().getUfe().setF("Height*0.5");

			// Adding through the group's collection re-parents the node and binds the group as
			// parent shape before the shape leaves this level.
			group.getShapes().add(shape);
			remove(shape);
		}

		return group;
	}

	public Shape get(int index)
	{
		return (Shape) getItems().get(index);
	}

	/**
	 * Searches this level only and returns the first shape whose Name or NameU matches, or null.
	 */
	public Shape getShape(String shapeName)
	{
		Shape resultShape = null;
		for (Shape shape : (ArrayList<Shape>) getItems())
		{
			if (StringHelper.areEqual(shape.getName(), shapeName) || StringHelper.areEqual(shape.getNameU(), shapeName))
			{
				resultShape = shape;
				break;
			}
		}
		return resultShape;
	}

	/**
	 * Depth-first: a shape's children are searched only when the shape itself does not match, and
	 * the first hit at any depth is returned.
	 */
	public Shape getShapeIncludingChild(String shapeName)
	{
		Shape resultShape = null;
		for (Shape shape : (ArrayList<Shape>) getItems())
		{
			if (StringHelper.areEqual(shape.getName(), shapeName)
					|| StringHelper.areEqual(shape.getNameU(), shapeName))
			{
				resultShape = shape;
				break;
			}
			else if (shape.getShapes().getCount() > 0)
			{
				resultShape = shape.getShapes().getShapeIncludingChild(shapeName);
				if (resultShape != null)
				{
					return resultShape;
				}
			}
		}
		return resultShape;
	}

	/**
	 * Same depth-first order as the name search, comparing the int ID against each shape's ID.
	 */
	public Shape getShapeIncludingChild(int shapeID)
	{
		Shape resultShape = null;
		for (Shape shape : (ArrayList<Shape>) getItems())
		{
			if (shape.getID() == shapeID)
			{
				return shape;
			}
			else if (shape.getShapes().getCount() > 0)
			{
				resultShape = shape.getShapes().getShapeIncludingChild(shapeID);
				if (resultShape != null)
				{
					return resultShape;
				}
			}
		}
		return resultShape;
	}

	public Shape getShape(long shapeId)
	{
		Shape resultShape = null;
		for (Shape shape : (ArrayList<Shape>) getItems())
		{
			if (shape.getID() == shapeId)
			{
				resultShape = shape;
				break;
			}
		}
		return resultShape;
	}

	/**
	 * Checks this level only, without descending into child shapes.
	 */
	boolean containsId(long id)
	{
		for (Object o : getItems())
		{
			Shape shape = (Shape) o;
			if (shape.getID() == id)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Recurses into every non-matching shape's child collection, so getShapes() must not be null
	 * for any shape.
	 */
	Shape findById(long id)
	{
		Shape result = null;
		for (Shape shape : (ArrayList<Shape>) getItems())
		{
			if (shape.getID() == id)
			{
				result = shape;
				break;
			}
			else
			{
				result = shape.getShapes().findById(id);
				if (result != null)
				{
					break;
				}
			}
		}
		return result;
	}

	long getMaxId()
	{
		if (getItems().size() == 0)
		{
			return 0;
		}
		// The first item seeds the maximum even if its Del value is 2; later shapes raise it only
		// when Del is not 2. An empty list gives 0.
		long maxID = ((Shape) getItems().get(0)).getID();
		for (Shape shape : (ArrayList<Shape>) getItems())
		{
			if ((shape.getID() > maxID) && (shape.getDel() != 2))
			{
				maxID = shape.getID();
			}
		}
		return maxID;
	}

	/**
	 * Group shapes (type 0) are never matched themselves; only their children are searched, while
	 * other shapes match on their master shape's ID.
	 */
	Shape findByMasterId(long masterId)
	{
		Shape result = null;
		for (Shape shape : (ArrayList<Shape>) getItems())
		{
			if (shape.getType() == 0)
			{
				result = shape.getShapes().findByMasterId(masterId);
				if (result != null)
				{
					break;
				}
			}
			else
			{
				if ((shape.getMasterShape() != null) && (shape.getMasterShape().getID() == masterId))
				{
					result = shape;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Looks at this level only; each shape's text value must be non-null for isEmpty to be called.
	 */
	boolean hasNonEmptyText()
	{
		boolean result = false;
		for (Shape shape : (ArrayList<Shape>) getItems())
		{
			if (!(shape.getText().getValue().isEmpty()))
			{
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Walks from the shape's parent node up to the root. The nearest shape holder becomes the
	 * parent shape if none is set yet, while diagram and page are overwritten at each holder, so
	 * the outermost one wins.
	 */
	private void bindContext(Shape shape)
	{
		FormatNode p = shape.getNode().getParent();
		while (p != null)
		{
			if (p instanceof Shape.ShapeHolder)
			{
				if (shape.getParentShape() == null)
				{
					shape.setParentShape(CastHelper.cast(p, Shape.ShapeHolder.class).getOwner());
				}
			}
			if (p instanceof Diagram.DiagramHolder)
			{
				shape.setDiagram(CastHelper.cast(p, Diagram.DiagramHolder.class).getOwner());
			}
			if (p instanceof Page.PageHolder)
			{
				shape.setPage(CastHelper.cast(p, Page.PageHolder.class).getOwner());
			}
			p = p.getParent();
		}
	}

	/**
	 * Tree node for the collection; it reports itself undefined exactly when its owning collection
	 * does.
	 */
	class CollectionNode extends FormatNode
	{
	    private ShapeCollection owner;

	    CollectionNode(ShapeCollection owner, FormatNode parent)
		{
			super(owner.getName(), parent);
			this.owner = owner;
		}

		@Override
		boolean isUndefined()
		{
			return owner.isUndefined();
		}

		ShapeCollection getOwner()
		{ 
			return owner; 
		}

	}
}
