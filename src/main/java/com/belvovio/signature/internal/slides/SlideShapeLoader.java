/*
 * Builds a slide shape from stored shape parts when a drawing is loaded; applyDrawingContext
 * handles writing one out. loadShape takes the first shape that can be built from the context's
 * parts and attaches it to the handler. It applies any group transform, then restores text,
 * hyperlinks, fonts and tags from the second blob, or finishes the shape through the regular path.
 * A failure while restoring text also leads to that regular path. applyDrawingContext writes a
 * shape into a small package of drawing parts and appends the package as a record when something
 * worth keeping was written. The private helpers do the font remapping and hyperlink pairing that
 * loadShape uses.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DrawingShapePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DrsConnectorPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DrsDownRevType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DrsE2oDocPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.InkXmlType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PictureXmlPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.ppt.records.ContainerRecord3;
import com.belvovio.signature.internal.ppt.records.DrawingGroupAtom;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.FixedHeaderRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.OutputWriter;
import com.belvovio.signature.internal.ppt.records.PairIntAtom;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordArrayBase;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.Visitor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.core.api.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.core.api.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;

import java.util.Iterator;

class SlideShapeLoader {
    /**
     * Returns null when there is nothing to load, when the shape type is 4, or when no shape can
     * be built; otherwise it returns the built shape after the steps below. The second-blob flag
     * chooses between restoring content into the built shape and finishing it through
     * ShapeFormatter, and needsSecondSerialization lets the first path hand over to the second.
     */
    static Shape loadShape(ShapeContext3 context) {
        // Check if it has an object
        if (context.getBlobLoader() == null) {
            // nothing to load here
            return null;
        }

        // Check if this shape should be imported or not
        if (context.getShapeType() == 4)
            return null;

        // A null here is not an error: the caller gets null and nothing is attached to the
        // handler.
        Shape shape = findShapeInGroup(context);
        if (shape == null) {
            return null;
        }

        FillSource fillSource = context.getHandler();

        // Let the associated object know about the shape that was imported for it.
        fillSource.attachShape(shape);

        // Copies the built shape's id value into the context, then replaces the shape's unique id
        // with the context's shape id; an AS_UNIQUEID tag read later can replace it again.
        context.setShapeIdValue(shape.getShapeIdValue());
        shape.assignUniqueId(context.getShapeId());

        // Attach offset and extents to the shape's properties.
        if (shape.isGrouped() && shape.getShapeCollection().getParentGroup() != null) {
            // Only a grouped shape whose collection has a parent group gets a transform.
            // computeTransformOffsets returns its results through single-element arrays, so the
            // values are copied back into the locals. The shape then receives the results of
            // copy() and duplicate() rather than the locals themselves.
            PointF3 offset = new PointF3();
            PointF3 extent = new PointF3();
            ShapeStyleFlags flags = new ShapeStyleFlags();
            PointF3[] arrOffset = new PointF3[]{offset};
            PointF3[] arrExtent = new PointF3[]{extent};
            ShapeStyleFlags[] arrFlags = new ShapeStyleFlags[]{flags};
            ShapeTransformWriter3.computeTransformOffsets(context.getShapeContainer(), arrOffset, arrExtent, arrFlags);
            arrOffset[0].copyTo(offset);
            arrExtent[0].copyTo(extent);
            arrFlags[0].copyTo(flags);

            shape.attachTransform(offset.copy(), extent.copy(), flags.duplicate());
        }

        // The handler's record container supplies the stored text, the hyperlink records and the
        // tags used below.
        ShapeRecordContainer2 shapeData = fillSource.getShapeData();

        boolean needsSecondSerialization = false;
        if (context.getSecondBlobValid()) {
            // fontFamilies caches, for each subset font name, the matching embedded font or null,
            // so each name is resolved only once across all portions of the shape.
            IFontData[] fonts = fillSource.getFonts2();
            Dictionary<String, FontData> fontFamilies = new Dictionary<String, FontData>();

            AutoShape autoShape = TypeHelper.asInstance(shape, AutoShape.class);
            if (autoShape != null && shapeData.getStyle() != null && shapeData.getStyle().getText() != null) {
                // Restore text and hyperlinks
                String textLeft = shapeData.getStyle().getText();
                // startIndex counts the characters consumed from the stored text so far and is
                // compared with hyperlink offsets; hyperlinkIndex only moves forward through
                // hyperlinkMap.
                int startIndex = 0;
                int hyperlinkIndex = 0;
                String appliedText = "";
                List<KeyValuePair<Integer, DrawingGroupAtom>> hyperlinkMap = collectHyperlinkRanges(shapeData);

                try {
                    // Walks paragraphs and portions in order and cuts the stored text into pieces
                    // of each portion's length. Example: with stored text "ab\rcd" and a first
                    // portion of 2 characters, charLen is 2 and the portion gets "ab". textLeft
                    // becomes "\rcd", which ends the portion loop. The "\r" is then dropped, and
                    // the next paragraph starts from "cd".
                    for (int paraIndex = 0; paraIndex < autoShape.getTextFrame().getParagraphs().getCount(); paraIndex++) {
                        Paragraph temp = (Paragraph) autoShape.getTextFrame().getParagraphs().get_Item(paraIndex);
                        for (int portIndex = 0; portIndex < temp.getPortions().getCount(); portIndex++) {
                            Portion tempPort = (Portion) temp.getPortions().get_Item(portIndex);
                            // Replace font references with matching fonts of the file
                            if (TypeHelper.isInstance(shape.getSlide(), Slide.class)) {
                                // Font remapping is applied only when the shape sits on a Slide.
                                applyFontOverrides(fonts, fontFamilies, tempPort.getPortionFormatInternal());
                            }

                            // Clamping to the remaining text keeps a longer portion from reading
                            // past the end; with nothing left, charLen is 0.
                            int charLen = MathUtil.min(tempPort.getInternalText().length(), textLeft.length());
                            startIndex += charLen;
                            // For a portion with a click hyperlink, entries whose offset is below
                            // the running startIndex are skipped and the first remaining one is
                            // used. Example: offsets [1, 5] with startIndex 2 skip the first entry
                            // and pick the atom stored at offset 5. Running out of entries throws,
                            // and any RuntimeException raised in this block sends the shape to the
                            // fallback branch.
                            if (tempPort.getPortionFormat().getHyperlinkClick() != null && hyperlinkIndex < hyperlinkMap.size()) {
                                while (hyperlinkIndex < hyperlinkMap.size() && hyperlinkMap.get_Item(hyperlinkIndex).getKey() < startIndex) {
                                    hyperlinkIndex++;
                                }

                                if (hyperlinkIndex >= hyperlinkMap.size()) {
                                    throw new com.belvovio.signature.internal.core.api.slides.exceptions.Exception("Hyperlink restoring for MetroBlob went wrong");
                                }

                                tempPort.getPortionFormat().setHyperlinkClick(HyperlinkTools.createHyperlink(hyperlinkMap.get_Item(hyperlinkIndex).getValue(), fillSource));
                            }

                            if (!StringHelper.isNullOrEmpty(textLeft)) {
                                // A portion whose text is only underscores and spaces is rebuilt
                                // character by character instead of overwritten. Positions holding
                                // '_' go through mapPlaceholderChar, other positions through
                                // mapTextChar, and characters past the end of the portion text are
                                // appended unchanged. Example: portion "_ " with stored "xy" gives
                                // mapPlaceholderChar("x") followed by mapTextChar("y").
                                if (!StringHelper.isNullOrEmpty(tempPort.getText())
                                        && "".equals(StringHelper.replace(StringHelper.replace(tempPort.getText(), "_", ""), " ", ""))) {
                                    String textPart = StringHelper.substring(textLeft, 0, charLen);
                                    String portText = tempPort.getText();
                                    TextBuilder2 japneseSupport = new TextBuilder2();

                                    // The portion text consists only of '_' and ' '; convert each character by its placeholder
                                    for (int i = 0; i < textPart.length(); i++) {
                                        if (i < portText.length()) {
                                            if (portText.charAt(i) == '_')
                                                japneseSupport.appendText(StringHelper.mapPlaceholderChar(CharHelper.charToString(textPart.charAt(i))));
                                            else
                                                japneseSupport.appendText(StringHelper.mapTextChar(CharHelper.charToString(textPart.charAt(i))));
                                        } else
                                            japneseSupport.appendChar(textPart.charAt(i));
                                    }

                                    tempPort.setText(japneseSupport.toString());
                                } else tempPort.setText(StringHelper.substring(textLeft, 0, charLen));

                                // Drops the consumed characters; a remainder that starts with "\r"
                                // marks the end of this paragraph's stored text.
                                textLeft = StringHelper.remove(textLeft, 0, charLen);

                                if (StringHelper.startsWith(textLeft, "\r"))
                                // The text of this paragraph is processed
                                {
                                    break;
                                }
                            }
                        }

                        // Runs after every paragraph, including when the portion loop ended
                        // normally, and drops one leading break if present.
                        if (StringHelper.startsWith(textLeft, "\r"))
                        // Skip the paragraph break
                        {
                            textLeft = StringHelper.remove(textLeft, 0, 1);
                        }

                    }
                } catch (RuntimeException ex) {
                    // Fall back to the regular serialization below.
                    needsSecondSerialization = true;
                }

                // When the settings version is 1 and the handler has an animation, the fill,
                // effect, line and 3D formats are reset. Line and 3D formats are optional and are
                // reset only when present.
                if (autoShape.getShapeInfo().getSettings().getVersion() == 1 && fillSource.getAnimation().isPresent()) {
                    ((FillFormat) autoShape.getFillFormat()).resetFormat();
                    ((EffectFormat) autoShape.getEffectFormat()).resetFormat();
                    if (autoShape.getLineFormat() != null) {
                        ((LineFormat) autoShape.getLineFormat()).resetFormat();
                    }

                    if (autoShape.getThreeDFormat() != null) {
                        ((ThreeDFormat) autoShape.getThreeDFormat()).resetFormat();
                    }
                }
            }

            // Each tag is either AS_UNIQUEID, whose value replaces the unique id assigned earlier,
            // or a custom tag copied by name and value into the shape's custom data.
            if (shapeData != null && shapeData.getTextStyle() != null && shapeData.getTextStyle().getTagContainer() != null) {
                for (int i = 0; i < shapeData.getTextStyle().getTagContainer().getTags().length; i++) {
                    FixedHeaderRecord temp = shapeData.getTextStyle().getTagContainer().getTags()[i];
                    if ("AS_UNIQUEID".equals(temp.getNameAtom().getText())) {
                        shape.assignUniqueId(temp.getValueAtom().getText());
                    } else {
                        shape.getCustomData().getTags().add(temp.getNameAtom().getText(), (temp.getValueAtom().getText()));
                    }
                }
            }

            // Autofit runs after the text has been restored, and only when the autofit type is 1.
            if (autoShape != null && autoShape.getTextFrame().getTextFrameFormat().getAutofitType() == 1) {

                autoShape.applyAutofit();
            }
        }

        // Runs when there is no valid second blob, or when text restoration above failed; in the
        // second case the shape has already been partly restored before it is finished here.
        if (!context.getSecondBlobValid() || needsSecondSerialization) {
            ShapeFormatter.finishShape(fillSource);

            AutoShape autoShape = TypeHelper.asInstance(shape, AutoShape.class);

            // Property 191 of the text box is read as an extended atom. The text frame offset,
            // line flags and extent are recomputed from shapeData only when bit 0x2 of its value
            // is clear.
            if (autoShape != null && shapeData.getTextBox().getProperties().getProperty(191) != null) {
                long value = ((ExtendedAtomRecord) shapeData.getTextBox().getProperties().getProperty(191)).getValue();
                if (((value & 0xFFFFFFFFL) & 0x00000002L & 0xFFFFFFFFL) != 0x00000002L) {

                    PointF3 offset = new PointF3();
                    PointF3 extent = new PointF3();
                    ShapeStyleFlags flags = new ShapeStyleFlags();
                    PointF3[] arrOffset = new PointF3[]{offset};
                    PointF3[] arrExtent = new PointF3[]{extent};
                    ShapeStyleFlags[] arrFlags = new ShapeStyleFlags[]{flags};
                    ShapeTransformWriter3.computeTransformOffsets(shapeData, arrOffset, arrExtent, arrFlags);
                    arrOffset[0].copyTo(offset);
                    arrExtent[0].copyTo(extent);
                    arrFlags[0].copyTo(flags);

                    // The dashed and visible flags are stored as bytes: 1 for true, 0 for false.
                    autoShape.setTextFrameProperties(new ShapeProperties(offset.x, offset.y, flags.thickness,
                            flags.dashed ? (byte) 1 : (byte) 0, flags.visible ? (byte) 1 : (byte) 0));
                    autoShape.setTextFrameExtent(extent.copy());
                }
            }

            // On this path hyperlinks and tags come from the context; the second-blob path
            // restores them itself above.
            ShapeConverter3.applyHyperlinksAndTags(context);
        }

        return shape;
    }

    /**
     * Applies the same steps to the Latin, East Asian, complex script and symbol fonts. A subset
     * font name seen for the first time is resolved against the embedded fonts through the
     * effective font, and a cached match replaces that font with a new FontData. The effective
     * data is fetched at most once per call, and only when some name is not yet cached.
     */
    private static void applyFontOverrides(IFontData[] fonts, Dictionary<String, FontData> fontFamilies, PortionFormat portionformat) {
        IFontData latinFont = portionformat.getLatinFont();
        IFontData eastAsianFont = portionformat.getEastAsianFont();
        IFontData complexScriptFont = portionformat.getComplexScriptFont();
        IFontData symbolFont = portionformat.getSymbolFont();
        IPortionFormatEffectiveData effective = null;

        if (isSubsetFontName(latinFont)) {
            if (!fontFamilies.containsKey(latinFont.getFontName())) {
                if (effective == null) {
                    effective = portionformat.getEffective();
                }
                mapFontData(fonts, fontFamilies, latinFont, effective.getLatinFont());
            }
            FontData newFont = getMappedFont(fontFamilies, latinFont);
            if (newFont != null) {
                portionformat.setLatinFont(newFont);
            }
        }

        if (isSubsetFontName(eastAsianFont)) {
            if (!fontFamilies.containsKey(eastAsianFont.getFontName())) {
                if (effective == null) {
                    effective = portionformat.getEffective();
                }
                mapFontData(fonts, fontFamilies, eastAsianFont, effective.getEastAsianFont());
            }
            FontData newFont = getMappedFont(fontFamilies, eastAsianFont);
            if (newFont != null) {
                portionformat.setEastAsianFont(newFont);
            }
        }

        if (isSubsetFontName(complexScriptFont)) {
            if (!fontFamilies.containsKey(complexScriptFont.getFontName())) {
                if (effective == null) {
                    effective = portionformat.getEffective();
                }
                mapFontData(fonts, fontFamilies, complexScriptFont, effective.getComplexScriptFont());
            }
            FontData newFont = getMappedFont(fontFamilies, complexScriptFont);
            if (newFont != null) {
                portionformat.setComplexScriptFont(newFont);
            }
        }

        if (isSubsetFontName(symbolFont)) {
            if (!fontFamilies.containsKey(symbolFont.getFontName())) {
                if (effective == null) {
                    effective = portionformat.getEffective();
                }
                mapFontData(fonts, fontFamilies, symbolFont, effective.getSymbolFont());
            }
            FontData newFont = getMappedFont(fontFamilies, symbolFont);
            if (newFont != null) {
                portionformat.setSymbolFont(newFont);
            }
        }
    }

    /**
     * True only for a non-null font whose name starts with "+" and whose charset low byte is 1 or
     * whose pitch-and-family low byte is 0. The casts assume the instance is a FontData.
     */
    private static boolean isSubsetFontName(IFontData fontData) {
        return fontData != null
                && (((((FontData) fontData).getCharSet() & (int) 0x00FF) == (int) 0x01)
                || (((FontData) fontData).getPitchAndFamily() & (int) 0x00FF) == (int) 0x00)
                && StringHelper.startsWith(fontData.getFontName(), "+");
    }

    /**
     * Records, under the subset name, the first embedded font whose name equals the effective
     * font's name, or null when none matches. Storing null still marks the name as seen, so
     * containsKey in applyFontOverrides skips the search next time.
     */
    private static void mapFontData(IFontData[] fonts, Dictionary<String, FontData> fontFamilies, IFontData key, IFontData value) {
        for (IFontData iFont : fonts) {
            if (StringHelper.areEqual(iFont.getFontName(), value.getFontName())) {
                fontFamilies.addItem(key.getFontName(), (FontData) iFont);
                return;
            }
        }
        fontFamilies.addItem(key.getFontName(), null);
    }

    /**
     * A cached null yields null, which leaves the portion font unchanged. Otherwise the result
     * keeps the subset name and the original style, and takes the charset, pitch and family, and
     * data from the matched embedded font.
     */
    private static FontData getMappedFont(Dictionary<String, FontData> fontFamilies, IFontData fontData) {
        FontData mappedFont = fontFamilies.get_Item(fontData.getFontName());
        if (mappedFont == null) {
            return null;
        }
        return new FontData(fontData.getFontName(), mappedFont.getCharSet(), mappedFont.getPitchAndFamily(), ((FontData) fontData).getStyle(), mappedFont.getData());
    }

    /**
     * Pairs text offsets with hyperlink atoms in two passes over the style's child records. The
     * first pass gathers, in order, every DrawingGroupAtom nested in container records. The second
     * gives the n-th PairIntAtom of kind 0 the n-th gathered atom, keyed by that atom's second
     * value. Example: atoms H1 and H2 and kind-0 pairs with second values 3 and 8 give [(3, H1),
     * (8, H2)]. Returns an empty list when the style or its record container is missing.
     */
    private static List<KeyValuePair<Integer, DrawingGroupAtom>> collectHyperlinkRanges(ShapeRecordContainer2 shapeData) {
        List<KeyValuePair<Integer, DrawingGroupAtom>> hyperlinkMap = new List<KeyValuePair<Integer, DrawingGroupAtom>>();

        Iterator iterator;
        List<DrawingGroupAtom> meaningfulHeaders = new List<DrawingGroupAtom>();
        int currentHeaders = 0;

        if (shapeData != null && shapeData.getStyle() != null && shapeData.getStyle().getRecordContainer() != null) {
            // collect the current headers
            iterator = shapeData.getStyle().getRecordContainer().getChildRecords().iterator();
            try {
                while (iterator.hasNext()) {
                    Visitor record = (Visitor) iterator.next();
                    if (TypeHelper.isInstance(record, ContainerRecord3.class)) {
                        ContainerRecord3 ClientMeta = (ContainerRecord3) record;
                        Iterator iterator2 = ClientMeta.getRecords().iterator();
                        try {
                            while (iterator2.hasNext()) {
                                Record headerRecord = (Record) iterator2.next();
                                if (TypeHelper.isInstance(headerRecord, DrawingGroupAtom.class)) {
                                    DrawingGroupAtom head = (DrawingGroupAtom) headerRecord;
                                    meaningfulHeaders.addItem(head);
                                }
                            }
                        } finally {
                            // Each iterator is disposed in a finally block when it implements
                            // IDisposable, so this also happens when the walk ends with an
                            // exception.
                            if (TypeHelper.implementsType(iterator2, IDisposable.class)) {
                                ((IDisposable) iterator2).dispose();
                            }
                        }
                    }
                }
            } finally {
                if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            iterator = shapeData.getStyle().getRecordContainer().getChildRecords().iterator();
            try {
                while (iterator.hasNext()) {
                    Visitor record = (Visitor) iterator.next();
                    PairIntAtom rec = TypeHelper.asInstance(record, PairIntAtom.class);
                    if (rec != null && rec.getKind() == 0) {
                        hyperlinkMap.addItem(new KeyValuePair<Integer, DrawingGroupAtom>(rec.getSecondValue(), (meaningfulHeaders.get_Item(currentHeaders++))));
                    }
                }
            } finally {
                if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        return hyperlinkMap;
    }

    /**
     * Returns the first shape that can be built from the shape parts of the context.
     */
    private static Shape findShapeInGroup(ShapeContext3 context) {
        // Every shape built here gets the context group's shape as its parent and uses the
        // registry's shared options.
        GroupShape parentGroupXmlShape = context.getGroup().getShape();
        List<RelationshipPart> shapeXmls = context.getBlobLoader().getParts();

        SlideComponentRegistry registry = context.getContext().getRegistry();

        SlideCopier2.resolveCopyMode(null, null, registry.getOptions());
        Iterator iterator = shapeXmls.iterator();
        try {
            while (iterator.hasNext()) {
                RelationshipPart shapeXml = (RelationshipPart) iterator.next();
                PresentationShapeWriter shapeWriter = new PresentationShapeWriter(shapeXml, registry.getOptions());
                DataSourceBase dataSource = null;
                try {
                    // An XmlException is swallowed and leaves dataSource null, which makes the
                    // method return null at once without trying later parts.
                    dataSource = shapeWriter.createShapeWriter(registry);
                } catch (XmlException ex) {
                    PptHelper.ignore(ex);
                }
                if (dataSource == null) {
                    return null;
                }

                // Sets the registry options' relationships to this part's before its points are
                // turned into shapes.
                registry.getOptions().setRelationships(shapeXml.getRelationships());
                Iterator iterator1 = dataSource.getPoints().iterator();
                try {
                    while (iterator1.hasNext()) {
                        // The first point that yields a shape ends the search; points that yield
                        // null are skipped.
                        IShape shape = ShapeTreeBuilder.createShape((NamedValue) iterator1.next(), parentGroupXmlShape, registry);
                        if (shape != null) {
                            return (Shape) shape;
                        }
                    }
                } finally {
                    if (TypeHelper.implementsType(iterator1, IDisposable.class)) {
                        ((IDisposable) iterator1).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return null;
    }

    /**
     * Does nothing unless the row has drawing data. Otherwise it builds a fresh package and writes
     * the shape into a part chosen by shape type, plus a downrev part. The serialized package is
     * appended as a record of type 937 only when the row is a cell render item or a line format
     * series item, or when the shape part was written successfully.
     */
    static void applyDrawingContext(FillTarget row) {
        SlideWriteContext registry = row.getContext().getWriteContext();
        OutputWriter hwriter = row.getOutput().getRecordWriter();
        // Fall back to the owning shape when no shape is set
        Shape shape = row.getShape();
        if (shape == null) {
            // The owner shape is used only when the row has no shape of its own; both may be null.
            shape = row.getOwnerShape();
        }
        boolean writeDrawing = false;
        if (row.getDrawingInfo().getData() != null) {
            // Cell render items and line format series always write the drawing
            writeDrawing = TypeHelper.isInstance(row, CellRenderItem.class) || TypeHelper.isInstance(row, LineFormatSeriesItem.class);
            PackagePartCollection parts = new PackagePartCollection();
            // The document options are pointed at the new package's relationships before any part
            // is created or written.
            row.getContext().getWriteContext().getDocumentContext().getOptions().setRelationships(parts.getRelationships());

            RelationshipPart part = null;
            // The part is chosen by the first matching shape type in the order below; a null shape
            // or an unlisted type leaves part null, and then only the downrev part is written.
            if (shape != null) {
                if (TypeHelper.isInstance(shape, AutoShape.class)) {
                    part = parts.createPart("/drs/shapexml.xml", null, new DrawingShapePart());
                } else if (TypeHelper.isInstance(shape, IGroupShape.class)
                        || TypeHelper.isInstance(shape, ITable.class)
                        || TypeHelper.isInstance(shape, SmartArt.class)) {
                    part = parts.createPart("/drs/e2oDoc.xml", null, new DrsE2oDocPart());
                } else if (TypeHelper.isInstance(shape, IConnector.class)) {
                    part = parts.createPart("/drs/connector.xml", null, new DrsConnectorPart());
                } else if (TypeHelper.isInstance(shape, IPictureFrame.class)) {
                    part = parts.createPart("/drs/picturexml.xml", null, new PictureXmlPart());
                } else if (TypeHelper.isInstance(shape, Ink.class)) {
                    part = parts.createPart("/drs/inkxml.xml", null, new InkXmlType());
                }
            }
            if (part != null) {
                parts.getRelationships().addPart(part);
                PresentationShapeWriter shapewriter = new PresentationShapeWriter(part, registry.getDocumentContext().getOptions());
                // When writing succeeds, every part in the document's part store whose URI equals
                // a relationship target of the written part is added to the package, and the
                // drawing is then marked for output.
                if (shapewriter.writeShape(shape, registry.getWriteOptions()) != false) {
                    // Include the parts that the written shape refers to
                    Iterator iterator = part.getRelationships().iterator();
                    try {
                        while (iterator.hasNext()) {
                            PackageRelationship rel = (PackageRelationship) iterator.next();
                            for (RelationshipPart chartPart : registry.getDocumentContext().getOptions().getPartStore().getAllParts()) {
                                if (StringHelper.areEqual(chartPart.getUri(), rel.getTargetUri())) {
                                    parts.includePart(chartPart);
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.implementsType(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                    writeDrawing = true;
                }
            }
            // The downrev part is created and written for every row with drawing data, even when
            // there is no shape part or writing failed, and shape may be null here.
            RelationshipPart downRevPart = parts.createPart("/drs/downrev.xml", null, new DrsDownRevType());
            parts.getRelationships().addPart(downRevPart);
            ShapeStorageWriter storewriter = new ShapeStorageWriter(downRevPart, registry.getDocumentContext().getOptions());
            storewriter.writeShapeProperties(shape, row);

            if (writeDrawing) {
                // The record wraps the serialized package; when writeDrawing is false, nothing is
                // added to the writer.
                RecordArrayBase drawingMenifest = new RecordArrayBase(937, parts.serialize());
                hwriter.getChildren().addRecord(drawingMenifest);
            }
        }
    }
}
