/*
 * Holds a growable list of Parameter entries under type code 31; the list starts empty, its
 * reference can be swapped through the setter, and accept passes the object to the DocumentVisitor
 * overload for this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.blockentities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.vendor.cad.engine.system.collections.Generic.List;

public class SelectionSet extends BlockEntityBase {
   
	private List<Parameter> entries;
	
	public SelectionSet() {
		this.setTypeCode(31);
		this.setEntries(new List<Parameter>());
	}

	public final List<Parameter> getEntries() {
		return this.entries;
	}
	
	public final void setEntries(List<Parameter> value) {
		this.entries = value;
	}

	@Override
	public void accept(DocumentVisitor visitor) {
		visitor.visit(this);
	}
}
