package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

/**
 * Holds a kind, a name, a value, data objects and a DOM location.
 */
public class DOMInfo implements DOMLocatorInfo {
	
	/**
	 * Fields are assigned only in the constructor and have no setters, so an instance does not
	 * change after creation.
	 */
	private byte kind;
	
	private String name;
	
	private String value;
	
	private Object data;
	
	private Object relatedData;
	
	private DOMLocator location;

	/**
	 * The public constructor.
	 *
	 * @param kind        The id for the kind.
	 * @param name        The name string.
	 * @param value       The value string.
	 * @param data        The data object.
	 * @param relatedData The related data object.
	 * @param location    The DOM location object.
	 */
	public DOMInfo(byte kind, String name, String value, Object data, Object relatedData, DOMLocator location) {		
		// Arguments are stored as given, with no null or range checks.
		this.kind = kind;
		this.name = name;
		this.value = value;
		this.data = data;
		this.relatedData = relatedData;
		this.location = location;
	}

	@Override
	public byte getKind() {
		return kind;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public Object getData() {
		return data;
	}
	
	@Override
	public Object getRelatedData() {
		return relatedData;
	}

	@Override
	public DOMLocator getLocation() {
		return location;
	}
}
