/*
 * A FormatHandler with no behaviour of its own; create returns whatever
 * InstanceRegistry.getInstance supplies for this class.
 */
package com.belvovio.signature.pdf.operations;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.FormatHandler;

public class NoOpOperation extends InstanceRegistry<NoOpOperation> implements FormatHandler {
	@Override
	protected Class<NoOpOperation> getClazz() {
		return NoOpOperation.class;
	}

	public static NoOpOperation create() {
		return getInstance(NoOpOperation.class);
	}
}
