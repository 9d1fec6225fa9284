/*
 * Keeps a map from CSS selector text to declaration text, and returns the declarations whose class
 * selectors match the space-separated class list of an element.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;

public class CssStyleMap
{
	private Dictionary<String, String> rules = new Dictionary<String, String>();

	public void parseRules(String cssStyles)
	{
		String[] rules = StringFormatter.split(cssStyles, '}');
		for (String rule : rules)
		{
			String[] ruleAndStyles = StringFormatter.split(rule, '{');
			// A selector seen before keeps its first declaration block, and a chunk with no '{' is
			// ignored.
			if (ruleAndStyles.length > 1 && !this.rules.containsKey(StringFormatter.trim(ruleAndStyles[0])))
			{
				this.rules.addItem(StringFormatter.trim(ruleAndStyles[0]), StringFormatter.trim(ruleAndStyles[1]));
			}
		}
	}

	public String getMatchingStyles(String xmlClassList)
	{
		String[] class_list = StringFormatter.split(xmlClassList, ' ');

		StringBuilder stylesString = new StringBuilder();

		for (KeyValuePair<String, String> rule : this.rules)
		{
			String key = rule.getKey();
			String[] keys = StringFormatter.split(key, ',');

			// Only keys that start with a dot are tried, and each comma-separated selector is
			// compared whole, so ".a, .b" matches class b. A rule whose selectors match several
			// classes is appended once per match.
			if (StringFormatter.startsWith(key, "."))
			{
				for (String className : class_list)
				{
					String postClassName = StringFormatter.format(".{0}", new Object[]{StringFormatter.trim(className)});
					for (String possibleKey : keys)
					{
						if (StringFormatter.trim(StringFormatter.replace(possibleKey, ",", "")).equals(postClassName))
						{
							stylesString.append(rule.getValue()).append(";");
						}
					}
				}
			}
		}

		return stylesString.toString();
	}
}
