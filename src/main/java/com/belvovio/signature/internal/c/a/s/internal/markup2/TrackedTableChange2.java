/*
 * Models a tracked table change with an id, an acceptance state, an optional rejecting change id,
 * source and target range addresses, change information and optional dependencies and deletions.
 * The reader constructor takes the three attributes and the five child elements by their positions
 * in ATTRIBUTE_NAMES; writeTo writes them back in a fixed order, leaving out the acceptance state
 * when it is pending and each optional part when it is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.lib.core.ms.System.Xml.XmlReader;

/**	
	<summary>
	Tracked table change element with source and target range addresses,
	change information, dependencies and deletions.
	</summary>
*/
public class TrackedTableChange2 extends ElementBase
{
	private String tableId;
	/**
	 * Holds an ApprovalStatus code; PENDING_STATE is both the default and the value writeTo leaves
	 * out.
	 */
	private int acceptanceState;
	private String rejectingChangeId;
	private TableProperties sourceRange; // table:source-range-address 
	private OdfTableRange targetRange; // table:target-range-address
	private CoreProperties changeInfo; // office:change-info
	private DependencyCollection dependencies;
	private DeletedItems deletions;

	/**
	 * Default value of the <b>acceptance-state</b> attribute.
	 */
	public static final int PENDING_STATE = ApprovalStatus.parse("pending");

	/**
	 * Indices 0 to 2 are attributes and 3 to 7 child elements; each handler accepts only its own
	 * range and returns false for the rest.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
		"table:id",
		"table:acceptance-state",
		"table:rejecting-change-id",
		"source-range-address",
		"target-range-address",
		"change-info",
		"dependencies",
		"deletions");
	/**	
	<summary>
	Initializes an instance of this class
	</summary>
	*/
	public TrackedTableChange2(XmlReader reader)
	{
		// Pending is set first so that a missing acceptance-state attribute reads as pending.
		initDefaults();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean onAttribute(String name, String value)
			{
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						tableId = value;
						return true;
					case 2:
						rejectingChangeId = value;
						return true;
					case 1:
						acceptanceState = ApprovalStatus.parse(value);
						return true;
				}
				return false;
			}
		});
		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean onElement(XmlReader childReader)
			{
				// A repeated child element replaces the one read before it.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					case 3:
						sourceRange = new TableProperties(reader);
						break;
					case 4:
						targetRange = new OdfTableRange(reader);
						break;
					case 5:
						changeInfo = new CoreProperties(reader);
						break;
					case 6:
						dependencies = new DependencyCollection(reader);
						break;
					case 7:
						deletions = new DeletedItems(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}
	/**	
	<summary>
	Initializes an empty instance of this class
	</summary>
	*/
	public TrackedTableChange2()
	{
		initDefaults();
		// The three parts that writeTo writes without a null check are created here; dependencies
		// and deletions stay null and are omitted.
		sourceRange = new TableProperties();
		targetRange = new OdfTableRange();
		changeInfo = new CoreProperties();
	}

	private void initDefaults()
	{
		acceptanceState = PENDING_STATE;
	}
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// tableId is written on every call, also when no table:id attribute was read.
		writer.writeAttribute("table:id", tableId);
		if (acceptanceState != PENDING_STATE)
		{
			writer.writeAttribute("table:acceptance-state", ApprovalStatus.format(acceptanceState));
		}
		if (rejectingChangeId != null)
		{
			writer.writeAttribute("table:rejecting-change-id", rejectingChangeId);
		}
		sourceRange.writeContent("table", writer, "source-range-address");
		targetRange.writeContent("table", writer, "target-range-address");
		changeInfo.writeElement("office", writer, "change-info");
		if (dependencies != null)
		{
			dependencies.writeTo("table", writer, "dependencies");
		}
		if (deletions != null)
		{
			deletions.writeElement("table", writer, "deletions");
		}
		writer.writeEndElement();
	}

}
