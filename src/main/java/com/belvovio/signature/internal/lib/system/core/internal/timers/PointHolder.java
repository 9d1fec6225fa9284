package com.belvovio.signature.internal.lib.system.core.internal.timers;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.Empty;

public class PointHolder extends Empty {
	private DateTimeValue point;

	/// <summary>
	/// Initializes a new instance holding a copy of the given time point.
	/// </summary>
	/// <param name="nextTick">Time point at which the callback is fired.</param>
	public PointHolder(DateTimeValue nextTick) {
		this.point = new DateTimeValue();
		nextTick.copyTo(this.point);
	}

	/// <summary>
	/// Gets the time point at which the callback is fired.
	/// </summary>
	/// <remarks>The value is taken immediately before the callback is called.</remarks>
	public DateTimeValue getPoint() {
		// Returns the held instance itself, so changes made by a caller show through this holder.
		return this.point;
	}
}
