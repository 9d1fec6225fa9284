package com.belvovio.signature.internal.c.a.pd.internal.parameters;

import static com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper.checkNotNull;

import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

/**
 * Forwards set and add requests to the listener, always with the document given at construction;
 * the processor is only checked for null, not stored.
 */
public final class ParameterSetter {
	
	private RenderContext2 document;
	private ParameterListener listener;
	
	/**
	 * Associates specified {@code document} and {@code listener} with this setter.
	 */
	public ParameterSetter( TextProcessor p, RenderContext2 document, ParameterListener listener) {
		checkNotNull(p, "p");
		checkNotNull(document, "document");
		checkNotNull(listener, "listener");
		
		this.document = document;
		this.listener = listener;
	}

	/**
	 * Updates value of document parameter specified by the given {@code name}. The parameter value is set to {@code value}.
	 * @param name Stores name of parameter to update.
	 * @param value Stores new parameter value.
	 */
	public void set( String name, String value) {
		// Null values are reported under the names "key" and "value"; length checks and parsing
		// are left to the listener.
		checkNotNull((Object) name, "key");
		checkNotNull((Object) value, "value");
		listener.set( name, value, document);
	}

	/**
	 * Updates value of document parameter specified by the given {@code name}. The {@code addValue} is added to parameter value.
	 * @param name Stores name of parameter to update.
	 * @param addValue Stores value to add to the parameter.
	 */
	public void add( String name, String addValue) {
		checkNotNull((Object) name, "key");
		checkNotNull((Object) addValue, "value");
		listener.add( name, addValue, document);
	}
}
