/*
 * Turns one slide persist atom into the deserialization state for a single slide, master, layout,
 * notes or handout sheet. The constructor resolves the slide's container through the ErrorLog
 * persist directory and derives a numeric slideType from the atom's parent list. It then scans the
 * drawing records and registers this context in the shared layer and master tables. resolveLinks
 * connects contexts to each other through childSlides, keyed by small origin numbers, and runs
 * only once. getSlide builds the presentation object lazily on first call and may recursively
 * build linked contexts' slides, so links must be resolved before it is first called. Shape ids
 * are kept unique through the chart cache shared on the ErrorLog.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.paths.OrderedDictionary;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.ppt.records.ClientDataAtom;
import com.belvovio.signature.internal.ppt.records.CompositeRecord;
import com.belvovio.signature.internal.ppt.records.ContainerRecord;
import com.belvovio.signature.internal.ppt.records.DocumentContainer;
import com.belvovio.signature.internal.ppt.records.DocumentContainer4;
import com.belvovio.signature.internal.ppt.records.EnvironmentContainer;
import com.belvovio.signature.internal.ppt.records.FlagRecord2;
import com.belvovio.signature.internal.ppt.records.PaletteAtom;
import com.belvovio.signature.internal.ppt.records.PptDocumentContainer2;
import com.belvovio.signature.internal.ppt.records.PptDocumentInfoHolder;
import com.belvovio.signature.internal.ppt.records.PropertyList;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordCollection2;
import com.belvovio.signature.internal.ppt.records.RecordGroup;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeRecord;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.SizedRecord;
import com.belvovio.signature.internal.ppt.records.SlideListContainer4;
import com.belvovio.signature.internal.ppt.records.SlideStyleRefs;
import com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom;
import com.belvovio.signature.internal.ppt.records.UnknownRecord;
import com.belvovio.signature.internal.ppt.records.ViewInfoAtom;
import com.belvovio.signature.internal.ppt.records.ViewStateAtom;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

final class TimingContext {
    private ErrorLog deserializationContext;
    private SlideComponentRegistry documentContext;
    private FlagRecord2 slidePersistAtom;
    /**
     * Persist id taken from the atom; initialize uses it to fetch the container, and
     * getSlideRecords uses it to select this slide's record list.
     */
    private long slideId = 0;
    /**
     * Parent list of the persist atom; its list type picks the initial slideType, and createSlide
     * only assigns ids when it is below 4.
     */
    private EnvironmentContainer slidePersistAtomData;
    /**
     * Filled lazily by getSlideRecords and never null after that first call.
     */
    private List<RecordCollection2> slideRecords;
    private DocumentContainer4 slideContainer;
    private SizedRecord sourceRef;
    /**
     * Kind code 0 to 7, set by setSlideTypeAndSource and possibly overwritten with 1 or 2 by
     * resolveLinks; it drives the createSlide switch and the isMasterType, isNotesType and
     * isHandoutType tests.
     */
    private int slideType;
    private BaseSlide slide;
    private CompositeRecord slideAtomsContainer;
    /**
     * Links to related contexts keyed by origin; this class writes keys 0, 1, 2, 3, 4 and 6, and
     * getChildSlide returns null for absent keys.
     */
    private final IGenericDictionary<Integer, TimingContext> childSlides = new Dictionary<Integer, TimingContext>();
    /**
     * Nine slots indexed by SeriesNode classification; finalizeSlide skips empty slots, and the
     * array is exposed only for slide types 0 to 3.
     */
    private SeriesNode[] childEntries = new SeriesNode[0x9];

    private boolean dirty;
    private boolean inheritMaster;
    private boolean useRootGroup;

    private GroupShapeNode headerFooter;
    private EmptyShapeHandler commentList;

    private UnknownRecord drawingGroup;
    private ClientDataAtom extension;

    /**
     * Holds every shape passed to registerShape under its final, possibly reallocated, id.
     */
    private final Dictionary<Long, ShapeWrapper> shapesById = new Dictionary<Long, ShapeWrapper>();
    /**
     * Holds only those registered shapes that have a group whose kind is neither 4 nor 7.
     */
    private final List<ShapeWrapper> shapeList = new List<ShapeWrapper>();
    private final Dictionary<IShape, SlideListContainer4> shapeMap = new Dictionary<IShape, SlideListContainer4>();

    private SortedList<Long, ShapeWrapper> sortedShapes = null;
    private ThemeContext textStyles;
    private List<Long> deserializedIds = null;
    /**
     * Previous slide saved by replaceSlide; while it is non-null, further replaceSlide calls are
     * ignored.
     */
    private BaseSlide pendingSlide = null;
    /**
     * Read through getLayoutSlideMap by other contexts in assignLayout, which look up a layout
     * index here.
     */
    private final SortedList<Integer, LayoutSlide> layoutSlides = new SortedList<Integer, LayoutSlide>();

    private Nullable<Long> allocatedIds = new Nullable<Long>();
    private Nullable<Long> reservedIds = new Nullable<Long>();

    /**
     * For type 4 slides, the size of the presentation's slide collection just before this slide
     * was added.
     */
    private int slideCount;
    /**
     * Guard that makes resolveLinks run at most once, whether it is reached from initialize or
     * from linkSlides.
     */
    private boolean processed = false;
    private int sequenceCounter;

    /**
     * readPersistAtom has to run before initialize, because initialize needs slideId and
     * slidePersistAtomData; either step throws on a null atom or a null context.
     */
    TimingContext(FlagRecord2 slidePersistAtom, ErrorLog context) {
        this.slidePersistAtom = slidePersistAtom;
        this.deserializationContext = context;
        setDirty(false);
        setInheritMaster(false);
        this.setUseRootGroup(false);
        readPersistAtom();
        initialize();
    }

    /**
     * The chart cache on the ErrorLog is shared by all contexts, so an id already present there is
     * replaced with one from allocateId and written back into the shape. For example, a second
     * shape arriving with the same id as an earlier one keeps its record but is stored under the
     * newly allocated id.
     */
    final void registerShape(ShapeWrapper shape) {
        long id = shape.getShapeId();
        OrderedDictionary idMap = getDeserializationContext().getChartCache();
        if (idMap.containsKey(id)) {
            id = getDeserializationContext().allocateId();
            shape.setShapeId(id);
            idMap.addItem(id, shape);
        } else {
            idMap.addItem(id, shape);
        }

        // shapesById is keyed by the id after any reallocation, so lookups must use the shape's
        // current id.
        getShapesById().addItem(id, shape);
        // Shapes with no group, or with a group of kind 4 or 7, stay reachable by id but are left
        // out of the list returned by getShapes.
        if (shape.getGroup() == null) {
            return;
        }
        if (shape.getGroup().getKind() == 4) {
            return;
        }
        if (shape.getGroup().getKind() == 7) {
            return;
        }
        shapeList.addItem(shape);
    }

    /**
     * Order matters here: master-level text styles are applied first, then each unstyled entry is
     * completed, then theme styles are applied, and level styles are restored last.
     */
    final void finalizeSlide() {
        MasterSlideConverter.applyTextStyles(this);
        for (SeriesNode entry : childEntries) {
            if (entry == null) {
                continue;
            }
            if (!entry.isStyled()) {
                // A negative index means the entry has no neighbor; a non-negative one must be
                // below 9, the array length.
                int index = entry.classifyIndex();
                if (index >= 0 && childEntries[index] != null) {
                    SeriesNode neighbor = childEntries[index];
                    // The neighbor resolves its own adjacency first, so the data copied from it is
                    // already complete.
                    neighbor.resolveAdjacency();
                    entry.copyNeighbors(neighbor);
                }
                entry.resolveAdjacency();
                entry.applyTextStyle();
            }
        }

        SlideThemeSerializer.applyTextStyles(this);
        for (SeriesNode entry : childEntries) {
            if (entry != null) {
                TextStyleApplier.restoreLevelStyles(entry);
            }
        }
    }

    /**
     * Swaps in a temporary slide while keeping the previous one in pendingSlide; only one level is
     * kept, so a second call before commitPendingSlide does nothing, and a null argument is
     * ignored.
     */
    final void replaceSlide(BaseSlide slide) {
        if (slide == null) {
            return;
        }
        if (this.pendingSlide != null) {
            return;
        }

        pendingSlide = this.slide;
        this.slide = slide;
        // Clearing the cache makes getTextStyles rebuild its context from the new slide.
        textStyles = null;
    }

    /**
     * Moves the saved slide back into slide and clears pendingSlide, which allows replaceSlide to
     * work again; it does nothing if no swap is pending.
     */
    final void commitPendingSlide() {
        if (pendingSlide == null) {
            return;
        }
        slide = pendingSlide;
        pendingSlide = null;
    }

    /**
     * Post-increment: the first call returns 0, the next 1, and so on.
     */
    final int nextSequenceNumber() {
        return sequenceCounter++;
    }

    private void readPersistAtom() {
        if (slidePersistAtom == null) {
            throw new ArgumentNullException("slidePersistAtom", "Can't deserialize a slide without SlidePersistAtom!");
        }
        slideId = slidePersistAtom.getPersistIdRef();
        // The parent list is cast to EnvironmentContainer, so an atom in any other kind of list
        // fails here with a ClassCastException.
        slidePersistAtomData = (EnvironmentContainer) slidePersistAtom.getParentList();
    }

    private void initialize() {
        if (this.deserializationContext == null) {
            throw new ArgumentNullException("deserializationContext", "Something is wrong! DeserializationContext is not found!");
        }
        this.documentContext = new SlideComponentRegistry(this.deserializationContext.getSlideStore(), null);

        // The record stored under slideId must be a DocumentContainer4; a missing record throws,
        // and a record of the wrong type fails the cast.
        this.slideContainer = (DocumentContainer4) this.deserializationContext.getPersistDirectory().getRecord(slideId);
        if (slideContainer == null) {
            throw new ArgumentOutOfRangeException("Can't recognize a Slide Container!");
        }

        // The drawing container supplies the records that readShapeAtoms scans.
        this.slideAtomsContainer = slideContainer.getDrawing().getDrawingContainer();
        if (slideContainer.getIdRecord() != null) {
            this.deserializedIds = slideContainer.getIdRecord().getIds();
        }

        setSlideTypeAndSource();
        registerExternalShapes();
        readShapeAtoms();
        // Types 4 to 7 resolve their links at once; types below 4 wait until linkSlides is called.
        if (slideType >= 4) {
            resolveLinks();
        }
        // isMasterType is true for types 0 to 4, so plain slides (type 4) are registered as well.
        if (isMasterType()) {
            this.deserializationContext.registerMaster(this);
        }
    }

    private void setSlideTypeAndSource() {
        // List type 0 gives 4, 1 gives 0 or 3 depending on the container's record type, 2 gives 6,
        // and 0xFF gives 5 or 7 depending on the atom's slide id; any other value throws.
        switch (slidePersistAtomData.getListType()) {
            case 0:
                slideType = 4;
                break;
            case 1:
                slideType = 0;
                // The record type is masked to 16 bits before it is compared with 0x3F8; any other
                // type turns this entry into type 3.
                if ((slideContainer.getRecordType() & 0xFFFF) != 0x3F8) {
                    slideType = 3;
                }
                break;
            case 2:
                slideType = 6;
                break;
            case 0xFF:
                switch ((int) slidePersistAtom.getSlideId()) {
                    case 0x01:
                        slideType = 5;
                        break;
                    case 0x02:
                        slideType = 7;
                        break;
                    default:
                        throw new ArgumentOutOfRangeException("Unknown service slide type!");
                }
                break;
            default:
                throw new ArgumentOutOfRangeException("Unknown parent SlidesList!");
        }
        // For types 0 to 4, sourceRef becomes the container's child record, which resolveLinks,
        // createSlide and assignLayout later cast to PaletteAtom.
        if (isMasterType()) {
            DocumentContainer container = TypeHelper.castAs(slideContainer, DocumentContainer.class);
            if (container == null) {
                throw new NullReferenceException("Wrong type of source SlideContainer!");
            }
            this.sourceRef = container.getChildRecord();
            this.extension = ((DocumentContainer) slideContainer).getExtraRecord();
        }
        // For types 5 and 6, sourceRef is the notes document atom that resolveLinks reads as a
        // PptDocumentInfoHolder; type 7 leaves sourceRef null.
        if (isNotesType()) {
            PptDocumentContainer2 notesContainer = TypeHelper.castAs(slideContainer, PptDocumentContainer2.class);
            if (notesContainer == null) {
                throw new NullReferenceException("Wrong type of source NotesContainer!");
            }
            this.sourceRef = notesContainer.getDocumentAtom();
        }
    }

    /**
     * Publishes this context in the ErrorLog layer table: under the view-state id with origin -1,
     * and under one id for each key of the origin map.
     */
    private void registerExternalShapes() {
        RecordGroup group = TypeHelper.castAs(slideContainer, RecordGroup.class);
        if (group != null) {
            long id = 0;
            ViewStateAtom state = group.getViewState();
            if (state != null) {
                id = state.getId();
                deserializationContext.addLayerShape(id, -1, this);
            }

            // id carries over between the steps: the view-info id wins, otherwise the view-state
            // id, otherwise 0. For example, view state 7, no view info and origin keys 2 and 5
            // give the entries (7, -1), (7, 2) and (7, 5).
            ViewInfoAtom view = group.getViewInfo();
            if (view != null) {
                id = view.getId();
            }
            if (group.getOriginMap() != null) {
                Iterator iterator = group.getOriginMap().getKeys().iterator();
                try {
                    while (iterator.hasNext()) {
                        int origin = TypeHelper.unboxAs(iterator.next(), int.class).intValue();
                        deserializationContext.addLayerShape(id, origin, this);
                    }
                } finally {
                    // The iterator is disposed only when it implements IDisposable; the same
                    // pattern follows every loop in this class.
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
    }

    /**
     * The list argument is not used; the call simply resolves this context's links.
     */
    final void linkSlides(SortedList<Integer, TimingContext> list) {
        resolveLinks();
    }

    /**
     * Fills childSlides from the source and view references; it may also change slideType, and
     * notes sheets return before the view-based steps.
     */
    final void resolveLinks() {
        if (processed) {
            return;
        }
        this.processed = true;

        if (isMasterType()) {
            PaletteAtom atom = (PaletteAtom) this.sourceRef;
            // The tag is read as an unsigned 32-bit value, and zero means no parent; a parent of
            // type 3 is stored under origin 3, and any other parent under origin 0.
            if ((atom.getPaletteTag() & 0xFFFFFFFFL) != 0) {
                if (deserializationContext.getShapes().containsKey(atom.getPaletteTag())) {
                    TimingContext parentSheet = TypeHelper.castAs(deserializationContext.getShapes().get_Item(Long.valueOf(atom.getPaletteTag())), TimingContext.class);
                    if (parentSheet.getSlideType() == 3) {
                        this.getChildSlides().addItem(3, parentSheet);
                    } else {
                        this.getChildSlides().addItem(0, parentSheet);
                    }
                }
            }
        }
        if (isNotesType()) {
            PptDocumentInfoHolder parent = (PptDocumentInfoHolder) this.sourceRef;
            if (deserializationContext.getShapes().containsKey(parent.getValue())) {
                TimingContext parentSheet = TypeHelper.castAs(deserializationContext.getShapes().get_Item(Long.valueOf(parent.getValue())), TimingContext.class);
                // A type 5 sheet stores its parent under origin 0. A type 6 sheet stores its
                // parent under 4 and also registers itself under 6 on that parent, which
                // createSlide uses to find the owning slide.
                if (this.getSlideType() == 5) {
                    this.getChildSlides().addItem(0, parentSheet);
                } else {
                    this.getChildSlides().addItem(4, parentSheet);
                    parentSheet.getChildSlides().addItem(6, this);
                }
            }
            return;
        }
        if (isHandoutType()) {
            if (TypeHelper.castAs(slideContainer, PropertyList.class) == null) {
                throw new NullReferenceException("Wrong type of source HandoutContainer!");
            }
        }

        RecordGroup shapeGroup = TypeHelper.castAs(slideContainer, RecordGroup.class);
        if (shapeGroup != null) {
            if (shapeGroup.getViewInfo() != null && this.deserializationContext.isEnabled()) {
                long viewId = shapeGroup.getViewInfo().getId();
                // The -1 entry of a layer is the context registered by registerExternalShapes for
                // that view-state id; if it is a different context, this sheet becomes type 2 and
                // links to it under origin 1.
                TimingContext parentSheet = deserializationContext.getLayers().get_Item(viewId).getLayerShapes().get_Item(-1);
                if (parentSheet != this) {
                    slideType = 2;
                    this.getChildSlides().addItem(1, parentSheet);
                }
            }
            // An origin map turns the sheet into type 1 unless it inherits its master or has just
            // become type 2.
            if (shapeGroup.getOriginMap() != null && !getInheritMaster() && slideType != 2) {
                slideType = 1;
            }
        }

        // Primary and secondary style links are stored under origins 1 and 2, but only when their
        // layer id is known to the context.
        SlideStyleRefs layerContainer = TypeHelper.castAs(slideContainer, SlideStyleRefs.class);
        if (layerContainer != null) {
            if (layerContainer.getPrimaryLink() != null) {
                long viewId = layerContainer.getPrimaryLink().getId();
                if (deserializationContext.getLayers().containsKey(viewId)) {
                    TimingContext parentSheet = deserializationContext.getLayers().get_Item(viewId).getLayerShapes().get_Item(-1);
                    this.getChildSlides().addItem(1, parentSheet);
                }
            }
            if (layerContainer.getSecondaryLink() != null) {
                long viewId = layerContainer.getSecondaryLink().getId();
                if (deserializationContext.getLayers().containsKey(viewId)) {
                    TimingContext parentSheet = deserializationContext.getLayers().get_Item(viewId).getLayerShapes().get_Item(-1);
                    this.getChildSlides().addItem(2, parentSheet);
                }
            }
        }
    }

    /**
     * Runs only for a MasterSlide built from a RecordGroup container. Each master style atom is
     * wrapped in a SeriesNode, and the node's index selects which master style field it fills.
     */
    private void applyMasterStyles() {
        MasterSlide master = TypeHelper.castAs(slide, MasterSlide.class);
        if (master == null) {
            return;
        }
        RecordGroup group = TypeHelper.castAs(slideContainer, RecordGroup.class);
        if (group == null) {
            return;
        }
        TextMasterStyleAtom[] levels = group.getShapes();
        for (int i = 0; i < levels.length; i++) {
            SeriesNode node = new SeriesNode(levels[i], this);
            switch (node.getIndex()) {
                case 0:
                    node.setTextStyle(master.titleStyle);
                    break;
                case 1:
                    node.setTextStyle(master.bodyStyle);
                    break;
                case 2:
                    node.setTextStyle(master.firstLevelStyle);
                    break;
                case 4:
                    node.setTextStyle(master.otherStyle);
                    break;
                case 5:
                    node.setTextStyle(master.thirdLevelStyle);
                    break;
                case 6:
                    node.setTextStyle(master.secondLevelStyle);
                    break;
                // Indexes 3 and above 6 receive a fresh TextStyle instead of one of the master's
                // fields.
                default:
                    node.setTextStyle(new TextStyle(master));
                    break;
            }
        }
    }

    private void readShapeAtoms() {
        Iterator iterator = slideAtomsContainer.getRecords().iterator();
        try {
            while (iterator.hasNext()) {
                Record record = (Record) iterator.next();
                ShapeRecord shapeRecord = TypeHelper.castAs(record, ShapeRecord.class);
                ShapeWrapper wrapper = null;
                if (shapeRecord != null) {
                    // A wrapper is built for every ShapeRecord, including records that the switch
                    // below ignores.
                    wrapper = new ShapeWrapper(shapeRecord, this);
                }
                switch (record.getRecordType()) {
                    case 0xF003:
                        // Only the first record of each of the three types is kept; later ones are
                        // skipped, and getShapes depends on headerFooter having been set here.
                        if (headerFooter == null) {
                            if (wrapper != null) {
                                headerFooter = (GroupShapeNode) wrapper.getHandler();
                            }
                        }
                        break;
                    case 0xF004:
                        if (commentList == null) {
                            if (wrapper != null) {
                                ShapeRecordContainer2 shapeContainer = (ShapeRecordContainer2) record;
                                // A 0xF004 record becomes commentList only when its shape atom
                                // exists and is flagged.
                                if (shapeContainer.getShapeAtom() != null && shapeContainer.getShapeAtom().isFlagged()) {
                                    commentList = (EmptyShapeHandler) wrapper.getHandler();
                                }
                            }
                        }
                        break;
                    case 0xF005:
                        if (drawingGroup == null) {
                            drawingGroup = (UnknownRecord) record;
                        }
                        break;
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Builds the presentation object for slideType; getSlide calls this lazily, and some cases
     * call getSlide on linked contexts, which can cascade into their own creation.
     */
    private void createSlide() {
        Presentation presentation = getDeserializationContext().getPresentation();
        switch (slideType) {
            case 0:
            case 1:
                presentation.getSlideIdRegistry().registerMasterId(slidePersistAtom.getSlideId());
                // Types 0 and 1 are added to the masters collection; type 2 below creates a master
                // without adding it and requires the context to be enabled.
                this.slide = new MasterSlide((MasterSlideCollection) presentation.getMasters());
                ((MasterSlideCollection) presentation.getMasters()).addMaster((MasterSlide) slide);
                break;
            case 2:
                if (!deserializationContext.isEnabled()) {
                    throw new ArgumentException("Illegal instance of CompositMaster.");
                }
                presentation.getSlideIdRegistry().registerMasterId(slidePersistAtom.getSlideId());
                this.slide = new MasterSlide((MasterSlideCollection) presentation.getMasters());
                break;
            case 3:
                presentation.getSlideIdRegistry().registerMasterId(slidePersistAtom.getSlideId());
                PaletteAtom atom = (PaletteAtom) this.sourceRef;
                // The master comes from getSourceSlide, preferring origin 1 over 0, and creating
                // it here may build that master first; layout type 0 is reused if it exists,
                // otherwise an empty one is added.
                MasterSlide master = TypeHelper.castAs(getSourceSlide().getSlide(), MasterSlide.class);
                int index = 0;
                this.slide = (LayoutSlide) master.getLayoutSlides().getByType((byte) index);
                if (slide == null) {
                    slide = (LayoutSlide) master.addEmptyLayout((byte) index);
                }
                break;
            case 4:
                presentation.getSlideIdRegistry().registerSlideId(slidePersistAtom.getSlideId());
                this.slide = new Slide((SlideCollection) presentation.getSlides());
                // Captured before addSlide, so it equals the new slide's zero-based position if
                // the collection appends.
                this.slideCount = presentation.getSlides().size();
                ((SlideCollection) presentation.getSlides()).addSlide((Slide) slide);
                // assignLayout needs slide already set, because it casts slide to Slide.
                assignLayout();
                break;
            case 5:
                IMasterNotesSlide notes = presentation.getMasterNotesSlideManager().setDefaultMasterNotesSlide();
                // The override theme is disabled while the office theme is applied to it, then
                // enabled again.
                notes.getThemeManager().setOverrideThemeEnabled(false);
                OfficeThemeFactory.applyOfficeTheme(notes.getThemeManager().getOverrideTheme());
                notes.getThemeManager().setOverrideThemeEnabled(true);
                this.slide = (MasterNotesSlide) notes;
                break;
            case 6:
                // If no parent was linked under origin 4, slide stays null, and every later
                // getSlide call tries again.
                TimingContext parentSlide = getChildSlide(4);
                if (parentSlide != null) {
                    this.slide = (NotesSlide) TypeHelper.castAs(parentSlide.getSlide(), Slide.class).getNotesSlideManager().addNotesSlide();
                }
                break;
            case 7:
                IMasterHandoutSlide handout = presentation.getMasterHandoutSlideManager().setDefaultMasterHandoutSlide();
                handout.getThemeManager().setOverrideThemeEnabled(false);
                OfficeThemeFactory.applyOfficeTheme(handout.getThemeManager().getOverrideTheme());
                handout.getThemeManager().setOverrideThemeEnabled(true);
                this.slide = (MasterHandoutSlide) handout;
                break;
            default:
                throw new ArgumentException(StringHelper.concat(new String[]{"Unprocessed slide type: ", EnumFormatter.getName(SlideKind.class, slideType)}));
        }
        if (slide != null) {
            // Only list types 0, 1 and 2 receive slide ids; service sheets from list type 0xFF
            // keep whatever the manager assigned.
            if (slidePersistAtomData.getListType() < 4) {
                // 0xFFFFFFFF marks a slide without its own id, so a new one is taken
                if (slidePersistAtom.getSlideId() == 4294967295L) {
                    slide.getIdInfo().setSlideId(presentation.getSlideIdRegistry().nextSlideId());
                } else {
                    slide.getIdInfo().setSlideId(slidePersistAtom.getSlideId());
                }
            }
            applyMasterStyles();
        }
    }

    /**
     * The master candidate is origin 0, else 3; the original is origin 2, else 1, else a type 2
     * master. The layout comes from the original's layout map using the primary link's layout
     * index, then from the master's only layout, then from the original's own slide, and finally
     * from a layout found or created on the parent master.
     */
    private void assignLayout() {
        LayoutSlide layout = null;
        // The container is cast directly, so a slide whose container is not SlideStyleRefs fails
        // here.
        SlideStyleRefs refs = (SlideStyleRefs) slideContainer;

        TimingContext master = getChildSlide(0);
        if (master == null) {
            master = getChildSlide(3);
        }
        TimingContext original = getChildSlide(2);
        if (original == null) {
            original = getChildSlide(1);
        }
        if (original == null) {
            if (master != null && master.getSlideType() == 2) {
                original = master;
            }
        }
        if (original != null) {
            if (deserializationContext.isEnabled()) {
                // When the context is enabled, a type 2 original is replaced by its own origin 1
                // link.
                if (original.getSlideType() == 2) {
                    original = original.getChildSlide(1);
                }
            }
            if (original == null) {
                throw new NullReferenceException("Haven't original master for composite master slide!");
            }
            if (refs.getPrimaryLink() != null) {
                int idx = refs.getPrimaryLink().getLayoutIndex();
                if (original.getLayoutSlideMap().containsKey(idx)) {
                    layout = original.getLayoutSlideMap().get_Item(idx);
                }
            }
            if (master == null) {
                throw new NullReferenceException("MasterSlide couldn't be empty.");
            }
            if (layout == null) {
                // The fallback applies only when the master holds exactly one layout.
                if (master.getLayoutSlideMap().size() == 1) {
                    layout = master.getLayoutSlideMap().getValues().get_Item(0);
                }
            }
        }
        if (original == null) {
            original = master;
        }
        if (original == null) {
            throw new NullReferenceException("Can't find any assigned MasterSlide!");
        }
        if (layout == null) {
            layout = TypeHelper.castAs(original.getSlide(), LayoutSlide.class);
        }
        if (layout == null) {
            MasterSlide parentMaster = TypeHelper.castAs(original.getSlide(), MasterSlide.class);
            if (parentMaster != null) {
                // The layout type byte is derived from the PaletteAtom in sourceRef; an existing
                // layout of that type is reused.
                byte type = SlideLayoutUtils.getRoundedByte((PaletteAtom) sourceRef);
                layout = (LayoutSlide) parentMaster.getLayoutSlides().getByType(type);
                if (layout == null) {
                    layout = LayoutSlideFactory.create(parentMaster, type, getDeserializationContext());
                    // The master's placeholders are walked in tree order, and each one that
                    // matches a placeholder of the new layout gives it the next index, starting at
                    // 10. For example, two matching placeholders receive 10 and 11.
                    long index = 10;
                    Iterator iterator = collectPlaceholders(parentMaster).iterator();
                    try {
                        while (iterator.hasNext()) {
                            Shape shape = (Shape) iterator.next();
                            Placeholder placeholder = TypeHelper.castAs(shape.getPlaceholder(), Placeholder.class);
                            if (PlaceholderHelper.isSupported(placeholder)) {
                                Shape slideShape = layout.findPlaceholderShape(placeholder.getType());
                                if (slideShape != null) {
                                    long temp = index++;
                                    ((Placeholder) slideShape.getPlaceholder()).setIndex(temp);
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                            ((IDisposable) iterator).dispose();
                        }
                    }
                }
            }
        }
        if (layout != null) {
            ((Slide) slide).assignLayoutSlide(layout);
        } else {
            throw new NullReferenceException("Can't find a Layout Slide!!!");
        }
    }

    /**
     * Returns null when nothing is linked under that origin.
     */
    final TimingContext getChildSlide(int origin) {
        if (childSlides.containsKey(origin)) {
            return childSlides.get_Item(origin);
        }
        return null;
    }

    private IGenericDictionary<Byte, Placeholder> placeholderByType;
    /**
     * Only type 4 slides that have a layout get a map. An empty map is still stored when the
     * layout has no placeholders, but the early returns leave the field null, so
     * getPlaceholderByType retries on every call in that case.
     */
    private void buildPlaceholderMap() {
        if (slideType != 4) {
            return;
        }

        Slide slide = TypeHelper.castAs(this.getSlide(), Slide.class);
        if (slide == null) {
            return;
        }

        LayoutSlide layout = slide.getInternalLayoutSlide();
        if (layout == null) {
            return;
        }

        List<Shape> layoutPlaceholder = collectPlaceholders(layout);
        placeholderByType = new Dictionary<Byte, Placeholder>();
        if (layoutPlaceholder.size() == 0) {
            return;
        }

        Iterator iterator = layoutPlaceholder.iterator();
        try {
            while (iterator.hasNext()) {
                Shape shape = (Shape) iterator.next();
                Placeholder placeholder = (Placeholder) shape.getPlaceholder();
                if ((placeholder.getIndex() & 0xFFFFFFFFL) >= 0) {
                    // The first placeholder of each type wins; later ones of the same type are
                    // ignored.
                    if (!placeholderByType.containsKey(placeholder.getType())) {
                        placeholderByType.addItem(placeholder.getType(), placeholder);
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * A null slide yields an empty list rather than an exception.
     */
    static List<Shape> collectPlaceholders(BaseSlide slide) {
        List<Shape> list = new List<Shape>();
        if (slide != null) {
            collectGroupPlaceholders(slide.shapeTree, list);
        }
        return list;
    }

    /**
     * Walks the tree depth first: nested groups are searched but not added themselves, and only
     * leaf shapes that have a placeholder are collected, in tree order.
     */
    private static void collectGroupPlaceholders(GroupShape group, List<Shape> list) {
        Iterator iterator = group.shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = (IShape) iterator.next();
                GroupShape nested = TypeHelper.castAs(shape, GroupShape.class);
                if (nested != null) {
                    collectGroupPlaceholders(nested, list);
                    continue;
                }
                if (shape.getPlaceholder() != null) {
                    list.addItem((Shape) shape);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    final ErrorLog getDeserializationContext() {
        return deserializationContext;
    }

    final SlideComponentRegistry getDocumentContext() {
        return documentContext;
    }

    final IGenericDictionary<Integer, TimingContext> getChildSlides() {
        return childSlides;
    }

    /**
     * Prefers the origin 1 link over origin 0 and returns null if neither is set.
     */
    final TimingContext getSourceSlide() {
        TimingContext master = getChildSlide(1);
        if (master == null) {
            master = getChildSlide(0);
        }
        return master;
    }

    final FlagRecord2 getSlidePersistAtom() {
        return slidePersistAtom;
    }

    final DocumentContainer4 getSlideContainer() {
        return slideContainer;
    }

    final SizedRecord getSourceRef() {
        return sourceRef;
    }

    final int getSlideType() {
        return slideType;
    }

    /**
     * First access builds the slide through createSlide; for type 6 without a parent, this can
     * still return null.
     */
    final BaseSlide getSlide() {
        if (slide == null) {
            createSlide();
        }
        return slide;
    }

    /**
     * Returns null for slide types above 3.
     */
    final SeriesNode[] getChildSlideEntriesArray() {
        if (slideType <= 3) {
            return childEntries;
        }
        return null;
    }

    final SortedList<Integer, LayoutSlide> getLayoutSlideMap() {
        return layoutSlides;
    }

    final EmptyShapeHandler getComments() {
        return commentList;
    }

    final ClientDataAtom getExtension() {
        return extension;
    }

    final ContainerRecord getCommonData() {
        return this.slideContainer.getCommonData();
    }

    final UnknownRecord getDrawingGroup() {
        return this.drawingGroup;
    }

    /**
     * Falls back to an empty list and caches it, so callers never receive null.
     */
    final List<RecordCollection2> getSlideRecords() {
        if (slideRecords != null) {
            return slideRecords;
        }
        this.slideRecords = this.slidePersistAtomData.getRecordList().getForSlide(slideId);
        if (this.slideRecords == null) {
            this.slideRecords = new List<RecordCollection2>();
        }
        return this.slideRecords;
    }

    /**
     * Dereferences headerFooter, so it fails for a drawing that had no 0xF003 shape record; the
     * frame is loaded only when loadParagraphIndex returns true.
     */
    final IGenericCollection<ShapeWrapper> getShapes() {
        if (headerFooter.loadParagraphIndex()) {
            headerFooter.loadFrame();
        }
        return shapeList;
    }

    final Dictionary<Long, ShapeWrapper> getShapesById() {
        return shapesById;
    }

    final Dictionary<IShape, SlideListContainer4> getShapeMap() {
        return shapeMap;
    }

    /**
     * Created empty on first access and reused afterwards.
     */
    final SortedList<Long, ShapeWrapper> getSortedShapes() {
        if (sortedShapes == null) {
            sortedShapes = new SortedList<Long, ShapeWrapper>();
        }
        return sortedShapes;
    }

    final BaseSlide getPendingSlide() {
        return pendingSlide;
    }

    /**
     * Type 4 passes this test too, so plain slides follow the master branches in
     * setSlideTypeAndSource and resolveLinks.
     */
    final boolean isMasterType() {
        return slideType <= 4;
    }

    final boolean isNotesType() {
        return slideType == 5 || slideType == 6;
    }

    /**
     * Only type 7 is produced by this class, but any higher value would also pass.
     */
    final boolean isHandoutType() {
        return slideType >= 7;
    }

    final int getSlideCount() {
        return slideCount;
    }

    final void setDirty(boolean value) {
        this.dirty = value;
    }

    final boolean getInheritMaster() {
        return inheritMaster;
    }

    final void setInheritMaster(boolean value) {
        this.inheritMaster = value;
    }

    /**
     * Reads the slide field directly, so it does not trigger createSlide; the cache is cleared by
     * replaceSlide.
     */
    final ThemeContext getTextStyles() {
        if (this.textStyles == null) {
            this.textStyles = ThemeContext.forSlide(this.slide);
        }
        return this.textStyles;
    }

    /**
     * Null unless the container carried an id record.
     */
    final List<Long> getDeserializedIds() {
        return this.deserializedIds;
    }

    final IGenericDictionary<Byte, Placeholder> getPlaceholderByType() {
        if (this.placeholderByType == null) {
            this.buildPlaceholderMap();
        }
        return placeholderByType;
    }

    final boolean hasCompositeMaster() {
        return deserializationContext.isReadOnly();
    }

    final void setUseRootGroup(boolean value) {
        this.useRootGroup = value;
    }
}
