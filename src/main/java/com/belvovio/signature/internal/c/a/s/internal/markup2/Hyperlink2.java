/*
 * Reads a hyperlink-style element from an XmlReader into six attribute fields and an ordered list
 * of named child objects, and writes the same structure back through an XmlWriter. The constructor
 * passes each attribute and each child element to callbacks. Each callback looks the name up in
 * the shared childNameTable and branches on the returned index. writeContent looks up each stored
 * child name in that same table to pick the cast and the write method. Children keep the order
 * they were read in, and the same name may appear more than once. A nested hyperlink child is
 * another Hyperlink2, so both reading and writing recurse.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class Hyperlink2 extends ElementBase {
    /**
     * targetFrame, tooltip, docLocation and anchor hold the raw attribute text; null means the
     * attribute was absent, and writeContent then omits it.
     */
    private String targetFrame;
    private String tooltip;
    private String docLocation;
    /**
     * Holds the int that BooleanTextConverter.parse returns; 0 is both the default set by
     * initialize and the value that suppresses the attribute on write.
     */
    private int history;
    private String anchor;
    /**
     * Written out as r:id, possibly preceded by an xmlns:r declaration added by writeContent.
     */
    private String relationId;
    /**
     * Each entry pairs a child object with the element name it was read under. That name, not the
     * object's type, decides both the cast and the element name on write, because several names
     * share one type.
     */
    private List<NamedValue> children;

    public Hyperlink2(XmlReader reader) {
        // Must run before readChildren, because the child handler appends to children and would
        // fail on a null list.
        initialize();
        // Attributes are consumed before any child element is read.
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Only indices 0 to 5 have cases here; an attribute named r would look up to index
                // 9, match no case, and be reported as unhandled like any unknown name.
                switch (Hyperlink2.childNameTable.indexOf(name)) {
                    case 0:
                        Hyperlink2.this.targetFrame = value;
                        return true;
                    case 1:
                        Hyperlink2.this.tooltip = value;
                        return true;
                    case 2:
                        Hyperlink2.this.docLocation = value;
                        return true;
                    case 3:
                        // Stored as the int from BooleanTextConverter.parse rather than as a Java
                        // boolean, so writeContent can test it against 0.
                        Hyperlink2.this.history = BooleanTextConverter.parse(value);
                        return true;
                    case 4:
                        Hyperlink2.this.anchor = value;
                        return true;
                    case 5:
                        Hyperlink2.this.relationId = value;
                        return true;
                }
                // Returning false tells readAttributes that this element did not take the
                // attribute, and no field changes.
                return false;
            }
        });
        // Each recognised child is parsed by its own type's constructor from the same reader and
        // appended, so document order is kept and repeated children are all stored.
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // The index comes from the local name on reader, so a prefixed element such as w:r
                // matches the table entry r at index 9 and is read as a RunElement.
                switch (Hyperlink2.childNameTable.indexOf(reader.getLocalName())) {
                    case 6:
                        CustomXml customXml = new CustomXml(reader);
                        // The stored name has to equal this index's table entry, since
                        // writeContent looks it up again to choose how to cast and write the
                        // value.
                        Hyperlink2.this.children.addItem(new NamedValue("customXml", customXml));
                        return true;
                    case 7:
                        SmartTag smartTag = new SmartTag(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("smartTag", smartTag));
                        return true;
                    case 8:
                        SdtBlock sdt = new SdtBlock(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("sdt", sdt));
                        return true;
                    case 9:
                        RunElement run = new RunElement(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("r", run));
                        return true;
                    case 10:
                        WordTypeElement proofErr = new WordTypeElement(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("proofErr", proofErr));
                        return true;
                    case 11:
                        PermissionRange permStart = new PermissionRange(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("permStart", permStart));
                        return true;
                    case 12:
                        BookmarkRef permEnd = new BookmarkRef(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("permEnd", permEnd));
                        return true;
                    case 13:
                        BookmarkStart bookmarkStart = new BookmarkStart(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("bookmarkStart", bookmarkStart));
                        return true;
                    case 14:
                        BookmarkEnd bookmarkEnd = new BookmarkEnd(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("bookmarkEnd", bookmarkEnd));
                        return true;
                    case 15:
                        // moveFromRangeStart and moveToRangeStart both become CommentProperties,
                        // and the five names from index 14 to 20 all become BookmarkEnd; only the
                        // stored name tells them apart later.
                        CommentProperties moveFromRangeStart = new CommentProperties(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("moveFromRangeStart", moveFromRangeStart));
                        return true;
                    case 16:
                        BookmarkEnd moveFromRangeEnd = new BookmarkEnd(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("moveFromRangeEnd", moveFromRangeEnd));
                        return true;
                    case 17:
                        CommentProperties moveToRangeStart = new CommentProperties(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("moveToRangeStart", moveToRangeStart));
                        return true;
                    case 18:
                        BookmarkEnd moveToRangeEnd = new BookmarkEnd(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("moveToRangeEnd", moveToRangeEnd));
                        return true;
                    case 19:
                        BookmarkEnd commentRangeStart = new BookmarkEnd(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("commentRangeStart", commentRangeStart));
                        return true;
                    case 20:
                        BookmarkEnd commentRangeEnd = new BookmarkEnd(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("commentRangeEnd", commentRangeEnd));
                        return true;
                    case 21:
                        ReviewInfo customXmlInsRangeStart = new ReviewInfo(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("customXmlInsRangeStart", customXmlInsRangeStart));
                        return true;
                    case 22:
                        WordIdElement customXmlInsRangeEnd = new WordIdElement(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("customXmlInsRangeEnd", customXmlInsRangeEnd));
                        return true;
                    case 23:
                        ReviewInfo customXmlDelRangeStart = new ReviewInfo(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("customXmlDelRangeStart", customXmlDelRangeStart));
                        return true;
                    case 24:
                        WordIdElement customXmlDelRangeEnd = new WordIdElement(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("customXmlDelRangeEnd", customXmlDelRangeEnd));
                        return true;
                    case 25:
                        ReviewInfo customXmlMoveFromRangeStart = new ReviewInfo(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("customXmlMoveFromRangeStart", customXmlMoveFromRangeStart));
                        return true;
                    case 26:
                        WordIdElement customXmlMoveFromRangeEnd = new WordIdElement(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("customXmlMoveFromRangeEnd", customXmlMoveFromRangeEnd));
                        return true;
                    case 27:
                        ReviewInfo customXmlMoveToRangeStart = new ReviewInfo(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("customXmlMoveToRangeStart", customXmlMoveToRangeStart));
                        return true;
                    case 28:
                        WordIdElement customXmlMoveToRangeEnd = new WordIdElement(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("customXmlMoveToRangeEnd", customXmlMoveToRangeEnd));
                        return true;
                    case 29:
                        RunTrackChange ins = new RunTrackChange(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("ins", ins));
                        return true;
                    case 30:
                        RunTrackChange del = new RunTrackChange(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("del", del));
                        return true;
                    case 31:
                        RunTrackChange moveFrom = new RunTrackChange(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("moveFrom", moveFrom));
                        return true;
                    case 32:
                        RunTrackChange moveTo = new RunTrackChange(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("moveTo", moveTo));
                        return true;
                    case 33:
                        MathParagraph oMathPara = new MathParagraph(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("oMathPara", oMathPara));
                        return true;
                    case 34:
                        MathElement oMath = new MathElement(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("oMath", oMath));
                        return true;
                    case 35:
                        FieldSimple fldSimple = new FieldSimple(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("fldSimple", fldSimple));
                        return true;
                    case 36:
                        // A nested hyperlink recurses into this same constructor, which reads the
                        // nested subtree before control comes back to this handler.
                        Hyperlink2 hyperlink = new Hyperlink2(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("hyperlink", hyperlink));
                        return true;
                    case 37:
                        RelationshipReference7 subDoc = new RelationshipReference7(reader);
                        Hyperlink2.this.children.addItem(new NamedValue("subDoc", subDoc));
                        return true;
                }
                // An unrecognised child name returns false and adds nothing to children.
                return false;
            }
        });
    }

    /**
     * Builds an empty hyperlink with history 0 and no children; writeContent on it emits only the
     * start and end tags.
     */
    public Hyperlink2() {
        initialize();
    }

    /**
     * Shared by both constructors so that children is never null during reading or writing.
     */
    private void initialize() {
        this.history = 0;
        this.children = new List<>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        // The prefix and element name come from the caller, and no namespace URI is passed here.
        writer.writeStartElement(prefix, name, (String) null);
        // Each attribute is written only when set: a null string field, or a history of 0,
        // produces no attribute.
        if (this.targetFrame != null) {
            writer.writeAttributeString("w:tgtFrame", this.targetFrame);
        }
        if (this.tooltip != null) {
            writer.writeAttributeString("w:tooltip", this.tooltip);
        }
        if (this.docLocation != null) {
            writer.writeAttributeString("w:docLocation", this.docLocation);
        }
        if (this.history != 0) {
            // format turns the stored int back into attribute text; with the default 0 this line
            // is not reached.
            writer.writeAttributeString("w:history", BooleanTextConverter.format(this.history));
        }
        if (this.anchor != null) {
            writer.writeAttributeString("w:anchor", this.anchor);
        }
        if (this.relationId != null) {
            // The xmlns:r declaration is added only when the writer has no prefix for the
            // relationships namespace, and it is written before r:id on this same element.
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
                writer.writeAttribute("xmlns", "r", (String) null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
            writer.writeAttributeString("r:id", this.relationId);
        }
        // Children are written after all attributes, in the order they were stored.
        Iterator enumerator = this.children.iterator();
        try {
            while (enumerator.hasNext()) {
                NamedValue child = (NamedValue) enumerator.next();
                // The stored name is looked up again; a name outside the table, or one of the
                // attribute names at 0 to 5, matches no case and that child is not written.
                switch (childNameTable.indexOf(child.getName())) {
                    case 6:
                        ((CustomXml) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 7:
                        ((SmartTag) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 8:
                        ((SdtBlock) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 9:
                        ((RunElement) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 10:
                        ((WordTypeElement) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    // permStart is written with writeTo, while most children use writeElement;
                    // each case calls the write method of the type it casts to.
                    case 11:
                        ((PermissionRange) child.getValue()).writeTo("w", writer, child.getName());
                        break;
                    case 12:
                        ((BookmarkRef) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 13:
                        ((BookmarkStart) child.getValue()).writeXml("w", writer, child.getName());
                        break;
                    case 14:
                        ((BookmarkEnd) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 15:
                        ((CommentProperties) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 16:
                        ((BookmarkEnd) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 17:
                        ((CommentProperties) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 18:
                        ((BookmarkEnd) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 19:
                        ((BookmarkEnd) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 20:
                        ((BookmarkEnd) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 21:
                        ((ReviewInfo) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 22:
                        ((WordIdElement) child.getValue()).writeTo("w", writer, child.getName());
                        break;
                    case 23:
                        ((ReviewInfo) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 24:
                        ((WordIdElement) child.getValue()).writeTo("w", writer, child.getName());
                        break;
                    case 25:
                        ((ReviewInfo) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 26:
                        ((WordIdElement) child.getValue()).writeTo("w", writer, child.getName());
                        break;
                    case 27:
                        ((ReviewInfo) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 28:
                        ((WordIdElement) child.getValue()).writeTo("w", writer, child.getName());
                        break;
                    case 29:
                        ((RunTrackChange) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 30:
                        ((RunTrackChange) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 31:
                        ((RunTrackChange) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    case 32:
                        ((RunTrackChange) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                    // Both math children are written with prefix m instead of w, under the same
                    // stored element names.
                    case 33:
                        ((MathParagraph) child.getValue()).write("m", writer, child.getName());
                        break;
                    case 34:
                        ((MathElement) child.getValue()).writeElement("m", writer, child.getName());
                        break;
                    case 35:
                        ((FieldSimple) child.getValue()).writeXml("w", writer, child.getName());
                        break;
                    // A nested hyperlink calls writeContent directly, recursing into this method
                    // with prefix w.
                    case 36:
                        ((Hyperlink2) child.getValue()).writeContent("w", writer, child.getName());
                        break;
                    case 37:
                        ((RelationshipReference7) child.getValue()).writeElement("w", writer, child.getName());
                        break;
                }
            }
        } finally {
            // Runs even if a child write throws; the enumerator is disposed only when it
            // implements IDisposable.
            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }

        // Closes the element opened at the top of the method, after every nested child has closed
        // its own element.
        writer.writeEndElement();
    }

    // Attribute names (indices 0-5) followed by child element names (indices 6-37).
    private static final KeywordTable childNameTable = new KeywordTable("w_TgtFrame",
            "w_Tooltip", "w_DocLocation", "w_History", "w_Anchor", "r:id",
            "customXml", "smartTag", "sdt", "r", "proofErr", "permStart", "permEnd", "bookmarkStart",
            "bookmarkEnd", "moveFromRangeStart", "moveFromRangeEnd", "moveToRangeStart",
            "moveToRangeEnd", "commentRangeStart", "commentRangeEnd", "customXmlInsRangeStart",
            "customXmlInsRangeEnd", "customXmlDelRangeStart", "customXmlDelRangeEnd",
            "customXmlMoveFromRangeStart", "customXmlMoveFromRangeEnd", "customXmlMoveToRangeStart",
            "customXmlMoveToRangeEnd", "ins", "del", "moveFrom", "moveTo", "oMathPara",
            "oMath", "fldSimple", "hyperlink", "subDoc");
}
