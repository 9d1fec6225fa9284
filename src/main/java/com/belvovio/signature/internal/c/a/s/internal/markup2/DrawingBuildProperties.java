package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/// <summary>
/// Contains information about build properties.
/// </summary>
public class DrawingBuildProperties extends XmlElementBase
{
	/**
	 Id of visual shape.
	*/
	private String shapeId;
	/**
	 Build group id.
	*/
	private long groupId;
	/**
	 The uiExpand flag.
	*/
	private boolean expand;
	/**
	 <summary> Type of sub-shape built.</summary>
	*/
	private int build;
	/**
	 <summary>Level of paragraph build.</summary>
	*/
	private long buildLevel;
	/**
	 Animated background flag.
	*/
	private boolean animateBackground;
	/**
	 Whether auto-update of animated background is enabled.
	*/
	private boolean autoUpdateAnimateBackground;
	/**
	 Revision flag.
	*/
	private boolean revision;
	/**
	 Auto-advance value; "indefinite" by default.
	*/
	private String advanceAuto;
	/**
	 The build list of the template.
	*/
	private SlideTemplateList templateList;
	/**
	 Indicates whole shape build
	*/
	public static final int WHOLE_BUILD = BuildOrderValues.parse("whole");
	/**
	 * The order must match the switch cases. Indexes 0–8 are attributes and 9 (tmplLst) is the
	 * only child element.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
		"spid",
		"grpId",
		"uiExpand",
		"build",
		"bldLvl",
		"animBg",
		"autoUpdateAnimBg",
		"rev",
		"advAuto",
		"tmplLst");
	
	/**
	 Initializes a new instance of the DrawingBuildProperties class with default values.
	*/
	public DrawingBuildProperties()
	{
		initialize();
	}

	/**
	 Initializes a new instance of the DrawingBuildProperties class.
	
	 @param reader XML reader.
	*/
	public DrawingBuildProperties(XmlReader reader)
	{
		initialize();
		parseContent(reader, new AttributeHandler()
		{
			@Override
			public boolean apply(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						DrawingBuildProperties.this.shapeId = value;
						return true;
					case 1:
						DrawingBuildProperties.this.groupId = parseLong(value);
						return true;
					case 2:
						// uiExpand, animBg, autoUpdateAnimBg and rev are all parsed as booleans
						// via LongFormatter.parseBoolean.
						DrawingBuildProperties.this.expand = LongFormatter.parseBoolean(value);
						return true;
					case 3:
						DrawingBuildProperties.this.build = BuildOrderValues.parse(value);
						return true;
					case 4:
						DrawingBuildProperties.this.buildLevel = parseLong(value);
						return true;
					case 5:
						DrawingBuildProperties.this.animateBackground = LongFormatter.parseBoolean(value);
						return true;
					case 6:
						DrawingBuildProperties.this.autoUpdateAnimateBackground = LongFormatter.parseBoolean(value);
						return true;
					case 7:
						DrawingBuildProperties.this.revision = LongFormatter.parseBoolean(value);
						return true;
					case 8:
						DrawingBuildProperties.this.advanceAuto = value;
						return true;
					default:
						return false;
				}
			}
		});
		parseContent(reader, new ChildHandler()
			{
				@Override
				public boolean apply(XmlReader current)
				{
					switch (attributeNames.indexOf(reader.getName()))
					{
						case 9:
							DrawingBuildProperties.this.templateList = new SlideTemplateList(reader);
							return true;
						default:
							return false;
					}
				}
			});
	}

	/**
	 * Each default here is the value writeXml omits, so changing a default changes what gets
	 * written. shapeId and groupId get no default, leaving null and 0.
	 */
	private void initialize()
	{
		this.expand = false;
		this.build = WHOLE_BUILD;
		this.buildLevel = 1L;
		this.animateBackground = false;
		this.autoUpdateAnimateBackground = true;
		this.revision = false;
		this.advanceAuto = "indefinite";
	}

	/**
	 Writes this element to the specified XmlWriter.
	
	 @param prefix Prefix of element namespace.
	 @param writer XmlWriter to write to.
	 @param localName Element name.
	*/
	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// spid and grpId are always written. grpId is written even when it is 0 and was never
		// parsed.
		writer.writeAttribute("spid", this.shapeId);
		writer.writeAttribute("grpId", LongFormatter.format(this.groupId));
		// Flags are written only when they differ from their default, so the conditional inside
		// always yields "1". For autoUpdateAnimBg it always yields "0".
		if (this.expand)
			writer.writeAttribute("uiExpand", this.expand ? "1" : "0");
		if (this.build != WHOLE_BUILD)
			writer.writeAttribute("build", BuildOrderValues.format(this.build));
		// Only the low 32 bits are compared. A buildLevel of 4294967297L (0x100000001) counts as 1
		// and is omitted.
		if ((this.buildLevel & 0xffffffffL) != 1L)
			writer.writeAttribute("bldLvl", LongFormatter.format(this.buildLevel));
		if (this.animateBackground)
			writer.writeAttribute("animBg", this.animateBackground ? "1" : "0");
		if (!this.autoUpdateAnimateBackground)
			writer.writeAttribute("autoUpdateAnimBg", this.autoUpdateAnimateBackground ? "1" : "0");
		if (this.revision)
			writer.writeAttribute("rev", this.revision ? "1" : "0");
		// A null advanceAuto differs from "indefinite" and is passed to writeAttribute.
		if (!"indefinite".equals(this.advanceAuto))
			writer.writeAttribute("advAuto", this.advanceAuto);
		// The template list is always written with the "p" prefix.
		if (this.templateList != null)
			this.templateList.writeXml("p", writer, "tmplLst");
		writer.writeEndElement();
	}

	/**
	 Id of visual shape.
	*/

	public final String getShapeId()
	{
		return this.shapeId;
	}

	/**
	 Id of visual shape.
	*/
	public final void setShapeId(String value)
	{
		this.shapeId = value;
	}

	/**
	 Build group id.
	*/

	public final long getGroupId()
	{
		return this.groupId;
	}

	/**
	 Build group id.
	*/
	public final void setGroupId(long value)
	{
		this.groupId = value;
	}

	/**
	 The uiExpand flag.
	*/

	public final boolean isExpand()
	{
		return this.expand;
	}

	/**
	 The uiExpand flag.
	*/
	public final void setExpand(boolean value)
	{
		this.expand = value;
	}

	/**
	 <summary> Type of sub-shape built.</summary>
	*/

	public final int getBuild()
	{
		return this.build;
	}

	/**
	 <summary> Type of sub-shape built.</summary>
	*/
	public final void setBuild(int value)
	{
		this.build = value;
	}

	/**
	 <summary>Level of paragraph build.</summary>
	*/

	public final long getBuildLevel()
	{
		return this.buildLevel;
	}

	/**
	 <summary>Level of paragraph build.</summary>
	*/
	public final void setBuildLevel(long value)
	{
		this.buildLevel = value;
	}

	/**
	 Animated background flag.
	*/

	public final boolean isAnimateBackground()
	{
		return this.animateBackground;
	}

	/**
	 Animated background flag.
	*/
	public final void setAnimateBackground(boolean value)
	{
		this.animateBackground = value;
	}

	/**
	 Whether auto-update of animated background is enabled.
	*/

	public final boolean isAutoUpdateAnimateBackground()
	{
		return this.autoUpdateAnimateBackground;
	}

	/**
	 Revision flag.
	*/

	public final boolean isRevision()
	{
		return this.revision;
	}

	/**
	 Revision flag.
	*/
	public final void setRevision(boolean value)
	{
		this.revision = value;
	}

	/**
	 Auto-advance value; "indefinite" by default.
	*/

	public final String getAdvanceAuto()
	{
		return this.advanceAuto;
	}

	/**
	 Auto-advance value; "indefinite" by default.
	*/
	public final void setAdvanceAuto(String value)
	{
		this.advanceAuto = value;
	}
}
