/*
 * Models an XML element with two optional attributes, an optional smartTagPr child and an ordered
 * list of mixed child elements, and writes it back out. One KeywordTable serves the attribute
 * switch (indexes 0 and 1), the child switch (indexes 2 to 34) and the write switch, so the
 * keyword order, the read cases and the write cases must stay in step. Each list child is kept
 * with its element name, and at write time that name picks both the cast and the write method.
 * Nested smartTag children are read and written recursively through the same class.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class SmartTag extends ElementBase
{
    /**
     * Read from the w_Uri attribute and written as w:uri only when non-null.
     */
    private String uri;
    
    /**
     * Read from the w_Element attribute and written as w:element on every write.
     */
    private String element;
    
    /**
     * Only one smartTagPr is held. A later one in the input replaces an earlier one, and it is
     * always written before the list children.
     */
    private AttributeList smartTagProps;
    
    /**
     * Keeps children in input order, each paired with its element name. Several names share one
     * class, so only the stored name tells them apart on output.
     */
    private List<NamedValue> children;
    
    /**
     * Positions matter: 0 and 1 are attribute keys, 2 to 34 are child element names, and the
     * switch cases in the constructor and in writeElement use these exact indexes. Moving one
     * entry, for example proofErr, would send it to another case's class and cast.
     */
    private static final KeywordTable attributeNames = new KeywordTable("w_Uri", "w_Element", "smartTagPr", "customXml", "smartTag", "sdt", "r", "proofErr", "permStart", "permEnd", "bookmarkStart", "bookmarkEnd", "moveFromRangeStart", "moveFromRangeEnd", "moveToRangeStart", "moveToRangeEnd", "commentRangeStart", "commentRangeEnd", "customXmlInsRangeStart", "customXmlInsRangeEnd", "customXmlDelRangeStart", "customXmlDelRangeEnd", "customXmlMoveFromRangeStart", "customXmlMoveFromRangeEnd", "customXmlMoveToRangeStart", "customXmlMoveToRangeEnd", "ins", "del", "moveFrom", "moveTo", "oMathPara", "oMath", "fldSimple", "hyperlink", "subDoc");

    public SmartTag(XmlReader reader)
    {
        // The list must exist before readChildren runs, since the child handler appends to it.
        this.initChildren();
        // Attributes are handled before children. An attribute whose name matches a child keyword,
        // such as smartTagPr, gets index 2 and so falls to the default.
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String attName, final String attValue) {
                // The result starts true, so only the default branch reports an attribute as
                // unhandled.
                boolean result = true;
                switch (SmartTag.attributeNames.indexOf(attName)) {
                    case 0: {
                        SmartTag.this.uri = attValue;
                        break;
                    }
                    case 1: {
                        SmartTag.this.element = attValue;
                        break;
                    }
                default:
                    {
                        result = false;
                        break;
                    }
                }
                return result;
            }
        });
        // child elements are read from the constructor's reader
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader childReader) {
                boolean result = true;
                // Dispatches on the current element name. A child named w_Uri or w_Element hits
                // index 0 or 1, has no case here and is treated like an unknown name.
                switch (SmartTag.attributeNames.indexOf(reader.getName())) {
                    case 2: {
                        // Assigned to a field rather than appended to the children list.
                        SmartTag.this.smartTagProps = new AttributeList(reader);
                        break;
                    }
                    case 3: {
                        final CustomXml customXml = new CustomXml(reader);
                        // Each list child is stored under its literal element name, and
                        // writeElement later looks that name up again in attributeNames.
                        SmartTag.this.children.addItem(new NamedValue("customXml", customXml));
                        break;
                    }
                    case 4: {
                        // Recursion: the nested SmartTag constructor reads its own attributes and
                        // children from the same reader before this handler returns.
                        final SmartTag smartTag = new SmartTag(reader);
                        SmartTag.this.children.addItem(new NamedValue("smartTag", smartTag));
                        break;
                    }
                    case 5: {
                        final SdtBlock sdt = new SdtBlock(reader);
                        SmartTag.this.children.addItem(new NamedValue("sdt", sdt));
                        break;
                    }
                    case 6: {
                        final RunElement run = new RunElement(reader);
                        SmartTag.this.children.addItem(new NamedValue("r", run));
                        break;
                    }
                    case 7: {
                        // proofErr is read as a WordTypeElement and written back through
                        // writeElement under case 7.
                        final WordTypeElement proofErr = new WordTypeElement(reader);
                        SmartTag.this.children.addItem(new NamedValue("proofErr", proofErr));
                        break;
                    }
                    case 8: {
                        // permStart uses PermissionRange, which is written back through writeTo.
                        final PermissionRange permStart = new PermissionRange(reader);
                        SmartTag.this.children.addItem(new NamedValue("permStart", permStart));
                        break;
                    }
                    case 9: {
                        // permEnd is read as a BookmarkRef, a different class from permStart's
                        // PermissionRange, and writeElement casts case 9 back to BookmarkRef.
                        final BookmarkRef permEnd = new BookmarkRef(reader);
                        SmartTag.this.children.addItem(new NamedValue("permEnd", permEnd));
                        break;
                    }
                    case 10: {
                        // BookmarkStart is one of two classes here, along with FieldSimple, that
                        // are written through writeXml.
                        final BookmarkStart bookmarkStart = new BookmarkStart(reader);
                        SmartTag.this.children.addItem(new NamedValue("bookmarkStart", bookmarkStart));
                        break;
                    }
                    case 11: {
                        // Classes repeat across names: BookmarkEnd also serves moveFromRangeEnd,
                        // moveToRangeEnd, commentRangeStart and commentRangeEnd, so the stored
                        // name decides which element is written back.
                        final BookmarkEnd bookmarkEnd = new BookmarkEnd(reader);
                        SmartTag.this.children.addItem(new NamedValue("bookmarkEnd", bookmarkEnd));
                        break;
                    }
                    case 12: {
                        // moveFromRangeStart and moveToRangeStart both use CommentProperties.
                        final CommentProperties moveFromRangeStart = new CommentProperties(reader);
                        SmartTag.this.children.addItem(new NamedValue("moveFromRangeStart", moveFromRangeStart));
                        break;
                    }
                    case 13: {
                        final BookmarkEnd moveFromRangeEnd = new BookmarkEnd(reader);
                        SmartTag.this.children.addItem(new NamedValue("moveFromRangeEnd", moveFromRangeEnd));
                        break;
                    }
                    case 14: {
                        final CommentProperties moveToRangeStart = new CommentProperties(reader);
                        SmartTag.this.children.addItem(new NamedValue("moveToRangeStart", moveToRangeStart));
                        break;
                    }
                    case 15: {
                        final BookmarkEnd moveToRangeEnd = new BookmarkEnd(reader);
                        SmartTag.this.children.addItem(new NamedValue("moveToRangeEnd", moveToRangeEnd));
                        break;
                    }
                    case 16: {
                        final BookmarkEnd commentRangeStart = new BookmarkEnd(reader);
                        SmartTag.this.children.addItem(new NamedValue("commentRangeStart", commentRangeStart));
                        break;
                    }
                    case 17: {
                        final BookmarkEnd commentRangeEnd = new BookmarkEnd(reader);
                        SmartTag.this.children.addItem(new NamedValue("commentRangeEnd", commentRangeEnd));
                        break;
                    }
                    case 18: {
                        // Cases 18 to 25 alternate: even indexes build a ReviewInfo for range
                        // starts, and odd ones build a WordIdElement for range ends.
                        final ReviewInfo customXmlInsRangeStart = new ReviewInfo(reader);
                        SmartTag.this.children.addItem(new NamedValue("customXmlInsRangeStart", customXmlInsRangeStart));
                        break;
                    }
                    case 19: {
                        final WordIdElement customXmlInsRangeEnd = new WordIdElement(reader);
                        SmartTag.this.children.addItem(new NamedValue("customXmlInsRangeEnd", customXmlInsRangeEnd));
                        break;
                    }
                    case 20: {
                        final ReviewInfo customXmlDelRangeStart = new ReviewInfo(reader);
                        SmartTag.this.children.addItem(new NamedValue("customXmlDelRangeStart", customXmlDelRangeStart));
                        break;
                    }
                    case 21: {
                        final WordIdElement customXmlDelRangeEnd = new WordIdElement(reader);
                        SmartTag.this.children.addItem(new NamedValue("customXmlDelRangeEnd", customXmlDelRangeEnd));
                        break;
                    }
                    case 22: {
                        final ReviewInfo customXmlMoveFromRangeStart = new ReviewInfo(reader);
                        SmartTag.this.children.addItem(new NamedValue("customXmlMoveFromRangeStart", customXmlMoveFromRangeStart));
                        break;
                    }
                    case 23: {
                        final WordIdElement customXmlMoveFromRangeEnd = new WordIdElement(reader);
                        SmartTag.this.children.addItem(new NamedValue("customXmlMoveFromRangeEnd", customXmlMoveFromRangeEnd));
                        break;
                    }
                    case 24: {
                        final ReviewInfo customXmlMoveToRangeStart = new ReviewInfo(reader);
                        SmartTag.this.children.addItem(new NamedValue("customXmlMoveToRangeStart", customXmlMoveToRangeStart));
                        break;
                    }
                    case 25: {
                        final WordIdElement customXmlMoveToRangeEnd = new WordIdElement(reader);
                        SmartTag.this.children.addItem(new NamedValue("customXmlMoveToRangeEnd", customXmlMoveToRangeEnd));
                        break;
                    }
                    case 26: {
                        // The four tracked-change names, ins, del, moveFrom and moveTo, all become
                        // a RunTrackChange and differ only by their stored name.
                        final RunTrackChange ins = new RunTrackChange(reader);
                        SmartTag.this.children.addItem(new NamedValue("ins", ins));
                        break;
                    }
                    case 27: {
                        final RunTrackChange del = new RunTrackChange(reader);
                        SmartTag.this.children.addItem(new NamedValue("del", del));
                        break;
                    }
                    case 28: {
                        final RunTrackChange moveFrom = new RunTrackChange(reader);
                        SmartTag.this.children.addItem(new NamedValue("moveFrom", moveFrom));
                        break;
                    }
                    case 29: {
                        final RunTrackChange moveTo = new RunTrackChange(reader);
                        SmartTag.this.children.addItem(new NamedValue("moveTo", moveTo));
                        break;
                    }
                    case 30: {
                        final MathParagraph oMathPara = new MathParagraph(reader);
                        SmartTag.this.children.addItem(new NamedValue("oMathPara", oMathPara));
                        break;
                    }
                    case 31: {
                        final MathElement oMath = new MathElement(reader);
                        SmartTag.this.children.addItem(new NamedValue("oMath", oMath));
                        break;
                    }
                    case 32: {
                        final FieldSimple fldSimple = new FieldSimple(reader);
                        SmartTag.this.children.addItem(new NamedValue("fldSimple", fldSimple));
                        break;
                    }
                    case 33: {
                        // Hyperlink2 is written back through writeContent, the only case that uses
                        // that method.
                        final Hyperlink2 hyperlink = new Hyperlink2(reader);
                        SmartTag.this.children.addItem(new NamedValue("hyperlink", hyperlink));
                        break;
                    }
                    case 34: {
                        // subDoc is held as a RelationshipReference7 and written back through
                        // writeElement.
                        final RelationshipReference7 subDoc = new RelationshipReference7(reader);
                        SmartTag.this.children.addItem(new NamedValue("subDoc", subDoc));
                        break;
                    }
                default:
                    {
                        // Names outside indexes 2 to 34 are reported as not handled and add
                        // nothing to the list.
                        result = false;
                        break;
                    }
                }
                return result;
            }
        });
    }
    
    public SmartTag() {
        // Only the list is created, so uri, element and smartTagProps stay null.
        this.initChildren();
    }
    
    /**
     * Both constructors call this, so children is never null when writeElement iterates it.
     */
    private void initChildren() {
        this.children = new List<NamedValue>();
    }
    
    @Override
    public void writeElement(final String writerPrefix, final XmlWriter writer, final String elementLocalName) {
        // Output order is fixed: attributes, then smartTagPr, then the list children in stored
        // order. A smartTagPr that followed runs in the input is therefore written first.
        writer.writeStartElement(writerPrefix, elementLocalName, null);
        if (this.uri != null) {
            writer.writeAttribute("w:uri", this.uri);
        }
        // Unlike w:uri, this attribute has no null guard and is passed to writeAttribute even when
        // it was never read.
        writer.writeAttribute("w:element", this.element);
        if (this.smartTagProps != null) {
            // The child prefix here is always w, whatever writerPrefix the caller used for the
            // outer element.
            this.smartTagProps.writeElement("w", writer, "smartTagPr");
        }
        // The iterator is held outside the try so the finally block can dispose of it even if a
        // child write throws.
        Iterator<NamedValue> iterator = this.children.iterator();
        try {
            // children are written in their stored order, typed by their element name
            while (iterator.hasNext()) {
                // Items are NamedValue pairs. A name with no case below, such as smartTagPr,
                // matches nothing and is skipped, though the constructor never stores such names
                // in the list.
                final NamedValue item = iterator.next();
                // Worked example: an item named bookmarkEnd gives index 11, is cast to BookmarkEnd
                // and is written through writeTo with prefix w and local name bookmarkEnd. The
                // cast must match the class the constructor stored for that index, or a
                // ClassCastException results.
                switch (SmartTag.attributeNames.indexOf(item.getName())) {
                    case 3: {
                        ((CustomXml)item.getValue()).writeElement("w", writer, item.getName());
                        // continue goes straight to the next item; since nothing follows the
                        // switch inside the loop, it acts the same as break.
                        continue;
                    }
                    case 4: {
                        ((SmartTag)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                    case 5: {
                        ((SdtBlock)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                    case 6: {
                        ((RunElement)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                    case 7: {
                        ((WordTypeElement)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                    case 8: {
                        ((PermissionRange)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 9: {
                        ((BookmarkRef)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 10: {
                        ((BookmarkStart)item.getValue()).writeXml("w", writer, item.getName());
                        continue;
                    }
                    case 11: {
                        ((BookmarkEnd)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 12: {
                        ((CommentProperties)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 13: {
                        ((BookmarkEnd)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 14: {
                        ((CommentProperties)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 15: {
                        ((BookmarkEnd)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 16: {
                        ((BookmarkEnd)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 17: {
                        ((BookmarkEnd)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 18: {
                        ((ReviewInfo)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                    case 19: {
                        ((WordIdElement)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 20: {
                        ((ReviewInfo)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                    case 21: {
                        ((WordIdElement)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 22: {
                        ((ReviewInfo)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                    case 23: {
                        ((WordIdElement)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 24: {
                        ((ReviewInfo)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                    case 25: {
                        ((WordIdElement)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 26: {
                        ((RunTrackChange)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 27: {
                        ((RunTrackChange)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 28: {
                        ((RunTrackChange)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 29: {
                        ((RunTrackChange)item.getValue()).writeTo("w", writer, item.getName());
                        continue;
                    }
                    case 30: {
                        ((MathParagraph)item.getValue()).write("m", writer, item.getName());
                        continue;
                    }
                    case 31: {
                        ((MathElement)item.getValue()).write("m", writer, item.getName());
                        continue;
                    }
                    case 32: {
                        ((FieldSimple)item.getValue()).writeXml("w", writer, item.getName());
                        continue;
                    }
                    case 33: {
                        ((Hyperlink2)item.getValue()).writeContent("w", writer, item.getName());
                        continue;
                    }
                    case 34: {
                        ((RelationshipReference7)item.getValue()).writeElement("w", writer, item.getName());
                        continue;
                    }
                }
            }
        }
        finally {
            // Disposal happens only when the List iterator implements IDisposable, as checked
            // through TypeHelper.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                final IDisposable disp = (IDisposable)iterator;
                disp.dispose();
            }
        }
        // The end tag is written after the finally block, so it is skipped if any child write
        // throws.
        writer.writeEndElement();
    }
}
