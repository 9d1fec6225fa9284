/*
 * Maps escape record type ids to handler types and builds a handler on request; ids 15 and 37 have
 * dedicated handlers, and any other id gets a plain EscapeHandler.
 */
package com.belvovio.signature.internal.c.a.i.internal.escapehandlers;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.library.imaging.internal.postscript.PostScriptDataEscapeHandler;

public final class RecordHandlerRegistry {
	public static final IntKeyDictionary<AbstractType> HANDLERS;

	static {
		HANDLERS = new IntKeyDictionary<AbstractType>();
		HANDLERS.add(15, TypeHelper.typeOf(EnhancedMetafileEscapeHandler.class));
		HANDLERS.add(37, TypeHelper.typeOf(PostScriptDataEscapeHandler.class));
	}

	/**
	 * Registered types are instantiated through Activator2 with an empty argument array. An
	 * unregistered id falls back to the base EscapeHandler instead of failing.
	 */
	public static EscapeHandler createHandler(int recordTypeId) {
		if (HANDLERS.containsKey(recordTypeId)) {
			return (EscapeHandler) Activator2.invoke(HANDLERS.getValue(recordTypeId), new Object[0]);
		}

		return new EscapeHandler();
	}

	private RecordHandlerRegistry() {
	}

}
