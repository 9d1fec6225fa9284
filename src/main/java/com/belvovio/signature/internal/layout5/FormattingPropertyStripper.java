/*
 * Walks a document through the visitor callbacks and deletes the same seven attribute keys from
 * every attribute set it meets. This covers paragraph marks, field starts, separators and ends,
 * form fields, math objects, runs and structured document tags. Each attribute set is changed in
 * place before the base visitor continues, so the removal is seen by any later reader of the
 * document.
 */
package com.belvovio.signature.internal.layout5;

final class FormattingPropertyStripper extends DocumentVisitor
{
	@Override
	public final int visitParagraphStart(Paragraph paragraph) throws Exception
	{
		removeFormatting(paragraph.getParagraphMarkAttrs());
		// The base result is passed back unchanged, so DocumentVisitor still decides whether the
		// traversal continues or stops.
		return super.visitParagraphStart(paragraph);
	}

	@Override
	public final int visitFieldEnd(FieldEnd fieldEnd) throws Exception
	{
		removeFormatting(fieldEnd.getRunAttrs());
		return super.visitFieldEnd(fieldEnd);
	}

	@Override
	public final int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception
	{
		removeFormatting(fieldSeparator.getRunAttrs());
		return super.visitFieldSeparator(fieldSeparator);
	}

	@Override
	public final int visitFieldStart(FieldStart fieldStart) throws Exception
	{
		removeFormatting(fieldStart.getRunAttrs());
		return super.visitFieldStart(fieldStart);
	}

	@Override
	public final int visitFormField(FormField formField) throws Exception
	{
		removeFormatting(formField.getRunAttrs());
		return super.visitFormField(formField);
	}

	@Override
	public final int visitOfficeMathStart(OfficeMath officeMath) throws Exception
	{
		removeFormatting(officeMath.getRunAttrs());
		return super.visitOfficeMathStart(officeMath);
	}

	@Override
	public final int visitRun(Run run) throws Exception
	{
		removeFormatting(run.getRunAttrs());
		return super.visitRun(run);
	}

	@Override
	public final int visitStructuredDocumentTagStart(StructuredDocumentTag structuredDocumentTag) throws Exception
	{
		// A structured document tag has separate contents and end-character attribute sets, and
		// both must be stripped.
		removeFormatting(structuredDocumentTag.getContentsRunAttrs());
		removeFormatting(structuredDocumentTag.getEndCharacterRunAttrs());
		return super.visitStructuredDocumentTagStart(structuredDocumentTag);
	}

	private static void removeFormatting(AttrSet attrSet)
	{
		attrSet.remove(830);
		attrSet.remove(810);
		attrSet.remove(825);
		attrSet.remove(840);
		attrSet.remove(820);
		attrSet.remove(835);
		attrSet.remove(815);
	}
}
