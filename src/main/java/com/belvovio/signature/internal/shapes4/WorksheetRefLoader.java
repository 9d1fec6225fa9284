/*
 * On finish, turns any U+2028 line separators in the name into newlines, looks up the worksheet
 * StyleRun with that name and stores it in the writer's style map under this id.
 */
package com.belvovio.signature.internal.shapes4;

class WorksheetRefLoader extends ChartElement
{

	@Override
	void finish(RecordReaderFactory recordReaderFactory, WriterContext writer) {
		if (this.name != null)
		{
		    this.name = this.name.replace('\u2028', '\n');
		}
		
		StyleRun writerr = recordReaderFactory.workbook.getWorksheets().styleRuns.getByName(this.name);
		
		writer.styleMap.put(this.id, writerr);
	}
	
}
