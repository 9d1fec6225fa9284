/*
 * Holds the size and code shared by the records here, and extends CloneableObject while
 * implementing EmfMarker. The copy constructor takes both fields from another record, while the
 * int constructor sets only the code and leaves size at zero until setSize.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfMarker;

public class BaseRecord extends CloneableObject implements EmfMarker {
	private int size;
	private int code;

	public BaseRecord() {

	}

	/**
	 * A null source throws NullPointerException, because its fields are read directly.
	 */
	public BaseRecord(BaseRecord baseRecord) {

		this.size = baseRecord.size;
		this.code = baseRecord.code;
	}

	public BaseRecord(int code) {

		this.code = code;
	}

	public int getCode() {
		return code;
	}


	public void setCode(int code) {
		this.code = code;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
