/*
 * Reads and writes a set of ten shape lock flags plus an optional extension list child. The
 * reading constructor clears every flag through reset, then the inherited attribute reader hands
 * each attribute to a switch that parses it as a boolean. The inherited child reader hands child
 * elements to a second switch that builds the extension list. Writing emits only the flags that
 * are set, followed by the extension list when one was read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeLocks2 extends ElementBase
{
	private boolean noGroup;
	private boolean noSelect;
	private boolean noRotate;
	private boolean noChangeAspect;
	private boolean noMove;
	private boolean noResize;
	private boolean noEditPoints;
	private boolean noAdjustHandles;
	private boolean noChangeArrowheads;
	private boolean noChangeShapeType;
	private ExtensionList4 extLst;
	/**
	 * Positions 0 to 9 are the attribute names, in the same order as the attribute switch cases,
	 * and position 10 is the only child element name; reordering entries silently changes which
	 * field an attribute sets.
	 */
	private final static KeywordTable names = new KeywordTable("noGrp",
			"noSelect",
			"noRot",
			"noChangeAspect",
			"noMove",
			"noResize",
			"noEditPoints",
			"noAdjustHandles",
			"noChangeArrowheads",
			"noChangeShapeType",
			"extLst");
	
	public ShapeLocks2(final XmlReader reader)
	{
		super();
		// Clearing first means any flag whose attribute is absent reads as false.
		this.reset();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attr_val) {
		            switch (ShapeLocks2.names.indexOf(attrName)) {
		                case 0: {
		                    ShapeLocks2.this.noGroup = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 1: {
		                    ShapeLocks2.this.noSelect = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 2: {
		                    ShapeLocks2.this.noRotate = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 3: {
		                    ShapeLocks2.this.noChangeAspect = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 4: {
		                    ShapeLocks2.this.noMove = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 5: {
		                    ShapeLocks2.this.noResize = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 6: {
		                    ShapeLocks2.this.noEditPoints = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 7: {
		                    ShapeLocks2.this.noAdjustHandles = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 8: {
		                    ShapeLocks2.this.noChangeArrowheads = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		                case 9: {
		                    ShapeLocks2.this.noChangeShapeType = LongFormatter.toBoolean(attr_val);
		                    return true;
		                }
		            }
		            // Any other attribute name, including extLst, is reported as not handled.
		            return false;

			}
		});
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader child) {
		            // Only index 10 is accepted here, so a child element that happens to share an
		            // attribute name, such as noGrp, is not consumed.
		            switch (ShapeLocks2.names.indexOf(reader.getName())) {
		                case 10: {
		                    ShapeLocks2.this.extLst = new ExtensionList4(reader);
		                    return true;
		                }
		            }
		            return false;
			}
		});
	}
	
	public ShapeLocks2() {
		super();
		this.reset();
	}
	
	/**
	 * extLst is not cleared here; it keeps its null default until an extLst child is read.
	 */
	private void reset()
	{
		this.noGroup = false;
		this.noSelect = false;
		this.noRotate = false;
		this.noChangeAspect = false;
		this.noMove = false;
		this.noResize = false;
		this.noEditPoints = false;
		this.noAdjustHandles = false;
		this.noChangeArrowheads = false;
		this.noChangeShapeType = false;
	}
	
	@Override
	public void writeContent(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);

		// Each flag is written only when true, so its value is always "1"; a false flag is omitted
		// and reads back as false after reset. For example, with only noMove and noResize set, the
		// element gets exactly those two attributes.
		if (this.noGroup)
			writer.writeAttribute("noGrp", (noGroup ? "1" : "0"));
		if (this.noSelect)
			writer.writeAttribute("noSelect", (noSelect ? "1" : "0"));
		if (this.noRotate)
			writer.writeAttribute("noRot", (noRotate ? "1" : "0"));
		if (this.noChangeAspect)
			writer.writeAttribute("noChangeAspect", (noChangeAspect ? "1" : "0"));
		if (this.noMove)
			writer.writeAttribute("noMove", (noMove ? "1" : "0"));
		if (this.noResize)
			writer.writeAttribute("noResize", (noResize ? "1" : "0"));
		if (this.noEditPoints)
			writer.writeAttribute("noEditPoints", (noEditPoints ? "1" : "0"));
		if (this.noAdjustHandles)
			writer.writeAttribute("noAdjustHandles", (noAdjustHandles ? "1" : "0"));
		if (this.noChangeArrowheads)
			writer.writeAttribute("noChangeArrowheads", (noChangeArrowheads ? "1" : "0"));
		if (this.noChangeShapeType)
			writer.writeAttribute("noChangeShapeType", (noChangeShapeType ? "1" : "0"));
		// The extension list is written under the a14 prefix, and only when one was read.
		if (this.extLst != null)
			this.extLst.writeContent("a14", writer, "extLst");
		writer.writeEndElement();
	}
}
