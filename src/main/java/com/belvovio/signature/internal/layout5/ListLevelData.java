/*
 * Plain data holder for one list level's numeric settings and label.
 */
package com.belvovio.signature.internal.layout5;

final class ListLevelData
{
	int styleCode;
	int startIndex;
	int indent;
	int hanging;
	int tabPosition;
	int flags;
	int spacing;
	int fontIndex;
	String label;
	int suffix;
}
