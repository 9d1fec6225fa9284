/*
 * Wraps at most one notesMasterId child. It can be read from XML or created once in code, and
 * writeTo emits that child under the fixed "p" prefix. When the child is absent, it emits an empty
 * element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NotesMasterIdHolder extends ElementBase {

    private NotesMasterId notesMasterId;

    public NotesMasterIdHolder(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // A second notesMasterId child read from input replaces the first, since the case
                // simply reassigns the field.
                switch (notesMasterIdKeys.indexOf(reader.getLocalName())) {
                    case 0: {
                        notesMasterId = new NotesMasterId(reader);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
    }

    public NotesMasterIdHolder() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (notesMasterId != null)
            notesMasterId.writeTo("p", writer, "notesMasterId");
        writer.writeEndElement();
    }

    /**
     * Creates the child only when none exists; otherwise it throws. This applies even if the
     * existing child came from reading.
     */
    public final NotesMasterId createNotesMasterId() {
        if (notesMasterId != null)
            throw new Exception("Only one <notesMasterId> element can be added.");
        notesMasterId = new NotesMasterId();
        return notesMasterId;
    }

    public final NotesMasterId getNotesMasterId() {
        return notesMasterId;
    }

    private static final KeywordTable notesMasterIdKeys = new KeywordTable("notesMasterId");
}
