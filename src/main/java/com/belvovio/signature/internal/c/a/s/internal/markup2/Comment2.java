/*
 * Reads and writes a comment entry with brace-wrapped comment and author ids, a status, a creation
 * timestamp, an optional text body and an optional extension list. The reading constructor takes
 * attributes first, then the txBody and extLst children matched by local name; writeTo emits the
 * ids and timestamp every time and the status only when it is not active. The id and date fields
 * are allocated once and updated by copying values into them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents a user comment.
 */
public class Comment2 extends ElementBase {
    /**
     * Allocated at declaration so resetFields and the copy setters have an instance to copy into;
     * field initialisers run before either constructor body.
     */
    private ClassType commentId = new ClassType();
    private ClassType authorId = new ClassType();
    private int status;
    private DateTime2 created = new DateTime2();
    private TextBody txBody;
    private ExtensionListNode extLst; // 0..1

    public static final int ACTIVE_STATUS = CommentStatusMap.parseStatus("active"); // default

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "id",
            "authorId",
            "status",
            "created",
            "txBody",
            "extLst"
    );

    public Comment2( XmlReader reader ) {
        resetFields();
        read( reader, new AttributeHandler() {
            @Override
            public boolean handle( String attrName, String attrValue ) {
                switch ( ATTRIBUTE_NAMES.indexOf( attrName ) ) {
                    case 0: // id
                        // Each id attribute replaces the field with a new ClassType parsed from
                        // the text rather than copying into it.
                        commentId = new ClassType( attrValue );
                        return true;
                    case 1: // authorId
                        authorId = new ClassType( attrValue );
                        return true;
                    case 2: // status
                        status = CommentStatusMap.parseStatus( attrValue );
                        return true;
                    case 3: // created
                        // The created text is parsed with the invariant culture and the result
                        // copied into the existing created instance.
                        DateTime2.parse( attrValue, CultureInfo2.getInvariantCulture(), 0x10 ).copyTo( created );
                        return true;
                    default:
                        return false;
                }
            }
        }
        );
        read( reader, new ChildHandler() {
            @Override
            public boolean handle( XmlReader current ) {
                // Children match on local name, so a prefix on txBody or extLst does not affect
                // the lookup; a repeated child replaces the earlier one.
                switch ( ATTRIBUTE_NAMES.indexOf( reader.getLocalName() ) ) {
                    case 4: // txBody
                        txBody = new TextBody( reader );
                        break;
                    case 5: // extLst
                        extLst = new ExtensionListNode( reader );
                        break;
                    default:
                        return false;
                }
                return true;
            }
        }
        );
    }

    public Comment2() {
        resetFields();
    }

    private void resetFields() {
        ClassType.EMPTY.copyTo( commentId );
        ClassType.EMPTY.copyTo( authorId );
        status = ACTIVE_STATUS;
        DateTime2.DEFAULT.copyTo( created );
    }

    @Override
    public void writeTo( String tagPrefix, XmlWriter writer, String elementName ) {
        writer.writeStartElement( tagPrefix, elementName, null );

        // Both ids are always written, formatted, upper-cased and wrapped in braces, even when
        // they still hold the empty default.
        writer.writeAttribute( "id", StringHelper.concat( new String[]{"{", StringHelper.toUpper( LongFormatter.format( commentId.getValue() ) ), "}"} ) );
        writer.writeAttribute( "authorId", StringHelper.concat( new String[]{"{", StringHelper.toUpper( LongFormatter.format( authorId.getValue() ) ), "}"} ) );
        if ( status != ACTIVE_STATUS ) {
            writer.writeAttribute( "status", CommentStatusMap.formatStatus( status ) );
        }
        writer.writeAttribute( "created", LongFormatter.format( created.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK" ) );

        if ( txBody != null ) {
            // Both children go under the p188 prefix and only when present.
            txBody.writeTo( "p188", writer, "txBody" );
        }
        if ( extLst != null ) {
            extLst.writeTo( "p188", writer, "extLst" );
        }

        writer.writeEndElement();
    }

    /**
     * Allows one text body per comment: a second call, or a call after one was read from XML,
     * throws; the new body is returned for the caller to fill.
     */
    public final TextBody addTextBody() {
        if ( txBody != null ) {
            throw new Exception( "Only one <txBody> element can be added." );
        }
        txBody = new TextBody();
        return txBody;
    }

    /**
     * Copies the value into the existing field instead of storing the caller's object, so later
     * changes to the argument do not reach this comment.
     */
    public final void copyCommentId( ClassType value ) {
        value.copyTo( commentId );
    }

    /**
     * Returns the internal instance, so changes to it show up in the next writeTo.
     */
    public final ClassType getAuthorId() {
        return authorId;
    }

    public final void copyAuthorId( ClassType value ) {
        value.copyTo( authorId );
    }

    public final DateTime2 getCreated() {
        return created;
    }

    public final void copyCreated( DateTime2 value ) {
        value.copyTo( created );
    }

    public final TextBody getTextBody() {
        return txBody;
    }
}
