/*
 * Holds a note configuration: note class, style and page names, a start value, numbering prefix,
 * suffix and format, letter sync, numbering scope and footnote position as attributes, plus any
 * number of forward and backward continuation notices. Enumerated attributes are stored as int
 * codes through NoteType, ScopeTypes and ReferenceTypeConverter and mapped back on write. Sentinel
 * defaults from initDefaults mark unset values so writeTo can leave them out. Notices are kept as
 * name and text pairs in one list, so their mixed order survives into the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.common.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class NoteConfiguration extends ElementBase {
    private int noteType;
    private String citationStyleName;
    private String citationBodyStyleName;
    private String defaultStyleName;
    private String masterPageName;
    private long startValue;
    private String numPrefix;
    private String numSuffix;
    private String numFormat;
    private byte numLetterSync;
    /**
     * For both startNumberingAt and footnotesPosition, 0 means unset, and writeTo skips each of
     * them when it is 0.
     */
    private int startNumberingAt;
    private int footnotesPosition;
    /**
     * Forward and backward notices share this list in read order, and the name of each NamedValue
     * selects which element writeTo emits.
     */
    private List<NamedValue> continuationNotices;

    public NoteConfiguration(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (childNames.indexOf(name)) {
                    case 0:
                        noteType = NoteType.parseNoteType(value);
                        return true;
                    case 1:
                        citationStyleName = value;
                        return true;
                    case 2:
                        citationBodyStyleName = value;
                        return true;
                    case 3:
                        defaultStyleName = value;
                        return true;
                    case 4:
                        masterPageName = value;
                        return true;
                    case 5:
                        startValue = parseLong(value);
                        return true;
                    case 6:
                        numPrefix = value;
                        return true;
                    case 7:
                        numSuffix = value;
                        return true;
                    case 8:
                        numFormat = value;
                        return true;
                    case 9:
                        numLetterSync = parseByte(value);
                        return true;
                    case 10:
                        startNumberingAt = ScopeTypes.parseScope(value);
                        return true;
                    case 11:
                        footnotesPosition = ReferenceTypeConverter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader element) {
                // Indices 12 and 13 are the notice elements. Indices 0 to 11 are attribute names
                // and fall to default.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 12:
                        // Advances the reader before readString collects the element's text. The
                        // text is stored under a fixed name so writeTo can route it back to the
                        // same element type.
                        reader.read();
                        String noticeText = reader.readString();
                        continuationNotices.addItem(new NamedValue("note-continuation-notice-forward", noticeText));
                        break;
                    case 13:
                        reader.read();
                        noticeText = reader.readString();
                        continuationNotices.addItem(new NamedValue("note-continuation-notice-backward", noticeText));
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public NoteConfiguration() {
        initDefaults();
    }

    private void initDefaults() {
        this.noteType = 0;
        // 0xFFFFFFFF is the marker for an unset startValue, and -1 plays the same role for
        // numLetterSync.
        this.startValue = 0xFFFFFFFFL;
        this.numLetterSync = -1;
        this.startNumberingAt = 0;
        this.footnotesPosition = 0;
        // Created in initDefaults, so both constructors give a non-null list that the child
        // handler can append to and writeTo can iterate.
        this.continuationNotices = new List<NamedValue>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        writer.writeAttribute("text:note-class", NoteType.formatNoteType(noteType));

        if (citationStyleName != null) {
            writer.writeAttribute("text:citation-style-name", citationStyleName);
        }

        if (citationBodyStyleName != null) {
            writer.writeAttribute("text:citation-body-style-name", citationBodyStyleName);
        }

        if (defaultStyleName != null) {
            writer.writeAttribute("text:default-style-name", defaultStyleName);
        }

        if (masterPageName != null) {
            writer.writeAttribute("text:master-page-name", masterPageName);
        }

        // Only the low 32 bits are compared with the marker. A startValue of 5 writes "5", while
        // the default 0xFFFFFFFF is left out.
        if ((startValue & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("text:start-value", LongFormatter.formatUnsigned(startValue));
        }

        if (numPrefix != null) {
            writer.writeAttribute("style:num-prefix", numPrefix);
        }

        if (numSuffix != null) {
            writer.writeAttribute("style:num-suffix", numSuffix);
        }

        if (numFormat != null) {
            writer.writeAttribute("style:num-format", numFormat);
        }

        // -1 means unset, 1 writes "true", and any other value, such as 0, writes "false".
        if (numLetterSync != -1) {
            writer.writeAttribute("style:num-letter-sync", numLetterSync == (byte) 1 ? "true" : "false");
        }

        if (startNumberingAt != 0) {
            writer.writeAttribute("text:start-numbering-at", ScopeTypes.formatScope(startNumberingAt));
        }

        if (footnotesPosition != 0) {
            writer.writeAttribute("text:footnotes-position", ReferenceTypeConverter.format(footnotesPosition));
        }

        Iterator iterator = continuationNotices.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue continuationNotice = (NamedValue) iterator.next();
                // The stored name is looked up in childNames again. A name that maps to neither 12
                // nor 13 matches no case and writes nothing.
                switch (childNames.indexOf(continuationNotice.getName())) {
                    case 12:
                        // Both notice kinds are written under the text prefix, each with the text
                        // stored at read time.
                        writeNotice("text", writer, "note-continuation-notice-forward", (String) continuationNotice.getValue(), false);
                        break;
                    case 13:
                        writeNotice("text", writer, "note-continuation-notice-backward", (String) continuationNotice.getValue(), false);
                        break;
                }
            }
        } finally {
            // Release the iterator if it holds resources.
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * Indices 0 to 11 name attributes, and 12 and 13 name the notice elements. writeTo relies on
     * the same indices when routing stored notices.
     */
    private static final KeywordTable childNames
            = new KeywordTable("text:note-class", "text:citation-style-name",
            "text:citation-body-style-name", "text:default-style-name",
            "text:master-page-name", "text:start-value",
            "style:num-prefix", "style:num-suffix",
            "style:num-format", "style:num-letter-sync",
            "text:start-numbering-at", "text:footnotes-position",
            "note-continuation-notice-forward",
            "note-continuation-notice-backward");
}
