/*
 * Finds "{{...}}" placeholders in a document and either replaces them with MERGEFIELD fields or
 * just describes them as merge fields. Both entry points make a fresh instance and run a replace
 * over the whole range. During that replace, ReplaceCallback parses each match and appends a
 * MergeRange to the shared list. Afterwards the list is walked in the order it was filled, and
 * buildFieldPair makes the field code and display text for each entry.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

final class MergeFieldInserter
{
	private Document document;
	/**
	 * The same list is shared with ReplaceCallback. It is filled during the replace and read only
	 * after the replace returns.
	 */
	private ArrayList<MergeRange> ranges = new ArrayList<>();

	/**
	 * Group 1 takes everything between "{{" and "}}"; a single '}' is allowed inside as long as
	 * another '}' does not follow it.
	 */
	private static PatternMatcher fieldPattern = new PatternMatcher("\\{\\{(([^}]|}[^}])*}?)}}");
	/**
	 * Group 1 is either a quoted string or text without quotes or backslashes; the optional group
	 * 2 keeps everything from the first backslash switch onward.
	 */
	private static PatternMatcher quotePattern = new PatternMatcher("(\"[^\"]*\"|[^\"\\\\]*)\\s*(\\\\.*)?");

	private MergeFieldInserter(Document document)
	{
		this.document = document;
	}

	static ArrayList<FieldResult> insertMergeFields(Document document) throws Exception
	{
		MergeFieldInserter instance = new MergeFieldInserter(document);
		ArrayList<FieldResult> results = instance.insertFields();

		return results;
	}

	static ArrayList<MergeFieldInfo> collectMergeFields(Document document) throws Exception
	{
		MergeFieldInserter instance = new MergeFieldInserter(document);
		ArrayList<MergeFieldInfo> results = instance.collectFields();

		return results;
	}

	private ArrayList<FieldResult> insertFields() throws Exception
	{
		FindReplaceOptions options = new FindReplaceOptions(new ReplaceCallback(ranges));
		document.getRange().replace(fieldPattern, "", options);

		return buildFields();
	}

	private ArrayList<MergeFieldInfo> collectFields() throws Exception
	{
		FindReplaceOptions options = new FindReplaceOptions(new ReplaceCallback(ranges));
		document.getRange().replace(fieldPattern, "", options);

		return collectMergeFieldNames();
	}

	private ArrayList<FieldResult> buildFields()
	{
		DocumentBuilder builder = new DocumentBuilder(document);
		ArrayList<FieldResult> results = new ArrayList<>();

		for (MergeRange range : ranges)
		{
			// Removes the placeholder text first and then inserts at the node that comes back,
			// using the matched run's formatting.
			builder.moveTo(prepareRunForField(range));
			builder.applyRunAttributes(range.getRun().getRunAttributes(), true);
			FieldPair pair = buildFieldPair(range);
			Field field = builder.insertField(pair.getFieldCode(), pair.getResultText());
			ListUtil.add(results, new FieldResult(field.getStart(), range.getTag()));
		}

		return results;
	}

	private ArrayList<MergeFieldInfo> collectMergeFieldNames()
	{
		ArrayList<MergeFieldInfo> results = new ArrayList<>();

		for (MergeRange range : ranges)
		{
			FieldPair pair = buildFieldPair(range);
			ListUtil.add(results, FieldMergeField.create(pair.getFieldCode(), document.getMailMerge()));
		}

		return results;

	}

	/**
	 * Trims both parts and puts a space before a non-empty value. A leading "#foreach" or
	 * "/foreach" (8 characters) is swapped for a TableStart: or TableEnd: prefix. For example,
	 * "#foreach Orders" with the value "\\* Upper" gives the code MERGEFIELD "TableStart:Orders"
	 * \\* Upper and the display text «TableStart:Orders».
	 */
	private static FieldPair buildFieldPair(MergeRange range)
	{
		String fieldText = StringUtil.trim(range.getFieldText());
		String valueText = StringUtil.trim(range.getValueText());
		if (!StringUtil2.isNullOrEmpty(valueText))
			valueText = StringUtil.format(" {0}", valueText);

		String processedFieldText = fieldText;
		if (StringUtil.startsWith(fieldText, "#foreach", StringComparison.ORDINAL))
			processedFieldText = StringUtil.format("TableStart:{0}", StringUtil.trim(fieldText.substring(8)));
		else if (StringUtil.startsWith(fieldText, "/foreach", StringComparison.ORDINAL))
			processedFieldText = StringUtil.format("TableEnd:{0}", StringUtil.trim(fieldText.substring(8)));

		return new FieldPair(
				StringUtil.format("MERGEFIELD \"{0}\"{1}", processedFieldText, valueText),
				StringUtil.format("\u00AB{0}\u00BB", processedFieldText));
	}

	/**
	 * Deletes the placeholder's characters from its run and, where needed, from the runs after it.
	 * Each paragraph node passed along the way counts as one matched character. It returns the
	 * node where the field should go.
	 */
	private Node prepareRunForField(MergeRange range)
	{
		Run run = range.getRun();

		int charsToDelete = range.getLength();
		int offsetInFirstRun = range.getCurrentStart();
		// Example: with run length 20, current start 5 and match length 10, 15 characters remain
		// after the start, which is more than 10, so afterKeep is 5; with match length 15 it would
		// be -1.
		int afterKeep = run.getTextLength() - offsetInFirstRun > charsToDelete
				? offsetInFirstRun
				: -1;

		int runOffset = offsetInFirstRun;
		Run currentRun1 = run;
		while (charsToDelete > 0)
		{
			// Deletes no further than the end of the current run; any remainder carries over to
			// the runs that follow.
			int deleteInCurrent = Math.min(currentRun1.getTextLength() - runOffset, charsToDelete);
			currentRun1.setText(StringUtil.deleteRange(currentRun1.getText(), runOffset, deleteInCurrent));
			charsToDelete -= deleteInCurrent;
			runOffset = 0;

			Node nextNode = currentRun1;

			// Walk forward to the next run (node type 21); every paragraph (node type 8) passed counts as one matched character.
			do
			{
				nextNode = nextNode.nextPreOrder(document);
				if (nextNode != null && nextNode.getNodeType() == 8)
					charsToDelete--;
			}
			while (nextNode != null && nextNode.getNodeType() != 21);

			// Remove the current run if it is now empty of text.
			if (currentRun1 != run && currentRun1.getText().length() == 0)
				currentRun1.remove();

			currentRun1 = (Run) nextNode;
		}

		if (afterKeep != -1)
		{
			run.truncateAt(afterKeep);

			return run;
		}

		// When no text followed the match, the field goes at the run itself if the match began at
		// offset 0. Otherwise it goes at the run's next sibling, or at its paragraph if there is
		// no sibling.
		return 0 != range.getStart()
				? run.getNextSibling() != null
					? run.getNextSibling()
					: (Node) run.getParentParagraph()
				: run;
	}

	final static class FieldPair
	{
		private String fieldCode;
		private String resultText;

		FieldPair(String fieldCode, String resultText)
		{
			this.fieldCode = fieldCode;
			this.resultText = resultText;
		}

		final String getFieldCode()
		{
			return fieldCode;
		}

		final String getResultText()
		{
			return resultText;
		}
	}

	final static class MergeRange
	{
		private String tag;
		private Run run;
		/**
		 * Recorded when the range is made, so getCurrentStart can shift start by however much text
		 * has since been deleted from the same run.
		 */
		private int originalRunLength;
		private int start;
		private int length;
		private String fieldText;
		private String valueText;

		MergeRange(String tag, Run run, int start, int length, String fieldText, String valueText)
		{
			this.tag = tag;
			this.run = run;
			this.originalRunLength = run.getText().length();
			this.start = start;
			this.length = length;
			this.fieldText = fieldText;
			this.valueText = valueText;
		}

		public final String getTag()
		{
			return tag;
		}

		public final Run getRun()
		{
			return run;
		}

		public final int getCurrentStart()
		{
			// Example: start 30, original length 40 and current length 28 give 30 - 12 = 18.
			return this.start - (this.originalRunLength - this.run.getText().length());
		}

		public final int getStart()
		{
			return this.start;
		}

		final int getLength()
		{
			return length;
		}

		final String getFieldText()
		{
			return fieldText;
		}

		final String getValueText()
		{
			return valueText;
		}
	}

	final static class ReplaceCallback implements IReplacingCallback
	{
		private ArrayList<MergeRange> ranges;

		ReplaceCallback(ArrayList<MergeRange> ranges)
		{
			this.ranges = ranges;
		}

		@Override
		public final int replacing(ReplacingArgs args)
		{
			// Splits the inner text into a field name, with surrounding quotes removed, and an
			// optional switch tail.
			Match2 match = quotePattern.matchFirst(StringUtil.trim(args.getMatch().getGroups().getGroup(1).getValue()));
			String fieldToken = StringUtil.trimChar(StringUtil.trim(match.getGroups().getGroup(1).getValue()), '\"');
			String valueToken = match.getGroups().getGroup(2).getValue();
			Run run = (Run) args.getMatchNode();
			int startPos = args.getMatchOffset();
			int length = args.getMatch().getLength();
			// The full matched text becomes the tag, which buildFields returns with each inserted
			// field's start.
			MergeRange range = new MergeRange(args.getMatch().getValue(), run, startPos, length, fieldToken, valueToken);
			ranges.add(range);
			return 1;
		}
	}
}
