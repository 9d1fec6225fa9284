/*
 * Holds a list of class-to-accessor entries and an object formatter. create installs a
 * BinaryFormatter, while calling the constructor directly leaves the formatter null.
 */
package com.belvovio.signature.internal.c.a.a.g.options2;

import com.belvovio.signature.internal.ported.platform.core.system.binary.BinaryFormatter;
import com.belvovio.signature.internal.serialization.MemberAccessor;
import com.belvovio.signature.internal.serialization.ObjectFormatter;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class RenderContext2 {

	/**
	 * Starts empty and is handed out by reference through getHandlers, so callers fill and change
	 * this same list.
	 */
	private final ItemList<DictionaryEntry2<Class, MemberAccessor>> handlers = new ItemList2<DictionaryEntry2<Class, MemberAccessor>>();
	private ObjectFormatter handler;

	public static RenderContext2 create() {
		RenderContext2 secure = new RenderContext2();
		secure.handler = new BinaryFormatter();
		return secure;
	}

	public final ObjectFormatter getHandler() {
		return handler;
	}

	public final ItemList<DictionaryEntry2<Class, MemberAccessor>> getHandlers() {
		return handlers;
	}
}
