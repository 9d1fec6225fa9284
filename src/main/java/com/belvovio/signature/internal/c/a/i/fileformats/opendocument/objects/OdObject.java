package com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Base class for all elements contained in an OpenDocument file
 */
public class OdObject {

	/**
	 * The parent object
	 */
	protected OdObject parent;

	/**
	 * The children object collection
	 */
	private final List<OdObject> children = new List<OdObject>();

	/**
	 * Creates a new instance of the {@link OdObject} class
	 *
	 * @param parent The parent object
	 */
	public OdObject(OdObject parent) {
		// The parent is only recorded; this object is not added to the parent's children, so the
		// caller must do that to keep the tree consistent.
		this.parent = parent;
	}

	/**
	 * Creates a new instance of the {@link OdObject} class
	 */
	public OdObject() {
		parent = null;
	}

	/**
	 * Gets the parent object
	 *
	 * @return The parent object
	 */
	public OdObject bAf() {
		return parent;
	}

	/**
	 * Gets the list of children objects
	 *
	 * @return The list of children objects
	 */
	public List<OdObject> boy() {
		// Returns the live list, so changes made through it change this object's children.
		return children;
	}
}
