/*
 * Collects placement records and writes them as one length-prefixed tag. Each add call stores a
 * PlaceObjectInfo whose ordinal comes from nextId, counting up from 1 in call order. writeEntries
 * then emits the kind, a fixed short, each record in insertion order through PlaceObjectWriter,
 * two tag headers and the closing tag code. Entries are never cleared, so calling writeEntries
 * again repeats them.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class EntryTable extends RecordWriterBase {
    private List<PlaceObjectInfo> entries;
    /**
     * Next ordinal for a new entry: the first entry gets 1, the second 2, and so on.
     */
    private short nextId = 1;
    private short kind;

    public EntryTable(ExportContext context, short kind) {
        super(context);
        this.entries = new List<PlaceObjectInfo>();
        this.kind = kind;
    }

    public final void addEntry(short id, Matrix2 matrix, String name) {
        addEntryWithFlag(id, matrix, name, false);
    }

    public final void addEntryWithFlag(short id, Matrix2 matrix, String name, boolean clip) {
        PlaceObjectInfo record = new PlaceObjectInfo(id, matrix, nextId++, name, clip);
        entries.addItem(record);
    }

    public final void writeEntries() {
        TagLengthWriter actionWriter = new TagLengthWriter(getContext());
        actionWriter.beginTag();
        getWriter().writeShort(kind);
        getWriter().writeShort(1);
        PlaceObjectWriter placeObjectWriter = new PlaceObjectWriter(getContext());
        Iterator<PlaceObjectInfo> en = entries.iterator();
        try {
            while (en.hasNext()) {
                placeObjectWriter.writePlaceObject(en.next());
            }
        } finally {
            if (TypeHelper.isInstance(en, IDisposable.class)) {
                ((IDisposable) en).dispose();
            }
        }
        // Both headers come after the records and before endTag, so they fall inside the tag's
        // length.
        getWriter().writeTagHeader(1, 0);
        getWriter().writeTagHeader(0, 0);
        actionWriter.endTag(39);
    }

    public final short getKind() {
        return kind;
    }
}
