/*
 * Constructing this event source installs a ForwardingListener bound to it as ManagedStream's
 * shared default handler.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;

final class DefaultHandlerSource extends EventSource<ManagedStream.AsyncOperation> {
	DefaultHandlerSource() {
		ManagedStream.defaultHandler = new ForwardingListener(this);
	}
}
