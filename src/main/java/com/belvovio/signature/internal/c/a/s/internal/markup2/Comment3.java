/*
 * Models a comment with an author id, a timestamp, an index, a position, text and an optional
 * extension list, read from XML and written back. The reading constructor first fills the date
 * from minDate. It then reads authorId, dt and idx from attributes, and pos, text and extLst from
 * child elements. One key table serves both: attribute cases use positions 0 to 2 and child cases
 * use 3 to 5. On write, the dt attribute appears only when the date is later than minDate, so an
 * unset date is left out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class Comment3 extends ElementBase {
    private long authorId;
    /**
     * The date object is created once and afterwards only filled through copyTo, so getDate always
     * hands out the same instance this comment keeps.
     */
    private DateTime2 date = new DateTime2();
    private ColorList2 extensions;
    private long index;
    private OffsetElement position;
    private String text;
    /**
     * Shared copy of DateTime2.minValue that marks a missing date; initDate copies from it into
     * each instance rather than sharing the object.
     */
    public static final DateTime2 minDate;
    private static final KeywordTable fieldKeys;

    public Comment3(XmlReader reader) {
        initDate();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (fieldKeys.lookup(localName)) {
                    case 0:
                        authorId = parseLong(value);
                        return true;
                    case 1:
                        // Parses with the invariant culture, then copies the parsed value into the
                        // existing date object instead of replacing the field.
                        DateTime2.parse(value, CultureInfo2.getInvariant(), 16).copyTo(date);
                        return true;
                    case 2:
                        index = parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (fieldKeys.lookup(reader.getLocalName())) {
                    case 3:
                        position = new OffsetElement(reader);
                        return true;
                    case 4:
                        // Text may arrive in several pieces: after the first read, unless the
                        // element is empty, the loop keeps reading and appends each next piece
                        // until the node type is 15, so the whole text ends up in one string.
                        text = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                text = StringHelper.concat(text, reader.readElementContent());
                            }
                        }
                        return true;
                    case 5:
                        extensions = new ColorList2(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Unlike the reading constructor, this one always creates a position, which write calls
     * without checking for null.
     */
    public Comment3() {
        initDate();
        this.position = new OffsetElement();
    }

    private void initDate() {
        minDate.copyTo(this.date);
    }

    @Override
    public void write(String localPrefix, XmlWriter writer, String localName) {
        writer.writeStartElement(localPrefix, localName, null);
        writer.writeAttributeString("authorId", LongFormatter.format(this.authorId));
        // The date is written only when strictly later than minDate, so a date equal to minDate
        // produces no dt attribute.
        if (DateTime2.isAfter(this.date, minDate)) {
            writer.writeAttributeString("dt", LongFormatter.format(this.date.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        }
        // authorId and idx are always written, even when they are 0; the children then follow in
        // the order pos, text, extLst, all with prefix p.
        writer.writeAttributeString("idx", LongFormatter.format(this.index));
        this.position.write("p", writer, "pos");
        writeText("p", writer, "text", this.text, false);
        if (this.extensions != null) {
            this.extensions.write("p", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final void setExtensions(CopyableElement value) {
        // The value is cast to ColorList2, so any other CopyableElement passed in throws
        // ClassCastException.
        this.extensions = (ColorList2) value;
    }

    public final long getAuthorId() {
        return this.authorId;
    }

    public final void setAuthorId(long value) {
        this.authorId = value;
    }

    public final DateTime2 getDate() {
        return this.date;
    }

    public final void setDate(DateTime2 value) {
        // The value is copied into the held object rather than stored by reference, so later
        // changes to the argument do not reach this comment.
        value.copyTo(this.date);
    }

    public final long getIndex() {
        return this.index;
    }

    public final void setIndex(long value) {
        this.index = value;
    }

    public final OffsetElement getPosition() {
        return this.position;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }

    public final CopyableElement getExtensions() {
        return this.extensions;
    }

    static {
        minDate = DateTime2.minValue.copy();
        fieldKeys = new KeywordTable(new String[]{"authorId", "dt", "idx", "pos", "text", "extLst"});
    }
}
