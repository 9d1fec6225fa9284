/*
 * NodeRange2 holds a range's start and end nodes, their offsets and their tag strings.
 */
package com.belvovio.signature.internal.layout5;

final class NodeRange2
{
	Node startNode;
	int startOffset;
	
	Node endNode;
	int endOffset;

	String startTag;
	String endTag;
}
