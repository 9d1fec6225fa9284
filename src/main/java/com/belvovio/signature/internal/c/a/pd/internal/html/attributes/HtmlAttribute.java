/*
 * Maps integer attribute ids to attribute-name strings through a static table that the static
 * initializer fills once. The constructor resolves its id against that table and keeps only the
 * name. Every read and write of the table is synchronized on the map itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import java.util.HashMap;
import java.util.Map;

/**
 * HTML attributes.
 */
public class HtmlAttribute
{
	private String name;

	/**
	 * Attribute constructor.
	 */
	public HtmlAttribute(int id)
	{
		// An id with no registered entry leaves name null, since HashMap.get returns null for a
		// missing key.
		name = findName(id);
	}

	/**
	 * Returns the attribute name.
	 */
	public String getName()
	{
		return name;
	}

	private final static Map<Integer, String> attributeNames = new HashMap<Integer, String>();

	static
	{
		register("Align", 0);
		register("Alt", 1);
		register("Background", 2);
		register("Bgcolor", 3);
		register("Border", 4);
		register("Bordercolor", 5);
		register("Cellpadding", 6);
		register("Cellspacing", 7);
		register("Checked", 8);
		register("Class", 9);
		register("Color", 10);
		register("Cols", 11);
		register("Colspan", 12);
		register("Disabled", 13);
		register("Height", 14);
		register("Href", 15);
		register("Id", 16);
		register("Face", 17);
		register("Language", 18);
		register("Maxlength", 19);
		register("Multiple", 20);
		register("Name", 21);
		register("Nowrap", 22);
		register("Readonly", 23);
		register("Rows", 24);
		register("Rowspan", 25);
		register("Rel", 26);
		register("Selected", 27);
		register("Size", 28);
		register("Src", 29);
		register("Style", 30);
		register("Tabindex", 31);
		register("Target", 32);
		register("Title", 33);
		register("Type", 34);
		register("Valign", 35);
		register("Value", 36);
		register("Width", 37);

		// Names for ids 0 to 37 are capitalized while those from 38 on are lowercase, and each is
		// returned exactly as registered.
		register("charset", 38);
		register("http-equiv", 39);
		register("content", 40);

		register("data", 41);
		register("dir", 42);

		register("data-pdflayer", 43);
	}

	private static void register(String name, int value)
	{
		synchronized (attributeNames)
		{
			// put replaces any earlier name for the same id, so registering an id twice keeps the
			// last name.
			attributeNames.put(value, name);
		}
	}

	static String findName(int value)
	{
        String result;
		synchronized (attributeNames)
		{
			result = attributeNames.get(value);
		}
        return result;
	}

}
