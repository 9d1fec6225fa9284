/*
 * Supplies the directories to scan for font files and the default family name.
 */
package com.belvovio.signature.internal.font;

public interface FontPathProvider
{
	String getDefaultFamily();

	String[] getSearchPaths();
}
