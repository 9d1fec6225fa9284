/*
 * Wraps one presentation slide while it is written out as PPT record objects, keeping its records,
 * fill targets, related nodes and per-slide caches. The constructor classifies the slide into a
 * numeric kind and registers the node with the shared PptxSaveContext. It then links the node to
 * master, layout, notes and parent nodes that were registered earlier. The record container and
 * composite record are built lazily by the first getter that needs them, through
 * initializeRecords, which chooses the container type and persist entry by kind. Most other
 * members are lazily created caches or plain flags set by callers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.ppt.records.CompositeRecord;
import com.belvovio.signature.internal.ppt.records.ContainerRecord4;
import com.belvovio.signature.internal.ppt.records.CountRecord2;
import com.belvovio.signature.internal.ppt.records.DrawingContainerRecord;
import com.belvovio.signature.internal.ppt.records.ExtendedAtom1062;
import com.belvovio.signature.internal.ppt.records.ExtensionRecord;
import com.belvovio.signature.internal.ppt.records.FlagRecord2;
import com.belvovio.signature.internal.ppt.records.PaletteAtom;
import com.belvovio.signature.internal.ppt.records.PptDocumentContainer2;
import com.belvovio.signature.internal.ppt.records.PptDocumentInfoHolder;
import com.belvovio.signature.internal.ppt.records.PropertyList;
import com.belvovio.signature.internal.ppt.records.RecordGroup;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.SlideStyleRefs;
import com.belvovio.signature.internal.slides.internal.rendering.RenderState;
import com.belvovio.signature.internal.util2.TypeHelper;

final class SlideNode {

    private boolean flagSet;
    private int cachedSlideNumber;
    private boolean visited;
    /**
     * Both accessors go through copy() when reading and writing this value.
     */
    private com.belvovio.signature.internal.slides.ms.System.Nullable<Boolean> visibilityOverride = new com.belvovio.signature.internal.slides.ms.System.Nullable<Boolean>();
    private SlideExportInfo exportInfo;
    private BaseSlide slide;
    // 0 master, 2 or 3 layout, 4 slide, 5 notes master, 6 notes, 7 handout master
    private int kind;

    /**
     * saveContext must be assigned before initialize runs, because resolveKind registers this node
     * with it and linkParents looks other nodes up in it.
     */
    SlideNode(BaseSlide slide, PptxSaveContext saveContext)
    {
        this.slide = slide;
        this.saveContext = saveContext;
        setVisited(false);
        setFlagSet(false);
        setCachedSlideNumber(0);
        initialize();
    }

    /**
     * Delegates to the shared save context, so drawing ids are counted across all nodes that use
     * it.
     */
    final long nextDrawingId(boolean advance)
    {
        return saveContext.nextDrawingId(advance);
    }

    /**
     * A null parent is ignored. Otherwise this node takes the parent's record container, which
     * builds that container on the parent if it does not exist yet, and marks itself as parented.
     */
    final void setParentNode(SlideNode parentSlide) {
        if (null == parentSlide) {
            return;
        }

        recordContainer = parentSlide.getRecordContainer();
        parentSet = true;
    }

    /**
     * Targets without a shape are skipped. Otherwise the target is keyed by its shape, and two
     * child records are appended to its shape record; the second carries the next drawing number
     * from the save context.
     */
    final void registerFillTarget(FillTarget fillTarget)
    {
        if (fillTarget.getShape() == null)
            return;

        fillTargets.addItem(fillTarget.getShape(), fillTarget);

        ShapeRecordContainer shapeRecord = fillTarget.getShapeRecord();
        shapeRecord.addChild(new ExtendedAtom1062());

        CountRecord2 countRecord = new CountRecord2();
        countRecord.setValue(saveContext.nextDrawingNumber());
        shapeRecord.addChild(countRecord);
    }

    private void initialize()
    {
        resolveKind();
        linkParents();
    }

    /**
     * The checks run in sequence and a later match overwrites an earlier one, so a slide passing
     * several TypeHelper.is tests keeps the last matching kind. A layout becomes 3, or 2 when the
     * save context supports the context mode. If nothing matches, kind keeps its default 0, and
     * initializeRecords then throws ArgumentException in its type check.
     */
    private void resolveKind()
    {
        if (TypeHelper.is(slide, MasterSlide.class))
            kind = 0;
        if (TypeHelper.is(slide, Slide.class))
            kind = 4;

        if (TypeHelper.is(slide, LayoutSlide.class)) {
            kind = 3;
            if (isContextSupported())
                kind = 2;
        }

        if (TypeHelper.is(slide, MasterNotesSlide.class))
            kind = 5;
        if (TypeHelper.is(slide, NotesSlide.class))
            kind = 6;
        if (TypeHelper.is(slide, MasterHandoutSlide.class))
            kind = 7;

        // Registration happens before linkParents, so it precedes the creation of any notes node
        // for this slide.
        saveContext.registerSlide(this);
        flattener = new ShapeGroupFlattener(this);
    }

    /**
     * Returns the node already registered for this slide, or null when the slide is null or
     * unregistered. A found node is also stored in nodesById under its own kind.
     */
    private SlideNode findNode(BaseSlide slide)
    {
        if (slide == null)
        {
            return null;
        }

        if (saveContext.getSlideWrappers().containsKey(slide))
        {
            SlideNode ret = (SlideNode) saveContext.getSlideWrappers().get_Item(slide);
            getNodesById().addItem(ret.getKind(), ret);
            return ret;
        }

        return null;
    }

    /**
     * A layout adds itself to its master's child list. A normal slide records its layout and
     * master nodes and creates a notes node. A notes master or handout master links to the
     * presentation's first master. A notes slide links the save context's notes master and its
     * parent slide. Links form only to nodes registered earlier, so the order in which nodes are
     * constructed decides which lookups succeed.
     */
    private void linkParents()
    {
        LayoutSlide layoutSlide = TypeHelper.as(slide, LayoutSlide.class);
        if (layoutSlide != null)
        {
            SlideNode masterNode = findNode((MasterSlide) layoutSlide.getMasterSlide());
            if (masterNode != null)
                masterNode.getChildNodes().addItem(this);
        }

        Slide normalSlide = TypeHelper.as(slide, Slide.class);
        if (normalSlide != null)
        {
            findNode((LayoutSlide) normalSlide.getLayoutSlide());
            // getLayoutSlide() is dereferenced directly here, so a normal slide must have a
            // layout.
            findNode((MasterSlide) normalSlide.getLayoutSlide().getMasterSlide());

            if (normalSlide.getNotesSlideManager().getNotesSlide() != null)
            {
                // The notes node is constructed recursively with the same save context and stored
                // under key 6 directly, not through findNode.
                SlideNode notes = new SlideNode((BaseSlide) normalSlide.getNotesSlideManager().getNotesSlide(), saveContext);
                getNodesById().addItem(6, notes);
            }
        }

        MasterNotesSlide masterNotesSlide = TypeHelper.as(slide, MasterNotesSlide.class);
        if (masterNotesSlide != null)
            findNode((MasterSlide) masterNotesSlide.getPresentation().getMasters().get_Item(0));

        NotesSlide notesSlide = TypeHelper.as(slide, NotesSlide.class);
        if (notesSlide != null)
        {
            SlideNode notesMaster = getSaveContext().getNotesMasterSlide();
            if (notesMaster != null)
                getNodesById().addItem(notesMaster.getKind(), notesMaster);

            findNode((Slide) notesSlide.getParentSlide());
        }

        MasterHandoutSlide masterHandoutSlide = TypeHelper.as(slide, MasterHandoutSlide.class);
        if (masterHandoutSlide != null)
            findNode((MasterSlide) masterHandoutSlide.getPresentation().getMasters().get_Item(0));
    }

    /**
     * recordContainer must already be set. A new drawing container is inserted into it, and a
     * fresh composite record with initialized children is added to that container.
     */
    private void attachDrawing()
    {
        recordContainer.setModified(true);

        DrawingContainerRecord drawingContainerRecord = new DrawingContainerRecord();
        recordContainer.insertChild(drawingContainerRecord);

        compositeRecord = new CompositeRecord();
        drawingContainerRecord.getChildren().addItem(compositeRecord);
        compositeRecord.setModified(true);
        compositeRecord.initChildren();
    }

    /**
     * Picks the container type and persist entry by kind, then sets flagRecord. It also sets
     * paletteAtom for kinds 0, 2, 3 and 4, or documentInfo for kinds 5 and 6. Each case first
     * checks that the slide is of the expected class. Any other kind throws, and every case that
     * succeeds ends in attachDrawing.
     */
    private void initializeRecords()
    {
        switch (kind)
        {
            case 0:
            {
                if (TypeHelper.as(slide, MasterSlide.class) == null)
                    throw new ArgumentException("[!] The source DOM slide doesn't correspond to the declared type.");

                recordContainer = new RecordGroup();
                recordContainer.setModified(true);

                // Cases 0 and 2 differ only in the slide class they cast to before reading the id.
                long id = ((MasterSlide) slide).zr().l0();
                flagRecord = saveContext.getPersistDirectory().addMasterEntry((RecordGroup) recordContainer, id);
                paletteAtom = ((RecordGroup) recordContainer).getPaletteAtom();
                break;
            }
            case 2:
            {
                if (TypeHelper.as(slide, LayoutSlide.class) == null)
                    throw new ArgumentException("[!] The source DOM slide doesn't correspond to the declared type.");

                recordContainer = new RecordGroup();
                recordContainer.setModified(true);

                long id = ((LayoutSlide) slide).zr().l0();
                flagRecord = saveContext.getPersistDirectory().addMasterEntry((RecordGroup) recordContainer, id);
                paletteAtom = ((RecordGroup) recordContainer).getPaletteAtom();
                break;
            }
            case 3:
            {
                if (TypeHelper.as(slide, LayoutSlide.class) == null)
                    throw new ArgumentException("[!] The source DOM slide doesn't correspond to the declared type.");

                // A kind-3 layout uses the same SlideStyleRefs container as a normal slide but is
                // still registered through addMasterEntry.
                recordContainer = new SlideStyleRefs();
                recordContainer.setModified(true);

                long id = ((LayoutSlide) slide).zr().l0();
                flagRecord = saveContext.getPersistDirectory().addMasterEntry((SlideStyleRefs) recordContainer, id);
                paletteAtom = ((SlideStyleRefs) recordContainer).getPaletteAtom();
                break;
            }
            case 4:
            {
                Slide room = TypeHelper.as(slide, Slide.class);
                if (room == null)
                    throw new ArgumentException("[!] The source DOM slide doesn't correspond to the declared type.");

                recordContainer = new SlideStyleRefs();
                recordContainer.setModified(true);

                long id = room.y1().l0();
                flagRecord = saveContext.getPersistDirectory().addSlideEntry((SlideStyleRefs) recordContainer, id);
                paletteAtom = ((SlideStyleRefs) recordContainer).getPaletteAtom();
                break;
            }
            case 5:
                if (TypeHelper.as(slide, MasterNotesSlide.class) == null)
                    throw new ArgumentException("[!] The source DOM master notes slide doesn't correspond to the declared type.");

                recordContainer = new PptDocumentContainer2();
                recordContainer.setModified(true);

                // Kinds 5 and 7 make their own flag record, with instance 1 and 2 respectively.
                // They add it to the record store, point it at a new persist entry, and write its
                // persist id into the document's master ids.
                flagRecord = new FlagRecord2(null);
                flagRecord.setInstance(1L);

                saveContext.getRecordStore().getFlagRecords().add(flagRecord);
                flagRecord.setTarget(saveContext.getPersistDirectory().addEntry((PptDocumentContainer2) recordContainer));

                saveContext.getPersistDirectory().getDocumentRecord().getMasterIds().setNotesMaster(flagRecord.getPersistId());

                documentInfo = ((PptDocumentContainer2) recordContainer).getDocumentInfoHolder();
                break;
            case 6:
                if (TypeHelper.as(slide, NotesSlide.class) == null)
                    throw new ArgumentException("[!] The source DOM notes slide doesn't correspond to the declared type.");

                recordContainer = new PptDocumentContainer2();
                recordContainer.setModified(true);

                // Notes slides take their flag record directly from addNotesEntry and are not
                // entered into the master ids.
                flagRecord = saveContext.getPersistDirectory().addNotesEntry((PptDocumentContainer2) recordContainer);

                documentInfo = ((PptDocumentContainer2) recordContainer).getDocumentInfoHolder();
                break;
            case 7:
                if (TypeHelper.as(slide, MasterHandoutSlide.class) == null)
                    throw new ArgumentException("[!] The source DOM master handout slide doesn't correspond to the declared type.");

                recordContainer = new PropertyList();
                recordContainer.setModified(true);

                flagRecord = new FlagRecord2(null);
                flagRecord.setInstance(2L);

                saveContext.getRecordStore().getFlagRecords().add(flagRecord);
                flagRecord.setTarget(saveContext.getPersistDirectory().addEntry((PropertyList) recordContainer));

                saveContext.getPersistDirectory().getDocumentRecord().getMasterIds().setHandoutMaster(flagRecord.getPersistId());
                break;
            default:
                throw new NotImplementedException("[!] Unknown type of serialized slide.");
        }

        attachDrawing();
    }

    /**
     * Every target is appended to the list, even one without a shape. When it has a shape, the
     * shape map entry for shape.d0() is added or replaced, so the last target tracked under a key
     * wins.
     */
    final void trackFillTarget(FillTarget target)
    {
        fillTargetList.addItem(target);

        Shape shape = target.getShape();
        if (shape != null)
        {
            if (!getSaveContext().getShapeMap().containsKey(shape.d0()))
            {
                getSaveContext().getShapeMap().addItem(shape.d0(), target);
            }
            else
            {
                getSaveContext().getShapeMap().set_Item(shape.d0(), target);
            }
        }
    }

    private PptxSaveContext saveContext;
    final PptxSaveContext getSaveContext()  { return saveContext; }

    final BaseSlide getSlide()  { return slide; }

    final int getKind()  { return kind; }

    private ContainerRecord4 recordContainer;
    /// The value is lazy-initialized on first use.
    final ContainerRecord4 getRecordContainer() {
        if (recordContainer == null)
        {
            // Building the records also sets compositeRecord, so whichever getter runs first
            // leaves both fields set.
            initializeRecords();
        }
        return recordContainer;
    }

    private CompositeRecord compositeRecord;
    final CompositeRecord getCompositeRecord() {
        if (compositeRecord == null)
        {
            initializeRecords();
        }
        return compositeRecord;
    }

    private ShapeGroupFlattener flattener;
    final ShapeGroupFlattener getFlattener() {
        if (flattener == null)
        {
            initializeRecords();
        }
        return flattener;
    }

    /**
     * Related nodes keyed by kind, filled by findNode and linkParents; key 6 holds a normal
     * slide's notes node.
     */
    private final IGenericDictionary<Integer, SlideNode> nodesById = new Dictionary<Integer, SlideNode>();
    public final IGenericDictionary<Integer, SlideNode> getNodesById() { return nodesById; }

    /**
     * Keyed by the shape object and filled only by registerFillTarget.
     */
    private IGenericDictionary<Object, FillTarget> fillTargets = new Dictionary<Object, FillTarget>(); // map of targets and their fills.
    public final IGenericDictionary<Object, FillTarget> getFillTargets()  { return fillTargets; }

    /**
     * Filled by trackFillTarget in call order, including targets that have no shape.
     */
    private List<FillTarget> fillTargetList = new List<FillTarget>(); // list of targets and their fills.
    public final List<FillTarget> getFillTargetList()  { return fillTargetList; }

    private PaletteAtom paletteAtom;
    final PaletteAtom getPaletteAtom()
    {
        return paletteAtom;
    }

    private PptDocumentInfoHolder documentInfo;
    final PptDocumentInfoHolder getDocumentInfo()
    {
        return documentInfo;
    }

    private FlagRecord2 flagRecord;
    final FlagRecord2 getFlagRecord()
    {
        return flagRecord;
    }

    /**
     * -1 means no number has been assigned yet.
     */
    private int pageNumber = -1;
    final int getPageNumber()     {return pageNumber;}

    /**
     * Created on first access with nine slots that all start null.
     */
    private GradientStopList[] gradientStops;
    final GradientStopList[] getGradientStops() {
        if (gradientStops == null)
        {
            gradientStops = new GradientStopList[9];
        }
        return gradientStops;
    }

    private List<ParagraphContext> paragraphContexts = new List<ParagraphContext>();
    final List<ParagraphContext> getParagraphContexts() { return paragraphContexts; }

    private List<SlideNode> childNodes;
    final List<SlideNode> getChildNodes()
    {
        if (childNodes == null)
            childNodes = new List<SlideNode>();

        return childNodes;
    }

    final boolean isFlagSet()  { return flagSet; }

    final void setFlagSet(boolean value) {flagSet = value;}

    /**
     * Assigns at most once, because a non-negative number is kept. Only kinds 0 and 1 draw a
     * number from the save context; every other kind stays at -1.
     */
    final void assignPageNumber()
    {
        if (pageNumber >= 0)
            return;

        if (kind == 0 || kind == 1)
            pageNumber = getSaveContext().nextPageNumber();
    }

    /**
     * Returns null when no node is stored under the key.
     */
    final SlideNode getNodeById(int insertKey)
    {
        if (nodesById.containsKey(insertKey))
            return nodesById.get_Item(insertKey);

        return null;
    }

    private SlideRenderContext renderContext;
    /**
     * Created on first use from the slide and the save context's renderer, passing null as the
     * third argument.
     */
    final SlideRenderContext getRenderContext() {
        if (renderContext == null)
        {
            renderContext = new SlideRenderContext(slide, saveContext.getRenderer(), null);
        }
        return renderContext;
    }

    private ThemeContext themeContext;
    final ThemeContext getThemeContext() {
        if (themeContext == null)
        {
            themeContext = ThemeContext.forSlide(slide);
        }
        return themeContext;
    }

    /**
     * Among the kinds resolveKind assigns, only normal slides (kind 4) return false.
     */
    final boolean isTypedKind()
    {
        switch (kind)
        {
            case 0:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    private boolean parentSet = false;
    final boolean isParentSet()  { return parentSet; }

    final int getCachedSlideNumber()  { return cachedSlideNumber; }

    final void setCachedSlideNumber(int value) {cachedSlideNumber = value;}

    private ExtensionRecord extensionRecord = null;
    /**
     * Created on first call and reused afterwards.
     */
    final ExtensionRecord getExtensionRecord()
    {
        if (extensionRecord == null)
        {
            extensionRecord = new ExtensionRecord();
        }
        return extensionRecord;
    }

    private BaseSlide outerSlide = null;
    final BaseSlide getOuterSlide()  { return outerSlide; }

    final boolean isContextSupported() {
        return saveContext.isContextSupported();
    }

    final boolean isVisited()  { return visited; }

    final void setVisited(boolean value) {visited = value;}

    final com.belvovio.signature.internal.slides.ms.System.Nullable<Boolean> getVisibilityOverride()
    {
        return visibilityOverride.copy();
    }

    final void setVisibilityOverride(com.belvovio.signature.internal.slides.ms.System.Nullable<Boolean> value)
    {
        visibilityOverride = value.copy();
    }

    private RenderState renderState = null;
    /**
     * Created on first call and reused afterwards.
     */
    final RenderState getRenderState()
    {
        if (renderState == null)
        {
            renderState = new RenderState();
        }
        return renderState;
    }

    final SlideExportInfo getExportInfo()  { return exportInfo; }

    final void setExportInfo(SlideExportInfo value) {exportInfo = value;}
}
