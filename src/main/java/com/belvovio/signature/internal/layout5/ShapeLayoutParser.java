/*
 * Reads shapelayout markup into connector rules keyed by their idref attribute. The walk nests
 * from the starting element through shapelayout, rules and r elements, and each r's proxy children
 * fill the start or end side of one ConnectorRule. A rule is stored only when both of its idrefs
 * have values and its key is not already present, so the first rule for a key wins. Elements
 * outside this structure go to the reader's unsupported-element handler.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.Map;

final class ShapeLayoutParser
{

	// Indices: 0 rules, 1 idmap, 2 start, 3 end, 4 idref, 5 connectloc.
	private static final KeywordTable attributeNames = new KeywordTable("rules", "idmap", "start",
			"end", "idref", "connectloc");

	static void parseShapeLayouts(OoxmlAttributeReader reader, Map<String, ConnectorRule> dictionary)
	{
		String rootName = reader.getLocalName();

		while (reader.atElement(rootName))
		{
			if ("shapelayout".equals(reader.getLocalName()))
			{
				parseShapeLayout(reader, dictionary);
			}
			else
			{
				reader.handleUnsupportedElement();
			}
		}
	}

	private static void parseShapeLayout(OoxmlAttributeReader reader,
			Map<String, ConnectorRule> dictionary)
	{
		String containerName = "shapelayout";

		while (reader.atElement(containerName))
		{
			// Child element names are looked up in the same table as attribute names, and only
			// indices 0 and 1 are accepted here.
			int localName = attributeNames.getIndex(reader.getLocalName());

			if (localName == 0)
			{
				parseRules(reader, dictionary);
			}
			else if (localName == 1)
			{
				// idmap is ignored
			}
			else
			{
				reader.handleUnsupportedElement();
			}
		}
	}

	private static void parseRules(OoxmlAttributeReader reader, Map<String, ConnectorRule> dictionary)
	{
		String containerName = "rules";

		while (reader.atElement(containerName))
		{
			if ("r".equals(reader.getLocalName()))
			{
				parseRule(reader, dictionary);
			}
			else
			{
				reader.handleUnsupportedElement();
			}
		}
	}

	private static void parseRule(OoxmlAttributeReader reader,
			Map<String, ConnectorRule> dictionary)
	{
		// Without an idref attribute the key stays empty.
		String key = "";
		ConnectorRule rule = new ConnectorRule();

		while (reader.nextAttribute())
		{
			if ("idref".equals(reader.getLocalName()))
			{
				key = reader.getValue();
			}
		}

		String containerName = "r";

		while (reader.atElement(containerName))
		{
			if ("proxy".equals(reader.getLocalName()))
			{
				parseProxy(reader, rule);
			}
			else
			{
				reader.handleUnsupportedElement();
			}
		}

		if (StringUtil2.hasValue(rule.startIdref) && StringUtil2.hasValue(rule.endIdref)
				&& !dictionary.containsKey(key))
		{
			ObjectUtil.put(dictionary, key, rule);
		}
	}

	private static void parseProxy(OoxmlAttributeReader reader, ConnectorRule rule)
	{
		// Attributes are read in order: a start or end attribute switches which side later idref
		// and connectloc values fill, and before either appears the end side is used. For start
		// followed by idref="s1", the rule's startIdref becomes s1.
		boolean isStart = false;

		while (reader.nextAttribute())
		{
			String name = reader.getLocalName();

			int localName = attributeNames.getIndex(name);

			if (localName == 2)
			{
				isStart = true;
			}
			else if (localName == 3)
			{
				isStart = false;
			}
			else if (localName == 4)
			{
				if (isStart)
				{
					rule.startIdref = reader.getValue();
				}
				else
				{
					rule.endIdref = reader.getValue();
				}
			}
			else if (localName == 5)
			{
				if (isStart)
				{
					rule.startLoc = reader.readLocation();
				}
				else
				{
					rule.endLoc = reader.readLocation();
				}
			}
			else
			{
				// Names such as rules or idmap, which have table entries but no case here, also
				// land here.
				reportUnsupportedTag(reader);
			}
		}
	}

	private static void reportUnsupportedTag(OoxmlAttributeReader reader)
	{
		reader.warn(65536, 2,
				StringUtil.format("Tag with name '{0}' is not supported.", reader.getLocalName()));
	}
}
