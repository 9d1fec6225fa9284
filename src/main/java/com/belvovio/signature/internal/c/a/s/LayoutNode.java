/*
 * Holds the layout position, size and rotation of one ConnectorShape during SmartArt layout and
 * pushes every change onto an attached SmartArtShape. Setters for x, y, width and height, and
 * moveBy, call updateShape, which recomputes the shape's offset and extent from the tree rectangle
 * and, for text nodes below depth 0, the text frame's offset transform. Position changes cascade
 * recursively through getNode().getChildren(), while moveLinked moves the nodes registered with
 * addLinked. applyProperties creates the SmartArtShape on its first call, and until then
 * updateShape and applyRotation do nothing. Nodes sort by site index plus order through
 * compareWith.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeGeometryData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Natural ordering goes through compareWith; compareTo casts its argument, so comparing against
 * any other type throws ClassCastException.
 */
class LayoutNode implements Comparable
{
	/**
	 * The laid-out shape; its children, parent, transform and presentation style drive most
	 * calculations here.
	 */
	private ConnectorShape node;

	/**
	 Gets the node.
	*/
	public final ConnectorShape getNode()
	{
		return node;
	}

	private SmartArtShape smartArtShape;

	public final SmartArtShape getSmartArtShape()
	{
		return smartArtShape;
	}

	private double x;

	/**
	 Gets or sets the X coordinate.
	*/
	public final double getX()
	{
		return x;
	}
	/**
	 * Assigns the same absolute X to every descendant, unlike moveBy, which shifts by a delta. For
	 * example, a child at 30 ends at 10 when the parent is set to 10, and each level calls
	 * updateShape.
	 */
	public final void setX(double value)
	{
		x = value;
		for (ConnectorShape node : getNode().getChildren())
		{
			node.getLayoutNode().setX(value);
		}
		updateShape();
	}

	private double y;

	/**
	 Gets or sets the Y coordinate.
	*/
	public final double getY()
	{
		return y;
	}
	/**
	 * Like setX, every descendant receives the same absolute Y.
	 */
	public final void setY(double value)
	{
		y = value;
		for (ConnectorShape node : getNode().getChildren())
		{
			node.getLayoutNode().setY(value);
		}
		updateShape();
	}

	/**
	 Gets or sets position of the node relative to its parent.
	*/
	public final OffsetPoint getOffset()
	{
		ConnectorShape parent = getNode().getParent();
		if (parent != null)
			return new OffsetPoint(x - parent.getLayoutNode().getX(), y - parent.getLayoutNode().getY());
		else
			return new OffsetPoint(x, y);
	}
	/**
	 * Turns the target offset into a delta for moveBy so descendants move too: current offset
	 * (30,0) and target (40,5) give moveBy(10,5).
	 */
	public final void setOffset(OffsetPoint value)
	{
		OffsetPoint current = getOffset().getDuplicate();
		moveBy(value.getDx() - current.getDx(), value.getDy() - current.getDy());
	}

	/**
	 * A width of 100 with transform scale X 0.5 gives 50.
	 */
	public final double getScaledWidth()
	{
		return getWidth() * getNode().getTransform().getScaleX();
	}

	private double width;

	/**
	 Gets or set the width of node's shape.
	*/
	public final double getWidth()
	{
		return width;
	}
	/**
	 * updateShape may overwrite fixedWidth and fixedHeight for text nodes, so a width change can
	 * alter getFixedWidth.
	 */
	public final void setWidth(double value)
	{
		width = value;
		getFixedWidth();
		getFixedHeight();
		updateShape();
	}

	/**
	 * Root nodes use the shape's own bounds. Other nodes take the larger of width and widthRatio
	 * once the ratio is set: width 40 and ratio 55 give 55.
	 */
	public final double getEffectiveWidth()
	{
		if (node.getParent() == null)
			return node.getShape().getSize().getShapeBounds().getWidth();

		return DoubleUtils.isNaN(widthRatio) ? getWidth() : MathUtil.max(getWidth(), widthRatio);
	}

	/**
	 * NaN means unset; resetAll restores NaN.
	 */
	private double widthRatio = Double.NaN;

	public final void setWidthRatio(double value)
	{
		widthRatio = value;
	}

	/**
	 * NaN means no override, so getWidthOrDefault falls back to width.
	 */
	private double defaultWidth = Double.NaN;

	public final double getWidthOrDefault()
	{
		return DoubleUtils.isNaN(defaultWidth) ? getWidth() : defaultWidth;
	}

	public final void setDefaultWidth(double value)
	{
		defaultWidth = value;
	}

	public final double getScaledHeight()
	{
		return getHeight() * getNode().getTransform().getScaleY();
	}

	private double height;

	/**
	 Gets or sets the height of node's shape.
	*/
	public final double getHeight()
	{
		return height;
	}
	public final void setHeight(double value)
	{
		height = value;
		updateShape();
	}

	/**
	 * Mirrors getEffectiveWidth: root nodes use shape bounds, others max(height, heightRatio) when
	 * the ratio is set.
	 */
	public final double getEffectiveHeight()
	{
		if (node.getParent() == null)
			return node.getShape().getSize().getShapeBounds().getHeight();

		return DoubleUtils.isNaN(heightRatio) ? getHeight() : MathUtil.max(getHeight(), heightRatio);
	}

	private double heightRatio = Double.NaN;

	public final void setHeightRatio(double value)
	{
		heightRatio = value;
	}

	private double defaultHeight = Double.NaN;

	public final double getHeightOrDefault()
	{
		return DoubleUtils.isNaN(defaultHeight) ? getHeight() : defaultHeight;
	}
	public final void setDefaultHeight(double value)
	{
		defaultHeight = value;
	}
	private int siteIndex;

	public final int getSiteIndex()
	{
		return siteIndex;
	}

	private int order;

	public final int getOrder()
	{
		return order;
	}
	public final void setOrder(int value)
	{
		order = value;
	}

	private double rotation;

	public final double getRotation()
	{
		return rotation;
	}

	private boolean rotated;

	/**
	 Gets whether the node is rotated.
	*/
	public final boolean isRotated()
	{
		return rotated;
	}

	private boolean flipped;

	/**
	 Gets whether the node is flipped
	*/
	public final boolean isFlipped()
	{
		return flipped;
	}

	/**
	 * Returns true only when the text source is a non-empty TextBinding; any other source type
	 * gives false.
	 */
	public final boolean hasTextBody()
	{
		TextBinding binding = TypeHelper.as(node.getTextSource(), TextBinding.class);
		return binding != null && !binding.isEmpty();
	}

	/**
	 * Needs at least one node, a shape with a text frame, and either non-empty text or more than
	 * one paragraph, so a single empty paragraph counts as none.
	 */
	public final boolean hasParagraphs()
	{
		return node.getNodes().size() > 0 && getSmartArtShape() != null && getSmartArtShape().getTextFrameImpl() != null &&
			(!StringHelper.equals(getSmartArtShape().getTextFrameImpl().getText(), StringHelper.EMPTY) || getSmartArtShape().getTextFrameImpl().getParagraphs().getCount() > 1);
	}

	private int depth;

	public final int getDepth()
	{
		return depth;
	}
	public final void setDepth(int value)
	{
		depth = value;
	}

	/**
	 * Zero means not fixed, and the getters then fall back to the scaled size. updateShape stores
	 * the text-layout rectangle size here.
	 */
	private double fixedWidth;
	private double fixedHeight;

	public final double getFixedWidth()
	{
		return fixedWidth == 0 ? getScaledWidth() : fixedWidth;
	}

	public final double getFixedHeight()
	{
		return fixedHeight == 0 ? getScaledHeight() : fixedHeight;
	}

	private double scaledOffsetX = Double.NaN;
	/**
	 * Nodes shifted by moveLinked; addLinked makes this node their parentNode.
	 */
	private List<LayoutNode> linkedNodes;

	private double scaleX = Double.NaN;

	public final double getScaleX()
	{
		return scaleX;
	}
	public final void setScaleX(double value)
	{
		scaleX = value;
	}

	private double scaleY = Double.NaN;

	public final double getScaleY()
	{
		return scaleY;
	}
	public final void setScaleY(double value)
	{
		scaleY = value;
	}

	/**
	 * NaN until captureSizes snapshots the fixed size; until then getSizeWidth tracks the live
	 * fixed width.
	 */
	private double sizeWidth = Double.NaN;

	public final double getSizeWidth()
	{
		return DoubleUtils.isNaN(sizeWidth) ? getFixedWidth() : sizeWidth;
	}

	private double sizeHeight = Double.NaN;

	public final double getSizeHeight()
	{
		return DoubleUtils.isNaN(sizeHeight) ? getFixedHeight() : sizeHeight;
	}

	private boolean overridden = false;

	public final boolean isOverridden()
	{
		return overridden;
	}
	public final void setOverridden(boolean value)
	{
		overridden = value;
	}

	private boolean rotatedFlag = false;

	public final boolean isRotatedFlag()
	{
		return rotatedFlag;
	}
	public final void setRotatedFlag(boolean value)
	{
		rotatedFlag = value;
	}

	/**
	 * Set by markAsScaled and cleared only by resetAll. When set, updateShape lays text out at the
	 * unscaled width and height, anchored inside the scaled box.
	 */
	private boolean scaled = false;

	/**
	 * Only rotatedFlag and overridden count; the scaled flag does not.
	 */
	public final boolean isChanged()
	{
		return rotatedFlag || overridden;
	}

	/**
	 * The angle before the style delta and flip adjustments; layoutRect reads it to choose the
	 * text orientation.
	 */
	private double lastRotation;

	private byte bwMode;

	public final byte getBwMode()
	{
		return bwMode;
	}
	public final void setBwMode(byte value)
	{
		bwMode = value;
	}

	private byte flipMode;

	public final byte getFlipMode()
	{
		return flipMode;
	}
	public final void setFlipMode(byte value)
	{
		flipMode = value;
	}

	private LayoutNode parentNode;

	public final LayoutNode getParentNode()
	{
		return parentNode;
	}

	/**
	 * Per-dimension values; getBinding reports a missing key as 0.
	 */
	private Dictionary<Integer, Double> bindings;

	public LayoutNode(ConnectorShape node)
	{
		this.node = node;
		depth = 0;
		linkedNodes = new List<LayoutNode>();
		bwMode = -1;
		flipMode = -1;
		bindings = new Dictionary<Integer, Double>();
	}

	/**
	 * Does nothing until applyProperties has created the shape. A source text frame is always
	 * copied, and a target frame is created if needed. Fill and line are copied only when the
	 * target lacks one and the source has one.
	 */
	public final void applyShape(AutoShape shape)
	{
		if (smartArtShape != null)
		{
			if (shape.getTextFrame() != null)
			{
				if (smartArtShape.getTextFrameImpl() == null)
					smartArtShape.setTextFrame(new TextFrame(smartArtShape));
				smartArtShape.getTextFrameImpl().copyFrom((ITextFrame)shape.getTextFrameInternal());
			}
			if (smartArtShape.getFillFormat().getFillType() == -1 && shape.getFillFormat().getFillType() != -1)
			{
				((FillFormat)smartArtShape.getFillFormat()).assignShape(shape.getFillFormat());
			}
			if (smartArtShape.getLineFormat().isFormatNotDefined() && !shape.getLineFormat().isFormatNotDefined())
			{
				((LineFormat)smartArtShape.getLineFormat()).assignShape(shape.getLineFormat());
			}
			if (!((ThreeDFormat)smartArtShape.getThreeDFormat()).trySetFlag(true) && ((ThreeDFormat)shape.getThreeDFormat()).trySetFlag(true))
			{
				((ThreeDFormat)smartArtShape.getThreeDFormat()).copyFrom(shape.getThreeDFormat());
			}
			// Geometry passes through a temporary ShapeGeometryData: it is written from the source
			// and then read into the target.
			ShapeGeometryData geometry = new ShapeGeometryData();
			GeometryWriter.writeGeometry(shape, geometry);
			GeometryWriter.readGeometry(smartArtShape, geometry);
			smartArtShape.getTransform().setOffsetTransform(shape.getLayoutGeometry().getOffsetTransform());
			smartArtShape.setShapeProperties(shape.getShapeProperties());
		}
	}

	/**
	 * The angle is normalised into [0,360): -90 becomes 270 and 450 becomes 90. Only the first
	 * call creates the shape and applies rotation; later calls refresh only the stored fields.
	 */
	public final void applyProperties(SmartArt layout, LayoutProperties props)
	{
		siteIndex = props.getSiteIndex();
		rotation = props.getAngle() % 360.0;
		if (rotation < 0)
			rotation += 360.0;
		rotated = props.isRotated();
		flipped = props.isFlipped();

		if (smartArtShape == null)
		{
			smartArtShape = new SmartArtShape(layout, this);
			smartArtShape.getTransform().setPosition(node.getTextFlag());

			// A style id takes precedence over the connection site, and connector properties
			// without a style id set no shape type.
			if (node.getPresentation().getStyleId() != -1)
			{
				smartArtShape.setShapeType(node.getPresentation().getStyleId());
				if (smartArtShape.getShapeType() == 8)
				{
					smartArtShape.getPresentation().getAdjustHandles()[0].setEnabled(false);
				}
			}
			else if (!props.isConnector())
			{
				smartArtShape.setShapeType(props.getConnectionSite());
				if (props.getAdjustValues() != null)
				{
					PresetGeometry geometry = smartArtShape.getPresentation().getGeometry().getPreset();
					// Marks which adjust slots hold angles, so those values are not scaled.
					Dictionary<Integer, Boolean> flags = buildAdjustFlags(geometry.getFormulas(), geometry.getGuides().length);
					for (IndexedValue val : props.getAdjustValues())
					{
						// Adjust indexes are 1-based, so index 1 fills slot 0; indexes beyond the
						// existing adjustments are skipped.
						int indx = (int)val.getIndex() - 1;
						if (smartArtShape.getAdjustments().size() > indx)
						{
							if (flags.containsKey(indx) && flags.get_Item(indx))
							{
								// Negative angles wrap, so -30 is stored as 330. Other values are
								// multiplied first, so 0.25 becomes 25000 before the fixed-point
								// conversion.
								smartArtShape.getAdjustments().get_Item(indx).setAngleValue((float)(val.getValue() < 0 ? 360.0 + val.getValue() : val.getValue()));
							}
							else
							{
								smartArtShape.getAdjustments().get_Item(indx).setRawValue(TypeHelper.toFixedPoint(val.getValue() * 100000.0, 14));
							}
						}
					}
				}
			}
			setRotationDelta(rotation);
		}
	}

	/**
	 * Takes the widest and the tallest direct child independently rather than summing: children of
	 * 40x10 and 20x30 give 40x30, and no children give 0x0.
	 */
	public final SizeF3 getChildrenBounds(boolean scale)
	{
		double width = 0;
		double height = 0;

		for (ConnectorShape child : getNode().getChildren())
		{
			double w = scale ? child.getLayoutNode().getScaledWidth() : child.getLayoutNode().getWidthOrDefault();
			double h = scale ? child.getLayoutNode().getScaledHeight() : child.getLayoutNode().getHeightOrDefault();
			if (width < w)
				width = w;
			if (height < h)
				height = h;
		}

		return new SizeF3(width, height);
	}

	/**
	 * Unions the tree rectangles from getAllNodes and skips any with zero width or height. With no
	 * node, or only degenerate rectangles, it returns a default RectangleF4.
	 */
	public final RectangleF4 getNodesBounds()
	{
		List<ConnectorShape> nodes = node.getAllNodes();
		if (nodes.size() > 0)
		{

			double bw = -Double.MAX_VALUE;
			double bh = -Double.MAX_VALUE;
			double tw = Double.MAX_VALUE;
			double th = Double.MAX_VALUE;
			boolean valid = false;
			for (ConnectorShape child : nodes)
			{
				LayoutNode ln = child.getLayoutNode();
				RectangleF4 rect = ln.getTreeRect().copy();
				if (rect.getWidth() != 0 && rect.getHeight() != 0)
				{
					tw = MathUtil.min(tw, rect.getLeft());
					th = MathUtil.min(th, rect.getTop());
					bw = MathUtil.max(bw, rect.getRight());
					bh = MathUtil.max(bh, rect.getBottom());
					valid = true;
				}
			}
			if (valid)
				return new RectangleF4(tw, th, bw, bh);
		}
		return new RectangleF4();
	}

	public final RectangleF4[] getAllRects()
	{
		List<RectangleF4> rectangles = new List<RectangleF4>();
		collectRects(node.getTreeNode(), node, rectangles);
		return rectangles.toArray(new RectangleF4[0]);
	}

	/**
	 * The null LayoutTreeNode selects the overload that disables the tree-node filter, so every
	 * present node of the subtree contributes in depth-first pre-order.
	 */
	public final RectangleF4[] getRootRects()
	{
		List<RectangleF4> rectangles = new List<RectangleF4>();
		collectRects((LayoutTreeNode)null, node, rectangles);
		return rectangles.toArray(new RectangleF4[0]);
	}

    /**
     * The top-left is always (x, y). Scale 1 on both axes keeps the raw size; otherwise width 100
     * at scale 0.5 yields right = x + 50.
     */
    public final RectangleF4 getTreeRect()
    {
        OffsetPoint scale = getNode().getTransform().getScale();
        RectangleF4 rect = new RectangleF4(getX(), getY(), getX() + getWidth(), getY() + getHeight());
        if (scale.getDx() == 1.d && scale.getDy() == 1.d)
        {
            return rect;
        }
        double scaledWidth = getScaledWidth();
        double scaledHeight = getScaledHeight();
        return new RectangleF4(rect.getLeft(), rect.getTop(), rect.getLeft() + scaledWidth, rect.getTop() + scaledHeight);
    }

	/**
	 * A zero delta skips the whole update, including updateShape. Otherwise this node and every
	 * descendant shift by the same amount.
	 */
	public final void moveBy(double dx, double dy)
	{
		if (dx != 0 || dy != 0)
		{
			x += dx;
			y += dy;
			for (ConnectorShape node : getNode().getChildren())
			{
				node.getLayoutNode().moveBy(dx, dy);
			}
			updateShape();
		}
	}

	/**
	 * Moves only the linked nodes and their descendants, never this node.
	 */
	public final void moveLinked(double dx, double dy)
	{
		if (dx != 0 || dy != 0)
		{
			for(LayoutNode node : linkedNodes) 
			{
				node.moveBy(dx, dy);
			}
		}
	}

	/**
	 * Resets this node only; children keep their coordinates.
	 */
	public final void resetPosition()
	{
		x = y = 0;
		updateShape();
	}

	/**
	 * fixedWidth, fixedHeight, rotation, order and depth survive the reset, while sizes, NaN
	 * markers, flags, text frame, position, links and bindings are cleared.
	 */
	public final void resetAll()
	{
		if (smartArtShape != null)
			smartArtShape.setTextFrame((TextFrame)null);
		width = height = 0;
		widthRatio = heightRatio = defaultWidth = defaultHeight = sizeWidth = sizeHeight = Double.NaN;
		scaled = rotatedFlag = overridden = false;
		resetPosition();
		linkedNodes.clear();
		bindings.clear();
	}

	/**
	 * Passes the angle to applyRotation, then recomputes bounds so the stored rectangle follows
	 * the new rotation.
	 */
	public final void setRotationDelta(double angle)
	{
		applyRotation(angle);
		updateShape();
	}

	/**
	 * With zero rotation the rectangle is returned unchanged. Otherwise its size becomes the
	 * rotated bounds, and its origin shifts by half the difference between the scaled size and
	 * those bounds, less the bounds' own origin.
	 */
	private RectangleF4 rotateRect(RectangleF4 rect)
	{
		if (rotation != 0)
		{
			RectangleF4 expected = new RectangleF4();
			RectangleF4[] expectedTempOut = { expected };
			SizeF3 size = GeometryHelper.computeRotatedBounds(new SizeF3(rect.getWidth(), rect.getHeight()), rotation, expectedTempOut).duplicate();
			expectedTempOut[0].copyTo(expected);
			double dx = (getScaledWidth() - expected.getWidth()) / 2.0 - expected.getLeft();
			double dy = (getScaledHeight() - expected.getHeight()) / 2.0 - expected.getTop();
			double x = rect.getLeft() + dx;
			double y = rect.getTop() + dy;
			return new RectangleF4(x, y, x + size.getWidth(), y + size.getHeight());
		}
		return rect;
	}

	/**
	 * Places the presentation's text box inside the layout rectangle, rotates its centre about the
	 * layout centre, and reports a text rotation through rotation[0].
	 */
	private RectangleF4 layoutRect(RectangleF4 layout, double angle, boolean flip, float[] rotation)
	{
		RectangleF2 r1 = smartArtShape.getPresentation().getBox(RenderState.EMPTY.copy(), new RenderState((float)layout.getWidth(), (float)layout.getHeight())).getBounds();
	
		Matrix2 m = new Matrix2();
		m.setRotation((float)angle, PointD2.of(layout.getCenter()).copy().copy());

		// With a vertical flip, the box centre drops by the leftover height so the text sits at
		// the opposite edge.
		double dy = flip ? layout.getHeight() - r1.getHeight() : 0;
		PointF2 center = m.transform(new PointF2((float)(layout.getLeft() + r1.getLeft() + r1.getWidth() / 2.0F), (float)(layout.getTop() + r1.getTop() + r1.getHeight() / 2.0F + (float)dy))).copy();

		double hh = r1.getHeight() / 2.0F;
		double hw = r1.getWidth() / 2.0F;
		double wa = lastRotation % 360;
		rotation[0] = 0;
		// Depth 2 only chooses 0 or 180. Other depths pick by band: lastRotation 100 gives 270
		// with width and height swapped, and 20 with a flip gives 180.
		if (getDepth() == 2)
		{
			rotation[0] = (wa > 90 && wa < 270) ? 180 : 0;
		}
		else
		{
			if (wa > 45 && wa < 135)
			{
				hh = hw;
				hw = r1.getHeight() / 2.0F;
				rotation[0] = 270;
			}
			else if (wa >= 135 && wa <= 225)
			{
				rotation[0] = 180;
			}
			else if (wa > 225 && wa < 315)
			{
				hh = hw;
				hw = r1.getHeight() / 2.0F;
				rotation[0] = 90;
			}

			if (flip && ((wa >= 0 && wa <= 45) || (wa >= 315)))
			{
				rotation[0] += 180;
			}
		}

		return new RectangleF4(center.getX() - hw, center.getY() - hh, center.getX() + hw, center.getY() + hh);
	}

	/**
	 * Assigns x and y directly instead of calling moveBy, so children do not move when the node
	 * adopts the union bounds.
	 */
	public final void captureBounds()
	{
		RectangleF4 r = getNodesBounds().copy();
		width = r.getWidth();
		height = r.getHeight();
		x = r.getLeft();
		y = r.getTop();
		updateShape();
	}

	/**
	 * Does nothing until the shape exists. The shape's offset and extent come from the rotated
	 * tree rectangle, and the text frame transform is then recomputed.
	 */
	private void updateShape()
	{
		if (smartArtShape != null)
		{
			ShapeProperties sp = smartArtShape.getShapeProperties();
			RectangleF4 sr = rotateRect(getTreeRect().copy());
			sr = sr.copy();
			sp.setOffset(new PointF3(sr.getLeft(), sr.getTop()));
			smartArtShape.setExtent(new PointF3(sr.getWidth(), sr.getHeight()));
			// Style flips are copied only when they differ from -1.
			if (node.getPresentation().getStyle().getFlipH() != -1)
				sp.setFlipHorizontal(node.getPresentation().getStyle().getFlipH());
			if (node.getPresentation().getStyle().getFlipV() != -1)
				sp.setFlipVertical(node.getPresentation().getStyle().getFlipV());
			// Only text nodes below depth 0 get a text transform. Its size also replaces
			// fixedWidth and fixedHeight, so getFixedWidth reports the text box afterwards.
			if (smartArtShape.getTextFrameImpl() != null && getDepth() != 0)
			{
				double angle = 0;
				// A NaN rotation counts as 0, and -30 becomes 330.
				if (!DoubleUtils.isNaN(sp.getRotation()))
					angle = sp.getRotation() % 360;
				if (angle < 0)
					angle += 360;
				RectangleF4 r = new RectangleF4();
				float rotation;
				// For a scaled box 60 high with text 40 high and centred anchoring, top is 10;
				// bottom anchoring gives 20 and top anchoring gives 0.
				if (scaled)
				{
					double width = getWidth();
					double height = getHeight();
					double top;
					switch (smartArtShape.getTextFrameImpl().textFrameFormat.getAnchoringType())
					{
						case 0: // top
							top = 0;
							break;
						case 2: // bottom
							top = getScaledHeight() - height;
							break;
						default:
							top = (getScaledHeight() - height) / 2.0;
							break;
					}
					float[] rotationTempOut = { 0 };
					layoutRect(rotateRect(new RectangleF4(getX(), getY() + top, getX() + width, getY() + top + height)).copy(), angle, sp.getFlipVertical() == 1, rotationTempOut).copyTo(r);
					rotation = rotationTempOut[0];
				}
				else
				{
					float[] rotationTempOut2 = { 0 };
					layoutRect(sr.copy(), angle, sp.getFlipVertical() == 1, rotationTempOut2).copyTo(r);
					rotation = rotationTempOut2[0];
				}

				Transform2D ot;
				// A new transform has its extent and offset initialised before the writes below
				// use them.
				if (smartArtShape.getTransform().getOffsetTransform() == null)
				{
					smartArtShape.getTransform().setOffsetTransform(new Transform2D());
					ot = smartArtShape.getTransform().getOffsetTransform();
					ot.initExtent();
					ot.initOffset();
				}
                ot = smartArtShape.getTransform().getOffsetTransform();
                ot.getExtent().setWidth(r.getWidth());
                ot.getExtent().setHeight(r.getHeight());
                ot.getOffset().setX(r.getLeft());
                ot.getOffset().setY(r.getTop());
                ot.setRotation(rotation);
				fixedWidth = r.getWidth();
				fixedHeight = r.getHeight();
			}
		}
	}

	/**
	 * Records the raw angle, then adds the style's rotation delta and wraps. When exactly one flip
	 * equals 1 the angle is mirrored, so 30 becomes 330; two flips cancel.
	 */
	private void applyRotation(double angle)
	{
		if (smartArtShape != null)
		{
			lastRotation = angle;
			if (node.getPresentation().getStyle().getRotationDelta() != 0)
				angle = (angle + (node.getPresentation().getStyle().getRotationDelta() / 60000.0)) % 360;

			if ((node.getPresentation().getStyle().getFlipH() == 1) ^ (node.getPresentation().getStyle().getFlipV() == 1))
				angle = (360 - angle) % 360;

			smartArtShape.setRotation((double)angle);
		}
	}

	/**
	 * Freezes the current fixed size, so getSizeWidth and getSizeHeight return this snapshot until
	 * resetAll.
	 */
	public final void captureSizes()
	{
		sizeWidth = getFixedWidth();
		sizeHeight = getFixedHeight();
	}

	/**
	 * Marks the whole subtree but does not call updateShape; the effect appears on the next
	 * position or size update.
	 */
	public final void markAsScaled()
	{
		scaled = true;
		for (ConnectorShape child : getNode().getChildren())
		{
			child.getLayoutNode().markAsScaled();
		}
	}

	public final double getBinding(int dimension)
	{
		return bindings.containsKey(dimension) ? bindings.get_Item(dimension) : 0;
	}

	/**
	 * Overwrites an existing dimension or adds a new one.
	 */
	public final void setBinding(int dimension, double value)
	{
		if (bindings.containsKey(dimension))
			bindings.set_Item(dimension, value);
		else
			bindings.addItem(dimension, value);
	}

	public final boolean containsLinked(LayoutNode node)
	{
		return linkedNodes.containsItem(node);
	}

	public final void addLinked(LayoutNode node)
	{
		linkedNodes.addItem(node);
		node.parentNode = this;
	}

	/**
	 * Adds a node and descends only while its tree node is the root or one of the root's children,
	 * so a mismatching node cuts off its whole subtree.
	 */
	private static void collectRects(SlideTreeNode root, ConnectorShape node, List<RectangleF4> rectangles)
	{
		if (root == node.getTreeNode() || root.getChildren().containsItem(node.getTreeNode()))
		{

			if (node.isPresent())
				rectangles.addItem(node.getLayoutNode().getTreeRect().copy());

			for (ConnectorShape child : node.getChildren())
			{
				collectRects(root, child, rectangles);
			}
		}
	}

	/**
	 * Visits every descendant whatever it matches, and adds each present node whose tree node
	 * equals parent, or every present node when parent is null.
	 */
	private static void collectRects(LayoutTreeNode parent, ConnectorShape node, List<RectangleF4> rectangles)
	{
		if (node.isPresent())
		{
			if (parent == null || node.getTreeNode() == parent)
				rectangles.addItem(node.getLayoutNode().getTreeRect().copy());
		}
		for (ConnectorShape child : node.getChildren())
		{
			collectRects(parent, child, rectangles);
		}
	}

	/**
	 * Dereferences smartArtShape without a check, so it must run after applyProperties. A
	 * ShapeTextFrame source sets depth and refits the existing offset transform; other sources
	 * only adjust that transform's rotation.
	 */
	public final void applyShapeFrame()
	{
		ShapeProperties sp = smartArtShape.getShapeProperties();
		ShapeTextFrame tbsh = TypeHelper.as(getNode().getTextSource(), ShapeTextFrame.class);
		if (tbsh != null)
		{
			depth = ((TextLineStyle)tbsh.getLineStyle()).getLineType();
			PointF3 size = smartArtShape.getGraphics().getOffset();
			RectangleF4 rect = new RectangleF4(sp.getOffset().x, sp.getOffset().y, 
				sp.getOffset().x + size.x, sp.getOffset().y + size.y);
			float lastRot = DoubleUtils.isNaN(sp.getRotation()) ? 0 : sp.getRotation();
			lastRotation = lastRot;
			float frot = 0;
			float[] frotTempOut = { 0 };
			RectangleF4 lastRect = layoutRect(rect.copy(), lastRot, sp.getFlipVertical() == 1, frotTempOut).copy();
			frot = frotTempOut[0];
			Transform2D t = smartArtShape.getTransform().getOffsetTransform();
			if (t != null)
			{
				t.getExtent().setHeight(lastRect.getHeight());
				t.getExtent().setWidth(lastRect.getWidth());
				// A negative extent moves the offset back: left 50 with width -20 gives x 30.
				t.getOffset().setX(lastRect.getLeft() + MathUtil.min(lastRect.getWidth(), 0));
				t.getOffset().setY(lastRect.getTop() + MathUtil.min(lastRect.getHeight(), 0));
				// Rotation is replaced only when the transform holds 0 or still matches the shape
				// rotation.
				if (t.getRotation() == 0 || t.getRotation() == lastRot)
					t.setRotation(frot);
			}
		}
		else
		{
			ShapeTransform currentSettings = ShapeTransform.NONE.duplicate();
			if (smartArtShape.getTransform().getOffsetTransform() != null)
			{
				PointF3 expectedOffset = new PointF3();
				PointF3 expectedSize = new PointF3();
				PointF3[] expectedOffsetTempOut = { expectedOffset };
				PointF3[] expectedSizeTempOut = { expectedSize };
				ShapeTransform[] currentSettingsTempOut = { currentSettings };
				ShapeTransformHelper.readOffsetsAndExtents(smartArtShape.getTransform().getOffsetTransform(), expectedOffsetTempOut, expectedSizeTempOut, currentSettingsTempOut);
				expectedOffsetTempOut[0].copyTo(expectedOffset);
				expectedSizeTempOut[0].copyTo(expectedSize);
				currentSettingsTempOut[0].copyTo(currentSettings);
			}

			// With zero thickness the transform takes the negated shape rotation, so 30 becomes
			// -30.
			if (currentSettings.thickness == 0 && smartArtShape.getTransform().getOffsetTransform() != null)
				smartArtShape.getTransform().getOffsetTransform().setRotation(-sp.getRotation());
		}
	}

	// Maps adjust value indexes to whether the value is an angle.
	private static Dictionary<Integer, Boolean> buildAdjustFlags(GuideFormula[] formulas, int count)
	{
		// Only formulas with operation 11 produce entries, and a name containing "ang" in any case
		// marks an angle.
		Dictionary<Integer, Boolean> dic = new Dictionary<Integer, Boolean>();
		for (GuideFormula formula : formulas)
		{
			if (formula.getOperation() == 11)
			{
				// The index comes from the argument minus a fixed base. When it exceeds count, a
				// second base locates another formula whose result supplies the index, provided
				// that position lies inside the array and above 0.
				int index = (int)(formula.getArg() - 27273042316901L);
				if (index > count)
				{
					index = (int)(-27273042329612L - formula.getArg() - 1L);
					if (formulas.length > index && index > 0)
						index = (int)(formulas[index].getResult() - 27273042316901L);
				}
				boolean isAngle = StringHelper.contains(StringHelper.toLower(formula.getName()), "ang");
				dic.addItem(index, isAngle);
			}
		}
		return dic;
	}

	/**
	 * The primary key is siteIndex plus order, with ties broken by siteIndex and then order.
	 * Unequal sums never return 0.
	 */
	public final int compareWith(LayoutNode obj)
	{
		int siteA = getSiteIndex() + getOrder();
		int siteB = obj.getSiteIndex() + obj.getOrder();
		if (siteA == siteB)
		{
			if (getSiteIndex() > obj.getSiteIndex())
				return 1;
			if (getSiteIndex() < obj.getSiteIndex())
				return -1;
			else if (getOrder() == obj.getOrder())
				return 0;
			else if (getOrder() > obj.getOrder())
				return 1;
			else
				return -1;
		}
		else
		{
			// When both sums are negative and both nodes have text bodies the order reverses: sums
			// -1 and -3 return -1, so -1 sorts first.
			if (siteA < 0 && siteB < 0 && hasTextBody() && obj.hasTextBody())
				return siteA < siteB ? 1 : -1;
			else
				return siteA > siteB ? 1 : -1;
		}
	}
    @Override
    public int compareTo(Object o)
    {
        return compareWith((LayoutNode)o);
    }
}
