/*
 * Compares two documents and records their differences as revisions. compareDocuments rejects
 * input that already has revisions, builds one ComparisonSettings shared by every step, and
 * indexes tables whose text occurs in both documents. It then marks revisions in both documents,
 * merges styles, content and section headers/footers in mergeSections, and applies the marked
 * revisions to both. Each marking or applying pass is wrapped in a DocumentHandle that is disposed
 * in a finally block. When the options ask for it, matching deleted and inserted groups in the
 * original are finally turned into move revisions.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.GlyphEntry;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Compares two documents and marks their differences as revisions.
 */
final class DocumentComparer
{
	/**
	 * Shared comparison state: the two documents, the options, the running maximum comment id and
	 * the table index filled by indexEqualTables.
	 */
	private ComparisonSettings context;

	///<summary>Types of section headers/footers.</summary>
	private static int[] headerFooterTypes = {1, 3, 4, 0, 5, 2};

	///<summary>
	/// Compares two documents and marks their differences.
	///</summary>
	///<param name="original">Document that receives the differences.</param>
	///<param name="revised">Document to compare with.</param>
	///<param name="options">Comparison options.</param>
	static void compareDocuments(Document original, Document revised, CompareOptions options)
			throws Exception
	{
		if (original.hasRevisions() || revised.hasRevisions())
			throw new IllegalStateException("Compared documents must not have revisions.");

		ComparisonSettings context = new ComparisonSettings(original, revised, options);
		DocumentComparer diff = new DocumentComparer(context);

		// The table index is filled before any revisions are marked.
		indexEqualTables(context);

		// Mark revisions in both documents.
		DocumentHandle publicDocument = new DocumentHandle(original);
		try
		{
			// The original is marked with the settings, while the revised document is marked with
			// null.
			MergeUtil.markRevisions(original, context);
		}
		finally
		{
			publicDocument.dispose();
		}
		publicDocument = new DocumentHandle(revised);
		try
		{
			MergeUtil.markRevisions(revised, null);
		}
		finally
		{
			publicDocument.dispose();
		}

		original.getOperationLog().add(24);

		// Merging sits between the marking and applying passes, so it works on marked but not yet
		// applied documents.
		diff.mergeSections();

		// Apply the marked revisions to the original document and the revised document.
		publicDocument = new DocumentHandle(original);
		try
		{
			MergeUtil.applyRevisions(original, context);
		}
		finally
		{
			publicDocument.dispose();
		}
		publicDocument = new DocumentHandle(revised);
		try
		{
			MergeUtil.applyRevisions(revised, context);
		}
		finally
		{
			publicDocument.dispose();
		}

		// Mark moved text
		if (options.getCompareMoves())
			markMovedText(original);
	}

	private DocumentComparer(ComparisonSettings context)
	{
		this.context = context;
	}

	///<summary>
	///Merges sections (and their headers/footers) of two documents.
	///</summary>
	private void mergeSections() throws Exception
	{
		Document original = context.getOriginal();
		Document revised = context.getRevised();

		// Track the largest comment id used in either document.
		for (Comment comment : (NodeCollection<Comment>) original.getChildNodes(19, true))
			context.maxCommentId = Math.max(context.maxCommentId, comment.getId());
		for (Comment comment : (NodeCollection<Comment>) revised.getChildNodes(19, true))
			context.maxCommentId = Math.max(context.maxCommentId, comment.getId());

		if (context.options.getTarget() == 1)
		{
			// Import document variables if necessary.
			for (Map.Entry entry : revised.getVariables())
			{
				// Variables already in the original keep their values; only names missing from it
				// are copied over.
				if (!original.getVariables().contains((String) entry.getKey()))
					original.getVariables().add((String) entry.getKey(), (String) entry.getValue());
			}
		}

		StyleImporter2 styleImporter;
		styleImporter = new StyleImporter2(context);
		// Styles are imported before NodeRangeMerger merges the body content.
		styleImporter.importStyles();

		// Merge the document content.
		NodeRangeMerger.merge(original, revised, context);

		// revSecIndex advances only for original sections that are not deleted, so a deleted
		// original section does not use up a revised section. For example, with original sections
		// A (deleted) and B and a revised section B', A is skipped and B is paired with B'.
		int secIndex = 0;
		int revSecIndex = 0;
		while (secIndex < original.getSections().getCount())
		{
			// Careful: don't merge headers and footers into a section that was deleted from the original.
			Section currentSection = original.getSections().get(secIndex);
			Section revisedSection = revised.getSections().get(revSecIndex);

			RevisionTrackable lastBodyParagraph = currentSection.getBody().getLastParagraph();
			// A section counts as deleted when its last body paragraph carries a delete revision.
			// Its existing headers/footers only get their revisions applied and are not merged.
			if (lastBodyParagraph != null && lastBodyParagraph.getDeleteRevision() != null)
			{
				for (int type : headerFooterTypes)
				{
					if (context.options.getIgnoreHeadersAndFooters())
						continue;
					HeaderFooter header = currentSection.getHeadersFooters().getByHeaderFooterType(type);
					if (header != null)
						MergeUtil.applyRevisions(header, context);
				}

				++secIndex;
				continue;
			}

			if (!context.options.getIgnoreHeadersAndFooters())
			{
				for (int type : headerFooterTypes)
				{
					HeaderFooter origHeaderFooter = currentSection.getHeadersFooters().getByHeaderFooterType(type);
					// Past the revised section list, revisedSection may be null. In that case
					// every original header/footer is treated as having no revised counterpart.
					HeaderFooter revisedHeaderFooter = revisedSection != null
							? revisedSection.getHeadersFooters().getByHeaderFooterType(type)
							: null;
					// Pairs that ObjectUtil.areEqual reports as equal are left untouched.
					if (ObjectUtil.areEqual(origHeaderFooter, revisedHeaderFooter))
						continue;

					if (revisedHeaderFooter == null)
					{
						MergeUtil.applyRevisions(origHeaderFooter, context);
					}
					else if (origHeaderFooter == null)
					{
						// A header/footer present only in the revised section is copied in, before
						// the body, so it keeps its position among the section's children.
						origHeaderFooter = (HeaderFooter) MergeUtil.copyNode(revisedHeaderFooter, context, true);
						currentSection.insertBefore(origHeaderFooter, currentSection.getBody());
					}
					else if (origHeaderFooter.isLinkedToPrevious())
					{
						// A linked header/footer receives copies of all the revised children
						// appended after its own, rather than a merge.
						for (Node node : (NodeCollection<Node>) revisedHeaderFooter.getChildNodes(0, false))
							origHeaderFooter.appendChild(MergeUtil.copyNode(node, context, true));
					}
					else
					{
						NodeRangeMerger.merge(origHeaderFooter, revisedHeaderFooter, context);
					}
				}
			}

			++secIndex;
			++revSecIndex;
		}

		// Finish pending revisions.
		if (context.hasRevisions())
			context.finishRevisions();

		context.getOriginal().updateRevisionFlags();
	}

	///<summary>
	///Indexes tables whose text occurs in both the original and the revised documents.
	///</summary>
	private static void indexEqualTables(ComparisonSettings settings) throws Exception
	{
		SpecialCharEscaper.log("{Equal tables list}");
		SpecialCharEscaper.enterScope();

		// Keys are table texts, so a later original table with the same text replaces an earlier
		// one.
		ExtensionList originalTables = new ExtensionList<>();
		for (Table table : (NodeCollection<Table>) settings.getOriginal().getChildNodes(5, true))
			originalTables.set(table.getText(), table);

		for (Table revTable : (NodeCollection<Table>) settings.getRevised().getChildNodes(5, true))
		{
			String tableText;
			tableText = revTable.getText();
			Table otherTable = originalTables.containsKey(tableText) ? (Table) originalTables.get(tableText) : null;
			// Each shared text gets the next number starting at 1, and repeats are skipped. For
			// revised tables with texts x, y, x that all occur in the original, the result is x=1
			// and y=2.
			if (otherTable != null && !settings.equalTableIndex.containsKey(tableText))
				settings.equalTableIndex.set(tableText, settings.equalTableIndex.getCount() + 1);
		}

		SpecialCharEscaper.exitScope();
	}

	private static void markMovedText(Document document)
	{
		for (GlyphEntry pair : collectMovePairs(document))
		{
			GlyphEntry pair1;
			pair1 = pair;
			RevisionGroup insRevisionGroup = (RevisionGroup) pair1.getInsertedGroup();
			RevisionGroup delRevisionGroup = (RevisionGroup) pair1.getDeletedGroup();

			String moveCandidateText = StringUtil.normalize(insRevisionGroup.getText());
			// Despite its name, this counts characters. It starts at the length of the normalized
			// text and grows while the characters after the match agree in both groups. For
			// example, a start of 8 followed by 3 more equal characters gives 11.
			int moveCandidateWordCount = moveCandidateText.length();
			int insRevisionIndex = StringUtil.indexOf(insRevisionGroup.getText(), moveCandidateText,
					StringComparison.CURRENT_CULTURE);
			int delRevisionIndex = StringUtil.indexOf(delRevisionGroup.getText(), moveCandidateText,
					StringComparison.CURRENT_CULTURE);
			while (insRevisionIndex + moveCandidateWordCount < insRevisionGroup.getText().length()
					&& delRevisionIndex + moveCandidateWordCount < delRevisionGroup.getText().length()
					&& insRevisionGroup.getText().charAt(insRevisionIndex + moveCandidateWordCount) == delRevisionGroup
							.getText().charAt(delRevisionIndex + moveCandidateWordCount))
			{
				moveCandidateWordCount++;
			}

			// Only matches longer than 10 characters become moves; shorter shared text stays as a
			// plain deletion and insertion.
			if (moveCandidateWordCount > 10)
			{
				NodeRange3 addedRange = findRunRange(insRevisionGroup.getNodes(), insRevisionIndex, moveCandidateWordCount);
				applyRevisionMark(insRevisionGroup, addedRange, document.getRevisionAuthor());
				NodeRange3 deletedRange = findRunRange(delRevisionGroup.getNodes(), delRevisionIndex, moveCandidateWordCount);
				applyRevisionMark(delRevisionGroup, deletedRange, document.getRevisionAuthor());
				MergeUtil.mergeRanges(deletedRange, addedRange, document.getRevisionAuthor().getAuthor(),
						document.getRevisionAuthor().getInfo());
			}
		}

		// Groups are refreshed after all pairs are processed, since marking and splitting runs
		// changes the revisions.
		document.getRevisions().refreshGroups();
	}

	/**
	 * Pairs a type-0 group with the type-1 group whose normalized text is the same. Both groups
	 * must contain only marker node types. If several type-1 groups share one text, the last one
	 * seen wins.
	 */
	private static ArrayList<GlyphEntry> collectMovePairs(Document document)
	{
		ArrayList<GlyphEntry> result = new ArrayList<GlyphEntry>();

		HashMap<String, RevisionGroup> inserted = new HashMap<String, RevisionGroup>();
		for (RevisionGroup grp : document.getRevisions().getGroups())
		{
			RevisionGroup grp1;
			grp1 = grp;
			if (grp1.getRevisionType() == 1 && containsOnlyMarkers(grp1))
				inserted.put(StringUtil.normalize(grp1.getText()), grp1);
		}

		for (RevisionGroup grp : document.getRevisions().getGroups())
		{
			RevisionGroup grp3;
			grp3 = grp;
			if (grp3.getRevisionType() == 0 && containsOnlyMarkers(grp3))
			{
				if (inserted.containsKey(StringUtil.normalize(grp3.getText())))
					ListUtil.add(result, new GlyphEntry(inserted.get(StringUtil.normalize(grp3.getText())), grp3));
			}
		}

		return result;
	}

	private static void applyRevisionMark(RevisionGroup group, NodeRange3 range, AuthorInfo2 author)
	{
		// Type-0 groups drop property 14 and get mark 1, while any other type drops property 12
		// and gets mark 0. Both store the result as property 15 with the author.
		int propertyId = group.getRevisionType() == 0 ? 14 : 12;
		int mark = group.getRevisionType() == 0 ? 1 : 0;

		boolean rangeStarted = false;
		for (Node node : group.getNodes())
		{
			// Nodes before the range start are skipped. If the end node is never met, marking
			// continues to the end of the group.
			if (!rangeStarted && node != range.getStart().getNode())
				continue;
			rangeStarted = true;

			PropertyCollection3 formatting = getRevisionParent(node);
			if (formatting != null)
			{
				formatting.remove(propertyId);
				formatting.put(15, new TypedComplexAttr(mark, author.getAuthor(), author.getInfo()));
			}

			if (node == range.getEnd().getNode())
				break;
		}
	}

	/**
	 * Walks the nodes, adding up text lengths to find the nodes at offsets start and start+length,
	 * and splits a run when an offset falls inside it. For example, take nodes "abc" and "defg"
	 * with start 2 and length 3. The first run is split before position 2 and its remaining text
	 * "c" advances the position to 3. The second run is then split after position 2, ending at
	 * offset 5.
	 */
	private static NodeRange3 findRunRange(ArrayList<Node> nodes, int start, int length)
	{
		Node startNode = null;
		Node endNode = null;
		int runPosition = 0;
		int endPosition = start + length;

		for (Node node : nodes)
		{
			String text;
			text = node.isComposite() ? ((CompositeNode) node).getCompositeText() : node.getText();

			if (startNode == null && runPosition == start)
				startNode = node;
			if (endNode == null && runPosition + text.length() == endPosition)
				endNode = node;

			if (startNode == null && runPosition + text.length() > start)
			{
				Run target;
				// A node that spans a split point must be a Run, or this cast fails.
				target = (Run) node;
				target.splitBefore(start - runPosition);
				startNode = target;
				text = text.substring(start - runPosition);
				runPosition = start;
			}
			if (endNode == null && runPosition + text.length() > endPosition)
			{
				Run target;
				target = (Run) node;
				target.splitAfter(start + length - runPosition);
				endNode = target;
			}

			runPosition += text.length();
		}

		return new NodeRange3(startNode, endNode);
	}

	/**
	 * An empty group returns true. The accepted types must stay the same as the cases in
	 * getRevisionParent.
	 */
	private static boolean containsOnlyMarkers(RevisionGroup grp)
	{
		for (Node node : grp.getNodes())
		{
			switch (node.getNodeType())
			{
				case 8:
				case 21:
				case 22:
				case 23:
				case 24:
					continue;
				default:
					// Any other node type disqualifies the group.
					return false;
			}
		}

		return true;
	}

	/**
	 * Returns null for any type it does not list, and applyRevisionMark then leaves that node
	 * unmarked.
	 */
	private static PropertyCollection3 getRevisionParent(Node node)
	{
		switch (node.getNodeType())
		{
			case 8:
				return ((Paragraph) node).getMarkProperties();
			case 21:
			case 22:
			case 23:
			case 24:
				return ((Inline) node).getProperties();
			default:
				return null;
		}
	}

}
