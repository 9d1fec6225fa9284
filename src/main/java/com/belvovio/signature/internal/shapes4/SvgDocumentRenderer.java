/*
 * Turns a parsed SVG element tree into a tree of render states and returns it wrapped in a
 * PointNode sized to the drawn content. render prepares the tree in a fixed order. Stylesheet
 * rules are gathered, presentation attributes from class, style and plain attributes are pushed
 * down to children, font faces are registered and per-tag attribute defaults are filled in, and
 * only then are elements drawn. drawShape walks the children, expands use references, handles clip
 * paths, defs and groups, and hands each element to drawElement. drawElement dispatches by tag to
 * the shape, text, image or reference renderers. Lookup tables filled while drawing (ids, clip
 * paths, filter results) live on the instance and are shared by later elements.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.ByteUtils;
import com.belvovio.signature.internal.shapes4.graphics.css.FontFaceRegistry;
import com.belvovio.signature.internal.c.a.c.a.css.FontFile;
import com.belvovio.signature.internal.c.a.c.a.css.GraphicsObject;
import com.belvovio.signature.internal.c.a.c.a.css.PointNode;
import com.belvovio.signature.internal.shapes4.graphics.css.RenderState;
import com.belvovio.signature.internal.shapes4.runtime.collections.lookup.ElementName;
import com.belvovio.signature.internal.shapes4.runtime.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.runtime.system.DisposableState;
import com.belvovio.signature.internal.shapes4.runtime.system.FloatUtils;
import com.belvovio.signature.internal.shapes4.runtime.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.runtime.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.shapes4.runtime.system.drawing.geometry.ArcTransform;
import com.belvovio.signature.internal.shapes4.runtime.system.globalization.FloatFormat;
import com.belvovio.signature.internal.shapes4.runtime.system.io.ByteStream;

class SvgDocumentRenderer implements DisposableState, ShapeRenderer
{
	static float defaultSize = 10f;
	private CssLengthConverter lengthConverter;
	private TransformParser transform;
	private SvgRenderer svgRenderer;
	private SvgTextRenderer textRenderer;
	private FontCache fontCache;
	/**
	 * Resolves href values into bytes, both for linked stylesheets and for image sources; the same
	 * instance is handed to the text renderer.
	 */
	private ResultFactory resourceFactory = new EmptyBinaryProvider();
	private String documentSource;
	private final FontFaceRegistry fontFaces;
	private CssRules cssRules = new CssRules();
	/**
	 * Sequence number handed to filter inputs; see applyFilterInput.
	 */
	private int resultCounter = 0;

	/**
	 * Filter primitive elements keyed by their result name, filled by applyFilterPrimitives and
	 * read by applyFilterInput; entries persist for the renderer's lifetime, so a later primitive
	 * with the same result name replaces an earlier one.
	 */
	private java.util.HashMap filterResults = new java.util.HashMap();
	/**
	 * Maps an id to the attribute map of the container element whose xlink:href points at it.
	 * processAttributes later copies missing attributes from that map into the element carrying
	 * the id, so this works only when the referring element is processed before the referenced
	 * one.
	 */
	private java.util.HashMap idReferences = new java.util.HashMap();

	/**
	 * Fallback viewport size used by drawShape when an svg element supplies no usable width or
	 * height; a zero dimension here means the drawn bounds are used instead.
	 */
	private SizeF3 viewportSize = SizeF3.empty();

	/**
	 * Builds the collaborators in dependency order: the length converter feeds the transform
	 * parser, both feed the shape renderer, and the text renderer gets those plus the resource
	 * provider, font cache and font-face registry, so reordering these lines would hand null
	 * fields to the constructors.
	 */
	public SvgDocumentRenderer()
	{
		this.fontCache = new FontCache();
		this.lengthConverter = new CssLengthConverter();
		this.transform = new TransformParser(lengthConverter);
		this.svgRenderer = new SvgRenderer(this, lengthConverter, this.transform);
		this.fontFaces = new FontFaceRegistry();
		this.textRenderer = new SvgTextRenderer(svgRenderer, lengthConverter, this.transform, resourceFactory, fontCache, fontFaces);
		entryProviders = new java.util.HashMap();
	}

	/**
	 * Walks the whole tree depth-first and feeds the concatenated text of every style element's
	 * children to the CSS rule set, so class lookups in processAttributes can see rules from
	 * anywhere in the document.
	 */
	private void collectStyleSheets(SvgElement el, boolean isBase64Stream)
	{
		if ("style".equals(el.getTagName()))
		{
			String style = "";
			for (Object id : el.getChildren().keySet())
			{
				SvgElement child = (SvgElement)el.getChildren().get(id);
				style += child.getText();
			}
			cssRules.parse(style);
		}

		for (Object id : el.getChildren().keySet())
		{
			SvgElement child = (SvgElement)el.getChildren().get(id);
			collectStyleSheets(child, isBase64Stream);
		}
	}


	/**
	 * Recursion stops at style and link elements and skips null children; for a link, type
	 * text/css, rel stylesheet and an href must all be present before the resource provider is
	 * asked for the href.
	 */
	private void loadStylesheets(SvgElement el)
	{
		if ("style".equals(el.getTagName()))
		{
			StringBuilder sb = new StringBuilder();
			for (Object id : el.getChildren().keySet())
			{
				SvgElement child = (SvgElement)el.getChildren().get(id);
				sb.append(child.getText());
			}
			return;
		}
		if ("link".equals(el.getTagName()))
		{
			if (el.getAttributes().containsKey("type") && "text/css".equals((String)el.getAttributes().get("type")))
			{
				if (el.getAttributes().containsKey("rel") && "stylesheet".equals((String)el.getAttributes().get("rel")))
				{
					if (el.getAttributes().containsKey("href"))
					{
						ResourceResult data = resourceFactory.create(this, new TextValue((String)el.getAttributes().get("href")));
						Encoding.getASCII().getString(data.getBytes());
					}
				}
			}
			return;
		}
		for (Object id : el.getChildren().keySet())
		{
			SvgElement child = (SvgElement)el.getChildren().get(id);
			if (child != null)
			{
				loadStylesheets(child);
			}
		}
	}

	/**
	 * Comma-wrapped list of attribute names that parents push down to children; wrapping the
	 * candidate as ,name, makes the test match whole entries only, so width matches ,width, but
	 * not ,bounding-box-width,.
	 */
	private static String presentationAttributes = ",x,y,width,height,fill,stroke,stroke-width,font-size,font-family,font-weight,transform,opacity,fill-opacity,stroke-opacity,cap-height,rotate,text-anchor,x,y,glyph-orientation-horizontal,glyph-orientation-vertical,bounding-box-width,bounding-box-height,view-clip-id,clip-path,";

	/**
	 * Prepares one element and then its subtree, so values pushed into children here are already
	 * present when each child is processed and can cascade further down. Steps run in order: pull
	 * attributes from a referring container, derive bounding-box sizes, default the text fill,
	 * apply class rules, then push presentation attributes from the style attribute and from plain
	 * attributes. A defs element and its whole subtree are left untouched.
	 */
	private void processAttributes(SvgElement el, SizeF3[] viewport, boolean inBase64Stream)
	{
		if ("defs".equals(el.getTagName()))
		{
			return;
		}

		String name = "";
		String value = "";
		// A container (svg, g or use) that references a local fragment records its own attribute
		// map under the derived id, so the referenced element can inherit from it when it is
		// reached later.
		if (el.getAttributes().containsKey("xlink:href"))
		{
			String valstr = StringBuilderUtil.toStringValue(el.getAttributes().get("xlink:href"));
			if (isContainerElement(el.getTagName()))
			{
				if (valstr.startsWith("#"))
				{
					String id = StringUtil.substring(valstr, 0, 1);
					java.util.HashMap cref = el.getAttributes();
					idReferences.put(id, cref);

				}
			}
		}

		// Attributes the element already has win; only names missing on it are copied from the
		// referring container.
		if (el.getAttributes().containsKey("id"))
		{
			String id = StringBuilderUtil.toStringValue(el.getAttributes().get("id"));
			if (idReferences.containsKey(id))
			{
				java.util.HashMap pv = (java.util.HashMap)idReferences.get(id);
				for (Object key : pv.keySet())
				{
					String val = (String)pv.get(key);
					if (!el.getAttributes().containsKey(StringBuilderUtil.toStringValue(key)))
					{
						el.getAttributes().put(StringBuilderUtil.toStringValue(key), val);
					}
				}
			}
		}

		// Container width and height are mirrored into bounding-box-width and bounding-box-height,
		// which are presentation attributes and therefore travel down to children below.
		if (el.getAttributes().containsKey("width"))
		{
			if (isContainerElement(el.getTagName()))
			{
				el.getAttributes().put("bounding-box-width", StringBuilderUtil.toStringValue(el.getAttributes().get("width")));
			}
		}

		if (el.getAttributes().containsKey("height"))
		{
			if (isContainerElement(el.getTagName()))
			{
				el.getAttributes().put("bounding-box-height", StringBuilderUtil.toStringValue(el.getAttributes().get("height")));
			}
		}

		// A text element with no id, fill or stroke is given a black fill; an element carrying an
		// id is left alone.
		if ("text".equals(el.getTagName()))
		{
			if (!el.getAttributes().containsKey("id"))
			{
				if (!el.getAttributes().containsKey("fill"))
				{
					if (!el.getAttributes().containsKey("stroke"))
					{
						el.getAttributes().put("fill", "#000000");
					}
				}
			}
		}

		// The class name is resolved to a declaration string such as fill:red;stroke-width:2,
		// split on ; and then on :, and each pair with both parts is added to the element if
		// missing; presentation names are also pushed to the children.
		if (el.getAttributes().containsKey("class"))
		{
			String cls = cssRules.getStyleFor((String)el.getAttributes().get("class"));
			String[] classstr = ShapeGeometry2.splitByDelimiters(cls, new String[] {	";" });
			for (String s : classstr)
			{
				String[] tt = ShapeGeometry2.splitByDelimiters(s, new String[]{ ":" });
				if (tt.length >= 2)
				{
					name = tt[0].trim();
					value = tt[1].trim();

					if (!el.getAttributes().containsKey(name))
					{
						el.getAttributes().put(name, value);
					}

					if (ByteUtils.containsText(presentationAttributes, "," + name + ",", true))
					{
						applyAttribute(el, name, value, viewport, inBase64Stream);
					}
				}
			}
		}

		// Declarations inside a style attribute are pushed to children but, unlike class rules,
		// are not stored on the element itself; other attributes are pushed only when they are
		// presentation names.
		for (Object k : el.getAttributes().keySet())
		{
			name = StringBuilderUtil.toStringValue(k);
			value = (String)el.getAttributes().get(k);

			if ("style".equals(name))
			{
				String[] parts = ShapeGeometry2.splitByDelimiters(value, new String[] { ";" });
				for (String part : parts)
				{
					String[] ts = ShapeGeometry2.splitByDelimiters(part, new String[] { ":" });
					if (ts.length >= 2)
					{
						name = ts[0].trim();
						value = ts[1].trim();

						if (ByteUtils.containsText(presentationAttributes, "," + name + ",", true))
						{
							applyAttribute(el, name, value, viewport, inBase64Stream);
						}
					}
				}
			}
			else
			{
				if (ByteUtils.containsText(presentationAttributes, "," + name + ",", true))
				{
					applyAttribute(el, name, value, viewport, inBase64Stream);
				}
			}
		}

		// Children are processed after their parent so inherited values keep flowing down level by
		// level.
		for (Object k : el.getChildren().keySet())
		{
			SvgElement kid = (SvgElement)el.getChildren().get(k);
			processAttributes(kid, viewport, inBase64Stream);
		}
	}

	/**
	 * Pushes one name and value from an element onto each of its direct children; deeper levels
	 * receive it when processAttributes recurses. Transforms are prefixed, x and y come only from
	 * certain parents, clip-path stays put, and everything else fills gaps unless inBase64Stream
	 * forces an overwrite.
	 */
	private static void applyAttribute(SvgElement el, String name, String value, SizeF3[] viewport, boolean inBase64Stream)
	{
		for (Object id : el.getChildren().keySet())
		{
			SvgElement kid = (SvgElement)el.getChildren().get(id);
			// A parent transform goes in front of the child's own, so a parent translate(5 5) with
			// a child scale(2) yields translate(5 5) scale(2), placing the parent's effect
			// outermost.
			if ("transform".equals(name))
			{
				if (kid.getAttributes().containsKey("transform"))
				{
					String t = StringBuilderUtil.toStringValue(kid.getAttributes().get("transform"));
					kid.getAttributes().put(name, value + " " + t);
				}
				else
				{
					kid.getAttributes().put(name, value);
				}
			}
			else if ("x".equals(name) || "y".equals(name))
			{
				// x,y are inherited only from g, svg, symbol or image parents
				if ("g".equals(el.getTagName()) || "svg".equals(el.getTagName()) || "symbol".equals(el.getTagName()) || "image".equals(el.getTagName()))
				{
					if (!kid.getAttributes().containsKey(name))
					{
						kid.getAttributes().put(name, value);
					}
				}
			}
			else
				if ("clip-path".equals(name))
				{
					// clip-path is not passed on to children
				}
				else
				{
					// Normally an existing child value wins; with inBase64Stream set, the child
					// value is removed and replaced by the parent's.
					if (!kid.getAttributes().containsKey(name) || inBase64Stream)
					{
						if (inBase64Stream && kid.getAttributes().containsKey(name))
						{
							kid.getAttributes().remove(name);
						}
						kid.getAttributes().put(name, value);
					}
				}

			// Bounding-box sizes always overwrite the child's value, even when the generic branch
			// above kept the child's own.
			if ("bounding-box-width".equals(name))
			{
				kid.getAttributes().put("bounding-box-width", value);
			}

			if ("bounding-box-height".equals(name))
			{
				kid.getAttributes().put("bounding-box-height", value);
			}
		}
	}

	/**
	 * Fills attributes the element lacks with default values, using a per-tag provider that lists
	 * which attribute names apply to that tag. Providers are created through SvgElementFactory and
	 * cached in entryProviders. Existing attributes are never replaced, and the walk covers the
	 * whole subtree.
	 */
	private void applyDefaults(SvgElement input)
	{
		String key = null;
		EntryProvider prov;
		new ScratchHolder();
		String k = input.getTagName();
		if (!entryProviders.containsKey(k))
		{
			String[] tmp = new String[] { key };
			prov = SvgElementFactory.createElement(input.getTagName(), tmp);
			key = tmp[0];

			if (!entryProviders.containsKey(key))
			{
				entryProviders.put(key, prov);
			}
		}
		else
		{
			prov = (EntryProvider)entryProviders.get(k);
		}

		java.util.HashMap dict = AttributeDefaults.defaults();
		Iterable keys = prov.getItems();

		java.util.HashMap attr = input.getAttributes();
		for (String eachKey : (Iterable<String>)keys)
		{
			if (!attr.containsKey(eachKey))
			{
				// The default comes from the shared defaults map; a name absent from that map is
				// stored with a null value.
				Object value = dict.get(eachKey);
				attr.put(eachKey, value);
			}
		}

		for (Object id : input.getChildren().keySet())
		{
			SvgElement kid = (SvgElement)input.getChildren().get(id);
			applyDefaults(kid);
		}
	}

	private java.util.HashMap entryProviders;
	/**
	 * Names whose positions drive the switches in drawElement, applyFilterPrimitives and
	 * drawImage. Tags take positions 0 to 16 (a, circle, and so on up to feBlend), and the
	 * attribute names x, y, width, height and xlink:href take 17 to 21, so inserting a name shifts
	 * every case number after it.
	 */
	private static final ElementName elementNames = new ElementName(
			"a", "circle",
			"ellipse", "image",
			"line", "foreignObject",
			"path", "polygon",
			"polyline", "rect",
			"rawText", "text",
			"tspan", "altGlyph",
			"use", "symbol",
			"feBlend",

			"x", "y", "width", "height", "xlink:href"
	);

	/**
	 * Registers the direct children of a defs element. Font elements load font faces, and an
	 * altGlyphDef maps its id to the glyph id referenced by a glyphRef, with the leading # removed
	 * and the first mapping kept. A clipPath with an id goes to the clip path table, and any other
	 * element with an id goes to the element table that use, tref and references resolve against.
	 * Children without an id, other than fonts, are ignored.
	 */
	private void registerDefinitions(SvgElement el)
	{
		for (Object kid : el.getChildren().keySet())
		{
			SvgElement k = (SvgElement)el.getChildren().get(kid);
			if ("font".equals(k.getTagName()))
			{
				textRenderer.loadFontFaces(k);
			}
			else if (k.getAttributes().containsKey("id") && "altGlyphDef".equals(k.getTagName()))
			{
				for (Object item : k.getChildren().keySet())
				{
					SvgElement gryph = (SvgElement)k.getChildren().get(item);
					if ("glyphRef".equals(gryph.getTagName()))
					{
						String href = StringBuilderUtil.toStringValue(gryph.getAttributes().get("xlink:href"));
						if (href.startsWith("#"))
						{
							href = href.substring(1);
						}

						if (gryph.getAttributes().containsKey("xlink:href"))
						{
							if (!textRenderer.getGlyphIds().containsKey(StringBuilderUtil.toStringValue(k.getAttributes().get("id"))))
							{
								textRenderer.getGlyphIds().put(StringBuilderUtil.toStringValue(k.getAttributes().get("id")), href);
							}
						}
					}
				}
			}
			else if (k.getAttributes().containsKey("id"))
			{
				if ("clipPath".equals(k.getTagName()))
				{
					svgRenderer.getClipPaths().put(StringBuilderUtil.toStringValue(k.getAttributes().get("id")), k);
				}
				else
				{
					svgRenderer.getStyleApplier().getElements().put(StringBuilderUtil.toStringValue(k.getAttributes().get("id")), k);
				}
			}
		}
	}

	/**
	 * Parses raw SVG bytes and renders the resulting document.
	 */
	public PointNode render(byte[] data, SizeF2 size) throws Exception
	{
		SvgDocument doc = SvgParser.parseSvg(data);
		return render(doc, size);
	}

	/**
	 * Runs the preparation passes in a fixed order before drawing: stylesheet rules must be known
	 * before processAttributes reads class names, and presentation attributes must be inherited
	 * before applyDefaults fills only what is still missing. Returns null for a null document or
	 * when the drawn content has zero width or height.
	 */
	public PointNode render(SvgDocument document, SizeF2 containerSize) throws Exception
	{
		if (document == null)
		{
			return null;
		}

		this.documentSource = document.getSource();

		collectStyleSheets(document.getRoot(), false);

		RenderState parent = new RenderState();

		SizeF3 viewport2 = new SizeF3(0, 0);

		RectangleF2 bb = new RectangleF2();

		// One-element arrays act as in-out parameters: callees replace or mutate the viewport and
		// bounding box, and the values are read back after each call.
		SizeF3[] t = new SizeF3[] { viewport2 };

		processAttributes(document.getRoot(), t, false);
		viewport2 = t[0];

		loadStylesheets(document.getRoot());

		collectFontFaces(document.getRoot(), document.getSource());

		applyDefaults(document.getRoot());

		t[0] = viewport2;
		RectangleF2[] bbs = new RectangleF2[] { bb };
		drawNode(document.getRoot(), parent, containerSize, t, bbs);
		viewport2 = t[0];
		bb = bbs[0];

		if (bb.getWidth() == 0 || bb.getHeight() == 0)
		{
			return null;
		}
		// The node takes the size of the content bounds, and the root state is translated by minus
		// their top-left corner so drawing starts at the origin; bounds at left 10, top 5, size
		// 100 by 50 give a 100 by 50 node with a translate of -10, -5.
		PointNode result = new PointNode(bb.getWidth(), bb.getHeight());

		if (parent.getTransform() == null)
		{
			parent.setTransform(new ArcTransform());
		}
		float x = -bb.getLeft();
		float y = -bb.getTop();
		parent.getTransform().translate(x, y, 1);
		result.setChild((GraphicsObject)parent);
		return result;
	}

	private void collectFontFaces(SvgElement svgElement, String documentSource) throws Exception
	{
		for (Object key : svgElement.getChildren().keySet())
		{
			SvgElement childElement = (SvgElement)svgElement.getChildren().get(key);
			if ("style".equals(childElement.getTagName()))
			{
				for (Object styleKey : childElement.getChildren().keySet())
				{
					SvgElement styleEl = (SvgElement)childElement.getChildren().get(styleKey);
					String style = styleEl.getText();
					if (style.trim().toLowerCase().indexOf("@font-face") > -1)
					{
						CssFontFaceParser.loadFontFaces(styleEl.getText(), documentSource, fontFaces);
					}
				}
			}
			collectFontFaces(childElement, documentSource);
		}
	}

	/**
	 * Draws the root with this renderer as owner.
	 */
	private void drawNode(SvgElement input, RenderState parent, SizeF2 containerSize, SizeF3[] viewPort3, RectangleF2[] bb) throws Exception
	{
		drawShape(input, parent, containerSize, viewPort3, bb, this);
	}

	/**
	 * Draws each child of input and then recurses into it, so each element is drawn before its
	 * descendants and the tree is drawn in document order. After the children, an svg element
	 * settles its viewport size, applies any viewBox mapping to the parent transform and maps the
	 * accumulated bounds through that transform.
	 */
	@Override
	public void drawShape(SvgElement input, RenderState parent, SizeF2 containerSize, SizeF3[] viewPort3, RectangleF2[] bb, ShapeRenderer owner) throws Exception
	{
		// An svg element's inline style is parsed into its style map only while that map is empty;
		// when position is absolute, left and top are run through the length converter.
		if ("svg".equals(input.getTagName()))
		{
			if (input.getAttributes().containsKey("style"))
			{
				if (input.getStyles().size() == 0)
				{
					String style = SvgTextRenderer.stripWhitespace(StringBuilderUtil.toStringValue(input.getAttributes().get("style")));
					String[] styles = ShapeGeometry2.splitByDelimiters(style, new String[] { ";" });
					for (String s : styles)
					{
						String[] data = StringUtil.splitOnChar(s, ':');
						if (data.length >= 2 && !input.getStyles().containsKey(data[0].trim()))
						{
							input.getStyles().put(data[0].trim(), data[1].trim());
						}
					}
					if (input.getStyles().containsKey("position"))
					{
						if ("absolute".equals(StringBuilderUtil.toStringValue(input.getStyles().get("position"))))
						{
							if (input.getStyles().containsKey("left"))
								lengthConverter.convert(StringBuilderUtil.toStringValue(input.getStyles().get("left")), "left", input);
							if (input.getStyles().containsKey("top"))
								lengthConverter.convert(StringBuilderUtil.toStringValue(input.getStyles().get("top")), "top", input);
						}
					}
				}
			}
		}

		// Children are fetched by integer index 0 to size-1, matching how use expansion appends a
		// copy under the key size.
		for (int k = 0; k < input.getChildren().size(); k++)
		{
			SvgElement el2 = (SvgElement)input.getChildren().get(k);
			boolean expanded = false;

			// Patterns are skipped entirely, as is any element whose visibility is hidden or
			// collapse, together with its subtree.
			if ("pattern".equals(el2.getTagName()))
			{
				continue;
			}

			if (el2.getAttributes().containsKey("visibility"))
			{
				if ("hidden".equals(AngleConverter.normalizeValue(el2.getAttributes().get("visibility")))
						|| "collapse".equals(AngleConverter.normalizeValue(el2.getAttributes().get("visibility"))))
				{
					continue;
				}
			}

			// A use element whose xlink:href, with # removed, names a registered element is drawn
			// as a clone of that element.
			if ("use".equals(el2.getTagName()))
			{
				if (el2.getAttributes().containsKey("xlink:href"))
				{
					if (svgRenderer.getStyleApplier().getElements().containsKey(StringUtil.replace(StringBuilderUtil.toStringValue(el2.getAttributes().get("xlink:href")), "#", "")))
					{
						String key = StringUtil.replace(StringBuilderUtil.toStringValue(el2.getAttributes().get("xlink:href")), "#", "");
						SvgElement lu = (SvgElement)((SvgElement)svgRenderer.getStyleApplier().getElements().get(key)).cloneElement();
						// A referenced rect without x or y starts at 0, so the translation added
						// below is its only offset.
						if ("rect".equals(lu.getTagName()))
						{
							if (!lu.getAttributes().containsKey("x"))
							{
								lu.getAttributes().put("x", "0");
							}
						}
						if ("rect".equals(lu.getTagName()))
						{
							if (!lu.getAttributes().containsKey("y"))
							{
								lu.getAttributes().put("y", "0");
							}
						}
						// The clone is appended as the last child of the use element under the
						// next integer key.
						el2.getChildren().put(el2.getChildren().size(), lu);

						if (el2.getAttributes().containsKey("width") && !el2.getAttributes().containsKey("bounding-box-width"))
						{
							el2.getAttributes().put("bounding-box-width", StringBuilderUtil.toStringValue(el2.getAttributes().get("width")));
						}
						if (el2.getAttributes().containsKey("height") && !el2.getAttributes().containsKey("bounding-box-height"))
						{
							el2.getAttributes().put("bounding-box-height", StringBuilderUtil.toStringValue(el2.getAttributes().get("height")));
						}

						// the use element's x,y become a translation of the referenced copy
						float x = 0;
						float y = 0;
						if (el2.getAttributes().containsKey("x"))
						{
							x = lengthConverter.convert(StringBuilderUtil.toStringValue(el2.getAttributes().get("x")), "", input);
						}
						if (el2.getAttributes().containsKey("y"))
						{
							y = lengthConverter.convert(StringBuilderUtil.toStringValue(el2.getAttributes().get("y")), "", input);
						}
						// A nonzero offset becomes a translate of x and y appended after any
						// existing transform text; x=10, y=0 adds a translate of 10 and 0, while
						// x=0, y=0 adds nothing.
						if (x != 0 || y != 0)
						{
							String translate = " translate(" + FloatUtils.format(x, FloatFormat.getInvariant()) + " " + FloatUtils.format(y, FloatFormat.getInvariant()) + ")";
							if (el2.getAttributes().containsKey("transform"))
							{
								String t = el2.getAttributes().get("transform") + translate;
								el2.getAttributes().put("transform", t);
							}
							else
							{
								el2.getAttributes().put("transform", translate);
							}
						}

						// the copy takes the use element's attributes, its fill and stroke win
						for (Object attrKey : el2.getAttributes().keySet())
						{
							// x and y are skipped because they are already folded into the
							// transform; the clone's own transform, if any, is kept, since only
							// missing names are copied.
							String attrName = StringBuilderUtil.toStringValue(attrKey);
							if (!"x".equals(attrName) && !"y".equals(attrName))
							{
								if ("fill".equals(attrName) && lu.getAttributes().containsKey(attrName))
								{
									lu.getAttributes().remove(attrName);
								}
								if ("stroke".equals(attrName) && lu.getAttributes().containsKey(attrName))
								{
									lu.getAttributes().remove(attrName);
								}
								if (!lu.getAttributes().containsKey(attrName))
								{
									lu.getAttributes().put(attrName, (String)el2.getAttributes().get(attrKey));
								}
							}
						}

						// From here on the clone is what gets drawn and recursed into, after its
						// attributes are pushed down to its own children; expanded is passed on to
						// drawElement.
						expanded = true;
						el2 = lu;
						processAttributes(el2, viewPort3, false);
					}
				}
			}

			// A tref whose reference resolves ends the whole call, so siblings after it are not
			// drawn by this pass.
			if ("tref".equals(el2.getTagName()) && el2.getAttributes().containsKey("xlink:href")
					&& svgRenderer.getStyleApplier().getElements().containsKey(StringUtil.replace(StringBuilderUtil.toStringValue(el2.getAttributes().get("xlink:href")), "#", "")))
			{
				return;
			}

			// Clip paths met while drawing are registered by id and defs register their children,
			// instead of being drawn; style elements are skipped because their rules were read
			// during preparation.
			if ("clipPath".equals(el2.getTagName()) || StringUtil.equalsIgnoreCase(el2.getTagName(), "clipPath".toLowerCase()))
			{
				svgRenderer.getClipPaths().put((String)el2.getAttributes().get("id"), el2);
			}
			else if ("defs".equals(el2.getTagName()))
			{
				registerDefinitions(el2);
			}
			else if (!"style".equals(el2.getTagName()))
			{
				SvgElement sourceEl = el2;
				SizeF3 vp1 = viewPort3[0];
				RenderState parent2 = parent;
				// Only a g carries its clip-path into a new render state. The clip shape is built
				// against the current viewport, and the state is added to the parent and becomes
				// the parent for this group and its subtree. The group's transform is appended
				// when the state has a matrix. For other elements the clip-path attribute does not
				// change the parent here.
				if (el2.getAttributes().containsKey("clip-path"))
				{
					if ("g".equals(el2.getTagName()))
					{
						java.util.HashMap pv = el2.getAttributes();
						RenderState rs = new RenderState();

						rs.setClipShape(svgRenderer.buildClipShape(vp1, el2));
						parent2.addChild((GraphicsObject)rs);

						if (rs.getMatrix() != null && pv.containsKey("transform"))
						{
							ArcTransform m = transform.parse(StringBuilderUtil.toStringValue(pv.get("transform")), vp1);
							rs.getMatrix().append(m);
						}

						ElementStyler.applyStyle(rs, el2);
						parent2 = rs;
					}
				}
				else if ("g".equals(el2.getTagName()))
				{
					RenderState ts = new RenderState();
					ElementStyler.applyStyle(ts, el2);

					if (!ts.hasContent())
					{
						continue;
					}
				}

				// The element is drawn with the viewport captured at the start of this step, and
				// its children are drawn by the recursive call under the possibly new parent.
				drawElement(sourceEl, parent2, vp1, bb, expanded, true, owner);
				drawShape(el2, parent2, containerSize, viewPort3, bb, owner);
			}
		}

		if ("svg".equals(input.getTagName()))
		{
			// A declared width larger than the current viewport width replaces it; otherwise a
			// non-positive width falls back to viewportSize, or to the right edge of the drawn
			// bounds when that is zero. Height follows the same rules.
			if (input.getAttributes().containsKey("width")
					&& lengthConverter.convert(StringBuilderUtil.toStringValue(input.getAttributes().get("width")), "width", input) > viewPort3[0].getWidth())
			{
				viewPort3[0].setWidth(lengthConverter.convert(StringBuilderUtil.toStringValue(input.getAttributes().get("width")), "width", input));
			}
			else if (viewPort3[0].getWidth() <= 0)
			{
				if (0 != viewportSize.getWidth())
				{
					viewPort3[0].setWidth(viewportSize.getWidth());
				}
				else
				{
					viewPort3[0].setWidth(bb[0].getRight());
				}
			}

			if (input.getAttributes().containsKey("height")
					&& lengthConverter.convert(StringBuilderUtil.toStringValue(input.getAttributes().get("height")), "height", input) > viewPort3[0].getHeight())
			{
				viewPort3[0].setHeight(lengthConverter.convert(StringBuilderUtil.toStringValue(input.getAttributes().get("height")), "height", input));
			}
			else if (viewPort3[0].getHeight() <= 0)
			{
				if (0 != viewportSize.getHeight())
				{
					viewPort3[0].setHeight(viewportSize.getHeight());
				}
				else
				{
					viewPort3[0].setHeight(bb[0].getBottom());
				}
			}

			// The viewBox is read as four numbers split on spaces or commas, with min-x and min-y
			// truncated to whole numbers; its width and height become the converter's viewport for
			// later conversions. The mapping is applied only when the viewBox's right or bottom
			// edge is smaller than the viewport, as with viewBox 0 0 50 50 in a 100 by 100
			// viewport; alignment defaults to xMidYMid.
			if (input.getAttributes().containsKey("viewBox"))
			{
				String align = "xMidYMid";

				if (input.getAttributes().containsKey("preserveAspectRatio"))
				{
					align = (String)input.getAttributes().get("preserveAspectRatio");
				}

				String[] data = ShapeGeometry2.splitByDelimiters(StringBuilderUtil.toStringValue(input.getAttributes().get("viewBox")), new String[] { " ", "," });
				if (data.length == 4)
				{
					float x = (int)lengthConverter.convert(data[0], "", input);
					float y = (int)lengthConverter.convert(data[1], "", input);
					lengthConverter.setViewportWidth(lengthConverter.convert(data[2], "viewBox", input));
					lengthConverter.setViewportHeight(lengthConverter.convert(data[3], "viewBox", input));

					RectangleF2 bound = new RectangleF2(x, y, lengthConverter.getViewportWidth(), lengthConverter.getViewportHeight());

					if (bound.getRight() < viewPort3[0].getWidth() || bound.getBottom() < viewPort3[0].getHeight())
					{
						float[] vb = new float[] { x, y, lengthConverter.getViewportWidth(), lengthConverter.getViewportHeight() };
						ArcTransform m = transform.computeViewBox(vb, viewPort3[0].getWidth(), viewPort3[0].getHeight(), align);
						if (parent.getTransform() == null)
						{
							parent.setTransform(new ArcTransform());
						}
						parent.getTransform().append(m, 1);
					}
				}
			}

			// The four corners of the bounds are mapped through the parent transform and the new
			// bounds enclose them, so a rotation or scale is reflected in the final size.
			if (null != parent.getTransform())
			{
				PointF2[] pts = new PointF2[] {
						new PointF2(bb[0].getLeft(), bb[0].getTop()),
						new PointF2(bb[0].getRight(), bb[0].getTop()),
						new PointF2(bb[0].getRight(), bb[0].getBottom()),
						new PointF2(bb[0].getLeft(), bb[0].getBottom())
				};
				parent.getTransform().transformPoints(pts);
				bb[0] = ShapeGeometry2.getBounds(pts);
			}
		}
	}

	/**
	 * Looks for a media declaration in the style attribute and rejects the element unless its
	 * value contains all, print or screen as a substring; no style or no media declaration means
	 * allowed. For example media:speech is rejected, while media:screen and (color) passes.
	 */
	private boolean isMediaAllowed(SvgElement el)
	{
		if (!el.getAttributes().containsKey("style"))
		{
			return true;
		}
		String value = StringBuilderUtil.toStringValue(el.getAttributes().get("style"));
		String[] kvs = ShapeGeometry2.splitByDelimiters(value, new String[] {	";" });

		for (String kv : kvs)
		{
			String[] attr = ShapeGeometry2.splitByDelimiters(kv, new String[] {	":"});
			String k = attr[0].trim();
			String v = "";
			if (attr.length > 1)
			{
				v = attr[1].trim();
			}
			if ("media".equals(k))
			{
				if (!v.contains("all") && !v.contains("print") && !v.contains("screen"))
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Registers the element's id if it is not yet taken, so the first element seen with an id
	 * keeps it. Then it skips elements ruled out by media and dispatches on the tag's position in
	 * elementNames. Tags not in the list do nothing; isPath and expanded are passed to the
	 * renderers that take them.
	 */
	void drawElement(SvgElement el, RenderState parent, SizeF3 viewPort, RectangleF2[] bb, boolean expanded, boolean isPath, ShapeRenderer owner) throws Exception
	{
		if (el == null)
		{
			return;
		}

		if (el.getAttributes().containsKey("id"))
		{
			String id = StringUtil.replace(StringBuilderUtil.toStringValue(el.getAttributes().get("id")), "#", "");
			if (!svgRenderer.getStyleApplier().getElements().containsKey(id))
			{
				svgRenderer.getStyleApplier().getElements().put(id, el);
			}
		}

		if (!isMediaAllowed(el))
		{
			return;
		}

		switch (elementNames.indexOf(el.getTagName()))
		{
			// 'a'
			case 0:
				drawNothing(el, owner);
				break;

			case 1:
				svgRenderer.renderBasicShape(el, parent, viewPort, bb, expanded, owner);
				break;
			case 2:
				svgRenderer.renderEllipse(el, parent, viewPort, bb, owner);
				break;
			// 'image'
			case 3:
				drawImage(el, parent, viewPort, bb);
				break;
			// 'line'
			case 4:
				svgRenderer.renderLine(el, parent, viewPort, bb, owner);
				break;

			case 5:
				checkRequiredExtensions(el);
				break;
			case 6:
				svgRenderer.renderElement(el, parent, viewPort, bb, owner);
				break;
			case 7:
				svgRenderer.renderGroup(el, parent, viewPort, bb, true, owner);
				break;
			case 8:
				svgRenderer.renderGroup(el, parent, viewPort, bb, false, owner);
				break;
			case 9:
				// A stroke-width of -1 in the element's properties is replaced by 1 before
				// rendering.
				java.util.HashMap atts = el.getProperties();
				if (atts.containsKey("stroke-width"))
				{
					if ("-1".equals((String)atts.get("stroke-width")))
					{
						atts.remove("stroke-width");
						atts.put("stroke-width", "1");
					}
				}
				svgRenderer.renderPathElement(el, parent, viewPort, bb, isPath, owner);
				break;

			// Raw text is drawn by the full text renderer under text or altGlyph and by the
			// simpler one under tspan; under any other parent nothing is drawn.
			case 10:
				if ("text".equals(el.getParent().getTagName()) || "altGlyph".equals(el.getParent().getTagName()))
				{
					textRenderer.renderText(el, parent, viewPort, bb, owner);
				}
				else if ("tspan".equals(el.getParent().getTagName()))
				{
					textRenderer.renderTextSimple(el, parent, viewPort, bb, owner);
				}
				break;
			// Each text element resets the text advance to zero before resolving its position, so
			// it does not carry on from the previous text element's advance.
			case 11:
				textRenderer.setTextAdvance(0.0f);
				textRenderer.resolveTextPosition(el, viewPort);
				break;

			case 12:
				textRenderer.updateTextPosition(el, viewPort);
				break;
			case 13:
				textRenderer.renderGlyphReference(el, parent, viewPort, bb, owner);
				break;

			case 14:
				applyReference(el, parent, viewPort, bb, true, owner);
				break;

			// Symbol children are drawn directly through drawElement with the same parent and
			// bounds, rather than through drawShape.
			case 15:
				for (Object elkey : el.getChildren().keySet())
				{
					SvgElement i = (SvgElement)el.getChildren().get(elkey);
					drawElement(i, parent, viewPort, bb, expanded, isPath, owner);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Copies the listed attributes from el to obj only where el has them and obj does not.
	 */
	private void copyAttributes(SvgElement el, SvgElement obj, String[] copyAttributes)
	{
		for (String k : copyAttributes)
		{
			if (el.getAttributes().containsKey(k))
			{
				if (!obj.getAttributes().containsKey(k))
				{
					obj.getAttributes().put(k, el.getAttributes().get(k));
				}
			}
		}
	}

	/**
	 * Handles a filter element in two passes. First, every child with a result name is recorded in
	 * filterResults, and feImage children also take the filter's x, y, width and height where
	 * missing. Then feBlend children are resolved, so a blend can refer to a result declared after
	 * it. A null filter, as when the name is not registered, does nothing.
	 */
	private void applyFilterPrimitives(SvgElement el, RenderState parent, SizeF3 viewPort, RectangleF2[] newBounds) throws Exception
	{
		if (el == null)
		{
			return;
		}

		for (int i = 0; i < el.getChildren().size(); i++)
		{
			SvgElement kid = (SvgElement)el.getChildren().get(i);
			if (kid.getAttributes().containsKey("result"))
			{
				if ("feImage".equals(kid.getTagName()))
				{
					copyAttributes(el, kid, new String[] { "x", "y", "width", "height" });
				}
				filterResults.put((String)kid.getAttributes().get("result"), kid);
			}
		}

		for (int i = 0; i < el.getChildren().size(); i++)
		{
			SvgElement k = (SvgElement)el.getChildren().get(i);
			switch (elementNames.indexOf(k.getTagName()))
			{
				// 'feBlend'
				case 16:
					applyFilterInput(k, parent, viewPort, newBounds);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Draws the primitives named by in and in2 as images, writing the blend mode onto each shared
	 * result element. resultCounter counts drawn inputs, and the in2 input is stamped with the
	 * count before its increment. Starting from 0, an in then in2 pair leaves in2 with ordinal 1
	 * and the counter at 2.
	 */
	private void applyFilterInput(SvgElement el, RenderState parent, SizeF3 viewPort, RectangleF2[] newBounds) throws Exception
	{
		if (el.getAttributes().containsKey("in"))
		{
			if (filterResults.containsKey((String)el.getAttributes().get("in")))
			{
				SvgElement item = (SvgElement)filterResults.get(StringBuilderUtil.toStringValue(el.getAttributes().get("in")));
				if (el.getAttributes().containsKey("mode"))
				{
					item.getAttributes().put("mode", StringBuilderUtil.toStringValue(el.getAttributes().get("mode")));
				}
				resultCounter++;
				drawImage(item, parent, viewPort, newBounds);
			}
		}

		if (el.getAttributes().containsKey("in2"))
		{
			if (filterResults.containsKey((String)el.getAttributes().get("in2")))
			{
				SvgElement item = (SvgElement)filterResults.get(StringBuilderUtil.toStringValue(el.getAttributes().get("in2")));
				if (el.getAttributes().containsKey("mode"))
				{
					item.getAttributes().put("mode", StringBuilderUtil.toStringValue(el.getAttributes().get("mode")));
				}
				item.setOrdinal(resultCounter);
				resultCounter++;
				drawImage(item, parent, viewPort, newBounds);
			}
		}
	}

	/**
	 * Draws the element named by xlink:href with # removed, using expanded false and isPath true,
	 * then applies the filter whose name extractClipId pulls out of the filter attribute.
	 */
	void applyReference(SvgElement el, RenderState parent, SizeF3 viewPort, RectangleF2[] newBounds, boolean isPath, ShapeRenderer owner) throws Exception
	{
		String id = "";

		if (el.getAttributes().containsKey("xlink:href"))
		{
			id = StringUtil.replace(StringBuilderUtil.toStringValue(el.getAttributes().get("xlink:href")), "#", "");
		}

		if (svgRenderer.getStyleApplier().getElements().containsKey(id))
		{
			drawElement((SvgElement)svgRenderer.getStyleApplier().getElements().get(id), parent, viewPort, newBounds, false, true, owner);
		}

		if (el.getAttributes().containsKey("filter"))
		{
			String filterName = svgRenderer.extractClipId(StringBuilderUtil.toStringValue(el.getAttributes().get("filter")));
			applyFilterPrimitives((SvgElement)svgRenderer.getStyleApplier().getElements().get(filterName), parent, viewPort, newBounds);
		}
	}

	/**
	 * Anchor elements draw nothing themselves; their children are drawn by drawShape's recursion.
	 */
	void drawNothing(SvgElement k, ShapeRenderer owner)
	{

	}

	/**
	 * Reads position, size and source from the attributes by their positions in elementNames,
	 * fetching the xlink:href bytes through the resource provider; with no bytes nothing is drawn.
	 * Otherwise a new render state gets the element's transform and places the image at the target
	 * rectangle. The state is styled and added to the parent, and the bounds grow by the rectangle
	 * mapped through that transform.
	 */
	void drawImage(SvgElement el, RenderState parent, SizeF3 viewPort, RectangleF2[] bb) throws Exception
	{
		byte[] bytes = new byte[] { };
		float x = 0, y = 0, widthf = 0, heightf = 0;

		for (Object key : el.getAttributes().keySet())
		{
			switch (elementNames.indexOf(StringBuilderUtil.toStringValue(key)))
			{
				case 17:
					x = lengthConverter.convert(StringBuilderUtil.toStringValue(el.getAttributes().get("x")), "x", el);
					break;
				case 18:
					y = lengthConverter.convert(StringBuilderUtil.toStringValue(el.getAttributes().get("y")), "y", el);
					break;
				case 19:
					widthf = lengthConverter.convert(StringBuilderUtil.toStringValue(el.getAttributes().get("width")), "width", el);
					break;
				case 20:
					heightf = lengthConverter.convert(StringBuilderUtil.toStringValue(el.getAttributes().get("height")), "height", el);
					break;
				case 21:
					String urlString = StringBuilderUtil.toStringValue(el.getAttributes().get("xlink:href"));
					TextValue uri = new TextValue(urlString);
					ResourceResult str = resourceFactory.create(this, uri);
					bytes = str.getBytes();
					break;
				default:
					break;
			}
		}

		if (bytes.length > 0)
		{
			RenderState rs = new RenderState();
			if (el.getAttributes().containsKey("transform"))
			{
				rs.setTransform(transform.parse(StringBuilderUtil.toStringValue(el.getAttributes().get("transform")), viewPort));
			}

			float sx = 0;
			float sy = 0;

			float[] sizes = new float[] { 0 };
			float[] sizes2 = new float[] { 0 };
			readImageSize(bytes, sizes, sizes2);
			sx = sizes[0];
			sy = sizes2[0];

			float[] size_vb = new float[] { 0, 0, sx, sy };
			float width = widthf;
			float height = heightf;

			RectangleF2 targetb = new RectangleF2(x, y, widthf, heightf);

			// With preserveAspectRatio, the image's own pixel size is mapped into the requested
			// width and height and the target rectangle's corners go through that mapping; without
			// it the rectangle is x, y, width, height as given.
			if (el.getAttributes().containsKey("preserveAspectRatio"))
			{
				String ratio = (String)el.getAttributes().get("preserveAspectRatio");
				ArcTransform m = transform.computeViewBox(size_vb, width, height, ratio);

				PointF2[] pts = new PointF2[] {
						new PointF2(targetb.getStartX(), targetb.getStartY()),
						new PointF2(targetb.getRight(), targetb.getBottom())
				};

				m.transformPoints(pts);
				targetb = RectangleF2.fromCorners(
						pts[0].getX(), pts[0].getY(),
						pts[1].getX(), pts[1].getY());
			}

			rs.addImage((new FontFile(targetb.getX(), targetb.getY(), bytes)));

			ElementStyler.applyStyle(rs, el);
			parent.addChild((GraphicsObject)rs);

			ShapeGeometry2.fillPath(rs.getTransform(), targetb, bb);
		}
	}

	/**
	 * Decodes the bytes to learn the pixel width and height, returned through one-element arrays;
	 * the bitmap is disposed even when reading its size throws.
	 */
	private static void readImageSize(byte[] data, float[] p1, float[] p2) throws Exception
	{
		Bitmap2 image = new Bitmap2(new ByteStream(data));
		try
		{
			p1[0] = image.getWidth();
			p2[0] = image.getHeight();
		}
		finally
		{
			if (image != null)
				image.dispose();
		}
	}

	/**
	 * foreignObject elements end here without drawing anything, whatever requiredExtensions holds.
	 */
	void checkRequiredExtensions(SvgElement el)
	{
		String requiredExtensions = "";
		if (el.getAttributes().containsKey("requiredExtensions"))
		{
			requiredExtensions = StringBuilderUtil.toStringValue(el.getAttributes().get("requiredExtensions"));
		}

		// no extension is handled yet
		switch (elementNames.indexOf(requiredExtensions))
		{
			default:
				return;
		}
	}

	@Override
	public void dispose()
	{
	}

	/**
	 * Only svg, g and use count as containers for href recording and bounding-box mirroring.
	 */
	private boolean isContainerElement(String tagName)
	{
		if ("svg".equals(tagName) || "g".equals(tagName) || "use".equals(tagName))
		{
			return true;
		}
		return false;
	}
}
