/*
 * Moves an outline's sketch style between a SketchFormat and an extension stored in line
 * properties. readSketch finds the sketch properties element inside the extension content, parses
 * it, and fills in the format's geometry (custom or preset), its sd value and its sketch type.
 * writeSketch builds the same element as UTF-8 XML text and installs it as a new extension on the
 * line properties. A single keyword table serves for both geometry names and sketch type names,
 * and sketch type -1 means no sketch in both directions.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AdjustHandleList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectionCollection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomGeometry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GuideList2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Margins;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PathGeometryElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SketchShapeProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlPartUtil;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNodeReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Converts sketch data to and from the line properties extension.
 */
class SketchConverter {
    /**
     * Indexes 0 and 1 are the geometry element names, and indexes 2 to 5 are the sketch style
     * names. Both methods switch on these positions, so reordering the table changes the mapping.
     */
    private final static KeywordTable GEOMETRY_KEYWORDS = new KeywordTable("custGeom", "prstGeom", "lineSketchNone", "lineSketchCurved", "lineSketchFreehand", "lineSketchScribble");

    public static void readSketch(ISketchFormat iSketchFormat, CopyableElement copyableElement) {
        // When the extension has no sketch element, nothing on the format changes, including the
        // sketch type.
        final XmlElement findSketchElement = findSketchElement(copyableElement);
        if (findSketchElement != null) {
            final XmlReader xmlReader = new XmlNodeReader(findSketchElement);
            // The reader is moved to the element's content before the properties object parses
            // from it.
            xmlReader.moveToContent();
            final SketchShapeProperties sketchShapeProperties = new SketchShapeProperties(xmlReader);
            final SketchFormat sketchFormat = (SketchFormat)iSketchFormat;
            // The guide lookup starts as null and is filled by buildGuideTable through a one-slot
            // array that serves as an out parameter. Later steps read the result back from slot 0.
            Dictionary lookup = null;
            if (sketchShapeProperties.getGeometry() != null) {
                // A fresh geometry replaces any earlier one before it is filled in.
                sketchFormat.setGeometry(new ShapeGeometry2());
                // custGeom is index 0 and prstGeom is index 1; any other name throws an exception
                // whose message quotes that name.
                switch (SketchConverter.GEOMETRY_KEYWORDS.indexOf(sketchShapeProperties.getGeometry().getName())) {
                    case 0: {
                        final CustomGeometry customGeometry = (CustomGeometry)sketchShapeProperties.getGeometry().getElement();
                        Dictionary[] array = {lookup};
                        // The adjust values are read first because the guide names, connection
                        // sites, adjust handles, text rectangle and paths below all resolve
                        // references through the lookup and guide list built here.
                        sketchFormat.getGeometry().setPathList(GeometryWriter.buildGuideTable(customGeometry.getAvList(), null, array));
                        lookup = array[0];
                        // A shape type code of 0 marks custom geometry.
                        sketchFormat.getGeometry().setShapeTypeCode(0);
                        final List<GeometryGuide> list = GeometryWriter.collectGuideNames(customGeometry.getGdList(), lookup);
                        sketchFormat.getGeometry().setVertices(GeometryWriter.buildConnectionSites(customGeometry.getCxnList(), lookup, list));
                        sketchFormat.getGeometry().setGuides(GeometryWriter.buildAdjustHandles(customGeometry.getAhList(), lookup, list));
                        final Margins localRect = customGeometry.getRect();
                        // The text rectangle is split in two: left and top go into the text rect
                        // slot, and right and bottom into the coordinate bounds slot. writeSketch
                        // joins them back the same way.
                        if (localRect != null) {
                            sketchFormat.getGeometry().setTextRects(new LongPair3[1]);
                            sketchFormat.getGeometry().getTextRects()[0] = new LongPair3(localRect.getLeft(), localRect.getTop(), lookup, list);
                            sketchFormat.getGeometry().setCoordinateBounds(new LongPair3[1]);
                            sketchFormat.getGeometry().getCoordinateBounds()[0] = new LongPair3(localRect.getRight(), localRect.getBottom(), lookup, list);
                        }
                        final ElementList2 list2 = customGeometry.getPathList();
                        if (list2 != null) {
                            final List list3 = new List<>();
                            // Each path element becomes a PathData resolved against the same
                            // lookup and guide list, kept in source order.
                            for (final PathGeometryElement data : list2.getElements()) {
                                list3.addItem(new PathData(data, lookup, list));
                            }
                            sketchFormat.getGeometry().setPaths((PathData[])list3.toArray(new PathData[0]));
                        }
                        // The guide list becomes the adjustments array only after every earlier
                        // step that needed it has used it.
                        sketchFormat.getGeometry().setAdjustments((GeometryGuide[])list.toArray(new GeometryGuide[0]));
                        break;
                    }
                    case 1: {
                        final PresetGeometry2 presetGeometry2 = (PresetGeometry2)sketchShapeProperties.getGeometry().getElement();
                        sketchFormat.getGeometry().setShapeTypeCode(presetGeometry2.getPresetType());
                        // The preset type is looked up in ShapeTypeRegistry. If the lookup yields
                        // null, the method returns here, so the sd value and sketch type keep
                        // whatever they held before.
                        sketchFormat.getGeometry().setAlternateData(ShapeTypeRegistry.getOrCreate(presetGeometry2.getPresetType()));
                        if (sketchFormat.getGeometry().getAlternateData() == null) {
                            return;
                        }
                        Dictionary[] array2 = {lookup};
                        // For presets, the adjust values are resolved against the registry entry's
                        // data instead of a null source.
                        sketchFormat.getGeometry().setPathList(GeometryWriter.buildGuideTable(presetGeometry2.getAvList(), sketchFormat.getGeometry().getAlternateData().getData(), array2));
                        lookup = array2[0];
                        break;
                    }
                    default: {
                        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", sketchShapeProperties.getGeometry().getName(), "\""}));
                    }
                }
            }
            // The sd value is copied whenever the sketch element exists, whether or not it carries
            // geometry.
            sketchFormat.setSd(sketchShapeProperties.getSd());
            final NamedValue type = sketchShapeProperties.getType().createType();
            // -1 is set first so that a missing or unrecognised type reads back as no sketch.
            sketchFormat.setSketchType(-1);
            if (type != null) {
                // Keyword indexes 2 to 5 map to sketch types 0 to 3. For example,
                // lineSketchFreehand at index 4 becomes 2, while a geometry name found here leaves
                // the type at -1.
                switch (SketchConverter.GEOMETRY_KEYWORDS.indexOf(type.getName())) {
                    case 2: {
                        sketchFormat.setSketchType(0);
                        break;
                    }
                    case 3: {
                        sketchFormat.setSketchType(1);
                        break;
                    }
                    case 4: {
                        sketchFormat.setSketchType(2);
                        break;
                    }
                    case 5: {
                        sketchFormat.setSketchType(3);
                        break;
                    }
                }
            }
        }
    }

    public static void writeSketch(final ISketchFormat iSketchFormat, final LineProperties lineProperties) {
        final SketchFormat sketchFormat = (SketchFormat)iSketchFormat;
        // A sketch type of -1 writes nothing, so any existing extension on the line properties is
        // kept.
        if (sketchFormat.getSketchType() == -1) {
            return;
        }
        // The XML is written to an in-memory buffer so it can be turned into text once writing is
        // done.
        final MemoryStream2 memoryStream = new MemoryStream2();
        final XmlWriter xmlWriter = new XmlWriter(memoryStream, Encoding2.getUtf8(), 0);
        xmlWriter.writeStartElement("a", "ext", "http://schemas.openxmlformats.org/drawingml/2006/main");
        // URI that marks the extension holding the sketchy line style
        xmlWriter.writeAttribute("uri", "{C807C97D-BFC1-408E-A445-0C87EB9F89A2}");
        final SketchShapeProperties sketchShapeProperties = new SketchShapeProperties();
        sketchShapeProperties.setSd(sketchFormat.getSd());
        // Types 1 to 3 get their own names; 0 and any other value fall back to lineSketchNone.
        String value = "lineSketchNone";
        switch (sketchFormat.getSketchType()) {
            case 1: {
                value = "lineSketchCurved";
                break;
            }
            case 2: {
                value = "lineSketchFreehand";
                break;
            }
            case 3: {
                value = "lineSketchScribble";
                break;
            }
        }
        sketchShapeProperties.createType().setValue(value);
        // A geometry type of -1 writes no geometry; 0 writes custom geometry and any other value
        // writes a preset.
        if (sketchFormat.getGeometry().getType() != -1) {
            final GeometryGuide[] adjustments = sketchFormat.getGeometry().getAdjustments();
            final ShapeAdjustment[] pathList = sketchFormat.getGeometry().getPathList();
            final ShadowEffect2[] guides = sketchFormat.getGeometry().getGuides();
            final GeometryGuide2[] vertices = sketchFormat.getGeometry().getVertices();
            if (sketchFormat.getGeometry().getType() == 0) {
                final CustomGeometry customGeometry = (CustomGeometry)sketchShapeProperties.createGeometry("custGeom").getElement();
                // Each list is created only when the geometry writer invokes its provider. The
                // provider's id joins the geometry's identity hash with a fixed name, tying it to
                // this element.
                GeometryWriter.writeFormulas(pathList, new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(customGeometry) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddAvLst()";
                    }

                    public GuideList2 createAvList() {
                        return customGeometry.newAvList();
                    }

                    @Override
                    public Object invoke() {
                        return createAvList();
                    }
                });
                // Formulas are written first, then guides, adjust handles and connection sites,
                // each given the adjustments and path list so it can resolve guide references.
                GeometryWriter.writeGuides(adjustments, pathList, new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(customGeometry) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddGdLst()";
                    }

                    public GuideList2 createGdList() {
                        return customGeometry.newGdList();
                    }

                    @Override
                    public Object invoke() {
                        return createGdList();
                    }
                });
                GeometryWriter.writeAdjustHandles(guides, adjustments, pathList, new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(customGeometry) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddAhLst()";
                    }

                    public AdjustHandleList createAhList() {
                        return customGeometry.newAhList();
                    }

                    @Override
                    public Object invoke() {
                        return createAhList();
                    }
                });
                GeometryWriter.writeConnectionSites(vertices, adjustments, pathList, new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(customGeometry) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_CustomGeometry2DElementData.AddCxnLst()";
                    }

                    public ConnectionCollection createCxnList() {
                        return customGeometry.newCxnList();
                    }

                    @Override
                    public Object invoke() {
                        return createCxnList();
                    }
                });
                final LongPair3[] textRects = sketchFormat.getGeometry().getTextRects();
                // The coordinate bounds array is read with no null check of its own; this relies
                // on both arrays being present together, which is how readSketch sets them. The
                // text pair supplies left and top, and the bounds pair supplies right and bottom.
                if (textRects != null) {
                    final Margins localRect = customGeometry.newRect();
                    localRect.setLeft(GeometryWriter.resolveGuideRef(textRects[0].getFirst(), adjustments, pathList));
                    localRect.setTop(GeometryWriter.resolveGuideRef(textRects[0].getSecond(), adjustments, pathList));
                    localRect.setRight(GeometryWriter.resolveGuideRef(sketchFormat.getGeometry().getCoordinateBounds()[0].getFirst(), adjustments, pathList));
                    localRect.setBottom(GeometryWriter.resolveGuideRef(sketchFormat.getGeometry().getCoordinateBounds()[0].getSecond(), adjustments, pathList));
                }
                if (sketchFormat.getGeometry().getPaths() != null) {
                    // Each path is appended to the custom geometry's path list in array order.
                    for (final PathData path : sketchFormat.getGeometry().getPaths()) {
                        GeometryWriter2.writeGeometry(path, customGeometry.getPathList(), adjustments, pathList);
                    }
                }
            }
            else {
                final PresetGeometry2 presetGeometry2 = (PresetGeometry2)sketchShapeProperties.createGeometry("prstGeom").getElement();
                // A preset geometry carries only its adjust values and its preset type.
                GeometryWriter.writeValues(pathList, presetGeometry2.addAvList());
                presetGeometry2.setPresetType(sketchFormat.getGeometry().getShapeTypeCode());
            }
        }
        // The properties are written under the lineSketchStyleProps name inside the ext element.
        // That element is then closed and the writer finished and closed before the buffer is
        // read.
        sketchShapeProperties.writeTo("", xmlWriter, "lineSketchStyleProps");
        xmlWriter.writeEndElement();
        xmlWriter.finish();
        xmlWriter.close();
        // The buffered bytes are decoded as UTF-8 and set as the text of a new extension list's
        // copy target. That list replaces whatever extension the line properties held.
        final byte[] bytes = memoryStream.toArray();
        final String value2 = Encoding2.getUtf8().getString(bytes);
        ExtensionList4 extensionList4 = new ExtensionList4();
        ((DefaultElement)extensionList4.getCopyTarget()).setText(value2);
        lineProperties.setExtension(extensionList4);
    }

    static XmlElement findSketchElement(final CopyableElement copyableElement) {
        // A null element, or one without children, has no extension content to search.
        if (copyableElement == null || copyableElement.getChildren().length == 0) {
            return null;
        }
        // The extension matching the sketch URI is loaded as an XML document, and the sketch
        // properties child is looked up by name and namespace. A missing document element gives
        // null.
        final XmlElement documentElement = XmlPartUtil.loadXmlDocument(copyableElement, "{C807C97D-BFC1-408E-A445-0C87EB9F89A2}").getDocumentElement();
        if (documentElement != null) {
            return (XmlElement)XmlChildLookup.getChildElement(documentElement, "lineSketchStyleProps", "http://schemas.microsoft.com/office/drawing/2018/sketchyshapes");
        }
        return null;
    }
}
