/*
 * Moves shape formatting between markup property elements and the shape model in both directions.
 * The import methods copy fill, outline, effects, 3D settings, transform, placeholder, custom
 * data, hyperlinks and ids from ShapeProperties5, NvPr and NonVisualProperties2 into an IShape.
 * The export methods write the same data back, handing the helpers small provider objects whose
 * create calls build each child element only when a helper invokes them. Two pieces of state cross
 * the round trip on the shape itself: the extension list kept on the shape's id holder, which
 * carries hidden fill and effect data, and the AS_UNIQUEID tag, which carries the unique id
 * through custom data. Every method taking an IShape casts it to Shape once past its null checks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.io4.StringWriter2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BlipFill;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomDataList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GenericElement6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GradientFillProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MainNamespaceElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NvPr;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PatternFill;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlaceholderProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SoundHyperlinkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;

class ShapeFormatWriter {

	/**
	 * Applies imported properties in a fixed order: fill, outline, effects, 3D, black-and-white
	 * mode, transform, then the extension list; a null properties element leaves the shape
	 * unchanged.
	 */
	public static void applyShapeFormat(final IShape shape, ShapeProperties5 shapeProperties, PresentationContext4 context) {
		if (shapeProperties == null)
			return;

		FillFormatHelper.readFill(shape.getFillFormat(), shapeProperties.getFill(), context);

		// An outline is built only when the markup has one; otherwise the shape keeps whatever
		// line format it already had.
		LineFormat outline = null;
		if (shapeProperties.getOutline() != null) {
			outline = new LineFormat((Shape) shape);
			LineFormatSerializer.readLineProperties(outline, shapeProperties.getOutline());
		}
		if (outline != null) {
			ILineFormat tempLineFormat = outline;
			{
				// The one-element array serves as an in-out parameter, so applyTo can substitute a
				// different line format, which is read back from slot zero.
				ILineFormat[] lineFormats = new ILineFormat[]{tempLineFormat};
				context.getPresentation().getTheme().getLineStyles().applyTo(lineFormats);
				tempLineFormat = lineFormats[0];
			}

			((Shape) shape).setLineFormat((LineFormat) tempLineFormat);
		}

		// The anonymous source asks the shape for its effect format only when the converter calls
		// getEffectFormat.
		EffectListConverter.applyEffectList(new EffectListConverter.EffectFormatSource() {
			@Override
			public IEffectFormat getEffectFormat() {
				return shape.getEffectFormat();
			}
		}, shapeProperties.getEffects(), context);

		ThreeDFormatHelper.applyToFormat(new ThreeDFormatHelper.FormatProvider() {
			@Override
			public IThreeDFormat getThreeDFormat() {
				return shape.getThreeDFormat();
			}
		}, shapeProperties.getScene3d(), shapeProperties.getShape3d(), null);

		// get Black/White info
		shape.setBlackWhiteMode(shapeProperties.getBwMode());

		// Without a transform element, the shape's position, size and style flags are left as they
		// were.
		if (shapeProperties.getTransform() != null) {
			PointF3 offset = new PointF3();
			PointF3 extents = new PointF3();
			ShapeStyleFlags styleFlags = new ShapeStyleFlags();
			{
				// The arrays again act as out parameters; the helper fills them, and the results
				// are copied back into the locals declared above.
				PointF3[] offsetRef = new PointF3[]{offset};
				PointF3[] extentsRef = new PointF3[]{extents};
				ShapeStyleFlags[] styleFlagsRef = new ShapeStyleFlags[]{styleFlags};
				ShapeTransformHelper.readOffsetsAndExtents(shapeProperties.getTransform(), offsetRef, extentsRef, styleFlagsRef);
				offsetRef[0].copyTo(offset);
				extentsRef[0].copyTo(extents);
				styleFlagsRef[0].copyTo(styleFlags);
			}
			GeometryBounds transform = ((Shape) shape).getTransform();
			transform.copyMinCornerTo(offset.copy());
			((Shape) shape).setExtent(extents.copy());
			transform.applyFrom(styleFlags.duplicate());
		}
		// Runs even without a transform, so the extension list is recorded on the shape for every
		// non-null properties element.
		applyStyleFormats(shape, shapeProperties.getExtLst(), context);
	}

	private static void applyStyleFormats(IShape shape, CopyableElement extLst, PresentationContext4 context) {
		((Shape) shape).getShapeIdHolder().setExtLst(extLst);

		// Hidden fill and effects are restored only for a loaded context and AutoShape targets.
		if (context.getLoaded() && extLst != null && TypeHelper.isInstanceOf(shape, AutoShape.class)) {

			NamedValue fillExt = DrawingExtensions.getFill(extLst);
			if (fillExt != null) {
				((AutoShape) shape).getFormatData().setFillFormat(new FillFormat(null));

				FillFormatHelper.readFill(((AutoShape) shape).getFormatData().getFillFormat(), fillExt, context);
			}

			NamedValue effectsExt = DrawingExtensions.getEffectList(extLst);
			if (effectsExt != null) {
				((AutoShape) shape).getFormatData().setEffectFormat(new EffectFormat(null));

				EffectListConverter.applyEffects(((AutoShape) shape).getFormatData().getEffectFormat(), effectsExt, context);
			}
		}
	}

	public static void clearShape(Shape shape) {

	}

	/**
	 * Imports application-level properties: placeholder text, custom XML and shape flags; a null
	 * element changes nothing.
	 */
	public static void applyCustomData(IShape shape, NvPr nvPr, SlideComponentRegistry registry) {
		if (nvPr == null)
			return;

		ShapeTextWriter.writeShapeText(shape, nvPr.getPlaceholder(), registry);

		ShapeAnimationState shapeAnimationState = ((Shape) shape).getShapeIdHolder();
		{
			CustomDataWriter.writeCustomXml(shape.getCustomData(), nvPr.getCustomData(), registry.getOptions());
		}

		// The AS_UNIQUEID tag is turned into the shape's unique id and then removed, so it does
		// not stay among the shape's tags after loading; applyPlaceholder adds it back only while
		// exporting.
		if (shape.getCustomData().getTags().contains("AS_UNIQUEID")) {
			((Shape) shape).assignUniqueId(shape.getCustomData().getTags().get_Item("AS_UNIQUEID"));
			shape.getCustomData().getTags().remove("AS_UNIQUEID");
		}

		shapeAnimationState.setVisible(nvPr.isPhoto());
		shapeAnimationState.setLocked(nvPr.isUserDrawn());
		shapeAnimationState.setExtensionList(nvPr.getExtensionList());
	}

	public static void applyNonVisualProperties(IShape shape, NonVisualProperties2 nonVisualDrawingProperties,
			SlideComponentRegistry registry) {
		// A null element leaves the shape untouched, skipping hyperlinks, ids and registration.
		if (nonVisualDrawingProperties == null)
			return;

		HyperlinkConverter.applyHyperlinks(shape, nonVisualDrawingProperties.getHlinkClick(),
				nonVisualDrawingProperties.getHlinkHover(), registry.getOptions());

		shape.setHidden(nonVisualDrawingProperties.isHidden());
		shape.setAlternativeText(nonVisualDrawingProperties.getDescr());
		shape.setAlternativeTextTitle(nonVisualDrawingProperties.getTitle());
		shape.setName(nonVisualDrawingProperties.getName());

		ShapeAnimationState shapeAnimationState = ((Shape) shape).getShapeIdHolder();

		// The link target mode decides id handling: in modes 0, 1 and 3 the shape is registered
		// under its formatted id and keeps that id only if registration succeeds, otherwise its id
		// becomes 0; mode 2 leaves the id untouched; any other mode throws
		// ArgumentOutOfRangeException.
		switch (registry.getOptions().getLinkTargetMode()) {
		case 0:
		case 1:
		case 3:
			if (registry.tryRegisterComponent(LongFormatter.format(nonVisualDrawingProperties.getId()), shape)) {
				((Shape) shape).setShapeIdInternal(nonVisualDrawingProperties.getId());
				break;
			}
			((Shape) shape).setShapeIdInternal(0L);
			break;
		case 2:
			break;
		default:
			throw new ArgumentOutOfRangeException();
		}
		// Every mode that does not throw adds the shape to the options' shape list, whether or not
		// registration succeeded.
		registry.getOptions().getShapes().addItem(shape);

		shapeAnimationState.setLocks(nonVisualDrawingProperties.getLocks());
	}

	/**
	 * Exports the model back into the properties element. Each provider's getDelegateId joins the
	 * identity hash of the target element with a fixed text, so the id depends on which element
	 * instance is targeted, and create builds the child only when a helper invokes it.
	 */
	public static void applyShapeProperties(final IShape shape, final ShapeProperties5 shapeProperties,
			ExportContext context) {
		// Apply fill format
		FillFormatHelper.writeFill(shape.getFillFormat(), new NamedValue.NamedValueFactory() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddFillProperties(System.String)";
			}

			@Override
			public NamedValue create(String name) {
				return shapeProperties.createFill(name);
			}
		}, context);

		// Apply outline
		LineFormatSerializer.readLinePropertiesLazy(shape.getLineFormat(),
				new ValueProvider() {

					@Override
					public String getDelegateId() {
						return System.identityHashCode(shapeProperties)
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
					}

					public LineProperties getValue() {
						return shapeProperties.createOutline();
					}

					@Override
					public Object invoke() {
						return getValue();
					}
				});

		EffectListConverter.readEffectList(shape.getEffectFormat(), new NamedValue.NamedValueFactory() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
			}

			@Override
			public NamedValue create(String name) {
				return shapeProperties.createEffects(name);
			}
		}, context);

		// Apply 3D effect format
		ThreeDFormatHelper.captureFormat(shape.getThreeDFormat(), new ValueProvider() {

			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddScene3d()";
			}

			public Scene3D2 getValue() {
				return shapeProperties.createScene3d();
			}

			@Override
			public Object invoke() {
				return getValue();
			}
		}, new ValueProvider() {

			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddSp3d()";
			}

			public ThreeDProperties getValue() {
				return shapeProperties.createShape3d();
			}

			@Override
			public Object invoke() {
				return getValue();
			}
		}, null);

		// Apply black white mode
		shapeProperties.setBwMode(shape.getBlackWhiteMode());

		ShapeTransformHelper.applyTransformFromSource((Shape) shape, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddXfrm()";
			}

			public Transform2D getValue() {
				return shapeProperties.createTransform();
			}

			@Override
			public Object invoke() {
				return getValue();
			}
		}, context.getSuppressLinks());

		// Runs last, using the extension list kept on the shape during import.
		writeFillXml(shape, ((Shape) shape).getShapeIdHolder().getExtLst(), shapeProperties, context);
	}

	/**
	 * Writes hidden fill and effects for an AutoShape into extensions of the kept list, each under
	 * its fixed extension id and a child element in the 2010 drawing namespace. It then attaches
	 * the list to the properties element even when it is null or the shape is not an AutoShape.
	 */
	private static void writeFillXml(final IShape shape, CopyableElement extLst, final ShapeProperties5 shapeProperties,
			ExportContext context) {
		if (extLst != null && TypeHelper.isInstanceOf(shape, AutoShape.class)) {
			AutoShape autoShape = (AutoShape) shape;
			if (autoShape.getFormatData().getFillFormat() != null) {
				IFillFormat fillFormat = autoShape.getFormatData().getFillFormat();
				// The extension is fetched or created by its id and its hiddenFill child located;
				// the serialized fill later replaces that child's inner XML.
				XmlElement fillElem = (XmlElement) XmlChildLookup.getChildElement(
						com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions
								.getOrCreateExt(extLst, "{909E8E84-426E-40DD-AFC4-6F175D3DCCD1}").getXmlDocument()
								.getDocumentElement(), "hiddenFill", "http://schemas.microsoft.com/office/drawing/2010/main");
				// The fill is written into an in-memory buffer through an XmlWriter, and the
				// buffer's text is used only after both writers have been disposed.
				TextBuilder2 sb = new TextBuilder2();
				StringWriter2 sw = new StringWriter2(sb);
				try {
					XmlWriter xw = new XmlWriter(sw, context.getDocumentContext().getExportState());
					try {

						// Fill type codes select the element: 1 writes solidFill, 2 gradFill, 3
						// pattFill, 4 blipFill, 5 grpFill, and any other value writes noFill.
						switch (fillFormat.getFillType()) {
						case 1:
							// The color element is final so the factory below can create its child
							// color by name.
							final ColorElement3 color = new ColorElement3();
							ColorFormatHelper.applyColorByName(fillFormat.getSolidFillColor(),

									new NamedValue.NamedValueFactory() {
										@Override
										public String getDelegateId() {
											return System.identityHashCode(color)
													+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_SolidColorFillPropertiesElementData.AddColor(System.String)";
										}

										@Override
										public NamedValue create(String name) {
											return color.createColor(name);
										}
									});
							color.writeTo("a", xw, "solidFill");
							break;
						case 2:
							GradientFillProperties gradFillElem = new GradientFillProperties();
							gradFillElem.setRotWithShape(fillFormat.getRotateWithShape());
							GradientFormatter.saveGradient(fillFormat.getGradientFormat(), gradFillElem);
							gradFillElem.writeElement("a", xw, "gradFill");
							break;
						case 3:
							PatternFill pattFillElem = new PatternFill();
							PatternFormatWriter.writePatternFormat(fillFormat.getPatternFormat(), pattFillElem);
							pattFillElem.writeElement("a", xw, "pattFill");
							break;
						case 4:
							BlipFill blipFillElem = new BlipFill();
							blipFillElem.setRotateWithShape(fillFormat.getRotateWithShape());
							FillFormatConverter.extractFill((PictureFillFormat) fillFormat.getPictureFillFormat(),
									blipFillElem, context);
							blipFillElem.writeElement("a", xw, "blipFill");
							break;
						case 5:
							new GenericElement6().writeElement("a", xw, "grpFill");
							break;
						default:
							new MainNamespaceElement().writeContent("a", xw, "noFill");
						}

					} finally {
						if (xw != null)
							xw.dispose();
					}
					// Flushed after the XmlWriter is disposed and before the buffer is read, so
					// the written text reaches sb.
					sw.flush();
				} finally {
					if (sw != null)
						sw.dispose();
				}
				fillElem.setInnerXml(sb.toString());
			}
			if (autoShape.getFormatData().getEffectFormat() != null) {
				IEffectFormat effectFormat = autoShape.getFormatData().getEffectFormat();
				// Effects follow the same buffering pattern as the fill but go into the
				// hiddenEffects child of a separate extension; the variable keeps the name
				// fillElem.
				XmlElement fillElem = (XmlElement) XmlChildLookup.getChildElement(
						com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingExtensions
								.getOrCreateExt(extLst, "{AF507438-7753-43E0-B8FC-AC1667EBCBE1}").getXmlDocument()
								.getDocumentElement(), "hiddenEffects",
						"http://schemas.microsoft.com/office/drawing/2010/main");
				TextBuilder2 sb = new TextBuilder2();
				StringWriter2 sw = new StringWriter2(sb);
				try {
					XmlWriter xw = new XmlWriter(sw, context.getDocumentContext().getExportState());
					try {
						EffectList effectListElem = new EffectList();
						EffectListConverter.writeEffectList(effectFormat, effectListElem, context);
						effectListElem.writeElement("a", xw, "effectLst");
					} finally {
						if (xw != null)
							xw.dispose();
					}
					sw.flush();
				} finally {
					if (sw != null)
						sw.dispose();
				}
				fillElem.setInnerXml(sb.toString());
			}
		}
		shapeProperties.setExtLst(extLst);
	}

	/**
	 * Exports the placeholder, custom data and shape flags; a null element writes nothing.
	 */
	public static void applyPlaceholder(IShape shape, final NvPr nvPr, ExportContext context) {
		if (nvPr == null) {
			return;
		}

		// Apply place holder
		ShapeTextWriter.readShapePlaceholder(shape, new ValueProvider() {

			@Override
			public String getDelegateId() {
				return System.identityHashCode(nvPr)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_ApplicationNonVisualDrawingPropsElementData.AddPh()";
			}

			public PlaceholderProperties getValue() {
				return nvPr.createPlaceholder();
			}

			@Override
			public Object invoke() {
				return getValue();
			}
		});

		ShapeAnimationState shapeAnimationState = ((Shape) shape).getShapeIdHolder();

		// When the presentation requires unique ids, the id is added as the AS_UNIQUEID tag,
		// formatted with the invariant culture, only for the duration of the custom data export
		// below, and then removed again.
		if (((Presentation) shape.getPresentation()).isUniqueIdRequired()) {
			shape.getCustomData().getTags().add("AS_UNIQUEID",
					LongConverter.convert(shape.getUniqueId(),
							CultureInfo2.getInvariantCulture()));

		}

		CustomDataWriter.writeCustomXmlParts(shape.getCustomData(), new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(nvPr)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_ApplicationNonVisualDrawingPropsElementData.AddCustDataLst()";
			}

			public CustomDataList getValue() {
				return nvPr.createCustomData();
			}

			@Override
			public Object invoke() {
				return getValue();
			}
		}, context);

		// Removing the tag here keeps the shape's tags as they were before export; applyCustomData
		// consumes the same tag on import.
		if (((Presentation) shape.getPresentation()).isUniqueIdRequired()) {
			shape.getCustomData().getTags().remove("AS_UNIQUEID");
		}

		nvPr.setPhoto(shapeAnimationState.isVisible());
		nvPr.setUserDrawn(shapeAnimationState.isLocked());
		nvPr.setPhoto(shapeAnimationState.isFixed());

	}

	/**
	 * Exports hyperlinks and visible attributes; unlike the other methods, it has no null check on
	 * its element.
	 */
	public static void applyNonVisualDrawingProps(IShape shape, final NonVisualProperties2 nonVisualDrawingProperties,
			ExportContext context) {
		HyperlinkConverter.exportHyperlinks(shape, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(nonVisualDrawingProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualDrawingPropsElementData.AddHlinkClick()";
			}

			public SoundHyperlinkElement getValue() {
				return nonVisualDrawingProperties.createHlinkClick();
			}

			@Override
			public Object invoke() {
				return getValue();
			}
		}, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(nonVisualDrawingProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualDrawingPropsElementData.AddHlinkHover()";
			}

			public SoundHyperlinkElement getValue() {
				return nonVisualDrawingProperties.createHlinkHover();
			}

			@Override
			public Object invoke() {
				return getValue();
			}
		}, context);

		nonVisualDrawingProperties.setHidden(shape.getHidden());
		nonVisualDrawingProperties.setDescr(shape.getAlternativeText());
		nonVisualDrawingProperties.setTitle(shape.getAlternativeTextTitle());
		nonVisualDrawingProperties.setName(shape.getName());

		ShapeAnimationState shapeAnimationState = ((Shape) shape).getShapeIdHolder();
		// The shape id written out comes from the id holder's getOffset value.
		nonVisualDrawingProperties.setId(shapeAnimationState.getOffset());
		nonVisualDrawingProperties.setLocks(shapeAnimationState.getLocks());
	}
}
