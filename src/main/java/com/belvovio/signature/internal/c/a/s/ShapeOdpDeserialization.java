/*
 * Builds slide shapes from parsed drawing elements: loadShape looks up each element's name in a
 * static loader table, and the matching loader casts the element to its model type, adds a shape
 * to the target collection, then applies text, named styles, hidden state, transform and
 * registration by id. Frames take a longer path: createChildShape tries table, OLE object, object,
 * plugin and image children in that order, a text auto shape is built when none match, and
 * finishShape adds placeholder data. Groups recurse through loadShape. The StyleLookupTable
 * carries the state that all calls share: style maps, draw properties, the presentation and the
 * placeholder context.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Stateless apart from the loader table, so every method is static and callers pass the target
 * collection and the style table each time.
 */
class ShapeOdpDeserialization {
	/**
	 * Keys are element names as returned by NamedValue.getName(); lookups are exact string
	 * matches, so an element name missing from this table is silently skipped by loadShape and by
	 * loadAutoShapeLists.
	 */
	private static final Dictionary<String, ShapeLoader> loaders = new Dictionary<String, ShapeLoader> ();

	static {
		// Filled once, when the class is initialised; nothing else in this class writes to the
		// table afterwards.
		loaders.set_Item("rect",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				// Each loader returns a fixed descriptive string for its target method; the string
				// is not used to choose a loader, because lookup goes through the dictionary key.
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadRectShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadRectShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("ellipse",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadEllipseShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadEllipseShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("circle",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadCircleShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadCircleShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("frame",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadFrameShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadFrameShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("line",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadLineShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadLineShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("path",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadPathShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadPathShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("polygon",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadPolygonShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadPolygonShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("custom-shape",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadCustomShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadCustomShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("connector",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadConnectorShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadConnectorShape(shapes, shape, styles);
				}
		});
		loaders.set_Item("g",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadGroupShape(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadGroupShape(shapes, shape, styles);
				}
		});
		// This key carries a namespace prefix, unlike the other keys, so only an element whose
		// name is exactly this prefixed string reaches loadTableShape.
		loaders.set_Item("table:table",  new ShapeLoader() {
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.OdpSerialization.PartParser.ShapeOdpDeserialization.LoadTable(Aspose.Slides.ShapeCollection,System.Object,Aspose.Slides.OdpSerialization.OdpStylesDeserializationContext)";
			}


			@Override
			public Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles) {
				return loadTableShape(shapes, shape, styles);
				}
		});
	}

	/**
	 * Each anonymous subclass above forwards load to one private static loader method and returns
	 * that method's shape.
	 */
	private static abstract class ShapeLoader extends com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2 {
		public abstract Shape load(ShapeCollection shapes, Object shape, StyleLookupTable styles);
	}
	/**
	 * Entry point for a single element: it needs a non-null element, and items is the collection
	 * that the chosen loader adds the new shape to.
	 */
	public static void loadShape(ShapeCollection items, com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue shape, StyleLookupTable styles) {
		if (shape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("shape");
		}



		// An unsupported element kind does nothing, so no shape is added and no exception is
		// thrown.
		if (!loaders.containsKey(shape.getName()))
		{
			return;
		}

		// The returned shape is ignored here, because each loader has already added its shape to
		// items.
		loaders.get_Item(shape.getName()).load(items, shape.getElement(), styles);
	}

	/**
	 * Pipeline shared by the rect, ellipse and circle loaders: cast, parse bounds, add the auto
	 * shape, reset and style its text frame, load child text, apply two style names, hidden state
	 * and transform, then register.
	 */
	private static Shape loadRectShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		// The cast gives null when the element is of another model type, and that becomes an
		// InvalidOperationException instead of a later NullPointerException.
		com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties graphicProperties = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties.class);
		if (graphicProperties == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		// Position and size come from four separate length attributes, which are combined into one
		// rectangle before the shape is created.
		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ColorValueConverter.parseRectangle(graphicProperties.getSvgX(), graphicProperties.getSvgY(), graphicProperties.getWidth(), graphicProperties.getHeight()).toRectangle();

		AutoShape autoShape = (AutoShape) items.addAutoShape(5, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
		FontNames propertiesProviderContext = new FontNames(graphicProperties);
		// The text frame is reset before styles are applied, so the styles written next start from
		// a cleared frame and not from whatever the new shape held.
		TextFrameStyleApplier.resetTextFrame((TextFrame) autoShape.getTextFrame(), styles);
		TextFrameStyleApplier.applyTextFrameStyles((TextFrame) autoShape.getTextFrame(), propertiesProviderContext, styles);
		// An empty layout hint is passed for these simple shapes; only the list paths in
		// loadAutoShapeLists and loadTextFrameLists derive a hint from the font context.
		loadTextElements((TextFrame) autoShape.getTextFrame(), new FontNames(graphicProperties), graphicProperties.getChildren(), styles, NamedIndex.empty());
		// The plain style name is applied first and the presentation style name second, so any
		// property set by both ends up with the second style's value.
		applyShapeStyleName(autoShape, graphicProperties.getStyleName(), styles);
		applyShapeStyleName(autoShape, graphicProperties.getPresentationStyleName(), styles);
		applyHiddenState((IShape) autoShape, graphicProperties.getLayer(), styles);

		// A transform string is parsed only when it has text, so an absent or empty attribute
		// leaves the position from the bounds unchanged.
		if (ColorValueConverter.hasText(graphicProperties.getTransform())) {
			applyTransform(autoShape, graphicProperties.getTransform(), styles);
		}

		// Registration happens last, after styling and transform, so the shape in the name map is
		// already complete.
		registerShape(graphicProperties.getDrawId(), autoShape, styles);
		return autoShape;
	}

	/**
	 * Same pipeline as loadRectShape, but over the DrawingShape2 model, whose accessors differ
	 * (getX and getId in place of getSvgX and getDrawId), and with the shape type code 35.
	 */
	private static Shape loadEllipseShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape2 drawingShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape2>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape2.class);
		if (drawingShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ColorValueConverter.parseRectangle(drawingShape.getX(), drawingShape.getY(), drawingShape.getWidth(), drawingShape.getHeight()).toRectangle();

		AutoShape autoShape = (AutoShape) items.addAutoShape(35, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
		FontNames propertiesProviderContext = new FontNames(drawingShape);
		TextFrameStyleApplier.resetTextFrame((TextFrame) autoShape.getTextFrame(), styles);
		TextFrameStyleApplier.applyTextFrameStyles((TextFrame) autoShape.getTextFrame(), propertiesProviderContext, styles);
		loadTextElements((TextFrame) autoShape.getTextFrame(), new FontNames(drawingShape), drawingShape.getChildren(), styles, NamedIndex.empty());
		applyShapeStyleName(autoShape, drawingShape.getStyleName(), styles);
		applyShapeStyleName(autoShape, drawingShape.getPresentationStyleName(), styles);
		applyHiddenState((IShape) autoShape, drawingShape.getLayer(), styles);

		if (ColorValueConverter.hasText(drawingShape.getTransform())) {
			applyTransform(autoShape, drawingShape.getTransform(), styles);
		}

		registerShape(drawingShape.getId(), autoShape, styles);
		return autoShape;
	}

	/**
	 * Uses the same shape type code as the ellipse loader, 35, but reads an OdfShape. The text
	 * style name is applied before the plain style name, which is the reverse of the rect and
	 * ellipse order.
	 */
	private static Shape loadCircleShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.OdfShape odfShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.OdfShape>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.OdfShape.class);
		if (odfShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ColorValueConverter.parseRectangle(odfShape.getPositionX(), odfShape.getPositionY(), odfShape.getWidth(), odfShape.getHeight()).toRectangle();

		AutoShape autoShape = (AutoShape) items.addAutoShape(35, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
		FontNames propertiesProviderContext = new FontNames(odfShape);
		TextFrameStyleApplier.resetTextFrame((TextFrame) autoShape.getTextFrame(), styles);
		TextFrameStyleApplier.applyTextFrameStyles((TextFrame) autoShape.getTextFrame(), propertiesProviderContext, styles);
		loadTextElements((TextFrame) autoShape.getTextFrame(), new FontNames(odfShape), odfShape.getChildren(), styles, NamedIndex.empty());
		applyShapeStyleName(autoShape, odfShape.getTextStyleName(), styles);
		applyShapeStyleName(autoShape, odfShape.getStyleName(), styles);
		applyHiddenState((IShape) autoShape, odfShape.getLayer(), styles);

		if (ColorValueConverter.hasText(odfShape.getTransform())) {
			applyTransform(autoShape, odfShape.getTransform(), styles);
		}

		registerShape(odfShape.getShapeId(), autoShape, styles);
		return autoShape;
	}

	/**
	 * A frame wraps one content child; when createChildShape recognises none of them, a rectangle
	 * auto shape holding the frame's text is used instead, and both results pass through
	 * finishShape.
	 */
	private static Shape loadFrameShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3.class);
		if (drawingShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		// A null result means no table, OLE, object, plugin or image child was found.
		Shape resultShape = createChildShape(items, drawingShape, styles);

		if (resultShape == null)
		{
			resultShape = createAutoShapeFallback(items, drawingShape, styles);
		}

		return finishShape(resultShape, drawingShape, styles);
	}

	/**
	 * Placeholder data is applied before the transform and the registration, so the registered
	 * shape already carries its placeholder.
	 */
	private static Shape finishShape(Shape shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, StyleLookupTable styles)
	{
		applyPlaceholder(drawingShape, shape, styles);

		if (ColorValueConverter.hasText(drawingShape.getTransform())) {
			applyTransform(shape, drawingShape.getTransform(), styles);
		}

		registerShape(drawingShape.getDrawId(), shape, styles);
		return shape;
	}

	/**
	 * The handler is given the parser itself and must be attached before parse(), because parsing
	 * drives the handler's callbacks that move or rotate the shape.
	 */
	private static void applyTransform(Shape shape, String value, StyleLookupTable styles)
	{
		TokenParser parser = new TokenParser(new FormulaLexer(value));
		parser.setHandler(new TransformApplier(parser, shape, styles));
		parser.parse();
	}

	/**
	 * Checks children by element name in a fixed priority: a frame that holds both a table and an
	 * image becomes a table, because the table test runs first and returns.
	 */
	private static Shape createChildShape(ShapeCollection items, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, StyleLookupTable styles)
	{
		com.belvovio.signature.internal.c.a.s.internal.markup2.TableElement4 tableElement = ColorValueConverter.findNamedObject(com.belvovio.signature.internal.c.a.s.internal.markup2.TableElement4.class, "table", drawingShape.getShapes());

		if (tableElement != null)
		{
			return createTableShape(items, drawingShape, tableElement, styles);
		}

		com.belvovio.signature.internal.c.a.s.internal.markup2.OleObjectElement oleObjectElement = ColorValueConverter.findNamedObject(com.belvovio.signature.internal.c.a.s.internal.markup2.OleObjectElement.class, "object-ole", drawingShape.getShapes());

		if (oleObjectElement != null)
		{
			return OleObjectImporter.importOleObjectFrame(items, drawingShape, oleObjectElement, styles.getPresentation());
		}

		com.belvovio.signature.internal.c.a.s.internal.markup2.OdfXlinkElement elementModel = ColorValueConverter.findNamedObject(com.belvovio.signature.internal.c.a.s.internal.markup2.OdfXlinkElement.class, "object", drawingShape.getShapes());

		if (elementModel != null)
		{
			return OleObjectImporter.importObjectElement(items, drawingShape, elementModel, styles.getPresentation());
		}

		com.belvovio.signature.internal.c.a.s.internal.markup2.PluginObject pluginObject = ColorValueConverter.findNamedObject(com.belvovio.signature.internal.c.a.s.internal.markup2.PluginObject.class, "plugin", drawingShape.getShapes());

		if (pluginObject != null)
		{
			// The plugin importer's result is cast to Shape, so it has to return a Shape subtype.
			return (Shape) PluginShapeImporter.importPlugin(items, drawingShape, pluginObject, styles.getPresentation());
		}

		com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame imageFrame = ColorValueConverter.findNamedObject(com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame.class, "image", drawingShape.getShapes());

		if (imageFrame != null)
		{
			Shape pictureFrame = createPictureShape(items, drawingShape, imageFrame, styles);

			// Picture frames get their style through the picture-frame style path, which also
			// receives the image element; the plain style name is applied before the presentation
			// style name, as elsewhere.
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(pictureFrame, PictureFrame.class))
			{
				applyPictureFrameStyleName((PictureFrame) pictureFrame, imageFrame, drawingShape.getStyleName(), styles);
				applyPictureFrameStyleName((PictureFrame) pictureFrame, imageFrame, drawingShape.getPresentationStyleName(), styles);
			}
			else
			{
				applyShapeStyleName((AutoShape) pictureFrame, drawingShape.getStyleName(), styles);
				applyShapeStyleName((AutoShape) pictureFrame, drawingShape.getPresentationStyleName(), styles);
			}

			// Hidden state is applied in this branch only; table shapes get theirs inside
			// createTableShape, while the OLE, object and plugin results get none from this class.
			applyHiddenState((IShape) pictureFrame, drawingShape.getLayer(), styles);
			return pictureFrame;
		}

		// Returning null is the signal for loadFrameShape to build the text fallback.
		return null;
	}

	/**
	 * Builds a rectangle auto shape and fills it from the frame's first ContentElement child, if
	 * there is one; with no content child the shape keeps an empty text frame.
	 */
	private static Shape createAutoShapeFallback(ShapeCollection items, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, StyleLookupTable styles)
	{
		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ColorValueConverter.parseRectangle(drawingShape.getSvgX(), drawingShape.getSvgY(), drawingShape.getSvgWidth(), drawingShape.getSvgHeight()).toRectangle();

		// Here the trailing flag is false, unlike the other loaders, and an empty text frame is
		// then added explicitly so that the list loaders have a frame to write into.
		AutoShape autoShape = (AutoShape) items.addAutoShape(5, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), false);
		autoShape.addTextFrame("");
		com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement content = findContentElement(drawingShape.getShapes());

		if (content != null)
		{
			FontNames propertiesProviderContext = new FontNames(drawingShape);
			loadAutoShapeLists(items, autoShape, propertiesProviderContext, content, drawingShape, styles);
		}

		applyShapeStyleName(autoShape, drawingShape.getStyleName(), styles);
		applyShapeStyleName(autoShape, drawingShape.getPresentationStyleName(), styles);
		applyHiddenState((IShape) autoShape, drawingShape.getLayer(), styles);
		return autoShape;
	}

	/**
	 * Walks the content's children in document order: list elements become list paragraphs, names
	 * found in the loader table become separate shapes added to items next to this auto shape, and
	 * "p" elements become plain paragraphs. Any other child is skipped.
	 */
	public static void loadAutoShapeLists(ShapeCollection items, AutoShape autoShape, FontNames propertiesProviderContext, com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement content, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, StyleLookupTable styles)
	{
		autoShape.l0(true);
		TextFrameStyleApplier.resetTextFrame((TextFrame) autoShape.getTextFrame(), styles);
		// One-element array used as an out parameter, because collectListLevel hands back both the
		// child list and a level increment.
		List[] children = {null};
		int listLevel = collectListLevel(content, drawingShape, styles, children);
		Iterator iterator = children[0].iterator();

		try {
			while (iterator.hasNext()) {
				com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue namedValue = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) iterator.next();
				com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2 listElement = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2>cast(namedValue.getElement(), com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2.class);

				if (listElement != null)
				{
					// List paragraphs always get a hint built from the Latin value with the number
					// 10, even when that value is empty.
					NamedIndex layoutHint = NamedIndex.of(propertiesProviderContext.getLatin(), 10);
					// Style names taken from the font context are applied around the list load:
					// the Latin one before it and the East Asian one after it, so the second can
					// override the first.
					applyShapeStyleName(autoShape, propertiesProviderContext.getLatin(), styles);
					loadListElement(autoShape.ql(), propertiesProviderContext, listElement, styles, listLevel, layoutHint);

					// Extra shape styles are applied only for presentation class 2, and
					// applyShapeStyles itself does nothing when the Latin value is empty.
					if (drawingShape.getPresentationClass() == 2)
					{
						applyShapeStyles(autoShape, propertiesProviderContext, styles);
					}

					applyShapeStyleName(autoShape, propertiesProviderContext.getEastAsia(), styles);
				}
				else if (loaders.containsKey(namedValue.getName()))
				{
					// Nested shapes are loaded into items, the frame's own collection, not into
					// the auto shape, so they appear as sibling shapes.
					loaders.get_Item(namedValue.getName()).load(items, namedValue.getElement(), styles);
				}
				else if ("p".equals(namedValue.getName()))
				{
					// Hint choice for a plain paragraph: a non-empty Latin value wins with 10,
					// otherwise a non-empty East Asian value with 9, otherwise the empty hint. For
					// example, Latin empty and East Asian set gives the East Asian value with 9.
					NamedIndex layoutHint = NamedIndex.empty();

					if (ColorValueConverter.hasText(propertiesProviderContext.getLatin()))
					{
						layoutHint = NamedIndex.of(propertiesProviderContext.getLatin(), 10);
					}
					else if (ColorValueConverter.hasText(propertiesProviderContext.getEastAsia()))
					{
						layoutHint = NamedIndex.of(propertiesProviderContext.getEastAsia(), 9);
					}

					// The single paragraph is wrapped in a one-item array because loadTextElements
					// takes a list of elements.
					loadTextElements((TextFrame) autoShape.getTextFrame(), propertiesProviderContext, com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue[] {namedValue}), styles, layoutHint);
				}
			}
		} finally {
			// Iterators that implement IDisposable are released even when loading throws, matching
			// the other loops in this class.
			if (com.belvovio.signature.internal.util2.TypeHelper.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Variant of loadAutoShapeLists for an existing text frame: it has no branch for nested
	 * shapes, and it always uses the Latin hint with 10, for lists and paragraphs alike.
	 */
	public static void loadTextFrameLists(TextFrame textFrame, FontNames propertiesProviderContext, com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement content, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, StyleLookupTable styles)
	{
		TextFrameStyleApplier.resetTextFrame(textFrame, styles);
		List[] children = {null};
		int listLevel = collectListLevel(content, drawingShape, styles, children);
		Iterator iterator = children[0].iterator();

		try {
			while (iterator.hasNext()) {
				com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue namedValue = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) iterator.next();
				com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2 listElement = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2>cast(namedValue.getElement(), com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2.class);

				if (listElement != null)
				{
					loadListElement(textFrame, propertiesProviderContext, listElement, styles, listLevel, NamedIndex.of(propertiesProviderContext.getLatin(), 10));
				}
				else if ("p".equals(namedValue.getName()))
				{
					loadTextElements(textFrame, propertiesProviderContext, com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue[] {namedValue}), styles, NamedIndex.of(propertiesProviderContext.getLatin(), 10));
				}
			}
		} finally {
			if (com.belvovio.signature.internal.util2.TypeHelper.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
	}

	// Hands the content's children back through the one-element array and returns the list level increment.
	private static int collectListLevel(com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement content, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, StyleLookupTable styles, List<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue>[] children)
	{
		// Default increment is 1; it becomes 2 only when the content is treated as a text box list
		// and its children are flattened.
		int listLevel = 1;
		children[0] = content.getChildren();

		// The test also receives the application name from the document properties, so the same
		// content can be treated differently depending on the application that wrote the file.
		if (ListElementsValidator.isTextBoxList(drawingShape, content, styles.getPresentation().getDocument().getDocumentProperties().getNameOfApplication()))
		{
			children[0] = ListElementsValidator.flattenListElements(children[0]);
			listLevel = 2;
		}

		return listLevel;
	}

	/**
	 * Image source order: decoded inline base64 data first, then the presentation's image for the
	 * href; when neither gives an image, an empty picture frame is created that points at the href
	 * instead.
	 */
	private static Shape createPictureShape(ShapeCollection items, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame imageFrame, StyleLookupTable styles)
	{
		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ColorValueConverter.parseRectangle(drawingShape.getSvgX(), drawingShape.getSvgY(), drawingShape.getSvgWidth(), drawingShape.getSvgHeight()).toRectangle();
		IPPImage image = null;

		// Inline data is tried only when the binary-data text is non-empty.
		if (ColorValueConverter.hasText(imageFrame.getBinaryData()))
		{
			try
			{
				byte[] imageData = com.belvovio.signature.internal.c.a.s.ms.System.Base64Util.decode(imageFrame.getBinaryData());

				// A null or zero-length decode result is not added, so image stays null and the
				// href lookup runs next.
				if (imageData != null && imageData.length > 0)
				{
					image = styles.getPresentation().getDocument().getImages().addImage(imageData);
				}
			}
			catch (RuntimeException ex)
			{
				// Malformed base64 or an add failure is swallowed, so the href fallback still gets
				// a chance.
				com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.ignore(ex);
			}
		}

		if (image == null)
		{
			image = styles.getPresentation().getImage(imageFrame.getHref());
		}

		Shape pictureFrame;

		// With an image, the frame is built directly around it, and the frame's line fill type is
		// set to 0.
		if (image != null)
		{
			pictureFrame = (Shape) items.addPictureFrame(5, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), image);
			PictureFrame frame = (PictureFrame) pictureFrame;
			frame.yx = null;
			frame.getLineFormat().getFillFormat().setFillType((byte)0);
			((Picture) frame.getPictureFormat().getPicture()).ql().l0(true);
		}
		else
		{
			// Without an image, the frame is positioned from the same bounds, given shape type 5
			// and picture fill mode 1, and pointed at the href.
			pictureFrame = items.dj();
			pictureFrame.setFrame(new ShapeFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), (byte)0, (byte)0, 0.0F));
			PictureFrame frame = (PictureFrame) pictureFrame;
			frame.yx = null;
			frame.setShapeType(5);
			frame.getLineFormat().getFillFormat().setFillType((byte)0);
			frame.getPictureFormat().setPictureFillMode(1);

			try
			{
				// A file URI is stored as a local path and any other URI as its absolute form.
				com.belvovio.signature.internal.c.a.s.ms.System.UriParser uri = new com.belvovio.signature.internal.c.a.s.ms.System.UriParser(imageFrame.getHref());
				((Picture) frame.getPictureFormat().getPicture()).l0(uri.isFile() ? uri.getLocalPath() : uri.getAbsoluteUri());
			}
			catch (RuntimeException ex)
			{
				((Picture) frame.getPictureFormat().getPicture()).l0(imageFrame.getHref());
				// When the href does not parse as a URI, the raw href string is stored instead and
				// the exception is dropped.
				com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.ignore(ex);
			}
		}

		// The frame's name is replaced only by a non-empty shape name, so otherwise the
		// collection's default name stays.
		if (ColorValueConverter.hasText(drawingShape.getShapeName()))
		{
			pictureFrame.setName(drawingShape.getShapeName());
		}

		return pictureFrame;
	}

	private static Shape createTableShape(ShapeCollection items, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, com.belvovio.signature.internal.c.a.s.internal.markup2.TableElement4 tableElement, StyleLookupTable styles)
	{
		// The importer returns the shape already added to items; hidden state is applied to it
		// here.
		Table table = (Table) TableImporter.importTable(items, drawingShape, tableElement, styles);
		applyHiddenState((IShape) table, drawingShape.getLayer(), styles);
		return table;
	}

	/**
	 * Does nothing for presentation classes 0 and 11. For any other class it maps the class to a
	 * placeholder type, sets default anchoring and alignment on qualifying text shapes, records
	 * the type, assigns a fresh shape id, and stores the shape under its class.
	 */
	private static void applyPlaceholder(com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape, Shape shape, StyleLookupTable styles)
	{
		if (!isPlaceholderType(drawingShape))
		{
			return;
		}

		// get_Item is called without a containsKey check, so every class that passes
		// isPlaceholderType needs an entry in presetTypeCodes.
		byte placeholderType = ShapeLookupTables.presetTypeCodes.get_Item(drawingShape.getPresentationClass()).byteValue();

		// Text defaults apply only to auto shapes whose placeholder type is 0 or 3; other
		// placeholders keep their text settings as loaded.
		if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(shape, AutoShape.class) && (placeholderType == 0 || placeholderType == 3))
		{
			TextFrame textFrame = ((AutoShape) shape).ql();

			if (textFrame != null)
			{
				// The value -1 is replaced with 1 and any other anchoring is kept, so a value
				// already set by a style survives.
				if (textFrame.getTextFrameFormat().getAnchoringType() == -1)
				{
					textFrame.getTextFrameFormat().setAnchoringType((byte)1);
				}

				Iterator iterator = textFrame.getParagraphs().iterator();

				try {
					while (iterator.hasNext()) {
						Paragraph paragraph = (Paragraph) iterator.next();

						// The same rule applies to each paragraph: only an alignment of -1 is
						// changed to 1.
						if (paragraph.getParagraphFormat().getAlignment() == -1)
						{
							paragraph.getParagraphFormat().setAlignment(1);
						}
					}
				} finally {
					if (com.belvovio.signature.internal.util2.TypeHelper.is(iterator, IDisposable.class)) {
						((IDisposable) iterator).dispose();
					}
				}
			}
		}

		// Placeholder types for which BaseSlideHeaderFooterManager.l0 returns true are not added
		// to the context's list.
		if (!BaseSlideHeaderFooterManager.l0(placeholderType))
		{
			styles.getContext().addPlaceholderType(placeholderType);
		}

		// The id is read before the placeholder is built and the counter is moved up by one
		// afterwards, so consecutive placeholders get consecutive ids; for example, a counter of 7
		// gives this shape 7 and leaves 8.
		long shapeId = styles.getContext().getNextShapeId();
		Placeholder placeholder = new Placeholder((byte)0, (byte)0, placeholderType, shapeId, false);
		shape.l0(placeholder.getOrientation(), placeholder.getSize(), placeholder.getType(), shapeId, placeholder.ql());
		styles.getContext().setNextShapeId(styles.getContext().getNextShapeId() + 1L);
		// The map is keyed by presentation class, not by shape id.
		styles.getContext().getShapesById().set_Item(drawingShape.getPresentationClass(), shape);
	}

	/**
	 * Returns true for every presentation class except 0 and 11.
	 */
	private static boolean isPlaceholderType(com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3 drawingShape)
	{
		if (drawingShape.getPresentationClass() != 0 && drawingShape.getPresentationClass() != 11)
		{
			return true;
		}

		return false;
	}

	/**
	 * Lines carry no text and no transform step; their box comes from two endpoints instead of a
	 * position and size.
	 */
	private static Shape loadLineShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape3 drawShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape3>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape3.class);
		if (drawShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		// The arguments are passed in the order x1, x2, y1, y2, which matches createRectangle's
		// parameter order.
		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = createRectangle((float) ColorValueConverter.parseLength(drawShape.getX1()), (float) ColorValueConverter.parseLength(drawShape.getX2()), (float) ColorValueConverter.parseLength(drawShape.getY1()), (float) ColorValueConverter.parseLength(drawShape.getY2())).toRectangle();

		AutoShape autoShape = (AutoShape) items.addAutoShape(1, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
		applyShapeStyleName(autoShape, drawShape.getStyleName(), styles);
		applyShapeStyleName(autoShape, drawShape.getPresentationStyleName(), styles);
		applyHiddenState((IShape) autoShape, drawShape.getLayer(), styles);
		registerShape(drawShape.getId(), autoShape, styles);
		return autoShape;
	}

	/**
	 * Chooses as start point the endpoint with the smaller y, so swapped endpoints give the same
	 * box: (x1=2, y1=1, x2=8, y2=4) and (x1=8, y1=4, x2=2, y2=1) both give left 2, top 1, width 6,
	 * height 3.
	 */
	private static com.belvovio.signature.internal.drawing8.RectangleF2 createRectangle(float x1, float x2, float y1, float y2)
	{
		float left = y1 > y2 ? x2 : x1;
		float top = y1 > y2 ? y2 : y1;
		float width = y1 > y2 ? x1 - x2 : x2 - x1;
		// Height uses the absolute difference, so it is never negative whatever the endpoint
		// order.
		float height = com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.abs(y2 - y1);
		return new com.belvovio.signature.internal.drawing8.RectangleF2(left, top, width, height);
	}

	/**
	 * A path becomes an auto shape with type code 0, whose geometry is then written from the path
	 * element by AutoShapePathWriter before styles are applied.
	 */
	private static Shape loadPathShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape drawShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape.class);
		if (drawShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ColorValueConverter.parseRectangle(drawShape.getX(), drawShape.getY(), drawShape.getWidth(), drawShape.getHeight()).toRectangle();

		AutoShape autoShape = (AutoShape) items.addAutoShape(0, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
		AutoShapePathWriter.setTextPathElement(autoShape, drawShape, styles);
		applyShapeStyleName(autoShape, drawShape.getStyleName(), styles);
		applyShapeStyleName(autoShape, drawShape.getPresentationStyleName(), styles);
		applyHiddenState((IShape) autoShape, drawShape.getLayer(), styles);

		if (ColorValueConverter.hasText(drawShape.getTransform())) {
			applyTransform(autoShape, drawShape.getTransform(), styles);
		}

		registerShape(drawShape.getId(), autoShape, styles);
		return autoShape;
	}

	/**
	 * Polygon geometry is written from the element's points, unlike the path loader, which also
	 * passes the style table.
	 */
	private static Shape loadPolygonShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape drawShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape.class);
		if (drawShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ColorValueConverter.parseRectangle(drawShape.getX(), drawShape.getY(), drawShape.getWidth(), drawShape.getHeight()).toRectangle();

		AutoShape autoShape = (AutoShape) items.addAutoShape(1, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
		AutoShapePathWriter.setPolygonPathElement(autoShape, drawShape);
		applyShapeStyleName(autoShape, drawShape.getStyleName(), styles);
		applyShapeStyleName(autoShape, drawShape.getPresentationStyleName(), styles);
		applyHiddenState((IShape) autoShape, drawShape.getLayer(), styles);

		if (ColorValueConverter.hasText(drawShape.getTransform())) {
			applyTransform(autoShape, drawShape.getTransform(), styles);
		}

		registerShape(drawShape.getId(), autoShape, styles);
		return autoShape;
	}

	/**
	 * Shape creation is delegated to ShapeFactory2, which receives the style table; this method
	 * only adds the transform and the registration.
	 */
	private static Shape loadCustomShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.OdfDrawShape odfDrawShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.OdfDrawShape>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.OdfDrawShape.class);
		if (odfDrawShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		// The factory adds its result to items, since nothing here adds it.
		Shape result = ShapeFactory2.createShape(items, odfDrawShape, styles);

		if (ColorValueConverter.hasText(odfDrawShape.getTransform()))
		{
			applyTransform(result, odfDrawShape.getTransform(), styles);
		}

		registerShape(odfDrawShape.getId(), result, styles);
		return result;
	}

	/**
	 * Connector geometry and styling come from ConnectorBuilder; this method adds hidden state and
	 * registration.
	 */
	private static Shape loadConnectorShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShape connectorShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShape>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShape.class);
		if (connectorShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		Shape result = ConnectorBuilder.createConnector(items, connectorShape, styles);
		applyHiddenState((IShape) result, connectorShape.getLayer(), styles);
		// Registered under the element's style name, not under an id as the other loaders do.
		registerShape(connectorShape.getStyleName(), result, styles);
		return result;
	}

	private static Shape loadGroupShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape2 group = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape2>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape2.class);
		if (group == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		// The group is added and registered before its children load, so it is already in the name
		// map while its children are being loaded.
		GroupShape result = (GroupShape) items.addGroupShape();
		registerShape(group.getId(), result, styles);

		if (ColorValueConverter.hasText(group.getName()))
		{
			result.setName(group.getName());
		}

		Iterator iterator = group.getChildren().iterator();

		try {
			while (iterator.hasNext()) {
				com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue namedValue = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) iterator.next();
				// Each child goes through loadShape against the group's own collection, so nested
				// groups recurse and unknown children are skipped.
				loadShape((ShapeCollection) result.getShapes(), namedValue, styles);
			}
		} finally {
			if (com.belvovio.signature.internal.util2.TypeHelper.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		// Returns null; both callers of the loaders, loadShape and loadAutoShapeLists, ignore the
		// returned value.
		return null;
	}

	/**
	 * Handles the "table:table" key by building an auto shape with type code 1 from the element's
	 * points; only the plain style name is applied and no transform is parsed.
	 */
	private static Shape loadTableShape(ShapeCollection items, Object shape, StyleLookupTable styles) {
		com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape drawShape = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape>cast(shape, com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape.class);
		if (drawShape == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		com.belvovio.signature.internal.drawing8.RectangleF2 bounds = ColorValueConverter.parseRectangle(drawShape.getX(), drawShape.getY(), drawShape.getWidth(), drawShape.getHeight()).toRectangle();

		AutoShape autoShape = (AutoShape) items.addAutoShape(1, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), true);
		AutoShapePathWriter.setPolygonPathElement(autoShape, drawShape);
		applyShapeStyleName(autoShape, drawShape.getStyleName(), styles);
		applyHiddenState((IShape) autoShape, drawShape.getLayer(), styles);
		registerShape(drawShape.getId(), autoShape, styles);
		return autoShape;
	}

	/**
	 * Thin wrapper that passes null and 0 for two arguments of applyTextElements, so every caller
	 * in this class shares the same defaults.
	 */
	public static void loadTextElements(TextFrame textFrame, FontNames propertiesProviderContext, IGenericList<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue > elements, StyleLookupTable styles, NamedIndex layoutHint) {
		TextFrameStyleApplier.applyTextElements(textFrame, propertiesProviderContext, elements, null, 0, styles, layoutHint);
	}

	/**
	 * Header paragraphs, if present, are added before the list body is rendered with the given
	 * level increment.
	 */
	private static void loadListElement(TextFrame textFrame, FontNames propertiesProviderContext, com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2 listElementData, StyleLookupTable styles, int levelIncrement, NamedIndex layoutHint) {
		if (propertiesProviderContext == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("propertiesProviderContext");
		}

		if (listElementData == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("listElementData");
		}

		TextFrameStyleApplier.applyTextFrameStyles(textFrame, propertiesProviderContext, styles);
		// An unknown or unmatched list style name gives a null style, which is passed on to both
		// loadParagraphs and the renderer.
		com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement listElementStyle = styles.getListStylesByName().containsKey(listElementData.getStyleName()) ? (com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement) styles.getListStylesByName().get_Item(listElementData.getStyleName()) : null;

		if (listElementData.getListHeader() != null) {
			loadParagraphs(textFrame, listElementData, listElementStyle, styles, layoutHint);
		}

		// levelIncrement is 1 or 2, as chosen by collectListLevel.
		ListElementRenderer.renderListElement(textFrame, propertiesProviderContext, listElementData, listElementStyle, levelIncrement, styles, layoutHint);
	}

	/**
	 * Turns each "p" child of the list header into a paragraph with list formatting at level 1 and
	 * a bullet set to type 1 with a space character, so header lines line up with the list.
	 */
	public static void loadParagraphs(TextFrame textFrame, com.belvovio.signature.internal.c.a.s.internal.markup2.ListElement2 listElement, com.belvovio.signature.internal.c.a.s.internal.markup2.ListStyleElement listStyleData, StyleLookupTable styles, NamedIndex layoutHint) {
		if (textFrame == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("textFrame");
		}

		if (listElement == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException("listElement");
		}

		// Callers have to check for a header first, as loadListElement does; calling without one
		// throws.
		if (listElement.getListHeader() == null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
		}

		// Each collected object is cast to OdfTextContainer, so a "p" child of another model type
		// would fail with a ClassCastException.
		Object[] namedObjects = ColorValueConverter.collectNamedObjects("p", listElement.getListHeader().getChildren());
		com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer[] paragraphElements = new com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer[namedObjects.length];

		for (int i = 0; i < namedObjects.length; i++) {
			paragraphElements[i] = (com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer) namedObjects[i];
		}

		for (com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer paragraphElement : paragraphElements) {
			// A null entry in the collected paragraphs stops the whole header load with an
			// exception.
			if (paragraphElement == null) {
				throw new com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException();
			}

			Paragraph paragraph = TextFrameStyleApplier.addParagraphWithList(textFrame, paragraphElement, listStyleData, styles, layoutHint);
			TextFrameStyleApplier.applyParagraphListFormat(paragraph, listStyleData, 1, styles);
			paragraph.getParagraphFormat().getBullet().setType((byte)1);
			// Code point 32 is the space character.
			paragraph.getParagraphFormat().getBullet().setChar((char) 32);
		}
	}

	/**
	 * Applies shape styles from the font context, and only when its Latin value has text.
	 */
	public static void applyShapeStyles(AutoShape autoShape, FontNames lineStyleContext, StyleLookupTable styles)
	{
		if (ColorValueConverter.hasText(lineStyleContext.getLatin()))
		{
			QualifiedStyleApplier.applyShapeStyleContext(autoShape, lineStyleContext, styles);
		}
	}

	/**
	 * Null-or-empty guard, so callers can pass optional style attributes straight through.
	 */
	public static void applyShapeStyleName(AutoShape autoShape, String styleName, StyleLookupTable styles)
	{
		if (ColorValueConverter.hasText(styleName))
		{
			QualifiedStyleApplier.applyShapeStyle(autoShape, styleName, styles);
		}
	}

	public static void applyPictureFrameStyleName(PictureFrame pictureFrame, com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame element, String styleName, StyleLookupTable styles)
	{
		if (ColorValueConverter.hasText(styleName))
		{
			QualifiedStyleApplier.applyPictureFrameStyle(pictureFrame, element, styleName, styles);
		}
	}

	/**
	 * The shape is hidden when the key, which callers take from the element's layer, names draw
	 * properties whose display mode is 4; a missing key or any other mode leaves visibility
	 * unchanged.
	 */
	public static void applyHiddenState(IShape shape, String drawId, StyleLookupTable styles)
	{
		if (ColorValueConverter.hasText(drawId) && styles.getDocument().getDrawProperties().containsKey(drawId)
				&& ((com.belvovio.signature.internal.c.a.s.internal.markup2.DrawProperties) styles.getDocument().getDrawProperties().get_Item(drawId)).getDisplayMode() == 4)
		{
			shape.setHidden(true);
		}
	}

	/**
	 * Returns the first child whose element is a ContentElement, or null for an empty sequence or
	 * when none matches; the loop breaks on the first hit.
	 */
	public static com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement findContentElement(IGenericEnumerable<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue> shapes)
	{
		com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement content = null;
		Iterator iterator = shapes.iterator();

		try {
			while (iterator.hasNext()) {
				com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue value = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) iterator.next();
				content = com.belvovio.signature.internal.util2.TypeHelper.<com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement>cast(value.getElement(), com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement.class);

				if (content != null)
				{
					break;
				}
			}
		} finally {
			if (com.belvovio.signature.internal.util2.TypeHelper.is(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		return content;
	}

	/**
	 * Shapes with a null or empty id are not registered, so they cannot be found in the name map
	 * later.
	 */
	private static void registerShape(String drawId, Shape autoShape, StyleLookupTable styles)
	{
		if (ColorValueConverter.hasText(drawId))
		{
			styles.getShapesByName().addItem(drawId, autoShape);
		}
	}
}
