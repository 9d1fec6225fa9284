/*
 * An FkpWriter whose createFkp hook returns a new BufferFactory.
 */
package com.belvovio.signature.internal.layout5;

final class BufferFkpWriter extends FkpWriter {
	
	@Override
	protected final TypedPool createFkp() {
		return new BufferFactory();
	}
}
