/*
 * Matches an XML element node when any one of its attribute names fits a stored pattern, choosing
 * the comparison helper by word-processing version. The same pattern also serves as display name
 * and, after ObjectUtil.normalize and with a leading dot, as extension.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class ExtensionMatcher extends ElementBase
{
	private String pattern;
	/**
	 * Shared by every instance, so getVersion hands back the same object each time.
	 */
	private static Version2 defaultVersion = new Version2(0, 1, 0);

	ExtensionMatcher(String name)
	{
		StringUtil2.hasValue(name);
		pattern = name;
	}

	@Override
	protected final String getDisplayName()
	{
		return pattern;
	}

	@Override
	final boolean matches(XmlElementNode node, int wordProcessingVersion)
	{
		String[] attributes = node.getAttributeNames();
		// A node without attributes never matches, whatever the pattern.
		if (attributes.length == 0)
		{
			return false;
		}

		for (String s : attributes)
		{
			// Version 2 uses StringUtil2.matches and every other version StringUtil.isMatch; the
			// first attribute that fits ends the loop.
			if (wordProcessingVersion == 2)
			{
				if (StringUtil2.matches(s, pattern))
				{
					return true;
				}
			}
			else
			{
				if (StringUtil.isMatch(s, pattern))
				{
					return true;
				}
			}
		}

		return false;
	}

	@Override
	final Version2 getVersion()
	{
		return defaultVersion;
	}

	@Override
	final String getExtension()
	{
		return "." + ObjectUtil.normalize(pattern);
	}

	final String getName()
	{
		return pattern;
	}
}
