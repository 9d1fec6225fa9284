/*
 * Converts slides between the binary presentation record model and the slide object model, in both
 * directions. Loading starts at convertSlide, which runs a fixed chain over a SlideLoader:
 * master-shape flags, colour schemes and themes, groups, background, connector links, custom data,
 * shape-ID repair, transition, then animations. Saving starts at exportSlide, which runs over a
 * SlideNode: colour schemes, the shape and drawing records, themes, then program tags holding
 * comments and timeline records. The class keeps no fields, so both paths share state only through
 * the passed loader or node and its context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePartCollection;
import com.belvovio.signature.internal.ppt.records.Comment10Container;
import com.belvovio.signature.internal.ppt.records.ContainerRecord;
import com.belvovio.signature.internal.ppt.records.ContainerRecord4;
import com.belvovio.signature.internal.ppt.records.CountRecord2;
import com.belvovio.signature.internal.ppt.records.DataRecord;
import com.belvovio.signature.internal.ppt.records.DocFlagsAtom;
import com.belvovio.signature.internal.ppt.records.DocumentContainer;
import com.belvovio.signature.internal.ppt.records.DrawingContainer;
import com.belvovio.signature.internal.c.a.s.internal.records.EffectListRecord;
import com.belvovio.signature.internal.ppt.records.EmptyRecord;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.ExtensionContainer;
import com.belvovio.signature.internal.ppt.records.FileHeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.GroupShapeContainer;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.ppt.records.PaletteAtom;
import com.belvovio.signature.internal.ppt.records.PptStorageRoot;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.c.a.s.internal.records.SlideAtomRecord;
import com.belvovio.signature.internal.ppt.records.SlideListContainer4;
import com.belvovio.signature.internal.ppt.records.SlideNumberRecord;
import com.belvovio.signature.internal.ppt.records.SlideStyleRefs;
import com.belvovio.signature.internal.ppt.records.TimestampAtom;
import com.belvovio.signature.internal.ppt.records.TypedRecordGroup;
import com.belvovio.signature.internal.ppt.records.UnknownRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolver;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlTextReader;

import java.util.Arrays;

/// Reads slide content from and writes slide content to the binary PowerPoint records.
class SlideTransformer {

    /// Loads a slide: master shape visibility, colour schemes, groups, background,
    /// connectors, custom data, shape ids, transition and animations.
    ///
    /// @param loadingState container with slide, shapes, and collaborator state
    static void convertSlide(SlideLoader loadingState) {
        // The steps run in this order, and finalizeSlide is called inside updateShapeTypes, so
        // every later step works on a finalized slide.
        applyMasterShapeVisibility(loadingState);
        updateShapeTypes(loadingState);
        copyThemeColors(loadingState);
        // Group processing comes before assignShapeIds, which walks group children in the shape
        // tree.
        GroupShapeHelper.processGroupShapes(loadingState);
        applyBackground(loadingState);
        connectConnectors(loadingState);
        // Custom data is read into the slide's own custom data object, using the loader's common
        // data.
        CustomDataSerializer.read(loadingState.getSlide().getCustomData(), loadingState.getCommonData());
        assignShapeIds(loadingState);
        SlideTransitionConverter.readTransition(loadingState);
        // Animations are loaded last; the two exception types caught inside become warnings
        // instead of propagating.
        loadAnimations(loadingState);
    }

    /// Restores the animation timeline of the slide.
    ///
    /// 1. Reads shape animation and build records into a timing element and loads the timeline.
    /// 2. Without timing data, applies preset effects to the shapes in z-order.
    /// 3. Otherwise, when the timeline is still empty, reads the timing from the embedded package.
    /// 4. Failures are reported as warnings and leave the main sequence empty.
    ///
    /// @param loadingState container with the animation container, timeline source, and shape data
    private static void loadAnimations(SlideLoader loadingState) {
        BaseSlide s = loadingState.getSlide();

        try {
            // Starts as an empty timing element; the two writers fill it from the shape animation
            // and build records before the timeline is read from it.
            SlideElement2 container = new SlideElement2();
            AnimationSequenceWriter.applyShapeAnimation(container, loadingState);
            BuildListWriter.writeAnimationBuilds(container, loadingState);

            // Components are keyed by shape ID here (legacyMode false), so timing nodes are
            // resolved against shape IDs.
            ModelContext context = new ModelContext(loadingState.getDeserializationContext(),
                    collectComponents(loadingState, false));

            AnimationTimeLineReader.loadAnimations(s.getTimeline(), container.getTiming(), context);

            // Preset path: taken only when the records produced no timing element and at least one
            // shape record is mapped. Effects are then applied one per shape, in ascending
            // z-order.
            if (container.getTiming() == null && loadingState.getShapeMap().size() > 0) {
                // Shapes with a repeated z-order are placed after the highest one.
                SortedList<Integer, IShape> zOrderShapes = new SortedList<Integer, IShape>();
                List<IShape> shapesWithoutZ = new List<IShape>();

                for (IShape shape : loadingState.getShapeMap().getKeys()) {
                    SlideListContainer4 shapeRecord = loadingState.getShapeMap().get_Item(shape);
                    FileHeaderRecord clientData = shapeRecord.getClientData();

                    // The z-order key is the client data flags word cast to int. A shape whose key
                    // is already taken is deferred instead of overwriting the first one.
                    if (zOrderShapes.containsKey((int) clientData.getFlagsWord()))
                        shapesWithoutZ.addItem(shape);
                    else
                        zOrderShapes.addItem((int) clientData.getFlagsWord(), shape);
                }

                // Finds the largest key, starting from 0, so deferred shapes are numbered after
                // it. Example: keys 3 and 5 with two deferred shapes give those shapes keys 6 and
                // 7; if all keys were negative, they would get 1, 2 and so on.
                int zOrder = 0;
                for (int key : zOrderShapes.getKeys()) {
                    if (zOrder < key)
                        zOrder = key;
                }

                for (IShape shapeWithoutZ : shapesWithoutZ) {
                    zOrderShapes.addItem(++zOrder, shapeWithoutZ);
                }

                // index counts positions in sorted key order, not key values, so the effects
                // receive 0, 1, 2 and so on even when the keys have gaps.
                int index = 0;
                for (int key : zOrderShapes.getKeys()) {
                    IShape shape = zOrderShapes.get_Item(key);
                    SlideListContainer4 shapeRecord = loadingState.getShapeMap().get_Item(shape);
                    FileHeaderRecord clientData = shapeRecord.getClientData();

                    AnimationXmlWriter.applyPresetEffect(shape, s.getTimeline(), clientData, index, loadingState.getDeserializationContext());
                    index++;
                }
            } else if (s.getTimeline().getMainSequence().getCount() == 0 &&
                    s.getTimeline().getInteractiveSequences().getCount() == 0) {

                // Fallback, taken when timing exists or no shapes are mapped, but both sequences
                // are still empty: the timing is read from the package stored in the drawing
                // record of a document container.
                DocumentContainer documentContainer = TypeHelper.tryCast(loadingState.getSlideContainer(), DocumentContainer.class);

                // The drawing record and the blip store must both be present before the package
                // bytes are opened.
                if (documentContainer != null && documentContainer.getDrawingRecord() != null
                        && documentContainer.getBlipStore() != null) {
                    // Any runtime failure while opening or reading the package is swallowed,
                    // leaving the timeline as the first read left it.
                    try {
                        PackagePartCollection packageParts = new PackagePartCollection(
                                new MemoryStream2(documentContainer.getDrawingRecord().getBytes()),
                                new Callback() {
                                    // The callback lets the package reader poll for interruption.
                                    // invoke throws when the deserialization context's token has
                                    // an interruption requested, and the delegate id is keyed on
                                    // the token's identity hash.
                                    @Override
                                    public String getDelegateId() {
                                        return System.identityHashCode(loadingState.getDeserializationContext().getInterruptionToken()) + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                                    }

                                    @Override
                                    public void invoke() {
                                        loadingState.getDeserializationContext().getInterruptionToken().throwIfInterruptionRequested();
                                    }
                                });

                        // Only the default part is parsed; a package without one contributes
                        // nothing.
                        if (packageParts != null && packageParts.getDefaultPart() != null) {
                            MemoryStream2 memoryStream = new MemoryStream2(
                                    packageParts.getDefaultPart().getBytes());
                            XmlTextReader xmlReader = new XmlTextReader(memoryStream);
                            // With a null resolver, the reader has no resolver for external
                            // references in the part.
                            xmlReader.setXmlResolver((XmlResolver) null);
                            // container is replaced here, so the format loading below uses the
                            // package timing when it is present.
                            container = new SlideElement2(xmlReader);
                            // Components are keyed by stored offset where one is set (legacyMode
                            // true), instead of by shape ID.
                            ModelContext internalContext = new ModelContext(loadingState.getDeserializationContext(),
                                    collectComponents(loadingState, true));

                            AnimationTimeLineReader.loadAnimations(s.getTimeline(), container.getTiming(), internalContext);
                        }
                    } catch (RuntimeException ignored) {
                    }
                }
            }

            // Timing format data is loaded from whichever container was read last, in this order:
            // node list, build list, then the timing element itself.
            if (container.getTiming() != null) {
                ShapeFormatBase format = s.getTimingFormat();
                format.load(container.getTiming().getTimeNodeList());
                format.load(container.getTiming().getBuildList());
                format.load(container.getTiming());
            }
        } catch (InvalidOperationException e) {
            // Both caught exception types are handled the same way: a warning at level 1 and an
            // emptied main sequence. Interactive sequences are left as they are.
            loadingState.getDeserializationContext().addWarning("Loading of the animation info failed.", 1);
            PptHelper.ignore(e);
            clearMainSequence(s.getTimeline());
        } catch (NotImplementedException e) {
            loadingState.getDeserializationContext().addWarning("Loading of the animation info failed.", 1);
            PptHelper.ignore(e);
            clearMainSequence(s.getTimeline());
        }
    }

    /// Removes all effects from the main sequence of the animation timeline.
    private static void clearMainSequence(IAnimationTimeLine timeLine) {
        timeLine.getMainSequence().clear();
    }

    /// Collects all slide components from loaded shapes into a sorted map.
    private static SortedList<String, ISlideComponent> collectComponents(SlideLoader loadingState,
                                                                                 boolean legacyMode) {
        // The list is presized to the number of loaded shapes; nested diagram children may add
        // more entries.
        SortedList<String, ISlideComponent> components = new SortedList<String, ISlideComponent>(
                loadingState.getShapes().size());
        for (ShapeWrapper shape : loadingState.getShapes()) {
            collectComponent(shape, components, legacyMode);
        }
        return components;
    }

    /// Adds the component of an active shape under its id (or its offset in legacy mode),
    /// then recurses into diagram children.
    private static void collectComponent(ShapeWrapper shapeData,
                                                 SortedList<String, ISlideComponent> components,
                                                 boolean legacyMode) {
        // An inactive shape is skipped together with its diagram children, because the recursion
        // below is never reached.
        if (!shapeData.isActive())
            return;

        String id;
        // The offset is compared as an unsigned 32-bit value, so any non-zero low word selects it.
        // Keys are invariant-culture decimal strings; the first component stored under a key wins
        // and later ones are dropped.
        if (legacyMode && (shapeData.getOffset() & 0xFFFFFFFFL) > 0) {
            id = LongConverter.format(shapeData.getOffset(), CultureInfo2.getInvariantCulture());
            if (!components.containsKey(id))
                components.addItem(id, shapeData.getHandler().getComponent());
        } else {
            // Outside legacy mode, or when the offset's low word is zero, the shape ID is the key.
            id = LongConverter.format(shapeData.getShapeId(), CultureInfo2.getInvariantCulture());
            if (!components.containsKey(id))
                components.addItem(id, shapeData.getHandler().getComponent());
        }

        // Children of a legacy diagram are collected with the same mode, so nesting to any depth
        // is flattened into one map.
        if (TypeHelper.isInstance(shapeData.getHandler(), LegacyDiagramAccessor.class)) {
            for (ShapeWrapper child : ((LegacyDiagramAccessor) shapeData.getHandler()).getChildren()) {
                collectComponent(child, components, legacyMode);
            }
        }
    }

    /// Applies the stored show-master-shapes flag and layout data to the loaded slide.
    ///
    /// @param loadingState container with the slide being loaded and its source reference
    private static void applyMasterShapeVisibility(SlideLoader loadingState) {
        // Without a source reference nothing is applied: neither the flag nor layout data.
        if (loadingState.getSourceRef() == null) return;

        // The stored flag is copied for slide types above 1, except 5 and 7; types 0, 1, 5 and 7
        // keep their current value.
        if (loadingState.getSlideType() > 1 &&
                loadingState.getSlideType() != 7 &&
                loadingState.getSlideType() != 5) {
            loadingState.getSlide().setShowMasterShapes(loadingState.getSourceRef().isShowMasterShapes());
        }

        // Layout data goes to the layout options of a Slide and to the components of a
        // LayoutSlide; a slide that is neither gets none.
        if (TypeHelper.tryCast(loadingState.getSlide(), Slide.class) != null) {
            ((Slide) loadingState.getSlide()).getLayoutOptions().apply(loadingState.getSourceRef().getLayoutData());
        }

        if (TypeHelper.tryCast(loadingState.getSlide(), LayoutSlide.class) != null) {
            ((LayoutSlide) loadingState.getSlide()).getComponents().apply(
                    loadingState.getSourceRef().getLayoutData());
        }
    }

    /// Applies the colour schemes that fit the slide type, then the themes,
    /// and finalizes the slide.
    ///
    /// @param loadingState container with the slide being loaded and its source reference
    private static void updateShapeTypes(SlideLoader loadingState) {
        // Types 0 and 1 take the master colour schemes, 5 and 7 the theme colour scheme, and every
        // other type a colour scheme change.
        switch (loadingState.getSlideType()) {
            case 0:
            case 1:
                SlideColorSchemeHelper.applyMasterColorSchemes(loadingState);
                break;
            case 5:
            case 7:
                SlideColorSchemeHelper.applyThemeColorScheme(loadingState);
                break;
            default:
                SlideColorSchemeHelper.applyColorSchemeChange(loadingState);
                break;
        }

        // Themes are applied after the colour scheme, and finalizeSlide runs only after both.
        SlideThemeSerializer.applyThemes(loadingState);
        loadingState.finalizeSlide();
    }

    /// Copies the values of the slide's document atom into the slide state
    /// and adds the comments stored with it.
    ///
    /// @param loadingState container with the slide being loaded and its source reference
    private static void copyThemeColors(SlideLoader loadingState) {
        // The slide's state object receives the atom values; nothing is copied when the slide
        // container has no storage root.
        ChartSeriesState context = loadingState.getSlide().getState();
        PptStorageRoot container = loadingState.getSlideContainer().getStorageRoot();

        if (container == null) return;

        // Each atom value is passed through setId in this order, followed by the persist directory
        // value when one is present.
        if (container.getPptDocumentAtom() != null) {
            context.setId(container.getPptDocumentAtom().getLayoutType());
            context.setId(container.getPptDocumentAtom().getMasterId());
            context.setId(container.getPptDocumentAtom().getNotesId());
            context.setId(container.getPptDocumentAtom().getSlideFlags());
            context.setId(container.getPptDocumentAtom().getColorScheme());
            context.setId(container.getPptDocumentAtom().getTransition());
            context.setId(container.getPptDocumentAtom().getHeaderFooter());

            // Comments are added only when the document atom exists; addComments returns early on
            // a null or empty array.
            addComments(loadingState.getSlide(), container.getPptDocumentAtom().getComments(),
                    loadingState.getDeserializationContext().getPresentation());
        }

        if (container.getPersistDirectory() != null) {
            context.setId(container.getPersistDirectory().getValue());
        }
    }

    /// Applies the background from the parsed background shape and
    /// clears the background type when the source marks it as hidden.
    ///
    /// @param loadingState container with the slide being loaded and its source reference
    private static void applyBackground(SlideLoader loadingState) {
        // The handler returned by getComments is the parsed background shape; without one, no
        // background is applied and the hidden flag is not checked.
        EmptyShapeHandler bgHandler = loadingState.getComments();
        if (bgHandler == null) return;

        BackgroundHelper.applyBackground(bgHandler);

        BaseSlide slide = loadingState.getSlide();
        // A hidden background keeps its object but gets type -1. This is set after the background
        // was applied, so it overrides whatever type that produced.
        if (slide.getBackground() != null && loadingState.getSourceRef() != null && loadingState.getSourceRef().isBackgroundHidden()) {
            slide.getBackground().setType((byte) -1);
        }
    }

    /// Resolves connector shape connections by linking [Connector] instances
    /// to their source and destination shapes.
    ///
    /// Iterates drawing group connection records, locates the connector shape
    /// by its ID, and sets the start/end shape and connection site index.
    ///
    /// @param loadingState container with the slide being loaded and its source reference
    private static void connectConnectors(SlideLoader loadingState) {
        // Without the drawing group record there are no connection records, and no connector is
        // linked.
        UnknownRecord unknownRecord = loadingState.getDrawingGroup();

        if (unknownRecord == null) return;

        for (Record record : unknownRecord.getChildren()) {
            // A child is skipped when it is not a DataRecord, refers to an unknown connector id,
            // or its connector is inactive or not a Connector.
            DataRecord connectorRecord = TypeHelper.tryCast(record, DataRecord.class);

            if (connectorRecord == null || !loadingState.getShapesById().containsKey(connectorRecord.getConnectorId()))
                continue;
            if (!loadingState.getShapesById().get_Item(connectorRecord.getConnectorId()).isActive())
                continue;

            Connector connector = TypeHelper.tryCast(loadingState.getShapesById().get_Item(connectorRecord.getConnectorId()).getHandler().getComponent(), Connector.class);
            if (connector == null)
                continue;

            // A start link is made only when the connector has none yet, the stored id is non-zero
            // as an unsigned 32-bit value, and the id is known.
            if (connector.getStartShapeConnectedTo() == null && (connectorRecord.getStartShapeId() & 0xffffffffL) > 0 && loadingState.getShapesById().containsKey(connectorRecord.getStartShapeId())) {
                ShapeWrapper shapeData_ = loadingState.getShapesById().get_Item(connectorRecord.getStartShapeId());
                // A start shape of type 8 or 6 ends handling of this connector at once, so its end
                // link and findSketchGeometry are skipped as well.
                if (shapeData_.getShapeType() == 8 || shapeData_.getShapeType() == 6)
                    continue;
                IShape startShape = TypeHelper.tryCast(shapeData_.getHandler().getComponent(), IShape.class);
                // The shape needs at least one connection site. The stored site index is used only
                // when it is strictly between 0 and the site count; otherwise the index left by
                // changeStartShape stays. Example: index 3 on a shape with 4 sites is applied,
                // index 4 is not.
                if (startShape != null && startShape.getConnectionSiteCount() > 0) {
                    connector.changeStartShape(startShape);
                    if (connectorRecord.getStartSiteIndex() > 0 && connectorRecord.getStartSiteIndex() < startShape.getConnectionSiteCount()) {
                        connector.changeStartSiteIndex(connectorRecord.getStartSiteIndex() & 0xffffffffL);
                    }
                }
            }

            // The end link follows the same rules as the start link.
            if (connector.getEndShapeConnectedTo() == null && ((connectorRecord.getEndShapeId() & 0xffffffffL) > 0) && loadingState.getShapesById().containsKey(connectorRecord.getEndShapeId())) {
                ShapeWrapper shapeData_ = loadingState.getShapesById().get_Item(connectorRecord.getEndShapeId());
                if (shapeData_.getShapeType() == 8 || shapeData_.getShapeType() == 6)
                    continue;
                IShape endShape = TypeHelper.tryCast(shapeData_.getHandler().getComponent(), IShape.class);
                if (endShape != null && endShape.getConnectionSiteCount() > 0) {
                    connector.changeEndShape(endShape);
                    if (connectorRecord.getEndSiteIndex() > 0 && connectorRecord.getEndSiteIndex() < endShape.getConnectionSiteCount()) {
                        connector.changeEndSiteIndex(connectorRecord.getEndSiteIndex() & 0xffffffffL);
                    }
                }
            }

            // Runs once for each connector that reaches this point, whether or not a link was
            // made.
            connector.findSketchGeometry();
        }
    }

    /// Adds comment data from parsed Comment10Container records to a slide.
    ///
    /// Matches comments to existing authors by name and initials, creating
    /// new authors when necessary. Comment position is stored in 1/8-point
    /// units in the comment atom and converted back to points.
    ///
    /// @param slide target slide
    /// @param comments parsed comment records
    /// @param presentation presentation instance to resolve comment authors
    private static void addComments(BaseSlide slide, Comment10Container[] comments, Presentation presentation) {
        // Null or empty arrays and a null slide leave the presentation unchanged.
        if (comments == null) return;
        if (comments.length < 1) return;
        if ((ISlide) slide == null) return;

        ICommentAuthorCollection authors = presentation.getCommentAuthors();
        for (Comment10Container comment : comments) {
            // The first text is used as the author name and the third text as the initials.
            ICommentAuthor[] existingAuthors = authors.findByNameAndInitials(comment.getFirstText(), comment.getThirdText());
            ICommentAuthor resolvedAuthor;
            if (existingAuthors.length > 0) {
                resolvedAuthor = existingAuthors[0];
            } else {
                // An author with the same name and empty initials is reused and given the stored
                // initials, so a later comment with the same pair matches it directly.
                ICommentAuthor[] authorsByName = authors.findByNameAndInitials(comment.getFirstText(), StringHelper.EMPTY);
                if (authorsByName.length > 0) {
                    resolvedAuthor = authorsByName[0];
                    resolvedAuthor.setInitials(comment.getThirdText());
                } else {
                    // With no match at all, a new author is created.
                    resolvedAuthor = authors.addAuthor(comment.getFirstText(), comment.getThirdText());
                }
            }

            // Positions are stored in 1/8-point units, so a stored (800, 404) becomes (100.0,
            // 50.5) points before toPoint. The second text becomes the comment text.
            PointF2 commentPosition = new PointF2(comment.getCommentAtom().getPosition().getX() / 8.0F,
                    comment.getCommentAtom().getPosition().getY() / 8.0F);
            ((CommentCollection) resolvedAuthor.getComments()).addCommentInternal(
                    comment.getSecondText(), (ISlide) slide,
                    commentPosition.toPoint(), comment.getCommentAtom().getDate().toDateTime());
        }
    }

    /// Gives new shape IDs to shapes whose ID is already taken.
    ///
    /// 1. Collects the shapes of the slide (including group and legacy diagram children) by ID.
    /// 2. Sets the slide's next shape ID to the highest found ID + 1.
    /// 3. Assigns newly generated IDs to the shapes with duplicate IDs.
    /// 4. Notifies the slide that its shapes have changed.
    ///
    /// @param loadingState container with the slide being loaded and its source reference
    static void assignShapeIds(SlideLoader loadingState) {
        BaseSlide slide = loadingState.getSlide();
        SortedList<Long, Shape> shapes = new SortedList<Long, Shape>();
        // The shape tree's own ID is entered first, so a child that reuses it is treated as a
        // duplicate.
        shapes.addItem(slide.shapeTree.getShapeIdValue(), slide.shapeTree);
        List<Shape> duplicates = new List<Shape>();

        // After this call the map holds one shape per ID, and duplicates holds every further shape
        // that reused an ID.
        collectShapes(slide.shapeTree.getShapes(), shapes, duplicates);

        // IDs are compared as unsigned 32-bit values, so an ID with the top bit set counts as
        // larger than any ID below it.
        long maxId = 0;
        for (long id : shapes.getKeys()) {
            if ((maxId & 0xFFFFFFFFL) < (id & 0xFFFFFFFFL))
                maxId = id;
        }

        // The next ID is max + 1, kept in 32 bits: + binds tighter than &, so 0xFFFFFFFF wraps to
        // 0. Example: IDs 1, 2 and 5 give 6. The false argument is passed to setNextShapeId as is.
        slide.setNextShapeId((maxId & 0xFFFFFFFFL) + 1 & 0xFFFFFFFFL, false);

        // Duplicates get newly generated IDs, in the order they were found, only after the next ID
        // was set above the highest existing one.
        for (Shape shape : duplicates) {
            shape.setShapeIdInternal(slide.generateShapeId());
        }

        // Observers are notified once, after all IDs are final.
        slide.shapeTreeObserver.notifyChanged(slide);
    }

    /// Recursively collects all shapes into a sorted map, tracking duplicates.
    ///
    /// Handles nested GroupShape and LegacyDiagram containers recursively.
    ///
    /// @param shapes shape collection to process
    /// @param map sorted map for unique shapes
    /// @param duplicates list for shapes with duplicate IDs
    private static void collectShapes(IShapeCollection shapes, SortedList<Long, Shape> map, List<Shape> duplicates) {
        // Each item is cast to Shape. Group and legacy diagram children are visited right after
        // their parent, depth first.
        for (IShape item : shapes) {
            Shape shape = (Shape) item;
            // The first shape with a given ID is added; every later one goes to duplicates.
            if (!map.containsKey(shape.getShapeIdValue()))
                map.addItem(shape.getShapeIdValue(), shape);
            else duplicates.addItem(shape);

            // This write puts the current shape under its ID, so the map ends up holding the last
            // shape seen for each ID; the set of IDs, and so the maximum, is the same either way.
            map.set_Item(shape.getShapeIdValue(), shape);

            if (TypeHelper.isInstance(shape, GroupShape.class))
                collectShapes(((GroupShape) shape).getShapes(), map, duplicates);

            // Legacy diagram children come from the shape collection returned by
            // findSketchGeometry.
            if (TypeHelper.isInstance(shape, LegacyDiagram.class))
                collectShapes(((LegacyDiagram) shape).findSketchGeometry().getShapes(), map, duplicates);
        }
    }

    /// Writes a slide node: colour schemes, slide content, themes and comment data.
    ///
    /// @param slideNode node representing the slide
    static void exportSlide(SlideNode slideNode) {
        // Layout colour schemes are applied before content is built; the colour scheme is resolved
        // and themes are saved afterwards, and comment data is written last.
        SlideColorSchemeHelper.applyLayoutColorSchemes(slideNode);
        buildSlideContent(slideNode);
        SlideColorSchemeHelper.resolveColorScheme(slideNode);
        SlideThemeSerializer.saveThemes(slideNode);
        buildCommentData(slideNode);
    }

    /// Builds the slide content container.
    ///
    /// 1. Sets up the slide atom and the group ID.
    /// 2. Adds the shapes of the slide, or of the master and layout when the layout shapes are shown.
    /// 3. Writes layouts, background, shapes and controls.
    /// 4. Adds the notice shape when required, assigns group IDs and builds connector links.
    ///
    /// @param slideNode node representing the slide, notes, or master
    private static void buildSlideContent(SlideNode slideNode) {
        PptxSaveContext saveContext = slideNode.getSaveContext();

        // The ID base is advanced before any ID for this slide is handed out.
        saveContext.advanceIdBase();
        SlideAtomRecord storageRoot = slideNode.getSlideContainer().getAtom();
        saveContext.setDocumentProperties(storageRoot);
        // The drawing record number from addDrawingRecord is cut to its low 16 bits for the atom
        // instance; for example 0x10005 becomes 5.
        storageRoot.setInstance((int) (saveContext.addDrawingRecord() & 0xffffL));

        ShapeGroupFlattener shapeContainer = slideNode.getShapeGroup();

        // The group atom gets the first group ID, before any child shape.
        shapeContainer.getGroupAtom().setShapeId(slideNode.nextGroupId(false));

        // The non-short-circuit & and | evaluate every operand. Master shapes are used for type 3
        // slides that show master shapes and whose root record is SlideStyleRefs, and always for
        // type 2 slides.
        boolean canShowLayoutShapes = ((slideNode.getSlideType() == 3) &
                slideNode.getSlide().getShowMasterShapes()
                & TypeHelper.tryCast(slideNode.getRootRecord(), SlideStyleRefs.class) != null)
                | (slideNode.getSlideType() == 2);

        LayoutSlide layout = null;

        // In this branch the slide is treated as a LayoutSlide, and its master's shape tree is
        // added first.
        if (canShowLayoutShapes) {
            layout = TypeHelper.tryCast(slideNode.getSlide(), LayoutSlide.class);
            shapeContainer.addShapes(((MasterSlide) layout.getMasterSlide()).shapeTree);
        } else {
            shapeContainer.addShapes(slideNode.getSlide().shapeTree);
        }

        // Reached only for layouts. A shape backed by a master shape makes that master visible;
        // any other shape stays visible only if it already was and the layout shows master shapes.
        // Layout shapes are added after this pass.
        if (layout != null) {
            for (AnimatedShapeBase shape : slideNode.getShapes()) {
                if (shape.getMasterShape() != null)
                    shape.getMasterShape().setVisible(true);
                else
                    shape.setVisible(shape.isVisible() & layout.getShowMasterShapes());
            }

            shapeContainer.addShapes(layout.shapeTree);
        }

        // Flattening runs once, after all shape trees were added.
        shapeContainer.flatten();

        SlideLayoutUtils.updateUsedLayouts(slideNode);

        BackgroundHelper.writeBackground(slideNode);
        // Shapes are processed after the background is written; controls follow.
        processShapes(slideNode);

        addControls(slideNode);

        // The notice shape is added after the regular shapes, and only when the save context asks
        // for it.
        if (slideNode.getSaveContext().shouldAddNotes())
            addNotesShape(shapeContainer);

        // Group IDs are assigned after every record exists, including the notice shape. Connector
        // links are built last because they read those IDs.
        applyGroupIds(shapeContainer.getGroupContainer(), slideNode);

        buildConnectorLinks(shapeContainer);
    }

    /// Recursively assigns shape IDs to the nested group and client shape records.
    private static void applyGroupIds(GroupShapeContainer parentGroup, SlideNode slideNode) {
        // Numbering starts at child 1; child 0 gets no ID here.
        int shapeCount = parentGroup.getChildren().size();

        for (int index = 1; index < shapeCount; ++index) {
            GroupShapeContainer nodeShape = TypeHelper.tryCast(parentGroup.getChildren().get_Item(index), GroupShapeContainer.class);

            if (nodeShape != null) {
                // A nested group takes its ID before its own children, so IDs follow a depth-first
                // walk.
                nodeShape.getShapeAtom().setShapeId(slideNode.nextGroupId(false));
                applyGroupIds(nodeShape, slideNode);
                continue;
            }

            // Other records get an ID only when they are client shape containers, and nextGroupId
            // receives true for them.
            ShapeRecordContainer2 clientShapeContainer = TypeHelper.tryCast(parentGroup.getChildren().get_Item(index), ShapeRecordContainer2.class);

            if (clientShapeContainer != null)
                clientShapeContainer.getShapeAtom().setShapeId(slideNode.nextGroupId(true));
        }
    }

    /// Processes every shape on the slide node.
    ///
    /// 1. Reconciles placeholder visibility, assigns placeholder indexes and inherits from the parent slide.
    /// 2. Maps shape IDs and writes the animations.
    /// 3. Writes each visible shape and copies layout shape data on layout slides.
    /// 4. Detaches pending shapes, assigns placeholder types and attaches the visible shapes.
    ///
    /// @param slideNode node containing shapes to be processed
    private static void processShapes(SlideNode slideNode) {
        // Shapes that need detaching are gathered during the loop and detached after it.
        List<AnimatedShapeBase> animatedShapes = new List<AnimatedShapeBase>();

        // The order of these steps matters: visibility is settled before indexes are handed out,
        // indexes before inheritance, and the shape ID map comes last, so it includes only the
        // visible shapes.
        swapPlaceholderVisibility(slideNode);
        markActiveShapes(slideNode);
        inheritPlaceholderProperties(slideNode);
        buildShapeIdMap(slideNode);

        // Node 0 supplies the layout shape records copied onto type 2 slides.
        SlideNode parent = slideNode.getNode(0);

        for (AnimatedShapeBase shape : slideNode.getShapes()) {
            // Interruption is checked once per shape, including invisible ones.
            slideNode.getSaveContext().getInterruptionToken().throwIfInterruptionRequested();

            if (!shape.isVisible())
                continue;

            if (shape.needsDetach())
                animatedShapes.addItem(shape);

            // Content is written for every visible shape, inherited or not.
            processTimelineNode(shape);

            // Only shapes without a master shape are registered. On type 2 slides they also take
            // bounds and flags from the matching parent shape record.
            if (shape.getMasterShape() == null) {
                if (slideNode.isCollecting())
                    slideNode.registerShape(shape);

                if (slideNode.getSlideType() == 2 && parent.getShapeMap().containsKey(shape.getShape())) {
                    ShapeRecordContainer layoutShape = ((AnimatedShapeBase) parent.getShapeMap().get_Item(shape.getShape())).getEffectBuild();
                    shape.getEffectBuild().apply(layoutShape.getBounds());
                    shape.getEffectBuild().apply(layoutShape.getFlags());
                }
            }
        }

        // Detaching happens after the whole list was walked and before placeholder types are
        // assigned.
        for (AnimatedShapeBase animatedShape : animatedShapes)
            animatedShape.onDetach();

        assignPlaceholderTypes(slideNode);

        // Visible shapes are attached only after the types were applied.
        for (AnimatedShapeBase shape : slideNode.getShapes()) {
            if (!shape.isVisible())
                continue;

            shape.attachToSlide();
        }
    }

    /// Decides which of the master and default placeholders are shown and
    /// links matching pairs by type or by index.
    private static void swapPlaceholderVisibility(SlideNode slideNode) {
        // Only slide types 3 and 2 are handled, and disabled nodes are skipped.
        if (slideNode.getSlideType() != 3 && slideNode.getSlideType() != 2)
            return;
        if (slideNode.isDisabled())
            return;

        boolean preferMaster = slideNode.isMasterPreferred();
        int placeholderCount = slideNode.getPlaceholders().size();

        List<PlaceholderBinding> masterOnDefaultList = new List<PlaceholderBinding>();
        List<PlaceholderBinding> defaultOnlyList = new List<PlaceholderBinding>();
        for (int i = 0; i < placeholderCount; i++) {
            PlaceholderBinding binding = slideNode.getPlaceholders().get_Item(i);
            // A binding starts visible when its source matches the preference: with preferMaster,
            // master bindings are shown and default ones hidden; without it, the reverse.
            binding.getShapeNode().setVisible(!(preferMaster ^ binding.isFromMaster()));

            // Placeholders matched by type are then shown only if they are not from the master,
            // whatever the preference.
            if (PlaceholderHelper.matchesByType(binding.getPlaceholder()))
                binding.getShapeNode().setVisible(!binding.isFromMaster());

            String text_ = "";
            AutoShape shapeContainer_ = TypeHelper.tryCast(binding.getShapeNode().getShape(), AutoShape.class);
            if (shapeContainer_ != null && shapeContainer_.getTextFrame() != null)
                text_ = shapeContainer_.getTextFrame().getText();

            // Bindings are split by source for the pairing passes below.
            if (binding.isFromMaster())
                masterOnDefaultList.addItem(binding);
            else defaultOnlyList.addItem(binding);
        }

        // With preferMaster, a type-matched master yields to the first default of the same type,
        // which becomes visible and takes the master node as its container. An index-matched
        // master wins over the first default with the same index and takes that default's node as
        // its container.
        if (preferMaster) {
            for (PlaceholderBinding master : masterOnDefaultList) {
                if (PlaceholderHelper.matchesByType(master.getPlaceholder())) {
                    for (PlaceholderBinding layout : defaultOnlyList) {
                        if (layout.getPlaceholder().getType() == master.getPlaceholder().getType()) {
                            master.getShapeNode().setVisible(false);
                            layout.getShapeNode().setVisible(true);
                            layout.setContainer(master.getShapeNode());
                            break;
                        }
                    }
                } else {
                    for (PlaceholderBinding layout : defaultOnlyList) {
                        if (layout.getPlaceholder().getIndex() == master.getPlaceholder().getIndex()) {
                            master.getShapeNode().setVisible(true);
                            layout.getShapeNode().setVisible(false);
                            master.setContainer(layout.getShapeNode());
                            break;
                        }
                    }
                }
            }
        } else {
            // Without the preference, a type-matched master is always hidden and the first default
            // of the same type is shown. An index-matched master is hidden only when a default
            // with the same index exists. No containers are set in this branch.
            for (PlaceholderBinding master : masterOnDefaultList) {
                if (PlaceholderHelper.matchesByType(master.getPlaceholder())) {
                    master.getShapeNode().setVisible(false);
                    for (PlaceholderBinding layout : defaultOnlyList) {
                        if (master.getPlaceholder().getType() == layout.getPlaceholder().getType()) {
                            layout.getShapeNode().setVisible(true);
                            break;
                        }
                    }
                } else {
                    for (PlaceholderBinding layout : defaultOnlyList) {
                        if (master.getPlaceholder().getIndex() == layout.getPlaceholder().getIndex()) {
                            master.getShapeNode().setVisible(false);
                            layout.getShapeNode().setVisible(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /// Assigns a unique index to every visible placeholder: fixed slots by
    /// placeholder kind first, the remaining ones to the next free slots.
    private static void markActiveShapes(SlideNode slideNode) {
        // Maps each taken slot to its placeholder, so a slot is handed out at most once.
        Dictionary<Integer, PlaceholderBinding> placeholdersByType = new Dictionary<Integer, PlaceholderBinding>();
        List<PlaceholderBinding> deferredBindings = new List<PlaceholderBinding>();

        for (PlaceholderBinding placeholder : slideNode.getPlaceholders()) {
            // Hidden placeholders get no index.
            if (!placeholder.getShapeNode().isVisible())
                continue;

            int typeSlot = -1;
            // The placeholder's own type decides first: type 4 gets slot 2, type 5 slot 4, type 6
            // slot 3 and type 7 slot 0.
            switch (placeholder.getPlaceholder().getType()) {
                case 4: typeSlot = 2; break;
                case 5: typeSlot = 4; break;
                case 6: typeSlot = 3; break;
                case 7: typeSlot = 0; break;
            }

            // Otherwise the binding's placeholder type maps to slot 0 or 1; any other type has no
            // fixed slot.
            if (typeSlot < 0) {
                switch (placeholder.getPlaceholderType()) {
                    case 1:
                    case 3:
                    case 13:
                    case 15:
                    case 17:
                        typeSlot = 0;
                        break;
                    case 2:
                    case 4:
                    case 6:
                    case 12:
                    case 14:
                    case 18:
                        typeSlot = 1;
                        break;
                }
            }

            // A placeholder whose fixed slot is already taken goes to the deferred list, like one
            // without a slot.
            if (typeSlot >= 0) {
                if (!placeholdersByType.containsKey(typeSlot)) {
                    placeholder.setIndex(typeSlot);
                    placeholdersByType.addItem(typeSlot, placeholder);
                } else deferredBindings.addItem(placeholder);
            } else deferredBindings.addItem(placeholder);
        }

        // Deferred placeholders take the free slots in order, skipping taken ones. Example: with
        // slots 0 and 1 taken, two deferred placeholders get indexes 2 and 3; if 2 is also taken,
        // they get 3 and 4.
        int slot = 0;
        for (PlaceholderBinding deferred : deferredBindings) {
            while (placeholdersByType.containsKey(slot))
                ++slot;

            deferred.setIndex(slot);
            placeholdersByType.addItem(slot, deferred);
            ++slot;
        }

        // On type 2 slides the shape order is changed after indexing.
        if (slideNode.getSlideType() == 2)
            moveInheritedShapesToEnd(slideNode);
    }

    /// Moves inherited (master-backed) shapes to the end of the slide shape list.
    ///
    /// Iterates from the last shape towards the beginning; when a shape has a
    /// reference to a master shape, it is removed from its current position
    /// and re-inserted at a progressively earlier slot (back-to-front order).
    private static void moveInheritedShapesToEnd(SlideNode slideNode) {
        // Walks from the last shape to the first. Example: [A, B, C] with A and C visible and
        // master-backed. C sits at insertIndex 2 and is skipped without moving insertIndex, B is
        // skipped, then A is removed and inserted at 2, giving [B, C, A].
        int firstMovedIndex = slideNode.getShapes().size();
        int insertIndex = firstMovedIndex - 1;

        for (int index = firstMovedIndex; index > 0; ) {
            --index;
            AnimatedShapeBase shape = slideNode.getShapes().get_Item(index);
            if (!shape.isVisible() || shape.getMasterShape() == null) continue;
            // A shape at or after insertIndex is left in place and does not use up the slot.
            if (index >= insertIndex) continue;
            slideNode.getShapes().removeAt(index);
            slideNode.getShapes().insertItem(insertIndex, shape);
            --insertIndex;
        }
    }

    /// Links the placeholders of the slide to the matching placeholders of the parent slide.
    ///
    /// - Determines the parent slide from the slide type.
    /// - Builds index and type maps of the parent's visible placeholders.
    /// - For each own placeholder, finds the parent placeholder by type or index,
    ///   inherits from it and records the parent's shape ID.
    /// - On slides of type 4, resets the placeholder index.
    private static void inheritPlaceholderProperties(SlideNode slideNode) {
        // Stays null except for type 4, so the first lookup below is made only there.
        Dictionary<Long, PlaceholderBinding> parentPlaceholdersByIndex = null;
        SlideNode parentSlide = null;

        switch (slideNode.getSlideType()) {
            case 4:
                // Type 4 takes node 2 when the master is preferred, otherwise node 3.
                parentSlide = slideNode.isMasterPreferred() ? slideNode.getNode(2) : slideNode.getNode(3);

                parentPlaceholdersByIndex = new Dictionary<Long, PlaceholderBinding>();

                int parentPlaceholderCount = parentSlide != null ? parentSlide.getPlaceholders().size() : 0;

                // Scans the parent's bindings from the last one backwards and stops at the first
                // binding from the master, so only the trailing run of non-master bindings is
                // indexed.
                while (parentPlaceholderCount > 0)
                {
                    --parentPlaceholderCount;

                    PlaceholderBinding binding = parentSlide.getPlaceholders().get_Item(parentPlaceholderCount);
                    if (binding.isFromMaster())
                        break;

                    parentPlaceholdersByIndex.addItem(binding.getPlaceholder().getIndex(), binding);
                }

                // A missing or disabled parent falls back to node 0, but the index map collected
                // above is kept.
                if (parentSlide == null || parentSlide.isDisabled())
                    parentSlide = slideNode.getNode(0);
                break;
            case 6:
                // Type 6 inherits from node 5; all other types return without changes.
                parentSlide = slideNode.getNode(5);
                break;
            default:
                return;
        }

        // A null parent, after the node 0 fallback for type 4, raises NullReferenceException
        // naming the slide's type.
        if (parentSlide == null)
            throw new NullReferenceException("No parent slides found for inheritance from " + ObjectUtils.getType(slideNode.getSlide()));

        Dictionary<Long, PlaceholderBinding> placeholdersByIndex = new Dictionary<Long, PlaceholderBinding>();
        Dictionary<Byte, PlaceholderBinding> placeholdersByType = new Dictionary<Byte, PlaceholderBinding>();

        // Only visible parent placeholders are mapped.
        for (PlaceholderBinding placeholder : parentSlide.getPlaceholders()) {
            if (!placeholder.getShapeNode().isVisible())
                continue;

            boolean isSystem = PlaceholderHelper.isKeyedByType(placeholder.getPlaceholder());

            // For type-keyed placeholders, the last one of each type wins.
            if (isSystem) {
                if (placeholdersByType.containsKey(placeholder.getPlaceholder().getType()))
                    placeholdersByType.set_Item(placeholder.getPlaceholder().getType(), placeholder);
                else
                    placeholdersByType.addItem(placeholder.getPlaceholder().getType(), placeholder);
            }

            // For indexes the first placeholder wins, but a later placeholder that is not
            // type-keyed replaces it.
            if (placeholdersByIndex.containsKey(placeholder.getPlaceholder().getIndex())) {
                if (!isSystem)
                    placeholdersByIndex.set_Item(placeholder.getPlaceholder().getIndex(), placeholder);
            } else {
                placeholdersByIndex.addItem(placeholder.getPlaceholder().getIndex(), placeholder);
            }
        }

        for (PlaceholderBinding placeholder : slideNode.getPlaceholders()) {
            // Only bindings with source kind 0 inherit.
            if (placeholder.getSourceKind() != 0)
                continue;

            AnimatedShapeBase handler = placeholder.getShapeNode();
            Placeholder placeholder2 = placeholder.getPlaceholder();
            CountRecord2 timeLineBehaviorRecord = null;

            PlaceholderBinding parentPlaceholder;

            // First step, type 4 only: a parent binding with the same index is inherited from, its
            // shape ID is recorded for the timeline record, and its placeholder replaces the own
            // one for the second lookup.
            if (parentPlaceholdersByIndex != null && parentPlaceholdersByIndex.containsKey(placeholder2.getIndex())) {
                parentPlaceholder = parentPlaceholdersByIndex.get_Item(placeholder2.getIndex());

                timeLineBehaviorRecord = new CountRecord2();
                timeLineBehaviorRecord.setShapeId(parentPlaceholder.getShapeNode().getShape().getShapeIdValue());

                placeholder2 = parentPlaceholder.getPlaceholder();
                handler.inheritFrom(parentPlaceholder.getShapeNode());
                placeholder.setContainer(parentPlaceholder.getShapeNode());
                parentPlaceholder = null;
            } else {
                parentPlaceholder = null;
            }

            // Second step: the placeholder now in hand is looked up by type when it is type-keyed,
            // otherwise by index.
            if (PlaceholderHelper.isKeyedByType(placeholder2)) {
                if (placeholdersByType.containsKey(placeholder2.getType()))
                    parentPlaceholder = placeholdersByType.get_Item(placeholder2.getType());
            } else if (placeholdersByIndex.containsKey(placeholder2.getIndex()))
                parentPlaceholder = placeholdersByIndex.get_Item(placeholder2.getIndex());

            // A match inherits a second time, sets the has-master flag and adds a 0x301 property
            // holding the parent's written shape atom ID.
            if (parentPlaceholder != null) {
                handler.inheritFrom(parentPlaceholder.getShapeNode());
                long inheritShapeId = parentPlaceholder.getShapeNode().getShapeAtom().getShapeId();
                handler.getShapeAtom().setHasMaster(true);
                ExtendedAtomRecord inheritExt = new ExtendedAtomRecord(0x301, inheritShapeId);
                handler.getMainSequence2().getProperties().add(inheritExt);
            }

            // The ID recorded in the first step is applied to the effect build after the second
            // step.
            if (timeLineBehaviorRecord != null)
                handler.getEffectBuild().apply(timeLineBehaviorRecord);

            // Type 4 placeholders end with index -1, whether or not anything was inherited.
            if (slideNode.getSlideType() == 4)
                placeholder.setIndex(-1);
        }
    }

    /// Applies the placeholder type of every visible placeholder.
    ///
    /// When a palette atom exists, the types of the first (at most 8) own
    /// placeholders are stored in it.
    private static void assignPlaceholderTypes(SlideNode slideNode) {
        // Placeholders with order index -1 are excluded only when the node has neither a palette
        // atom nor a header atom.
        boolean collectPlaceholderTypes = (slideNode.getPaletteAtom() == null
                && slideNode.getHeaderAtom() == null);

        PaletteAtom palette = slideNode.getPaletteAtom();
        int collectedTypes = 0;

        for (PlaceholderBinding placeholder : slideNode.getPlaceholders()) {
            boolean isPlaceholder = placeholder.getPlaceholderType() != 0;

            if (placeholder.getOrderIndex() == -1 && collectPlaceholderTypes)
                isPlaceholder = false;

            // Hidden placeholders are skipped after that check, so they get no type.
            if (!placeholder.getShapeNode().isVisible())
                continue;

            if (isPlaceholder) {
                placeholder.applyType();

                // With a palette, the types of up to 8 visible own placeholders (source kind 0)
                // are written to slots 0 to 7 in list order; later ones have their type applied
                // but not stored.
                if (palette != null && collectedTypes < 8 && placeholder.getSourceKind() == 0) {
                    palette.getPalette()[collectedTypes] = placeholder.getPlaceholderType();
                    collectedTypes++;
                }
            }
        }
    }

    /**
     * Dispatches on the runtime type in this order: tables write their table content, groups sync
     * their transform, and other animated shapes write their content. The first match wins, and
     * anything else is left alone.
     */
    private static void processTimelineNode(ShapeContainerBase target) {
        TableShape tableShape = TypeHelper.tryCast(target, TableShape.class);
        if (tableShape != null) {
            TableBorderApplier.writeTable(tableShape);
            return;
        }

        ShapeGroupFlattener groupShape = TypeHelper.tryCast(target, ShapeGroupFlattener.class);
        if (groupShape != null) {
            GroupShapeHelper.syncShapeTransform(groupShape);
            return;
        }

        AnimatedShapeBase childShape = TypeHelper.tryCast(target, AnimatedShapeBase.class);
        if (childShape != null)
            ShapeConverter3.writeShapeContent(childShape);
    }

    /**
     * Builds one DataRecord per visible connector and adds the collection to the slide container
     * only when there is at least one.
     */
    private static void buildConnectorLinks(ShapeGroupFlattener shapeContainer) {
        UnknownRecord connectionsRecord = new UnknownRecord();
        PptxSaveContext saveContext = shapeContainer.getSlideNode().getSaveContext();
        long connectorRecordInstance = 0;

        for (AnimatedShapeBase effectiveShape : shapeContainer.getAllShapes()) {
            if (!effectiveShape.isVisible())
                continue;

            Connector connector = TypeHelper.tryCast(effectiveShape.getShape(), Connector.class);

            if (connector == null)
                continue;

            DataRecord linkRecord = new DataRecord();
            // Rule ids start at 1 and rise by one per connector, so three connectors get 1, 2 and
            // 3.
            linkRecord.setRuleId(connectorRecordInstance += 1);
            // Connector and end shape ids are the IDs written in the shape atoms, not the model
            // IDs.
            linkRecord.setConnectorId(effectiveShape.getShapeAtom().getShapeId());

            if (connector.getStartShapeConnectedTo() != null) {
                // The model ID of the connected shape is translated through the save context shape
                // map; a shape missing from that map leaves the start id unset.
                long startShapeId = ((Shape) connector.getStartShapeConnectedTo()).getShapeIdValue();
                if (saveContext.getShapeMap().containsKey(startShapeId))
                    linkRecord.setStartShapeId(saveContext.getShapeMap().get_Item(startShapeId).getShapeAtom().getShapeId());
            }

            // An unconnected start is written as -1 (0xFFFFFFFF)
            linkRecord.setStartSiteIndex((linkRecord.getStartShapeId() & 0xffffffffL) == 0 ? -1 : (int) connector.getStartShapeConnectionSiteIndex());

            if (connector.getEndShapeConnectedTo() != null) {
                long endShapeId = ((Shape) connector.getEndShapeConnectedTo()).getShapeIdValue();
                if (saveContext.getShapeMap().containsKey(endShapeId))
                    linkRecord.setEndShapeId(saveContext.getShapeMap().get_Item(endShapeId).getShapeAtom().getShapeId());
            }

            // An unconnected end is written as -1 (0xFFFFFFFF)
            linkRecord.setEndSiteIndex((linkRecord.getEndShapeId() & 0xffffffffL) == 0 ? -1 : (int) connector.getEndShapeConnectionSiteIndex());
            connectionsRecord.getChildren().addItem(linkRecord);
        }

        // The rule count is the number of links, cast to short.
        if (connectionsRecord.getChildren().size() > 0) {
            connectionsRecord.setRuleCount((short) connectionsRecord.getChildren().size());

            shapeContainer.getSlideNode().getSlideContainer().getChildren().addItem(connectionsRecord);
        }
    }

    /**
     * Each control is wrapped with the slide's shape group and converted through the picture shape
     * path, in collection order.
     */
    private static void addControls(SlideNode slideNode) {
        IControlCollection controls = slideNode.getSlide().getControls();

        for (int slot = 0; slot < controls.size(); slot++) {
            ControlWrapper control = new ControlWrapper((Control) controls.get_Item(slot), slideNode.getShapeGroup());
            ShapeConverter3.convertPictureShape(control);
        }
    }

    /// Adds a slide-sized text shape with notice lines, unless the license
    /// state or the stored header allows skipping it.
    ///
    /// @param shapeContainer the shape group container holding all shapes for this slide
    private static void addNotesShape(ShapeGroupFlattener shapeContainer) {
        SlideNode slideNode = shapeContainer.getSlideNode();
        String lines = null;
        String[] textLines = null;
        byte[] privateData = null;
        // A one-element array carries the private data out of readHeader.
        byte[][] privateDataRef = {privateData};
        int[] headerIds = Presentation.readHeader((TextRange) slideNode.getSaveContext().getPresentation().getProtectionData(), privateDataRef);
        privateData = privateDataRef[0];
        // The default text lines are used unless the header equals TEXT_HEADER and the private
        // data is non-empty; in that case the decoded data is split on any line break form.
        textLines = LicenseInfo.getDefaultText();

        if (Arrays.equals(headerIds, ChartLookupTables.TEXT_HEADER) && privateData != null && privateData.length > 0)
            textLines = StringHelper.split(Presentation.decodeText(privateData), new String[]{"\r\n", "\n", "\r", "\n\r"}, 0);

        // computedHeaders stays INITIAL unless the font cache state is MATCHED; then it is re-read
        // after refresh, and an IllegalStateException from refresh resets it to INITIAL.
        int[] computedHeaders = PptTables.INITIAL;
        FontCache.getInstance();

        if (FontCache.getState() == PptTables.MATCHED) {
            try {
                FontCache.getInstance().refresh();
                FontCache.getInstance();
                computedHeaders = FontCache.getState();
            } catch (IllegalStateException ignored) {
                computedHeaders = PptTables.INITIAL;
                PptHelper.ignore(ignored);
            }
        }

        // The lines are joined with the platform line separator.
        lines = StringHelper.join(SystemInfo.getNewLine(), textLines);

        // Any one of three conditions skips the shape: the license state equals EXPECTED while the
        // current shared context is a LicenseInfo, the header equals SILENT_HEADER, or the
        // computed state equals MATCHED.
        boolean shouldSkip = (Arrays.equals(LicenseInfo.getState(), ByteTables.EXPECTED) && SharedContext.getCurrent() != null && SharedContext.getCurrent() instanceof LicenseInfo)
                || Arrays.equals(headerIds, ChartLookupTables.SILENT_HEADER)
                || Arrays.equals(computedHeaders, PptTables.MATCHED);

        if (shouldSkip)
            return;

        IBaseSlide slide = slideNode.getSlide();
        // The shape spans the whole slide, from the origin to the slide size in points.
        AutoShape AutoShape = new AutoShape((ShapeOwner) slide.getShapes());
        TextFrame textFrame = new TextFrame(AutoShape);
        SizeF2 slideSize = ((SlideSize) slideNode.getSaveContext().getPresentation().getSlideSize()).getPointSize().copy();

        AutoShape.setFrame(new ShapeFrame(
                0.0F, 0.0F, slideSize.getWidth(), slideSize.getHeight(),
                (byte) 0, (byte) 0, 0.0F));

        AutoShape.attachTextFrame(textFrame);

        textFrame.getTextFrameFormat().setAnchoringType((byte) 1);
        textFrame.setPlainText(lines);
        textFrame.getParagraphs().get_Item(0).getParagraphFormat().setAlignment(1);
        AutoShape.getLineFormat().getFillFormat().setFillType((byte) 0);

        // Every paragraph gets alignment 1 and space within 150. Only its first portion gets a
        // 32-point height, a solid fill colour and a preset shadow.
        for (IParagraph item : textFrame.getParagraphs()) {
            Paragraph paragraph = (Paragraph) item;
            paragraph.getParagraphFormat().setAlignment(1);
            paragraph.getParagraphFormat().setSpaceWithin(150.0f);

            PortionFormat portionFormat = (PortionFormat) paragraph.getPortions().get_Item(0).getPortionFormat();
            portionFormat.setFontHeight(32.0f);
            ((FillFormat) portionFormat.getFillFormat()).setFillType((byte) 1);
            ((ColorFormat) ((FillFormat) portionFormat.getFillFormat()).getSolidFillColor()).setColorValue(
                    ColorValue.fromArgb(255, 0xFF, 0xD8, 0xCF).toArgb());
            ((EffectFormat) portionFormat.getEffectFormat()).enablePresetShadowEffect();
        }

        // Autofit type 2 is set after the text and formatting.
        textFrame.getTextFrameFormat().setAutofitType((byte) 2);

        // The notice shape is written like any other shape, gets a 0x7f property set, and is then
        // attached to the slide.
        AnimatedShapeBase notesShape = new AnimatedShapeBase(AutoShape, shapeContainer);
        ShapeConverter3.writeShapeContent(notesShape);
        notesShape.getMainSequence2().getProperties().set(new ExtendedAtomRecord(0x7f, 14680288L));
        notesShape.attachToSlide();
    }

    /// Writes the slide's program tags: document flags, custom data, the comments
    /// on this slide and the timeline records.
    private static void buildCommentData(SlideNode slideNode) {
        BaseSlide slide = slideNode.getSlide();
        ContainerRecord4 existingContent = slideNode.getRootRecord();
        ContainerRecord commentRoot = new PptStorageRoot();

        // The new storage root is inserted into the root record before it is filled.
        existingContent.insertChild(commentRoot);
        // The ___PPT12 tag with the document flags comes first, then custom data, then the
        // ___PPT10 tag.
        addSlideContainer(commentRoot, slide.getState().getDocFlags());

        CustomDataSerializer.write(slide.getCustomData(), commentRoot);

        EmptyRecord emptyRecord = new EmptyRecord();
        commentRoot.getChildren().addItem(emptyRecord);

        // The tag name and the container after it are children of one empty record, the same
        // layout addSlideContainer uses.
        NamedStringAtom parTextRecord = new NamedStringAtom("___PPT10", (short) 0);
        parTextRecord.getHeader().setInstance((short) 0);
        emptyRecord.getChildren().addItem(parTextRecord);

        ExtensionContainer commentContainer = new DrawingContainer();
        emptyRecord.getChildren().addItem(commentContainer);
        commentContainer.getHeader().setVersion((byte) 0);
        commentContainer.getHeader().setInstance((short) 0);

        // Comments are gathered from every author and kept when their slide is this exact object.
        // They come in author order, then comment order, and each gets its own container.
        if (slide != null) {
            ICommentAuthorCollection authors = slideNode.getSaveContext().getPresentation().getCommentAuthors();

            if (authors != null) {
                for (ICommentAuthor author : authors) {
                    for (IComment item : author.getComments()) {
                        Comment comment = (Comment) item;
                        if ((Slide) comment.getSlide() == slide) {
                            Comment10Container commentContainer10 = new Comment10Container();
                            commentContainer.getChildren().addItem(commentContainer10);
                            fillCommentData(comment, commentContainer10, slideNode.getSaveContext());
                        }
                    }
                }
            }
        }

        // The timestamp atom follows the comments, and the timeline records come after it.
        TimestampAtom timeStampAtom = new TimestampAtom();
        timeStampAtom.getHeader().setVersion((byte) 0);
        timeStampAtom.getHeader().setInstance((short) 0);

        commentContainer.getChildren().addItem(timeStampAtom);
        addTimelineData(commentContainer, slideNode);
    }

    /**
     * Does nothing without a document flags atom; otherwise wraps the atom in a ___PPT12-tagged
     * group under the parent.
     */
    private static void addSlideContainer(ContainerRecord parent, DocFlagsAtom info) {
        if (info == null) return;

        EmptyRecord emptyContainer = new EmptyRecord();
        parent.getChildren().addItem(emptyContainer);
        NamedStringAtom text = new NamedStringAtom("___PPT12", (short) 0);
        emptyContainer.getChildren().addItem(text);

        ExtensionContainer group = new TypedRecordGroup();
        emptyContainer.getChildren().addItem(group);
        group.getChildren().addItem(info);
    }

    /**
     * Copies the author name, text and initials into the first, second and third texts, the layout
     * that addComments reads back.
     */
    private static void fillCommentData(Comment comment,
                                                Comment10Container container, PptxSaveContext saveContext) {
        container.setFirstText(comment.getAuthor().getName());
        container.setSecondText(comment.getText());
        container.setThirdText(comment.getAuthor().getInitials());
        container.getCommentAtom().setDate(comment.getCreatedTimeRaw().toDateTime());
        // Positions are stored in 1/8-point units.
        container.getCommentAtom().setPosition(new Point3(
                TypeHelper.convert(Double.valueOf(MathUtil.round(comment.getPositionRaw().getX() * 8.0F)), 14),
                TypeHelper.convert(Double.valueOf(MathUtil.round(comment.getPositionRaw().getY() * 8.0F)), 14)));
        // Before this, positions were scaled by 8 and rounded, so an x of 100.3 points is stored
        // as 802. The index is the save context's next shape ID, so each comment uses up one ID.
        container.getCommentAtom().setIndex(saveContext.nextShapeId());
    }

    /**
     * Writes timeline records only when the slide has a timeline with at least one main or
     * interactive sequence.
     */
    private static void addTimelineData(ExtensionContainer drawingContainer,
                                                SlideNode slideNode) {
        TimingNodeContainer timelineContainer;
        BaseSlide slide = slideNode.getSlide();
        if (slide == null || slide.getTimeline() == null) return;
        if (slide.getTimeline().getMainSequence().getCount() == 0 &&
                slide.getTimeline().getInteractiveSequences().getCount() == 0) return;

        timelineContainer = slideNode.getTiming();
        ShapeCollectionWrapper shapeWrapper = slideNode.getShapeIdMap();
        // A slide number record and an effect list record are added, in that order, before the
        // effect sequence and the build list are written through the shape ID map.
        SlideNumberRecord slideNumberRecord = new SlideNumberRecord();
        drawingContainer.getChildren().addItem(slideNumberRecord);

        EffectListRecord effectListRecord = new EffectListRecord();
        drawingContainer.getChildren().addItem(effectListRecord);
        AnimationSequenceWriter.applyEffectSequence(timelineContainer, effectListRecord, shapeWrapper);
        BuildListWriter.writeBuildList(timelineContainer, drawingContainer, shapeWrapper);
    }

    /**
     * Keys visible shapes by their ID formatted as invariant decimal text; set_Item lets a later
     * shape with the same ID replace an earlier one.
     */
    private static void buildShapeIdMap(SlideNode slideNode) {
        BaseSlide slide = slideNode.getSlide();
        TimingNodeContainer root = slideNode.getTiming();

        SortedList<String, ISlideComponent> components = new SortedList<String, ISlideComponent>();
        for (AnimatedShapeBase shapeContainer : slideNode.getShapes()) {
            if (!shapeContainer.isVisible())
                continue;

            Shape shape = shapeContainer.getShape();

            if (shape != null)
                components.set_Item(LongConverter.format(shape.getShapeIdValue(), CultureInfo2.getInvariantCulture()), shape);
        }

        Dictionary<IShape, Long> shapeIdMap = mapShapeIds(components);

        // The map is stored on the node before saveAnimations, which uses it to write the slide
        // timeline into the node's timing root; addTimelineData later reads the same map.
        slideNode.setShapeIdMap(new ShapeCollectionWrapper(shapeIdMap,
                slideNode.getSaveContext()));

        AnimationTimeLineReader.saveAnimations(slide.getTimeline(), slide.getShapes(),
                root, slideNode.getShapeIdMap());
    }

    /**
     * Builds shape-to-ID entries in the key order of the sorted list; components that are not a
     * Shape are skipped.
     */
    private static Dictionary<IShape, Long> mapShapeIds(
                                                                  SortedList<String, ISlideComponent> components) {
        Dictionary<IShape, Long> shapeIdMap = new Dictionary<IShape, Long>();

        for (KeyValuePair<String, ISlideComponent> item : components) {
            Shape shape = TypeHelper.tryCast(item.getValue(), Shape.class);

            if (shape != null)
                shapeIdMap.addItem(shape, shape.getShapeIdValue());
        }
        return shapeIdMap;
    }

}
