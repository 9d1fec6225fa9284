/*
 * Lets an object expose its context as a SegmentList through getContext.
 */
package com.belvovio.signature.internal.contracts;

import com.belvovio.signature.internal.core.runtime.base.internal.context.SegmentList;

public interface Contextual {
	public SegmentList getContext();
}
