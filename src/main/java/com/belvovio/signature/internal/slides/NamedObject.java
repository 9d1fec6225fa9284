package com.belvovio.signature.internal.slides;

/**
 * Base for objects that expose a name. Subclasses decide where it comes from.
 */
abstract class NamedObject {
	/**
	 * Object name.
	 * 
	 * @return Name of the object.
	 */
	public abstract String getName();
}
