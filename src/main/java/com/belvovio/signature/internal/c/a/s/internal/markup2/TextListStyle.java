/*
 * Holds one optional paragraph-properties object for the default slot and one for each of nine
 * list levels, plus an optional extension list. The slots are filled either by parsing child
 * elements or through the add methods. Parsing matches each child's name against ELEMENT_NAMES and
 * builds the object for the matching slot. writeTo emits only the non-null slots, in a fixed order
 * and under the "a" prefix. Every slot starts null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

// Text list style: default paragraph properties, properties for list levels 1 to 9 and an extension list.
public class TextListStyle extends ElementBase
{
	/**
	 * Filled from a defPPr child or by addDefaultParagraphProperties; otherwise it stays null.
	 */
	private ParagraphProperties defaultParagraphProperties;

	/**
	 * Level slots 1 to 9 all follow this pattern: each is set from the matching lvlNpPr child or
	 * by its addLevelN method, and is written only when it is not null.
	 */
	private ParagraphProperties level1ParagraphProperties;

	private ParagraphProperties level2ParagraphProperties;

	private ParagraphProperties level3ParagraphProperties;

	private ParagraphProperties level4ParagraphProperties;

	private ParagraphProperties level5ParagraphProperties;

	private ParagraphProperties level6ParagraphProperties;

	private ParagraphProperties level7ParagraphProperties;

	private ParagraphProperties level8ParagraphProperties;

	private ParagraphProperties level9ParagraphProperties;

	/**
	 * Only the reading constructor assigns this slot.
	 */
	private ExtensionList4 extensionList;

	/**
	 * Index order matters: position 0 is defPPr, positions 1 to 9 are the level elements and
	 * position 10 is extLst, matching the switch cases in the constructor.
	 */
	private static final KeywordTable ELEMENT_NAMES = new KeywordTable("defPPr", "lvl1pPr", "lvl2pPr", "lvl3pPr",
			"lvl4pPr", "lvl5pPr", "lvl6pPr", "lvl7pPr", "lvl8pPr", "lvl9pPr", "extLst");

	/**
	 * Sends each child element to its slot by name. The child object is built from the same
	 * reader, positioned at that child.
	 */
	public TextListStyle(XmlReader reader)
	{
		parseChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// The name comes from the outer reader, not from the handler's argument. For
				// example, a child named lvl3pPr gives index 3 and fills
				// level3ParagraphProperties.
				switch (ELEMENT_NAMES.indexOf(reader.getName()))
				{
					case 0:
					{
						// A repeated child replaces the earlier object without error, unlike the
						// add methods, which throw.
						defaultParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 1:
					{
						level1ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 2:
					{
						level2ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 3:
					{
						level3ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 4:
					{
						level4ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 5:
					{
						level5ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 6:
					{
						level6ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 7:
					{
						level7ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 8:
					{
						level8ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 9:
					{
						level9ParagraphProperties = new ParagraphProperties(reader);
						break;
					}
					case 10:
					{
						extensionList = new ExtensionList4(reader);
						break;
					}
					default:
					{
						// Names not in the table return false, so the child is reported as not
						// handled.
						return false;
					}
				}
				return true;
			}
		});
	}

	/**
	 * All slots stay null, so writing a new instance produces an element with no children.
	 */
	public TextListStyle()
	{
	}

	/**
	 * The children are always written with the "a" prefix, whatever prefix this element itself
	 * uses.
	 */
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		// Declare the DrawingML namespace unless the "a" prefix is already bound to it.
		if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
		{
			// The namespace URI is passed with the start element only when the writer's lookup
			// does not return "a" for it.
			writer.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
		}
		else
		{
			writer.writeStartElement(prefix, localName, null);
		}
		// Output order is fixed: defPPr, then lvl1pPr to lvl9pPr, then extLst, no matter in which
		// order the slots were read or added.
		if (this.defaultParagraphProperties != null)
		{
			this.defaultParagraphProperties.writeTo("a", writer, "defPPr");
		}
		if (this.level1ParagraphProperties != null)
		{
			this.level1ParagraphProperties.writeTo("a", writer, "lvl1pPr");
		}
		if (this.level2ParagraphProperties != null)
		{
			this.level2ParagraphProperties.writeTo("a", writer, "lvl2pPr");
		}
		if (this.level3ParagraphProperties != null)
		{
			this.level3ParagraphProperties.writeTo("a", writer, "lvl3pPr");
		}
		if (this.level4ParagraphProperties != null)
		{
			this.level4ParagraphProperties.writeTo("a", writer, "lvl4pPr");
		}
		if (this.level5ParagraphProperties != null)
		{
			this.level5ParagraphProperties.writeTo("a", writer, "lvl5pPr");
		}
		if (this.level6ParagraphProperties != null)
		{
			this.level6ParagraphProperties.writeTo("a", writer, "lvl6pPr");
		}
		if (this.level7ParagraphProperties != null)
		{
			this.level7ParagraphProperties.writeTo("a", writer, "lvl7pPr");
		}
		if (this.level8ParagraphProperties != null)
		{
			this.level8ParagraphProperties.writeTo("a", writer, "lvl8pPr");
		}
		if (this.level9ParagraphProperties != null)
		{
			this.level9ParagraphProperties.writeTo("a", writer, "lvl9pPr");
		}
		if (this.extensionList != null)
		{
			this.extensionList.writeTo("a", writer, "extLst");
		}
		writer.writeEndElement();
	}

	/**
	 * Creates the default slot only once; a second call throws instead of discarding the first
	 * object. The returned instance is the one stored, so changes made to it appear in writeTo
	 * output.
	 */
	public final ParagraphProperties addDefaultParagraphProperties()
	{
		if (this.defaultParagraphProperties != null)
		{
			throw new Exception("Only one <defPPr> element can be added.");
		}
		this.defaultParagraphProperties = new ParagraphProperties();
		return this.defaultParagraphProperties;
	}

	/**
	 * Each level adder follows the same rule: one creation per level, and an exception if that
	 * level is already set, whether by an earlier call or by parsing.
	 */
	public final ParagraphProperties addLevel1ParagraphProperties()
	{
		if (this.level1ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl1pPr> element can be added.");
		}
		this.level1ParagraphProperties = new ParagraphProperties();
		return this.level1ParagraphProperties;
	}

	public final ParagraphProperties addLevel2ParagraphProperties()
	{
		if (this.level2ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl2pPr> element can be added.");
		}
		this.level2ParagraphProperties = new ParagraphProperties();
		return this.level2ParagraphProperties;
	}

	public final ParagraphProperties addLevel3ParagraphProperties()
	{
		if (this.level3ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl3pPr> element can be added.");
		}
		this.level3ParagraphProperties = new ParagraphProperties();
		return this.level3ParagraphProperties;
	}

	public final ParagraphProperties addLevel4ParagraphProperties()
	{
		if (this.level4ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl4pPr> element can be added.");
		}
		this.level4ParagraphProperties = new ParagraphProperties();
		return this.level4ParagraphProperties;
	}

	public final ParagraphProperties addLevel5ParagraphProperties()
	{
		if (this.level5ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl5pPr> element can be added.");
		}
		this.level5ParagraphProperties = new ParagraphProperties();
		return this.level5ParagraphProperties;
	}

	public final ParagraphProperties addLevel6ParagraphProperties()
	{
		if (this.level6ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl6pPr> element can be added.");
		}
		this.level6ParagraphProperties = new ParagraphProperties();
		return this.level6ParagraphProperties;
	}

	public final ParagraphProperties addLevel7ParagraphProperties()
	{
		if (this.level7ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl7pPr> element can be added.");
		}
		this.level7ParagraphProperties = new ParagraphProperties();
		return this.level7ParagraphProperties;
	}

	public final ParagraphProperties addLevel8ParagraphProperties()
	{
		if (this.level8ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl8pPr> element can be added.");
		}
		this.level8ParagraphProperties = new ParagraphProperties();
		return this.level8ParagraphProperties;
	}

	public final ParagraphProperties addLevel9ParagraphProperties()
	{
		if (this.level9ParagraphProperties != null)
		{
			throw new Exception("Only one <lvl9pPr> element can be added.");
		}
		this.level9ParagraphProperties = new ParagraphProperties();
		return this.level9ParagraphProperties;
	}

	/**
	 * Each getter returns the stored object itself, or null when the slot is empty, so callers
	 * must check for null.
	 */
	public final ParagraphProperties getDefaultParagraphProperties()
	{
		return this.defaultParagraphProperties;
	}

	public final ParagraphProperties getLevel1ParagraphProperties()
	{
		return this.level1ParagraphProperties;
	}

	public final ParagraphProperties getLevel2ParagraphProperties()
	{
		return this.level2ParagraphProperties;
	}

	public final ParagraphProperties getLevel3ParagraphProperties()
	{
		return this.level3ParagraphProperties;
	}

	public final ParagraphProperties getLevel4ParagraphProperties()
	{
		return this.level4ParagraphProperties;
	}

	public final ParagraphProperties getLevel5ParagraphProperties()
	{
		return this.level5ParagraphProperties;
	}

	public final ParagraphProperties getLevel6ParagraphProperties()
	{
		return this.level6ParagraphProperties;
	}

	public final ParagraphProperties getLevel7ParagraphProperties()
	{
		return this.level7ParagraphProperties;
	}

	public final ParagraphProperties getLevel8ParagraphProperties()
	{
		return this.level8ParagraphProperties;
	}

	/**
	 * Returns null until lvl9pPr is read or addLevel9ParagraphProperties is called.
	 */
	public final ParagraphProperties getLevel9ParagraphProperties()
	{
		return this.level9ParagraphProperties;
	}
}
