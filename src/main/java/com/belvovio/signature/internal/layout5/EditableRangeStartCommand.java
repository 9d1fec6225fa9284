/*
 * Takes the start at the given index in the context's editable-range table and appends it to the
 * context's range starts; the cast requires that entry to be an EditableRangeStart.
 */
package com.belvovio.signature.internal.layout5;

final class EditableRangeStartCommand extends RangeStartCommand {
  @Override
  protected final void execute(RangeContext rangeContext, int index) {
    EditableRangeTable editableRangeTable = rangeContext.getTable();
    EditableRangeStart editableRangeStart;
    editableRangeStart = (EditableRangeStart) editableRangeTable.getStarts().get(index);
    rangeContext.getRangeStarts().add(editableRangeStart);
  }
}
