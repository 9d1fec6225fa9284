/*
 * Models a document-level container record of type 1000 that gives access to its child records by
 * type, or by type and version where one type appears more than once. Most getters look a child up
 * once and cache it in a field, and several also create the child with insertChild when
 * hasEditId() is true, so reading an unedited document adds no records. The add*Shape methods put
 * a new FlagRecord2 into one of three persist containers of type 4080, told apart by versions 1, 0
 * and 2. They create the container on first use and register the shape id with the owning object.
 * Persist ids come from a counter, and the edit id is the long value exposed through
 * LongValueHolder.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.Size2;

/**
 * In supportedRecordTypes the three 4080 entries carry the versions used by getMasterPersist (1),
 * getSlidePersist (0) and getNotesPersist (2), and the two 4057 entries those of the notes master
 * (3) and the handout master (4).
 */
public class DocumentContainer5 extends ContainerRecord4 implements LongValueHolder {
    ///#region Fields

    private DimensionsRecord documentAtom;
    /**
     * These cache fields are set on the first successful lookup or creation and are never cleared
     * here.
     */
    private PptEnvironmentContainer externalObjectList;
    private DrawingGroupRecord environment;
    private EnvironmentContainer masterPersist;
    private DocumentProperties notesMaster;
    private DocumentProperties handoutMaster;
    private EnvironmentContainer slidePersist;
    private RecordIndex fontCollection;
    private ColorSchemeRecord colorScheme;
    /**
     * Starts at 0xff and is pre-incremented, so the first nextPersistId() call returns 256.
     */
    private long persistIdCounter = 0xff;

    private long editId;

    // child record order as pairs of record type and version
    private static final int[] supportedRecordTypes = new int[]
            {
                    1001, Integer.MAX_VALUE,
                    1033, Integer.MAX_VALUE,
                    1010, Integer.MAX_VALUE,
                    2020, Integer.MAX_VALUE,
                    1035, Integer.MAX_VALUE,
                    4080, 1,
                    2000, Integer.MAX_VALUE,
                    4057, 3,
                    4057, 4,
                    4080, 0,
                    4080, 2,
                    1025, Integer.MAX_VALUE,
                    1040, Integer.MAX_VALUE,
                    1026, Integer.MAX_VALUE,
                    1030, Integer.MAX_VALUE,
                    6000, Integer.MAX_VALUE
            };

    ///#endregion

    ///#region Constructors

    public DocumentContainer5() {
        getHeader().setType(1000);
    }

    ///#endregion

    ///#region PPT Specific Methods

    final void addDefaultRecords() {
        // Appends a DimensionsRecord with fixed sizes and flags straight to the children list
        // rather than through insertChild. It then adds a kinsoku group holding a count of 1
        // inside the external object list, and finally a ReservedAtom.
        DimensionsRecord atom = new DimensionsRecord();
        getChildren().addItem(atom);
        atom.setPoint1(new Size2(5760, 4320));
        atom.setPoint2(new Size2(4320, 5760));
        atom.setPoint3(new Size2(5, 10));
        atom.setLongValue1(0L);
        atom.setLongValue2(0L);
        atom.setIntValue(1);
        atom.setShortValue(0);
        atom.setFlag1(false);
        atom.setFlag2(false);
        atom.setFlag3(false);
        atom.setFlag4(true);

        KinsokuAtom kinsoku = new KinsokuAtom();
        // getExternalObjectList gives null when no type-1010 child exists and hasEditId() is
        // false, so this line needs one of those two conditions to hold.
        getExternalObjectList().getChildren().addItem(kinsoku);
        CountRecord countRecord = new CountRecord();
        kinsoku.getChildren().addItem(countRecord);
        countRecord.setCount(1);

        ReservedAtom reserved = new ReservedAtom();
        getChildren().addItem(reserved);
    }

    final FlagRecord2 addMasterShape(RecordGroup master, long shapeId) {
        // The null check runs before any container is created, so a rejected call leaves the
        // document unchanged.
        if (master == null) {
            throw new ArgumentNullException("master");
        }

        EnvironmentContainer persist = getMasterPersist();
        if (persist == null) {
            persist = new EnvironmentContainer();
            persist.getHeader().setVersion((short) 1);
            // The new container is cached at once, so later calls and getShapesByPersistId find
            // this instance instead of adding a second version-1 container.
            insertChild(persist);
            masterPersist = persist;
        }
        // The entry is added to the list before its fields are set. It links the shape id to the
        // master's persist id and is not a placeholder.
        FlagRecord2 entry = new FlagRecord2(null);
        persist.getRecordList().addItem(entry);
        entry.setOwner(master.getPersistId());
        entry.setPlaceholder(false);
        entry.setShapeId(shapeId);
        master.addShapeId(entry.getShapeId());
        // Only edited documents mark the owner as modified.
        if (hasEditId()) {
            master.setModified(true);
        }

        return entry;
    }

    final FlagRecord2 addSlideMasterShape(SlideStyleRefs slide, long shapeId) {
        if (slide == null) {
            throw new ArgumentNullException("slide");
        }

        EnvironmentContainer persist = getMasterPersist();
        if (persist == null) {
            persist = new EnvironmentContainer();
            persist.getHeader().setVersion((short) 1);
            insertChild(persist);
            masterPersist = persist;
        }

        FlagRecord2 entry = new FlagRecord2(null);
        persist.getRecordList().addItem(entry);
        entry.setOwner(slide.getPersistId());
        // Unlike addMasterShape, these entries are marked as placeholders, though they go into the
        // same version-1 container.
        entry.setPlaceholder(true);
        entry.setShapeId(shapeId);
        slide.addShapeId(entry.getShapeId());
        if (hasEditId()) {
            slide.setModified(true);
        }

        return entry;
    }

    final FlagRecord2 addSlideShape(SlideStyleRefs slide, long shapeId) {
        if (slide == null) {
            throw new ArgumentNullException("slide");
        }

        EnvironmentContainer persist = getSlidePersist();
        if (persist == null) {
            // No version is set here, unlike the master (1) and notes (2) containers, while
            // getSlidePersist looks for version 0.
            persist = new EnvironmentContainer();
            insertChild(persist);
            slidePersist = persist;
        }
        FlagRecord2 entry = new FlagRecord2(null);
        persist.getRecordList().addItem(entry);
        entry.setOwner(slide.getPersistId());
        entry.setPlaceholder(true);
        // Slide entries also get subtype 0 set explicitly.
        entry.setSubtype(0);
        entry.setShapeId(shapeId);
        slide.addShapeId(entry.getShapeId());
        if (hasEditId()) {
            slide.setModified(true);
        }

        return entry;
    }

    /**
     * The version-2 container is not cached in a field, so getNotesPersist searches for it on
     * every call. The shape id comes from nextPersistId rather than from the caller, and the notes
     * owner is neither told the id nor marked modified.
     */
    final FlagRecord2 addNotesShape(PptDocumentContainer2 notes) {
        EnvironmentContainer persist = getNotesPersist();
        if (persist == null) {
            persist = new EnvironmentContainer();
            persist.getHeader().setVersion((short) 2);
            insertChild(persist);
        }

        FlagRecord2 entry = new FlagRecord2(null);
        persist.getRecordList().addItem(entry);
        entry.setOwner(notes.getPersistId());
        entry.setShapeId(nextPersistId());

        return entry;
    }

    final long nextPersistId() {
        // Increments before returning, so with the initial 0xff the ids run 256, 257 and so on.
        return ++persistIdCounter;
    }

    ///#endregion

    ///#region Properties

    public final DimensionsRecord getDocumentAtom() {
        if (documentAtom != null) {
            return documentAtom;
        }

        // Returns null when there is no type-1001 child and creates nothing. A null result is not
        // cached, so each later call searches again.
        documentAtom = (DimensionsRecord) findChild(1001);
        return documentAtom;
    }

    public final RecordIndex getFontCollection() {
        if (fontCollection != null) {
            return fontCollection;
        }

        fontCollection = (RecordIndex) findChild(1033);
        return fontCollection;
    }

    /**
     * Creates the font collection whatever the edit id, seeded with one IntValueRecord child,
     * whereas getFontCollection only looks it up.
     */
    public final RecordIndex getOrCreateFontCollection() {
        if (fontCollection != null) {
            return fontCollection;
        }

        fontCollection = (RecordIndex) findChild(1033);
        if (fontCollection == null) {
            fontCollection = new RecordIndex();
            fontCollection.getChildren().addItem(new IntValueRecord());
            insertChild(fontCollection);
        }

        return fontCollection;
    }

    public final PptEnvironmentContainer getExternalObjectList() {
        if (externalObjectList != null) {
            return externalObjectList;
        }

        externalObjectList = (PptEnvironmentContainer) findChild(1010);
        // Creation happens only for edited documents, and unlike the environment and colour scheme
        // the new container is not marked modified.
        if (externalObjectList == null && hasEditId()) {
            externalObjectList = new PptEnvironmentContainer();
            insertChild(externalObjectList);
        }

        return externalObjectList;
    }

    public final ClientAnchorContainer getDocumentLayout() {
        return (ClientAnchorContainer) findChild(2020);
    }

    public final DrawingGroupRecord getEnvironment() {
        if (environment != null) {
            return environment;
        }

        environment = (DrawingGroupRecord) findChild(1035);
        if (environment == null && hasEditId()) {
            environment = new DrawingGroupRecord();
            // The new record is marked modified before insertion, as are the created colour scheme
            // and masters.
            environment.setModified(true);
            insertChild(environment);
        }

        return environment;
    }

    public final EnvironmentContainer getMasterPersist() {
        if (masterPersist != null) {
            return masterPersist;
        }

        // Only the type-4080 record with version 1 counts as the master persist container.
        masterPersist = (EnvironmentContainer) findChildByTypeAndVersion(4080, (short) 1);
        return masterPersist;
    }

    public final ColorSchemeRecord getColorScheme() {
        if (colorScheme != null) {
            return colorScheme;
        }

        colorScheme = (ColorSchemeRecord) findChild(2000);
        if (colorScheme == null && hasEditId()) {
            colorScheme = new ColorSchemeRecord();
            colorScheme.setModified(true);
            insertChild(colorScheme);
        }

        return colorScheme;
    }

    public final DocumentProperties getNotesMaster() {
        if (notesMaster != null) {
            return notesMaster;
        }

        // Type 4057 with version 3 is the notes master, and version 4 below is the handout master.
        // A created record gets its matching version before insertion, so later lookups by version
        // find it.
        notesMaster = (DocumentProperties) findChildByTypeAndVersion(4057, (short) 3);
        if (notesMaster == null && hasEditId()) {
            notesMaster = new DocumentProperties();
            notesMaster.getHeader().setVersion((short) 3);
            notesMaster.setModified(true);
            insertChild(notesMaster);
        }

        return notesMaster;
    }

    public final DocumentProperties getHandoutMaster() {
        if (handoutMaster != null) {
            return handoutMaster;
        }

        handoutMaster = (DocumentProperties) findChildByTypeAndVersion(4057, (short) 4);
        if (handoutMaster == null && hasEditId()) {
            handoutMaster = new DocumentProperties();
            handoutMaster.getHeader().setVersion((short) 4);
            handoutMaster.setModified(true);
            insertChild(handoutMaster);
        }

        return handoutMaster;
    }

    public final EnvironmentContainer getSlidePersist() {
        if (slidePersist != null) {
            return slidePersist;
        }

        slidePersist = (EnvironmentContainer) findChildByTypeAndVersion(4080, (short) 0);
        return slidePersist;
    }

    public final EnvironmentContainer getNotesPersist() {
        // Not cached, so every call repeats the search.
        return (EnvironmentContainer) findChildByTypeAndVersion(4080, (short) 2);
    }

    public final NotesListContainer getDocumentPropertiesAtom() {
        return (NotesListContainer) findChild(1026);
    }

    public final SlideListContainer getVbaInfo() {
        return (SlideListContainer) findChild(1030);
    }

    public final EndOfMetafileRecord getExtendedSlideInfo() {
        return (EndOfMetafileRecord) findChild(6000);
    }

    public final ClientDataRecord getCryptSession() {
        return (ClientDataRecord) findChild(1064);
    }

    public final List<RecordCollection2> getShapesByPersistId(long persistId) {
        // Searches the master, slide and notes containers in that order and returns the first
        // non-null list from findByPersistId, so a match in an earlier container hides later ones.
        // Returns null when nothing matches or all three containers are absent.
        for (int i = 0; i < 3; i++) {
            EnvironmentContainer persist = null;
            switch (i) {
                case 0:
                    persist = getMasterPersist();
                    break;
                case 1:
                    persist = getSlidePersist();
                    break;
                case 2:
                    persist = getNotesPersist();
                    break;
            }
            if (persist != null) {
                List list = persist.getRecordList().findByPersistId(persistId);
                if (list != null) {
                    return list;
                }
            }
        }

        return null;
    }

    ///#endregion

    ///#region LongValueHolder

    @Override
    public final long getValue() {
        return editId;
    }

    @Override
    public final void setValue(long value) {
        editId = value;
    }

    ///#endregion

    ///#region ContainerRecord

    @Override
    protected int[] getChildOrder() {
        return supportedRecordTypes;
    }

    ///#endregion
}
