package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.bundled.project.tasks.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.bundled.project.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.DateTime2;

import java.util.Date;

/** 
 A recurrence range that ends by a given finish date.
*/
public class EndByRecurrenceRange extends RecurrenceRangeBase
{
	/** 
	 The finish date of this recurrence range.
	*/
	private DateTime2 finish = new DateTime2();
	
	@Override
	IGenericEnumerable<WorkUnit> getWorkUnits()
	{
		List<WorkUnit> workUnits = new List<WorkUnit>();

		// Get the recurring event's start and finish times
		CalendarCursor baseRecurrenceCursor = computeRange();
		DateTime2 baseRecurrenceStart = getStartValue().copy();
		DateTime2 baseRecurrenceFinish = (baseRecurrenceCursor.finishOf(baseRecurrenceStart.copy())).copy();

		// Get the recurrence details
		OccurrenceTimes times = getRecurrenceTimes();
		times.initialize(baseRecurrenceStart.copy()); // Initialize the recurrence evaluator

		// Collect occurrences until the finish date is passed
		while (DateTime2.lessThanOrEqual(baseRecurrenceStart, getFinishValue()))
		{
			times.advance();

			if (times.matches(baseRecurrenceStart.copy()))
			{
				// Add it to the enumeration
				workUnits.addItem(new WorkUnit(baseRecurrenceStart.copy(), baseRecurrenceFinish.copy()));
			}

			baseRecurrenceCursor.nextStart(baseRecurrenceStart.copy()).copyTo(baseRecurrenceStart);
			baseRecurrenceCursor.finishOf(baseRecurrenceStart.copy()).copyTo(baseRecurrenceFinish);
		}
		return workUnits;
	}
	
	/** 
	 Gets the finish date of this recurrence range.
	*/
	public final Date getFinish()
	{
		return DateTime2.toDate(getFinishValue());
	}

	public final void setFinish(Date value)
	{
		setFinishValue(DateTime2.fromDate(value));
	}

	DateTime2 getFinishValue()
	{
		return finish.copy();
	}

	void setFinishValue(DateTime2 value)
	{
		finish = (value).copy();
	}
}
