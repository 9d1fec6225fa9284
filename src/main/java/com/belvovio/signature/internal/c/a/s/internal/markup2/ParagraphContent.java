/*
 * Reads the inline children of a paragraph element into one ordered list, wrapping each child in a
 * NamedValue tagged with its element name, and writes them back in the same order. On output the
 * tag decides the cast, not the value's class: writeTo looks the tag up in the same table and
 * casts to the class the constructor built for that index. Several classes serve more than one
 * tag, for example BookmarkEnd for five of them, so each tag and its class must be paired the same
 * way in the constructor's switch and in writeTo's switch.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Any mix of the 26 element kinds may appear, in any order and with repeats; nothing in this class
 * limits how many of each are kept.
 */
public class ParagraphContent extends ElementBase {
    // IDs of elements:
    //   r                              0
    //   proofErr                       1
    //   permStart                      2
    //   permEnd                        3
    //   bookmarkStart                  4
    //   bookmarkEnd                    5
    //   moveFromRangeStart             6
    //   moveFromRangeEnd               7
    //   moveToRangeStart               8
    //   moveToRangeEnd                 9
    //   commentRangeStart             10
    //   commentRangeEnd               11
    //   customXmlInsRangeStart        12
    //   customXmlInsRangeEnd          13
    //   customXmlDelRangeStart        14
    //   customXmlDelRangeEnd          15
    //   customXmlMoveFromRangeStart   16
    //   customXmlMoveFromRangeEnd     17
    //   customXmlMoveToRangeStart     18
    //   customXmlMoveToRangeEnd       19
    //   ins                           20
    //   del                           21
    //   moveFrom                      22
    //   moveTo                        23
    //   oMathPara                     24
    //   oMath                         25

    /// <summary>
    /// Paragraph elements. Contains elements as <see cref="RunElement"/>, <see cref="WordTypeElement"/>, 
    /// <see cref="PermissionRange"/>, <see cref="BookmarkRef"/>, 
    /// <see cref="BookmarkStart"/>, <see cref="BookmarkEnd"/>, 
    /// <see cref="CommentProperties"/>, <see cref="BookmarkEnd"/>, 
    /// <see cref="CommentProperties"/>, <see cref="BookmarkEnd"/>, 
    /// <see cref="BookmarkEnd"/>, <see cref="BookmarkEnd"/>, 
    /// <see cref="ReviewInfo"/>, <see cref="WordIdElement"/>, 
    /// <see cref="ReviewInfo"/>, <see cref="WordIdElement"/>, 
    /// <see cref="ReviewInfo"/>, <see cref="WordIdElement"/>, 
    /// <see cref="ReviewInfo"/>, <see cref="WordIdElement"/>, 
    /// <see cref="RunTrackChange"/>, <see cref="RunTrackChange"/>, 
    /// <see cref="RunTrackChange"/>, <see cref="RunTrackChange"/>, 
    /// <see cref="MathParagraph"/>, <see cref="MathElement"/>.
    /// </summary>
    private List<NamedValue> children;

    /**
     * The position of each name here is the case label in both switches below; inserting or
     * reordering a name shifts every later case and breaks the pairing with the casts in writeTo.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
        "r",
	    "proofErr",
	    "permStart",
	    "permEnd",
	    "bookmarkStart",
	    "bookmarkEnd",
	    "moveFromRangeStart",
	    "moveFromRangeEnd",
	    "moveToRangeStart",
	    "moveToRangeEnd",
	    "commentRangeStart",
	    "commentRangeEnd",
	    "customXmlInsRangeStart",
	    "customXmlInsRangeEnd",
	    "customXmlDelRangeStart",
	    "customXmlDelRangeEnd",
	    "customXmlMoveFromRangeStart",
	    "customXmlMoveFromRangeEnd",
	    "customXmlMoveToRangeStart",
	    "customXmlMoveToRangeEnd",
	    "ins",
	    "del",
	    "moveFrom",
	    "moveTo",
	    "oMathPara",
	    "oMath"
    );

    /// <summary>
    /// Initializes a new instance of the <see cref="ParagraphContent"/> class.
    /// </summary>
    /// <param name="reader">An XML stream reader positioned on the paragraph element.</param>
    public ParagraphContent(XmlReader reader) {
        // The list must exist before readChildren runs, because the child handler appends to it.
        initFields();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean processChild(XmlReader childReader) {
                // Children are matched by local name, so the namespace prefix of a child does not
                // change its index; an unrecognized name returns false and adds nothing to the
                // list.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 0: {
                        // Each case builds its value from the reader and then appends it, so list
                        // order follows document order; for example r, bookmarkStart, r gives
                        // three entries in that order.
                        RunElement run = new RunElement(reader);
                        children.addItem(new NamedValue("r", run));
                        break;
                    }

                    case 1: {
                        WordTypeElement proofErr = new WordTypeElement(reader);
                        children.addItem(new NamedValue("proofErr", proofErr));
                        break;
                    }

                    case 2: {
                        PermissionRange permStart = new PermissionRange(reader);
                        children.addItem(new NamedValue("permStart", permStart));
                        break;
                    }

                    // permEnd is stored as a BookmarkRef, and case 3 in writeTo casts it back to
                    // BookmarkRef.
                    case 3: {
                        BookmarkRef permEnd = new BookmarkRef(reader);
                        children.addItem(new NamedValue("permEnd", permEnd));
                        break;
                    }

                    case 4: {
                        BookmarkStart bookmarkStart = new BookmarkStart(reader);
                        children.addItem(new NamedValue("bookmarkStart", bookmarkStart));
                        break;
                    }

                    case 5: {
                        BookmarkEnd bookmarkEnd = new BookmarkEnd(reader);
                        children.addItem(new NamedValue("bookmarkEnd", bookmarkEnd));
                        break;
                    }

                    // moveFromRangeStart here and moveToRangeStart in case 8 both use
                    // CommentProperties, and writeTo casts both back to it.
                    case 6: {
                        CommentProperties moveFromRangeStart = new CommentProperties(reader);
                        children.addItem(new NamedValue("moveFromRangeStart", moveFromRangeStart));
                        break;
                    }

                    // BookmarkEnd serves tags 5, 7, 9, 10 and 11; the class alone cannot tell them
                    // apart, so only the stored tag restores the right element name on output.
                    case 7: {
                        BookmarkEnd moveFromRangeEnd = new BookmarkEnd(reader);
                        children.addItem(new NamedValue("moveFromRangeEnd", moveFromRangeEnd));
                        break;
                    }

                    case 8: {
                        CommentProperties moveToRangeStart = new CommentProperties(reader);
                        children.addItem(new NamedValue("moveToRangeStart", moveToRangeStart));
                        break;
                    }

                    case 9: {
                        BookmarkEnd moveToRangeEnd = new BookmarkEnd(reader);
                        children.addItem(new NamedValue("moveToRangeEnd", moveToRangeEnd));
                        break;
                    }

                    case 10: {
                        BookmarkEnd commentRangeStart = new BookmarkEnd(reader);
                        children.addItem(new NamedValue("commentRangeStart", commentRangeStart));
                        break;
                    }

                    case 11: {
                        BookmarkEnd commentRangeEnd = new BookmarkEnd(reader);
                        children.addItem(new NamedValue("commentRangeEnd", commentRangeEnd));
                        break;
                    }

                    // From 12 to 19 the tags alternate: even indices hold a ReviewInfo, odd
                    // indices a WordIdElement, matching the casts in writeTo.
                    case 12: {
                        ReviewInfo customXmlInsRangeStart = new ReviewInfo(reader);
                        children.addItem(new NamedValue("customXmlInsRangeStart", customXmlInsRangeStart));
                        break;
                    }

                    case 13: {
                        WordIdElement customXmlInsRangeEnd = new WordIdElement(reader);
                        children.addItem(new NamedValue("customXmlInsRangeEnd", customXmlInsRangeEnd));
                        break;
                    }

                    case 14: {
                        ReviewInfo customXmlDelRangeStart = new ReviewInfo(reader);
                        children.addItem(new NamedValue("customXmlDelRangeStart", customXmlDelRangeStart));
                        break;
                    }

                    case 15: {
                        WordIdElement customXmlDelRangeEnd = new WordIdElement(reader);
                        children.addItem(new NamedValue("customXmlDelRangeEnd", customXmlDelRangeEnd));
                        break;
                    }

                    case 16: {
                        ReviewInfo customXmlMoveFromRangeStart = new ReviewInfo(reader);
                        children.addItem(new NamedValue("customXmlMoveFromRangeStart", customXmlMoveFromRangeStart));
                        break;
                    }

                    case 17: {
                        WordIdElement customXmlMoveFromRangeEnd = new WordIdElement(reader);
                        children.addItem(new NamedValue("customXmlMoveFromRangeEnd", customXmlMoveFromRangeEnd));
                        break;
                    }

                    case 18: {
                        ReviewInfo customXmlMoveToRangeStart = new ReviewInfo(reader);
                        children.addItem(new NamedValue("customXmlMoveToRangeStart", customXmlMoveToRangeStart));
                        break;
                    }

                    case 19: {
                        WordIdElement customXmlMoveToRangeEnd = new WordIdElement(reader);
                        children.addItem(new NamedValue("customXmlMoveToRangeEnd", customXmlMoveToRangeEnd));
                        break;
                    }

                    // ins, del, moveFrom and moveTo all become RunTrackChange values; only the tag
                    // keeps them apart.
                    case 20: {
                        RunTrackChange ins = new RunTrackChange(reader);
                        children.addItem(new NamedValue("ins", ins));
                        break;
                    }

                    case 21: {
                        RunTrackChange del = new RunTrackChange(reader);
                        children.addItem(new NamedValue("del", del));
                        break;
                    }

                    case 22: {
                        RunTrackChange moveFrom = new RunTrackChange(reader);
                        children.addItem(new NamedValue("moveFrom", moveFrom));
                        break;
                    }

                    case 23: {
                        RunTrackChange moveTo = new RunTrackChange(reader);
                        children.addItem(new NamedValue("moveTo", moveTo));
                        break;
                    }

                    // The two math kinds are read like the others but are written under prefix m
                    // instead of w.
                    case 24: {
                        MathParagraph oMathPara = new MathParagraph(reader);
                        children.addItem(new NamedValue("oMathPara", oMathPara));
                        break;
                    }

                    case 25: {
                        MathElement oMath = new MathElement(reader);
                        children.addItem(new NamedValue("oMath", oMath));
                        break;
                    }

                    default:
                        return false;
                }

                // Every recognized case breaks to here and returns true; only the default path
                // returns false.
                return true;

            }
        });
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="ParagraphContent"/> class. 
    /// </summary>
    public ParagraphContent() {
        // The parameterless constructor still creates the empty list, so writeTo on a new instance
        // writes an empty element instead of throwing on a null list.
        initFields();
    }

    /**
     * Shared by both constructors so that children is never null once an instance exists.
     */
    private void initFields() {
        children = new List<NamedValue>();
    }

    /// <summary>
    /// Writes an XML representation of the object to the specified writer.
    /// </summary>
    /// <param name="prefix">Namespace prefix.</param>
    /// <param name="writer">Object that manages writing elements.</param>
    /// <param name="elementName">Element QName.</param>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        // The outer element takes the caller's prefix, while each child's prefix is fixed by its
        // case: w for indices 0 to 23 and m for 24 and 25.
        writer.writeStartElement(prefix, elementName, null);
        // The list is walked from first to last, so items are written in insertion order, which
        // for a parsed instance is document order.
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = (NamedValue) iterator.next();
                // Each case casts to the class the constructor stores under that tag, and the
                // write method differs by class (writeElement, writeTo, writeXml, write), so a new
                // case must use the method its class provides.
                switch (ELEMENT_NAMES.indexOf(item.getName())) {
                    case 0:
                        ((RunElement) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    case 1:
                        ((WordTypeElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 2:
                        ((PermissionRange) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 3:
                        ((BookmarkRef) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    // BookmarkStart is the only class here written through writeXml.
                    case 4:
                        ((BookmarkStart) item.getValue()).writeXml("w", writer, item.getName());
                        break;
                    case 5:
                        ((BookmarkEnd) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 6:
                        ((CommentProperties) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 7:
                        ((BookmarkEnd) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 8:
                        ((CommentProperties) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 9:
                        ((BookmarkEnd) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 10:
                        ((BookmarkEnd) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 11:
                        ((BookmarkEnd) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    // Even cases 12 to 18 cast to ReviewInfo and call writeElement; odd cases 13
                    // to 19 cast to WordIdElement and call writeTo.
                    case 12:
                        ((ReviewInfo) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    case 13:
                        ((WordIdElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 14:
                        ((ReviewInfo) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    case 15:
                        ((WordIdElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 16:
                        ((ReviewInfo) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    case 17:
                        ((WordIdElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 18:
                        ((ReviewInfo) item.getValue()).writeElement("w", writer, item.getName());
                        break;
                    case 19:
                        ((WordIdElement) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    // The four track-change tags share one write path; the tag passed as element
                    // name is what keeps ins, del, moveFrom and moveTo distinct in the output.
                    case 20:
                        ((RunTrackChange) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 21:
                        ((RunTrackChange) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 22:
                        ((RunTrackChange) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    case 23:
                        ((RunTrackChange) item.getValue()).writeTo("w", writer, item.getName());
                        break;
                    // MathParagraph is written through write, and MathElement in case 25 through
                    // writeTo, both with prefix m.
                    case 24:
                        ((MathParagraph) item.getValue()).write("m", writer, item.getName());
                        break;
                    case 25:
                        ((MathElement) item.getValue()).writeTo("m", writer, item.getName());
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and this runs in
            // finally so it also happens when a child's write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Closes the element opened at the top, after every child has been written.
        writer.writeEndElement();
    }
}
