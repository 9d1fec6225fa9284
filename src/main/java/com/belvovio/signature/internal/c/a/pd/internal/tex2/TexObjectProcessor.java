package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.export.DrawTarget;
import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderUtils;
import com.belvovio.signature.internal.c.a.pd.internal.export.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PathData;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Renders TeX object commands (graphics state, colors, paths, links and embedded objects) to the device.
 */
class TexObjectProcessor extends LrFixer {

    /** Base factor of the scale for stroke widths, matrices and paths. */
	static final double unitFactor = 1.52587890625e-05;

	/** Base factor of the scale for positions and box sizes. */
	static final double unitFactorAlt = 1.5201782378580325e-05;

	/** A fixed value of 1.0. */
	static DimensionNode fixedOne = new DimensionNode(65536);

	/** A fixed value of 10.0. */
	static DimensionNode fixedTen = new DimensionNode(655360);

	/** A fixed value of 1.0. */
	static DimensionNode fixedUnity = new DimensionNode(65536);

	/** The default graphics state used to seed the color stack. */
	private static OperatorList colorState;
	
	/** Translation applied while an operator list is restored. */
	private AffineTransform pendingTransform = null;
	
	/**
	 * Scales stroke widths, matrices and paths.
	 */
	private double horizontalScale;

	/**
	 * Scales positions and box sizes.
	 */
	private double verticalScale;
	
	/** The graphics state stack. */
	private final Stack<GraphicsDevice> graphicsStateStack = new Stack<GraphicsDevice>();
	
	/** The initial graphics state from the color stack. */
	private OperatorList currentGraphicsState;

	/** The color stacks with page numbers as index. */
	private final Map<Integer, Stack<OperatorList>> colorStacks = new HashMap<Integer, Stack<OperatorList>>();

	/** The current page number. */
	private int currentPage = 0;

	/**
	 * Names of the resources referenced by embedded objects.
	 */
	private List<String> linkNames = new ArrayList<String>();
	
	/** The current box nesting level, used for hierarchical link regions. */
	private int nestingLevel = 0;

	/** The current elements of link regions. */
	private Stack<ObjectStyle> linkStack = new Stack<ObjectStyle>();
	
	/** The link rectangles pending to be drawn. */
	private final java.util.Map<ObjectStyle, List<com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3>> linkRects = new LinkedHashMap<ObjectStyle, List<com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3>>();
	
	/** Nesting level at which the current object region was opened, or -1. */
	private int objectStartLevel = -1;
	
	/**
	 * Sets a one-time color stack given as a graphics state.
	 * 
	 * @param color
	 *            The initial stroke and fill color.
	 */
	void initColorState(Color color)
	{
		// colorState is static, so each call replaces the seed state shared by every processor
		// instance.
		colorState = new OperatorList(true);
		// Op 3 sets the device color and op 4 the stroke color, so both start out as the given
		// color.
		colorState.addOperator(3, new TexCommand(0, new ColorValue(color)));
		colorState.addOperator(4, new TexCommand(0, new ColorValue(color)));
		// Op 7 is the miter limit and op 9 the stroke width. Both are 16.16 values that
		// applyStateOperations scales by horizontalScale.
		colorState.addOperator(7, new TexCommand(0, fixedTen));
		colorState.addOperator(9, new TexCommand(0, fixedOne));
		colorState.addOperator(8, new TexCommand(0, new CodecOperand(LineCapCodec.encode(0))));
		colorState.addOperator(10, new TexCommand(0, new CodecOperand(LineJoinCodec.encode(0))));
		colorState.addOperator(11, new TexCommand(0, new CodecOperand(LineJoinCodec.encode(0))));
		colorState.addOperator(12, new TexCommand(0, new CodecOperand(LineJoinCodec.encode(0))));
		// Ops 14 and 15 set opacity and scale. 65536 / 65536 gives 1.0 for each.
		colorState.addOperator(14, new TexCommand(0, fixedUnity));
		colorState.addOperator(15, new TexCommand(0, fixedUnity));

		Stack<OperatorList> stack = new Stack<OperatorList>();
		// Page 0 starts with exactly one entry. The pop case at 200 refuses to remove it, so
		// peek() always finds a state.
		stack.push(colorState.copy());
		colorStacks.put(0, stack);
	}

	@Override
	void visitCommand(TexCommand command)
	{
		// Any pending packing is ended before a command changes device state.
		getGraphicsStateStack().endPacking();
		int type = command.getType();
		// Types above 0x100 share handling with their base type, e.g. 0x10E (270) is handled as
		// 14. 0x100 itself is not reduced.
		if (type > 0x100)
			type -= 0x100;
		switch (type)
		{
			case 6:
				restoreGraphicsState((OperatorList)command.getOperand());
				break;

			case 12:
				// embedded object reference
				XObjectReference xObject = (XObjectReference)command;
				BoxNode box = (BoxNode)xObject.getContainer();
				// Each resource name is listed once per group. endGroup prints the list.
				if (!linkNames.contains(xObject.getResourceName()))
					linkNames.add(xObject.getResourceName());
				// The object's box is placed with its bottom edge at y + depth. Its height covers
				// height + depth, e.g. height 8 and depth 2 give 10 units before scaling.
				Point2D.Float point = new Point2D.Float((float)(getX() * verticalScale), (float)((getY() + box.depth) * verticalScale));
				Geometry.Size2 size = new Geometry.Size2((float)(box.width * verticalScale), (float)((box.height + box.depth) * verticalScale));
				switch (xObject.getResource().getType())
				{
					case Bitmap:
						getDevice().drawImage(point, size, ((EmbeddedImage)xObject.getResource()).getData());
						break;

					case Aps:
						V4Header v4 = ((V4Header)xObject.getResource());
						RenderUtils.drawPage(getDevice(), point, size, v4.getName(), v4.getNames(), xObject.getIndex());
						break;
				}

				break;

			case 14:
				// start of a link region
				ObjectStyle style = (ObjectStyle)command.getOperand();
				linkStack.push(style);
				// Stores the nesting level at which the link opened. Region ends and rectangle
				// recording compare it against nestingLevel.
				style.setLineCap(nestingLevel);
				recordLinkStart(style, getCurrentBox());
				break;

			case 15:
				// end of a link region
				if (linkStack.size() == 0)
				{
					getContext().getOutput().write("Object TeX error: link stack empty, ").writeName("objEndLink").writeText(" used without ")
							.writeName("objStartLink").writeChar('?');
					getContext().getOutput().newLine();
					getContext().getOutput().flush();
					break;
				}
				style = linkStack.peek();

				recordLinkEnd(style, getCurrentBox());
				// A mismatch only produces a warning. The link is still popped.
				if (nestingLevel != style.getLineCap())
					getContext().getOutput().printNewLine().writeText("Object TeX warning: ").writeName("objEndLink")
							.writeText(" ended up in different nesting level than ").writeName("objStartLink").printNewLine();
				linkStack.pop();
				break;

			case 17:
				// Only DrawTarget devices can take labels. Other devices ignore the command.
				if (!(getDevice() instanceof DrawTarget))
					return;
				NamedOperand named = (NamedOperand)command.getOperand();
				((DrawTarget)getDevice()).drawLabel(named.getName(), new Point2D.Float((float)(getX() * verticalScale), (float)(getY() * verticalScale)));
				break;

			case 55:
				// color stack operation
				SizeStyle sizeStyle = (SizeStyle)command.getOperand();
				switch (sizeStyle.getLevel())
				{
					case 2:
						// replace the top entry
						colorStacks.get(currentPage).pop();
						colorStacks.get(currentPage).push(sizeStyle);
						break;

					case 3:
						colorStacks.get(currentPage).push(sizeStyle);
						break;

					case 4:
						// The bottom entry is kept, so the page stack never becomes empty through
						// this path.
						if (colorStacks.get(Integer.valueOf(currentPage)).size() == 1)
							writeWarning(StringHelper.format("pop empty color page stack {0}", new Object[] {Integer.valueOf(currentPage)}));
						else
							colorStacks.get(currentPage).pop();
						break;
				}

				// After any color stack operation, the new top state is re-applied to the device.
				restoreGraphicsState(colorStacks.get(Integer.valueOf(currentPage)).peek());
				break;

			case 64:
			case 65:
				restoreGraphicsState(new OperatorList(command.getType(), command, true));
				break;
		}
	}

	private void recordLinkStart(ObjectStyle style, BoxNode box)
	{
		// Only links opened at the current nesting level get a new rectangle.
		if (style.getLineCap() != nestingLevel)
			return;

		List<com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3> list = linkRects.get(style);
		if (list == null)
			linkRects.put(style, list = new ArrayList<com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3>());
		// Starts a zero-size rectangle at the current x, with its top at y minus the fixed height,
		// or minus the box height when the height is running. recordLinkEnd fills in the size.
		list.add(new com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3(getX(), getY() - (style.getDimensions().height == BoxNode.RUNNING_DIMENSION ? box.height : style.getDimensions().height), 0, 0));
	}

	private void recordLinkEnd(ObjectStyle style, BoxNode box)
	{
		if (style.getLineCap() != nestingLevel)
			return;

		List<com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3> list = linkRects.get(style);
		if (list == null)
			return;
		int margin = getContext().getAttribute(PageLayoutAttributes.linkMarginAttr);
		com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3 rect = list.get(list.size() - 1);
		// Replaces the last rectangle with its final size, grown by the margin on each side. For
		// example, width 10 and margin 2 give 14. A running width takes the distance from the
		// start x to the current x.
		list.set(list.size() - 1, new com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3(rect.getLeft() - margin, rect.getY() - margin,
				(style.getDimensions().width == BoxNode.RUNNING_DIMENSION ? getX() - rect.getLeft() : style.getDimensions().width) + 2 * margin, (style.getDimensions().height == BoxNode.RUNNING_DIMENSION ? box.height : style.getDimensions().height)
						+ (style.getDimensions().depth == BoxNode.RUNNING_DIMENSION ? box.depth : style.getDimensions().depth) + 2 * margin));
	}

	/**
	 * Applies the given operator list to the device.
	 * 
	 * @param operators
	 *            List of opcodes and operands.
	 */
	private void restoreGraphicsState(OperatorList operators)
	{
		// Direct lists are applied in place. Other lists run relative to the current position, and
		// on success that translation is undone.
		applyPendingTransform(operators.isDirect());
		if (applyStateOperations(operators))
		{
			clearPendingTransform();
			return;
		}

		getContext().getOutput().write("Object TeX error: Extra ").writeText("objRestore");
		getContext().getOutput().warn("Things are pretty mixed up, but I think the worst is over.", true);
		getContext().getOutput().flushLines();
	}
	
	/**
	 * Translates the device to the current position.
	 * 
	 * @param skip
	 *            Flag indicating whether the translation is skipped.
	 */
	private void applyPendingTransform(boolean skip)
	{
		if (skip)
			return;

		// A pure translation to the current position, in device units.
		pendingTransform = new AffineTransform(1, 0, 0, 1, (float)(getX() * verticalScale), (float)(getY() * verticalScale));
		getDevice().transform(pendingTransform);
	}

	/**
	 * Undoes the pending translation.
	 */
	private void clearPendingTransform()
	{
		if (pendingTransform == null)
			return;
		double[] ds = new double[6];
		pendingTransform.getMatrix(ds);
		// The pending transform is a pure translation, so negating its translation entries undoes
		// it.
		getDevice().transform(new AffineTransform(1, 0, 0, 1, -ds[4], -ds[5]));
		pendingTransform = null;
	}
	
	@Override
	protected void setupLayout(BoxNode box)
	{
		// Each extra is the origin attribute plus the context's extra offset, and it is used as a
		// margin on both sides.
		horizontalExtra = getContext().getAttribute(PageLayoutAttributes.hOriginAttr) + getContext().getHorizontalExtra();
		verticalExtra = getContext().getAttribute(PageLayoutAttributes.vOriginAttr) + getContext().getVerticalExtra();

		pageWidth = getContext().getAttribute(PageLayoutAttributes.pageWidthAttr);
		// A zero page size means the size is derived from the box. For example, width 100 with
		// extra 10 gives 120.
		if (pageWidth == 0)
			pageWidth = box.width + 2 * horizontalExtra;
		pageHeight = getContext().getAttribute(PageLayoutAttributes.pageHeightAttr);
		if (pageHeight == 0)
			pageHeight = box.height + box.depth + 2 * verticalExtra;
	}

	@Override
	protected void adjustLayout(BoxNode box)
	{
		setX(horizontalExtra);
		// Starts at the left margin, with y on the baseline of the first line, one box height
		// below the top margin.
		setY(box.height + verticalExtra);
	}

	@Override
	protected void finish()
	{
		ObjectCommandProcessor processor = (ObjectCommandProcessor)getProcessor();
		processor.checkDraftMode();
		// In draft mode, output goes to a fresh renderer instead of the current device.
		if (processor.getDraftMode() > 0)
			setDevice(RenderUtils.createRenderer());

		super.finish();
	}
	
	/**
	 * Updates the scale factors for object processing.
	 */
	@Override
	protected void updateScales()
	{
		// unitFactor is 1/65536, so at depth 1000 a 16.16 value of 65536 scales to 1.0.
		horizontalScale = unitFactor * getContext().getDepth() / 1000.0;
		verticalScale = unitFactorAlt * getContext().getDepth() / 1000.0;
	}

	@Override
	protected void beginGroup()
	{
		super.beginGroup();
		// Each group starts with no saved states and with the top of the current page's color
		// stack.
		graphicsStateStack.clear();
		currentGraphicsState = colorStacks.get(currentPage).peek();
		applyStateOperations(currentGraphicsState);
		linkNames.clear();
	}

	@Override
	protected void endGroup()
	{
		super.endGroup();

		// Link rectangles are drawn once the group content is done.
		flushLinkRects();
		for (String name : linkNames)
			getContext().getOutput().writeChar(' ').writeChar('<').writeText(name).writeChar('>');
	}

	@Override
	protected void reset()
	{
		super.reset();

		linkRects.clear();
	}

	@Override
	protected void enterNesting()
	{
		++nestingLevel;

		// Iterates a copy of the link stack.
		for (ObjectStyle style : new ArrayList<ObjectStyle>(linkStack))
			recordLinkStart(style, (BoxNode)getCurrentNode());
		// Re-entering the level where an object region was opened starts a new region.
		if (nestingLevel == objectStartLevel)
		{
			RenderTarget target = TypeConverter.cast(getDevice(), RenderTarget.class);
			if (target != null)
				beginObjectRegion(target);
		}
	}

	@Override
	protected void leaveNesting()
	{
		// Rectangles are closed before the level drops, so recordLinkEnd sees the same level as
		// the matching start.
		for (ObjectStyle style : new ArrayList<ObjectStyle>(linkStack))
			recordLinkEnd(style, (BoxNode)getCurrentNode());

		--nestingLevel;
		// Leaving below the opening level ends the object region.
		if (nestingLevel < objectStartLevel)
		{
			RenderTarget target = TypeConverter.cast(getDevice(), RenderTarget.class);
			if (target != null)
				endObjectRegion(target);
		}
	}
	
	/**
	 * Draws the accumulated link rectangles and clears the list.
	 */
	private void flushLinkRects()
	{
		for (ObjectStyle style : linkRects.keySet())
		{
			List<com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3> list = linkRects.get(style);
			if (list == null)
				continue;
			for (com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3 rect : list)
			{
				// Zero-size rectangles are skipped, including starts that never got a matching
				// end.
				if (rect.getWidth() <= 0 || rect.getHeight() <= 0)
					continue;
				getDevice().drawTextBox(new Rectangle2D.Float((float)(rect.getX() * verticalScale), (float)(rect.getY() * verticalScale), (float)(rect.getWidth() * verticalScale),
						(float)(rect.getHeight() * verticalScale)), new StrokeStyle(style.getColor().toColor(), (float)(style.getWidth().getDimension() * horizontalScale)),
						style.getDash().getValues());
			}
		}

		linkRects.clear();
	}
	
	/**
	 * Opens or closes an object region.
	 * 
	 * @param periodType
	 *            0 opens a region, 1 closes it.
	 */
	@Override
	protected void handleObjectRegion(int periodType)
	{
		RenderTarget target;
		if (!RenderUtils.getSettings(getDevice()).isPreserveRegions() || (target = TypeConverter.cast(getDevice(), RenderTarget.class)) == null)
			return;
		if (periodType == 0)
		{
			// Only one object region is open at a time. A nested open is ignored.
			if (objectStartLevel >= 0)
				return;
			objectStartLevel = nestingLevel;
			beginObjectRegion(target);
			return;
		}

		// A close only takes effect at the same nesting level as the open.
		if (periodType == 1 && objectStartLevel == nestingLevel)
		{
			endObjectRegion(target);
			objectStartLevel = -1;
		}
	}

	/**
	 * Starts a new region with specified render target.
	 * 
	 * @param target
	 *            The render target.
	 */
	private void beginObjectRegion(RenderTarget target)
	{
		getGraphicsStateStack().endPacking();
		target.beginRegion();
	}

	/**
	 * Ends the current region with specified render target.
	 * 
	 * @param target
	 *            The render target.
	 */
	private void endObjectRegion(RenderTarget target)
	{
		getGraphicsStateStack().endPacking();
		target.endRegion();
	}
	
	/**
	 * Saves the current device to the state stack and continues on a copy of it.
	 */
	private void pushGraphicsState()
	{
		getGraphicsStateStack().endPacking();
		// The current device is saved, and drawing continues on its copy. A pop releases the copy
		// and swaps the saved device back.
		graphicsStateStack.push(getDevice());
		setDevice(getDevice().copy());
	}
	
	/**
	 * Retrieves the last saved device from the state stack.
	 * 
	 * @return A value indicating whether there was a saved graphics state to retrieve.
	 */
	private boolean popGraphicsState()
	{
		// An unmatched pop leaves the device unchanged and reports failure.
		if (graphicsStateStack.size() == 0)
			return false;

		getGraphicsStateStack().endPacking();
		getDevice().release();

		setDevice(graphicsStateStack.pop());
		return true;
	}
	
	/**
	 * Applies the specified list of TeX operations to the device.
	 * 
	 * @param operators
	 *            List of pairs of opcode and operand.
	 * @return A value indicating whether all restore operations have succeeded.
	 */
	private boolean applyStateOperations(OperatorList operators)
	{
		boolean result = true;

		for (int i = 0; i < operators.getCodes().size(); i++)
		{
			int op = operators.getCodes().get(i);
			TexCommand command = operators.getOperators().get(i);
			switch (op)
			{
				case 0:
					pushGraphicsState();
					break;

				case 1:
					// A failed pop marks the whole list as failed, but the remaining operations
					// are still applied.
					result &= popGraphicsState();
					break;

				case 2:
					// concatenate the matrix, 16.16 fixed point
					double[] ds = new double[6];
					((MatrixOperation)command.getOperand()).getTransform().getMatrix(ds);
					// Matrix entries are divided by 65536, so 65536 becomes 1.0. The translation
					// entries are scaled by horizontalScale instead.
					getDevice().transform(new AffineTransform(ds[0] / 65536.0, ds[1] / 65536.0, ds[2] / 65536.0,
							ds[3] / 65536.0, (float)(ds[4] * horizontalScale), (float)(ds[5] * horizontalScale)));
					break;

				case 3:
					ColorValue value = (ColorValue)command.getOperand();
					getDevice().setColor(value.toColor());
					break;

				case 4:
					value = (ColorValue)command.getOperand();
					// A stroke style is created on first use if the device has none.
					if (getDevice().getStrokeStyle() == null)
						getDevice().setStrokeStyle(new StrokeStyle(value.toColor()));
					else
						getDevice().getStrokeStyle().setColor(value.toColor());
					break;

				case 5:
					drawPath((PathOperation)command.getOperand());
					break;
				case 6:
					getDevice().clipShape(buildShape((PathOperation) command.getOperand()));
					break;

				case 7:
				case 8:
				case 10:
				case 9:
				case 11:
				case 12:
				case 13:
					// A black default stroke style gives the setters below a target.
					if (getDevice().getStrokeStyle() == null)
						getDevice().setStrokeStyle(new StrokeStyle(new Color(0, 0, 0)));
					switch (op)
					{
						case 7:
							getDevice().getStrokeStyle().setMiterLimit((float)(((DimensionNode)command.getOperand()).getDimension() * horizontalScale));
							break;

						case 8:
							getDevice().getStrokeStyle().setLineCap(LineCapCodec.decode(((CodecOperand)command.getOperand()).getValue()));
							break;

						case 10:
							getDevice().getStrokeStyle().setLineJoin(LineJoinCodec.decode(((CodecOperand)command.getOperand()).getValue()));
							break;

						case 9:
							getDevice().getStrokeStyle().setWidth((float)(((DimensionNode)command.getOperand()).getDimension() * horizontalScale));
							break;

						case 13:
							DashOperation dash = (DashOperation)command.getOperand();
							// An empty dash array means a solid line. The offset is only set when
							// there are dashes.
							if (dash.getValues().length == 0)
								getDevice().getStrokeStyle().setDashArray(new float[0]);
							else
							{
								getDevice().getStrokeStyle().setDashArray(dash.scaled(horizontalScale));
								getDevice().getStrokeStyle().setDashOffset((float)(dash.getPhase() * horizontalScale));
							}
							break;

						case 11:
							getDevice().getStrokeStyle().setDashPhase(LineJoinCodec.decode(((CodecOperand)command.getOperand()).getValue()));
							break;

						case 12:
							getDevice().getStrokeStyle().setRenderingIntent(LineJoinCodec.decode(((CodecOperand)command.getOperand()).getValue()));
							break;
					}
					break;
				case 14:
					// 16.16 value, e.g. 32768 gives 0.5.
					getDevice().setOpacity(((DimensionNode)command.getOperand()).getDimension() / 65536.0F);
					break;
				case 15:
					getDevice().setScale(((DimensionNode)command.getOperand()).getDimension() / 65536.0F);
					break;
			}
		}
		return result;
	}
	
	/**
	 * Builds a scaled shape from the path operation.
	 * 
	 * @param operation
	 *            Path parameters.
	 * @return The path defined by the lines and curves of the subpaths.
	 */
	private Shape buildShape(PathOperation operation)
	{
		PathData data = operation.getPath().getPathData();
		// An empty path still carries its fill mode.
		if (data.getPoints().length == 0)
			return new VectorPath(operation.getPath().getFillMode());

		com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint[] points = new com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint[data.getPoints().length];
		byte[] types = new byte[data.getSegmentTypes().length];

		// scaled copy of path
		for (int i = 0; i < data.getPoints().length; i++)
		{
			points[i] = new com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint((float)(data.getPoints()[i].getX() * horizontalScale),
					(float)(data.getPoints()[i].getY() * horizontalScale));
			// Segment types are read with the point index, so the type array needs at least as
			// many entries as there are points.
			types[i] = data.getSegmentTypes()[i];
		}
		VectorPath path = new VectorPath(points, types);
		// Fill mode 0 when paint is enabled, 1 otherwise.
		path.setFillMode(operation.isPaintEnabled() ? 0 : 1);
		return path;
	}

	/**
	 * Clips, strokes and/or fills the specified path according to its paint mode.
	 * 
	 * @param operation
	 *            Path parameters.
	 */
	private void drawPath(PathOperation operation)
	{
		Shape shape = buildShape(operation);

		// Mode 0 clips only. Bit 1 strokes and bit 2 fills, so mode 3 strokes first and then
		// fills.
		if (operation.getPaintMode() == 0)
			getDevice().clipShape(shape);
		if ((operation.getPaintMode() & 1) == 1)
			getDevice().strokeShape(shape);
		if ((operation.getPaintMode() & 2) == 2)
			getDevice().fillShape(shape);
	}
	
	/**
	 * Writes a warning on pop operation with empty color stack.
	 * 
	 * @param message
	 *            The warning message.
	 */
	private void writeWarning(String message)
	{
		getContext().getOutput().printNewLine().printNewLine().formatText(StringHelper.format("ObjectTeX warning: {0}", new Object[] {message})).printNewLine();
	}

	@Override
	ProcessorBase createProcessor()
	{
		return new TexObjectProcessor();
	}
}
