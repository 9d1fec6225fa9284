/*
 * Represents a non-graphic object with a short parameter, an int parameter and a list of string
 * parameters, and it is visited through DocumentVisitor. The constructor builds both parameters
 * through ParameterFactory under the "AcDbSectionManager" tag with this object as owner, and it
 * starts the list empty; nothing in this class fills the list.
 */
package com.belvovio.signature.internal.bundled.cad.engine.internal.sections;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.bundled.cad.engine.system.collections.Generic.List;

public class SectionManager extends CadNonGraphicObject {
	private ShortParameter sectionObject;
	private IntParameter sectionHandle;
	private List<StringParameter> sectionList;

	public SectionManager() {
		this.setFlags(68);
		// The casts require the factory to return a ShortParameter for code 70 and an IntParameter
		// for code 90; any other type throws ClassCastException during construction.
		this.sectionObject = (ShortParameter) ParameterFactory.create(70, this, "AcDbSectionManager");
		this.sectionHandle = (IntParameter) ParameterFactory.create(90, this, "AcDbSectionManager");
		this.sectionList = new List<>();
	}

	public final List<StringParameter> getSectionList() {
		return this.sectionList;
	}

	public final void setSectionList(List<StringParameter> sectionList) {
		this.sectionList = sectionList;
	}

	public final IntParameter getSectionHandle() {
		return this.sectionHandle;
	}

	public final void setSectionHandle(IntParameter sectionHandle) {
		this.sectionHandle = sectionHandle;
	}

	public final ShortParameter getSectionObject() {
		return this.sectionObject;
	}

	public final void setSectionObject(ShortParameter sectionObject) {
		this.sectionObject = sectionObject;
	}

	@Override
	public void accept(DocumentVisitor visitor) {
		// Calling visit with this selects the visitor's overload by this class's static type.
		visitor.visit(this);
	}
}
