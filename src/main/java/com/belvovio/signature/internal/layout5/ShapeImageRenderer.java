/*
 * Renders a picture shape into a tree of render results. renderPicture pushes the wrapper's stroke
 * state onto the context metrics, lays out the shape and builds the picture content from an SVG
 * extension, from raw image bytes, or as a shape filled with the image. It then places that
 * content after the outline copies that separateTextBoxes moves to the front. When the text style
 * is mergeable and more than one item results, prepareGroup rasterizes everything into a single
 * image. Any exception is reported to the owner's fill style when there is one and yields an empty
 * result, and the pushed metrics are popped on every path.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.render.internal.BlipData;
import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FillStyle2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GradientSegment;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.render.internal.ImageSource;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.render.internal.ScaleHelper;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class ShapeImageRenderer extends ShapeRenderer3 implements Renderer
{
	/**
	 * Holds the same object passed to the superclass, with its concrete type, so its image,
	 * shadow, fill paint, fill and stroke can be read.
	 */
	private ImageHyperlink wrapper;

	public ShapeImageRenderer(ImageHyperlink wrapper)
	{
		super(wrapper);
		this.wrapper = wrapper;
		// textStyle and effect are inherited fields; textStyle later decides whether the result is
		// flattened into one raster.
		this.textStyle = this.wrapper.getTextStyle();
		effect = this.wrapper.getGeometry();
	}

	@Override
	public final RenderResult renderPicture(ShapeContext context) throws Exception
	{
		// Receives error reports; when the context has no owner it is null, and failures become an
		// empty result without any report.
		FillStyle2 layoutContext = context.getOwner() != null ? context.getOwner().getFillStyle()
				: null;

		// Balanced by the pop in the finally block, so the metrics stack keeps its depth whether
		// rendering returns or throws.
		context.getMetrics().push(wrapper.getStroke());
		try
		{
			ScaledPageLayout layout = createLayout(context);
			layout.setWrapped(true);
			EmptyRenderResult renderResult = renderShape(wrapper.getFillPaint(), layout);

			RenderResult picture = buildImage(layout, layoutContext);
			// Only a ShapeItem2 picture is considered for conversion; groups built from SVG or
			// bitmap data are used as they are.
			if (needsFallback(picture))
			{
				picture = convertEmbeddedShape(layout, (ShapeItem2) picture);
			}

			// Stays -1 when there is no picture; prepareGroup skips shrinking for any index not
			// above zero.
			int skipped = -1;
			if (picture != null)
			{
				// The picture goes right after the outline copies moved to the front, for example
				// at index 2 when two copies were moved.
				skipped = separateTextBoxes(renderResult);
				renderResult.insert(skipped, picture);
			}

			// A single item has nothing to flatten, so merging needs at least two.
			if (MergeUtil.isMergeable(textStyle, (GeometryParams) null)
					&& renderResult.getCount() > 1)
			{
				prepareGroup(renderResult, skipped, context);
			}

			// Applied after grouping, so a rasterized group and separate items both get the same
			// metrics transform.
			applyTransform(context.getMetrics(), renderResult);

			return EffectRenderer.assemble(wrapper.getShadow(), renderResult,
					context.getOwner(), createDrawable(wrapper, renderResult, layout), wrapper
							.getFill().getDrawable(), wrapper.hasTransparency());
		}
		catch (Exception exception)
		{
			if (layoutContext != null)
			{
				layoutContext
						.report(
								4,
								2,
								StringUtil
										.format(
												"DrawingML picture rendering failed with exception:'{0}'",
												exception.getMessage()));
			}

			// Rendering continues for the caller with an empty result; the finally block still
			// pops the metrics.
			return new EmptyRenderResult();
		}
		finally
		{
			context.getMetrics().pop();
		}
	}

	/**
	 * Shrinks items from firstIndex on to 0.99 of their size, rasterizes the whole result, and
	 * replaces all content with one image nested in two groups. The context owner must be
	 * non-null, because its document supplies the painter.
	 */
	private static void prepareGroup(EmptyRenderResult renderResult, int firstIndex,
			ShapeContext context) throws Exception
	{
		if (firstIndex > 0)
		{
			for (int i = firstIndex; i < renderResult.getCount(); i++)
			{
				if (renderResult.get(i) instanceof ShapeItem2)
				{
					ShapeItem2 shape = (ShapeItem2) renderResult.get(i);
					if (shape.getTransform() == null)
					{
						shape.setTransform(new Transform3());
					}

					shape.getTransform().scale(0.99F, 0.99F, 1);
				}
			}
		}

		// Rasterize the whole group and replace its content with the resulting image.
		byte[] data = ObjectUtil.renderToBytes(renderResult, 96.0F,
				Color2.defaultColor, 12700,
				context.getOwner().getDocument().createLayoutPainter(), RectF.unitRect);
		// The image size in points is read back from the rendered bytes and packed into one long
		// used as the segment size.
		ImageInfo imageInfo = ImageFormatUtil.getInfo(data);
		long packedSize = BitConverter2.pack(ObjectUtil.toBits(imageInfo.getWidthPoints()),
				ObjectUtil.toBits(imageInfo.getHeightPoints()));

		GradientSegment image = new GradientSegment(FloatBits.pack(0.0F, 0.0F), packedSize, data);

		EmptyRenderResult group1 = new EmptyRenderResult();
		group1.add(image);

		EmptyRenderResult group2 = new EmptyRenderResult();
		group2.add(group1);

		// Clearing drops every original item, so only the rasterized image remains.
		renderResult.clear();
		renderResult.add(group2);
	}

	/**
	 * True only for a ShapeItem2 picture when there is no shadow or an empty one, the text style
	 * is mergeable, or the preset name equals "rect" ignoring case.
	 */
	private boolean needsFallback(RenderResult picture)
	{
		if (!(picture instanceof ShapeItem2))
		{
			return false;
		}
		else
		{
			if (wrapper.getShadow() == null || wrapper.getShadow().getCount() == 0)
			{
				return true;
			}
			else if (MergeUtil.isMergeable(textStyle, (GeometryParams) null))
			{
				return true;
			}
			else if (StringUtil.equals(wrapper.getFillPaint().getPresetName(), "rect",
					StringComparison.ORDINAL_IGNORE_CASE))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Splits each shape item into a fill-only copy and a stroke-only original. Copies that have
	 * text are moved to the front, originals without text are removed, and originals with text
	 * stay in place. Non-shape items are untouched. For three shape items where one has text, one
	 * copy moves to the front, two originals are removed, and 1 is returned as the picture's
	 * insert index.
	 */
	private static int separateTextBoxes(EmptyRenderResult renderResult)
	{
		ArrayList outlines = new ArrayList();
		ArrayList rectangles = new ArrayList();
		for (int i = 0; i < renderResult.getCount(); i++)
		{
			ShapeItem2 item = ObjectUtil.cast(renderResult.get(i), ShapeItem2.class);
			if (item == null)
			{
				continue;
			}

			// The copy keeps the fill without stroke, the original keeps the stroke without fill.
			ShapeItem2 copy = item.copy();
			copy.setStroke(null);
			item.setFill(Drawable.empty());

			if (isEmptyText(item))
			{
				ListUtil.add(rectangles, item);
			}

			if (!isEmptyText(copy))
			{
				ListUtil.add(outlines, copy);
			}
		}

		for (ShapeItem2 rect : (ArrayList<ShapeItem2>) rectangles)
		{
			// Looks up the current index each time, because every removal shifts the items after
			// it.
			renderResult.removeAt(renderResult.indexOf(rect));
		}

		renderResult.insertAll(0, outlines);
		return outlines.size();
	}

	/**
	 * A null getText makes both conditions true, so a shape without text always counts as empty;
	 * non-null text must be empty and the frame's text empty or absent.
	 */
	private static boolean isEmptyText(ShapeItem2 rect)
	{
		boolean emptyText = rect.getTextFrame() == null || rect.getText() == null
				|| rect.getTextFrame().getText().isEmpty();
		boolean empty = rect.getText() == null || rect.getText().isEmpty();
		if (empty && emptyText)
		{
			return true;
		}

		return false;
	}

	@Override
	protected final void renderChild(RenderResult renderResult, GraphicsStateStack context)
	{
		if (!(renderResult instanceof EmptyRenderResult))
		{
			return;
		}

		EmptyRenderResult resultGroup = (EmptyRenderResult) renderResult;
		// Acts only on a group whose sole child is itself a group, such as the nesting
		// prepareGroup builds; any other group is left unchanged.
		if (resultGroup.getCount() == 1 && resultGroup.get(0) instanceof EmptyRenderResult)
		{
			if (resultGroup.getFallback() != null)
			{
				// The fallback is processed first, recursively, with the same context.
				renderChild(resultGroup.getFallback(), context);
			}

			EmptyRenderResult child = (EmptyRenderResult) resultGroup.get(0);
			if (child.getTransform() == null)
			{
				child.setTransform(new Transform3());
			}

			// The value from getBounds is used as the horizontal scale factor, while the vertical
			// factor stays 1.
			float scale = getBounds(context, true);

			child.getTransform().scale(scale, 1);
			return;
		}
	}

	private RenderResult buildImage(ScaledPageLayout layout, FillStyle2 layoutContext)
			throws Exception
	{
		// Try SVG rendering:
		XmlNodeInfo svgExtension = wrapper.getImage().getImageData().hasExtensions() ? (XmlNodeInfo) wrapper
				.getImage().getImageData().getExtensions().get("{96DAC541-7B7A-43D3-8B79-37D633B846F1}")
				: null;

		if (svgExtension != null)
		{
			try
			{
				return buildSvgImage(svgExtension);
			}
			catch (Exception exception)
			{
				// An SVG failure is reported but not rethrown, so the image bytes are still tried.
				if (layoutContext != null)
				{
					layoutContext
							.report(
									4,
									7,
									StringUtil
											.format(
													"SVG extension of DrawingML image rendering failed with exception:'{0}'",
													exception.getMessage()));
				}
			}
		}

		// Types 2 and 3 are built from raw bytes, and every other type becomes a shape item filled
		// with the image.
		switch (wrapper.getImage().getImageData().getImageType())
		{
			case 2:
			case 3:
				return buildBitmapImage(layout, wrapper.getImage().getImageData().getImageBytes());
		}

		// May be null when no item can be created, in which case renderPicture inserts nothing.
		return createShape(layout);
	}

	private RenderResult buildSvgImage(XmlNodeInfo svgExtension) throws Exception
	{
		Document infoDocument = svgExtension.getBlob().getDocument().getRoot();
		byte[] bytes = svgExtension.getBlob().getImageBytes();
		RectF bounds = new RectF(FloatBits.pack(0.0F, 0.0F), wrapper.getStroke().getBounds().getSize());

		MemoryStream2 stream = new MemoryStream2(bytes);
		ImageSaveTask result;
		try
		{
			SvgDocument svg = MergeUtil.loadSvg(stream, infoDocument);
			// The SVG is rendered at the size of the stroke bounds, anchored at the origin.
			result = svg.render(new SizeF2(bounds.getWidth(), bounds.getHeight()), null);
		}
		finally
		{
			// The stream is closed even when loading or rendering throws.
			stream.close();
		}

		EmptyRenderResult top = (EmptyRenderResult) result.getContainer();

		ScaleHelper helper = new ScaleHelper();
		helper.scale(top, 1, 12700);

		// The low 32 bits hold the rendered width as float bits, and the height is read from the
		// same long.
		long orientedSize = ObjectUtil.toLong(result.getOffset());

		ImageSource imageInfo = getImageInfo();

		RectF to = imageInfo.mapRect(new RectF(0.0F, 0.0F, Float
				.intBitsToFloat((int) orientedSize), BitConverter2.toFloat(orientedSize)));

		// Map the rendered SVG area onto the shape bounds.
		Transform3 matrix = Transform3.fromRects(to, bounds);
		top.add(matrix);

		// Clipping to the shape bounds keeps SVG content outside the shape from being drawn.
		EmptyRenderResult clip = new EmptyRenderResult();
		clip.setClip(ClipPathRef.fromRect(bounds));
		clip.add(top);
		clip.setClipped(true);
		return clip;
	}

	private RenderResult buildBitmapImage(ScaledPageLayout layout, byte[] imageData)
			throws Exception
	{
		GraphicsState way = wrapper.getStroke();
		RectF bounds = way.getBounds();

		GradientSegment imageShape;
		// The image is sized to the stroke bounds at the origin, then adjusted by the image data's
		// source and the layout canvas.
		MergeUtil.apply(imageShape = new GradientSegment(FloatBits.pack(0.0F, 0.0F), bounds.getSize(),
				imageData, getImageInfo()), wrapper.getImage().getImageData().getSource(), layout
				.getCanvas());

		// The clip comes from the image's bounds after adjustment, not from the stroke bounds.
		ClipPathRef clip = ClipPathRef.fromRect(imageShape.getBounds());
		return wrapImage(imageShape, clip);
	}

	/**
	 * The inner group pairs the image with an identity transform, and the outer group carries the
	 * clip, which may be null.
	 */
	private static EmptyRenderResult wrapImage(GradientSegment imageShape, ClipPathRef clip)
	{
		EmptyRenderResult identity = new EmptyRenderResult();
		identity.add(imageShape);
		identity.add(new Transform3());

		EmptyRenderResult top = new EmptyRenderResult();
		top.setClip(clip);
		top.add(identity);

		return top;
	}

	private ShapeItem2 createShape(ScaledPageLayout layout) throws Exception
	{
		ShapeContext2 context = layout.getCanvas();

		ShapeItem2 shape = ElementLayoutProcessor.createItem(wrapper.getFillPaint(), layout);
		if (shape == null)
		{
			return null;
		}

		// Create the fill in rendering mode and restore the previous mode afterwards.
		boolean rendering = wrapper.getImage().isRendering();
		// The previous rendering flag is restored even if createFill throws, so rendering mode
		// never leaks to later callers.
		try
		{
			wrapper.getImage().setRendering(true);
			shape.setFill(wrapper.getImage().createFill(context));
		}
		finally
		{
			wrapper.getImage().setRendering(rendering);
		}

		return shape;
	}

	private RenderResult convertEmbeddedShape(ScaledPageLayout layout, ShapeItem2 shape)
	{
		// Only text of kind 2 is treated as a blip, and only format 4 is converted; all other
		// cases keep the shape.
		if (shape.getText() != null && shape.getText().getKind() == 2)
		{
			BlipData blip = (BlipData) shape.getText();
			if (blip.getFormat() != 4)
			{
				return shape;
			}

			RectF rectangle = layout.getCanvas().getColorMap();
			GradientSegment imageShape = new GradientSegment(FloatBits.pack(0.0F, 0.0F), rectangle.getSize(),
					blip.getImageBytes(), getImageInfo());
			imageShape.setFilled(true);

			// The shape's fill is dropped, but its clip path is still used for non-rect presets.
			shape.setFill(null);

			// A plain rectangle needs no clipping.
			return wrapImage(imageShape, "rect".equals(wrapper.getFillPaint().getPresetName()) ? null
					: shape.getClipPath());
		}

		return shape;
	}

	private ImageSource getImageInfo()
	{
		// The cast throws ClassCastException when the wrapper's shape base is not a Shape.
		return ((Shape) wrapper.getShapeBase()).getImageData().getImageInfo();
	}
}
