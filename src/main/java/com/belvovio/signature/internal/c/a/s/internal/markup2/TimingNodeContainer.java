/*
 * Holds the optional tnLst, bldLst and extLst children of a timing element. The reader constructor
 * fills them from matching child names, the add methods create empty ones, the setters replace
 * them without checks, and writeTo emits whichever are present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TimingNodeContainer extends XmlElementBase
{
	private TimeNodeContainer timingNodeList;
	private FillSpec buildList;
	private ColorList2 extensionList;

	private static final KeywordTable attributeNames = new KeywordTable("tnLst", "bldLst", "extLst");

	public TimingNodeContainer(final XmlReader reader)
	{
		this.readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Children are matched on the full name; a repeated child replaces the earlier
				// one, and any other name returns false.
				switch (TimingNodeContainer.attributeNames.indexOf(reader.getName()))
				{
					case 0:
						TimingNodeContainer.this.timingNodeList = new TimeNodeContainer(reader);
						break;
					case 1:
						TimingNodeContainer.this.buildList = new FillSpec(reader);
						break;
					case 2:
						TimingNodeContainer.this.extensionList = new ColorList2(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public TimingNodeContainer()
	{
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		// Output order is fixed as tnLst, bldLst, extLst, each with prefix "p", regardless of
		// input order or the prefix passed in.
		if (this.timingNodeList != null)
			this.timingNodeList.writeTo("p", writer, "tnLst");
		if (this.buildList != null)
			this.buildList.writeTo("p", writer, "bldLst");
		if (this.extensionList != null)
			this.extensionList.writeTo("p", writer, "extLst");
		writer.writeEndElement();
	}

	/**
	 * Throws if a tnLst is already present, whether from parsing, an earlier add or a setter;
	 * setTimingNodeList is the way to replace one.
	 */
	public final TimeNodeContainer addTimingNodeList()
	{
		if (this.timingNodeList != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <tnLst> element can be added.");

		this.timingNodeList = new TimeNodeContainer();
		return this.timingNodeList;
	}

	/**
	 * Unlike addTimingNodeList, this replaces any existing list and accepts null, which drops
	 * tnLst from the output.
	 */
	public final void setTimingNodeList(TimeNodeContainer value)
	{
		this.timingNodeList = value;
	}

	/**
	 * Throws if a bldLst is already present; setBuildList replaces one without this check.
	 */
	public final FillSpec addBuildList()
	{
		if (this.buildList != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <bldLst> element can be added.");

		this.buildList = new FillSpec();
		return this.buildList;
	}

	public final void setBuildList(FillSpec value)
	{
		this.buildList = value;
	}

	/**
	 * The cast means only a ColorList2 or null can be stored; any other CopyableElement throws
	 * ClassCastException.
	 */
	public final void setExtensionList(CopyableElement value)
	{
		this.extensionList = (ColorList2) value;
	}

	public final TimeNodeContainer getTimingNodeList()
	{
		return this.timingNodeList;
	}

	public final FillSpec getBuildList()
	{
		return this.buildList;
	}

	/**
	 * Returns the stored ColorList2 under its CopyableElement type.
	 */
	public final CopyableElement getExtensionList()
	{
		return this.extensionList;
	}
}
