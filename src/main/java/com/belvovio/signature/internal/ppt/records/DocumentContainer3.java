/*
 * Manages the top-level list of records. It hands out persist ids, finds children by record type
 * or persist id, and measures byte offsets by summing child sizes. New containers, masters, slides
 * and notes are appended with a fresh id, and several are also registered through the document
 * container that getDocument() finds or creates. The persist directory and the last record of type
 * 4085 are located by scanning the children, and getPersistPosition() has the directory build
 * itself from the full child list.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.PptException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public final class DocumentContainer3 extends ContainerRecord4 {
    private static final int[] recordTypes = { 1000, Integer.MAX_VALUE, 1016, Integer.MAX_VALUE, 1006, Integer.MAX_VALUE,
            1008, Integer.MAX_VALUE, 4113, 0, 6002, 1, 4085, 2 };

    /**
     * Starts at 2 because a document created by getDocument() takes persist id 1.
     */
    private long nextId = 2;

    private long allocateId() {
        // The next id is the larger of the counter and one past the highest id already among the
        // children; a counter of 2 and a highest child id of 5 returns 6 and leaves 7.
        nextId = MathUtil.maxUnsigned(nextId, getTotalPersistId() + 1);
        return nextId++;
    }

    private DocumentContainer5 document = null;

    public final int getDocumentOffset() {
        // Stays -1 when there are no children or when the first child is already the stopping
        // record.
        int offset = -1;
        for (int i = 0; i < getChildren().size(); i++) {
            // Only the low 16 bits of the record type are compared.
            if ((((Record) getChildren().get_Item(i)).getRecordType() & 0xFFFF) == 4085)
                break;
            if (i == 0)
                offset = 0;
            // Adds each preceding child's size plus 8; children of size 100 and 50 before the 4085
            // record give 108 + 58 = 166. Without a 4085 record the sum covers every child.
            offset += ((Record) getChildren().get_Item(i)).getRecordSize() + 8;
        }
        return offset;
    }

    public final int getPersistDirectoryOffset() {
        // Works like getDocumentOffset but stops at the first record of type 6002.
        int offset = -1;
        for (int i = 0; i < getChildren().size(); i++) {
            if ((((Record) getChildren().get_Item(i)).getRecordType() & 0xFFFF) == 6002)
                break;
            if (i == 0)
                offset = 0;
            offset += ((Record) getChildren().get_Item(i)).getRecordSize() + 8;
        }
        return offset;
    }

    public final long getPersistPosition() {
        return getPersistDirectory().build(getChildren());
    }

    public final long getTotalPersistId() {
        // Stays 0 when no child carries a persist id.
        long value = 0;
        for (int i = 0; i < getChildren().size(); i++) {
            if (TypeHelper.isInstanceOf(getChildren().get_Item(i), LongValueHolder.class))
                value = MathUtil.maxUnsigned(value, ((LongValueHolder) getChildren().get_Item(i)).getPersistId());
        }
        return value;
    }

    public final Record findByPersistId(long persistId) {
        // Returns the first matching child, or null when none matches.
        for (int i = 0; i < getChildren().size(); i++) {
            if (TypeHelper.isInstanceOf(getChildren().get_Item(i), LongValueHolder.class)) {
                if (((LongValueHolder) getChildren().get_Item(i)).getPersistId() == persistId)
                    return (Record) getChildren().get_Item(i);
            }
        }

        return null;
    }

    public final DocumentContainer5 getDocument() {
        // The result is cached after the first lookup or creation, so later calls skip the search.
        if (document != null)
            return document;

        document = (DocumentContainer5) findChild(1000);
        // When no type 1000 child exists and shouldCreateDocument() declines, null is returned and
        // nothing is cached.
        if (document == null && shouldCreateDocument()) {
            document = new DocumentContainer5();
            document.setInitialized(true);
            // The new document is inserted at the front with persist id 1 before its default
            // records are added.
            getChildren().insertItem(0, document);
            document.setPersistId(1);
            document.addDefaultRecords();
        }

        return document;
    }

    public final List<RecordGroup> getRecordGroups() {
        // Each call builds a new list in child order, so changing the list does not change the
        // children.
        List<RecordGroup> list = new List<RecordGroup>();
        for (int i = 0; i < getChildren().size(); i++) {
            RecordGroup p = TypeHelper.tryCast(getChildren().get_Item(i), RecordGroup.class);
            if (p != null)
                list.addItem(p);
        }

        return list;
    }

    public final List<SlideStyleRefs> getSlideStyleRefs() {
        List<SlideStyleRefs> list = new List<SlideStyleRefs>();
        for (int i = 0; i < getChildren().size(); i++) {
            SlideStyleRefs p = TypeHelper.tryCast(getChildren().get_Item(i), SlideStyleRefs.class);
            if (p != null)
                list.addItem(p);
        }

        return list;
    }

    public final List<RenderGroup> getRenderGroups() {
        List<RenderGroup> list = new List<RenderGroup>();
        for (int i = 0; i < getChildren().size(); i++) {
            RenderGroup p = TypeHelper.tryCast(getChildren().get_Item(i), RenderGroup.class);
            if (p != null)
                list.addItem(p);
        }

        return list;
    }

    public final ChunkTable getPersistDirectory() {
        int index = 0;
        ChunkTable persistDirectory = null;
        for (int i = 0; i < getChildren().size(); i++) {
            // A later 6002 record replaces an earlier one, so the last one found is returned.
            if ((((Record) getChildren().get_Item(i)).getRecordType() & 0xFFFF) == 6002) {
                index++;
                persistDirectory = (ChunkTable) getChildren().get_Item(i);
            }

        }

        if (index == 0)
            throw new PptException("Can\'t open presentation. PersistDirectoryAtom record not found.");

        return persistDirectory;
    }

    public final UserEditAtom2 getEndDocument() {
        // Scans from the end so that the last 4085 record is returned.
        for (int i = getChildren().size() - 1; i >= 0; i--) {
            if ((((Record) getChildren().get_Item(i)).getRecordType() & 0xFFFF) == 4085)
                return (UserEditAtom2) getChildren().get_Item(i);
        }

        return null;
    }

    public final long addDocumentContainer(PptDocumentContainer2 documentContainer) {
        documentContainer.setPersistId(allocateId());
        getChildren().addItem(documentContainer);
        return documentContainer.getPersistId();
    }

    public final long addPropertyList(PropertyList propertyList) {
        propertyList.setPersistId(allocateId());
        getChildren().addItem(propertyList);
        return propertyList.getPersistId();
    }

    public final FlagRecord2 addMaster(RecordGroup master, long pictureId) {
        master.setPersistId(allocateId());
        getChildren().addItem(master);
        // Needs getDocument() to return a container, which may create one as a side effect.
        return getDocument().addMasterShape(master, pictureId);
    }

    public final FlagRecord2 addSlideMaster(SlideStyleRefs slideMaster, long pictureId) {
        slideMaster.setPersistId(allocateId());
        getChildren().addItem(slideMaster);
        return getDocument().addSlideMasterShape(slideMaster, pictureId);
    }

    public final FlagRecord2 addSlide(SlideStyleRefs slide, long pictureId) {
        slide.setPersistId(allocateId());
        getChildren().addItem(slide);
        return getDocument().addSlideShape(slide, pictureId);
    }

    public final FlagRecord2 addNotes(PptDocumentContainer2 notes) {
        notes.setPersistId(allocateId());
        getChildren().addItem(notes);
        return getDocument().addNotesShape(notes);
    }

    public final long addRenderGroup(RenderGroup shapeGroup) {
        shapeGroup.setPersistId(allocateId());
        // Placed through insertChild instead of being appended like the other additions.
        insertChild((Record) shapeGroup);
        return shapeGroup.getPersistId();
    }

    @Override
    protected int[] getChildOrder() {
        return recordTypes;
    }

}
