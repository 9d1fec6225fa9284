package com.belvovio.signature.internal.document.layout.internal;

/**
 * Converts data taken from a source to a requested type.
 */
abstract class ObjectConverter {
	/**
	 * Gets the object from the data source converted to the given type.
	 * 
	 * @param source
	 *            Instance of data source class
	 * @param type
	 *            Type of data to return
	 * @return The converted object
	 */
	public abstract Object convert(Source source, Class type);
}
