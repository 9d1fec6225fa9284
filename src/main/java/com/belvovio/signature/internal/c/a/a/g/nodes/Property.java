package com.belvovio.signature.internal.c.a.a.g.nodes;

/**
 * Represents external or custom properties.
 */
public class Property {
	private String name;
	private String value;

	/**
	 * Key to store layer names.
	 */
	public static String layerNameKey = "LayerName";

	
	/**
	 * Initializes a new instance of the Property class.
	 * @param name Property name
	 * @param value Property value
	 */
	Property(String name, String value) {
		// The constructor is package-private, so outside this package properties are created
		// through PropertyCollection.set, which keeps names unique.
		this.name = name;
		this.value = value;
	}

	/**
	 * Gets property name.
	 * 
	 * @return Property name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets property value.
	 * 
	 * @return Property value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets property value.
	 * 
	 * @param value Property value
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
