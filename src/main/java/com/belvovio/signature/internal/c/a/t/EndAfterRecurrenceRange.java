package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.bundled.project.tasks.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.bundled.project.tasks.private_.Collections.Generic.List;
import com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.project.tasks.private_.ms.System.DateTime2;

/** 
 A recurrence range that ends after a given number of occurrences.
*/
public class EndAfterRecurrenceRange extends RecurrenceRangeBase
{
	/** 
	 The number of occurrences in this recurrence range. 
	*/
	private int occurrenceNumber;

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

		// Collect occurrences until the requested number is reached
		int validated = 0;
		while (validated < getOccurrenceNumber())
		{
			times.advance();

			if (times.matches(baseRecurrenceStart.copy()))
			{
				// Add it to the enumeration
				workUnits.addItem(new WorkUnit(baseRecurrenceStart.copy(), baseRecurrenceFinish.copy()));
				validated++;
			}

			baseRecurrenceCursor.nextStart(baseRecurrenceStart.copy()).copyTo(baseRecurrenceStart);
			baseRecurrenceCursor.finishOf(baseRecurrenceStart.copy()).copyTo(baseRecurrenceFinish);
		}
		return workUnits;
	}

	/** 
	 Gets the number of occurrences in this recurrence range. 
	*/
	public final int getOccurrenceNumber()
	{
		return occurrenceNumber;
	}

	/** 
	 Sets the number of occurrences in this recurrence range; it must be positive. 
	*/
	public final void setOccurrenceNumber(int value)
	{
		if (value <= 0)
		{
			throw new ArgumentOutOfRangeException(StringDecoder.decode(new byte[] {}), StringDecoder.decode(new byte[] {}));
		}

		occurrenceNumber = value;
	}
}
