/*
 * Base class for records that hold an ordered list of child records. read fills the list from the
 * stream, passing each child to RecordFactory until the declared length is consumed. write and
 * getSize walk the same list and skip empty ContainerRecord children in the same way, and the find
 * methods and collectByType search it. insertChild places a new child according to the subclass's
 * getChildOrder table, and subclasses check the modified flag before creating missing children.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.ObjectExt;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public abstract class ContainerRecord4 extends Record {
    /**
     * Initial capacity is 10. getChildren returns this list directly, so callers that add to it
     * bypass the ordering done by insertChild.
     */
    private List<Record> children = new List<Record>(10);
    private boolean modified = false;

    public final boolean isModified() {
        return modified;
    }

    /**
     * Clearing the flag calls onUnmodified, which does nothing here and lets subclasses react;
     * setting it to true calls nothing.
     */
    public final void setModified(boolean value) {
        modified = value;
        if (!value) {
            onUnmodified();
        }
    }

    public void onUnmodified() {
    }

    public final List<Record> getChildren() {
        return children;
    }

    public final Record getChild(int Index) {
        return children.get_Item(Index);
    }

    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        sb.appendFormat("{0} Start\n", ObjectExt.getType(this).getName());
        sb.appendFormat("Self: {0}\n", super.toString());
        for (int i = 0; i < getChildren().size(); i++)
            sb.appendFormat("{0}\n", getChildren().get_Item(i));
        sb.appendFormat("{0} End\n", ObjectExt.getType(this).getName());
        return sb.toString();
    }

    @Override
    protected void read(BinaryReader reader) {
        // The end position is computed once from the length in the format holder. Children are
        // read until the stream reaches it, and a child that reads past the end also stops the
        // loop.
        long end = reader.getBaseStream().getPosition() + getFormatHolder().getLength();
        while (reader.getBaseStream().getPosition() < end)
            getChildren().addItem(RecordFactory.readRecord(reader, this));
    }

    @Override
    public void write(BinaryWriter binaryWriter) {
        for (int i = 0; i < getChildren().size(); i++) {
            Record child = (Record) getChildren().get_Item(i);
            // Empty ContainerRecord children are skipped; getSize applies the same test so the
            // computed size matches what is written.
            if (!TypeHelper.isInstance(child, ContainerRecord.class) || ((ContainerRecord) child).getChildren().size() != 0)
                getChildren().get_Item(i).writeRecord(binaryWriter);
        }
    }

    @Override
    public int getSize() {
        int size = 0;
        for (int i = 0; i < getChildren().size(); i++) {
            Record child = (Record) getChildren().get_Item(i);
            if (!TypeHelper.isInstance(child, ContainerRecord.class) || ((ContainerRecord) child).getChildren().size() != 0) {
                Record record = child;
                // Each written child adds its body size plus 8 for its record header. For example,
                // a 10-byte atom and a non-empty 20-byte container give 10+8+20+8 = 46.
                size += record.getSize() + 8;
            }
        }
        return size;
    }

    /**
     * Subclasses that call insertChild must override this, since the base version throws
     * NotImplementedException.
     */
    protected int[] getChildOrder() {
        throw new NotImplementedException();
    }

    /**
     * Returns getRecord() of the first child whose record id equals type, or null when none
     * matches.
     */
    public final Record findChild(int type) {
        for (int i = 0; i < getChildren().size(); i++) {
            Record r = TypeHelper.cast(getChildren().get_Item(i), Record.class);
            if (r.getRecordId() == type)
                return r.getRecord();
        }
        return null;
    }

    /**
     * version is compared against the format holder's type, not its version field.
     */
    public final Record findChildByTypeAndVersion(int type, short version) {
        for (int i = 0; i < getChildren().size(); i++) {
            Record r = TypeHelper.cast(getChildren().get_Item(i), Record.class);
            if (r.getRecordId() == type && r.getFormatHolder().getType() == version)
                return r.getRecord();
        }
        return null;
    }

    /**
     * Only NamedStringAtom children are considered. The first whose format type equals version is
     * returned, otherwise null.
     */
    protected final NamedStringAtom findAtom(short version) {
        for (int i = 0; i < getChildren().size(); i++) {
            if (TypeHelper.isInstance(getChildren().get_Item(i), NamedStringAtom.class) && getChildren()
                    .get_Item(i)
                    .getFormatHolder()
                    .getType() == version)
                return (NamedStringAtom) getChildren().get_Item(i);
        }
        return null;
    }

    ContainerRecord4() {
        // Containers are created with format version 15; the parameterless form leaves the type at
        // 0 for subclasses to set.
        getFormatHolder().setVersion((byte) 15);
        getFormatHolder().setType(0);
    }

    ContainerRecord4(int recordType) {
        getFormatHolder().setVersion((byte) 15);
        getFormatHolder().setType(recordType);
    }

    /**
     * Searches depth first. A matching record is added and its own children are not searched,
     * while a non-matching ContainerRecord4 is descended into. The finally block disposes the
     * iterator when it implements IDisposable.
     */
    private static void collectRecursive(IGenericEnumerable<Record> col, int type, List<Record> foundList) {
        Iterator<Record> nodeEnumerator = col.iterator();
        try {
            while (nodeEnumerator.hasNext()) {
                Record record = nodeEnumerator.next();
                if (record.getRecordId() == type) {
                    foundList.addItem(record);
                } else {
                    ContainerRecord4 containerRecord = TypeHelper.cast(record, ContainerRecord4.class);
                    if (containerRecord != null)
                        collectRecursive(containerRecord.getChildren(), type, foundList);
                }
            }
        } finally {
            if (TypeHelper.cast(nodeEnumerator, IDisposable.class) != null)
                ((IDisposable) nodeEnumerator).dispose();
        }
    }

    /**
     * Results come in depth-first order, and cont itself is never included even if its id matches.
     */
    public static List<Record> collectByType(ContainerRecord4 cont, int type) {
        List<Record> foundList = new List<Record>();
        collectRecursive(cont.getChildren(), type, foundList);
        return foundList;
    }

    /**
     * Places the record before the first existing child whose position in the child order comes
     * after the record's own, or else appends it. Example with the CompositeRecord order F008,
     * F118, F003, F004, F005 and children F003, F004: inserting F008 (position 0) fails to match
     * F003 at position 0. The forward search then finds F003 at position 4, and since 4 > 0 the
     * new record goes to index 0.
     */
    public final void insertChild(Record record) {
        int[] layout = getChildOrder();
        record.setParent(this);
        // position of the new record's type in the child order (pairs of record type and format type)
        int typeId = 0;
        while (true) {
            // The record id is masked to 16 bits before comparison. The loop stops at the first
            // matching pair, so typeId is always an even index.
            if (typeId + 1 < layout.length) {
                if (layout[typeId] != (record.getRecordId() & 0xFFFF) || layout[typeId + 1] != 2147483647 && layout[typeId + 1] != record
                        .getFormatHolder()
                        .getType()) {
                    typeId += 2;
                    continue;
                }
            }
            break;
        }
        // A record whose type is not in the order table is appended at the end.
        if (typeId + 1 >= layout.length) {
            getChildren().addItem(record);
        } else {
            // layoutId is the pair that the preceding children matched. Children matching that
            // same pair are stepped over, which keeps repeats of one type together.
            int layoutId = 0;
            for (int i = 0; i < getChildren().size(); i++) {
                if (layout[layoutId] == (((Record) getChildren().get_Item(i)).getRecordId() & 0xFFFF) && (layout[layoutId + 1] == 2147483647 || layout[layoutId + 1] == ((Record) getChildren().get_Item(i)).getFormatHolder().getType())) {
                    continue;
                } else {
                    // Searches later pairs for the current child. If the child's type is not found
                    // from here on, the new record goes right before it.
                    for (int j = layoutId + 2; true; j += 2) {
                        if (j + 1 < layout.length) {
                            if (layout[j] != (((Record) getChildren().get_Item(i)).getRecordId() & 0xFFFF) || layout[j + 1] != 2147483647 && layout[j + 1] != ((Record) getChildren().get_Item(i)).getFormatHolder().getType())
                                continue;
                        } else {
                            getChildren().insertItem(i, record);
                            return;
                        }
                        // If the child's pair lies after the new record's pair, the record belongs
                        // before that child; otherwise the walk resumes from the child's pair.
                        if (j > typeId) {
                            getChildren().insertItem(i, record);
                            return;
                        }
                        layoutId = j;
                        break;
                    }
                }
            }
            // Every existing child belongs at or before the new record's position, so the record
            // goes last.
            getChildren().addItem(record);
        }
    }
}
