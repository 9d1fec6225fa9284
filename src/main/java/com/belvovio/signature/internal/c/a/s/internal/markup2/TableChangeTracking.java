/*
 * Reads and writes a tracked table change: an id, an acceptance state and an optional rejecting
 * change id as attributes, plus five kinds of child element. Attributes and children are matched
 * against one keyword table, using indexes 0 to 2 for attributes and 3 to 7 for children, and a
 * repeated child replaces the earlier one. writeElement always writes the id and the cell address,
 * change info and previous children, and writes the other fields only when they are set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableChangeTracking extends ElementBase
{
    private String tableId;
    /**
     * Holds an ApprovalStatus code; it starts as PENDING, which is also the value left out on
     * write.
     */
    private int acceptanceState;
    private String rejectingChangeId;
    private TableRepeatCounts cellAddress;
    private CoreProperties changeInfo;
    private DependencyCollection dependencies;
    private DeletedItems deletions;
    private TrackedTableCell previous;
    
    public TableChangeTracking(XmlReader reader)
    {
    	resetAcceptanceState();
    	readAttributes(reader,
    		new AttributeHandler()
    		{
    			@Override
    			public boolean handle(String prefix, String value)
    			{
    				switch (names.indexOf(prefix))
    				{
    					case 0:
    						tableId = value;
    						return true;
    					case 1:
    						acceptanceState = ApprovalStatus.parse(value);
    						return true;
    					case 2:
    						rejectingChangeId = value;
    						return true;
    					default:
    						return false;
    				}
    			}
    		}
    	);
    	
    	readChildren(reader,
    		new ChildHandler()
    		{
    			@Override
    			public boolean handle(XmlReader unused)
    			{
    				switch (names.indexOf(reader.getLocalName()))
    				{
    					case 3:
    						cellAddress = new TableRepeatCounts(reader);
    						break;
    					case 4:
    						changeInfo = new CoreProperties(reader);
    						break;
    					case 5:
    						dependencies = new DependencyCollection(reader);
    						break;
    					case 6:
    						deletions = new DeletedItems(reader);
    						break;
					    case 7:
						    previous = new TrackedTableCell(reader);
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
     * cellAddress, changeInfo and previous are created here because writeElement calls them
     * without null checks.
     */
    public TableChangeTracking()
    {
    	resetAcceptanceState();
    	cellAddress = new TableRepeatCounts();
    	changeInfo = new CoreProperties();
	    previous = new TrackedTableCell();
    }
    
    private void resetAcceptanceState()
    {
        acceptanceState = PENDING;
    }

    /**
     * This is computed once at class initialization, before any constructor runs, so
     * resetAcceptanceState always sees the parsed value.
     */
    public static final int PENDING = ApprovalStatus.parse("pending");
    
    private static final KeywordTable names =
		new KeywordTable(
			"table:id",
			"table:acceptance-state",
			"table:rejecting-change-id",
			"cell-address",
			"change-info",
			"dependencies",
			"deletions",
		    "previous");
    
    @Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
    {
    	writer.writeStartElement(prefix, localName, null);
    	writer.writeAttributeString("table:id", tableId);
    	// For example, acceptance-state "pending" parses to PENDING and is left out, while any
    	// other parsed value is written back through ApprovalStatus.format.
    	if (acceptanceState != PENDING)
    		writer.writeAttributeString("table:acceptance-state", ApprovalStatus.format(acceptanceState));
    	if (rejectingChangeId != null)
    		writer.writeAttributeString("table:rejecting-change-id", rejectingChangeId);
    	cellAddress.writeElement("table", writer, "cell-address");
    	// change-info uses the office prefix; the other children use table.
    	changeInfo.writeElement("office", writer, "change-info");
    	if (dependencies != null)
    		dependencies.writeElement("table", writer, "dependencies");
    	if (deletions != null)
    		deletions.writeElement("table", writer, "deletions");
    	previous.writeElement("table", writer, "previous");
    	writer.writeEndElement();
    }
}
