/*
 * Callback contract that receives a ProgressEventHandlerInfo each time onProgress is invoked.
 */
package com.belvovio.signature.internal.c.a.e;

public interface ConversionProgressEventHandler {
	void onProgress(ProgressEventHandlerInfo progressInfo);

}
