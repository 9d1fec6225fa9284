/*
 * Reads and writes a comment element: its scalar attributes (id, author, status, dates, assignee,
 * completion) and up to eight optional child elements. The reading constructor first runs
 * initDefaults, then one pass over attributes and one over child elements. Both passes are keyed
 * by the shared childNames table, where indexes 0 to 6 are attributes and 7 to 14 are children.
 * writeTo emits the attributes, skipping status, startDate, assignedTo and complete while they
 * hold their defaults, then each non-null child in a fixed order. The create methods add each
 * child at most once, and the copy setters write into the existing field objects.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>
 * Class for a comment element with its attributes and child elements.
 * </p>
 */
public class CommentElement extends XmlElementBase {

    /**
     * Id and author key start as new objects so that initDefaults and the copy setters, which
     * write through copyTo, always have a target object.
     */
    private ClassType commentId = new ClassType();
    private ClassType authorKey = new ClassType();
    private int status;
    private DateTime2 createdDate = new DateTime2();
    private DateTime2 startDateTime = new DateTime2();
    private String assignedTo;
    private float complete;

    /**
     * Child elements stay null until read from XML or made by a create method, and writeTo skips
     * any child that is still null.
     */
    private CommandTargets slideMkList;
    private ExtensionListElement deMkList;
    private CommandTarget txMkList;
    private EmptyElementD unknownAnchor;
    private OffsetElement position;
    private ReplyContainer replyList;
    private TextBody txBody;
    private ExtensionListNode extList;

    /**
     * Status value "active", the default status.
     */
    public static final int activeStatus = CommentStatusMap.parseStatus("active");
    /**
     * Default date; a start date equal to it is not written.
     */
    public static final DateTime2 defaultDate = DateTime2.MIN_VALUE.getDate();

    /**
     * Reads XML element from a Reader.
     *
     * @param reader XML reader
     */
    public CommentElement(final XmlReader reader) {
        // Defaults go in first, so any attribute missing from the XML keeps its default value
        // instead of the zero or null Java gives the field.
        initDefaults();

        // Attribute pass: each name is looked up in childNames and only indexes 0 to 6 are handled
        // here; returning false reports any other name as not handled by this element.
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (childNames.indexOf(name)) {
                    case 0:
                        commentId = new ClassType(value);
                        return true;
                    case 1:
                        authorKey = new ClassType(value);
                        return true;
                    case 2:
                        status = CommentStatusMap.parseStatus(value);
                        return true;
                    case 3:
                        // The parsed date is copied into the existing createdDate object rather
                        // than replacing the field, the same way copyCreated stores a value.
                        DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16).copyTo(createdDate);
                        return true;
                    case 4:
                        DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16).copyTo(startDateTime);
                        return true;
                    case 5:
                        assignedTo = value;
                        return true;
                    case 6:
                        // Completion arrives in two forms. A value ending in % is taken as the
                        // number before the sign, so "50%" gives 50; otherwise the value is
                        // divided by 1000, so "50000" also gives 50.
                        if (value.charAt(value.length() - 1) == '%') {
                            complete = (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1));
                        } else {
                            complete = LongFormatter.parseFloat(value) / 1000f;
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Child pass runs after the attributes are handled. Indexes 7 to 14 each build their child
        // from the reader, and any other name returns false so it is reported as not handled.
        read(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 7:
                        slideMkList = new CommandTargets(reader);
                        break;
                    case 8:
                        deMkList = new ExtensionListElement(reader);
                        break;
                    case 9:
                        txMkList = new CommandTarget(reader);
                        break;
                    case 10:
                        unknownAnchor = new EmptyElementD(reader);
                        break;
                    case 11:
                        position = new OffsetElement(reader);
                        break;
                    case 12:
                        replyList = new ReplyContainer(reader);
                        break;
                    case 13:
                        txBody = new TextBody(reader);
                        break;
                    case 14:
                        extList = new ExtensionListNode(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates an empty comment element with default attributes.
     */
    public CommentElement() {
        initDefaults();
    }

    /**
     * Status defaults to activeStatus and startDateTime to defaultDate because writeTo omits those
     * attributes while they still hold these values. createdDate starts at DateTime2.MIN_VALUE but
     * is always written.
     */
    private void initDefaults() {
        ClassType.Empty.copyTo(commentId);
        ClassType.Empty.copyTo(authorKey);
        status = activeStatus;
        DateTime2.MIN_VALUE.copyTo(createdDate);
        defaultDate.copyTo(startDateTime);
        assignedTo = "";
        complete = 0f;
    }

    /**
     * Writes a comment element.
     *
     * @param prefix             XML namespace prefix
     * @param xmlWriter          XML writer to use
     * @param commentElementName Element name to be written to xml
     */
    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String commentElementName) {
        xmlWriter.writeStart(prefix, commentElementName, null);

        // Id and author key are written upper-cased inside braces; for example, a formatted value
        // abc becomes {ABC}.
        xmlWriter.writeAttribute("id", StringHelper.concat(new String[]{"{", StringHelper.toUpperCase(LongFormatter.format(commentId.getValue())), "}"}));
        xmlWriter.writeAttribute("authorId", StringHelper.concat(new String[]{"{", StringHelper.toUpperCase(LongFormatter.format(authorKey.getValue())), "}"}));

        // Status is omitted while it equals activeStatus, so an element read without a status
        // attribute is written back without one.
        if (status != activeStatus) {
            xmlWriter.writeAttribute("status", CommentStatusMap.formatStatus(status));
        }

        // created is written on every call, even when it still holds the MIN_VALUE default.
        xmlWriter.writeAttribute("created", LongFormatter.format(createdDate.getDate(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));

        // startDate appears only once it differs from defaultDate.
        if (DateTime2.notEqual(startDateTime, defaultDate)) {
            xmlWriter.writeAttribute("startDate", LongFormatter.format(startDateTime.getDate(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        }

        if (!"".equals(assignedTo)) {
            xmlWriter.writeAttribute("assignedTo", assignedTo);
        }

        // A zero completion is left out. In percentMode, 50 is written as "50%"; otherwise it is
        // multiplied by 1000 and rounded, giving "50000", which is the reverse of the parse in the
        // constructor.
        if (complete != 0f) {
            if (xmlWriter.percentMode) {
                xmlWriter.writeAttribute("complete", StringHelper.concat(new String[]{LongFormatter.format(complete), "%"}));
            } else {
                xmlWriter.writeAttribute("complete", LongFormatter.format(TypeHelper.formatDouble(MathUtil.round(complete * 1000f), 14)));
            }
        }

        // Children are written in this fixed order, each with the prefix p188 regardless of the
        // prefix argument, which applies only to this element's own start tag.
        if (slideMkList != null) {
            slideMkList.writeTo("p188", xmlWriter, "sldMkLst");
        }
        if (deMkList != null) {
            deMkList.writeTo("p188", xmlWriter, "deMkLst");
        }
        if (txMkList != null) {
            txMkList.writeTo("p188", xmlWriter, "txMkLst");
        }
        if (unknownAnchor != null) {
            unknownAnchor.writeTo("p188", xmlWriter, "unknownAnchor");
        }
        if (position != null) {
            position.writeTo("p188", xmlWriter, "pos");
        }
        if (replyList != null) {
            replyList.writeTo("p188", xmlWriter, "replyLst");
        }
        if (txBody != null) {
            txBody.writeTo("p188", xmlWriter, "txBody");
        }
        if (extList != null) {
            extList.writeTo("p188", xmlWriter, "extLst");
        }

        xmlWriter.writeEnd();
    }

    private static final KeywordTable childNames = new KeywordTable("id",
            "authorId",
            "status",
            "created",
            "startDate",
            "assignedTo",
            "complete",
            "sldMkLst",
            "deMkLst",
            "txMkLst",
            "unknownAnchor",
            "pos",
            "replyLst",
            "txBody",
            "extLst");

    /**
     * Creates the {@code <sldMkLst>} child element.
     *
     * @return Return a new {@link CommandTargets} node.
     */
    public final CommandTargets createSlideMkList() {
        // Each create method allows one child per slot: a second call, or a call after that child
        // was read from XML, throws instead of replacing the child.
        if (slideMkList != null) {
            throw new Exception("Only one <sldMkLst> element can be added.");
        }

        slideMkList = new CommandTargets();
        return slideMkList;
    }

    /**
     * Creates the {@code <deMkLst>} child element.
     *
     * @return Return a new {@link ExtensionListElement} node.
     */
    public final ExtensionListElement createDeMkList() {
        if (deMkList != null) {
            throw new Exception("Only one <deMkLst> element can be added.");
        }

        deMkList = new ExtensionListElement();
        return deMkList;
    }

    /**
     * Creates the {@code <txMkLst>} child element.
     *
     * @return Return a new {@link CommandTarget} node.
     */
    public final CommandTarget createTxMkList() {
        if (txMkList != null) {
            throw new Exception("Only one <txMkLst> element can be added.");
        }

        txMkList = new CommandTarget();
        return txMkList;
    }

    /**
     * Creates the {@code <pos>} child element.
     *
     * @return Return a new {@link OffsetElement} node.
     */
    public final OffsetElement createPosition() {
        if (position != null) {
            throw new Exception("Only one <pos> element can be added.");
        }

        position = new OffsetElement();
        return position;
    }

    /**
     * Creates the {@code <replyLst>} child element.
     *
     * @return Returns a new {@link ReplyContainer} node.
     */
    public final ReplyContainer createReplyList() {
        if (replyList != null) {
            throw new Exception("Only one <replyLst> element can be added.");
        }

        replyList = new ReplyContainer();
        return replyList;
    }

    /**
     * Creates the {@code <txBody>} child element.
     *
     * @return Return a new {@link TextBody} node.
     */
    public final TextBody createTxBody() {
        if (txBody != null) {
            throw new Exception("Only one <txBody> element can be added.");
        }

        txBody = new TextBody();
        return txBody;
    }

    /**
     * Gets {@code commentId} field.
     */
    public final ClassType getId() {
        // Returns the field object itself, not a copy.
        return commentId;
    }

    /**
     * Sets the {@code commentId} field.
     *
     * @param value {@code ClassType} value.
     */
    public final void copyId(ClassType value) {
        // Stores the value by calling copyTo on the caller's object into the existing commentId,
        // rather than keeping the caller's reference.
        value.copyTo(commentId);
    }

    /**
     * Gets {@code authorKey} field.
     */
    public final ClassType getAuthorKey() {
        return authorKey;
    }

    /**
     * Sets the {@code authorKey} field.
     *
     * @param value {@code ClassType} value.
     */
    public final void copyAuthorKey(ClassType value) {
        value.copyTo(authorKey);
    }

    /**
     * Gets {@code status} field.
     */
    public final int getStatus() {
        return status;
    }

    /**
     * Sets the {@code status} field.
     */
    public final void setStatus(int value) {
        // Any int is accepted here; writeTo omits the attribute only when the value equals
        // activeStatus.
        this.status = value;
    }

    /**
     * Gets the {@code createdDate} field.
     */
    public final DateTime2 getCreated() {
        return createdDate;
    }

    /**
     * Sets the {@code createdDate} field.
     */
    public final void copyCreated(DateTime2 value) {
        value.copyTo(createdDate);
    }

    /**
     * Gets {@code deMkList} field.
     */
    public final ExtensionListElement getDeMkList() {
        // Returns null when no deMkLst was read or created.
        return deMkList;
    }

    /**
     * Gets {@code txMkList} field.
     */
    public final CommandTarget getTxMkList() {
        return txMkList;
    }

    /**
     * Gets {@code position} field.
     */
    public final OffsetElement getPosition() {
        return position;
    }

    /**
     * Gets {@code replyList} field.
     */
    public final ReplyContainer getReplyList() {
        return replyList;
    }

    /**
     * Gets {@code txBody} field.
     */
    public final TextBody getTxBody() {
        return txBody;
    }
}
