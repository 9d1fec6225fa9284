package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.validation.EventProducer;

/**
 * CallbackUtil obtains this through an EventProducerProvider, keyed by this interface's type.
 */
public interface ErrorCallback extends EventProducer
{
	/// <summary>
	/// On error event.
	/// </summary>
	/// <param name="sender">Sender object.</param>
	/// <param name="error">Error details.</param>
	void onError( Object sender, IOException error );
}
