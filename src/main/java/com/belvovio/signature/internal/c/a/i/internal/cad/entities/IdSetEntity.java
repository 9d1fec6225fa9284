/*
 * Defines a non-graphic object holding one integer parameter and a list of string parameters, and
 * lets a DocumentVisitor process it.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.engine.core.system.collections.Generic.List;

public class IdSetEntity extends CadNonGraphicObject {
	private IntParameter idSet;
	private List<StringParameter> idEntries;

	public IdSetEntity() {
		setFlags(0x30);
		// The parameter uses code 90 and is bound to this object under the AcDbIdSet subclass
		// name. The entry list starts empty and is filled through getIdEntries or replaced with
		// setIdEntries.
		idSet = (IntParameter) ParameterFactory.create(90, this, "AcDbIdSet");
		idEntries = new List<StringParameter>();
	}

	public final List<StringParameter> getIdEntries() {
		return idEntries;
	}

	public final void setIdEntries(List<StringParameter> value) {
		idEntries = value;
	}


	public final IntParameter getIdSet() {
		return idSet;
	}

	public final void setIdSet(IntParameter value) {
		idSet = value;
	}


	@Override
	public void accept(DocumentVisitor visitor) {
		// The static type of this picks the visitor's IdSetEntity overload.
		visitor.visit(this);
	}
}
