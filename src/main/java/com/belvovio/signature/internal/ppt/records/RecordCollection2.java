package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.io4.BinaryWriter;

import java.util.Iterator;

/**
 * Holds the child records of one owner, at most one per single-valued type and lists for
 * repeatable types. Each bit of presentFlags marks which slot is filled: 0x01 page setup, 0x02
 * font info, 0x04 or 0x08 content, 0x10 current record, 0x20 brush, 0x40 pen, 0x80 palette, 0x100
 * colors, 0x200 texts, 0x400 objects.
 */
public class RecordCollection2 {
    public RecordCollection2(RecordTree inOwner) {
        owner = inOwner;
        root = owner.getRoot();
    }

    private RecordTree owner;

    public RecordTree getOwner() {
        return owner;
    }

    private final Record root;

    public boolean isEmpty() {
        return (presentFlags & 0xFFFF) == 0;
    }

    /**
     * When devourRecords is false, nothing is changed.
     */
    public void reset(boolean devourRecords) {
        if (devourRecords) {
            clearAll();
        }
    }

    /**
     * Members are detached before the references are dropped, so none of them keeps pointing at
     * this collection.
     */
    private void clearAll() {
        if ((presentFlags & 0xFFFF) == 0) {
            return; // nothing to clear (empty)
        }
        // detach all member records from this collection
        Iterator<Record> iter = getAllRecords().iterator();
        while (iter.hasNext()) {
            Record r = iter.next();
            ((Visitor) r).setCollection(null);
        }

        // null out all references
        pageSetup = null;
        fontInfo = null;
        content = null;
        currentRecord = null;
        brush = null;
        pen = null;
        palette = null;

        colorRecords.clear();
        objectRecords.clear();
        textRecords.clear();
        presentFlags = 0;
    }

    /**
     * Callers should check this before accept. Otherwise a second content record of type 3998,
     * 4000 or 4008 would replace the first one. Type 1011 is accepted only while the collection is
     * empty.
     */
    boolean canAdd(int recordType) {
        boolean result = true;
        switch (recordType) {
            case 1011: // rejected once any record is present
                if ((presentFlags & 0xFFFF) != 0)
                    result = false;
                break;
            case 3998: // rejected if content is already present
            case 4000:
            case 4008:
                if (hasFlag(0x0C))
                    result = false;
                break;
            case 3999:
                if (hasFont() || hasFlag(0x0C))
                    result = false;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Single-valued types overwrite their slot. Repeatable types are appended. Object records also
     * set a per-type bit in extraFlags.
     */
    private void addRecord(Record pa1) {
        switch (pa1.getHeader().getRecordType()) {
            // page-setup record
            case 1011:
                pageSetup = (FlagRecord2) pa1;
                setFlag(0x1, true);
                break;
            case 3998:
                content = (AbstractAnchorRecord) pa1;
                setFlag(0x08, true);
                break;
            case 3999:
                fontInfo = (PenRecord) pa1;
                setFlag(0x02, true);
                break;
            // content records
            case 4000:
            case 4008:
                content = (AbstractAnchorRecord) pa1;
                setFlag(0x04, true);
                break;
            case 4001:
                currentRecord = (BinaryEntryGroup) pa1;
                setFlag(0x10, true);
                break;
            case 4002:
                pen = (ItemListRecord) pa1;
                setFlag(0x40, true);
                break;
            case 4006:
                palette = (ContainerRecord4006) pa1;
                setFlag(0x80, true);
                break;
            // color records
            case 4007:
                colorRecords.addItem((TimestampRecord) pa1);
                setFlag(0x100, true);
                break;
            case 4010:
                brush = (Font2) pa1;
                setFlag(0x20, true);
                break;
            // object records
            case 4056: // 0x01
            case 4087: // 0x02
            case 4088: // 0x04
            case 4089: // 0x08
            case 4090: // 0x10
            case 4117: // 0x20
                objectRecords.addItem((IntValueRecord2) pa1);
                setFlag(0x400, true);
                setExtraFlag(flagFor(pa1.getHeader().getRecordType()), true);
                break;
            // other text records
            case 4063:
            case 4082:
                textRecords.addItem((Visitor) pa1);
                setFlag(0x200, true);
                break;
            default:
                // The flag is set before the throw, so after an unknown type the collection no
                // longer reports empty.
                setFlag(0x800, true); // unknown record type
                throw new NotImplementedException();
        }
    }

    /**
     * Maps each object record type to its extraFlags bit. For example, 4089 gives 8.
     */
    private int flagFor(int recordType) {
        switch (recordType) {
            case 4056:
                return 1;
            case 4087:
                return 2;
            case 4088:
                return 4;
            case 4089:
                return 8;
            case 4090:
                return 16;
            case 4117:
                return 32;
        }
        return 0; // no match
    }

    // page setup record, can be null
    private FlagRecord2 pageSetup;

    // can be null
    private PenRecord fontInfo;

    // content record, can be null
    private AbstractAnchorRecord content;

    // can be null
    private BinaryEntryGroup currentRecord;

    // can be null
    private Font2 brush;

    // can be null
    private ItemListRecord pen;

    // palette record, can be null
    private ContainerRecord4006 palette;

    // the following records can occur more than once

    // color records, can be empty
    private final List<TimestampRecord> colorRecords = new List<TimestampRecord>();

    // object records, can be empty
    private final List<IntValueRecord2> objectRecords = new List<IntValueRecord2>();

    // other text records, can be empty
    private final List<Visitor> textRecords = new List<Visitor>();

    /**
     * addRecord runs first, so an unknown type throws before the record is attached to this
     * collection or given the root.
     */
    public void accept(Visitor uv1) {
        // register the record in the collection
        addRecord((Record) uv1);
        // tell the visitor to associate it with this collection
        uv1.setCollection(this);
        // apply the root record to the visitor
        ((Record) uv1).setRoot(root);
    }

    public boolean hasBrush() {
        return this.hasFlag(0x01);
    }

    public boolean hasPen() {
        return this.hasFlag(0x08);
    }

    public boolean hasFont() {
        return this.hasFlag(0x02);
    }

    public boolean hasContent() {
        return this.hasFlag(0x04);
    }

    public boolean hasPalette() {
        return this.hasFlag(0x10);
    }

    public boolean hasObjects() {
        return this.hasFlag(0x400);
    }

    public boolean hasColors() {
        return this.hasFlag(0x100);
    }

    public boolean hasOwnerRecord() {
        return this.hasFlag(0x20);
    }

    public boolean hasTexts() {
        return this.hasFlag(0x200);
    }

    public boolean hasBrushRecord() {
        return this.hasFlag(0x80);
    }

    public boolean hasPenRecord() {
        return this.hasFlag(0x40);
    }

    public boolean hasTextFlag1() {
        return hasExtraFlag(0x01);
    }

    public boolean hasTextFlag2() {
        return hasExtraFlag(0x02);
    }

    public boolean hasTextFlag4() {
        return hasExtraFlag(0x04);
    }

    public boolean hasTextFlag8() {
        return hasExtraFlag(0x08);
    }

    public boolean hasTextFlag16() {
        return hasExtraFlag(0x10);
    }

    // ******************* General accessors

    // Return the page setup record (may be null)
    public FlagRecord2 getPageSetup() {
        return pageSetup;
    }

    // Return the FontInfo record (may be null)
    public PenRecord getFontInfo() {
        return fontInfo;
    }

    // Return the palette record (may be null)
    public ContainerRecord4006 getPalette() {
        return palette;
    }

    // Return the content text
    public String getContentText() {
        // The content is read as a CStringAtom if possible, and otherwise as a StringPropertyBase.
        // Any other type throws a ClassCastException.
        if (this.hasContent()) {
            CStringAtom c = (content instanceof CStringAtom) ? (CStringAtom) content : null;
            if (c != null)
                return c.getText();

            return ((StringPropertyBase) content).getText();
        }
        return null;
    }

    // Return the content length
    public int getContentLength() {
        if (hasContent()) {
            CStringAtom c = (content instanceof CStringAtom) ? (CStringAtom) content : null;
            if (c != null)
                return c.getText().length();

            return ((StringPropertyBase) content).getText().length();
        }
        return 0;
    }

    // Return the content as a SizeRecord when the pen flag is set, otherwise null
    public final SizeRecord getContentAsCg() {
        SizeRecord theCg = null;
        if (hasPen())
            theCg = (SizeRecord) content;
        return theCg;
    }

    // Return the CurrentRecord (may be null)
    public BinaryEntryGroup getCurrentRecord() {
        return currentRecord;
    }

    // Return the Brush object (may be null)
    public Font2 getBrush() {
        return brush;
    }

    // Return the List of ColorRecords (may be empty but not null)
    public List<TimestampRecord> getColorRecords() {
        return colorRecords;
    }

    // Return the list of object records (may be empty, not null)
    public List<IntValueRecord2> getObjectRecords() {
        return objectRecords;
    }

    // Return the other text list
    public List<Visitor> getTextRecords() {
        return textRecords;
    }

    public ItemListRecord getPen() {
        return pen;
    }


    /**
     * Returns null, not an empty list, when no object record has the given type. The type is
     * compared on its low 16 bits.
     */
    public final List<IntValueRecord2> getObjectRecordsOfType(int recType) {
        List<IntValueRecord2> rc;
        List<IntValueRecord2> result = new List<IntValueRecord2>();
        for (int i = 0; i < objectRecords.size(); i++) {
            if ((objectRecords.get_Item(i).getHeader().getRecordType() & 0xFFFF) == recType)
                result.addItem(objectRecords.get_Item(i));
        }
        rc = (result.size() > 0) ? result : null;
        return rc;
    }

    /**
     * This order is the order write uses on output. Only slots whose flag is set are included, so
     * empty single slots never add nulls. If canAdd was respected, content appears once, because
     * flags 0x04 and 0x08 then cannot both be set.
     */
    public List<Record> getAllRecords() {
        List<Record> ret = new List<Record>();
        if (hasBrush())
            ret.addItem(pageSetup);
        if (hasPen())
            ret.addItem(content);
        if (hasFont())
            ret.addItem(fontInfo);
        if (hasContent())
            ret.addItem(content);
        if (hasPalette())
            ret.addItem(currentRecord);
        if (hasObjects()) {
            for (int i = 0; i < objectRecords.size(); i++)
                ret.addItem(objectRecords.get_Item(i));
        }
        if (hasColors()) {
            for (int i = 0; i < colorRecords.size(); i++)
                ret.addItem(colorRecords.get_Item(i));
        }
        if (hasOwnerRecord())
            ret.addItem(brush);
        if (hasTexts()) {
            for (int i = 0; i < textRecords.size(); i++)
                ret.addItem((Record) textRecords.get_Item(i));
        }
        if (hasBrushRecord())
            ret.addItem(palette);
        if (hasPenRecord())
            ret.addItem(pen);

        return ret;
    }

    // write the collection of records into the stream
    void write(BinaryWriter outStream) {
        List<Record> allRecords = getAllRecords();

        for (int i = 0; i < allRecords.size(); i++) {
            allRecords.get_Item(i).writeRecord(outStream);
        }
    }

    /**
     * Each record counts 8 header bytes plus its body. For example, two records with 12-byte
     * bodies give 40.
     */
    int getTotalSize() {
        int size = 0;

        List<Record> allRecords = getAllRecords();
        for (int i = 0; i < allRecords.size(); i++) {
            size += 8 + allRecords.get_Item(i).getSize();
        }

        return size;
    }

    private int presentFlags;
    private int extraFlags;

    /**
     * Only the low 16 bits of presentFlags are tested.
     */
    private boolean hasFlag(int n) {
        return ((long) (presentFlags & 0xFFFF) & (long) (n & 0xFFFFFFFF)) != 0;
    }

    private void setFlag(int n, boolean b) {
        // The bit is cleared first, so passing false turns it off and passing true sets it.
        presentFlags &= ~n & 0xFFFF; // first clear it

        if (b) {
            presentFlags |= n;
        }
    }

    private boolean hasExtraFlag(int n) {
        return ((long) (extraFlags & 0xFFFF) & (long) (n & 0xFFFFFFFF)) != 0;
    }

    private void setExtraFlag(int n, boolean b) {
        extraFlags &= ~n & 0xFFFF; // first clear it

        if (b) {
            extraFlags |= n;
        }
    }
}
