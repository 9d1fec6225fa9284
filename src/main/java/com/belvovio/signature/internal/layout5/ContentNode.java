/*
 * Models one node of a content tree as a slice of a shared text string, bounded by start and end
 * and described by a MimeContentInfo. Children are held in a list and linked back through parent,
 * so getDescendants flattens the subtree and resolveLabel inherits a label from the nearest
 * labelled ancestor. createTextSegment decodes the slice into a rewound stream, and detectCharset
 * picks an encoding from an HTML meta charset inside the slice.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import java.util.ArrayList;
import java.util.Iterator;

final class ContentNode
{
	private String text;
	private ContentNode parent;
	private MimeContentInfo range;
	private int start;
	private int end;
	private ArrayList<ContentNode> children;
	private String label;

	/**
	 * The given indices are narrowed on both sides by the range length, so the slice leaves out
	 * that many characters at each end.
	 */
	ContentNode(String view, ContentNode parent, MimeContentInfo range, int startIndex, int endIndex)
	{
		this.children = new ArrayList<>();
		// Touches the lengths; fails early on a null view or range.
		range.getLength();
		range.getLength();
		view.length();
		range.getLength();
		view.length();

		this.text = view;
		this.parent = parent;
		this.range = range;
		this.label = "";
		// With startIndex 10, endIndex 50 and a range length of 3, the slice runs from 13 to 47.
		this.start = startIndex + range.getLength();
		this.end = endIndex - range.getLength();
	}

	/**
	 * Decodes the slice with the range description as the transfer encoding, then rewinds to
	 * position 0 so readers start at the first byte.
	 */
	final MemoryStream2 createTextSegment()
		throws Exception
	{
		try
		{
			MemoryStream2 stream = new MemoryStream2();
			TransferEncodingDecoder.decode(stream, text, start, end, range.getDescription());
			stream.setPosition(0L);
			return stream;
		}
		catch (Exception e)
		{
			// Any decoding failure yields null rather than a partial stream, so callers must check
			// for null.
			return null;
		}
	}

	final TextEncoding detectCharset()
	{
		range.isHtml();
		// The range's file name value is the fallback encoding when no usable meta charset is
		// found.
		String encoding = range.getFileName();
		PatternMatcher m = new PatternMatcher("<meta\\s[^\\<\\>]*charset\\s*=(3D)*\"?([\\w\\s=-]+)", 74);
		Match2 match = m.match(text, start, end);
		String charset;
		// Group 2 holds the charset text; "=", CR and LF are stripped, and a value equal to
		// "unicode" in any case is ignored so the fallback stays.
		if ((match.isSuccess()) && (!StringUtil2.equalsIgnoreCase(charset =
			stripSeparators(match.getGroups().get(2).getValue(), new String[]{
				"=",
				"\r",
				"\n"
			}), "unicode")))
			encoding = charset;

		return TransferEncodingDecoder.tryParseContentType(encoding);
	}

	/**
	 * Returns every node below this one, not including it, in depth-first pre-order: each child
	 * comes before its own subtree.
	 */
	final ContentNode[] getDescendants()
	{
		ArrayList<ContentNode> nodes = new ArrayList<>();
		collectDescendants(nodes);
		ContentNode[] items = new ContentNode[0];
		return nodes.<ContentNode>toArray(items);
	}

	private void collectDescendants(ArrayList<ContentNode> nodes)
	{
		for (Iterator localIterator = children.iterator(); localIterator.hasNext();)
		{
			ContentNode child = (ContentNode) localIterator.next();
			ListUtil.addItem(nodes, child);
			child.collectDescendants(nodes);
		}
	}

	final MimeContentInfo getRange()
	{
		return range;
	}

	final ArrayList<ContentNode> getChildren()
	{
		return children;
	}

	/**
	 * Walks up through parents until a non-empty label is found; if there is none, the topmost
	 * ancestor's label is returned, which may be empty.
	 */
	final String resolveLabel()
	{
		ContentNode node;
		for (node = this; (StringUtil.isNullOrEmpty(node.label))
			&& (node.parent != null); node = node.parent)
		{
		}

		return node.label;
	}

	final void setLabel(String value)
	{
		label = value;
	}

	final int getStart()
	{
		return start;
	}

	final ContentNode getParent()
	{
		return parent;
	}

	/**
	 * Only the first three separators are used, so seps must have at least three entries.
	 */
	private static String stripSeparators(String contentType, String[] seps)
	{
		StringBuilder sb = new StringBuilder(contentType);
		for (int i = 0; i < 3; i++)
			ObjectUtil.replace(sb, seps[i], "");

		return sb.toString();
	}
}
