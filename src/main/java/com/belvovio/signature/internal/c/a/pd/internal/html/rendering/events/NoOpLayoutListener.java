/*
 * Gives every layout callback it overrides an empty body, so it can be passed wherever a
 * LayoutListener is required when layout notifications should have no effect. It keeps no state
 * and never dereferences its arguments, so null sources or locators are accepted, and one instance
 * can serve any number of callers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events;

import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutListener;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;

public class NoOpLayoutListener implements LayoutListener {
	/**
	 * Counts are not checked; any values, including zero or negative ones, are accepted and
	 * discarded.
	 */
	@Override
	public void onPageRows(Object eventSource, int pageCount, int orphanRowCount, int widowRowCount, Locator locator) {
	}

	@Override
	public void onLocatedEvent(Object eventSource, Locator locator) {
	}

	@Override
	public void onElementRows(Object eventSource, String elementName, int orphanRowCount, int widowRowCount, Locator locator) {
	}

	@Override
	public void onElementLine(Object eventSource, String elementName, int lineNumber, Locator locator) {
	}

	@Override
	public void onElementLineBreak(Object eventSource, String elementName, int lineNumber, boolean isHyphen, boolean canRecover,
			Locator locator) {
	}

	@Override
	public void onMasterReferenceLineBreak(Object eventSource, String elementName, String masterReference, int orphanRowCount, boolean isHyphen,
			boolean canRecover, Locator locator) {
	}

	@Override
	public void onMasterReference(Object eventSource, String elementName, String masterReference, Locator locator) {
	}

	@Override
	public void onElementReason(Object eventSource, String elementName, String reason, Locator locator) {
	}

	@Override
	public void onElementFlag(Object eventSource, String elementName, boolean usePrintIqPerformanceHack, Locator locator) {
	}

	@Override
	public void onElement(Object eventSource, String elementName, Locator locator) {
	}

	@Override
	public void onEventSource(Object eventSource) {
	}
}
