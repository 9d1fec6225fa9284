/*
 * Models an element whose table-prefixed attributes give a change type, position, optional table
 * and span numbers, id, acceptance state and rejecting change id, plus four optional child
 * elements. One constructor fills it from an XML reader, first through the attribute handler and
 * then through the child handler; both switch on indexes in one shared keyword table. The other
 * constructor builds an empty entry with a new change-info child. writeElement emits the
 * attributes and then the children in a fixed order, leaving out values that equal their defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DeletionChange extends ElementBase {
    private int changeType;
    private int position;
    private int table;
    private int multiDeletionSpanned;
    private String id;
    private int acceptanceState;
    private String rejectingChangeId;
    private CoreProperties changeInfo;
    private DependencyCollection dependencies;
    private DeletedItems deletions;
    private CutOffSettings cutOffs;
    /**
     * Set once in the static block by parsing "pending". acceptanceState starts at this value, and
     * writeElement omits the acceptance-state attribute while the state still equals it.
     */
    public static final int ACCEPTANCE_PENDING;
    /**
     * Indexes 0 to 6 are attribute names and 7 to 10 are child element names. The case numbers in
     * both handlers depend on this order, so inserting an entry in the middle would shift them.
     */
    private static final KeywordTable ATTRIBUTE_KEYWORDS;

    public DeletionChange(XmlReader reader) {
        this.initFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_KEYWORDS.indexOf(name)) {
                    case 0: {
                        // Each attribute is converted by its own parser: the type through
                        // TableRegionLookup, the numbers through LongFormatter, the acceptance
                        // state through ApprovalStatus, and the two ids are kept as raw strings.
                        changeType = TableRegionLookup.parseRegionType(value);
                        return true;
                    }
                    case 1: {
                        position = LongFormatter.parseInt(value);
                        return true;
                    }
                    case 2: {
                        table = LongFormatter.parseInt(value);
                        return true;
                    }
                    case 3: {
                        multiDeletionSpanned = LongFormatter.parseInt(value);
                        return true;
                    }
                    case 4: {
                        id = value;
                        return true;
                    }
                    case 5: {
                        acceptanceState = ApprovalStatus.parse(value);
                        return true;
                    }
                    case 6: {
                        rejectingChangeId = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Child names share the table with attribute names, so only cases 7 to 10 can
                // apply here; any other name makes the handler return false.
                switch (ATTRIBUTE_KEYWORDS.indexOf(reader.getLocalName())) {
                    case 7: {
                        changeInfo = new CoreProperties(reader);
                        break;
                    }
                    case 8: {
                        dependencies = new DependencyCollection(reader);
                        break;
                    }
                    case 9: {
                        deletions = new DeletedItems(reader);
                        break;
                    }
                    case 10: {
                        cutOffs = new CutOffSettings(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * writeElement writes changeInfo without a null check, so this constructor supplies an empty
     * one.
     */
    public DeletionChange() {
        this.initFields();
        this.changeInfo = new CoreProperties();
    }

    /**
     * Zero for table and span counts as absent, so these are left out on write.
     */
    private void initFields() {
        this.changeType = 0;
        this.table = 0;
        this.multiDeletionSpanned = 0;
        this.acceptanceState = ACCEPTANCE_PENDING;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("table:type", TableRegionLookup.formatRegionType(this.changeType));
        // The position is written every time, even when it is still 0.
        writer.writeAttribute("table:position", LongFormatter.format(this.position));
        // Example: table 3 writes table:table="3", while table 0 writes nothing, so reading the
        // output back again yields 0.
        if (this.table != 0) {
            String tableText = LongFormatter.format(this.table);
            writer.writeAttribute("table:table", tableText);
        }
        if (this.multiDeletionSpanned != 0) {
            String spannedText = LongFormatter.format(this.multiDeletionSpanned);
            writer.writeAttribute("table:multi-deletion-spanned", spannedText);
        }
        writer.writeAttribute("table:id", this.id);
        // For example, a state parsed from "pending" equals ACCEPTANCE_PENDING and produces no
        // attribute; any other state is formatted back through ApprovalStatus.
        if (this.acceptanceState != ACCEPTANCE_PENDING) {
            String stateText = ApprovalStatus.format(this.acceptanceState);
            writer.writeAttribute("table:acceptance-state", stateText);
        }
        if (this.rejectingChangeId != null) {
            writer.writeAttribute("table:rejecting-change-id", this.rejectingChangeId);
        }
        // Children come out in the order change-info, dependencies, deletions, cut-offs, whatever
        // order they were read in.
        this.changeInfo.writeElement("office", writer, "change-info");
        if (this.dependencies != null) {
            this.dependencies.writeElement("table", writer, "dependencies");
        }
        if (this.deletions != null) {
            this.deletions.writeElement("table", writer, "deletions");
        }
        if (this.cutOffs != null) {
            this.cutOffs.writeElement("table", writer, "cut-offs");
        }
        writer.writeEndElement();
    }

    static {
        ACCEPTANCE_PENDING = ApprovalStatus.parse("pending");
        ATTRIBUTE_KEYWORDS = new KeywordTable("table:type", "table:position",
                "table:table", "table:multi-deletion-spanned", "table:id",
                "table:acceptance-state", "table:rejecting-change-id",
                "change-info", "dependencies", "deletions", "cut-offs");
    }
}
