/*
 * Reads a group's shape tree from presentation markup into shape objects and writes group shapes
 * back into markup. On the read path, fillGroupShape copies the group's fill, effect, 3D,
 * non-visual and lock settings, empties the group's collection, and passes each child element to
 * createShape. createShape picks a shape kind from the element name, from the graphic data
 * namespace for graphic frames, or from the media element name for pictures. On the write path,
 * applyGroupShapeProperties writes the group's own properties back and sends each child to
 * applyShapeProperties, which picks a writer from the shape's runtime type. The two paths share
 * the group's ShapeContext, whose primary and secondary fills are saved when reading and written
 * back when exporting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePart;
import com.belvovio.signature.internal.c.a.s.internal.packaging.PartNameGenerator;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractShapeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractXmlNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AlternateContent2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentPartElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSourceBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmbeddedPictureRef;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFillProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupLocks;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape3;
import com.belvovio.signature.internal.c.a.s.internal.pptx.GroupShape4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupShape5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ImageLink;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LinkReference;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LinkedImage;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupCompatibilityProperties;
import com.belvovio.signature.internal.c.a.s.internal.pptx.Model3dElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualGroupProps;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PictureShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RangeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleGroupBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Transform2D2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;

import java.util.Iterator;

/**
 * Has only static members, and its only state is the read-only keyword table, so readers and
 * writers in different calls do not affect each other.
 */
class ShapeTreeBuilder {
    /**
     * The switch cases in createShape use the position of each entry in this table, so inserting,
     * removing or reordering an entry shifts every later index and sends elements to the wrong
     * branch. Element names, graphic data namespaces and media element names all share this one
     * index space.
     */
    private static final KeywordTable shapeElementNames = new KeywordTable(
            // 0 and 1
            "AlternateContent", "sp",
            // 2-5
            "grpSp", "graphicFrame", "cxnSp", "pic",
            // 6-7
            "contentPart", "http://schemas.microsoft.com/office/powerpoint/2016/slidezoom",
            // 8-10
            "http://schemas.microsoft.com/office/powerpoint/2016/summaryzoom",
            "http://schemas.microsoft.com/office/powerpoint/2016/sectionzoom",
            "http://schemas.openxmlformats.org/drawingml/2006/table",
            // 11-12
            "http://schemas.openxmlformats.org/presentationml/2006/ole", "http://schemas.openxmlformats.org/drawingml/2006/chart",
            // 13-16
            "http://schemas.microsoft.com/office/drawing/2014/chartex",
            "http://schemas.microsoft.com/office/drawing/2015/9/8/chartex",
            "http://schemas.microsoft.com/office/drawing/2015/10/21/chartex",
            "http://schemas.microsoft.com/office/drawing/2016/5/10/chartex",
            // 17-18
            "http://schemas.openxmlformats.org/drawingml/2006/diagram",
            "http://schemas.openxmlformats.org/drawingml/2006/compatibility",
            // 19-23
            "audioCd", "wavAudioFile", "audioFile", "videoFile", "quickTimeFile");

    /**
     * A null source returns at once and leaves the group and its children untouched. Otherwise the
     * group's own formatting is applied first, then its children are rebuilt, and the transform is
     * read last.
     */
    public static void fillGroupShape(IGroupShape self, DataSourceBase source, SlideComponentRegistry registry) {
        if (source == null)
            return;

        // Checked once per group, so a long nested tree can be stopped between groups.
        registry.getOptions().getInterruptionToken().throwIfInterruptionRequested();

        // This context holds the two fills that applyGroupShapeProperties reads back when the
        // group is exported.
        final ShapeContext shapeContext = ((GroupShape) self).l0();
        final GraphicFillProperties fillProps = source.getReference();

        // Fill, effects and 3D scene all come from the same property element returned by
        // getReference.
        FillFormatHelper.readFill(self.getFillFormat(), fillProps.getFill(), registry.getOptions());
        EffectListConverter.applyEffectList(() -> self.getEffectFormat(), fillProps.getEffect(), registry.getOptions());
        ThreeDFormatHelper.applyToFormat(() -> self.getThreeDFormat(), fillProps.getScene3d(), null, null);
        AbstractXmlNode node = source.getSourceKind();
        ShapeFormatWriter.applyNonVisualProperties(self, node.getExtension(), registry);
        ShapeFormatWriter.applyCustomData(self, node.getBody(), registry);
        NonVisualGroupProps nonVisualProps = node.getStyle();
        // The lock values come from the non-visual group properties, the same element whose fill
        // is stored just below.
        ShapeLockHelper.applyLock(self.getGroupShapeLock(), nonVisualProps.getLocks());

        // Both values are kept only so that export can restore them: the secondary fill is written
        // back into the non-visual properties, and the primary fill becomes the offset for some
        // group kinds.
        shapeContext.setSecondaryFill(nonVisualProps.getFill());
        shapeContext.setPrimaryFill(source.getOffset());

        ((ShapeCollection) self.getShapes()).clear();
        // Children are created in document order, and each one is handed the same group as its
        // parent.
        Iterator iterator = source.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                createShape((NamedValue) iterator.next(), self, registry);
            }
        } finally {
            // The iterator is disposed in a finally block only when it implements IDisposable, so
            // it is released even if a child throws. The same pattern appears twice more below.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Runs only after every child has been created.
        Code32Symbology.readTransform((GroupShape) self, source);
    }

    /**
     * The returned shape is obtained from the parent's ShapeCollection and then filled from the
     * child element. For example, an element named grpSp looks up to index 2, and the new group is
     * then filled by a recursive call to fillGroupShape.
     */
    static IShape createShape(NamedValue child, IGroupShape parentShape, SlideComponentRegistry registry) {
        final ShapeCollection shapes = (ShapeCollection) parentShape.getShapes();

        final int shapeNameKey = shapeElementNames.lookup(child.getName());
        switch (shapeNameKey) {
            case 0: // mc:AlternateContent
                // Markup-compatibility wrappers are resolved by ShapeBuilder, which receives the
                // same parent and registry.
                return ShapeBuilder.buildShape((MarkupCompatibilityProperties) child.getElement(), parentShape, registry);

            case 1: // sp
                final AbstractShapeNode autoShapeSource = (AbstractShapeNode) child.getElement();
                final AutoShape autoShape = shapes.t9();
                AutoShapeConverter.readAutoShape(autoShape, autoShapeSource, registry);
                autoShape.u8();
                return autoShape;

            case 2: // grpSp
                final DataSourceBase groupNode = (DataSourceBase) child.getElement();
                final GroupShape shape = shapes.ap();
                // Each nested group clears and fills its own collection through the same method,
                // so the tree is rebuilt depth first.
                fillGroupShape(shape, groupNode, registry);
                return shape;

            case 3: // graphicFrame
                final GraphicFrame graphicFrame = (GraphicFrame) child.getElement();
                // The extension's uri value is resolved through the registry to a namespace, and
                // that namespace is looked up in the same keyword table. Only indices 7 to 18 have
                // their own branch; any other result, including no match, falls through to the
                // generic graphical object.
                String uri = registry.getContext().getRegistry().getNamespaceUri(graphicFrame.getGraphic().getExtension().getUri());

                switch (shapeElementNames.lookup(uri)) {
                    case 7: { // http://schemas.microsoft.com/office/powerpoint/2016/slidezoom
                        ZoomFrame frame = shapes.yx();
                        SlideZoomWriter.writeSlideZoom(frame, graphicFrame, registry);
                        return frame;
                    }

                    case 8: { //http://schemas.microsoft.com/office/powerpoint/2016/summaryzoom
                        SummaryZoomFrame frame = shapes.el();
                        SummaryZoomWriter.readSummaryZoomSections(frame, graphicFrame, registry);
                        return frame;
                    }

                    case 9: { //http://schemas.microsoft.com/office/powerpoint/2016/sectionzoom
                        SectionZoomFrame frame = shapes.ek();
                        SectionZoomFrameWriter.applySectionZoomFrameData(frame, graphicFrame, registry);
                        return frame;
                    }
                    case 10: // http://schemas.openxmlformats.org/drawingml/2006/table
                        return TableConverter.createTable(shapes, graphicFrame, registry);

                    case 11: { // http://schemas.openxmlformats.org/presentationml/2006/ole
                        OleObjectFrame frame = shapes.ic();
                        OleFrameHelper.fillFrame(frame, graphicFrame, registry);
                        return frame;
                    }

                    case 12: // http://schemas.openxmlformats.org/drawingml/2006/chart
                        // The classic chart namespace passes false as the last argument, while the
                        // four chartex namespaces below pass true.
                        return ChartBuilder.createChart(shapes, graphicFrame, registry, false);

                    case 13: // http://schemas.microsoft.com/office/drawing/2014/chartex
                    case 14: // http://schemas.microsoft.com/office/drawing/2015/9/8/chartex
                    case 15: // http://schemas.microsoft.com/office/drawing/2015/10/21/chartex
                    case 16: // http://schemas.microsoft.com/office/drawing/2016/5/10/chartex
                        return ChartBuilder.createChart(shapes, graphicFrame, registry, true);

                    case 17: // http://schemas.openxmlformats.org/drawingml/2006/diagram
                        return SmartArtBuilder.createSmartArt(shapes, graphicFrame, registry);

                    case 18: // http://schemas.openxmlformats.org/drawingml/2006/compatibility
                        return VmlDiagramWriter.createDiagram(shapes, graphicFrame, registry);

                    default:
                        // Unrecognised graphic data is kept as a generic graphical object rather
                        // than rejected, so frames of unknown kinds still load.
                        return createGraphicalObject(graphicFrame, parentShape, registry);
                }

            case 4: // cxnSp
                final StyleGroupBase connectorNode = (StyleGroupBase) child.getElement();
                final Connector connector = shapes.z1();
                ConnectorSync.syncConnector(connector, connectorNode, registry);
                connector.u8();
                return connector;

            case 5: // pic
                // A pic element may come wrapped in AlternateContent2, in which case its container
                // is used; otherwise the element itself must already be an AbstractContainer, or
                // the cast fails.
                final AbstractContainer alternateContent = TypeHelper.isOfType(child.getElement(), AlternateContent2.class)
                        ? ((AlternateContent2) child.getElement()).getContainer()
                        : (AbstractContainer) child.getElement();
                final IPictureFrame pictureFrame;

                // Without a media element the picture is an ordinary picture frame, and the media
                // switch below is never reached.
                if (alternateContent.getPrimary().getTertiary() == null || alternateContent.getPrimary().getTertiary().getQuinary() == null) {
                    // No media element specified
                    pictureFrame = shapes.dj();
                    PictureFrameApplier.applyPicture(pictureFrame, alternateContent, registry);
                    return pictureFrame;
                }

                IPictureFrame mediaComponent = null;
                // The media element name must map to one of indices 19 to 23. Any other name,
                // including one that matches an earlier entry such as sp, throws
                // ArgumentOutOfRangeException.
                switch (shapeElementNames.lookup(alternateContent.getPrimary().getTertiary().getQuinary().getName())) {
                    case 19: { // audioCd
                        mediaComponent = AudioFrameHelper.createAudioCdFrame(parentShape, (RangeElement) alternateContent.getPrimary().getTertiary().getQuinary().getElement());
                        break;
                    }

                    case 20: { // wavAudioFile
                        mediaComponent = AudioFrameHelper.createAudioFileFrame(parentShape, (EmbeddedPictureRef) alternateContent.getPrimary().getTertiary().getQuinary().getElement(), registry.getOptions());
                        break;
                    }

                    case 21: { // audioFile
                        mediaComponent = AudioFrameHelper.createMediaFrame(parentShape, alternateContent, (LinkedImage) alternateContent.getPrimary().getTertiary().getQuinary().getElement(), registry.getOptions());
                        break;
                    }

                    case 22: { // videoFile
                        LinkReference LinkReference = (LinkReference) alternateContent.getPrimary().getTertiary().getQuinary().getElement();

                        // A video is first matched against an already loaded part. This happens
                        // only if the media element has a non-empty embed id, that id resolves to
                        // a relationship, and the related part is in the parts map. The stored
                        // entry is then cast to IAudio and passed to the collection, and the
                        // resulting AudioFrame gets value 0.
                        XmlElement mediaElement = AudioFrameHelper.findMediaElement(alternateContent.getPrimary().getTertiary().getSecondary());
                        if (mediaElement != null && mediaElement.hasAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships")) {
                            String embedId = mediaElement.getAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                            if (!StringHelper.isNullOrEmpty(embedId)) {
                                RelationshipPart audioRelation = registry.getOptions().getRelationships().lookup(embedId);
                                if (audioRelation != null && registry.getOptions().getPartsByName().containsKey(audioRelation.getPart())) {
                                    mediaComponent = ((ShapeCollection) parentShape.getShapes()).ql((IAudio) registry.getOptions().getPartsByName().get_Item(audioRelation.getPart()));
                                    if (mediaComponent != null) {
                                        ((AudioFrame) mediaComponent).l0().setValue(0);
                                    }
                                }
                            }
                        }

                        // If any of those checks failed, or no frame came back, the video is
                        // loaded through VideoFrameHelper from the link reference instead.
                        if (mediaComponent == null) {
                            mediaComponent = VideoFrameHelper.loadVideoFrame((ShapeCollection) parentShape.getShapes(), alternateContent, LinkReference, registry.getOptions());
                        }
                        break;
                    }

                    // A QuickTime file is not loaded as media. A plain picture frame with an image
                    // from the presentation's image collection takes its place, and a warning at
                    // level 1 is recorded in the options.
                    case 23: { // quickTimeFile
                        ImageLink extLst = (ImageLink) alternateContent.getPrimary().getTertiary().getQuinary().getElement();
                        mediaComponent = shapes.dj();
                        mediaComponent.getPictureFormat().getPicture().setImage(((ImageCollection) registry.getOptions().getPresentation().getImages()).ql());
                        registry.getOptions().addWarning("Loading of the quickTimeFile media type is not implemented yet.", 1);
                        break;
                    }

                    default: {
                        throw new ArgumentOutOfRangeException();
                    }
                }
                // Every media branch that does not throw ends here, so the picture properties are
                // applied the same way as for a plain picture.
                pictureFrame = mediaComponent;
                PictureFrameApplier.applyPicture(pictureFrame, alternateContent, registry);
                return pictureFrame;

            case 6: // contentPart
                final ContentPartElement contentPart = (ContentPartElement) child.getElement();
                Ink ink = shapes.ql();
                InkCopier.applyInk(ink, contentPart, registry);
                return ink;

            // An unmatched element name stops loading with its name in the message, for example
            // Unknown element "foo".
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                        StringHelper.concat(new String[]{"Unknown element \"", child.getName(), "\""}));
        }
    }


    /**
     * Builds a frame that keeps the raw graphic element, so content this reader does not model can
     * still be written back. If the extension holds a model3d child whose r:embed value is
     * non-empty and resolves to a relationship with a part, that part's extension becomes the
     * model part and the part is marked as used.
     */
    private static IShape createGraphicalObject(GraphicFrame graphicFrame, IGroupShape parentShape, SlideComponentRegistry registry) {
        GraphicalObject graphicalObject = ((ShapeCollection) parentShape.getShapes()).x7();
        ShapeStyleApplier2.applyFormat(graphicalObject, graphicFrame, registry);
        graphicalObject.z1().setGraphicFrame(graphicFrame.getGraphic());
        if (graphicFrame.getGraphic().getExtension() != null) {
            XmlNode model3d = XmlChildLookup.getChildElement(graphicFrame.getGraphic().getExtension().getChildren(), "model3d", "http://schemas.microsoft.com/office/drawing/2017/model3d");
            if (model3d != null && model3d.getAttributes().getNamedItem("r:embed") != null) {
                String embedId = model3d.getAttributes().getNamedItem("r:embed").getValue();
                if (!StringHelper.isNullOrEmpty(embedId)) {
                    RelationshipPart part = registry.getOptions().getRelationships().lookup(embedId);
                    if (part != null && part.getPart() != null) {
                        graphicalObject.z1().setModelPart(part.getPart().getExtension());
                        part.getPart().markUsed(true);
                    }
                }
            }
        }

        return graphicalObject;
    }

    /**
     * A null group returns at once. The interruption token is checked here and again for each
     * child, so large groups can be stopped partway through.
     */
    public static void applyGroupShapeProperties(IGroupShape groupShape, DataSourceBase dataSourceBase, final SlideWriteContext slideContext, ShapeReferenceMap refs) {
        if (groupShape == null)
            return;
        slideContext.getSlideContext().getInterruptionToken().throwIfInterruptionRequested();

        final GraphicFillProperties fillProps = dataSourceBase.getReference();
        ShapeContext shapeContext = ((GroupShape) groupShape).l0();
        ExportContext exportContext = slideContext.getSlideContext();

        // The primary fill saved at read time is written back as the offset only for GroupShape5
        // and GroupShape4 sources; GroupShape3 and any other kind keep their current offset.
        if (TypeHelper.isOfType(dataSourceBase, GroupShape5.class))
            dataSourceBase.setOffset(shapeContext.getPrimaryFill());
        else if (TypeHelper.isOfType(dataSourceBase, GroupShape4.class))
            dataSourceBase.setOffset(shapeContext.getPrimaryFill());
        else if (TypeHelper.isOfType(dataSourceBase, GroupShape3.class)) {
        }

        // Each factory's id joins the identity hash of the object it writes into with a fixed
        // label, so ids from different property objects differ. The element itself is created only
        // when the writer calls create or invoke.
        FillFormatHelper.writeFill(groupShape.getFillFormat(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(fillProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_GroupShapePropertiesElementData.AddFillProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return fillProps.setFill(name);
            }
        }, exportContext);

        EffectListConverter.writeEffectList(groupShape.getEffectFormat(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(fillProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_GroupShapePropertiesElementData.AddEffectProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return fillProps.create(name);
            }
        }, exportContext);

        ThreeDFormatHelper.applyFormat(groupShape.getThreeDFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(fillProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_GroupShapePropertiesElementData.AddScene3d()";
            }

            public Scene3D2 getScene() {
                return fillProps.addScene3d();
            }

            @Override
            public Object invoke() {
                return getScene();
            }
        }, null, null);

        // Unlike the factories above, this one calls getReference again on each use instead of
        // using the captured fillProps.
        Code32Symbology.writeTransform((GroupShape) groupShape, new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(dataSourceBase.getReference())
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_GroupShapePropertiesElementData.AddXfrm()";
            }

            public Transform2D2 getTransform() {
                return dataSourceBase.getReference().addTransform();
            }

            @Override
            public Object invoke() {
                return getTransform();
            }
        });


        AbstractXmlNode node = dataSourceBase.getSourceKind();
        ShapeFormatWriter.applyNonVisualProperties(groupShape, node.getExtension(), exportContext);
        ShapeFormatWriter.applyCustomData(groupShape, node.getBody(), exportContext);

        NonVisualGroupProps nonVisualProps = node.getStyle();
        // Restores the secondary fill that fillGroupShape stored from these same non-visual
        // properties.
        nonVisualProps.setFill(shapeContext.getSecondaryFill());
        // Lock settings are written only when the group has a lock object; otherwise no locks
        // element is requested.
        if (groupShape.getGroupShapeLock() != null)
            LockCopier.copyGraphicalObjectLock((GroupShapeLock) groupShape.getGroupShapeLock(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(nonVisualProps)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualGroupDrawingShapePropsElementData.AddGrpSpLocks()";
                }

                public GroupLocks getLocks() {
                    return nonVisualProps.addLocks();
                }

                @Override
                public Object invoke() {
                    return getLocks();
                }
            });

        // Collects the SmartArt shapes made from legacy diagrams so they can be taken out of the
        // group once writing is done.
        List<IShape> coding32Shapes = new List<>();

        // Removal is put off until after this loop so that it does not shift the indices the loop
        // walks.
        for (int i = 0; i < groupShape.getShapes().size(); i++) {
            slideContext.getSlideContext().getInterruptionToken().throwIfInterruptionRequested();

            IShape shape = groupShape.getShapes().get_Item(i);
            // Shapes for which bl() returns true are skipped and produce no markup here.
            if (!((Shape) shape).bl()) {
                // A legacy diagram is written as a temporary SmartArt, which is removed again below
                if (slideContext.getSlideContext().getExportState().getTagCounter() != 0 &&
                        TypeHelper.isOfType(shape, LegacyDiagram.class)) {
                    // The converted shape, not the legacy diagram, is the one written below. This
                    // happens only when the export tag counter is non-zero; otherwise the legacy
                    // diagram is written through its own branch.
                    shape = ((LegacyDiagram) groupShape.getShapes().get_Item(i)).convertToSmartArt();
                    coding32Shapes.addItem(shape);
                    ((Shape) shape).r2(true);
                }
                // The same data source is passed for every child, and each writer adds or picks
                // its own child element by name.
                applyShapeProperties(shape, dataSourceBase, slideContext, refs);
            }
        }

        // Remove the temporary converted shapes
        Iterator iterator = coding32Shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape lpCode32Object = (IShape) iterator.next();
                groupShape.getShapes().remove(lpCode32Object);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

    }

    /**
     * Picks a writer from the first type check that matches, so the order of the checks decides
     * the outcome for a shape that passes more than one of them. Writers for graphic frames first
     * set the extension URI to the namespace that createShape dispatches on, so the markup reads
     * back as the same kind. For example, a Table gets the table namespace, which looks up to
     * index 10.
     */
    static void applyShapeProperties(IShape shape, DataSourceBase dataSourceBase, SlideWriteContext slideContext, ShapeReferenceMap refs) {
        ExportContext exportContext = slideContext.getSlideContext();
        if (TypeHelper.isOfType(shape, AutoShape.class)) {
            AutoShape autoShape = (AutoShape) shape;
            // When t9() is true, the shape is written into an AlternateContent child; otherwise it
            // is written as a plain sp element.
            if (autoShape.t9())
                ShapeBuilder.copyShapeStyles(autoShape, (MarkupCompatibilityProperties) dataSourceBase.getChild("AlternateContent").getElement(), slideContext, refs);
            else
                AutoShapeConverter.writeAutoShape(autoShape, (AbstractShapeNode) dataSourceBase.getChild("sp").getElement(), slideContext, refs);
        } else if (TypeHelper.isOfType(shape, Connector.class)) {
            StyleGroupBase n = (StyleGroupBase) dataSourceBase.getChild("cxnSp").getElement();
            ConnectorSync.writeConnector((Connector) shape, n, exportContext);
        } else if (TypeHelper.isOfType(shape, AudioFrame.class)) {
            PictureShape3 audioFrameData = ((AlternateContent2) dataSourceBase.getChild("pic").getElement()).getPic();
            AudioFrameHelper.writeAudioFrame((AudioFrame) shape, audioFrameData, exportContext);
        } else if (TypeHelper.isOfType(shape, VideoFrame.class)) {
            PictureShape3 videoFrameData = ((AlternateContent2) dataSourceBase.getChild("pic").getElement()).getPic();
            VideoFrameHelper.saveVideoFrame((VideoFrame) shape, videoFrameData, exportContext);
        } else if (TypeHelper.isOfType(shape, IChart.class)) {
            applyChartProperties(shape, dataSourceBase, slideContext, refs);
        } else if (TypeHelper.isOfType(shape, SmartArt.class)) {
            GraphicFrame frame = (GraphicFrame) dataSourceBase.getChild("graphicFrame").getElement();
            frame.getGraphic().getExtension().setUri("http://schemas.openxmlformats.org/drawingml/2006/diagram");
            SmartArtBuilder.populateSmartArt((SmartArt) shape, frame, slideContext);
        } else if (TypeHelper.isOfType(shape, OleObjectFrame.class)) {
            GraphicFrame frame = (GraphicFrame) dataSourceBase.getChild("graphicFrame").getElement();
            frame.getGraphic().getExtension().setUri("http://schemas.openxmlformats.org/presentationml/2006/ole");
            OleFrameHelper.applyFrameProperties((OleObjectFrame) shape, frame, slideContext);
        } else if (TypeHelper.isOfType(shape, Table.class)) {
            GraphicFrame frame = (GraphicFrame) dataSourceBase.getChild("graphicFrame").getElement();
            frame.getGraphic().getExtension().setUri("http://schemas.openxmlformats.org/drawingml/2006/table");
            TableConverter.applyTableProperties((Table) shape, frame, exportContext);
        } else if (TypeHelper.isOfType(shape, GroupShape.class)) {
            DataSourceBase i = (DataSourceBase) dataSourceBase.getChild("grpSp").getElement();
            applyGroupShapeProperties((IGroupShape) shape, i, slideContext, refs);
        } else if (TypeHelper.isOfType(shape, PictureFrame.class)) {
            ElementBase el = dataSourceBase.getChild("pic").getElement();
            AbstractContainer picture = TypeHelper.isOfType(el, AlternateContent2.class) ? ((AlternateContent2) el).getPic() : (AbstractContainer) el;
            PictureFrameApplier.applyPictureWithContext((PictureFrame) shape, picture, exportContext);
        } else if (TypeHelper.isOfType(shape, LegacyDiagram.class)) {
            ChartElementBase diagram = (ChartElementBase) dataSourceBase.getChild("graphicFrame").getElement();
            diagram.getGraphic().getExtension().setUri("http://schemas.openxmlformats.org/drawingml/2006/compatibility");
            VmlDiagramWriter.writeDiagram((LegacyDiagram) shape, diagram, slideContext);
        } else if (TypeHelper.isOfType(shape, Ink.class)) {
            ContentPartElement ink = (ContentPartElement) dataSourceBase.getChild("contentPart").getElement();
            InkCopier.extractInk((Ink) shape, ink, exportContext);
        } else if (TypeHelper.isOfType(shape, SummaryZoomFrame.class)) {
            // With export mode 2, none of the three zoom frame kinds is written.
            if (slideContext.getSlideContext().getExportMode() != 2)
                SummaryZoomWriter.writeSummaryZoom((SummaryZoomFrame) shape, dataSourceBase, slideContext);
        } else if (TypeHelper.isOfType(shape, SectionZoomFrame.class)) {
            if (slideContext.getSlideContext().getExportMode() != 2)
                SectionZoomFrameWriter.writeSectionZoomFrame((SectionZoomFrame) shape, dataSourceBase, slideContext);
        } else if (TypeHelper.isOfType(shape, ZoomFrame.class)) {
            if (slideContext.getSlideContext().getExportMode() != 2)
                SlideZoomWriter.writeAlternateContent((ZoomFrame) shape, dataSourceBase, slideContext);
        } else if (TypeHelper.isOfType(shape, GraphicalObject.class)) {
            applyGraphicalObjectProperties((GraphicalObject) shape, dataSourceBase, slideContext);
        } else {
            // An unmatched type writes nothing for this shape; only a debug failure is reported.
            Debug.fail("Unknown type of the shape: " + shape);
        }
    }

    /**
     * Chooses the chart namespace from the series types. The scan stops at the first series for
     * which ChartTypeCharacterizer.ic is true and then uses the 2014 chartex namespace. If no
     * series matches, or there are no series at all, the classic chart namespace is used. On
     * reading, those namespaces give index 13 and index 12.
     */
    private static void applyChartProperties(IShape shape, DataSourceBase dataSourceBase, SlideWriteContext slideContext, ShapeReferenceMap refs) {
        boolean diagramRequired = false;
        Iterator iterator = ((IChart) shape).getChartData().getSeries().iterator();
        try {
            while (iterator.hasNext()) {
                if (ChartTypeCharacterizer.ic(((IChartSeries) iterator.next()).getType())) {
                    diagramRequired = true;
                    break;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        GraphicFrame frame = (GraphicFrame) dataSourceBase.getChild("graphicFrame").getElement();
        if (diagramRequired)
            frame.getGraphic().getExtension().setUri("http://schemas.microsoft.com/office/drawing/2014/chartex");
        else
            frame.getGraphic().getExtension().setUri("http://schemas.openxmlformats.org/drawingml/2006/chart");
        ChartBuilder.populateChart((IChart) shape, frame, slideContext);
    }

    /**
     * The 3D model branch needs all three of the following: frame data, a non-null o0(), and a
     * graphic data uri equal to the model3d namespace. It then writes an AlternateContent whose
     * Choice holds the model frame and whose Fallback holds a picture. In every other case an
     * ordinary graphicFrame is written.
     */
    private static void applyGraphicalObjectProperties(GraphicalObject shape, DataSourceBase dataSourceBase, SlideWriteContext slideContext) {
        Model3dElement model3d = shape.z1().getGraphicFrameData();
        if (model3d != null && shape.o0() != null
                && StringHelper.equals("http://schemas.microsoft.com/office/drawing/2017/model3d", model3d.getGraphicData().getUri())) {
            MarkupCompatibilityProperties altContent = (MarkupCompatibilityProperties) dataSourceBase.getChild("AlternateContent").getElement();
            // The am3d prefix is declared before the Choice refers to it in its requires value.
            altContent.addNamespace("am3d", "http://schemas.microsoft.com/office/drawing/2017/model3d");

            MarkupCompatibilityElement choices = altContent.getChoices();
            choices.setRequires("am3d");

            GraphicFrame frame = (GraphicFrame) choices.addElement("graphicFrame").getElement();
            ShapeStyleApplier2.applyFormat(shape, frame, slideContext.getSlideContext());
            frame.getGraphic().getExtension().setUri("http://schemas.microsoft.com/office/drawing/2017/model3d");
            // The model's graphic data children are copied into the new frame, and the model
            // element looked up below is found among them.
            frame.getGraphic().getExtension().setChildren(model3d.getGraphicData().getChildren());

            PictureShape3 picture = (PictureShape3) altContent.addFallback().addElement("pic").getElement();
            // The fallback picture is written with the graphical object's container set temporarily
            PictureFrame pictureFrame = (PictureFrame) shape.o0();
            // The container is set back to null right after the fallback picture is written.
            pictureFrame.ql(shape.nt());
            PictureFrameApplier.applyPictureWithContext(pictureFrame, picture, slideContext.getSlideContext());
            pictureFrame.ql((ShapeContainer) null);
            byte[] data = shape.z1().getModelBytes();
            // Without model bytes, no media part is created and no embed attributes are set, so
            // the frame keeps the copied children as they are.
            if (shape.z1().getModelBytes() != null) {
                ImagePart imagePart = new ImagePart();
                // The number source gives the export context's next image file number for the
                // placeholder in the part name pattern, so model parts and images take their
                // numbers from one counter.
                PackagePart relation = slideContext.getSlideContext().getExportState().addPart("/ppt/media/model3d{0}.glb", new PartNameGenerator.NumberSource() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(slideContext.getSlideContext())
                                + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextImageFileNumber()";
                    }

                    @Override
                    public int getValue() {
                        return slideContext.getSlideContext().nextImageFileNumber();
                    }
                }, imagePart);
                relation.setData(data);

                // The raster preview's blip is pointed at the fallback picture's embed id, but
                // only when both the raster and its blip exist and that id is non-empty.
                XmlElement model3dElement = (XmlElement) XmlChildLookup.getChildElement(frame.getGraphic().getExtension().getChildren(), "model3d", "http://schemas.microsoft.com/office/drawing/2017/model3d");
                XmlElement rasterElement = (XmlElement) XmlChildLookup.getChildElement(model3dElement, "raster", "http://schemas.microsoft.com/office/drawing/2017/model3d");
                if (rasterElement != null && picture.getBlipFill().getEmbedId() != null && !StringHelper.isNullOrEmpty(picture.getBlipFill().getEmbedId().getValue())) {
                    XmlElement blipElement = (XmlElement) XmlChildLookup.getChildElement(rasterElement, "blip", "http://schemas.microsoft.com/office/drawing/2017/model3d");
                    if (blipElement != null)
                        blipElement.setAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", picture.getBlipFill().getEmbedId().getValue());
                }

                // The model element's embed attribute takes the relationship id that ensureData
                // returns for the new part's media type and name.
                model3dElement.setAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", slideContext.getSlideContext().getPackage().ensureData(imagePart.getContentType().getMediaType(), relation.getPartName()).getRelationshipId());


            }
        } else {
            // Without model data, only the frame format is written; with data but not the model3d
            // case, its uri and children are copied as they are.
            ChartElementBase graphicFrame = (ChartElementBase) dataSourceBase.getChild("graphicFrame").getElement();
            ShapeStyleApplier2.applyFormat(shape, graphicFrame, slideContext.getSlideContext());
            if (model3d != null) {
                graphicFrame.getGraphic().getExtension().setUri(model3d.getGraphicData().getUri());
                graphicFrame.getGraphic().getExtension().setChildren(model3d.getGraphicData().getChildren());
            }
        }
    }
}
