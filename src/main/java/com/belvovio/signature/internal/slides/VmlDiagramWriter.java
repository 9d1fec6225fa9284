/*
 * Turns a legacy diagram's group shape into a VML document part and attaches it to slide markup.
 * createDiagram builds, formats and registers the diagram model. writeDiagram builds the part
 * lazily through createDiagramShape, reapplies formatting and stamps a numbered shape id on the
 * element. createDiagramShape reads diagram settings from the group's tag properties, writes the
 * first child as a picture-type shape, and maps each later child by its type code to a VML
 * element. The ensure helpers share a list of emitted shapetype ids taken from the render context,
 * so a shapetype already in that list is not written again.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DiagramProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HandleList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IdentifiedElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LockElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OvalElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RectElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RoundRectElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeRef;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTypeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Stroke2;
import com.belvovio.signature.internal.slides.internal.vml.TextboxElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlDocumentPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlShapeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlShapeElement2;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.ImageData2;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordArray;
import com.belvovio.signature.internal.slides.internal.records.ShapeTagsContainer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.slides.internal.io.BinaryWriter2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;
import com.belvovio.signature.internal.slides.ms.System.NumberHelper;
import com.belvovio.signature.internal.slides.ms.System.FloatUtils;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlValueFormatter;

/**
 * Writes legacy diagrams as VML markup: a VmlDocumentPart containing the
 * group, the shapetypes it needs and its VML shapes.
 */
class VmlDiagramWriter {

    /**
     * Create and register a LegacyDiagram instance for the given element.
     */
    public static ILegacyDiagram createDiagram(ShapeCollection sc, ChartElementBase diagramElement, SlideComponentRegistry componentRegistry) {
        // Formatting is applied to the new diagram before registration, so the registry receives
        // an already formatted object.
        LegacyDiagram diagram = sc.createLegacyDiagram();
        // copy the element's properties onto the diagram
        ShapeStyleApplier2.applyFormat(diagram, diagramElement, componentRegistry);
        // Registration is keyed by the shape reference id. When the drawing properties carry no
        // shape ref, the diagram is returned unregistered, and a later lookup by id will not find
        // it.
        ShapeRef sr = diagramElement.getNonVisualProperties().getDrawingProperties().getShapeRef();
        if (sr != null) {
            componentRegistry.tryRegisterComponent(sr.getShapeId(), diagram);
        }
        return diagram;
    }

    /**
     * Writes the VML markup of the diagram, if it is not yet created, and
     * assigns the numeric shape id to the element. The rendered part is
     * stored on the diagram.
     */
    public static void writeDiagram(LegacyDiagram diagram, ChartElementBase diagramElement, SlideRenderContext renderCtx) {
        // Ensure VML document part is created on the diagram model
        if (diagram.getDrawable().getVmlPart() == null && diagram.getDrawable().getDiagramData() != null) {
            // The part is built at most once per drawable: a later call finds it set and skips the
            // rebuild. Nothing is built while the drawable has no diagram data, and the part stays
            // null.
            VmlDocumentPart part = createDiagramShape(diagram, renderCtx);
            diagram.getDrawable().setVmlPart(part);
        }
        // copy the element's properties onto the diagram
        ShapeStyleApplier2.applyFormat(diagram, diagramElement, renderCtx.getSlideContext());
        // assign numeric shape id to the element
        int idx = renderCtx.allocateComponentIndex(diagram);
        // The D4 format pads the allocated index to at least four digits. For example, index 7
        // gives _x0000_s0007 and index 12345 gives _x0000_s12345.
        String formatedText = StringExtensions.format("_x0000_s{0:D4}", new Object[]{Integer.valueOf(idx)});
        // Runs on every call, even when the part was not rebuilt, and replaces whatever value the
        // shape id attribute held.
        diagramElement.getNonVisualProperties().getDrawingProperties().getShapeIdAttribute().setValue(formatedText);
    }

    /**
     * Create the main VmlDocumentPart for a Diagram.
     */
    private static VmlDocumentPart createDiagramShape(LegacyDiagram diagram, SlideRenderContext renderCtx) {
        VmlDocumentPart documentPart = new VmlDocumentPart();
        GroupShape groupShape = diagram.getGroupShape();
        // The group's child size and child position define the part's coordinate space. Both are
        // scaled by 12700 below.
        PointF size = groupShape.getChildSize().copy();
        PointF position = groupShape.getChildPosition().copy();
        // The group's shape id feeds both identifiers: id 1025 yields id _s1025 and spid
        // _x0000_s1025. Child shapes use the same two patterns with their own ids.
        String formatedText = StringExtensions.concat(new String[]{"_s", LongConverter.toString(groupShape.getShapeAtom().getShapeId())});
        documentPart.setId(formatedText);
        String formatedText2 = StringExtensions.format("_x0000_s{0:D4}", new Object[]{Long.valueOf(groupShape.getShapeAtom().getShapeId())});
        documentPart.setSpid(formatedText2);
        // coordsize is the child width and height, each multiplied by 12700 and passed through
        // TypeHelper.round with 14 digits. A child size of 100 by 50 gives the values 1270000 and
        // 635000, joined by a comma.
        String formatedText3 = StringExtensions.concat(new String[]{NumberHelper.toString(TypeHelper.round(Double.valueOf(size.x * 12700.0), 14)), ",", NumberHelper.toString(TypeHelper.round(Double.valueOf(size.y * 12700.0), 14))});
        documentPart.setCoordSize(formatedText3);
        String formatedText4 = StringExtensions.concat(new String[]{NumberHelper.toString(TypeHelper.round(Double.valueOf(position.x * 12700.0), 14)), ",", NumberHelper.toString(TypeHelper.round(Double.valueOf(position.y * 12700.0), 14))});
        // coordorigin uses the same scaling on the child position, so a position of 2,3 gives the
        // values 25400 and 38100.
        documentPart.setCoordOrigin(formatedText4);
        FrameWriter.writeFrame(documentPart, diagram.getFrame());
        // The diagram child is added before any shapetype or shape, so it is the first child of
        // the part. Its extension is set even when no tag properties exist.
        DiagramProperties dgmProperties = (DiagramProperties) documentPart.addChild("diagram").getElement();
        dgmProperties.setExtension(2);

        // read the diagram properties from the group shape's tags
        ShapeTagsContainer diagramTags = diagram.getGroupShape().getRecordContainer().getTagsContainer();
        // All diagram settings and every child shape are written only inside this block. Without
        // tag properties, the part keeps just its group attributes, its frame and a bare diagram
        // child.
        if (diagramTags != null && diagramTags.getProperties() != null) {
            // Property 1280 holds the diagram type. A null result from TypeHelper.as skips the
            // switch and leaves the part's diagram style unset.
            ExtendedAtomRecord diagramType = TypeHelper.as(diagramTags.getProperties().getProperty(1280), ExtendedAtomRecord.class);
            if (diagramType != null) {
                // Tag values 0 through 6 map to styles 1 through 7; for example, value 2 gives
                // style 3, which later turns straight connectors into line elements. Any other
                // value, including negatives after the narrowing cast, gives style 0.
                switch ((int) diagramType.getValue()) {
                    case 0:
                        documentPart.setDiagramStyle(1);
                        break;
                    case 1:
                        documentPart.setDiagramStyle(2);
                        break;
                    case 2:
                        documentPart.setDiagramStyle(3);
                        break;
                    case 3:
                        documentPart.setDiagramStyle(4);
                        break;
                    case 4:
                        documentPart.setDiagramStyle(5);
                        break;
                    case 5:
                        documentPart.setDiagramStyle(6);
                        break;
                    case 6:
                        documentPart.setDiagramStyle(7);
                        break;
                    default:
                        documentPart.setDiagramStyle(0);
                        break;
                }
            }

            // Scale X, offset, scale Y and layout come from tag properties 1281, 1285, 1286 and
            // 1287. Each is narrowed to int and set only when present, so an absent one leaves
            // that diagram attribute untouched.
            ExtendedAtomRecord dgmScaleX = TypeHelper.as(diagramTags.getProperties().getProperty(1281), ExtendedAtomRecord.class);
            if (dgmScaleX != null) {
                dgmProperties.setScaleX((int) dgmScaleX.getValue());
            }

            ExtendedAtomRecord dgmOff = TypeHelper.as(diagramTags.getProperties().getProperty(1285), ExtendedAtomRecord.class);
            if (dgmOff != null) {
                dgmProperties.setOffset((int) dgmOff.getValue());
            }

            ExtendedAtomRecord dgmScaleY = TypeHelper.as(diagramTags.getProperties().getProperty(1286), ExtendedAtomRecord.class);
            if (dgmScaleY != null) {
                dgmProperties.setScaleY((int) dgmScaleY.getValue());
            }

            ExtendedAtomRecord dgmLayout = TypeHelper.as(diagramTags.getProperties().getProperty(1287), ExtendedAtomRecord.class);
            if (dgmLayout != null) {
                dgmProperties.setLayout((int) dgmLayout.getValue());
            }

            // The drawable's diagram data is attached inside the tag block, so a group without tag
            // properties produces a part whose diagram child carries no data.
            dgmProperties.setDiagramData(diagram.getDrawable().getDiagramData());

            // Paddings come from property 1288 only when it is a record array of exactly four
            // entries. The element count is masked to its low 16 bits before the comparison and
            // again as the loop bound.
            RecordArray diagramPaddings = TypeHelper.as(diagramTags.getProperties().getProperty(1288), RecordArray.class);
            if (diagramPaddings != null && (diagramPaddings.getElementCount() & 0xffff) == 4) {
                String paddings = StringExtensions.EMPTY;
                // Each entry's bytes are read as a 32-bit integer from offset 0, with a comma
                // placed before every entry except the first. Entries holding 10, 20, 30 and 40
                // give 10,20,30,40.
                for (int i = 0; i < (diagramPaddings.getElementCount() & 0xffff); i++) {
                    if (!StringExtensions.equals(paddings, StringExtensions.EMPTY)) {
                        paddings = StringExtensions.concat(paddings, ",");
                    }

                    paddings = StringExtensions.concat(paddings, ByteUtils2.readInt32(diagramPaddings.getElementBytes(i), 0));
                }

                dgmProperties.setPaddings(paddings);
            } else {
                // A missing property, a property of another type, or any entry count other than
                // four falls back to four zeros.
                dgmProperties.setPaddings("0,0,0,0");
            }

            // These flags keep each ensure helper to one call per part. The helpers also return
            // early once their id is in the shared list, so the flags only save repeated list
            // lookups.
            int hasShapetypeElbow = 0;
            int hasShapetypeCurved = 0;
            int hasShapetypeLine = 0;
            int hasShapetypeTriangle = 0;
            int hasShapetypeDonut = 0;
            int hasShapetypeCallout = 0;
            // The list returned by getFontNames is used as the set of emitted shapetype ids. Each
            // ensure helper checks it for its own id and adds that id after writing the
            // definition.
            List<String> shapeTypes = renderCtx.getFontNames();
            // The picture shapetype is ensured unconditionally, because child 0 is always written
            // with type _x0000_t75 just below.
            ensurePictureShapeType(documentPart, shapeTypes);
            // Child 0 is taken as the main shape and cast to Shape. The loop below starts at index
            // 1, so this child is written only once.
            Shape mainShape = (Shape) groupShape.getShapes().get_Item(0);
            VmlShapeElement vmlShape = (VmlShapeElement) documentPart.addChild("shape").getElement();
            // The main shape's identifiers come from its shape header, not its shape atom, and
            // follow the same _s and _x0000_s patterns as the part.
            formatedText = StringExtensions.concat(new String[]{"_s", LongConverter.toString(mainShape.getShapeHeader().getShapeId())});
            vmlShape.setId(formatedText);
            formatedText2 = StringExtensions.format("_x0000_s{0:D4}", new Object[]{Long.valueOf(mainShape.getShapeHeader().getShapeId())});
            vmlShape.setSpid(formatedText2);
            // A hash followed by the shapetype id references the _x0000_t75 definition ensured
            // above.
            formatedText3 = StringExtensions.concat(new String[]{"#", "_x0000_t75"});
            vmlShape.setType(formatedText3);
            // Geometry and text style are written first. Fill and line styling then goes through
            // the cached writer, which also receives the drawable.
            writeShapeStyle(vmlShape, mainShape);
            ShapeStyleApplier.writeShapeStyleCached(vmlShape, mainShape.getFillFormat(), mainShape.getLineFormat(), diagram.getDrawable(), renderCtx);
            // Relationship numbers for text data start at 1. They travel through writeShape in a
            // one-element array, which writeShape increments only for shapes that have image data.
            int relId = 1;
            for (int shapeIndex = 1; shapeIndex < groupShape.getShapes().size(); shapeIndex++) {
                Shape shape = (Shape) groupShape.getShapes().get_Item(shapeIndex);
                // The preset container may be null. The connector writers and writeShape then skip
                // the adjustments attribute.
                PresetContainer presetContainer = shape.getRecordContainer().getPresetContainer();
                // Children that are neither Connector nor AutoShape, and connector or autoshape
                // type codes not listed in these switches, produce no markup at all.
                if (TypeHelper.is(shape, Connector.class)) {
                    Connector connector = (Connector) shape;
                    switch (connector.getShapeType()) {
                        case 1:

                            // With diagram style 3 (tag value 2), straight connectors become a
                            // line element with from and to points. For any other style, they
                            // become a shape of type _x0000_t32.
                            if (documentPart.getDiagramStyle() == 3) {
                                LineElement lineMarkup = (LineElement) documentPart.addChild("line").getElement();
                                writeStraightConnector(lineMarkup, connector, presetContainer, renderCtx);
                            } else {
                                if (hasShapetypeLine == 0) {
                                    // Ensured only on the first non-line straight connector, so a
                                    // part whose straight connectors all become line elements gets
                                    // no _x0000_t32 definition.
                                    ensureLineShapeType(documentPart, shapeTypes);
                                    hasShapetypeLine = 1;
                                }

                                VmlShapeElement shapeMarkup = (VmlShapeElement) documentPart.addChild("shape").getElement();
                                formatedText4 = StringExtensions.concat(new String[]{"#", "_x0000_t32"});
                                shapeMarkup.setType(formatedText4);
                                // The non-line straight case reuses writeElbowConnector, so it
                                // also receives connectortype 3 and any adjustments from
                                // properties 327 to 329.
                                writeElbowConnector(shapeMarkup, connector, presetContainer, renderCtx);
                            }
                            break;
                        // Type 97 is written as a shape referencing _x0000_t33, which
                        // ensureElbowShapeType defines.
                        case 97:
                            if (hasShapetypeElbow == 0) {
                                ensureElbowShapeType(documentPart, shapeTypes);
                                hasShapetypeElbow = 1;
                            }
                            VmlShapeElement shapeMarkup1 = (VmlShapeElement) documentPart.addChild("shape").getElement();
                            String formatedText5 = StringExtensions.concat(new String[]{"#", "_x0000_t33"});
                            shapeMarkup1.setType(formatedText5);
                            writeElbowConnector(shapeMarkup1, connector, presetContainer, renderCtx);
                            break;
                        // Type 98 is written as a shape referencing _x0000_t34, which
                        // ensureCurvedShapeType defines with a default adjustment of 10800.
                        case 98:
                            if (hasShapetypeCurved == 0) {
                                ensureCurvedShapeType(documentPart, shapeTypes);
                                hasShapetypeCurved = 1;
                            }
                            VmlShapeElement shapeMarkup2 = (VmlShapeElement) documentPart.addChild("shape").getElement();
                            String formatedText6 = StringExtensions.concat(new String[]{"#", "_x0000_t34"});
                            shapeMarkup2.setType(formatedText6);
                            writeElbowConnector(shapeMarkup2, connector, presetContainer, renderCtx);
                            break;
                    }
                } else if (TypeHelper.is(shape, AutoShape.class)) {
                    AutoShape autoShape = (AutoShape) shape;
                    switch (autoShape.getShapeType()) {
                        case 0:
                            // Type 0 is written only when the record's shape info reports kind 8,
                            // and it is then given the triangle shapetype _x0000_t8. Missing shape
                            // info or any other kind emits nothing for this child.
                            if (shape.getRecordContainer().getShapeInfo() != null && shape.getRecordContainer().getShapeInfo().getShapeKind() == 8) {
                                if (hasShapetypeTriangle == 0) {
                                    ensureTriangleShapeType(documentPart, shapeTypes);
                                    hasShapetypeTriangle = 1;
                                }
                                VmlShapeElement shapeMarkup3 = (VmlShapeElement) documentPart.addChild("shape").getElement();
                                String formatedText7 = StringExtensions.concat(new String[]{"#", "_x0000_t8"});
                                shapeMarkup3.setType(formatedText7);
                                // The counter is boxed so writeShape can advance it. The new value
                                // is copied back before the next child, keeping rId numbers unique
                                // within the part.
                                int[] rId = {relId};
                                writeShape(shapeMarkup3, autoShape, diagram, renderCtx, rId);
                                relId = rId[0];
                            }
                            break;
                        case 5:
                            // Types 5, 26 and 35 use the built-in VML rect, roundrect and oval
                            // elements, so they need no shapetype definition in the part.
                            RectElement rectMarkup = (RectElement) documentPart.addChild("rect").getElement();
                            int[] rId = {relId};
                            writeShape(rectMarkup, autoShape, diagram, renderCtx, rId);
                            relId = rId[0];
                            break;
                        case 26:
                            RoundRectElement rectMarkup2 = (RoundRectElement) documentPart.addChild("roundrect").getElement();
                            int[] rId1 = {relId};
                            writeShape(rectMarkup2, autoShape, diagram, renderCtx, rId1);
                            relId = rId1[0];
                            break;
                        case 35:
                            OvalElement ovalMarkup = (OvalElement) documentPart.addChild("oval").getElement();
                            int[] rId2 = {relId};
                            writeShape(ovalMarkup, autoShape, diagram, renderCtx, rId2);
                            relId = rId2[0];
                            break;
                        // Type 42 is written against the donut shapetype _x0000_t23, which is
                        // ensured once per part.
                        case 42:
                            if (hasShapetypeDonut == 0) {
                                ensureDonutShapeType(documentPart, shapeTypes);
                                hasShapetypeDonut = 1;
                            }
                            VmlShapeElement shapeMarkup4 = (VmlShapeElement) documentPart.addChild("shape").getElement();
                            String formatedText8 = StringExtensions.concat(new String[]{"#", "_x0000_t23"});
                            shapeMarkup4.setType(formatedText8);
                            int[] rId3 = {relId};
                            writeShape(shapeMarkup4, autoShape, diagram, renderCtx, rId3);
                            relId = rId3[0];
                            break;
                        // Type 106 is written against the callout shapetype _x0000_t42, which is
                        // ensured once per part.
                        case 106:
                            if (hasShapetypeCallout == 0) {
                                ensureCalloutShapeType(documentPart, shapeTypes);
                                hasShapetypeCallout = 1;
                            }
                            VmlShapeElement shapeMarkup5 = (VmlShapeElement) documentPart.addChild("shape").getElement();
                            String formatedText9 = StringExtensions.concat(new String[]{"#", "_x0000_t42"});
                            shapeMarkup5.setType(formatedText9);
                            int[] rId4 = {relId};
                            writeShape(shapeMarkup5, autoShape, diagram, renderCtx, rId4);
                            relId = rId4[0];
                            break;
                    }
                }
            }
        }

        return documentPart;
    }

    /**
     * Writes one autoshape child: its ids, adjustments, style, tag values and, when image data
     * exists, a textdata relationship. relId is an in-out counter; its single element supplies the
     * rId number and is advanced after the bytes are registered.
     */
    private static void writeShape(MarkupNode shapeMarkup, Shape shape, LegacyDiagram diagram, SlideRenderContext renderCtx, int[] relId) {
        String formatedText = StringExtensions.concat(new String[]{"_s", LongConverter.toString(shape.getShapeHeader().getShapeId())});
        shapeMarkup.setId(formatedText);
        String formatedText2 = StringExtensions.format("_x0000_s{0:D4}", new Object[]{Long.valueOf(shape.getShapeHeader().getShapeId())});
        shapeMarkup.setSpid(formatedText2);
        // read adjustment values if available
        PresetContainer customGeometryList = shape.getRecordContainer().getPresetContainer();
        if (customGeometryList != null) {
            String path = StringExtensions.EMPTY;
            // Properties 327 to 334 are probed in order, and each one present contributes its int
            // value plus a comma. Absent properties leave no gap, so later values shift left: with
            // 327 set to 5400 and 329 set to 100, the text is 5400,100 once the trailing comma is
            // cut.
            ExtendedAtomRecord pathAtom = TypeHelper.as(customGeometryList.getProperties().getProperty(327), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(customGeometryList.getProperties().getProperty(328), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(customGeometryList.getProperties().getProperty(329), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(customGeometryList.getProperties().getProperty(330), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(customGeometryList.getProperties().getProperty(331), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(customGeometryList.getProperties().getProperty(332), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(customGeometryList.getProperties().getProperty(333), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(customGeometryList.getProperties().getProperty(334), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            // The trailing comma is removed only when at least one value was found. Otherwise, no
            // adjustments attribute is set.
            if (!StringExtensions.equals(path, StringExtensions.EMPTY)) {
                shapeMarkup.setAdjustments(StringExtensions.substring(path, 0, path.length() - 1));
            }
        }

        // Geometry and text style go first, then the cached fill and line writer, the same order
        // used for the main shape.
        writeShapeStyle(shapeMarkup, shape);
        ShapeStyleApplier.writeShapeStyleCached(shapeMarkup, shape.getFillFormat(), shape.getLineFormat(), diagram.getDrawable(), renderCtx);
        // read tag values if available
        ShapeTagsContainer shapeTags = shape.getRecordContainer().getTagsContainer();
        if (shapeTags != null) {
            // Tag 777 sets the primary value and tag 778 the secondary value. Each is narrowed to
            // int and skipped when absent or not an ExtendedAtomRecord.
            ExtendedAtomRecord val = TypeHelper.as(shapeTags.getProperties().getProperty(777), ExtendedAtomRecord.class);
            if (val != null) {
                shapeMarkup.setPrimaryValue((int) val.getValue());
            }

            val = TypeHelper.as(shapeTags.getProperties().getProperty(778), ExtendedAtomRecord.class);
            if (val != null) {
                shapeMarkup.setSecondaryValue((int) val.getValue());
            }
        }

        // check if shape has text, then write its data as a related part
        if (shape.getRecordContainer().getImageData() != null) {
            // The textbox gets fixed inner XML with zero insets. The textdata child points at the
            // related part through rId plus the current counter, so the first shape with text gets
            // rId1 and the next gets rId2.
            TextboxElement textboxElem = (TextboxElement) shapeMarkup.addChild("textbox").getElement();
            textboxElem.setInnerXml("<v:textbox inset=\"0,0,0,0\"/>");
            IdentifiedElement textData = (IdentifiedElement) shapeMarkup.addChild("textdata").getElement();
            String formatedText3 = StringExtensions.concat(new String[]{"rId", NumberHelper.toString(relId[0])});
            textData.setRelationshipId(formatedText3);
            ImageData2 imageData = shape.getRecordContainer().getImageData();
            // The header's record type is set to 4130 before serializing, so the written bytes
            // carry that type.
            imageData.getHeader().setRecordType(4130);
            // The stream wraps this fixed-size array, whose length is the header length plus the
            // data length reported by the record.
            byte[] drawableData = new byte[imageData.getHeaderLength() + imageData.getDataLength()];
            MemoryStream2 drawableDataStream = new MemoryStream2(drawableData);
            try {
                imageData.write(new BinaryWriter2(drawableDataStream));
            } finally {
                // Disposal sits in finally, so the stream is released even if write throws.
                if (drawableDataStream != null) {
                    drawableDataStream.dispose();
                }
            }

            // The filled array is registered against the textdata element. The counter advances
            // only afterwards, so the next shape with text gets the next rId.
            diagram.getDrawable().getTextParts().addItem(textData, drawableData);
            relId[0]++;
        }
    }

    /**
     * Writes a line element from a connector: its ids, a style limited to absolute position,
     * rotation and flip, and then from and to points.
     */
    private static void writeStraightConnector(MarkupNode shapeMarkup, Connector connector, PresetContainer pathList, SlideRenderContext renderCtx) {
        String id = StringExtensions.concat(new String[]{"_s", LongConverter.toString(connector.getShapeAtom().getShapeId())});
        shapeMarkup.setId(id);
        String idName = StringExtensions.format("_x0000_s{0:D4}", new Object[]{Long.valueOf(connector.getShapeAtom().getShapeId())});
        shapeMarkup.setSpid(idName);
        ShapeProperties shapeProps = connector.getTransform();
        TextBuilder2 shapeStyle = new TextBuilder2("position:absolute");
        // Rotation is added only when it is a number other than zero. A NaN or 0 rotation leaves
        // it out of the style.
        if (!FloatUtils.isNaN(shapeProps.getRotation()) && shapeProps.getRotation() != 0.0F) {
            shapeStyle.appendFormat(";rotation:{0}", new Object[]{XmlValueFormatter.toString(shapeProps.getRotation())});
        }

        // Flip lists x before y, so both flags give flip:xy. A flag value other than 1 counts as
        // not flipped.
        if (shapeProps.getFlipH() == 1 || shapeProps.getFlipV() == 1) {
            shapeStyle.append(";flip:");
            if (shapeProps.getFlipH() == 1) {
                shapeStyle.append("x");
            }

            if (shapeProps.getFlipV() == 1) {
                shapeStyle.append("y");
            }
        }

        shapeMarkup.setStyle(shapeStyle.toString());
        // from is the position times 12700. to adds the size to the position before scaling, so
        // position 10,20 with size 30,5 gives from values 127000 and 254000 and to values 508000
        // and 317000.
        String formatedText = StringExtensions.concat(new String[]{XmlValueFormatter.toString(TypeHelper.round(Double.valueOf(shapeProps.getPosition().x * 12700.0), 14)), ",", XmlValueFormatter.toString(TypeHelper.round(Double.valueOf(shapeProps.getPosition().y * 12700.0), 14))});
        shapeMarkup.setFrom(formatedText);
        PointF size = PointF.multiply(PointF.add(shapeProps.getPosition(), connector.getSize()), 12700).copy();
        String formatedText2 = StringExtensions.concat(new String[]{XmlValueFormatter.toString(TypeHelper.round(Double.valueOf(size.x), 14)), ",", XmlValueFormatter.toString(TypeHelper.round(Double.valueOf(size.y), 14))});
        shapeMarkup.setTo(formatedText2);
        // Unlike the autoshape path, this uses the uncached style writer, which does not receive
        // the drawable.
        ShapeStyleApplier.writeShapeStyle(shapeMarkup, connector.getFillFormat(), connector.getLineFormat(), renderCtx);
    }

    private static void writeElbowConnector(MarkupNode shapeMarkup, Connector connector, PresetContainer pathList, SlideRenderContext renderCtx) {
        String id = StringExtensions.concat(new String[]{"_s", LongConverter.toString(connector.getShapeAtom().getShapeId())});
        shapeMarkup.setId(id);
        String idName = StringExtensions.format("_x0000_s{0:D4}", new Object[]{Long.valueOf(connector.getShapeAtom().getShapeId())});
        shapeMarkup.setSpid(idName);
        // connectortype 3 is set for every connector written here, including straight connectors
        // drawn as shapes.
        shapeMarkup.setConnectorType(3);
        // read adjustment values if available
        if (pathList != null) {
            String path = StringExtensions.EMPTY;
            // Only properties 327 to 329 are read here. They follow the same compacting and
            // trailing-comma rule as writeShape.
            ExtendedAtomRecord pathAtom = TypeHelper.as(pathList.getProperties().getProperty(327), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(pathList.getProperties().getProperty(328), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            pathAtom = TypeHelper.as(pathList.getProperties().getProperty(329), ExtendedAtomRecord.class);
            if (pathAtom != null) {
                path = StringExtensions.concat(path, StringExtensions.concat(new String[]{NumberHelper.toString((int) pathAtom.getValue()), ","}));
            }

            if (!StringExtensions.equals(path, StringExtensions.EMPTY)) {
                shapeMarkup.setAdjustments(StringExtensions.substring(path, 0, path.length() - 1));
            }
        }

        // Geometry style comes first, then fill and line through the uncached writer.
        writeShapeStyle(shapeMarkup, connector);
        ShapeStyleApplier.writeShapeStyle(shapeMarkup, connector.getFillFormat(), connector.getLineFormat(), renderCtx);
    }

    private static void writeShapeStyle(MarkupNode shapeMarkup, Shape shape) {
        // Both connectors and autoshapes pass through here. Connectors skip the text part because
        // that part requires an AutoShape.
        ShapeProperties shapeProps = shape.getTransform();
        PointF scale = shape.getSize().copy();
        TextBuilder2 shapeStyle = new TextBuilder2("position:absolute");
        if (!FloatUtils.isNaN(shapeProps.getPosition().x)) {
            // Each coordinate is scaled by 12700 and skipped when NaN. A left of 10 becomes
            // 127000, and a NaN top simply leaves top out of the style.
            shapeStyle.appendFormat(";left:{0}", new Object[]{XmlValueFormatter.toString(TypeHelper.round(Double.valueOf(shapeProps.getPosition().x * 12700.0), 14))});
        }

        if (!FloatUtils.isNaN(shapeProps.getPosition().y)) {
            shapeStyle.appendFormat(";top:{0}", new Object[]{XmlValueFormatter.toString(TypeHelper.round(Double.valueOf(shapeProps.getPosition().y * 12700.0), 14))});
        }

        if (!FloatUtils.isNaN(scale.x)) {
            // Width and height come from the shape size, not the transform. A width of 72 becomes
            // 914400.
            shapeStyle.appendFormat(";width:{0}", new Object[]{XmlValueFormatter.toString(TypeHelper.round(Double.valueOf(scale.x * 12700.0), 14))});
        }

        if (!FloatUtils.isNaN(scale.y)) {
            shapeStyle.appendFormat(";height:{0}", new Object[]{XmlValueFormatter.toString(TypeHelper.round(Double.valueOf(scale.y * 12700.0), 14))});
        }

        if (!FloatUtils.isNaN(shapeProps.getRotation()) && shapeProps.getRotation() != 0.0F) {
            shapeStyle.appendFormat(";rotation:{0}", new Object[]{XmlValueFormatter.toString(shapeProps.getRotation())});
        }

        // Flip follows the same rule as in writeStraightConnector: x before y, and only flags
        // equal to 1 count.
        if (shapeProps.getFlipH() == 1 || shapeProps.getFlipV() == 1) {
            shapeStyle.append(";flip:");
            if (shapeProps.getFlipH() == 1) {
                shapeStyle.append("x");
            }

            if (shapeProps.getFlipV() == 1) {
                shapeStyle.append("y");
            }
        }

        // Text settings apply only to autoshapes with a text frame. A wrap value of 0 adds
        // mso-wrap-style:none, anchoring 1 gives middle and 2 gives bottom, and other anchoring
        // values add nothing.
        if (TypeHelper.is(shape, AutoShape.class) && ((AutoShape) shape).getTextFrame() != null) {
            ITextFrameFormat textParams = ((AutoShape) shape).getTextFrame().getTextFrameFormat();
            if (textParams.getWrapText() == 0) {
                shapeStyle.append(";mso-wrap-style:none");
            }

            switch (textParams.getAnchoringType()) {
                case 1:
                    shapeStyle.append(";v-text-anchor:middle");
                    break;
                case 2:
                    shapeStyle.append(";v-text-anchor:bottom");
                    break;
            }
        }

        shapeMarkup.setStyle(shapeStyle.toString());
    }

    private static void ensurePictureShapeType(VmlDocumentPart documentPart, List<String> shapeTypes) {
        // Returns at once when the id is already listed, so the definition is written only into
        // the first part that asks for it through this list.
        if (shapeTypes.containsItem("_x0000_t75")) {
            return;
        }

        ShapeTypeElement shapetypeMarkup = (ShapeTypeElement) documentPart.addChild("shapetype").getElement();
        // Every shapetype here uses a 21600 by 21600 coordinate grid, which its path, formulas and
        // connection points are expressed in.
        shapetypeMarkup.setCoordSize("21600,21600");
        shapetypeMarkup.setId("_x0000_t75");
        shapetypeMarkup.setShapeTypeNumber(75.0F);
        shapetypeMarkup.setPreferRelative(2);
        shapetypeMarkup.setPath("m@4@5l@4@11@9@11@9@5xe");
        shapetypeMarkup.setFilled(2);
        shapetypeMarkup.setStroked(2);
        Stroke2 strokeMarkup = (Stroke2) shapetypeMarkup.addChild("stroke").getElement();
        strokeMarkup.setJoinStyle((byte) 2);
        // VML formulas are referenced by position as @0, @1 and so on. The path uses @4, @5, @9
        // and @11, and later formulas reference earlier ones, so entries must keep this order.
        FormulaList formulasMarkup = (FormulaList) shapetypeMarkup.addChild("formulas").getElement();
        formulasMarkup.getFormulas().add("if lineDrawn pixelLineWidth 0");
        formulasMarkup.getFormulas().add("sum @0 1 0");
        formulasMarkup.getFormulas().add("sum 0 0 @1");
        formulasMarkup.getFormulas().add("prod @2 1 2");
        formulasMarkup.getFormulas().add("prod @3 21600 pixelWidth");
        formulasMarkup.getFormulas().add("prod @3 21600 pixelHeight");
        formulasMarkup.getFormulas().add("sum @0 0 1");
        formulasMarkup.getFormulas().add("prod @6 1 2");
        formulasMarkup.getFormulas().add("prod @7 21600 pixelWidth");
        formulasMarkup.getFormulas().add("sum @8 21600 0");
        formulasMarkup.getFormulas().add("prod @7 21600 pixelHeight");
        formulasMarkup.getFormulas().add("sum @10 21600 0");
        VmlShapeElement2 pathMarkup = (VmlShapeElement2) shapetypeMarkup.addChild("path").getElement();
        pathMarkup.setExtrusionOk(2);
        pathMarkup.setGradientShapeOk(1);
        pathMarkup.setConnectType(2);
        LockElement lockMarkup = (LockElement) shapetypeMarkup.addChild("lock").getElement();
        lockMarkup.setExtension(2);
        lockMarkup.setAspectRatio(1);
        // The id is recorded only after the whole definition is built. Later calls then return
        // early instead of appending a second definition.
        shapeTypes.addItem("_x0000_t75");
    }

    private static void ensureLineShapeType(VmlDocumentPart documentPart, List<String> shapeTypes) {
        // The one-dimensional straight shapetype: a single path segment from the grid origin to
        // the opposite corner, marked one-dimensional so its ends act as connection endpoints.
        if (shapeTypes.containsItem("_x0000_t32")) {
            return;
        }

        ShapeTypeElement shapetypeMarkup = (ShapeTypeElement) documentPart.addChild("shapetype").getElement();
        shapetypeMarkup.setCoordSize("21600,21600");
        shapetypeMarkup.setId("_x0000_t32");
        shapetypeMarkup.setShapeTypeNumber(32.0F);
        shapetypeMarkup.setOneD(1);
        shapetypeMarkup.setPath("m,l21600,21600e");
        shapetypeMarkup.setFilled(2);
        VmlShapeElement2 pathMarkup = (VmlShapeElement2) shapetypeMarkup.addChild("path").getElement();
        pathMarkup.setArrowOk(1);
        pathMarkup.setFillOk(2);
        pathMarkup.setConnectType(1);
        LockElement lockMarkup = (LockElement) shapetypeMarkup.addChild("lock").getElement();
        lockMarkup.setExtension(2);
        lockMarkup.setShapeTypeLocked(1);
        shapeTypes.addItem("_x0000_t32");
    }

    private static void ensureElbowShapeType(VmlDocumentPart documentPart, List<String> shapeTypes) {
        // Defines _x0000_t33. It differs from _x0000_t32 in its two-segment path and a stroke
        // child with a join style.
        if (shapeTypes.containsItem("_x0000_t33")) {
            return;
        }

        ShapeTypeElement shapetypeMarkup = (ShapeTypeElement) documentPart.addChild("shapetype").getElement();
        shapetypeMarkup.setCoordSize("21600,21600");
        shapetypeMarkup.setId("_x0000_t33");
        shapetypeMarkup.setShapeTypeNumber(33.0F);
        shapetypeMarkup.setOneD(1);
        shapetypeMarkup.setPath("m,l21600,r,21600e");
        shapetypeMarkup.setFilled(2);
        Stroke2 strokeMarkup = (Stroke2) shapetypeMarkup.addChild("stroke").getElement();
        strokeMarkup.setJoinStyle((byte) 2);
        VmlShapeElement2 pathMarkup = (VmlShapeElement2) shapetypeMarkup.addChild("path").getElement();
        pathMarkup.setArrowOk(1);
        pathMarkup.setFillOk(2);
        pathMarkup.setConnectType(1);
        LockElement lockMarkup = (LockElement) shapetypeMarkup.addChild("lock").getElement();
        lockMarkup.setExtension(2);
        lockMarkup.setShapeTypeLocked(1);
        shapeTypes.addItem("_x0000_t33");
    }

    private static void ensureCurvedShapeType(VmlDocumentPart documentPart, List<String> shapeTypes) {
        // Defines _x0000_t34 with one adjustment defaulting to 10800. Formula @0 copies adjustment
        // #0, the middle segment of the path runs at x equal to @0, and the single handle moves
        // that adjustment.
        if (shapeTypes.containsItem("_x0000_t34")) {
            return;
        }

        ShapeTypeElement shapetypeMarkup = (ShapeTypeElement) documentPart.addChild("shapetype").getElement();
        shapetypeMarkup.setCoordSize("21600,21600");
        shapetypeMarkup.setId("_x0000_t34");
        shapetypeMarkup.setShapeTypeNumber(34.0F);
        shapetypeMarkup.setOneD(1);
        shapetypeMarkup.setAdjustments("10800");
        shapetypeMarkup.setPath("m,l@0,0@0,21600,21600,21600e");
        shapetypeMarkup.setFilled(2);
        Stroke2 strokeMarkup = (Stroke2) shapetypeMarkup.addChild("stroke").getElement();
        strokeMarkup.setJoinStyle((byte) 2);
        FormulaList formulasMarkup = (FormulaList) shapetypeMarkup.addChild("formulas").getElement();
        formulasMarkup.getFormulas().add("val #0");
        VmlShapeElement2 pathMarkup = (VmlShapeElement2) shapetypeMarkup.addChild("path").getElement();
        pathMarkup.setArrowOk(1);
        pathMarkup.setFillOk(2);
        pathMarkup.setConnectType(1);
        HandleList handlesMarkup = (HandleList) shapetypeMarkup.addChild("handles").getElement();
        handlesMarkup.getHandles().add("#0,center");
        LockElement lockMarkup = (LockElement) shapetypeMarkup.addChild("lock").getElement();
        lockMarkup.setExtension(2);
        lockMarkup.setShapeTypeLocked(1);
        shapeTypes.addItem("_x0000_t34");
    }

    private static void ensureTriangleShapeType(VmlDocumentPart documentPart, List<String> shapeTypes) {
        // Defines _x0000_t8 with a default adjustment of 5400. The bottom points of the path sit
        // at @0 and @1, which equal #0 and width minus #0, so the defaults give 5400 and 16200.
        // The handle's x range of 0 to 10800 bounds the adjustment.
        if (shapeTypes.containsItem("_x0000_t8")) {
            return;
        }

        ShapeTypeElement shapetypeMarkup = (ShapeTypeElement) documentPart.addChild("shapetype").getElement();
        shapetypeMarkup.setCoordSize("21600,21600");
        shapetypeMarkup.setId("_x0000_t8");
        shapetypeMarkup.setShapeTypeNumber(8.0F);
        shapetypeMarkup.setAdjustments("5400");
        shapetypeMarkup.setPath("m0,0l@0,21600@1,21600,21600,0xe");
        Stroke2 strokeMarkup = (Stroke2) shapetypeMarkup.addChild("stroke").getElement();
        strokeMarkup.setJoinStyle((byte) 2);
        FormulaList formulasMarkup = (FormulaList) shapetypeMarkup.addChild("formulas").getElement();
        formulasMarkup.getFormulas().add("val #0");
        formulasMarkup.getFormulas().add("sum width 0 #0");
        formulasMarkup.getFormulas().add("prod #0 1 2");
        formulasMarkup.getFormulas().add("sum width 0 @2");
        formulasMarkup.getFormulas().add("mid #0 width");
        formulasMarkup.getFormulas().add("mid @1 0");
        formulasMarkup.getFormulas().add("prod height width #0");
        formulasMarkup.getFormulas().add("prod @6 1 2");
        formulasMarkup.getFormulas().add("sum height 0 @7");
        formulasMarkup.getFormulas().add("prod width 1 2");
        formulasMarkup.getFormulas().add("sum #0 0 @9");
        formulasMarkup.getFormulas().add("if @10 @8 0");
        formulasMarkup.getFormulas().add("if @10 @7 height");
        VmlShapeElement2 pathMarkup = (VmlShapeElement2) shapetypeMarkup.addChild("path").getElement();
        pathMarkup.setGradientShapeOk(1);
        pathMarkup.setConnectType(4);
        // Connection points @3 and @2 depend on formulas 3 and 2 above, so those formulas must
        // stay in place for the connection sites to resolve.
        pathMarkup.setConnectLocations("@3,10800;10800,21600;@2,10800;10800,0");
        pathMarkup.setTextboxRect("1800,1800,19800,19800;4500,4500,17100,17100;7200,7200,14400,14400");
        HandleList handlesMarkup = (HandleList) shapetypeMarkup.addChild("handles").getElement();
        handlesMarkup.getHandles().add("#0,bottomRight");
        handlesMarkup.getHandles().setXRange("0,10800");
        shapeTypes.addItem("_x0000_t8");
    }

    private static void ensureDonutShapeType(VmlDocumentPart documentPart, List<String> shapeTypes) {
        // Defines _x0000_t23 with a default adjustment of 5400. The inner ring of the path uses
        // @0, @1 and @2, which equal the adjustment and width or height minus it, so the defaults
        // place the inner ring from 5400 to 16200.
        if (shapeTypes.containsItem("_x0000_t23")) {
            return;
        }

        ShapeTypeElement shapetypeMarkup = (ShapeTypeElement) documentPart.addChild("shapetype").getElement();
        shapetypeMarkup.setCoordSize("21600,21600");
        shapetypeMarkup.setId("_x0000_t23");
        shapetypeMarkup.setShapeTypeNumber(23.0F);
        shapetypeMarkup.setAdjustments("5400");
        shapetypeMarkup.setPath("m0,10800qy10800,,21600,10800,10800,21600,,10800xm@0,10800qy10800@2@1,10800,10800@0@0,10800xe");
        FormulaList formulasMarkup = (FormulaList) shapetypeMarkup.addChild("formulas").getElement();
        formulasMarkup.getFormulas().add("val #0");
        formulasMarkup.getFormulas().add("sum width 0 #0");
        formulasMarkup.getFormulas().add("sum height 0 #0");
        formulasMarkup.getFormulas().add("prod @0 2929 10000");
        formulasMarkup.getFormulas().add("sum width 0 @3");
        formulasMarkup.getFormulas().add("sum height 0 @3");
        VmlShapeElement2 pathMarkup = (VmlShapeElement2) shapetypeMarkup.addChild("path").getElement();
        pathMarkup.setConnectType(4);
        // Eight fixed connection points lie around the outer ring. Unlike the inner ring, they do
        // not follow the adjustment.
        pathMarkup.setConnectLocations("10800,0;3163,3163;0,10800;3163,18437;10800,21600;18437,18437;21600,10800;18437,3163");
        pathMarkup.setTextboxRect("3163,3163,18437,18437");
        HandleList handlesMarkup = (HandleList) shapetypeMarkup.addChild("handles").getElement();
        handlesMarkup.getHandles().add("#0,center");
        handlesMarkup.getHandles().setXRange("0,10800");
        shapeTypes.addItem("_x0000_t23");
    }

    private static void ensureCalloutShapeType(VmlDocumentPart documentPart, List<String> shapeTypes) {
        // Defines _x0000_t42 with six default adjustments. Formulas @0 to @5 copy #0 to #5 in
        // order, the first sub-path joins the points @0,@1, @2,@3 and @4,@5, and one handle drags
        // each pair.
        if (shapeTypes.containsItem("_x0000_t42")) {
            return;
        }

        ShapeTypeElement shapetypeMarkup = (ShapeTypeElement) documentPart.addChild("shapetype").getElement();
        shapetypeMarkup.setCoordSize("21600,21600");
        shapetypeMarkup.setId("_x0000_t42");
        shapetypeMarkup.setShapeTypeNumber(42.0F);
        shapetypeMarkup.setAdjustments("-10080,24300,-3600,4050,-1800,4050");
        shapetypeMarkup.setPath("m@0@1l@2@3@4@5nfem0,0l21600,,21600,21600,,21600nsxe");
        Stroke2 strokeMarkup = (Stroke2) shapetypeMarkup.addChild("stroke").getElement();
        strokeMarkup.setJoinStyle((byte) 2);
        FormulaList formulasMarkup = (FormulaList) shapetypeMarkup.addChild("formulas").getElement();
        formulasMarkup.getFormulas().add("val #0");
        formulasMarkup.getFormulas().add("val #1");
        formulasMarkup.getFormulas().add("val #2");
        formulasMarkup.getFormulas().add("val #3");
        formulasMarkup.getFormulas().add("val #4");
        formulasMarkup.getFormulas().add("val #5");
        VmlShapeElement2 pathMarkup = (VmlShapeElement2) shapetypeMarkup.addChild("path").getElement();
        pathMarkup.setArrowOk(1);
        pathMarkup.setGradientShapeOk(1);
        pathMarkup.setExtrusionOk(2);
        pathMarkup.setConnectType(4);
        // The first connection point follows the first adjusted pair, @0,@1. The other four are
        // fixed mid-side points of the grid.
        pathMarkup.setConnectLocations("@0,@1;10800,0;10800,21600;0,10800;21600,10800");
        HandleList handlesMarkup = (HandleList) shapetypeMarkup.addChild("handles").getElement();
        handlesMarkup.getHandles().add("#0,#1");
        handlesMarkup.getHandles().add("#2,#3");
        handlesMarkup.getHandles().add("#4,#5");
        shapeTypes.addItem("_x0000_t42");
    }
}
