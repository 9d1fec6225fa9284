/*
 * Holds one tracked table change with its type, position, count, target table, id, acceptance
 * state and rejecting id, plus a required change-info child and optional dependencies and
 * deletions. The reading constructor takes attributes by qualified name, then children by local
 * name. writeTo always emits type, position and id, the other attributes only when set or
 * different from their defaults, then change-info, dependencies and deletions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableChange extends ElementBase {
    private int changeType;
    private int position;
    /**
     * Kept as a long; writeTo compares only its low 32 bits with the default 1 and formats it as
     * unsigned.
     */
    private long count;
    private int table;
    private String changeId;
    private int acceptanceState;
    private String rejectingChangeId;
    /**
     * writeTo calls it without a null check, so an instance read from XML needs a change-info
     * child before it is written; the no-argument constructor supplies an empty one.
     */
    private CoreProperties changeInfo; // 1..1
    private DependencyCollection dependencies; // 0..1
    private DeletedItems deletions; // 0..1

    public static final int PENDING_STATE = ApprovalStatus.parse( "pending" ); // default

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "table:type",
            "table:position",
            "table:count",
            "table:table",
            "table:id",
            "table:acceptance-state",
            "table:rejecting-change-id",
            "change-info",
            "dependencies",
            "deletions"
    );

    public TableChange( XmlReader reader ) {
        resetFields();
        read( reader, new AttributeHandler() {
            @Override
            public boolean handle( String attrName, String attrValue ) {
                switch ( ATTRIBUTE_NAMES.indexOf( attrName ) ) {
                    case 0: // table:type
                        changeType = TableRegionLookup.parseRegionType( attrValue );
                        return true;
                    case 1: // table:position
                        position = LongFormatter.parse( attrValue );
                        return true;
                    case 2: // table:count
                        count = parseLong( attrValue );
                        return true;
                    case 3: // table:table
                        table = LongFormatter.parse( attrValue );
                        return true;
                    case 4: // table:id
                        changeId = attrValue;
                        return true;
                    case 5: // table:acceptance-state
                        acceptanceState = ApprovalStatus.parse( attrValue );
                        return true;
                    case 6: // table:rejecting-change-id
                        rejectingChangeId = attrValue;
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
                // Child names are matched by local name against entries 7 to 9, which carry no
                // prefix; a repeated child replaces the earlier one.
                switch ( ATTRIBUTE_NAMES.indexOf( reader.getLocalName() ) ) {
                    case 7: // change-info
                        changeInfo = new CoreProperties( reader );
                        break;
                    case 8: // dependencies
                        dependencies = new DependencyCollection( reader );
                        break;
                    case 9: // deletions
                        deletions = new DeletedItems( reader );
                        break;
                    default:
                        return false;
                }
                return true;
            }
        }
        );
    }

    /**
     * Unlike the reading constructor, this one always creates an empty change-info, which writeTo
     * requires.
     */
    public TableChange() {
        resetFields();
        changeInfo = new CoreProperties();
    }

    /**
     * position, changeId and rejectingChangeId are not set here and keep the Java defaults of 0
     * and null.
     */
    private void resetFields() {
        changeType = 0; // default
        count = 1;
        table = 0;
        acceptanceState = PENDING_STATE;
    }

    @Override
    public void writeTo( String tagPrefix, XmlWriter writer, String elementName ) {
        writer.writeStartElement( tagPrefix, elementName, null );
        writer.writeAttribute( "table:type", TableRegionLookup.formatRegionType( changeType ) );
        writer.writeAttribute( "table:position", LongFormatter.format( position ) );
        // Example: count 1 is left out as the default, while count 3 is written as table:count
        // with the text 3.
        if ( ( count & 0xFFFFFFFFL ) != 1 ) {
            writer.writeAttribute( "table:count", LongFormatter.formatUnsigned( count ) );
        }
        // A table of 0 is the default and is left out.
        if ( table != 0 ) {
            writer.writeAttribute( "table:table", LongFormatter.format( table ) );
        }
        writer.writeAttribute( "table:id", changeId );
        // acceptance-state is omitted for pending, and the rejecting id only appears when one was
        // set.
        if ( acceptanceState != PENDING_STATE ) {
            writer.writeAttribute( "table:acceptance-state", ApprovalStatus.format( acceptanceState ) );
        }
        if ( rejectingChangeId != null ) {
            writer.writeAttribute( "table:rejecting-change-id", rejectingChangeId );
        }
        // change-info goes under the office prefix and the optional children under table, in this
        // fixed order after all attributes.
        changeInfo.writeTo( "office", writer, "change-info" );
        if ( dependencies != null ) {
            dependencies.writeTo( "table", writer, "dependencies" );
        }
        if ( deletions != null ) {
            deletions.writeTo( "table", writer, "deletions" );
        }

        writer.writeEndElement();
    }
}
