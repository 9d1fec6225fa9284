/*
 * Paints an element's fill, stroke and markers in the order its computed paint-order style gives,
 * with subclasses supplying the actual drawing steps. paint() draws only when fill or stroke is
 * set or the rendering context needs a layer. It brackets all drawing in a save and a matching
 * restore of the render context. The "normal" order uses beginPaint, paintSolid and paintMarkers.
 * An explicit list calls fillPaint and strokePaint once per matching keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.paintrender;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.ElementPainter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public abstract class PaintRenderer<T extends Node> extends ElementPainter<T> {
	/**
	 * The switch in paint() treats positions 0, 1 and 2 as fill, stroke and markers, so the order
	 * of these names must stay in step with its cases.
	 */
	private static final ElementTagIndex paintOrder = new ElementTagIndex("fill", "stroke", "markers");

	protected PaintRenderer(T element, ComputedStyle state) {
		super(element, state);
	}

	protected abstract void beginPaint(RenderingContext context);
	protected abstract void paintSolid(RenderingContext context);

	protected abstract void fillPaint(RenderingContext context);
	protected abstract void strokePaint(RenderingContext context);
	protected abstract void paintMarkers(RenderingContext context);

	@Override
	public void paint(RenderingContext renderingContext) {
		// The save here is paired with the restore at the end of this block, so any state a
		// subclass sets during painting is undone before the next element.
		if (getState().getStyle().getFill() != null || getState().getStyle().getStroke() != null || renderingContext.needsLayer()) {
			renderingContext.getRenderContext().save();

			// With paint-order "normal", beginPaint runs once. It is followed by either the layer
			// colour or paintSolid, then the markers. fillPaint and strokePaint are not called on
			// this path.
			if("normal".equals(getState().getStyle().getPaintOrderValue().getCSSText()))
			{
				beginPaint(renderingContext);

				if (renderingContext.needsLayer()) {
					renderingContext.getRenderContext().setPaint(getState().getStyle().getColor());
				} else {
					paintSolid(renderingContext);
				}

				paintMarkers(renderingContext);
			}
			else
			{
				// Otherwise each keyword is handled in list order, so "stroke fill markers" runs
				// case 1, then case 0, then case 2. Keywords not in paintOrder hit the default
				// case and are skipped, and a part left out of the list is not painted at all.
				Iterator it = CssValues.valuesOf(getState().getStyle().getPaintOrderValue()).iterator();
				try
				{
					while (it.hasNext()) {
						final CSSPrimitiveValue type = (CSSPrimitiveValue)it.next();

						switch(paintOrder.indexOf(type.getCSSText()))
						{
							case 0:
								// Each fill or stroke pass calls beginPaint again and applies the
								// style opacity after painting. A pass is skipped when that paint
								// is null.
								if(getState().getStyle().getFill() != null)
								{
									beginPaint(renderingContext);
									if (renderingContext.needsLayer()) renderingContext.getRenderContext().setPaint(getState().getStyle().getColor());
									fillPaint(renderingContext);
									renderingContext.getRenderContext().setOpacity(getState().getStyle().getOpacity());
								}
								break;
							case 1:
								if(getState().getStyle().getStroke() != null)
								{
									beginPaint(renderingContext);
									if (renderingContext.needsLayer()) renderingContext.getRenderContext().setPaint(getState().getStyle().getColor());
									strokePaint(renderingContext);
									renderingContext.getRenderContext().setOpacity(getState().getStyle().getOpacity());
								}
								break;
							case 2:
								paintMarkers(renderingContext);
								break;
							default:
								break;

						}
					}
				}
				finally {
					// The iterator is disposed even when a painting call throws, but only if it
					// implements Disposable.
					if(TypeConverter.isInstance(it,Disposable.class)) ((Disposable)it).dispose();
				}
			}
			renderingContext.getRenderContext().restore();
		}
	}
}
