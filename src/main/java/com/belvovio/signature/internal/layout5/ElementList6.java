/*
 * Builds text for seven scopes, numbered 0 to 6, each a TextBuilderState held in this list, and
 * merges their per-scope tables into document-wide ones. Callers push a scope to make it current,
 * append text and record fields, ranges, smart tags, sub-documents, formatting and comment
 * positions in it, then pop back. finish lays the scopes end to end: it adds a shared end
 * position, shifts byte offsets from a base of 2048, and merges each scope's tables in at the
 * scope's character offset.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

import java.util.ArrayList;

final class ElementList6 extends ArrayList<TextBuilderState>
{
	private Stack2<TextBuilderState> scopeStack = new Stack2<TextBuilderState>();
	private BookmarkTable fieldCodes = new BookmarkTable();
	private EditableRangeTable editableRanges = new EditableRangeTable();
	private SmartTagTable smartTags = new SmartTagTable();
	private SubDocumentList subDocuments = new SubDocumentList();

	ElementList6()
	{
		// The inclusive bound creates seven scopes, each built with its own index, so getItem(no)
		// returns the scope built with no.
		for (int i = 0; i <= 6; i++)
		{
			ListUtil.add(this, new TextBuilderState(i));
		}
	}

	final void pushScope(int no)
	{
		// Every append and add method writes to the scope on top of this stack, so a scope must be
		// pushed before any of them is called.
		scopeStack.push(getItem(no));
	}

	final void popScope()
	{
		scopeStack.pop();
	}

	final void finish(int flags)
	{
		// assignStarts runs first so that the end position it adds is moved by shiftOffsets along
		// with the other positions.
		assignStarts();
		shiftOffsets(2048);
		indexFieldCodes();
		indexTexts();
		indexSmartTags();
		indexSubDocuments();
	}

	private void assignStarts()
	{
		// Every scope gets the same value: the combined text length of all seven scopes.
		int start = getTotalLength();
		for (TextBuilderState scope : this)
		{
			scope.addPosition(start);
		}
	}

	// Each scope's offsets start where the previous scope's text ends, counted in bytes (two per character).
	private void shiftOffsets(int sizeShift)
	{
		int delta = sizeShift;
		for (TextBuilderState scope : this)
		{
			scope.getPositions().shiftOffsets(delta);
			scope.getMarkers().shiftOffsets(delta);
			// Example: if scope 0 holds 3 characters, scope 0 is shifted by 2048 and scope 1 by
			// 2048 + 6 = 2054.
			delta += scope.getText().length() << 1;
		}
	}

	private void indexFieldCodes()
	{
		// Offsets here count characters, not bytes. A scope whose predecessors hold 3 and 4
		// characters is merged at offset 7.
		int offset = 0;
		for (TextBuilderState scope : this)
		{
			fieldCodes.mergeFrom(scope.getSections(), offset);
			offset += scope.getText().length();
		}
	}

	private void indexTexts()
	{
		int offset = 0;
		int cpNo = 0;
		for (TextBuilderState scope : this)
		{
			// appendFrom returns a running count that is passed into the next scope, so the count
			// carries on across scopes instead of restarting.
			cpNo = editableRanges.appendFrom(scope.getFonts(), offset, cpNo);
			offset += scope.getText().length();
		}
	}

	private void indexSmartTags()
	{
		int index = 0;
		for (TextBuilderState scope : this)
		{
			smartTags.mergeFrom(scope.getRanges(), index);
			index += scope.getText().length();
		}
		// complete gets the combined length of all scopes, and only after every scope has been
		// merged.
		smartTags.complete(getTotalLength());
	}

	private void indexSubDocuments()
	{
		int index = 0;
		for (TextBuilderState scope : this)
		{
			subDocuments.mergeFrom(scope.getTags(), index);
			index += scope.getText().length();
		}
		subDocuments.complete(getTotalLength());
	}

	final void appendText(String text)
	{
		ObjectUtil.append(currentScope().getText(), text);
	}

	final void addFormatting(int start, int length, ByteArrayValue value)
	{
		currentScope().getMarkers().add(start, length, value);
	}

	final void addElement(FlagsRecord field)
	{
		// Like the other add methods, this one places the item at the current scope's getLength()
		// value at the time of the call.
		currentScope().getValues().add(currentScope().getLength(), field);
	}

	final void addFieldCode(String field, int value)
	{
		BookmarkTable sections = currentScope().getSections();
		sections.addStart(currentScope().getLength(), field, value);
	}

	final void addInstruction(String field)
	{
		BookmarkTable sections = currentScope().getSections();
		sections.addEnd(currentScope().getLength(), field);
	}

	final void addRangeStart(EditableRangeStart range)
	{
		EditableRangeTable fonts = currentScope().getFonts();
		fonts.addStart(currentScope().getLength(), range);
	}

	final void addRangeEnd(EditableRangeEnd range)
	{
		EditableRangeTable fonts = currentScope().getFonts();
		fonts.addEnd(currentScope().getLength(), range);
	}

	final void addSmartTagStart(SmartTag tag)
	{
		SmartTagTable ranges = currentScope().getRanges();
		ranges.addStart(currentScope().getLength(), tag);
	}

	final void addSmartTagEnd(SmartTag tag)
	{
		SmartTagTable ranges = currentScope().getRanges();
		ranges.addEnd(currentScope().getLength(), tag);
	}

	final void addSubDocument(SubDocument tag)
	{
		SubDocumentList tags = currentScope().getTags();
		tags.add(currentScope().getLength(), tag);
	}

	final void addCommentRange(DocumentLookup endOffset)
	{
		SupportedItemList positions = currentScope().getPositions();
		positions.add(currentScope().getLength(), endOffset);
	}

	final void closeCurrent()
	{
		// closeCurrent and resetCurrent move the current scope's depth up and down, and
		// getCurrentCount reads it back.
		currentScope().increaseDepth();
	}

	final void resetCurrent()
	{
		currentScope().decreaseDepth();
	}

	final int getCurrentLength()
	{
		return currentScope().getLength();
	}

	final int getTotalLength()
	{
		int totalLength = 0;
		for (TextBuilderState scope : this)
		{
			totalLength += scope.getText().length();
		}
		return totalLength;
	}

	final TextBuilderState getItem(int no)
	{
		return super.get(no);
	}

	final int getCurrentIndex()
	{
		return currentScope().getId();
	}

	final int getCurrentCount()
	{
		return currentScope().getDepth();
	}

	final BookmarkTable getFieldCodes()
	{
		return fieldCodes;
	}

	final EditableRangeTable getEditableRanges()
	{
		return editableRanges;
	}

	final SmartTagTable getSmartTags()
	{
		return smartTags;
	}

	final SubDocumentList getSubDocuments()
	{
		return subDocuments;
	}

	private TextBuilderState currentScope()
	{
		return scopeStack.peek();
	}
}
