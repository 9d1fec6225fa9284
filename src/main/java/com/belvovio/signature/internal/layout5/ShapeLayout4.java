/*
 * Lays out a text label inside a shape and returns the render tree, its bounds, an auto-fit flag
 * and the rotation angle. layoutShape sizes the shape from the measured text and can place it with
 * rotation. layoutWithMargins fits the text into given bounds or into insets around it, building
 * it unrotated and rotating the finished tree in wrapRotated. Both paths apply the override fill,
 * convert type-0 labels through ChartCalculator.fromText, prepare the container in
 * copyJobWithDefaults, render it with TextShapeLayout, measure it, place a ShapeItem2 frame, and
 * shift the content so its top-left sits at the origin.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

/**
 * Fields are set only in the constructor and exposed through getters.
 */
final class ShapeLayout4
{
	/// <summary>
	/// Represents an empty render.
	/// </summary>
	/// <returns>The default result.</returns>
	static ShapeLayout4 createDefault()
	{
		// Empty tree with RectF.EMPTY bounds, no auto-fit, angle 0.
		return new ShapeLayout4(new EmptyRenderResult(), RectF.EMPTY);
	}
	
	/// <summary>
	/// Creates a layout.
	/// </summary>
	/// <param name="source">The labels.</param>
	/// <param name="context">The parameters.</param>
	/// <param name="renderContext">The context.</param>
	/// <param name="autoFit">Is auto fit.</param>
	/// <param name="rotate">Should rotate.</param>
	/// <returns>The result.</returns>
	static ShapeLayout4 layoutShape(LabelLines source, RenderContext5 context,
		RenderContext4 renderContext, boolean autoFit, boolean rotate) throws Exception
	{
		// The override fill is applied before the type check, so a type-0 label gets it, and its
		// converted form gets it again on re-entry.
		applyShapeFill(renderContext, source, context);
		// The rotate argument is dropped here, because layoutBasic passes false.
		if (source.getType() == 0)
		{
			return layoutBasic(ChartCalculator.fromText(source.getText()), context, renderContext,
				autoFit);
		}

		LayoutShape layoutContainer = copyJobWithDefaults(source, context);
		// Empty bounds make buildDocumentTree fall back to its default width and height.
		EmptyRenderResult documentTree = buildDocumentTree(layoutContainer, RectF.EMPTY, context,
			renderContext);
		FontAscentAdjuster.register(documentTree);

		RectF textBounds = measureLines(documentTree, layoutContainer.getContainer(), context,
			renderContext);
		// The angle in degrees drives placement and is also stored in the result.
		float angle = (float)layoutContainer.getContainer().getSettings().getAngle().toDegrees();
		ShapeItem2 textBox = placeInFrame(textBounds, renderContext, context, autoFit, angle, rotate);
		EmptyRenderResult shapeTree = new EmptyRenderResult();
		alignRotatedShape(textBox, context, renderContext.getMetrics().baseOffset, shapeTree, angle,
			rotate);
		shapeTree.append(documentTree);
		// A transform appended after the document tree shifts by the negative text origin; e.g.
		// textBounds left 5, top -3 gives translate(-5, 3).
		shapeTree.append(new Transform3());
		shapeTree.getTransform().translate(-textBounds.getLeft(), -textBounds.getTop(), 0);
		// The auto-fit flag is false on this path whatever autoFit was, since autoFit only affects
		// placeInFrame; the angle goes in the fourth slot, read by getScale.
		return new ShapeLayout4(
			shapeTree,
			new RectF(0f, 0f, textBounds.getWidth(), textBounds.getHeight()),
			false,
			angle
			);
	}

	/// <summary>
	/// Generates the layout forcing the bounds.
	/// </summary>
	/// <param name="source">The labels.</param>
	/// <param name="context">The parameters.</param>
	/// <param name="renderContext">The context.</param>
	/// <param name="bounds">The forced bounds.</param>
	/// <param name="insetLeft">Left padding.</param>
	/// <param name="insetRight">Right padding.</param>
	/// <param name="insetTop">Top padding.</param>
	/// <param name="insetBottom">Bottom padding.</param>
	/// <returns>The result.</returns>
	static ShapeLayout4 layoutWithMargins(LabelLines source, RenderContext5 context,
		RenderContext4 renderContext, RectF bounds, float insetLeft, float insetRight,
		float insetTop, float insetBottom) throws Exception
	{
		applyShapeFill(renderContext, source, context);
		if (source.getType() == 0)
		{
			// Unlike layoutShape, the converted label replaces the source and layout goes on along
			// the margin path.
			source = ChartCalculator.fromText(source.getText());
		}

		LayoutShape layoutContainer = copyJobWithDefaults(source, context);
		return layoutWithJob(source, context, layoutContainer, renderContext, bounds, insetLeft,
			insetRight, insetTop, insetBottom);
	}

	private static ShapeLayout4 layoutWithJob(LabelLines source, RenderContext5 context,
		LayoutShape layoutContainer, RenderContext4 renderContext, RectF bounds, float insetLeft,
		float insetRight, float insetTop, float insetBottom) throws Exception
	{
		// The angle is zeroed while the tree is built and measured, so text lays out unrotated;
		// the saved copy is restored before wrapRotated rotates the finished tree.
		Angle originalAngle = layoutContainer.getContainer().getSettings().getAngle().copy();
		layoutContainer.getContainer().getSettings().setAngle(new Angle(0d));
		EmptyRenderResult documentTree = buildDocumentTree(layoutContainer, bounds, context,
			renderContext);

		RectF textBounds = measureLines(documentTree, layoutContainer.getContainer(), context,
			renderContext);
		// A transform is appended if missing, so the translations below have a target.
		if (documentTree.getTransform() == null)
		{
			documentTree.append(new Transform3());
		}
		documentTree.getTransform().translate(-textBounds.getLeft(), -textBounds.getTop(), 0);
		RectF shapeBounds;
		// Without bounds the shape grows around the text plus insets; e.g. text 40x10, minimum 12,
		// insets left 2, right 2, top 1, bottom 1 gives 44x14.
		if (bounds.isEmpty())
		{
			float minHeight = measureMinExtent(context, source, renderContext);
			float shapeHeight = Math.max(minHeight, textBounds.getHeight());
			documentTree.getTransform().translate(insetLeft, insetTop, 0);
			shapeBounds = new RectF(0f, 0f, insetLeft + textBounds.getWidth() + insetRight,
				insetTop + shapeHeight + insetBottom);
		}
		else
		{
			// Centres the text in the given bounds; e.g. bounds 100x30 and text 40x10 give
			// translate(30, 10).
			documentTree.getTransform().translate((bounds.getWidth() - textBounds.getWidth()) / 2,
				(bounds.getHeight() - textBounds.getHeight()) / 2, 0);
			shapeBounds = new RectF(0f, 0f, bounds.getWidth(), bounds.getHeight());
		}
		// With allowResize true, the shape's own properties build the transform item.
		ShapeItem2 textBox = placeWithSpec(shapeBounds, context.getNodeState(), context.getLayout(),
			true);
		EmptyRenderResult shapeTree = new EmptyRenderResult();
		// Gives shapeTree a transform before the document tree is appended; wrapRotated later
		// rotates shapeTree's transform.
		shapeTree.append(new Transform3());
		// Angle 0, so the near-90-degree branch in alignRotatedShape is never taken here.
		alignRotatedShape(textBox, context, renderContext.getMetrics().baseOffset, shapeTree, 0d,
			false);
		shapeTree.append(documentTree);
		layoutContainer.getContainer().getSettings().setAngle(originalAngle);
		// Whether the placed box is wrapped becomes the result's auto-fit flag.
		return wrapRotated(shapeTree, (float)originalAngle.toDegrees(), shapeBounds,
			ChartCalculator.isWrapped(textBox));
	}

	/// <summary>
	/// Creates a basic label.
	/// </summary>
	/// <param name="source">The labels.</param>
	/// <param name="context">The parameters.</param>
	/// <param name="renderContext">The context.</param>
	/// <param name="autoFit">Adjust to fit.</param>
	/// <returns>The result.</returns>
	static ShapeLayout4 layoutBasic(LabelLines source, RenderContext5 context,
		RenderContext4 renderContext, boolean autoFit) throws Exception
	{
		// layoutShape with rotated placement disabled.
		return layoutShape(source, context, renderContext, autoFit, false);
	}

	private static ShapeItem2 placeInFrame(RectF parentBounds, RenderContext4 renderContext,
		RenderContext5 layout, boolean autoFit, double angle, boolean applyAngle) throws Exception
	{
		if (applyAngle)
		{
			return placeWithAngle(parentBounds, renderContext, layout, angle, autoFit);
		}
		else
		{
			return placeWithSpec(parentBounds, layout.getNodeState(), layout.getLayout(),
				autoFit);
		}
	}

	// Applies the override fill color to the label and to the context styles.
	private static void applyShapeFill(RenderContext4 renderContext, LabelLines source,
		RenderContext5 context)
	{
		// Without an override colour nothing changes; otherwise the label's format fill and the
		// context fill are recoloured in place, each only when present.
		if (renderContext.getShapeOptions().getFillColor() == null)
		{
			return;
		}
		if (source.getContent() != null && source.getContent().getStyles().getFormat().getFill() != null)
		{
			source.getContent().getStyles().getFormat().getFill().setColor(
				renderContext.getShapeOptions().getFillColor());
		}
		if (context.getStyles().getFill() != null)
		{
			context.getStyles().getFill().setColor(renderContext.getShapeOptions().getFillColor());
		}
	}

	private static ShapeItem2 placeWithAngle(RectF bounds, RenderContext4 renderContext,
		RenderContext5 layout, double angle, boolean allowResize) throws Exception
	{
		ShapeProperties10 shape = layout.getNodeState();
		ShapeStyleApplier renderTree = layout.getLayout();
		// Bounds are enlarged by the label height before placement.
		RectF adjusted = offsetByRotation(bounds, layout.getParent(), angle, renderContext);
		return placeWithSpec(adjusted, shape, renderTree, allowResize);
	}

	private static ShapeItem2 placeWithSpec(RectF bounds, ShapeProperties10 shape,
		ShapeStyleApplier renderTree, boolean allowResize) throws Exception
	{
		ShapeItem2 placed = ShapeItem2.fromRect(bounds);
		// The render context bounds hold the target bounds only while items are created and are
		// restored afterwards.
		RectF oldTransform = renderTree.getRenderContext().getBounds();
		renderTree.getRenderContext().setBounds(bounds);
		placed.addItem(ChartCalculator.createItems(shape, renderTree, 0, placed));
		// Without allowResize, the transform item is built from a default ShapeProperties10
		// instead of the shape's own.
		ShapeProperties10 overrideShape = allowResize ? shape : new ShapeProperties10();
		placed.setTransform(ChartCalculator.createItems(overrideShape, renderTree, 0));
		renderTree.getRenderContext().setBounds(oldTransform);
		return placed;
	}

	private static RectF measureLines(RenderResult blockTree, ContentContainer items,
		RenderContext5 renderer, RenderContext4 context) throws Exception
	{
		int emptyLines = 0;
		float height = 0f;
		float lineSize = ChartCalculator.getDefaultSize(renderer.getParent(), context);
		// Counts only trailing empty blocks, because any non-empty block resets the count; e.g.
		// [text, empty, empty] adds 2 * lineSize, and [empty, text] adds nothing.
		for (BlockContainer block : items.getItems())
		{
			if (block.getChildren().size() == 0)
			{
				emptyLines += 1;
			}
			else
			{
				emptyLines = 0;
			}
		}
		if (emptyLines > 0)
		{
			height = emptyLines * lineSize;
		}
		BoundsCalculator calculator = new BoundsCalculator();
		// The measured origin is kept; only the height grows, by the trailing empty lines.
		RectF contentBounds = calculator.measure(blockTree);
		return new RectF(contentBounds.getLeft(), contentBounds.getTop(),
			contentBounds.getWidth(), contentBounds.getHeight() + height);
	}

	private static void alignRotatedShape(ShapeItem2 textBox, RenderContext5 layout,
		float offsetY, EmptyRenderResult shapeTree, double angle, boolean allowResize)
		throws Exception
	{
		// Only a wrapped box is aligned and applied to shapeTree; otherwise shapeTree is left
		// unchanged.
		if (ChartCalculator.isWrapped(textBox))
		{
			// Near ±90 degrees the box gets a fresh transform shifted vertically by -offsetY/2
			// when allowResize is false (e.g. offsetY 8 gives -4), and by 0 otherwise.
			if (MathUtils.isClose(Math.abs(angle), 90d))
			{
				textBox.setTransform(new Transform3());
				float offsetX = 0f;
				if (!allowResize)
					offsetX = -offsetY / 2f;
				textBox.getTransform().translate(0f, offsetX, 0);
			}
			ChartCalculator.applyLayout(textBox, shapeTree, layout.getNodeState(),
				layout.getLayout());
		}
	}

	private static float measureMinExtent(RenderContext5 context, LabelLines source,
		RenderContext4 renderContext) throws Exception
	{
		float baseSize = ChartCalculator.getDefaultSize(context.getParent(), renderContext);
		// Returns the smallest of the default size, the label style size (the default when there
		// is no style) and the first text item's size; e.g. 12, 14 and 10 give 10. The first child
		// of the first paragraph must be a TextItem, or the cast throws.
		float labelHeight = source.hasStyle() ? ChartCalculator.measureStyle(
			source.getContent().getStyles().getFormat(), renderContext) : baseSize;
		float lineSize = baseSize;
		if (source.getContainer() != null && source.getContainer().getItems().size() > 0)
		{
			BlockContainer paragraph = source.getContainer().getItems().get(0);
			if (paragraph.getChildren().size() > 0)
			{
				TextItem text = (TextItem)paragraph.getChildren().get(0);
				lineSize = ChartCalculator.measureProperties(text.getPropertyBag(), renderContext);
			}
		}
		return Math.min(Math.min(baseSize, labelHeight), lineSize);
	}

	private static LayoutShape copyJobWithDefaults(LabelLines source, RenderContext5 layout)
	{
		// Wraps the label's container in a new LayoutShape; context settings apply only when
		// present, then flags are set and each block gets the layout formatting and merged styles.
		LayoutShape layoutContainer = new LayoutShape();
		layoutContainer.setContainer(source.getContainer());
		if (layout.getContext() != null)
		{
			layoutContainer.getContainer().getSettings().applyContext(layout.getContext());
		}
		layoutContainer.getContainer().getSettings().setFlags(2);
		for (BlockContainer block : layoutContainer.getContainer().getItems())
		{
			block.getStyles().applyFormatting(layout.getFormatting());
			block.getStyles().getFormat().mergeFrom(layout.getStyles());
		}
		return layoutContainer;
	}

	private static EmptyRenderResult buildDocumentTree(LayoutShape layoutContainer,
		RectF bounds, RenderContext5 layout, RenderContext4 renderContext) throws Exception
	{
		// Empty bounds take their width from the line spacing and their height from the render
		// context's encoded size.
		if (bounds.isEmpty())
		{
			bounds = new RectF(0f, 0f, layout.getLineSpacing(),
					BitConverter2.decodeSize(renderContext.getEncodedSize()));
		}
		return TextShapeLayout.renderShape(layoutContainer, bounds,
			renderContext.getOptions().getDocument());
	}

	private static ShapeLayout4 wrapRotated(EmptyRenderResult shapeTree, float angle,
		RectF bounds, boolean isExplicit)
	{
		// With no rotation, the tree and bounds pass through with angle 0.
		if (MathUtils.isZero(angle))
		{
			return new ShapeLayout4(shapeTree, bounds, isExplicit);
		}
		else
		{
			// The tree's transform rotates about the bounds centre, and a wrapper moves the
			// rotated bounds' top-left to the origin; e.g. rotated left -10, top 40 gives
			// translate(10, -40).
			RectF rotated = ObjectUtil.rotateBounds(bounds, angle);
			
			shapeTree.getTransform().rotateAround(angle, ObjectUtil.center(bounds), 0);
			EmptyRenderResult wrapper = new EmptyRenderResult();
			wrapper.append(shapeTree);
			wrapper.append(new Transform3());
			wrapper.getTransform().translate(-rotated.getLeft(), -rotated.getTop(), 0);
			return new ShapeLayout4(wrapper,
				new RectF(0f, 0f, rotated.getWidth(), rotated.getHeight()), isExplicit, angle);
		}
	}

	/**
	 * No auto-fit, angle 0.
	 */
	private ShapeLayout4(EmptyRenderResult transform, RectF bounds)
	{
		this(transform, bounds, false, 0f);
	}

	private ShapeLayout4(EmptyRenderResult transform, RectF bounds, boolean autoFit)
	{
		this(transform, bounds, autoFit, 0f);
	}

	/**
	 * The fourth argument receives the angle in degrees from both layout paths.
	 */
	private ShapeLayout4(EmptyRenderResult transform, RectF bounds, boolean autoFit,
		float scale)
	{
		this.transform = transform;
		this.bounds = bounds;
		this.autoFit = autoFit;
		this.scale = scale;
	}

	/**
	 * Near ±90 degrees the label height is added to the width, otherwise to the height; e.g. label
	 * 12 on 50x20 gives 62x20 at 90 and 50x32 at 0, and left and top stay.
	 */
	private static RectF offsetByRotation(RectF bounds, TextProperties textProperties, double angle,
		RenderContext4 renderer) throws Exception
	{
		float labelHeight = ChartCalculator.getTextSize(textProperties, renderer);
		float extraWidth = MathUtils.isClose(Math.abs(angle), 90d)
			? labelHeight
			: 0f;
		float extraHeight = MathUtils.isClose(Math.abs(angle), 90d)
			? 0f
			: labelHeight;
		RectF result = new RectF(bounds.getLeft(), bounds.getTop(),
			bounds.getWidth() + extraWidth, bounds.getHeight() + extraHeight);
		return result;
	}

	/**
	 * True when the stored bounds are empty, as for createDefault.
	 */
	final boolean isEmpty()
	{
		return bounds.isEmpty();
	}

	/**
	 * Laid-out content with its transforms.
	 */
	private EmptyRenderResult transform;

	final EmptyRenderResult getTransform()
	{
		return transform;
	}

	private RectF bounds;

	final RectF getBounds()
	{
		return bounds;
	}

	/**
	 * Always false from layoutShape; from the margin path, whether the placed box wrapped.
	 */
	private boolean autoFit;

	final boolean isAutoFit()
	{
		return autoFit;
	}

	/**
	 * Angle in degrees from the rotating layout paths; 0 otherwise.
	 */
	private float scale;

	final float getScale()
	{
		return scale;
	}
}
