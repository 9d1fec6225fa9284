/*
 * Builds a tree of ContentNode objects from a MIME message string. parse reads the top heading and
 * rejects unsupported content types. It wraps the message in a synthetic root whose info kind is
 * 3, then hands the message node to parseParts. parseParts splits a body at boundary lines, adds
 * one child per boundary and recurses into selected children whose kind is non-zero. The
 * scannedAreas list is shared across the whole recursion, so each start offset becomes a child
 * only once.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class MimeParser
{
	/**
	 * Accepts any multipart subtype, or text or image with an optional subtype. Because the whole
	 * group is optional, an empty string also matches.
	 */
	private static PatternMatcher contentTypePattern = new PatternMatcher("^(?:multipart/[a-z0-9-]+|(?:text|image)(?:/[^/]*)?)?$", 0);

	static ContentNode parse(String content) throws Exception
	{
		MimeContentInfo metadata = MimeHeaderParser.parseMimeHeading(content, 0, content.length(), true);
		// The pattern check runs only when the heading has a content type with text.
		if (StringUtil2.hasText(metadata.getContentType()) && !contentTypePattern.matches(metadata.getContentType()))
		{
			throw new UnsupportedOperationException(StringUtil.format("Specified content type is not supported: {0}.", metadata.getContentType()));
		}

		// The synthetic root exists because parseParts decides what to do from the range of a
		// node's parent.
		MimeContentInfo root = new MimeContentInfo(0);
		root.setKind(3);
		ContentNode parent = new ContentNode(content, null, root, 0, content.length());
		ContentNode node = new ContentNode(content, parent, metadata, 0, content.length());
		parent.getChildren().add(node);
		node.setLabel(metadata.getSender());
		if (node.getRange().getKind() != 0)
		{
			parseParts(content, node, new ColumnInfo2());
		}

		return node;
	}

	private static void parseParts(String content, ContentNode parent, ColumnInfo2 scannedAreas) throws Exception
	{
		// Since && binds tighter than ||, an inline parent only qualifies when this node's own
		// range is related.
		if (parent.getParent().getRange().isMultipart() || parent.getParent().getRange().isRelated() || parent.getParent().getRange().isSigned() || parent.getParent().getRange().isInline() && parent.getRange().isRelated())
		{
			// The boundary string is taken from the range's getCharset value.
			PatternMatcher openingBoundary = boundaryPattern(parent.getRange().getCharset());
			MatchList matches = openingBoundary.findAll(content, parent.getStart());
			for (int i = 0; i < matches.getCount(); ++i)
			{
				Match2 fmatch = matches.get(i);
				if (fmatch.isMatched())
				{
					// A closing boundary ends the multipart body
					if (fmatch.getGroups().getGroup(2).isMatched())
					{
						break;
					}

					int contentBegin = fmatch.getIndex() + fmatch.getLength();
					// Each part runs from the end of its boundary line to the next match, or to
					// the end of the content for the last match.
					int contentEnd = i < matches.getCount() - 1 ? matches.get(i + 1).getIndex() : content.length();
					int contentLength = contentEnd - contentBegin;
					MimeContentInfo blockInfo = MimeHeaderParser.parseMimeHeading(content, contentBegin, contentLength, false);
					int index = scannedAreas.findIndex(contentBegin);
					// A negative index means this offset is new. Its bitwise complement is the
					// sorted insertion point, the convention Arrays.binarySearch uses.
					if (index < 0)
					{
						scannedAreas.insert(~index, contentBegin);
						ContentNode child = new ContentNode(content, parent, blockInfo, contentBegin, contentLength);
						parent.getChildren().add(child);

						if (blockInfo.isSelected())
						{
							if (child.getRange().getKind() != 0)
							{
								parseParts(content, child, scannedAreas);
							}
						}
					}
				}
			}
		}
	}

	private static PatternMatcher boundaryPattern(String boundary)
	{
		// Matches optional leading carriage returns, then "--" plus the escaped boundary as group
		// 1, an optional closing "--" as group 2, and an optional line break.
		return new PatternMatcher(StringUtil.format("^\r*(--{0})(--)?(?:\r?\n)?", PatternMatcher.escape(boundary)), 8);
	}
}
