package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Reads and writes one comment author element. Attribute and child names are matched by their
 * position in attributeNames.
 */
public class CommentAuthor2 extends ElementBase {
    private ClassType guid = new ClassType();

    /**
     Comment author name
     */
    private String name;

    /**
     Comment author initials
     */
    private String initials;

    /**
     Comment author ID
     */
    private String userId;

    /**
     Comment author provider ID
     */
    private String providerId;

    /**
     Comment author extension list with future feature extensions.
     */
    private ExtensionListNode extLst;
    /**
     * The switch cases depend on this order. Indices 0 to 4 are attributes and index 5 is the only
     * child element, so inserting a name shifts every later case.
     */
    private static final KeywordTable attributeNames = new KeywordTable("id", "name", "initials", "userId", "providerId", "extLst");

    public CommentAuthor2(final XmlReader reader) {
        // Runs before parsing, so a missing id attribute leaves the identifier equal to
        // ClassType.EMPTY.
        this.initDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (CommentAuthor2.attributeNames.indexOf(name)) {
                    case 0:
                        CommentAuthor2.this.guid = new ClassType(value);
                        return true;
                    case 1:
                        CommentAuthor2.this.name = value;
                        return true;
                    case 2:
                        CommentAuthor2.this.initials = value;
                        return true;
                    case 3:
                        CommentAuthor2.this.userId = value;
                        return true;
                    case 4:
                        CommentAuthor2.this.providerId = value;
                        return true;
                }
                return false;
            }
        });
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (CommentAuthor2.attributeNames.indexOf(reader.getLocalName())) {
                    case 5:
                        CommentAuthor2.this.extLst = new ExtensionListNode(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public CommentAuthor2() {
        this.initDefaults();
    }

    private void initDefaults() {
        // Copies EMPTY into this instance's own object instead of assigning EMPTY. setId copies
        // into the field, so it can never alter the shared constant.
        ClassType.EMPTY.copyTo(this.guid);
    }

    /**
     Writes the contents of current element to XML.

     @param prefix The prefix for the element.
     @param writer The writer of XML data.
     @param localName Local name of the element
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The id is always written, upper-cased and wrapped in braces, even while it still holds
        // the empty default.
        writer.writeAttribute("id", StringHelper.concat(new String[]{"{", StringHelper.toUpperCase(LongFormatter.format(this.guid.getValue())), "}"}));
        writer.writeAttribute("name", this.name);
        // Initials is the only attribute skipped when null. Name, userId and providerId are
        // written unconditionally.
        if (this.initials != null) {
            writer.writeAttribute("initials", this.initials);
        }

        writer.writeAttribute("userId", this.userId);
        writer.writeAttribute("providerId", this.providerId);
        if (this.extLst != null) {
            this.extLst.writeTo("p188", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     Gets the identifier of the comment author.

     @return The identifier of the comment author.
     */
    public final ClassType getId() {
        // Returns the internal object, so changes made to it change this author's id.
        return this.guid;
    }

    /**
     Copies the given identifier into the comment author identifier.
     */
    public final void setId(ClassType value) {
        // Copies into the existing object, so the caller keeps no link to this author's id. A null
        // value throws.
        value.copyTo(this.guid);
    }

    /**
     Gets or sets comment author name

     @return The comment author name
     */
    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     Gets or sets comment author initials

     @return The comment author initials
     */
    public final String getInitials() {
        return this.initials;
    }

    public final void setInitials(String initials) {
        this.initials = initials;
    }

    /**
     Gets or sets comment author ID

     @return The comment author ID
     */
    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     Gets or sets comment author provider ID

     @return The comment author provider ID
     */
    public final String getProviderId() {
        return this.providerId;
    }

    public final void setProviderId(String providerId) {
        this.providerId = providerId;
    }
}
