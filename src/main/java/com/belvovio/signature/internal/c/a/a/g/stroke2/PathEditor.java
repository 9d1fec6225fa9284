/*
 * Turns drawing commands into a tree of canvas nodes that hold stroked or filled GraphicsPath
 * children and rendered text, and tracks the pen's current point in lastPosition. Each shape
 * command either adds a finished path to the current canvas (objectValue) or, while inLabel is
 * set, queues its segments in sequenceStore. flushGroups folds the queue into closed figures in
 * pendingPaths, endGroup merges them into pendingGroup, and setFlag attaches that group with a pen
 * or a fill. Text goes through lineRenderer, whose position is copied back into lastPosition.
 * Scale, dash, lock, line-cap and invalidate changes drop the current canvas if it is empty, then
 * call initialize to start a new one with a rebuilt render transform.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DelegatingFontStyler;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextStyler;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.imaging.engine.graphics.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.core.imaging.engine.graphics.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.TransformConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.ArcSegmentFactory;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CurveSegment;
import com.belvovio.signature.internal.core.imaging.engine.graphics.nodes.GraphicsPath;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Arrow;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.imaging.engine.graphics.transform.AffineMatrix;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class PathEditor extends GraphicsStateBase<Canvas, PathElement>
{
	/**
	 * Returned by getClip; it is built with this editor as its delegate.
	 */
	protected DelegatingFontStyler geometryHandler;
	/**
	 * Closed figures produced by flushGroups; endGroup drains them into one path and reset empties
	 * the list.
	 */
	protected ItemList<PathFigure> pendingPaths = new ItemList2<>();
	/**
	 * Path built by the latest non-empty endGroup. An empty group leaves the previous value in
	 * place; setFlag draws it and reset nulls it.
	 */
	protected GraphicsPath pendingGroup;
	/**
	 * The value 1 selects the rotation-based origin and transform layout in updateScale,
	 * initialize and setLineCap.
	 */
	private int mode;

	public PathEditor(TaskContext context)
	{
		super(context);
		this.geometryHandler = new DelegatingFontStyler(context, this);
		// lineRenderer must exist before any text call, because setText, setSize, resume and the
		// font hooks all read its position.
		this.lineRenderer = new TextOnPath(this);
	}

	@Override
	public void setMatrixValues(boolean boolVal, float[] strands)
	{
		super.setMatrixValues(boolVal, strands);
		// The same coordinates are also drawn as a polyline or markers once the base class has
		// stored them.
		setValues(strands);
	}

	@Override
	public void setValues(float[] strands)
	{
		super.setValues(strands);
		// When the list is null or empty, only the base call runs and nothing is drawn.
		if ((strands == null) || (strands.length == 0))
		{
			return;
		}
		// Padding guarantees whole x,y pairs, so the pair loops below never read past the end.
		strands = padToEven(strands);
		float[] uniqueStands;
		// A pending polygon is continued, otherwise the line starts at the current position
		if ((this.inLabel) && (this.polygonPending))
		{
			uniqueStands = new float[strands.length];
			// In relative mode each pair is an offset from the previous result. With lastPosition
			// (10,10) and strands [1,2,3,4], the points are (11,12) and (14,16), and lastPosition
			// ends at (14,16).
			if (this.busy)
			{
				for (int i = 0; i < strands.length; i += 2)
				{
					uniqueStands[i] = (this.lastPosition.getX() + strands[i]);
					uniqueStands[(i + 1)] = (this.lastPosition.getY() + strands[(i + 1)]);
					this.lastPosition.setX(uniqueStands[i]);
					this.lastPosition.setY(uniqueStands[(i + 1)]);
				}
			}
			else
			{
				// Absolute pairs are copied unchanged, and the last pair becomes the new current
				// point.
				SystemArray.copyRaw(strands, 0, uniqueStands, 0, strands.length);
				this.lastPosition.setX(strands[(strands.length - 2)]);
				this.lastPosition.setY(strands[(strands.length - 1)]);
			}
			// Clearing the flag makes the next call start again from the current point instead of
			// continuing the polygon.
			this.polygonPending = false;
		}
		else
		{
			// Two extra slots hold the current point as the polyline's start. With lastPosition
			// (5,5) and absolute [7,8], the result is [5,5,7,8].
			uniqueStands = new float[strands.length + 2];
			uniqueStands[0] = this.lastPosition.getX();
			uniqueStands[1] = this.lastPosition.getY();
			if (this.busy)
			{
				for (int i = 0; i < strands.length; i += 2)
				{
					uniqueStands[(i + 2)] = (this.lastPosition.getX() + strands[i]);
					uniqueStands[(i + 2 + 1)] = (this.lastPosition.getY() + strands[(i + 1)]);
					this.lastPosition.setX(uniqueStands[(i + 2)]);
					this.lastPosition.setY(uniqueStands[(i + 2 + 1)]);
				}
			}
			else
			{
				SystemArray.copyRaw(strands, 0, uniqueStands, 2, strands.length);
				this.lastPosition.setX(strands[(strands.length - 2)]);
				this.lastPosition.setY(strands[(strands.length - 1)]);
			}
		}
		if (this.stroked)
		{
			PolyLineSegment polyLine = new PolyLineSegment(uniqueStands);
			if (this.inLabel)
			{
				// Inside a label the segment waits in sequenceStore until flushGroups joins it
				// into a figure.
				this.sequenceStore.addItem(polyLine);
			}
			else
			{
				PathFigure pathFigure = new PathFigure();
				pathFigure.addChild(polyLine);

				GraphicsPath path = new GraphicsPath();
				path.addChild(pathFigure);
				// Passing false gives the path a pen outline rather than a fill.
				attachTransform(path, false, 0);
				((Canvas)this.objectValue).addChild(path);
			}
		}
		// Only characters above space are drawn, one copy at each coordinate pair, as point
		// markers.
		if ((this.charPending) && (this.lastChar > ' '))
		{
			String textString = CharHelper.charToString(this.lastChar);
			Font2 ourFont = getPrimaryFont();
			if (!this.visible) {
				ourFont = getSecondaryFont();
			}
			// The font size is divided by both vertical scales, so the glyph keeps its nominal
			// size after the canvas transform enlarges it.
			Font2 ourInfo = new Font2(getHost().getHandler2().getFontMetrics(ourFont.getFamilyName(), ourFont.getSize() / this.unitScaleY / this.scaleFactorY, ourFont.getFlags()));
			applyPenState(ourInfo);
			// The raw strands are used here, not uniqueStands. In relative mode the markers
			// therefore sit at the offsets themselves.
			for (int i = 0; i < strands.length; i += 2)
			{
				ItemList<TextStyle> nodeList = this.lineRenderer.layout(textString, strands[i], strands[(i + 1)], ourInfo);
				// Only the first laid-out item is rendered for each marker.
				TextItem textItem = nodeList.get_Item(0).render(this);
				((Canvas)this.objectValue).addChild(textItem);
			}
		}
	}

	@Override
	public void setText(String text)
	{
		Font2 fontInfo = getPrimaryFont();
		if (!this.visible) {
			fontInfo = getSecondaryFont();
		}
		float xpoint = this.lastPosition.getX();
		float ypoint = this.lastPosition.getY();
		// The text font is 1.05 times the nominal size; the marker and metrics paths elsewhere use
		// the plain size.
		Font2 ourInfo = new Font2(getHost().getHandler2().getFontMetrics(fontInfo.getFamilyName(), fontInfo.getSize() * 1.05F / this.unitScaleY / this.scaleFactorY, fontInfo.getFlags()));
		applyPenState(ourInfo);
		ItemList<TextStyle> nodeList = this.lineRenderer.layout(text, xpoint, ypoint, ourInfo);
		// If layout yields nothing, no node is added and lastPosition keeps its old value.
		if (nodeList.size() > 0)
		{
			Iterator localIterator1 = nodeList.iterator();
			try
			{
				TextStyle node;
				while (localIterator1.hasNext())
				{
					node = (TextStyle)localIterator1.next();
					// Vertical runs are split again by TextOnPath.layoutText at the run's own
					// offset, and each piece is rendered separately.
					if (node.isVertical())
					{
						Iterator localIterator2 = TextOnPath.layoutText(node, new PointF2(node.getOffsetX(), node.getOffsetY())).iterator();
						try
						{
							while (localIterator2.hasNext())
							{
								TextStyle subNode = (TextStyle)localIterator2.next();
								((Canvas)this.objectValue).addChild(subNode.render(this));
							}
						}
						finally
						{
							// Iterators are disposed only when they implement Disposable. The
							// finally block still runs if rendering throws.
							if (TypeUtils.isInstanceOf(localIterator2, Disposable.class)) {
								((Disposable)localIterator2).dispose();
							}
						}
					}
					else
					{
						TextItem pathNode = (TextItem)node.render(this);
						((Canvas)this.objectValue).addChild(pathNode);
					}
				}
			}
			finally
			{
				if (TypeUtils.isInstanceOf(localIterator1, Disposable.class)) {
					((Disposable)localIterator1).dispose();
				}
			}
			// The renderer's position after layout becomes the new current point.
			syncPointFromHandle();
		}
	}

	@Override
	public void setSize(float deltaX, float deltaY)
	{
		// A zero move in both directions returns before any text layout.
		if ((deltaX == 0.0F) && (deltaY == 0.0F)) {
			return;
		}
		// setText(null) hands the current point and font metrics to the renderer before the shift.
		// The shifted renderer position is then copied back.
		setText(null);
		this.lineRenderer.shiftPosition(deltaX, deltaY);
		syncPointFromHandle();
	}

	@Override
	public void resume()
	{
		// A renderer still at the origin is first primed with the current point through
		// setText(null). Only then does it advance a line.
		if (PointF2.isEqual(this.lineRenderer.getPosition(), PointF2.ZERO)) {
			setText(null);
		}
		this.lineRenderer.advanceLine();
		syncPointFromHandle();
	}

	@Override
	public void applyContext(Font2 fontInfo, boolean supplyEmpty)
	{
		super.applyContext(fontInfo, supplyEmpty);
		// Metrics are replaced only after the renderer has moved from the origin. supplyEmpty
		// picks the primary font when true and the secondary font when false.
		if (PointF2.isNotEqual(this.lineRenderer.getPosition(), PointF2.ZERO))
		{
			Font2 ourFont = getPrimaryFont();
			if (!supplyEmpty) {
				ourFont = getSecondaryFont();
			}
			// Dividing by the vertical unit and scale factors keeps the metrics in canvas units,
			// as setValues does.
			Font2 ourInfo = new Font2(getHost().getHandler2().getFontMetrics(ourFont.getFamilyName(), ourFont.getSize() / this.unitScaleY / this.scaleFactorY, ourFont.getFlags()));
			this.lineRenderer.setMetrics(ourInfo);
		}
	}

	@Override
	public void beginEdit()
	{
		super.beginEdit();
		if (PointF2.isNotEqual(this.lineRenderer.getPosition(), PointF2.ZERO))
		{
			Font2 ourInfo = new Font2(getHost().getHandler2().getFontMetrics(getPrimaryFont().getFamilyName(), getPrimaryFont().getSize() / this.unitScaleY / this.scaleFactorY, getPrimaryFont().getFlags()));
			// Starting an edit switches an already-positioned renderer to the primary font's
			// metrics.
			this.lineRenderer.setMetrics(ourInfo);
		}
	}

	@Override
	public void endEdit()
	{
		super.endEdit();
		if (PointF2.isNotEqual(this.lineRenderer.getPosition(), PointF2.ZERO))
		{
			Font2 ourInfo = new Font2(getHost().getHandler2().getFontMetrics(getSecondaryFont().getFamilyName(), getSecondaryFont().getSize() / this.unitScaleY / this.scaleFactorY, getSecondaryFont().getFlags()));
			// Ending an edit switches an already-positioned renderer back to the secondary font's
			// metrics.
			this.lineRenderer.setMetrics(ourInfo);
		}
	}

	@Override
	public void setRotationMode(int direction)
	{
		super.setRotationMode(direction);
		// Direction 0 resets the current point to the origin.
		if (direction == 0) {
			this.lastPosition = new PointF2(0.0F, 0.0F);
		}
		// A zero originOffset is taken from the margin location. A non-zero one sets clipEnabled,
		// which makes setLineCap measure from the origin rather than from the margin.
		if (PointF2.isEqual(this.originOffset, PointF2.ZERO)) {
			this.originOffset = new PointF2(getHost().getMargin().getLocation().getX(), getHost().getMargin().getLocation().getY());
		} else {
			this.clipEnabled = true;
		}
		// -1 marks an unset width. It is then derived from the margin's right edge minus the
		// origin x.
		if (this.boundWidth == -1.0F) {
			setLineWidth(MathUtil.getRight(getHost().getMargin()) - this.originOffset.getX());
		}
		if (this.boundHeight == -1.0F) {
			if (PointF2.isEqual(this.originOffset, PointF2.ZERO)) {
				// The height is the margin metrics height, minus the origin y, minus the baseline
				// offset.
				setRotation(getHost().getMargin().getMetrics().getHeight() - this.originOffset.getY() - getHost().getMargin().getMetrics().getBaselineOffset());
			} else {
				setRotation(getHost().getMargin().getMetrics().getHeight() - this.originOffset.getY() - getHost().getMargin().getMetrics().getBaselineOffset());
			}
		}
		// updateScale must run first, because initialize reads the originPoint and scales it
		// computes. genericStore is cleared so only the new canvas is registered.
		updateScale();
		this.genericStore.clear();
		initialize();
		if ((direction != 0) && ((direction == 0) || (this.lastPosition != null)))
		{
			// Map the last position back through the inverted canvas transform
			getHost().getMargin().getOffsetHolder().setPosition(this.lastPosition);
			// For a canvas matrix that scales by 2 and -2 and then translates by (100,50), the
			// point (120,40) inverts to (10,5).
			AffineMatrix accumulator = TransformConverter.toMatrix(((Canvas)this.objectValue).getMatrix());
			accumulator.invert();
			PointF2[] pointFs = { this.lastPosition };
			accumulator.transformPoints(pointFs);
			pointFs[0].copyTo(this.lastPosition);
		}
		else
		{
			this.lastPosition = new PointF2(0.0F, 0.0F);
		}
	}

	@Override
	public ItemList<Canvas> getGenericStore()
	{
		// An empty current canvas is removed first, so callers never receive a canvas with no
		// children.
		removeCurrentPath();
		return super.getGenericStore();
	}

	@Override
	protected void updateScale()
	{
		// -1 means no reference width. The ratio is applied once, and the clipped flag stops
		// repeat calls from compounding it: boundWidth 200 over referenceWidth 100 doubles
		// unitScaleX.
		if ((this.referenceWidth != -1.0F) && (!isClipped()))
		{
			this.unitScaleX *= this.boundWidth / this.referenceWidth;
			setClipped(true);
		}
		// The same one-time ratio applies to the vertical scale, guarded by the transform-dirty
		// flag.
		if ((this.referenceHeight != -1.0F) && (!isTransformDirty()))
		{
			this.unitScaleY *= this.boundHeight / this.referenceHeight;
			setTransformDirty(true);
		}
		if (getMode() == 1)
		{
			// In mode 1 a box wider than tall puts the origin at the top-right and the end at the
			// bottom-left. Otherwise the origin is the top-left corner.
			if (this.boundHeight < this.boundWidth)
			{
				this.originPoint = new PointF2(this.originOffset.getX() + this.boundWidth, this.originOffset.getY());
				this.endPoint = new PointF2(this.originOffset.getX(), this.originOffset.getY() + this.boundHeight);
			}
			else
			{
				this.originPoint = new PointF2(this.originOffset.getX(), this.originOffset.getY());
				this.endPoint = new PointF2(this.originOffset.getX() + this.boundWidth, this.originOffset.getY() + this.boundHeight);
			}
		}
		else
		{
			// Outside mode 1 the origin is the bottom-left corner, matching the negative y scale
			// that initialize sets.
			this.originPoint = new PointF2(this.originOffset.getX(), this.originOffset.getY() + this.boundHeight);
			this.endPoint = new PointF2(this.originOffset.getX() + this.boundWidth, this.originOffset.getY());
		}
		if (this.orientation < 2)
		{
			// Corners still at zero get defaults: (0,0) and (width,height) here, and the swapped y
			// values in the other branch.
			if (PointF2.isEqual(this.minCorner, PointF2.ZERO)) {
				this.minCorner = new PointF2(0.0F, 0.0F);
			}
			if (PointF2.isEqual(this.maxCorner, PointF2.ZERO)) {
				this.maxCorner = new PointF2(this.boundWidth, this.boundHeight);
			}
			// The viewport is the bound box expressed in unscaled units.
			this.scaledViewport = new FloatRectangle(0.0F, 0.0F, this.boundWidth / this.unitScaleX, this.boundHeight / this.unitScaleY);
		}
		else
		{
			if (PointF2.isEqual(this.minCorner, PointF2.ZERO)) {
				this.minCorner = new PointF2(0.0F, this.boundHeight);
			}
			if (PointF2.isEqual(this.maxCorner, PointF2.ZERO)) {
				this.maxCorner = new PointF2(this.boundWidth, 0.0F);
			}
			// For orientation 2 and above the viewport's top is the full scaled height and its
			// height is zero.
			this.scaledViewport = new FloatRectangle(0.0F, this.boundHeight / this.unitScaleY, this.boundWidth / this.unitScaleX, 0.0F);
		}
	}

	protected final void initialize()
	{
		this.objectValue = new Canvas();
		// The translation starts from the minimum corner and is adjusted below for negative
		// coordinates.
		float cxpoint = this.minCorner.getX();
		float cypoint = this.minCorner.getY();
		float xpoint;
		float ypoint;
		// A non-empty viewBox with a negative left or top shifts the origin by that scaled amount.
		// A left of -10, with unitScaleX 2 and scaleFactorX 1.5, adds 30 to the x offset.
		if (FloatRectangle.differ(this.viewBox, FloatRectangle.empty))
		{
			if (this.viewBox.getLeft() < 0.0F) {
				cxpoint -= this.viewBox.getLeft() * this.unitScaleX * this.scaleFactorX;
			}
			if (this.viewBox.getTop() < 0.0F) {
				cypoint -= this.viewBox.getTop() * this.unitScaleY * this.scaleFactorY;
			}
		}
		else
		{
			// Without a viewBox, negative corner values are clamped to zero instead.
			if (this.minCorner.getX() < 0.0F) {
				cxpoint = 0.0F;
			}
			if (this.minCorner.getY() < 0.0F) {
				cypoint = 0.0F;
			}
		}
		xpoint = this.originPoint.getX() + cxpoint;
		// The y offset is subtracted because drawing y runs opposite to canvas y.
		ypoint = this.originPoint.getY() - cypoint;

		float xVal;
		float yVal;
		// At 0 degrees the cosine is 1, giving an x scale of -sx and a y scale of +sy. At 180
		// degrees both signs flip. Other mode-1 angles use the default signs.
		if ((getMode() == 1) && ((getRotationAngle() == 0) || (getRotationAngle() == 180)))
		{
			xVal = (float)(MathHelper.cos(getRotationAngle() * 3.141592653589793D / 180.0D) * -this.unitScaleX * this.scaleFactorX);
			yVal = (float)(MathHelper.cos(getRotationAngle() * 3.141592653589793D / 180.0D) * this.unitScaleY * this.scaleFactorY);
		}
		else
		{
			// The default maps x unchanged in direction and flips y, so larger drawing y moves up.
			xVal = this.unitScaleX * this.scaleFactorX;
			yVal = -this.unitScaleY * this.scaleFactorY;
		}
		Matrix2 firstPath = new Matrix2();
		if (getMode() == 1)
		{
			// In mode 1 the rotation only relocates the origin point; the matrix is then reset so
			// the final transform keeps no rotation.
			firstPath.rotate(this.rotationAngle);
			if (this.rotationAngle == 180) {
				// At 180 degrees the translation by the full extents plus twice the origin offset
				// brings the rotated origin back inside the page.
				firstPath.translate(-1.0F * (this.boundWidth + 2.0F * this.originOffset.getX()), -1.0F * (this.boundHeight + 2.0F * this.originOffset.getY()));
			} else if (this.rotationAngle == 90) {
				firstPath.translate(1.0F * (this.boundHeight + (this.originOffset.getY() - this.originOffset.getX())), -1.0F * (this.originOffset.getY() + this.originOffset.getX()));
			}
			PointF2 rotatedPoint = firstPath.transform(new Point2(this.originPoint.getX(), this.originPoint.getY())).toFloatPoint().copy();
			xpoint = rotatedPoint.getX() + cxpoint;
			ypoint = rotatedPoint.getY() - cypoint;
			firstPath = new Matrix2();
		}
		else
		{
			// Other modes keep a rotation by the negative angle about the half-size point.
			firstPath.rotateAbout(-this.rotationAngle, new Point2(this.halfWidth, this.halfHeight));
		}
		Matrix2 secondPath = new Matrix2();
		secondPath.translate(xpoint, ypoint);
		// The translation is appended after the rotation, and the scale follows, giving rotate,
		// translate, then scale.
		firstPath.concatenate(secondPath, InsertMode.Append);
		secondPath = new Matrix2();
		secondPath.scale(xVal, yVal);
		firstPath.concatenate(secondPath);
		this.objectValue.setRenderTransform(firstPath);
		// pathBuilder keeps this matrix so setDash can compare scales before and after a rebuild.
		this.pathBuilder = firstPath;
		if (FloatRectangle.differ(this.userViewport, FloatRectangle.empty))
		{
			// A non-empty user viewport becomes a rectangular clip on the new canvas.
			GraphicsPath clipRegion = GraphicsPath.fromBounds(new FloatRectangle(this.userViewport.getLeft(), this.userViewport.getTop(), this.userViewport.getWidth(), this.userViewport.getHeight()).copy());
			this.objectValue.accept(clipRegion);
		}
		// Each new canvas is added to genericStore, so every rebuild adds one entry.
		this.genericStore.addItem(this.objectValue);
	}

	protected final void removeCurrentPath()
	{
		// Only a canvas with no children is dropped. One with content stays in the store when
		// initialize replaces it.
		if ((this.objectValue != null) && (((Canvas)this.objectValue).getChildCount() == 0)) {
			this.genericStore.removeItem(this.objectValue);
		}
	}

	public final PointF2 getLastPoint()
	{
		// The current point is mapped forward through the canvas matrix, the opposite of the
		// inversion in setRotationMode.
		Point2[] points = { new Point2(this.lastPosition.getX(), this.lastPosition.getY()) };
		((Canvas)this.objectValue).getMatrix().transform(points);
		return points[0].toFloatPoint();
	}

	@Override
	public void reset()
	{
		super.reset();
		this.pendingPaths.clear();
		this.pendingGroup = null;
	}

	@Override
	public void flushGroups()
	{
		super.flushGroups();
		// With an empty queue, nothing is produced and pendingPaths is untouched.
		if (this.sequenceStore.size() < 1) {
			return;
		}
		PathFigure pathFigure = new PathFigure();
		Iterator localIterator1 = this.sequenceStore.iterator();
		try
		{
			PathElement node;
			while (localIterator1.hasNext())
			{
				node = (PathElement)localIterator1.next();
				// A queued figure, as moveTo creates, closes the open figure and is kept as its
				// own entry; other segments join the open figure. The queue [polyline, bezier,
				// figure A, polyline] yields three figures: a closed one with two segments, A,
				// then a closed polyline.
				if (TypeUtils.isOfType(node, PathFigure.class))
				{
					if (pathFigure.getChildCount() > 0)
					{
						pathFigure.setClosed(true);
						this.pendingPaths.addItem(pathFigure);
						pathFigure = new PathFigure();
					}
					this.pendingPaths.addItem((PathFigure)node);
				}
				else
				{
					pathFigure.addChild(node);
				}
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(localIterator1, Disposable.class)) {
				((Disposable)localIterator1).dispose();
			}
		}
		// Trailing segments after the last queued figure form one more closed figure.
		if (pathFigure.getChildCount() > 0)
		{
			pathFigure.setClosed(true);
			this.pendingPaths.addItem(pathFigure);
		}
		this.sequenceStore.clear();
	}

	@Override
	public void endGroup()
	{
		super.endGroup();
		// Queued segments are flushed first, so the group contains everything drawn inside the
		// label.
		flushGroups();
		GraphicsPath path = new GraphicsPath();
		Iterator localIterator2 = this.pendingPaths.iterator();
		try
		{
			while (localIterator2.hasNext())
			{
				PathFigure pathFigure = (PathFigure)localIterator2.next();
				path.addChild(pathFigure);
			}
		}
		finally
		{
			if (TypeUtils.isInstanceOf(localIterator2, Disposable.class)) {
				((Disposable)localIterator2).dispose();
			}
		}
		this.pendingPaths.clear();
		// An empty result leaves any earlier pendingGroup unchanged.
		if (path.getChildCount() > 0) {
			this.pendingGroup = path;
		}
	}

	@Override
	public void appendChar(char spaceCharAscii)
	{
		super.appendChar(spaceCharAscii);
		// appendChar sets position index 5 on the renderer and finish sets index 1.
		this.lineRenderer.setPositionIndex(5);
	}

	@Override
	public void finish()
	{
		super.finish();
		this.lineRenderer.setPositionIndex(1);
	}

	@Override
	public void setFlag(boolean boolVal, int direction)
	{
		// Nothing is drawn until endGroup has produced a group.
		if (this.pendingGroup == null) {
			return;
		}
		// boolVal chooses a fill (true) or a pen, and direction is passed on as the fill mode.
		attachTransform(this.pendingGroup, boolVal, direction);
		((Canvas)this.objectValue).addChild(this.pendingGroup);
	}

	@Override
	public void drawArc(float originX, float originY, boolean isRelative, boolean isClosed)
	{
		super.drawArc(originX, originY, isRelative, isClosed);
		// A shape drawn inside a label first closes the open group.
		if (this.inLabel) {
			endGroup();
		}
		FloatRectangle rectArea = new FloatRectangle();
		// The rectangle spans the current point and the other corner. From (10,10), a relative
		// (-4,6) gives x 6, y 10, width 4, height 6. The current point does not move.
		if (isRelative)
		{
			float xCor = MathHelper.min(this.lastPosition.getX(), this.lastPosition.getX() + originX);
			float yCor = MathHelper.min(this.lastPosition.getY(), this.lastPosition.getY() + originY);
			float width = MathHelper.abs(originX);
			float height = MathHelper.abs(originY);
			rectArea = new FloatRectangle(xCor, yCor, width, height);
		}
		else
		{
			float xCor = MathHelper.min(this.lastPosition.getX(), originX);
			float yCor = MathHelper.min(this.lastPosition.getY(), originY);
			float width = MathHelper.abs(originX - this.lastPosition.getX());
			float height = MathHelper.abs(originY - this.lastPosition.getY());
			rectArea = new FloatRectangle(xCor, yCor, width, height);
		}
		GraphicsPath pathRegion = GraphicsPath.fromBounds(rectArea.copy());
		// isClosed selects a fill instead of an outline.
		attachTransform(pathRegion, isClosed, 0);
		((Canvas)this.objectValue).addChild(pathRegion);
	}

	@Override
	public void drawLine(float posX, float posY, float angValue, boolean isClosed)
	{
		super.drawLine(posX, posY, angValue, isClosed);
		if (this.inLabel) {
			endGroup();
		}
		// Start angles of 360 or more wrap, so 450 becomes 90; negative angles are kept as given.
		if (posY >= 360.0F) {
			posY %= 360.0F;
		}
		// posX is the radius and posY the start angle. The first edge ends at the polar point for
		// the unwrapped sign of posX.
		float pathX = this.lastPosition.getX() + MathUtil.polarX(posY, posX);
		float pathY = this.lastPosition.getY() + MathUtil.polarY(posY, posX);
		// A negative radius turns the start angle by 180 degrees and uses the absolute radius for
		// the arc.
		if (posX < 0.0F) {
			posY += 180.0F;
		}
		float radius = MathHelper.abs(posX);
		GraphicsPath path = new GraphicsPath();
		PathFigure myFigure = new PathFigure();
		path.addChild(myFigure);
		FloatRectangle bounds = new FloatRectangle(this.lastPosition.getX() - radius, this.lastPosition.getY() - radius, 2.0F * radius, 2.0F * radius);
		// The arrow's tip point is the arc's end, used as the start of the closing edge back to
		// the centre.
		Arrow arrow = new Arrow(this.lastPosition.getX(), this.lastPosition.getY(), MathHelper.abs(radius), posY, posY + angValue);
		float[] pts = arrow.getTipPoint();
		ArcSegmentFactory arcSegment = new ArcSegmentFactory(bounds.copy(), posY, angValue);
		// The figure runs centre to first edge, along the arc, then back to the centre, and is
		// closed into a wedge.
		myFigure.addLine(new Point2(this.lastPosition.getX(), this.lastPosition.getY()), new Point2(pathX, pathY));
		myFigure.addGeometry(arcSegment);
		myFigure.addLine(new Point2(pts[0], pts[1]), new Point2(this.lastPosition.getX(), this.lastPosition.getY()));
		myFigure.setClosed(true);
		attachTransform(path, isClosed, 0);
		((Canvas)this.objectValue).addChild(path);
	}

	@Override
	public void moveTo(float pointX, float pointY)
	{
		super.moveTo(pointX, pointY);
		// A full circle of radius pointX is centred on the current point. Inside a label the whole
		// figure is queued, and flushGroups keeps it as a separate figure.
		FloatRectangle bounds = new FloatRectangle(this.lastPosition.getX() - pointX, this.lastPosition.getY() - pointX, 2.0F * pointX, 2.0F * pointX);
		ArcSegmentFactory arcSegment = new ArcSegmentFactory(bounds.copy());
		PathFigure myFigure = new PathFigure();
		myFigure.addGeometry(arcSegment);
		myFigure.setClosed(true);
		if (this.inLabel)
		{
			this.sequenceStore.addItem(myFigure);
		}
		else
		{
			GraphicsPath path = new GraphicsPath();
			path.addChild(myFigure);
			attachTransform(path, false, 0);
			((Canvas)this.objectValue).addChild(path);
		}
	}

	@Override
	public void drawRect(float posX, float posY, float minAng, float maxAng, boolean isRelative)
	{
		super.drawRect(posX, posY, minAng, maxAng, isRelative);
		float radius = 0.0F;
		PointF2 startPoint = new PointF2();
		float existingRotation = 0.0F;
		if (isRelative)
		{
			// The arc is centred on startPoint, with its radius equal to the distance from there
			// to the current point. Its start angle combines computeAngle with the absolute angle
			// between the two points.
			radius = MathUtil.length(posX, posY);
			startPoint = new PointF2(this.lastPosition.getX() + posX, this.lastPosition.getY() + posY);
			existingRotation = computeAngle(startPoint.copy(), this.lastPosition.copy());
			existingRotation += MathHelper.abs(MathUtil.angle(startPoint.getX(), startPoint.getY(), this.lastPosition.getX(), this.lastPosition.getY()));
		}
		else
		{
			radius = MathUtil.distance(posX, this.lastPosition.getX(), posY, this.lastPosition.getY());
			startPoint = new PointF2(posX, posY);
			existingRotation = computeAngle(startPoint.copy(), this.lastPosition.copy());
			existingRotation += MathHelper.abs(MathUtil.angle(startPoint.getX(), startPoint.getY(), this.lastPosition.getX(), this.lastPosition.getY()));
		}
		FloatRectangle bounds = new FloatRectangle(startPoint.getX() - radius, startPoint.getY() - radius, 2.0F * radius, 2.0F * radius);
		ArcSegmentFactory arcSegment = new ArcSegmentFactory(bounds.copy(), existingRotation, minAng);
		if (this.inLabel)
		{
			// Inside a label the arc is split into Bezier segments so it joins the open figure.
			for (CurveSegment item : arcSegment.toSegments())
			{
				BezierSegment2 bezierSegment = new BezierSegment2(item.copy());
				this.sequenceStore.addItem(bezierSegment);
			}
		}
		else
		{
			PathFigure myFigure = new PathFigure();
			myFigure.addGeometry(arcSegment);

			GraphicsPath path = new GraphicsPath();
			path.addChild(myFigure);
			attachTransform(path, false, 0);
			((Canvas)this.objectValue).addChild(path);
		}
		// The current point moves to the arc's end, at start angle plus sweep from the centre.
		this.lastPosition.setX(startPoint.getX() + MathUtil.polarX(existingRotation + minAng, radius));
		this.lastPosition.setY(startPoint.getY() + MathUtil.polarY(existingRotation + minAng, radius));
	}

	@Override
	public void drawEllipse(float pointX, float pointY, float scaleX, float scaleY, float rotAngle, boolean isRelative)
	{
		super.drawEllipse(pointX, pointY, scaleX, scaleY, rotAngle, isRelative);
		if (isRelative)
		{
			// In relative form the middle point is an offset from the current point, and the end
			// point is an offset from the middle point.
			pointX = this.lastPosition.getX() + pointX;
			pointY = this.lastPosition.getY() + pointY;
			scaleX = pointX + scaleX;
			scaleY = pointY + scaleY;
		}
		// Centre of the circle through the current point and the two given points
		float xydiff = (pointY - this.lastPosition.getY()) / (pointX - this.lastPosition.getX());
		float xydiff2 = (scaleY - pointY) / (scaleX - pointX);
		float cc2x = xydiff * xydiff2 * (this.lastPosition.getY() - scaleY) + xydiff2 * (this.lastPosition.getX() + pointX) - xydiff * (pointX + scaleX);
		float cc2xFinal = cc2x / (2.0F * (xydiff2 - xydiff));
		// When the second chord is horizontal, the first chord's bisector supplies y instead.
		float cc2yFinal = (xydiff2 != 0.0F) ? -(1.0F / xydiff2) * (cc2xFinal - (pointX + scaleX) / 2.0F) + (pointY + scaleY) / 2.0F : -(1.0F / xydiff) * (cc2xFinal - (this.lastPosition.getX() + pointX) / 2.0F) + (this.lastPosition.getY() + pointY) / 2.0F;
		float startAngle = MathUtil.angle(cc2xFinal, cc2yFinal, this.lastPosition.getX(), this.lastPosition.getY());
		float endAngle = MathUtil.angle(cc2xFinal, cc2yFinal, scaleX, scaleY) - startAngle;
		// The sweep runs the way that passes through the middle point.
		float midAngle = MathUtil.angle(cc2xFinal, cc2yFinal, pointX, pointY) - startAngle;
		// If the middle point's angle lies outside the computed sweep, 360 degrees is added or
		// subtracted so the arc passes through it.
		if ((endAngle > 0.0F) && ((((midAngle % 360.0F) + 360.0F) % 360.0F) > endAngle)) {
			endAngle -= 360.0F;
		} else if ((endAngle < 0.0F) && ((((midAngle % 360.0F) - 360.0F) % 360.0F) < endAngle)) {
			endAngle += 360.0F;
		}
		float radius = MathUtil.distance(cc2xFinal, this.lastPosition.getX(), cc2yFinal, this.lastPosition.getY());
		FloatRectangle bounds = new FloatRectangle(cc2xFinal - radius, cc2yFinal - radius, 2.0F * radius, 2.0F * radius);
		ArcSegmentFactory arcSegment = new ArcSegmentFactory(bounds.copy(), startAngle, endAngle);
		// The end point becomes the current point before the arc is queued or drawn.
		this.lastPosition.setX(scaleX);
		this.lastPosition.setY(scaleY);
		if (this.inLabel)
		{
			for (CurveSegment item : arcSegment.toSegments())
			{
				BezierSegment2 bezierSegment = new BezierSegment2(item.copy());
				this.sequenceStore.addItem(bezierSegment);
			}
		}
		else
		{
			PathFigure myFigure = new PathFigure();
			myFigure.addGeometry(arcSegment);

			GraphicsPath path = new GraphicsPath();
			path.addChild(myFigure);
			attachTransform(path, false, 0);
			((Canvas)this.objectValue).addChild(path);
		}
	}

	@Override
	public void drawPolyline(float[] points, boolean isRelative)
	{
		super.drawPolyline(points, isRelative);
		// Each cubic curve needs six values; fewer than six draws nothing.
		if (points.length < 6) {
			return;
		}
		padToEven(points);
		// Values beyond a multiple of six are ignored. Fourteen values give two curves and drop
		// the last two.
		int polylines = points.length / 6;
		for (int polyline = 0; polyline < polylines; polyline++)
		{
			Point2[] pathPoints = new Point2[4];
			pathPoints[0] = new Point2(this.lastPosition.getX(), this.lastPosition.getY());
			if (isRelative)
			{
				// All control points are relative to the segment's start point
				for (int i = 0; i < 3; i++)
				{
					pathPoints[(i + 1)] = new Point2(this.lastPosition.getX() + points[(polyline * 6 + i * 2)], this.lastPosition.getY() + points[(polyline * 6 + i * 2 + 1)]);
				}
				this.lastPosition.setX((float)pathPoints[3].getX());
				this.lastPosition.setY((float)pathPoints[3].getY());
			}
			else
			{
				for (int i = 0; i < 3; i++)
				{
					pathPoints[(i + 1)] = new Point2(points[(polyline * 6 + i * 2)], points[(polyline * 6 + i * 2 + 1)]);
				}
				this.lastPosition.setX(points[(polyline * 6 + 4)]);
				this.lastPosition.setY(points[(polyline * 6 + 5)]);
			}
			BezierSegment2 bezierSegment = new BezierSegment2(pathPoints);
			if (this.inLabel)
			{
				this.sequenceStore.addItem(bezierSegment);
				// A curve inside a label also ends a pending polygon continuation.
				if (this.polygonPending) {
					this.polygonPending = false;
				}
			}
			else
			{
				PathFigure pathFigure = new PathFigure();
				pathFigure.addChild(bezierSegment);

				GraphicsPath path = new GraphicsPath();
				path.addChild(pathFigure);
				attachTransform(path, false, 0);
				((Canvas)this.objectValue).addChild(path);
			}
		}
	}

	@Override
	public void drawPolygon(float[] points, boolean isRelative)
	{
		super.drawPolygon(points, isRelative);
		if (this.sourceTransform != null) {
			// The source transform's line style is applied only when one is set.
			applyLineStyle(this.sourceTransform);
		}
	}

	@Override
	public void setDashes(float[] src)
	{
		super.setDashes(src);
		removeCurrentPath();
		initialize();
	}

	@Override
	public void setDash(ScaledValues stroke)
	{
		// The old scales must be read before the base call and initialize replace pathBuilder.
		float oldScaleX = (float)this.pathBuilder.getScaleX();
		float oldScaleY = (float)this.pathBuilder.getScaleY();

		boolean allNonZero = false;
		// A current point at the origin skips the rescale, since scaling (0,0) changes nothing.
		if ((this.lastPosition.getX() == 0.0F) && (this.lastPosition.getY() == 0.0F)) {
			allNonZero = true;
		}
		super.setDash(stroke);
		removeCurrentPath();
		initialize();
		if (!allNonZero)
		{
			// Rescale the stored positions to the new transform
			float xAdjust = (float)(oldScaleX / this.pathBuilder.getScaleX());
			float yAdjust = (float)(oldScaleY / this.pathBuilder.getScaleY());

			this.lastPosition = new PointF2(this.lastPosition.getX() * xAdjust, this.lastPosition.getY() * yAdjust);
			this.pendingPosition = new PointF2(this.pendingPosition.getX() * xAdjust, this.pendingPosition.getY() * yAdjust);
		}
	}

	@Override
	public void setDashStyle(ScaledValues stroke)
	{
		super.setDashStyle(stroke);
		removeCurrentPath();
		initialize();
	}

	@Override
	public void setLocked(boolean boolVal)
	{
		super.setLocked(boolVal);
		// The rebuild happens only once a canvas exists.
		if (this.objectValue != null)
		{
			removeCurrentPath();
			initialize();
		}
	}

	@Override
	public void setLineCap(int align)
	{
		super.setLineCap(align);

		float xAdjust = 0.0F;
		float yAdjust = 0.0F;
		// align is an angle of 0, 90, 180 or 270. clipEnabled measures the origin from
		// originOffset, otherwise from the margin. Any other value leaves the origin at (0,0).
		if (this.clipEnabled) {
			switch (align)
			{
				case 0:
					xAdjust = this.originOffset.getX();
					yAdjust = this.originPoint.getY();
					break;
				case 90:
					if (getMode() == 1)
					{
						xAdjust = this.originPoint.getX();
						yAdjust = this.originPoint.getY();
					}
					else
					{
						xAdjust = -this.originOffset.getX() - this.rotationOffset;
						yAdjust = getHost().getMargin().getMetrics().getWidth() + getHost().getMargin().getMetrics().getBaselineOffset();
					}
					break;
				case 180:
					if (getMode() == 1)
					{
						xAdjust = this.originPoint.getX();
						yAdjust = this.originPoint.getY();
					}
					else
					{
						xAdjust = this.originOffset.getX() - getHost().getMargin().getMetrics().getBaselineOffset();
						yAdjust = getHost().getMargin().getMetrics().getHeight() + this.originOffset.getY();
					}
					break;
				case 270:
					xAdjust = this.originOffset.getX() + this.rotationOffset;
					yAdjust = getHost().getMargin().getMetrics().getHeight() + this.originOffset.getY() - this.rotationOffset;
			}
		} else {
			switch (align)
			{
				case 0:
					xAdjust = getHost().getMargin().getLeft();
					yAdjust = getHost().getMargin().getTop() + getHost().getMargin().getSpacing() + this.boundHeight;
					break;
				case 90:
					xAdjust = -getHost().getMargin().getMetrics().getLeftBearing() - this.rotationOffset;
					yAdjust = getHost().getMargin().getTop() + getHost().getMargin().getSpacing() + this.boundHeight + this.rotationOffset;

					break;
				case 180:
					xAdjust = -getHost().getMargin().getMetrics().getLeftBearing();
					yAdjust = getHost().getMargin().getMetrics().getBaselineOffset() + getHost().getMargin().getMetrics().getHeight();

					break;
				case 270:
					xAdjust = getHost().getMargin().getMetrics().getLeftBearing() + this.rotationOffset;
					yAdjust = getHost().getMargin().getMetrics().getBaselineOffset() + getHost().getMargin().getMetrics().getHeight() - this.rotationOffset;
			}
		}
		// The new origin takes effect only through the rebuild that follows.
		this.originPoint = new PointF2(xAdjust, yAdjust);
		removeCurrentPath();
		initialize();
	}

	@Override
	public void invalidate()
	{
		super.invalidate();
		removeCurrentPath();
		initialize();
	}

	protected final void attachTransform(GraphicsPath pathNode, boolean isThick, int alphaValue)
	{
		Pen2 localPen;
		// A fill takes the top pen state's colour, scaled by both unit scales, and uses alphaValue
		// as the fill mode. The other branch sets only a pen.
		if (isThick)
		{
			applyLineStyle(this.currentMode);
			this.currentMode.setFillColor(this.penState.get(this.penState.getTopIndex()));
			pathNode.setBrush(ShapeConverter.buildFill(this.currentMode.createPaint(), (Color2)this.penState.get(this.penState.getTopIndex()).getColor(), getUnitScaleX() * getScaleFactorX(), getUnitScaleY() * getScaleFactorY()));

			pathNode.setFillMode(alphaValue);
		}
		else
		{
			localPen = buildMatrix(getCurrentPenPoint());
			pathNode.setPen(localPen);
		}
	}


	public final Pen2 buildMatrix(Color2 color)
	{
		// The width is divided by the horizontal scales so the stroke keeps its nominal width
		// after the canvas transform. Width 4, unitScaleX 2 and scaleFactorX -1 give 2.
		float actualWidth = this.penState.getWidth(this.penState.getTopIndex()) / this.unitScaleX / MathHelper.abs(this.scaleFactorX);
		Pen2 tPen = new Pen2(ShapeConverter.convertFill(color), actualWidth);
		tPen.setJoinStyle(DirectionTable.lookupShift(this.textFormat.getDirection()));
		tPen.setEndCap(tPen.getJoinStyle());
		tPen.setStartCap(AlignmentTable.lookupOffset(this.textFormat.getAlignment()));
		tPen.setEndCap(this.textFormat.getLayoutMode());
		// Without a current label the pen stays solid. With one, its pattern is scaled to the
		// width and its offset is applied.
		if (this.currentLabel != null)
		{
			float[] style = MathUtil.scaleValues(this.currentLabel.getPattern(getRotation(), this.unitScaleX * MathHelper.abs(this.scaleFactorX)), actualWidth);
			if (this.currentLabel.getStyle() < 0) {
			}
			tPen.setDashPattern(style);
			tPen.setDashOffset((float)this.currentLabel.getOffset());
		}
		return tPen;
	}

	protected final void syncPointFromHandle()
	{
		// The coordinates are copied into the existing lastPosition object rather than replacing
		// it.
		this.lastPosition.setX(this.lineRenderer.getPosition().getX());
		this.lastPosition.setY(this.lineRenderer.getPosition().getY());
	}

	@Override
	public TextStyler getClip()
	{
		return this.geometryHandler;
	}

	public final int getMode()
	{
		return this.mode;
	}

	public final void setMode(int value)
	{
		this.mode = value;
	}
}
