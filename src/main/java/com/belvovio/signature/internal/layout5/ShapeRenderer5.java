/*
 * Renders one shape, or a group of shapes, into an EmptyRenderResult and records its render state
 * and wrap geometry through putShape. renderDocumentShape first makes sure the page layout has
 * placed the shape, then builds a renderer and calls renderShape. renderShape checks the cache and
 * then enters renderShapeWithParams, which drops hidden or empty shapes and dispatches the rest.
 * Groups go to renderGroup, which recurses into each child with a composed transform. Other shapes
 * go to renderPath, which builds a fresh PathContext in the state field and then runs command
 * execution, filling, image and text collection and wrap-polygon building, all against that state.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import com.belvovio.signature.internal.document.layout.internal.BiLevelFilter;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BorderOwner2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FilterStage;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.FontStyle2;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.GrayScaleFilter;
import com.belvovio.signature.internal.document.layout.internal.ImageCrop;
import com.belvovio.signature.internal.document.layout.internal.ImageFilter;
import com.belvovio.signature.internal.document.layout.internal.ImageFilterApplier;
import com.belvovio.signature.internal.document.layout.internal.ImageFilterWrapper;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ItemContext;
import com.belvovio.signature.internal.document.layout.internal.LayoutElement;
import com.belvovio.signature.internal.document.layout.internal.LinearShader;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.NumberTest;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextMeasurer;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.document.layout.internal.UriUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Renderer built on ShapeTracker, which supplies warningCallback, putShape, getCachedResult and
 * walkShape; a single instance keeps mutable fields across one render call and its recursion.
 */
final class ShapeRenderer5 extends ShapeTracker
{

	/**
	 * Created on first use by getConverter and then reused for every bounds query of this
	 * renderer.
	 */
	private BoundsCalculator converter;
	/**
	 * Context of the path shape being rendered; prepareRender replaces it for every path shape, so
	 * the helpers that read it are only meaningful after prepareRender has run for the current
	 * shape.
	 */
	private PathContext state;
	/**
	 * Wrap info handed to renderShape; when recursion reaches that same shape,
	 * renderShapeWithParams swaps it in so flags written during rendering land on the caller's
	 * object.
	 */
	private ShapeWrapInfo context;
	/**
	 * Copied into each PathContext at the end of prepareRender, so a change only affects shapes
	 * prepared afterwards.
	 */
	private boolean needsPreview;
	/**
	 * May be null, as renderDocumentShape passes null; null turns off the wrap-driven resizing in
	 * prepareRender and is passed as-is to the ShapeLayout6 calls.
	 */
	private ObjectFormat options;

	ShapeRenderer5(ObjectFormat f, IWarningCallback er,
			Map<ShapeBase, RenderState2> shapeInfo)
	{
		super(er, shapeInfo);
		this.options = f;
	}

	/**
	 * Lays out the source shape on its page layout, if there is one, before rendering it
	 * standalone with no object format, so the layout-dependent sizes read during rendering are
	 * available.
	 */
	static EmptyRenderResult renderDocumentShape(ShapeWrapInfo w)
			throws Exception
	{
		ShapeBase shape = w.getShape();
		Document doc = shape.getDocument();
		ShapeBase sh = shape.getSourceShape();
		DocumentLayout2 ril = doc.getPageLayout(sh.isPositioned());
		if (ril != null)
		{
			// The collector's updating flag is forced on only for the duration of getShapeLayout
			// and then set back to its previous value.
			boolean wasUpdating = doc.getLayoutCollector().isUpdating();
			doc.getLayoutCollector().setUpdating(true);
			ril.getShapeLayout(sh);
			doc.getLayoutCollector().setUpdating(wasUpdating);
		}

		ShapeRenderer5 r = new ShapeRenderer5(null, doc.getWarningCallback(),
				doc.getShapeInfoMap());
		return r.renderShape(w, true);
	}

	/**
	 * Returns the cached result when one exists; otherwise renders the source shape and returns
	 * whatever the cache holds for w afterwards. Any exception raised while rendering is turned
	 * into a warning and an empty result.
	 */
	final EmptyRenderResult renderShape(ShapeWrapInfo w,
			boolean isStandAlone) throws Exception
	{
		ShapeBase shape = w.getShape();

		context = w;

		EmptyRenderResult other = getCachedResult(w, false);
		if (other != null)
			return other;

		ShapeBase src = shape.getSourceShape();
		try
		{
			// When the shape has a distinct source shape, that source is rendered through new wrap
			// info; the top-level call never asks for layout polygons.
			renderShapeWithParams(src != shape ? new ShapeWrapInfo(src) : w,
					new ShapeTransform3(), false);
		}
		catch (Exception exception)
		{
			// The failure is reported at warning level only when a callback is set; the exception
			// is not rethrown.
			if (warningCallback != null)
				warningCallback
						.warning(new WarningInfo(16777216, 4,
								StringUtil
										.format("Shape rendering failed with exception:'{0}'",
												exception.getMessage())));
			return new EmptyRenderResult();
		}
		EmptyRenderResult rendered = getCachedResult(w, false);
		// walkShape runs only for non-standalone rendering, after the result has been read back.
		if (!isStandAlone)
			walkShape(src);
		return rendered;

	}

	private EmptyRenderResult renderShapeWithParams(ShapeWrapInfo w,
			ShapeTransform3 parentTransform, boolean addLayout) throws Exception
	{
		// Hidden and empty shapes still get an empty result stored, so later cache lookups for
		// them find an entry instead of nothing.
		if (needsRasterization(w.getShape()))
		{
			EmptyRenderResult rasterized = new EmptyRenderResult();
			putShape(w.getShape(), new RenderState2(rasterized));
			return rasterized;
		}

		if (w.getShape() == context.getShape())
			w = context;

		EmptyRenderResult result;
		// Shape type -1 marks a group; everything else is treated as a single path shape.
		if (w.getShape().getShapeType() == -1 /* group */)
		{
			result = renderGroup(w, parentTransform, addLayout);
		}
		else
		{
			result = renderPath(w, parentTransform, addLayout);
		}

		return result;
	}

	/**
	 * Returns true for hidden shapes and for zero-width, zero-height groups or text shapes. A
	 * zero-size text shape still renders when it is not a Shape instance or when it fits its text
	 * with wrap mode 2. Any shape with a non-zero side, and any other zero-size shape, returns
	 * false.
	 */
	private static boolean needsRasterization(ShapeBase shape)
	{
		if (shape.getShapeAttributes().getHidden())
		{
			return true;
		}

		// Both sides must be zero, so a 0 x 5 line is not skipped.
		boolean hasZeroSize = MathUtils.equalsZero(shape.getWidth())
				&& MathUtils.equalsZero(shape.getHeight());
		if (!hasZeroSize)
			return false;

		if (shape.isGroup())
		{
			return true;
		}

		if (shape.isTextShape())
		{
			Shape textShape = ObjectUtil.safeCast(shape, Shape.class);
			if (textShape == null)
				return false;

			if (textShape.getTextBox().getFitShapeToText()
					&& textShape.getTextBox().getTextBoxWrapMode() == 2)
				return false;

			return true;
		}

		return false;
	}

	/**
	 * Builds the group matrix from the clamped size, composes it with the parent's matrix and
	 * renders each child with it. It sums results and merges child layout polygons when a layout
	 * is needed. The group's state prefers its own point list, then the merged child paths, then
	 * no geometry.
	 */
	private EmptyRenderResult renderGroup(ShapeWrapInfo w,
			ShapeTransform3 parentTransform, boolean tightWrap)
			throws Exception
	{
		GroupShape group = (GroupShape) w.getShape();

		// Compute the group's size, at least 1x1.
		long layoutBounds = BitConverter2.isEmptySize(w.getOffset())
				? group.getLayoutBounds() : w.getOffset();

		long boundsMetric = layoutBounds;

		// Clamping applies only when one side is zero, and then raises both sides to at least 1,
		// so 0 x 40 becomes 1 x 40.
		if (MathUtils.isZero(Float.intBitsToFloat((int) layoutBounds))
				|| MathUtils.isZero(BitConverter2.getHeight(boundsMetric)))
		{
			boundsMetric = BitConverter2.packSize(Math.max(Float.intBitsToFloat((int) boundsMetric), 1.0F),
					Math.max(BitConverter2.getHeight(boundsMetric), 1.0F));
		}

		Transform3 groupMatrix = ShapeTransform2.createGroupMatrix(group, boundsMetric,
				false);
		groupMatrix.multiply(parentTransform.getMatrix(), 1);

		Transform3 alternateMatrix = ShapeTransform2.createGroupMatrix(group, boundsMetric,
				true);
		alternateMatrix.multiply(parentTransform.getMatrix(), 1);

		// The group's scale.
		long metricScale = ShapeTransform2.computeScale(group,
				parentTransform.getScaleX(), parentTransform.getScaleY());
		// The packed scale keeps x in the low 32 bits as float bits and y in the high half.
		float scaleX = Float.intBitsToFloat((int) metricScale);
		float scaleY = BitConverter2.getHeight(metricScale);

		// Child scale is group size over coordinate size times the group scale; with width 200,
		// coordinate width 1000 (low 32 bits read as an int) and scaleX 1, children are scaled by
		// 0.2.
		float uniformScaleX = Float.intBitsToFloat((int) boundsMetric)
				/ (int) group.getCoordinates()
				* scaleX;

		float uniformScaleY = BitConverter2.getHeight(boundsMetric)
				/ (int) (group.getCoordinates() >>> 32)
				* scaleY;

		// Rotations accumulate down the tree, so a child inherits the sum of all ancestor
		// rotations.
		float groupRotation = (float) (group.getRotation() + parentTransform.getRotation());

		boolean hasTightWrap = w.hasTightWrap();
		// Layout polygons are gathered when the caller asked for them or when w requests tight
		// wrap.
		boolean needMemoryLayout = tightWrap || w.hasTightWrap();

		// stores the resulting paths when the group's children are transformed
		PathList groupPath = new PathList();
		EmptyRenderResult groupResult = new EmptyRenderResult();

		// Non-null only under tight wrap with group points; in that case children are not asked
		// for their own layout.
		long[] groupWrapCoords = computeGroupCoordinates(group, boundsMetric,
				hasTightWrap, groupRotation);

		// Render the children with the group transform
		for (ShapeBase child : (NodeCollection<ShapeBase>) group
				.getChildNodes(0, false))
		{
			ShapeWrapInfo cw = new ShapeWrapInfo(child);

			EmptyRenderResult childResult = renderShapeWithParams(cw,
					new ShapeTransform3(groupMatrix, uniformScaleX,
							uniformScaleY, groupRotation),
					groupWrapCoords == null && needMemoryLayout);
			// The flipped flag on w is rewritten on each iteration and can be true only when the
			// group's count is 1; stroke scale and visibility are copied from the child only then.
			w.setFlipped(cw.isFlipped() && group.getCount() == 1);
			if (w.isFlipped())
			{
				w.setScale(cw.getScale());
				w.setHidden(cw.isHidden());
			}

			EmptyRenderResult result2 = getCachedResult(cw, false);

			Polygon childLayout = cw.getLayout();
			if (childLayout != null && needMemoryLayout)
			{
				// The child's polygon is moved by the child's cached transform before merging, so
				// all merged paths share the group's space.
				childLayout.transform(result2.getTransform());
				groupPath.addMerged(childLayout);
			}

			groupResult.addAll(childResult);
		}

		RenderState2 groupState = ShapeBoundsCalculator2.create(groupResult,
				w);

		groupState.setWrapGeometry(
				groupWrapCoords != null ? new Polygon(groupWrapCoords)
						: needMemoryLayout ? MergeUtil.mergePaths(groupPath)
								: null);
		putShape(w.getShape(), groupState);

		return groupResult;
	}

	/**
	 * Scales the group's points by size over 21600 on each axis, then rotates them about the
	 * size's centre. For example, a width of 432 maps x = 21600 to 432. Returns null without tight
	 * wrap or without points.
	 */
	private static long[] computeGroupCoordinates(GroupShape group,
			long boundsMetric, boolean tightWrap,
			float groupRotation)
	{
		long[] groupWrapCoords = tightWrap ? group.getPoints() : null;
		if (groupWrapCoords != null)
		{
			Transform3 sc1 = new Transform3();
			sc1.scale(Float.intBitsToFloat((int) boundsMetric) / 21600.0F,
					BitConverter2.getHeight(boundsMetric) / 21600.0F,
					1);
			// rotate around the center
			sc1.rotateAt(groupRotation, FloatBits.packPoint(
					Float.intBitsToFloat((int) boundsMetric) / 2.0F,
					BitConverter2.getHeight(boundsMetric) / 2.0F),
					1);
			sc1.transformPoints(groupWrapCoords);
		}
		return groupWrapCoords;
	}

	/**
	 * Prepares the context, draws picture frames or runs path commands, and adds fill, word art,
	 * elements, image, text and links. Stores the state with its wrap polygon. A shape without
	 * commands gets an empty state and returns early.
	 */
	private EmptyRenderResult renderPath(ShapeWrapInfo w,
			ShapeTransform3 zj, boolean addLayout) throws Exception
	{
		Shape pathShape = (Shape) w.getShape();
		// For stroked shapes w records stroked, stroke-on and stroke weight; renderGroup copies
		// the latter two from a single child.
		if (pathShape.getStroked())
		{
			w.setFlipped(pathShape.getStroked());
			w.setHidden(pathShape.getStroke().isOn());
			w.setScale((float) w.getStrokeWeight());
		}
		warnUnsupportedEffects(pathShape);
		prepareRender(w, zj);

		if (MergeUtil.isPictureShape(pathShape))
		{
			// Picture shapes get either a stroke rectangle or the image's border grid, then an
			// outline rectangle from drawBorders.
			if (pathShape.getStroked())
				drawRectangleStroke();
			else
				drawBordersOnPath();

			drawBorders(pathShape);
		}
		else
		{
			PathCommand[] commands = state.getContext().getCommands();
			// Without commands, an empty result is stored and that state's canvas is returned,
			// skipping fill, text and wrap geometry.
			if (commands == null)
			{
				RenderState2 fallbackState = ShapeBoundsCalculator2
						.create(
								new EmptyRenderResult(), w);
				putShape(w.getShape(), fallbackState);
				return fallbackState.getCanvas();
			}
			if (state.getContext().getPathPoints() != null
					&& state.getContext().getPathPoints().length > 0)
			{
				// pointIndex is passed through a RefInt so that each command continues reading
				// points where the previous command stopped.
				int pointIndex = 0;

				PathCommandExecutor pathRenderer = new PathCommandExecutor(state);
				for (int i = 0, count = commands.length; i < count; i++)
				{
					PathCommand command = commands[i];
					RefInt tempVal = new RefInt(pointIndex);
					pathRenderer.execute(command, tempVal);
					pointIndex = tempVal.get();
				}
			}
		}

		EmptyRenderResult mainResult = new EmptyRenderResult();
		// The result starts as a pure translation by the stroke offset: x from its low half, y via
		// FloatBits.getY.
		mainResult.addTransform(new Transform3(1.0F, 0.0F, 0.0F, 1.0F,
				Float.intBitsToFloat((int) state.getTransform()
						.getStrokeOffset()),
				FloatBits.getY(state.getTransform()
						.getStrokeOffset())));

		if (state.getShape().isWordArt())
		{
			// Word art is appended to the state's path elements; applyWordArt hands back
			// mainResult unchanged.
			mainResult = applyWordArt(mainResult);
		}

		if (pathShape.getFilled())
		{
			PathRasterizer brushRasterizer = new PathRasterizer(state.getWarningCallback());
			// The fill is built from the canvas as it stands after command execution and border
			// drawing.
			state.addPathElement(brushRasterizer
					.createFill(
							state.getCanvas(),
							pathShape.getShapeType()));
		}

		Polygon wrapGeometry = renderFillAndOutline(w, zj, mainResult,
				addLayout);

		// compute shape state
		RenderState2 pathState = ShapeBoundsCalculator2.create(mainResult, w);
		pathState.setWrapGeometry(wrapGeometry);
		putShape(w.getShape(), pathState);

		return mainResult;

	}

	/**
	 * Sets w's offset (shadow-aware) and builds the context. For an unrotated or top-level shape
	 * that is positioned and wrapped, with visible options, it measures and resets the offset and
	 * rebuilds the context. The first context is needed because measureShape reads it.
	 */
	private void prepareRender(ShapeWrapInfo w, ShapeTransform3 zj)
			throws Exception
	{
		Shape shape = (Shape) w.getShape();
		w.setOffset(computeExtent(w, shape));
		state = new PathContext(w, zj, warningCallback);

		boolean hasLocation = MathUtils.equalsZero(shape.getRotation())
				|| shape.isTopLevel();
		if (hasLocation)
		{
			if (shape.isPositioned() && options != null && !options.isHidden())
			{
				boolean textBoxWrapped = ShapeLayout6
						.isTextBoxWrapped(shape, options);
				boolean wrapped = ShapeLayout6.isWrapped(shape, options);
				if (wrapped || textBoxWrapped)
				{
					w.setOffset(computeBoundsSize(w, shape, textBoxWrapped,
							wrapped));
					state = new PathContext(w, zj, warningCallback);
				}
			}
		}

		// The preview flag is applied to whichever context survives, the first or the rebuilt one.
		state.setNeedsPreview(needsPreview);
	}

	/**
	 * Picks each side from the rotated measurement or the layout bounds. With measurement 120x80,
	 * layout 100x50, textBoxWrapped only and no swap: 120x50. Swapped: 100x80.
	 */
	private long computeBoundsSize(ShapeWrapInfo w, Shape shape,
			boolean textBoxWrapped, boolean wrapped) throws Exception
	{
		long otherMetric = ShapeTransform2
				.adjustForRotation(shape,
						ShapeLayout6.measureShape(options, state));

		// The flags swap when exactly one of these holds: the shape does not keep its orientation,
		// or it is turned by a quarter turn.
		boolean swap = !MergeUtil.keepsOrientation(shape)
				^ ShapeTransform2.isQuarterTurn((float) shape.getRotation());

		if (swap)
		{
			boolean tmp = textBoxWrapped;
			textBoxWrapped = wrapped;
			wrapped = tmp;
		}
		float width = textBoxWrapped ? Float.intBitsToFloat((int) otherMetric)
				: Float.intBitsToFloat((int) w.getShape().getLayoutBounds());
		return BitConverter2.packSize(width,
				wrapped ? BitConverter2.getHeight(otherMetric)
						: BitConverter2.getHeight(w.getShape().getLayoutBounds()));
	}

	/* compute the extent, taking the shadow into account */
	private static long computeExtent(ShapeWrapInfo w, Shape shape)
	{
		// With the shadow on and a positive distance, width is distance x 0.01 x w's width (50 and
		// 200 give 100) and height is the shape's height. With a non-positive distance the shape's
		// own size is used. With the shadow off, w's offset is kept.
		if (shape.getShapeAttributes().getShadow().getOn())
		{
			if (shape.getShapeAttributes().getShadow()
					.getOffsetDistance() > 0.0d)
			{
				return BitConverter2
						.packSize(
								(float) shape
										.getShapeAttributes()
										.getShadow()
										.getOffsetDistance()
										* 0.01F * w.getWidth(), (float) shape.getHeight());
			}
			return BitConverter2.packSize((float) shape.getWidth(),
					(float) shape.getHeight());
		}
		return w.getOffset();
	}

	private EmptyRenderResult applyWordArt(EmptyRenderResult mainResult)
			throws Exception
	{
		EmptyRenderResult wordArtResult = WordArtLayout.createWordArt(state);
		state.addPathElement(wordArtResult);

		return mainResult;
	}

	/**
	 * For render modes other than 2 the text is realigned. The transform is saved and cleared so
	 * the aligner processes untransformed content. Then the result is emptied, given the saved
	 * transform back and refilled with the aligned output.
	 */
	private static void computeTextTransform(Shape shape, EmptyRenderResult r)
			throws Exception
	{
		if (shape.getRenderMode() != 2)
		{
			TextAligner aligner = MergeUtil
					.createTextAligner(
							MergeUtil.getLayoutSource(shape),
							shape.getRenderMode());
			Transform3 oldMatrix = r.getTransform().copy();
			r.addTransform((Transform3) null);
			EmptyRenderResult temp = aligner.process(r);
			r.clear();
			r.addTransform(oldMatrix);
			r.addAll(temp);
		}
	}

	private Collection<ShapeItem2> collectElements(EmptyRenderResult result)
			throws Exception
	{
		ShapeListCollector b = new ShapeListCollector(state.getShape());
		return b.collect(result, true);
	}

	/**
	 * Emits nothing without a callback; the 3D warning applies only to extruded shapes in render
	 * mode 2.
	 */
	private void warnUnsupportedEffects(Shape pathShape)
	{
		if (warningCallback == null)
			return;

		// warning for unsupported effects
		if (pathShape.getShadowEnabled())
			warningCallback.warning(
					new WarningInfo(
							65536, 4,
							"Shape shadow effects are not supported in full"));

		if (pathShape.getExtrusionEnabled()
				&& pathShape.getRenderMode() == 2)
			warningCallback.warning(
					new WarningInfo(
							65536, 4,
							"Shape 3D effects are not supported in full"));
	}

	/**
	 * Renders canvas elements, flushes the state, joins text and adds a hyperlink. Returns the
	 * wrap polygon. A WrapSource that collects geometry exists only when the shape has no usable
	 * points and either the caller wants a layout or w uses tight wrap.
	 */
	private Polygon renderFillAndOutline(ShapeWrapInfo w, ShapeTransform3 zj, EmptyRenderResult mainResult,
			boolean addLayout) throws Exception
	{
		Shape shape = (Shape) w.getShape();

		long[] wrapGeometryPoints = resolveShapeCoordinates(shape);

		WrapSource graphicsSource = wrapGeometryPoints == null
				? (!addLayout && !w.hasTightWrap() ? null : new WrapSource(warningCallback))
				: null;

		// Without a canvas, element rendering is skipped, but pending output, text and links are
		// still handled.
		if (state.getCanvas() != null)
		{
			if (shape.getShapeAttributes().getShadow().getOn())
			{
				mainResult = wrapWithTransform(w, shape, mainResult);
			}

			renderElements(shape, graphicsSource, zj, mainResult);
		}

		state.flushPending();

		EmptyRenderResult other = ShapeLayout6.collectShapes(options, state);
		if (other != null)
		{
			// join text path with main path
			addClipBounds(state, graphicsSource, other, ShapeLayout6.getTextMargins(state));
			mainResult.addAll(other);
		}

		// hyperlink on the shape
		if (shape.getParentNode() != null && shape.getParentNode().getNodeType() == 17
				&& UriUtil.isUri(shape.getHRef()))
		{
			// The link area spans from the origin (0L) across the context's extent.
			RectF href = new RectF(0L, state.getContext().getExtent());
			mainResult.addLinkElement(new LinkElement2(href, shape.getHRef(), shape.getTarget(), shape.getScreenTip()));
		}

		return computeOffsetPolygon(w, wrapGeometryPoints, graphicsSource);
	}

	/**
	 * Runs only when a wrap source exists and nothing has been put into it. It uses the text's
	 * bounds and widens them to the box width minus left and right margins. Box 200 with margins
	 * 10 and 10 gives 180, so text 120 wide becomes 180 wide.
	 */
	private void addClipBounds(PathContext inCaseOfEmpty, WrapSource out, EmptyRenderResult mainResult, TextMargins outerMargins)
			throws Exception
	{
		if (out != null && !out.hasContent())
		{
			RectF mainResultBounds = getConverter().getBounds((LayoutElement) mainResult);
			float availableWidth = Float.intBitsToFloat((int) inCaseOfEmpty.getContext().getBoundsSize())
					- outerMargins.getRight() - outerMargins.getLeft();

			if (mainResultBounds.getWidthValue() < availableWidth)
			{
				mainResultBounds = new RectF(mainResultBounds.getX(), mainResultBounds.getY(),
						availableWidth, mainResultBounds.getHeightValue());
			}

			out.setBounds(mainResultBounds);
		}
	}

	/**
	 * Passes the shadow's x offset as the alignment case to applyAlignment, with w's offset width
	 * and w's width, on a new result.
	 */
	private static EmptyRenderResult wrapWithTransform(ShapeWrapInfo w, Shape shape, EmptyRenderResult mainResult)
	{
		EmptyRenderResult result = new EmptyRenderResult();
		mainResult.addAll(result);

		applyAlignment(shape.getShapeAttributes().getShadow().getOffsetX(),
				Float.intBitsToFloat((int) w.getOffset()), w.getWidth(), result);

		return result;
	}

	/**
	 * Gathers items from every filter stage and renders the image. Extrusion wins over shadow,
	 * which wins over the plain stroke layer; only the shadow and stroke branches use the image.
	 */
	private void renderElements(Shape shape, WrapSource graphicsSource, ShapeTransform3 zj, EmptyRenderResult mainResult)
			throws Exception
	{
		Collection<FilterStage> imageContext = collectShapeElements(shape);

		ArrayList<ShapeItem2> out = new ArrayList<ShapeItem2>();
		for (FilterStage stage : imageContext)
		{
			ArrayList<ShapeItem2> m;
			// Stages without a collection contribute nothing.
			if ((m = stage.getCollection()) != null)
			{
				ListUtil.addRange(out, m);
			}
		}

		EmptyRenderResult image = renderImage(shape, zj, graphicsSource);

		if (shape.getExtrusionEnabled())
		{
			renderExtruded(shape, mainResult, out);
			return;
		}
		if (shape.getShadowEnabled())
		{
			renderShadowed(shape, mainResult, out, image);
			return;
		}
		renderStrokeLayer(graphicsSource, mainResult, out, image);
	}

	private static void renderExtruded(Shape shape, EmptyRenderResult mainResult, Collection<ShapeItem2> items)
			throws Exception
	{
		mainResult.addItems(items);
		computeTextTransform(shape, mainResult);
	}

	/**
	 * Computes one correction matrix from all items together and applies it to each item. It then
	 * puts an effects result built from the collected elements at the front. Any image is
	 * appended, and its elements are inserted from index 0 in order.
	 */
	private void renderShadowed(Shape shape, EmptyRenderResult mainResult, ArrayList<ShapeItem2> items, EmptyRenderResult image)
			throws Exception
	{
		if (items.size() != 0)
		{
			EmptyRenderResult temp;
			(temp = new EmptyRenderResult()).addItems(items);
			state.getTransform().setExtraMatrix(applyCropOffsetResult(temp, shape));
		}

		for (ShapeItem2 item : items)
		{
			if (state.getTransform().getExtraMatrix() != null)
			{
				item.addTransform(state.getTransform().getExtraMatrix());
			}
			mainResult.addItem(item);
		}

		EmptyRenderResult effects = new EmptyRenderResult();
		for (ShapeItem2 e : collectElements(mainResult))
		{
			effects.addItem(e);
		}
		if (mainResult.getTransform() != null)
		{
			effects.addTransform(mainResult.getTransform().cloneTransform());
		}
		mainResult.insertResultAt(0, effects);

		if (image != null)
		{
			mainResult.addAll(image);
			Collection<ShapeItem2> list = collectElements(image);
			int index = 0;
			for (ShapeItem2 e : list)
			{
				mainResult.insertAt(index, e);
				index++;
			}

		}
	}

	private void renderStrokeLayer(WrapSource graphicsSource, EmptyRenderResult mainResult, ArrayList<ShapeItem2> items,
			EmptyRenderResult image) throws Exception
	{
		// Collected items are emitted first, then the image, then the text-path items, so the
		// image sits between those two layers.
		DocumentCopier copier = new DocumentCopier();
		emitCollectedElements(mainResult, items, copier, graphicsSource);

		if (image != null)
			mainResult.addAll(image);
		emitTextPathElements(mainResult, items, copier, graphicsSource);

	}

	/**
	 * Measures how far the collected elements extend past the raw bounds. When attribute 1984 is
	 * non-zero it shrinks x; when 1985 is non-zero and the shape is unlocked it shrinks y. Raw
	 * width 100 with 10 overhang per side gives skew 0.8 and pivot computeOffset(20, 100, 10, 10)
	 * = 50.
	 */
	private Transform3 applyCropOffsetResult(EmptyRenderResult result, Shape shape) throws Exception
	{
		Transform3 matrix = new Transform3();

		RectF rawBounds = getConverter().getBounds((LayoutElement) result);

		ArrayList<ShapeItem2> shapes = new ArrayList<ShapeItem2>();
		ListUtil.addRange(shapes, collectElements(result));
		ListUtil.addRange(shapes, collectElements(result));

		float left = rawBounds.getLeft();
		float top = rawBounds.getTop();
		float right = rawBounds.getRight();
		float bottom = rawBounds.getBottom();

		for (ShapeItem2 i : shapes)
		{
			RectF b = getConverter().getBounds((LayoutElement) i);
			left = Math.min(b.getLeft(), left);
			top = Math.min(b.getTop(), top);

			right = Math.max(b.getRight(), right);
			bottom = Math.max(b.getBottom(), bottom);
		}

		// From here the four values are overhang amounts, never negative, because the loop started
		// from the raw bounds.
		left = rawBounds.getLeft() - left;
		top = rawBounds.getTop() - top;
		right = right - rawBounds.getRight();
		bottom = bottom - rawBounds.getBottom();

		float skewX = 1.0f;
		float skewY = 1.0f;
		float offsetX = 0.0f;
		float offsetY = 0.0f;
		if (shape.getDirectShapeAttr(1984) != null && ((Integer) shape.getDirectShapeAttr(1984)) != 0)
		{
			offsetX = left + right;
			skewX = 1.0f - (left + right) / rawBounds.getWidthValue();
		}
		if (!shape.isLocked() && shape.getDirectShapeAttr(1985) != null && ((Integer) shape.getDirectShapeAttr(1985)) != 0)
		{
			offsetY = top + bottom;
			skewY = 1.0f - (top + bottom) / rawBounds.getHeightValue();
		}

		offsetX = computeOffset(offsetX, rawBounds.getWidthValue(), right, left);
		offsetY = computeOffset(offsetY, rawBounds.getHeightValue(), bottom, top);

		// The matrix composes a translate by the negative pivot, the scale and a translate back.
		matrix.translate(-offsetX, -offsetY, 1);
		matrix.scale(skewX, skewY, 1);
		matrix.translate(offsetX, offsetY, 1);

		return matrix;
	}

	/**
	 * Returns half the denominator when value is zero; otherwise shifts it by the imbalance. Value
	 * 20, denominator 100, parts 15 and 5 give 50 - 50 x (10 / 20) = 25.
	 */
	private static float computeOffset(float value, float denominator, float part1, float part2)
	{
		if (MathUtils.isZero(value))
			return denominator / 2.0f;

		return denominator / 2.0f - denominator / 2.0f * ((part1 - part2) / value);
	}

	/**
	 * Visits each canvas item that is a ShapeItem2 with at least one path and returns the
	 * visitor's stages. The visitor is configured from stroke, extrusion and shadow settings, and
	 * its last flag means extrusion in render mode 0.
	 */
	private Collection<FilterStage> collectShapeElements(Shape shape)
			throws Exception
	{
		ItemContext visitor = new ItemContext(state.getShape().getStroke().isOnValue(),
				shape.getExtrusionEnabled(), shape.getShadowEnabled(),
				shape.getExtrusionEnabled() && shape.getRenderMode() == 0);

		ArrayList<FilterStage> result = new ArrayList<FilterStage>();
		for (int i = 0; i < state.getCanvas().getCount(); i++)
		{
			ShapeItem2 path;
			if ((path = ObjectUtil.safeCast(state.getCanvas().getItem(i), ShapeItem2.class)) != null
					&& (path.getPathA() != null || path.getPathB() != null))
			{
				LinearShader gradientShader;
				// gradient bounds are only set for rotated shapes that are
				// not decorative, word art or images
				if ((gradientShader = ObjectUtil.safeCast(path.getPathB(),
						LinearShader.class)) != null
						&& !MathUtils.equalsZero(state.getShape().getRotation())
						&& !state.getShape().isDecorative2()
						&& !state.getShape().isWordArt()
						&& !state.getShape().isImage())
				{
					// The gradient is bounded by its own item's bounds, measured before the
					// visitor runs.
					gradientShader.setBounds(getConverter().getBounds((LayoutElement) path));
				}
				ListUtil.addRange(result,
						ObjectUtil.acceptVisitor(path, visitor));
			}
		}

		return result;
	}

	/**
	 * Snaps the shape's points with its shadow offsets through the current transform. A lone point
	 * at the origin counts as no points and gives null.
	 */
	private long[] resolveShapeCoordinates(Shape shape)
	{
		long[] wrapGeometryPoints = null;
		if (shape.getPoints() != null)
		{
			wrapGeometryPoints = shape.getPoints();
			state.getTransform()
					.snapPoints(
							wrapGeometryPoints,
							MergeUtil.createSnapOffsets(
									wrapGeometryPoints,
									shape.getShadowOffsetX(),
									shape.getShadowOffsetY()), false);

			if (wrapGeometryPoints.length == 1
					&& FloatBits.isZeroPoint(wrapGeometryPoints[0]))
			{
				// a single zero point can not be used
				return null;
			}
		}

		return wrapGeometryPoints;
	}

	/**
	 * Makes sure a transform exists, then shifts it for case 1 by half the difference and for case
	 * 2 by the full difference. Width 300 and main width 200 give 50 and 100; other cases leave it
	 * unshifted.
	 */
	private static void applyAlignment(int al, float mainWidth, float width,
			EmptyRenderResult mainResult)
	{
		if (mainResult.getTransform() == null)
			mainResult.addTransform(new Transform3());

		switch (al)
		{
			case 1:
				mainResult.getTransform().translate((width - mainWidth) * 0.5f, 0.0f, 1);
				return;
			case 2:
				mainResult.getTransform().translate(width - mainWidth, 0.0f, 1);
				break;
			default:
				break;
		}
	}

	/**
	 * Copies each item that has a second path into the result and hands each copy to the wrap
	 * source when there is one.
	 */
	private void emitCollectedElements(EmptyRenderResult mainResult, ArrayList<ShapeItem2> items, DocumentCopier copier,
			WrapSource graphicsSource) throws Exception
	{
		for (ShapeItem2 item : items)
		{
			ShapeItem2 pathItem;
			if ((pathItem = item).getPathB() != null)
			{
				BorderOwner2 link;
				if ((link = ObjectUtil.safeCast(pathItem.getPathB(),
						BorderOwner2.class)) != null
						&& link.getContent() != pathItem.getContent())
				{
					// place its contents according to the new position
					RectF child = TextMeasurer.measure(link.getContent());
					RectF parent = getConverter().getBounds((LayoutElement) pathItem);
					float skewX = parent.getWidthValue() / child.getWidthValue();
					float skewY = parent.getHeightValue() / child.getHeightValue();
					float scaleX = skewX > 1.0F ? skewX : 1.0F;
					float scaleY = skewY > 1.0F ? skewY : 1.0F;
					link.getMatrix().scale(scaleX, scaleY, 0);
				}
				ShapeItem2 p = DocumentCopier.copyItem(pathItem, false, true);
				mainResult.addItem(p);

				if (graphicsSource != null)
					graphicsSource.setPath(p);
			}
		}
	}

	/**
	 * Returns null when the shape has no image, and callers check for that. Fill-image shapes are
	 * swapped for a clone whose picture is the fill. Otherwise it builds an image segment at the
	 * origin sized to the context bounds, adds and runs filters, and reports bytes and transformed
	 * bounds to the wrap source.
	 */
	private EmptyRenderResult renderImage(Shape shape, ShapeTransform3 zj, WrapSource gs)
			throws Exception
	{
		if (MergeUtil.isFillImageShape(shape))
		{
			shape = cloneWithoutFill(shape);
		}

		EmptyRenderResult image = null;
		if (shape.hasImage())
		{
			(image = new EmptyRenderResult()).addTransform(ShapeTransform2.createImageMatrix(shape, zj));

			// a signature line replaces the image
			ImageData imgData = shape.getImageData();
			// A signature line's image bytes take precedence over the shape's own image data.
			byte[] imageData = hasSignatureLine(shape) ? getSignatureImageBytes(shape) : imgData.toByteArray();
			GradientSegment srcImage = new GradientSegment(0L, state.getContext().getBoundsSize(),
					imageData, imgData.getRawImageType());

			addImageFilters(shape, srcImage);

			runImageCodec(srcImage, state.getWarningCallback());

			image.addPhysicalItem(srcImage);

			if (gs != null)
			{
				gs.setImage(imageData, image.getTransform().transformBounds(srcImage.getBounds()));
			}
		}
		return image;
	}

	private static boolean hasSignatureLine(Shape shape)
	{
		return shape.getSignatureLine() != null;
	}

	private static byte[] getSignatureImageBytes(Shape shape) throws Exception
	{
		return shape.getSignatureLine() != null ? shape.getSignatureLine().getImageBytes() : null;
	}

	/**
	 * Adds, in this order: colour key, bi-level, contrast and brightness when either differs from
	 * its default, grey scale only when not bi-level, and a fill-colour crop when the fill colour
	 * is not empty.
	 */
	private static void addImageFilters(Shape shape, GradientSegment srcImage)
	{
		Collection filters = srcImage.getFilters();
		ImageFilter colorKey;
		ImageData imgData;

		//add colorkey
		if ((colorKey = createColorFilter(imgData = shape.getImageData())) != null)
		{
			filters.add(new ImageFilterWrapper(colorKey));
		}

		if (imgData.getBiLevel())
			filters.add(new BiLevelFilter());

		if (!NumberTest.isDefaultBrightness((float) imgData.getBrightness())
				|| !NumberTest.isDefaultContrast((float) imgData.getContrast()))
		{
			filters.add(new FontStyle2(
					(float) imgData.getContrast(), (float) imgData.getBrightness()));
		}

		if (!imgData.getBiLevel() && imgData.getGrayScale())
			filters.add(new GrayScaleFilter());

		if (!Color2.areEqual(shape.getFillColorValue(), Color2.EMPTY))
		{
			filters.add(new ImageCrop(shape.getFillColorValue()));
		}
	}

	/**
	 * Vector images are left untouched. Raster images have their pending filters applied once and
	 * then cleared, so a later call does not reapply them.
	 */
	private static void runImageCodec(GradientSegment srcImage, IWarningCallback er)
			throws Exception
	{
		if (ImageFormatUtil.isVectorImage(srcImage.getImageType()))
			return;

		/* apply the pending filters to the image content */
		if (srcImage.getPendingFilters() != null && srcImage.getPendingFilters().size() != 0)
		{
			ImageFilterApplier.apply(srcImage, srcImage.getPendingFilters(), new WarningCallbackAdapter(er));

			srcImage.clearPendingFilters();
		}
	}

	/**
	 * Returns null when the image has no colour key; otherwise builds the filter from the key and
	 * 10.
	 */
	private static ImageFilter createColorFilter(ImageData data)
	{
		if (!data.hasColorKey())
			return null;

		return new ImageFilter(data.getColorKey(), 10);
	}

	/**
	 * Copies every item that has a first path into the result. When the text path is on, the wrap
	 * source gets the union of their bounds once at the end instead of each path.
	 */
	private void emitTextPathElements(EmptyRenderResult mainResult, ArrayList<ShapeItem2> items, DocumentCopier copier, WrapSource graphicsSource)
			throws Exception
	{
		boolean needsConversion = state.getShape().getTextPath().getOn();

		RectF pathBounds = new RectF();

		for (ShapeItem2 item : items)
		{
			ShapeItem2 pathItem;
			if ((pathItem = item).getPathA() != null)
			{
				if (graphicsSource != null)
				{
					if (needsConversion)
					{
						// compute the graphical extent covered by the path.
						pathBounds = RectF
								.union(pathBounds, getConverter()
										.getBounds((LayoutElement) pathItem));
					}
					else
					{
						graphicsSource.addPath(pathItem);
					}
				}

				mainResult.addItem(DocumentCopier.copyItem(pathItem, true, false));
			}
		}

		if (needsConversion && graphicsSource != null)
		{
			graphicsSource.setBounds(pathBounds);
		}
	}

	/**
	 * Prefers the snapped shape points as a closed polygon, then the wrap source's geometry if it
	 * is non-empty. Next comes a rectangle sized from root layout bounds (empty offset) or the
	 * anchor position. Without a wrap source the result is null.
	 */
	private static Polygon computeOffsetPolygon(ShapeWrapInfo w,
			long[] wrapGeometryPoints, WrapSource graphicsSource)
			throws Exception
	{
		if (wrapGeometryPoints != null)
		{
			return new Polygon(wrapGeometryPoints, true);
		}
		if (graphicsSource != null)
		{
			long metDist = BitConverter2.isEmptySize(w.getOffset())
					? w.getShape().getRootShape().getLayoutBounds() : w.calcAnchorPosition();

			if (graphicsSource.getWrapGeometry().size() != 0)
			{
				return graphicsSource.getWrapGeometry();
			}
			return new Polygon(Float.intBitsToFloat((int) metDist),
					BitConverter2.getHeight(metDist));
		}

		return null;
	}

	/**
	 * Does nothing without an outline path. Otherwise it builds the rectangle (0,0), (w,0), (w,h),
	 * (0,h) from the integer coordinate size, snaps it, and adds it as an outlined item to the
	 * canvas.
	 */
	private void drawBorders(Shape shape) throws Exception
	{
		if (state.getOutlinePath() == null)
			return;

		// make a rectangle.

		long[] line = new long[4];
		line[0] = 0L;
		line[1] = FloatBits.packPoint((int) shape.getCoordinates(), 0.0f);

		float width = (int) shape.getCoordinates();
		line[2] = FloatBits.packPoint(width,
				(int) (shape.getCoordinates() >>> 32));
		line[3] = FloatBits.packPoint(0.0f,
				(int) (shape.getCoordinates() >>> 32));

		state.getTransform()
				.snapPoints(
						line,
						MergeUtil.createSnapOffsets(
								line,
								shape.getShadowOffsetX(),
								shape.getShadowOffsetY()),
						false);
		ShapeItem2 p;
		(p = ShapeItem2.fromPoints(line, false, true)).setOutline(state.getOutlinePath());
		state.getCanvas().addItem(p);

	}

	/**
	 * Extends the coordinate rectangle by half the stroke weight over the fit scale on each side.
	 * Weight 2 at scale 0.5 gives 4, so each edge moves out by 2 before snapping.
	 */
	private void drawRectangleStroke() throws Exception
	{
		long metricScale = state.getTransform().getFitScale();

		float weight = (float) state.getShape().getStrokeWeight();
		float time = weight / Float.intBitsToFloat((int) metricScale);
		float time2 = (float) state.getShape().getStrokeWeight()
				/ FloatBits.getY(metricScale);

		long pointMetric = state.getShape().getCoordinates();
		float left = -time * 0.5f;
		float right = (int) pointMetric + time * 0.5f;
		float top = -time2 * 0.5f;
		float bottom = (int) (pointMetric >>> 32) + time2 * 0.5f;

		long topLeft = toSnappedPoint(FloatBits.packPoint(left, top));
		long topRight = toSnappedPoint(FloatBits.packPoint(right, top));
		long bottomRight = toSnappedPoint(FloatBits.packPoint(right, bottom));
		long bottomLeft = toSnappedPoint(FloatBits.packPoint(left, bottom));

		MergeUtil.drawStrokePath(state, new long[] { topLeft, topRight, bottomRight, bottomLeft });
	}

	/**
	 * Widens the coordinate rectangle by each border's rendered width over the axis scale, snaps
	 * the two corners and builds a three-part border grid over that frame. The grid then draws
	 * onto the canvas.
	 */
	private void drawBordersOnPath() throws Exception
	{
		BorderCollection borders = state.getShape().getImageData().getBorders();
		Border top = borders.getByBorderType(3);
		Border left = borders.getByBorderType(1);
		Border right = borders.getByBorderType(2);
		Border bottom = borders.getByBorderType(0);

		long metricScale = state.getTransform().getFitScale();

		float topWidth = top.getRenderedWidth() / FloatBits.getY(metricScale);
		float bottomWidth = bottom.getRenderedWidth() / FloatBits.getY(metricScale);

		float leftWidth = left.getRenderedWidth() / Float.intBitsToFloat((int) metricScale);
		float rightWidth = right.getRenderedWidth() / Float.intBitsToFloat((int) metricScale);

		long a = toSnappedPoint(FloatBits.packPoint(-leftWidth, -topWidth));
		long b = toSnappedPoint(FloatBits.packPoint(
				(int) state.getShape().getCoordinates() + rightWidth,
				(int) (state.getShape().getCoordinates() >>> 32) + bottomWidth));

		RectF frame = new RectF(a,
				BitConverter2.packSize(
						Float.intBitsToFloat((int) b) - Float.intBitsToFloat((int) a),
						FloatBits.getY(b) - FloatBits.getY(a)));

		BorderGrid grid;
		(grid = new BorderGrid(3)).initialize();
		grid.setBorders(frame, left, right, top, bottom);
		grid.applyTo(state.getCanvas());

	}

	// Copies the shape, showing the fill image as its picture without fill or stroke.
	private static Shape cloneWithoutFill(Shape shape) throws Exception
	{
		Shape parent = shape;
		Shape inner;
		(inner = (Shape) shape.deepClone(false)).getRenderSettings().setPreviewTime(4155, 75);
		inner.getImageData().setImageBytes(parent.getFill().getImageBytes());
		inner.getFill().setVisible(false);
		inner.getStroke().setOn(false);
		return inner;
	}

	/**
	 * Snaps one packed point using the shape's shadow offsets, the same way whole point arrays are
	 * snapped elsewhere.
	 */
	private long toSnappedPoint(long coords)
	{
		int dx = state.getShape().getShadowOffsetX();
		int dy = state.getShape().getShadowOffsetY();

		return state.getTransform().snapPoint(coords, FlagPair.createSnapOffset(coords, dx, dy), false);
	}

	/**
	 * Sets the flag read by the next prepareRender; shapes already prepared keep their old
	 * setting.
	 */
	final void markNeedsPreview(boolean value)
	{
		needsPreview = true;
	}

	private BoundsCalculator getConverter()
	{
		if (converter == null)
			converter = new BoundsCalculator();

		return converter;
	}
}
