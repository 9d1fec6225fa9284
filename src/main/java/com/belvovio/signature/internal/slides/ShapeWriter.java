/*
 * Converts slide shapes into ODF drawing elements and their graphic styles for a presentation
 * export. writeShape picks a writer from the shape's runtime class and shape type. It obtains the
 * target element from the caller's NamedValueFactory, so the same code can write into a page, a
 * group or any other parent. Most writers follow one order: create a "gr" style through the shared
 * OdpStyleWriter, put its name on the element, write the transform, get the style's
 * graphic-properties, then fill it with fill, line and effects before writing any text. Groups
 * loop back into writeShape with a factory that appends to the group element. The style writer and
 * its context hold state shared by every call: the style collection, image registration and the
 * embed-images flag.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.MatrixConverter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectorShape;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShapeStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfDrawShape;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TableElement4;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

import java.util.Iterator;

/**
 * Stateless holder of static writer methods; each call takes all of its state from its arguments.
 */
class ShapeWriter {

    /**
     * The order of the tests decides the element. Rectangle and ellipse are tested before the text
     * check, and the line and custom tests come after it. A shape whose class matches none of the
     * branches writes nothing.
     */
    public static void writeShape(IShape shape, final NamedValue.NamedValueFactory namedValueFactory, final OdpStyleWriter styleWriter) {
        // SmartArtShape is tested before AutoShape so that either one can be handled below as a
        // GeometryShape.
        SmartArtShape smartArt = TypeHelper.castOrNull(shape, SmartArtShape.class);
        if (TypeHelper.isInstance(shape, AutoShape.class) || smartArt != null) {
            GeometryShape geomShape = smartArt != null ? smartArt : (GeometryShape) shape;

            // Worked case: shape type 5 with no text frame and no placeholder gives "rect". Shape
            // type 5 with a text frame or a placeholder fails this test and reaches hasTextBody,
            // which sends it to a "frame".
            if (geomShape.getShapeType() == 5 && getTextFrame(geomShape) == null && geomShape.getPlaceholder() == null) {
                writeRectangle(geomShape, (GraphicProperties) namedValueFactory.create("rect").getElement(), styleWriter);
            } else if (geomShape.getShapeType() == 35) {
                // Ellipses take this branch even when they hold text; writeEllipse writes that
                // text inside the ellipse element.
                writeEllipse(geomShape, (DrawingShape2) namedValueFactory.create("ellipse").getElement(), styleWriter);
            } else if (hasTextBody(geomShape)) {
                // A shape reaches this branch through hasTextBody, which is true only for type 5
                // with a placeholder or text frame, or for a negative shape type with text.
                writeTextShape(geomShape, (DrawingShape3) namedValueFactory.create("frame").getElement(), styleWriter);
            } else if (geomShape.getShapeType() == 1) {
                writeLineShape(geomShape, (DrawShape3) namedValueFactory.create("line").getElement(), styleWriter);
            } else if (geomShape.getShapeType() == 0) {
                writeCustomShape(geomShape, (OdfDrawShape) namedValueFactory.create("custom-shape").getElement(), styleWriter);
            } else {
                // The factory itself is passed here because writeGeometry may create a
                // "custom-shape" element or no element at all.
                writeGeometry(geomShape, namedValueFactory, styleWriter);
            }
        } else if (TypeHelper.isInstance(shape, Connector.class)) {
            writeConnector((Connector) shape, (ConnectorShape) namedValueFactory.create("connector").getElement(), styleWriter);
        } else if (TypeHelper.isInstance(shape, IPictureFrame.class)) {
            // "standard" is the frame's style for audio and video; writePicture replaces it with
            // its own new "gr" style name.
            DrawingShape3 frameElement = (DrawingShape3) namedValueFactory.create("frame").getElement();
            frameElement.setStyleName("standard");
            // Audio is tested before video, so a frame that casts to both is written as audio.
            IAudioFrame media = TypeHelper.castOrNull(shape, IAudioFrame.class);
            if (media != null) {
                OdpMediaWriter.writeMedia(media, frameElement, styleWriter.getContext());
            } else {
                IVideoFrame videoMedia = TypeHelper.castOrNull(shape, IVideoFrame.class);
                if (videoMedia != null) {
                    OdpMediaWriter.writeMedia(videoMedia, frameElement, styleWriter.getContext());
                } else {
                    writePicture((PictureFrame) shape, frameElement, styleWriter);
                }
            }
        } else if (TypeHelper.isInstance(shape, Table.class)) {
            DrawingShape3 frame = (DrawingShape3) namedValueFactory.create("frame").getElement();

            // The table gets a plain "gr" style on the frame, and the transform goes on the frame.
            // The table element is created as the frame's child.
            frame.setStyleName(styleWriter.createStyle("gr", 9).getStyleName());
            ShapeTransformWriter2.writeTransform(shape, frame);
            TableElement4 element = (TableElement4) frame.addShape("table").getElement();
            writeTable((Table) shape, element, styleWriter);
        } else if (TypeHelper.isInstance(shape, OleObjectFrame.class)) {
            DrawingShape3 frame = (DrawingShape3) namedValueFactory.create("frame").getElement();
            final OdfStyle style = styleWriter.createStyle("gr", 9);

            frame.setStyleName(style.getStyleName());
            ShapeTransformWriter2.writeTransform(shape, frame);
            // The style's graphic-properties are obtained through findOrCreateNamedObject. Its
            // factory id joins the style's identity hash with a fixed suffix, and its create adds
            // child properties to this same style.
            GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties",
                    style.getStyleProperties(), new NamedValue.NamedValueFactory() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(style) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
                        }

                        @Override
                        public NamedValue create(String name) {
                            return style.addChildProperties(name);
                        }
                    });
            frame.setStyleName(style.getStyleName());
            // Fill, line and effects go into the style before the OLE writer fills the frame's
            // content.
            writeShapeStyle((OleObjectFrame)shape, properties, styleWriter);
            OleObjectFrameWriter.writeOleFrame((OleObjectFrame)shape, frame, styleWriter.getContext());
        } else if (TypeHelper.isInstance(shape, Chart.class) || TypeHelper.isInstance(shape, Ink.class)) {
            // Charts and ink are written as an SVG picture.
            String svgXml = ShapeConverter3.renderShapeSvg((Shape)shape);
            // The SVG markup is wrapped as an image and added to the presentation's images, so
            // writePicture can register or embed it like any picture image.
            SvgImage svgImage = new SvgImage(svgXml);
            PPImage ppImage = (PPImage) (shape.getPresentation().getImages().addImage(svgImage));
            try {
                // A temporary picture frame is built in the same slide's shape collection and
                // given the source shape's x, y, width and height. The chart or ink is then
                // written as an ordinary picture at the same place.
                PictureFrame picture = new PictureFrame((ShapeCollectionBase) shape.getSlide().getShapes());
                picture.getPictureFormat().setPictureFillMode(1);
                picture.ap().setSourceType(5);
                picture.setFrame(new ShapeFrame(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight(), (byte)0, (byte)0, 0));
                picture.getPictureFormat().getPicture().setImage((IPPImage)ppImage);


                // The picture goes into a new "frame" from the caller's factory. After that, the
                // added image is passed to the collection's l0 method.
                writePicture(picture, (DrawingShape3)namedValueFactory.create("frame").getElement(), styleWriter);
                ((ImageCollection) shape.getPresentation().getImages()).l0((IPPImage)ppImage);
            } finally {
                // The image is disposed in finally, so it is released even when writing throws.
                if (ppImage != null) { ppImage.dispose(); }
            }
        } else if (TypeHelper.isInstance(shape, GroupShape.class) || TypeHelper.isInstance(shape, SmartArt.class)) {
            SmartArt smartArtTemp = TypeHelper.castOrNull(shape, SmartArt.class);
            // For SmartArt the group comes from its ap() object; the cast below needs that group
            // to be a GroupShape at run time.
            IGroupShape groupShape = smartArtTemp != null ? smartArtTemp.ap().getGroup() : (GroupShape) shape;
            // A group with a null shape collection writes no "g" element at all.
            if (groupShape.getShapes() != null) {
                writeGroup((GroupShape) groupShape, (GroupShape2) namedValueFactory.create("g").getElement(), styleWriter);
            }
        }
    }

    /**
     * All three steps write into the same properties object, in the order fill, then line, then
     * effects.
     */
    public static void writeShapeStyle(Shape shape, GraphicProperties2 properties, OdpStyleWriter styleWriter) {
        writeFill(shape, properties, styleWriter);
        writeLine(shape, properties, styleWriter);
        writeEffects(shape, properties, styleWriter);
    }

    private static void writeFill(Shape shape, GraphicProperties2 properties, OdpStyleWriter styleWriter) {
        // The effective fill may come from the slide background rather than from the shape; see
        // getEffectiveFill.
        IFillFormatEffectiveData effectiveFillFormat = getEffectiveFill(shape);
        FillFormatContext context = new FillFormatContext(properties);
        FillFormatWriter.applyFillFormat(effectiveFillFormat, context, styleWriter.getContext());
    }

    /**
     * Chooses the fill to export. An AutoShape that uses the background fill and whose own fill
     * type is -1 takes the effective fill of its slide's background. Every other shape takes its
     * own effective fill.
     */
    private static IFillFormatEffectiveData getEffectiveFill(Shape shape) {
        IFillFormatEffectiveData fillFormat = null;
        AutoShape autoShape = TypeHelper.castOrNull(shape, AutoShape.class);
        if (autoShape != null && autoShape.getUseBackgroundFill() && autoShape.getFillFormat().getFillType() == -1) {
            // castOrNull gives null when the shape's slide is not a Slide. In that case fillFormat
            // stays null and the shape's own fill is used.
            Slide slide = TypeHelper.castOrNull(autoShape.getSlide(), Slide.class);
            if (slide != null) {
                fillFormat = ((Background) slide.getBackground()).getEffective().getFillFormat();
            }
        }

        return fillFormat != null ? fillFormat : ((FillFormat) shape.getFillFormat()).getEffective();
    }

    private static void writeLine(Shape shape, GraphicProperties2 properties, OdpStyleWriter styleWriter) {
        // The effective line format is used, so inherited line settings are resolved before
        // LineFormatConverter writes them.
        ILineFormatEffectiveData effectiveLineFormat = shape.getLineFormat().getEffective();
        LineFormatConverter.applyLineFormat(effectiveLineFormat, properties, styleWriter);
    }

    private static void writeEffects(Shape shape, GraphicProperties2 properties, OdpStyleWriter styleWriter) {
        // Effects are likewise read in their effective form and written into the same properties
        // by OdpEffectWriter.
        IEffectFormatEffectiveData effectFormat = shape.getEffectFormat().getEffective();
        OdpEffectWriter.writeEffects(effectFormat, properties, styleWriter.getContext());
    }

    /**
     * Writes a "rect" element. Its style name is set before writeTextFrame is called, because the
     * text writer is given rect.getStyleName().
     */
    public static void writeRectangle(GeometryShape shape, final GraphicProperties rect, final OdpStyleWriter styleWriter) {
        final OdfStyle style = styleWriter.createStyle("gr", 9);

        rect.setStyleName(style.getStyleName());
        ShapeTransformWriter2.writeTransform(shape, rect);
        GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties",
            style.getStyleProperties(), new NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    // The id joins the identity hash of this style object with a fixed suffix, so
                    // factories for different styles report different ids.
                    return System.identityHashCode(style) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
                }

                @Override
                public NamedValue create(String name) {
                    return style.addChildProperties(name);
                }
            });

        writeShapeStyle(shape, properties, styleWriter);
        // Text is written only when getTextFrame finds one. The factory's create adds each text
        // element as a child of the rect.
        TextFrame textFrame = getTextFrame(shape);
        if (textFrame != null) {
            TextFrameWriter.writeTextFrame(textFrame, new NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(rect) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfdraw_CT_RectElementData.AddTextElements(System.String)";
                }

                @Override
                public NamedValue create(String name) {
                    return rect.addChild(name);
                }
            }, rect.getStyleName(), styleWriter);
        }
    }

    /**
     * Tables are fully delegated to TableWriter; the caller has already written the frame, style
     * and transform.
     */
    public static void writeTable(Table table, TableElement4 tableElement, OdpStyleWriter styleWriter) {
        TableWriter.writeTable(table, tableElement, styleWriter);
    }

    /**
     * Same steps as writeRectangle, but into an ellipse element; text elements are added as
     * children of the ellipse.
     */
    public static void writeEllipse(GeometryShape ellipseShape, final DrawingShape2 ellipse, final OdpStyleWriter styleWriter) {
        final OdfStyle style = styleWriter.createStyle("gr", 9);

        ellipse.setStyleName(style.getStyleName());
        ShapeTransformWriter2.writeTransform(ellipseShape, ellipse);
        GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties",
                style.getStyleProperties(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(style) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return style.addChildProperties(name);
                    }
                });
        writeShapeStyle(ellipseShape, properties, styleWriter);
        TextFrame textFrame = getTextFrame(ellipseShape);
        if (textFrame != null) {
            TextFrameWriter.writeTextFrame(textFrame, new NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(ellipse) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfdraw_CT_EllipseElementData.AddTextElements(System.String)";
                }

                @Override
                public NamedValue create(String name) {
                    return ellipse.addChild(name);
                }
            }, ellipse.getStyleName(), styleWriter);
        }
    }

    /**
     * Writes a frame holding a "text-box". Fill, line and effects go to a presentation style, not
     * to the frame's graphic style. The graphic style only gets stroke, fill, auto-grow and
     * placeholder settings.
     */
    public static void writeTextShape(GeometryShape shape, DrawingShape3 frame, OdpStyleWriter styleWriter) {
        OdfStyle style = styleWriter.createStyle("gr", 9);
        frame.setStyleName(style.getStyleName());
        ShapeTransformWriter2.writeTransform(shape, frame);

        TextFrame textFrame = getTextFrame(shape);
        // The text-box child is created before the text frame is checked.
        final ContentElement textBox = (ContentElement)frame.addShape("text-box").getElement();

        // Precondition: the shape must have a text frame; otherwise NullReferenceException is
        // thrown.
        if (textFrame == null) { throw new NullReferenceException("TextFrame can't be null here."); }
        // Frame elements are written only when the text frame's yw value is neither null nor
        // empty.
        if (!StringHelper.isNullOrEmpty(textFrame.yw())) {
            TextFrameWriter.writeFrameElements(textFrame, textBox, frame, styleWriter);
        }

        // Fill, line and effects of a text shape are written into the presentation style (see
        // writeGraphicProperties).
        writeGraphicProperties(shape, frame, styleWriter);
        if (frame.getStyleName() == null)
            return;
        // The graphic style is looked up by the name set on the frame above, in the style writer's
        // collection.
        final OdfStyle style2 = (OdfStyle)styleWriter.getStyles().get_Item(frame.getStyleName());
        GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties",
                style2.getStyleProperties(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(style2) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return style2.addChildProperties(name);
                    }
                });

        // Placeholder shapes get a presentation class, taken from ShapeLookupTables by the
        // placeholder's type byte. Their placeholder and user-transformed flags are set only when
        // the shape sits on a Slide.
        if (shape.getPlaceholder() != null) {
            if (TypeHelper.isInstance(shape.getSlide(), Slide.class)) {
                frame.setPlaceholder((byte) 0);
                frame.setUserTransformed((byte) 1);
            }
            frame.setPresentationClass(ShapeLookupTables.ordinalToCode.get_Item(Byte.valueOf(shape.getPlaceholder().getType())).intValue());
        } else if (properties != null) {
            properties.setStroke(1);
            properties.setFill(1);
        }

        // Auto-grow height and width are switched off for placeholder and plain text shapes alike.
        if (properties != null) {
            properties.setAutoGrowHeight((byte) 0);
            properties.setAutoGrowWidth((byte) 0);
        }

    }

    /**
     * Reuses the presentation style the element already names, when that name has text. Otherwise
     * it creates a "pr" style of family 10 and stores its name on the element. Either way, fill,
     * line and effects are written into that style's graphic-properties.
     */
    private static void writeGraphicProperties(GeometryShape shape, DrawingShape3 shapeElement, OdpStyleWriter styleWriter) {
        OdfStyle presentationStyle;
        if (ColorValueConverter.hasText(shapeElement.getPresentationStyleName())) {
            presentationStyle = (OdfStyle)styleWriter.getStyles().get_Item(shapeElement.getPresentationStyleName());
        } else {
            presentationStyle = styleWriter.createStyle("pr", 10);
            shapeElement.setPresentationStyleName(presentationStyle.getStyleName());
        }
        // A final copy is needed so the anonymous factory below can capture the chosen style.
        final OdfStyle presenationStyle3 = presentationStyle;
        GraphicProperties2 _proper = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties", presentationStyle.getStyleProperties(), new NamedValue.NamedValueFactory(){
            @Override
            public String getDelegateId(){
                return System.identityHashCode(presenationStyle3) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
            }
            @Override
            public NamedValue create(String name){
                return presenationStyle3.addChildProperties(name);
                }
        });
        writeShapeStyle(shape, _proper, styleWriter);
    }

    /**
     * No transform is written for a line. Its end points come straight from the frame: (X, Y) to
     * (X+Width, Y+Height). For example, X=10, Y=5, Width=20, Height=0 gives a start at (10, 5) and
     * an end at (30, 5), each formatted in centimetres.
     */
    public static void writeLineShape(GeometryShape shape, DrawShape3 line, final OdpStyleWriter styleWriter) {
        final OdfStyle style = styleWriter.createStyle("gr", 9);
        line.setStyleName(style.getStyleName());
        line.setX1(ColorValueConverter.formatCentimeters((shape.getX())));
        line.setY1(ColorValueConverter.formatCentimeters((shape.getY())));
        line.setX2(ColorValueConverter.formatCentimeters((shape.getX() + shape.getWidth())));
        line.setY2(ColorValueConverter.formatCentimeters((shape.getY() + shape.getHeight())));
        GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties", style.getStyleProperties(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return style.addChildProperties(name);
            }
        });

        writeShapeStyle(shape, properties, styleWriter);
        // Text on a line is added through addTextElement, not addChild.
        final TextFrame textFrame = getTextFrame(shape);
        if (textFrame != null) {
            TextFrameWriter.writeTextFrame(textFrame, new NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(line) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfdraw_CT_LineElementData.AddTextElements(System.String)";
                }

                @Override
                public NamedValue create(String name) {
                    return line.addTextElement(name);
                }
            }, line.getStyleName(), styleWriter);
        }
    }


    /**
     * Three cases. The first is a preset the EnhancedGeometryWriter can load, which gives a
     * custom-shape with modifiers. The second is a shape with custom paths, written by
     * writeCustomShape. The third is any other preset not equal to -1, whose geometry paths are
     * prepared first. When the preset is -1 and there are no custom paths, no element is created.
     */
    public static void writeGeometry(GeometryShape shape, NamedValue.NamedValueFactory namedValueFactory, OdpStyleWriter styleWriter) {
        DrawingShapeStyle enhancedGeometryStyle = EnhancedGeometryWriter.loadEnhancedGeometry(shape.getShapeType());
        if (enhancedGeometryStyle != null) {
            final OdfDrawShape customShape = (OdfDrawShape) namedValueFactory.create("custom-shape").getElement();

            final OdfStyle style = styleWriter.createStyle("gr", 9);
            customShape.setStyleName(style.getStyleName());
            ShapeTransformWriter2.writeTransform(shape, customShape);
            GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class,
                    "graphic-properties", style.getStyleProperties(), new NamedValue.NamedValueFactory() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(style) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
                        }

                        @Override
                        public NamedValue create(String name) {
                            return style.addChildProperties(name);
                        }
                    });

            writeShapeStyle(shape, properties, styleWriter);

            final TextFrame textFrame = getTextFrame(shape);
            if (textFrame != null) {
                TextFrameWriter.writeTextFrame(textFrame, new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(customShape) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfdraw_CT_CustomShapeElementData.AddTextElements(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return customShape.addChild(name);
                    }
                }, customShape.getStyleName(), styleWriter);
            }
            // Space-separated adjust values of the preset shape.
            String enhancedGeometry = StringHelper.Empty;
            if (shape.ap().getAdjustValues() != null) {
                // Each value from computeLayoutForKey is appended with a leading space. For
                // example, values 5400 and 10800 give " 5400 10800", which is trimmed below to
                // "5400 10800".
                for (int segment : PlaceholderTypes.computeLayoutForKey(shape.ap().getAdjustValues(), shape.getShapeType(), shape.getRawFrame().getWidth(), shape.getRawFrame().getHeight())) {
                    enhancedGeometry = StringHelper.concat(enhancedGeometry, StringHelper.concat(new String[] {" ", LongFormatter.format(segment)}));
                }
            }

            enhancedGeometry = StringHelper.trim(enhancedGeometry);
            // An empty result is stored as null, so a shape without adjust values gets no
            // modifiers.
            enhancedGeometryStyle.setModifiers(StringHelper.isNullOrEmpty(enhancedGeometry) ? null : enhancedGeometry);

            properties.setAutoGrowHeight((byte) 0);
            // The enhanced geometry is attached after its modifiers are set.
            customShape.setEnhancedGeometry(enhancedGeometryStyle);
        } else if (shape.ap().getCustomPaths() != null && shape.ap().getCustomPaths().length > 0) {
            OdfDrawShape customShape = (OdfDrawShape) namedValueFactory.create("custom-shape").getElement();
            writeCustomShape(shape, customShape, styleWriter);
        } else {
            // The preset value is saved before setGeometryPaths and written back afterwards, so
            // the shape reports the same preset after export as before.
            if (shape.ap().getPresetGeometry() != -1) {
                int saveCount = shape.ap().getPresetGeometry();
                IGeometryPath[] pathes = shape.getGeometryPaths();
                for (int pathIndex = 0; pathIndex < pathes.length; pathIndex++) {
                    IGeometryPath geometryPath = pathes[pathIndex];
                    // The loop runs over the original path's segments. Any segment with path
                    // command 3 replaces the whole path with ShapeUtil.l0 applied twice to the
                    // original path.
                    for (IPathSegment segment : geometryPath.getPathData()) {
                        if (segment.getPathCommand() == 3) {
                            pathes[pathIndex] = ShapeUtil.l0(ShapeUtil.l0(geometryPath));
                        }
                    }
                }

                shape.setGeometryPaths(pathes);
                OdfDrawShape customShape = (OdfDrawShape) namedValueFactory.create("custom-shape").getElement();
                writeCustomShape(shape, customShape, styleWriter);
                shape.ap().setPresetGeometry(saveCount);
            }
        }
    }

    /**
     * Writes a picture frame: graphic style, transform, fill, line and effects, then clip, opacity
     * and mirror via writePictureFormatting. Last it adds an "image" child whose content is
     * rendered, embedded or linked.
     */
    public static void writePicture(PictureFrame pictureFrame, DrawingShape3 frame, OdpStyleWriter styleWriter) {
        final OdfStyle style = styleWriter.createStyle("gr", 9);

        frame.setStyleName(style.getStyleName());
        ShapeTransformWriter2.writeTransform(pictureFrame, frame);

        GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties", style.getStyleProperties(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(style) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return style.addChildProperties(name);
            }
        });
        writeShapeStyle(pictureFrame, properties, styleWriter);
        writePictureFormatting(properties, pictureFrame);

        ISlidesPicture slidesPicture = pictureFrame.getPictureFormat().getPicture();

        ImageFrame image = (ImageFrame) frame.addShape("image").getElement();
        PPImage partImage = (PPImage) slidesPicture.getImage();

        ImageCollection images = (ImageCollection) slidesPicture.getPresentation().getImages();

        // Rendering is used only when the image exists and its transform list is not effectively
        // empty. The list must also hold more than one operation, or a first operation that is not
        // AlphaModulateFixed. A lone alpha operation is left to writePictureFormatting, which
        // writes it as image opacity.
        if (partImage != null && !PictureState.isEffectivelyEmpty(slidesPicture.getImageTransform())
                && (slidesPicture.getImageTransform().size() > 1 || !(TypeHelper.isInstance(slidesPicture.getImageTransform().get_Item(0),
                AlphaModulateFixed.class)))) {
            // A temporary picture fill built from the frame's picture format supplies the
            // effective data whose picture is rendered with its effects.
            FillFormat pictureFillFormat = new FillFormat(pictureFrame);
            pictureFillFormat.setFillType((byte) 4);
            ((PictureFillFormat) pictureFillFormat.getPictureFillFormat()).l0(pictureFrame.getPictureFormat());
            IPictureFillFormatEffectiveData effectiveFormat = pictureFillFormat.yw().getPictureFillFormat();


            // One-element array used as an out parameter: render stores the cache key of the
            // rendered entry in it.
            CompositeCacheKey[] key = {null};
            CacheSource source = ((PictureEffectData) effectiveFormat.getPicture()).render((ShapeRenderContext)null, key);
            CompositeCacheKey croppedImageEntryKey = key[0];

            byte[] renderedBinaryData = source.getBytes();
            // Without embedding, the rendered bytes are registered with the context, along with a
            // name and extension derived from those bytes. The returned value becomes the link.
            if (!styleWriter.getContext().isEmbedImages()) {
                image.setShow(1);
                image.setActuate(1);
                image.setHref(styleWriter.getContext().registerImage(PPImage.l0(renderedBinaryData), PPImage.ql(renderedBinaryData).getExtension(), renderedBinaryData, null));
            } else {
                // When embedding, a picture that has only a link path and no image gets one from
                // the collection's l0 method, given that path. The rendered bytes are what is
                // written, as Base64.
                if (!StringHelper.isNullOrEmpty(slidesPicture.getLinkPathLong()) && slidesPicture.getImage() == null) {
                    slidesPicture.setImage(images.l0(slidesPicture.getLinkPathLong(), null));
                }
                image.setBinaryData(Base64Util.toBase64String(renderedBinaryData));
            }
        } else if (styleWriter.getContext().isEmbedImages()) {
            // Embedding without rendering: the picture's own image bytes go out as Base64. When
            // partImage is null, the image from the collection's ql method is used instead.
            if (!StringHelper.isNullOrEmpty(slidesPicture.getLinkPathLong()) && slidesPicture.getImage() == null) {
                slidesPicture.setImage(images.l0(slidesPicture.getLinkPathLong(), null));
            }

            if (partImage != null) {
                image.setBinaryData(Base64Util.toBase64String(partImage.getBinaryData()));
            } else {
                image.setBinaryData(Base64Util.toBase64String(images.ql().getBinaryData()));
            }
        } else {
            // Linking: show and actuate are set, then the href comes from the registered image,
            // else from the link path, else from the registered image given by the collection's ql
            // method.
            image.setShow(1);
            image.setActuate(1);

            if (partImage != null) {
                image.setHref(styleWriter.getContext().registerImage(partImage));
            } else if (!StringHelper.isNullOrEmpty(slidesPicture.getLinkPathLong())) {
                String uri = slidesPicture.getLinkPathLong();
                try {
                    // The link path is turned into an absolute URI. If parsing throws, PptHelper
                    // handles the exception and the raw path is kept as the href.
                    uri = new UriParser(uri).getAbsoluteUri();
                } catch (RuntimeException ex) {
                    PptHelper.handleException(ex);
                }
                image.setHref(uri);
            } else {
                image.setHref(styleWriter.getContext().registerImage((PPImage) images.ql()));
            }
        }
    }

    /**
     * Writes the clip, image opacity and mirror attributes of a picture into the given graphic
     * properties. Nothing else is changed.
     */
    public static void writePictureFormatting(GraphicProperties2 graphicProperties, PictureFrame picture) {
        PictureFillFormat pictureFillFormat = (PictureFillFormat) picture.getPictureFormat();
        PPImage picImage = (PPImage) pictureFillFormat.getPicture().getImage();

        // Crop values are divided by 100 and normalized, so a crop of 10 on a side becomes the
        // fraction 0.1.
        TextBodyProperties resultCrop = TextBodyProperties.divide(pictureFillFormat.ic().getCropRectangle(), 100.0).normalized();

        // A zero crop writes no clip at all.
        if (!TextBodyProperties.areEqual(resultCrop, TextBodyProperties.ZERO)) {
            // Image size in centimetres, used to turn the crop fractions into a clip rectangle.
            float xFactor = picImage.getWidth() / picImage.n6().getDpiX() * 2.54F;
            double yFactor = picImage.getHeight() / picImage.n6().getDpiY() * 2.54F;

            // The clip lists top, right, bottom, left. For example, a 600 px wide image at 96 dpi
            // gives xFactor 6.25 × 2.54 = 15.875. A left crop fraction of 0.1 then becomes
            // 1.5875cm as the fourth value.
            String clipValue = StringHelper.format(CultureInfo2.getInvariantCulture(),
                    "rect({0}cm, {1}cm, {2}cm, {3}cm)",
                    new Object[]{Double.valueOf(yFactor * resultCrop.second),
                    Double.valueOf(xFactor * resultCrop.third),
                    Double.valueOf(yFactor * resultCrop.fourth),
                    Double.valueOf(xFactor * resultCrop.first)});
            graphicProperties.setClip(clipValue);
        }

        AlphaModulateFixed alphaEffect = null;
        // Finds the first AlphaModulateFixed in the transform list; later ones are ignored.
        Iterator iterator = pictureFillFormat.getPicture().getImageTransform().iterator();
        try {
            while (iterator.hasNext()) {
                IImageTransformOperation effect = (IImageTransformOperation) iterator.next();
                if (TypeHelper.isInstance(effect, AlphaModulateFixed.class)) {
                    alphaEffect = (AlphaModulateFixed) effect;
                    break;
                }
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, even if the loop
            // throws.
            if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (alphaEffect != null) {
            // The alpha amount is written followed by a percent sign; an amount of 50 gives "50%".
            graphicProperties.setImageOpacity(StringHelper.format("{0}%", new Object[]{Float.valueOf(alphaEffect.getAmount())}));
        }

        // Write image flip properties
        String drawMirroring = "";

        // Horizontal flip alone gives "horizontal" and vertical alone gives " vertical", trimmed
        // to "vertical". Both flips give "horizontal vertical". No flip writes no mirror
        // attribute.
        if (picture.getFrame().getFlipH() == (byte) 1)
            drawMirroring = StringHelper.concat(drawMirroring, "horizontal");
        if (picture.getFrame().getFlipV() == (byte) 1)
            drawMirroring = StringHelper.concat(drawMirroring, StringHelper.concat(new String[] {" ", "vertical"}));

        if (!StringHelper.isNullOrEmpty(drawMirroring)) {
            graphicProperties.setMirror(StringHelper.trim(drawMirroring));
        }
    }

    /**
     * Writes a custom-shape element with its own "gr" style, transform, fill, line, effects and
     * text. Custom geometry is written into the element's existing enhanced geometry only when the
     * shape has custom paths. Auto-grow height is then turned off.
     */
    public static void writeCustomShape(GeometryShape shape, final OdfDrawShape customShape, final OdpStyleWriter styleWriter) {
        final OdfStyle graphicStyle = styleWriter.createStyle("gr", 9);
        customShape.setStyleName(graphicStyle.getStyleName());
        ShapeTransformWriter2.writeTransform(shape, customShape);
        GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties", graphicStyle.getStyleProperties(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(graphicStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return graphicStyle.addChildProperties(name);
            }
        });

        writeShapeStyle(shape, properties, styleWriter);
        final TextFrame textFrame = getTextFrame(shape);

        if (textFrame != null) {
            TextFrameWriter.writeTextFrame(textFrame, new NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(customShape) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfdraw_CT_CustomShapeElementData.AddTextElements(System.String)";
                }

                @Override
                public NamedValue create(String name) {
                    return customShape.addChild(name);
                }
            }, customShape.getStyleName(), styleWriter);
        }

        if (shape.ap().getCustomPaths() != null && shape.ap().getCustomPaths().length > 0) {
            EnhancedGeometryWriter.writeCustomGeometry(shape, customShape.getEnhancedGeometry(), styleWriter);
        }
        properties.setAutoGrowHeight((byte) 0);
    }

    /**
     * Writes a connector with no transform attribute. Its end points are computed here instead,
     * mapping the frame's start and end corners through its flip and rotation. The connector type
     * is set only for the listed shape types; others leave it unset.
     */
    public static void writeConnector(Connector connector, ConnectorShape connectorShape, final OdpStyleWriter styleWriter) {
        final OdfStyle graphicStyle = styleWriter.createStyle("gr", 9);
        connectorShape.setStyleName(graphicStyle.getStyleName());

        GraphicProperties2 properties = ColorValueConverter.findOrCreateNamedObject(GraphicProperties2.class, "graphic-properties", graphicStyle.getStyleProperties(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(graphicStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfstyle_CT_StyleElementData.AddStyleProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return graphicStyle.addChildProperties(name);
            }
        });

        switch (connector.getShapeType()) {
            case 1:
            case 96:
                connectorShape.setConnectorType(3);
                break;
            case 97:
            case 98:
            case 99:
            case 100:
                connectorShape.setConnectorType(1);
                break;
            case 101:
            case 102:
            case 103:
            case 104:
                connectorShape.setConnectorType(4);
                break;
        }

        // End points are mapped through the frame's flip and rotation.
        IShapeFrame frame = connector.getFrame();
        // A flip scales that axis by -1 and shifts it by twice the centre, which mirrors about the
        // centre. For example, with centre x 100, an x of 40 becomes -40 + 200 = 160.
        Matrix2 matrix = new Matrix2(frame.getFlipH() == (byte)1 ? -1.0F : 1.0F, 0.0F, 0.0F, frame.getFlipV() == (byte)1 ? -1.0F : 1.0F,
                frame.getFlipH() == (byte)1 ? frame.getCenterX() * 2.0F : 0.0F,
                frame.getFlipV() == (byte)1 ? frame.getCenterY() * 2.0F : 0.0F);

        // When exactly one axis is flipped, the rotation angle is negated, because the mirror
        // reverses the direction of turning. Two flips or none keep the angle as it is.
        if (!SingleUtils.isZero(frame.getRotation())) {
            matrix.rotateAt(
                    (frame.getFlipH() == (byte)1) ^ (frame.getFlipV() == (byte)1) ? -frame.getRotation() : frame.getRotation(),
                    new PointF2(frame.getCenterX(), frame.getCenterY()), 0);
        }

        com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2 transformationMatrix = MatrixConverter.toGeometryMatrix(matrix);

        // Start is (X, Y) and end is (X+Width, Y+Height); transformFloatPoints overwrites both
        // points in the array.
        PointF2[] points = new PointF2[] { new PointF2(connector.getX(), connector.getY()),
                new PointF2(connector.getX() + connector.getWidth(), connector.getY() + connector.getHeight()) };
        transformationMatrix.transformFloatPoints(points);

        connectorShape.setX1(ColorValueConverter.formatCentimeters((points[0].getX())));
        connectorShape.setY1(ColorValueConverter.formatCentimeters((points[0].getY())));
        connectorShape.setX2(ColorValueConverter.formatCentimeters((points[1].getX())));
        connectorShape.setY2(ColorValueConverter.formatCentimeters((points[1].getY())));

        // Fill, line and effects are written after the geometry, into the graphic style created at
        // the start.
        writeShapeStyle(connector, properties, styleWriter);
    }

    /**
     * Writes each child shape by calling writeShape again, with a factory that adds to this group
     * element. Nested groups therefore recurse to any depth. The "g" element itself gets no style
     * or transform here.
     */
    public static void writeGroup(GroupShape shape, final GroupShape2 group, final OdpStyleWriter styleWriter) {
        Iterator iterator = shape.getShapes().iterator();
        try {
            while (iterator.hasNext()) {
                writeShape((IShape) iterator.next(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(group) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.odfdraw_CT_GElementData.AddShape(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return group.addShape(name);
                    }
                }, styleWriter);
            }
        } finally {
            // The iterator is disposed in finally when it implements IDisposable, even if a child
            // write throws.
            if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * True for a type-5 shape with a placeholder or text frame, or for a negative shape type with
     * text.
     */
    private static boolean hasTextBody(GeometryShape geometryShape) {
        return isTextRectangle(geometryShape) || hasNonEmptyText(geometryShape);
    }

    private static boolean isTextRectangle(GeometryShape geometryShape) {
        return geometryShape.getShapeType() == 5 && (geometryShape.getPlaceholder() != null || getTextFrame(geometryShape) != null);
    }

    /**
     * Returns false for every shape type of 0 or more. For negative types, a null yw value passes;
     * only an exactly empty string fails.
     */
    private static boolean hasNonEmptyText(GeometryShape shape) {
        if (shape.getShapeType() > -1) {
            return false;
        }
        TextFrame textFrame = getTextFrame(shape);
        return textFrame != null && !"".equals(textFrame.yw());
    }

    /**
     * AutoShape yields its ql() result and SmartArtShape its own text frame; any other shape
     * yields null.
     */
    private static TextFrame getTextFrame(GeometryShape shape) {
        AutoShape autoShape = TypeHelper.castOrNull(shape, AutoShape.class);
        if (autoShape != null) {
            return autoShape.ql();
        } else {
            SmartArtShape smartArtShape = TypeHelper.castOrNull(shape, SmartArtShape.class);
            return smartArtShape != null ? (TextFrame) smartArtShape.getTextFrame() : null;
        }
    }
}
