/*
 * Models a document's core properties, such as title, creator and dates, filled from XML child
 * elements and written back as a cp element with Dublin Core and related namespace declarations.
 * The no-argument constructor sets every text property to an empty string and every date to a copy
 * of DateTime2.minValue. The reading constructor runs it first, then replaces only the fields
 * whose child elements it recognises by their position in propertyKeys. On write, empty strings
 * and dates not later than DateTime2.minValue are left out, so a fresh instance writes an element
 * holding only namespace declarations.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public final class CoreProperties2 extends ElementBase {
    private String category;
    private String contentStatus;
    private String contentType;
    private DateTime2 created;
    private String creator;
    private String description;
    private String keywords;
    private String lastModifiedBy;
    private DateTime2 lastPrinted;
    private DateTime2 modified;
    private String revision;
    private String subject;
    private String title;
    /**
     * All three static dates hold separate copies of DateTime2.minValue; the constructor takes one
     * as the starting value for each date field.
     */
    static final DateTime2 minDate;
    static final DateTime2 nullDate;
    static final DateTime2 blankDate;
    /**
     * Case numbers in the child handler are positions in this table; identifier, language and
     * version are listed but are skipped rather than stored.
     */
    private static final KeywordTable propertyKeys;

    public CoreProperties2(XmlReader reader) {
        // Running the default constructor first gives every field a starting value and creates the
        // date objects that the date cases later copy into.
        this();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (propertyKeys.lookup(reader.getLocalName())) {
                    case 0:
                        // Text content may arrive in pieces: after the first readElementContent,
                        // unless the element is empty, the loop reads on and appends each next
                        // piece until the node type is 15. Every text property below uses the same
                        // pattern.
                        category = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                category = StringHelper.concat(category, reader.readElementContent());
                            }
                        }
                        return true;
                    case 1:
                        contentStatus = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                contentStatus = StringHelper.concat(contentStatus, reader.readElementContent());
                            }
                        }
                        return true;
                    case 2:
                        contentType = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                contentType = StringHelper.concat(contentType, reader.readElementContent());
                            }
                        }
                        return true;
                    case 3:
                        // A date advances the reader once to its text, parses that text with the
                        // invariant culture and copies the result into the existing date object;
                        // break then falls through to the return true after the switch.
                        reader.read();
                        DateTime2.parse(reader.getText(), CultureInfo2.getInvariant(), 16).copyTo(created);
                        break;
                    case 4:
                        creator = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                creator = StringHelper.concat(creator, reader.readElementContent());
                            }
                        }
                        return true;
                    case 5:
                        description = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                description = StringHelper.concat(description, reader.readElementContent());
                            }
                        }
                        return true;
                    case 6:
                        // For identifier, and likewise language and version, the handler skips the
                        // whole element and returns false, the same result as for names not in the
                        // table.
                        reader.skip();
                        return false;
                    case 7:
                        keywords = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                keywords = StringHelper.concat(keywords, reader.readElementContent());
                            }
                        }
                        return true;
                    case 8:
                        reader.skip();
                        return false;
                    case 9:
                        lastModifiedBy = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                lastModifiedBy = StringHelper.concat(lastModifiedBy, reader.readElementContent());
                            }
                        }
                        return true;
                    case 10:
                        reader.read();
                        DateTime2.parse(reader.getText(), CultureInfo2.getInvariant(), 16).copyTo(lastPrinted);
                        break;
                    case 11:
                        reader.read();
                        DateTime2.parse(reader.getText(), CultureInfo2.getInvariant(), 16).copyTo(modified);
                        break;
                    case 12:
                        revision = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                revision = StringHelper.concat(revision, reader.readElementContent());
                            }
                        }
                        return true;
                    case 13:
                        subject = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                subject = StringHelper.concat(subject, reader.readElementContent());
                            }
                        }
                        return true;
                    case 14:
                        title = reader.readElementContent();
                        if (!reader.isEmptyElement()) {
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                title = StringHelper.concat(title, reader.readElementContent());
                            }
                        }
                        return true;
                    case 15:
                        reader.skip();
                        return false;
                    default:
                        return false;
                }
                // Only the three date cases reach this line, through their break.
                return true;
            }
        });
    }

    public CoreProperties2() {
        this.created = new DateTime2();
        this.lastPrinted = new DateTime2();
        this.modified = new DateTime2();
        // Text properties start as empty strings rather than null; write leaves out any property
        // equal to the empty string.
        this.category = "";
        this.contentStatus = "";
        this.contentType = "";
        // Dates are copied from the static markers into freshly created objects, so each instance
        // owns its date objects and the setters can copy into them.
        minDate.copyTo(this.created);
        this.creator = "";
        this.description = "";
        this.keywords = "";
        this.lastModifiedBy = "";
        nullDate.copyTo(this.lastPrinted);
        blankDate.copyTo(this.modified);
        this.revision = "";
        this.subject = "";
        this.title = "";
    }

    @Override
    public void write(String localPrefix, XmlWriter writer, String localName) {
        // The root element always uses prefix cp and the core-properties namespace, and the next
        // four attributes declare dc, dcterms, dcmitype and xsi so the children and the xsi:type
        // attributes can use those prefixes.
        writer.writeStartElement("cp", localName, "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        writer.writeAttributeString("xmlns", "dc", null, "http://purl.org/dc/elements/1.1/");
        writer.writeAttributeString("xmlns", "dcterms", null, "http://purl.org/dc/terms/");
        writer.writeAttributeString("xmlns", "dcmitype", null, "http://purl.org/dc/dcmitype/");
        writer.writeAttributeString("xmlns", "xsi", null, "http://www.w3.org/2001/XMLSchema-instance");
        // Children come out in a fixed order: title, category, contentStatus, contentType,
        // creator, description, keywords, lastModifiedBy, revision, lastPrinted, created,
        // modified, subject.
        if (!"".equals(this.title)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"dc:", "title"}), this.title);
        }
        if (!"".equals(this.category)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"cp:", "category"}), this.category);
        }
        if (!"".equals(this.contentStatus)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"cp:", "contentStatus"}), this.contentStatus);
        }
        if (!"".equals(this.contentType)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"cp:", "contentType"}), this.contentType);
        }
        if (!"".equals(this.creator)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"dc:", "creator"}), this.creator);
        }
        if (!"".equals(this.description)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"dc:", "description"}), this.description);
        }
        if (!"".equals(this.keywords)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"cp:", "keywords"}), this.keywords);
        }
        if (!"".equals(this.lastModifiedBy)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"cp:", "lastModifiedBy"}), this.lastModifiedBy);
        }
        if (!"".equals(this.revision)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"cp:", "revision"}), this.revision);
        }
        // lastPrinted is written as a plain qualified element with pattern
        // yyyy-MM-ddTHH:mm:ss.fff. Created and modified below instead get an xsi:type of
        // dcterms:W3CDTF and pattern yyyy-MM-ddTHH:mm:ssZ.
        if (DateTime2.isAfter(this.lastPrinted, DateTime2.minValue)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"cp:", "lastPrinted"}), LongFormatter.format(this.lastPrinted.copy(), "yyyy-MM-ddTHH:mm:ss.fff"));
        }
        // A date equal to DateTime2.minValue, the constructor default, is not later than it, so an
        // unset created date produces no element; the same holds for modified.
        if (DateTime2.isAfter(this.created, DateTime2.minValue)) {
            writer.writeStartElement("dcterms", "created", null);
            writer.writeAttributeString("xsi", "type", null, "dcterms:W3CDTF");
            writer.writeString(LongFormatter.format(this.created.copy(), "yyyy-MM-ddTHH:mm:ssZ"));
            writer.writeEndElement();
        }
        if (DateTime2.isAfter(this.modified, DateTime2.minValue)) {
            writer.writeStartElement("dcterms", "modified", null);
            writer.writeAttributeString("xsi", "type", null, "dcterms:W3CDTF");
            writer.writeString(LongFormatter.format(this.modified.copy(), "yyyy-MM-ddTHH:mm:ssZ"));
            writer.writeEndElement();
        }
        if (!"".equals(this.subject)) {
            writer.writeQualifiedElement(StringHelper.concat(new String[]{"dc:", "subject"}), this.subject);
        }
        writer.writeEndElement();
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String value) {
        this.category = value;
    }

    public final String getContentStatus() {
        return this.contentStatus;
    }

    public final void setContentStatus(String value) {
        this.contentStatus = value;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final void setContentType(String value) {
        this.contentType = value;
    }

    public final DateTime2 getCreated() {
        // Date getters return the held object itself, so changing the returned value changes this
        // instance; the date setters copy into that same object.
        return this.created;
    }

    public final void setCreated(DateTime2 value) {
        value.copyTo(this.created);
    }

    public final String getCreator() {
        return this.creator;
    }

    public final void setCreator(String value) {
        this.creator = value;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final String getKeywords() {
        return this.keywords;
    }

    public final void setKeywords(String value) {
        this.keywords = value;
    }

    public final String getLastModifiedBy() {
        return this.lastModifiedBy;
    }

    public final void setLastModifiedBy(String value) {
        this.lastModifiedBy = value;
    }

    public final DateTime2 getLastPrinted() {
        return this.lastPrinted;
    }

    public final void setLastPrinted(DateTime2 value) {
        value.copyTo(this.lastPrinted);
    }

    public final DateTime2 getModified() {
        return this.modified;
    }

    public final void setModified(DateTime2 value) {
        value.copyTo(this.modified);
    }

    public final String getRevision() {
        return this.revision;
    }

    public final void setRevision(String value) {
        this.revision = value;
    }

    public final String getSubject() {
        return this.subject;
    }

    public final void setSubject(String value) {
        this.subject = value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    static {
        // Each marker is a separate copy, so copying from one of them into a field never links
        // that field to DateTime2.minValue itself.
        minDate = DateTime2.minValue.copy();
        nullDate = DateTime2.minValue.copy();
        blankDate = DateTime2.minValue.copy();
        propertyKeys = new KeywordTable(new String[]{"category", "contentStatus", "contentType", "created", "creator", "description", "identifier", "keywords", "language", "lastModifiedBy", "lastPrinted", "modified", "revision", "subject", "title", "version"});
    }
}
