/*
 * Paints an SVG foreignObject by running a full HTML element renderer over the element's owning
 * document inside the pixel box given by the computed style. paint reads the bounds and skips
 * empty ones. It then wraps the caller's render target in UnboundedPageContext, which edits a
 * clone of the rendering options so the chosen page has infinite height and zero margins. The
 * wrapper clips to the normalized bounds and moves the origin to the box's corner before the
 * document is rendered. Most other wrapper calls pass straight to the wrapped target. The renderer
 * and its scope are disposed in finally blocks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.foreignobject;

import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGForeignObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.LengthOrAuto;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.html.rendering.ElementRenderer;
import com.belvovio.signature.internal.html.rendering.GraphicContext;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.RenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10j;
import com.belvovio.signature.internal.c.a.pd.internal.renderscope.RenderScope;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgshapes.LengthConverter;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementPainter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ForeignObjectBox extends ElementPainter<SVGForeignObjectElement>
{
	public ForeignObjectBox(SVGForeignObjectElement element, ComputedStyle style)
	{
		super(element, style);
	}
	
	@Override
	public Rectangle2 getBounds()
	{
		// Built from the computed box's left, top, width and height in that order, each converted
		// to pixels and narrowed to float; e.g. left 10px, top 20px, width 100px, height 50px
		// gives Rectangle2(10, 20, 100, 50).
		return new Rectangle2(
				(float) getStyle().getBox().getLeft().getValue(UnitType.PX),
				(float) getStyle().getBox().getTop().getValue(UnitType.PX),
				(float) getStyle().getBox().getWidth().getValue(UnitType.PX),
				(float) getStyle().getBox().getHeight().getValue(UnitType.PX));
	}

	public ElementPainter createChildRenderer()
	{
		// The new painter gets the same element and the same style reference, not a copy of the
		// style.
		return new ForeignObjectBox(getElement(), getStyle());
	}
	
	@Override
	public void paint(RenderingContext context)
	{
		Rectangle2 bounds = getBounds();
		
		// Empty bounds end painting before any renderer, wrapper or scope is created, so nothing
		// reaches the target.
		if (bounds.isEmpty())
		{
			return;
		}
		
		ElementRenderer renderer = new ElementRenderer();
		
		try
		{
			// Built inside the try so the renderer is still disposed if building the wrapper
			// throws.
			UnboundedPageContext target = new UnboundedPageContext(context.getTarget());
			
			target.beginRendering();

			Rectangle2 fixed = LengthConverter.normalize(bounds);

			// The wrapper's clipRect trims this rectangle's bottom to the original page height in
			// place; only the bottom changes, so the X and Y read on the next lines are
			// unaffected.
			target.clipRect(fixed);
			target.setOpacity(0);
			// A pure translation with identity scale and no shear, so content laid out from (0,0)
			// lands at the box corner, e.g. (10, 20) for the box above.
			target.getGraphicContext().transform(new Matrix2(1, 0, 0, 1, fixed.getX(), fixed.getY()));

			IDisposable scope = new RenderScope(renderer);
			
			try
			{
				// The element's owning document is passed as the only item of the array.
				renderer.render(target, l10j.lj.l0if(), new Document2[] {getElement().nodeDocument});
			}
			finally
			{
				// The scope is disposed even when render throws, and before endRendering runs.
				if (scope != null) scope.dispose();
			}
			
			target.endRendering();
		}
		finally
		{
			if (renderer != null) renderer.dispose();
		}
	}
	
	// Wraps a render target with a page of unlimited height and no margins.
	private static class UnboundedPageContext implements RenderTarget
	{
		/**
		 * Every forwarded call goes to this target; it is set once.
		 */
		private final RenderTarget source;
		/**
		 * Original page height in pixels, read before the constructor makes the page infinite;
		 * clipRect uses it as the largest allowed bottom.
		 */
		private float pageHeight = 0;
		/**
		 * Cloned options that this wrapper edits and returns from getRenderingOptions instead of
		 * the source's own.
		 */
		private final RenderingOptions options;
		
		public UnboundedPageContext(RenderTarget target)
		{
			source = target;
			options = target.getRenderingOptions().deepClone();
			
			Page page = TypeConverter.pickPage(options.getPageSetup().getFirstPage(), options.getPageSetup().getAnyPage());
			
			// Must run before the next line, which replaces this height with infinity.
			pageHeight = (float) page.getSize().getHeight().getValue(UnitType.PX);
			
			// With an infinite height and all four margins set to zero, the layout sees no bottom
			// page edge and starts at the page's top-left.
			page.getSize().setHeight(Unit.fromPixels(Double.POSITIVE_INFINITY));
			page.getMargin().setTop(new LengthOrAuto(Unit.fromPixels(0)));
			page.getMargin().setLeft(new LengthOrAuto(Unit.fromPixels(0)));
			page.getMargin().setBottom(new LengthOrAuto(Unit.fromPixels(0)));
			page.getMargin().setRight(new LengthOrAuto(Unit.fromPixels(0)));
		}

		@Override
		public final void beginRendering()
		{
			source.beginRendering();
		}

		/**
		 * Does nothing and is not forwarded to the source.
		 */
		@Override
		public final void finishRendering()
		{	
		}

		@Override
		public final void endRendering()
		{
			source.endRendering();
		}

		@Override
		public final GraphicContext getGraphicContext()
		{
			return source.getGraphicContext();
		}
		
		@Override
		public final RenderingOptions getRenderingOptions()
		{
			return options;
		}

		/**
		 * Does nothing and is not forwarded to the source.
		 */
		@Override
		public final void beginBlock()
		{
		}
		
		@Override
		public final void renderElement(Element element)
		{
			source.renderElement(element);
		}

		@Override
		public final void renderBoxes(FloatPoint position_0, FloatPoint position_1, FloatPoint position_2)
		{
			// Each point is passed as its copy() result rather than the caller's instance; the
			// other point-taking methods below do the same.
			source.renderBoxes(position_0.copy(), position_1.copy(), position_2.copy());
		}

		@Override
		public final void paintBox(FloatPoint position)
		{
			source.paintBox(position.copy());
		}

		@Override
		public final void renderBox(FloatPoint position)
		{
			source.renderBox(position.copy());
		}

		@Override
		public final void flush3()
		{
			source.flush3();
		}

		/**
		 * Ignored: the document node is not passed to the source.
		 */
		@Override
		public final void renderNode(Document2 node)
		{
		}

		@Override
		public final void setStrokeWidth(int width)
		{
			source.setStrokeWidth(width);
		}

		@Override
		public final void clipRect(Rectangle2 rect)
		{
			// keep the clip within the original page height
			if (rect.getBottom() > pageHeight)
			{
				// With an original page 1123 px tall, a rectangle ending at 1500 is trimmed to end
				// at 1123, while one ending at 800 passes unchanged.
				rect.setBottom(pageHeight);
			}
			
			source.clipRect(rect.toRectangle());
		}

		@Override
		public final void restoreClip()
		{
			source.restoreClip();
		}

		@Override
		public final void setOpacity(int opacity)
		{
			source.setOpacity(opacity);
		}

		@Override
		public final void drawTextAt(String text, FloatPoint position)
		{
			source.drawTextAt(text, position.copy());
		}

		@Override
		public final boolean hitTest(Element element, Rectangle2 rect)
		{
			return source.hitTest(element, rect.toRectangle());
		}

		@Override
		public final void drawText(String text, FloatPoint position)
		{
			source.drawText(text, position.copy());
		}

		@Override
		public final void clearClip()
		{
			endRendering();
		}

		@Override
		public final void renderBorder(SizeF2 size)
		{
			beginRendering();
		}

		@Override
		public final void setAlpha(int alpha)
		{
			source.setAlpha(alpha);
		}

		@Override
		public final void drawImage(byte[] bytes, int offset, Rectangle2 rect)
		{
			source.drawImage(bytes, offset, rect.toRectangle());
		}

		/**
		 * The wrapper holds nothing of its own to release, and disposing it does not dispose the
		 * source.
		 */
		@Override
		public final void dispose()
		{
		}
	}
}
