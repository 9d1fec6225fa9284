/*
 * Holds the state that a chain of filter primitives shares: named intermediate canvases, the
 * source being filtered, its size and its transform. Primitives store output with setResult, which
 * also makes it the current result, and read inputs with getInput, which looks at stored results
 * first and otherwise builds a standard input. Results live in a stack of scopes: pushResultScope
 * opens one, and commitResult closes it and carries only the current result up to the enclosing
 * scope. renderToImage rasterizes an SVG element at the context size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image.ImageRenderingOptions;
import com.belvovio.signature.internal.c.a.pd.internal.svgstyle.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.SvgTreeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextEngine;
import com.belvovio.signature.internal.c.a.pd.internal.svgtext.TextRoot;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class FilterContext
{
	public static final String SOURCE_GRAPHIC = "sourcegraphic";
	public static final String SOURCE_ALPHA = "sourcealpha";
	public static final String BACKGROUND_IMAGE = "backgroundimage";
	public static final String BACKGROUND_ALPHA = "backgroundalpha";
	public static final String FILL_PAINT = "fillpaint";
	public static final String STROKE_PAINT = "strokepaint";
	/**
	 * Order matters, because createStandardInput switches on the position of a lower-cased name in
	 * this list.
	 */
	private static final ElementTagIndex INPUT_NAMES = new ElementTagIndex(SOURCE_GRAPHIC, SOURCE_ALPHA, BACKGROUND_IMAGE, BACKGROUND_ALPHA, FILL_PAINT, STROKE_PAINT);
	private final TextEngine source;
	/**
	 * Never empty while push and commit calls are balanced, since the constructor pushes a root
	 * scope.
	 */
	private final Stack2<Dictionary2<String, PixelCanvas>> results;
	private final RenderingContext renderContext;
	/**
	 * Null until the first setResult, which makes getInput fall back to the source graphic and
	 * getCurrentResult return null.
	 */
	private String currentName = null;
	private float width;
	private float height;
	private ComputedStyle filterElement;
	private int pixelWidth;
	private int primitiveUnits;
	private Matrix2 transform;
	public FilterContext(RenderingContext renderContext, ComputedStyle filterElement, TextEngine source, float width, float height, int pixelWidth, int primitiveUnits, Matrix2 transform)
	{
		results = new Stack2<Dictionary2<String, PixelCanvas>>();
		results.push(new Dictionary2<String, PixelCanvas>());
		this.renderContext = renderContext;
		this.source = source;
		this.width = width;
		this.height = height;
		this.filterElement = filterElement;
		this.primitiveUnits = primitiveUnits;
		this.pixelWidth = pixelWidth;
		this.transform = transform;
	}

	public TextEngine getSource()
	{
		return source;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public ComputedStyle getFilterElement()
	{
		return filterElement;
	}

	public Matrix2 getTransform()
	{
		// Returns a deep copy so callers cannot change the shared transform.
		return transform.deepClone();
	}

	public float getWidthInches()
	{
		// Divides by 96 units per inch, so a width of 192 gives 2.
		return width / 96f;
	}

	public float getHeightInches()
	{
		return height / 96f;
	}

	public RenderingContext getRenderContext()
	{
		return renderContext;
	}

	public void pushResultScope()
	{
		results.push(new Dictionary2<String, PixelCanvas>());
	}

	public void commitResult()
	{
		// An empty top scope is dropped; otherwise only its entry under currentName moves to the
		// enclosing scope, and other names set inside it are lost.
		Dictionary2<String, PixelCanvas> scope = results.pop();
		if (scope.size() == 0)
		{
			return;
		}

		results.peek().set_Item(currentName, scope.get_Item(currentName));
	}

	private boolean findResult(String name, PixelCanvas[] found)
	{
		// The hit is reported through a one-element array. Scopes are checked in the order the
		// stack iterator yields them, and the first one holding the name wins.
		found[0] = null;
		Iterator iterator = results.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Dictionary2<String, PixelCanvas> scope = (Dictionary2<String, PixelCanvas>) iterator.next();
				if (scope.containsKey(name))
				{
					found[0] = scope.get_Item(name);
					return true;
				}
			}

			return false;
		}
		finally
		{
			// the scope enumerator may hold resources
			if (TypeConverter.isInstance(iterator, Disposable.class))
			{
				((Disposable) iterator).dispose();
			}
		}
	}

	public PixelCanvas getInput(Rectangle2 region, String name)
	{
		PixelCanvas first = null;
		// An empty name means the previous primitive's output, or the source graphic when nothing
		// has been stored yet.
		if (name.length() == 0)
		{
			if (currentName == null)
			{
				return createStandardInput(region.copy(), SOURCE_GRAPHIC);
			}
			else
			{
				name = currentName;
			}
		}

		PixelCanvas[] found = new PixelCanvas[]{first};
		boolean exists = findResult(name, found);
		PixelCanvas canvas = found[0];
		if (exists)
		{
			return canvas;
		}

		// A name with no stored result is built as a standard input.
		return createStandardInput(region.copy(), name);
	}

	public void setResult(String name, PixelCanvas canvas)
	{
		results.peek().set_Item(name, canvas);
		// The name becomes current even when it is reused, so later empty input names and
		// commitResult refer to this canvas.
		currentName = name;
	}

	public PixelCanvas createStandardInput(Rectangle2 region, String name)
	{
		// Matching ignores case. Indexes 0 and 1 pass a copy of the transform and differ only in
		// the alpha flag, and 2 and 3 build without a transform. Indexes 4 and 5 read the filter
		// style's background image and background alpha.
		switch (INPUT_NAMES.indexOf(StringHelper.toLowerCase(name)))
		{
			case 0:
			{
				return CssValues.createInput(region.copy(), source, renderContext, width, height, false, getTransform());
			}
			case 1:
			{
				return CssValues.createInput(region.copy(), source, renderContext, width, height, true, getTransform());
			}
			case 2:
			{
				return CssValues.createInput(region.copy(), source, renderContext, width, height, false);
			}
			case 3:
			{
				return CssValues.createInput(region.copy(), source, renderContext, width, height, true);
			}
			case 4:
			{
				return CssValues.createInput(region.copy(), filterElement.getFilterStyle().getBackgroundImage(), width, height);
			}
			case 5:
			{
				return CssValues.createInput(region.copy(), filterElement.getFilterStyle().getBackgroundAlpha(), width, height);
			}

		}
		// Names not in the list give a blank canvas over the requested region.
		return new PixelCanvas(region.copy());
	}

	public PixelCanvas getCurrentResult()
	{
		if (currentName == null)
		{
			return null;
		}
		else
		{
			return results.peek().get_Item(currentName);
		}
	}

	public FloatPoint toPrimitiveUnits(float x, float y)
	{
		switch (primitiveUnits)
		{
			// objectBoundingBox
			case 2:
			{
				com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2 box = source.getBoundsFor(renderContext).getBounds();
				// Fractions of the bounding box: with a 10-wide box and a context width of 96,
				// x=0.5 maps to 0.5*10*1 = 5.
				return new FloatPoint(x * box.getWidth() * getWidthInches(), y * box.getHeight() * getHeightInches());
			}
			// userSpaceOnUse
			case 1:
			{
				// With a width of 192, x=0.5 gives 1.
				return new FloatPoint(x * getWidthInches(), y * getHeightInches());
			}
			default:
			{
				return FloatPoint.origin;
			}

		}
	}

	public Bitmap2 renderToImage(SVGElement element)
	{
		// Renders into an in-memory stream and loads the bitmap from it. Each nested finally
		// disposes its resource in reverse order of creation, even if layout or rendering throws.
		// The image is loaded only after the rendering context is disposed.
		ImageRenderingOptions options = CssValues.createImageOptions(CssValues.fromContext(renderContext).getOptions(), width, height);
		MemoryStream2 stream = new MemoryStream2();
		Bitmap2 image;
		try
		{
			ImageRenderer renderer = new ImageRenderer(options, stream, TypeConverter.castTo(renderContext.getOwner(), ImageRenderer.class));
			try
			{
				SvgRenderContext svgContext = SvgRenderContext.create(renderer.getOptions(), (SVGDocument) element.nodeDocument);
				try
				{
					TextRoot textRoot = new SvgTreeRenderer(svgContext).layoutInline(element, filterElement.getInlineStyle());
					RenderContext2 rendering = RenderContext2.create(renderer, (SVGDocument) element.nodeDocument);
					try
					{
						textRoot.render(rendering);
					}
					finally
					{
						if (rendering != null)
						{
							rendering.dispose();
						}
					}

					image = (Bitmap2) ImageBase.loadFromStream(stream);
				}
				finally
				{
					if (svgContext != null)
					{
						svgContext.dispose();
					}
				}
			}
			finally
			{
				renderer.dispose();
			}
		}
		finally
		{
			stream.dispose();
		}

		return image;
	}
}
