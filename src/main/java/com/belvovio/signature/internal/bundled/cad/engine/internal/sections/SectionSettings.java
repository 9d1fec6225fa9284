/*
 * Holds two int parameters created through ParameterFactory under the "AcDbSectionSettings" tag,
 * plus one SectionSettingsRecord, and dispatches itself to a DocumentVisitor. Token-driven reading
 * happens in the record and in the EntityData nested inside it; this object only owns them.
 */
package com.belvovio.signature.internal.bundled.cad.engine.internal.sections;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

public class SectionSettings extends CadNonGraphicObject {
	private IntParameter startHandle;
	private IntParameter endHandle;
	private SectionSettingsRecord settings;

	public SectionSettings() {
		this.setFlags(69);
		// As in SectionManager, the casts require the factory to yield an IntParameter for codes
		// 90 and 91, or construction fails with ClassCastException.
		this.startHandle = (IntParameter) ParameterFactory.create(90, this, "AcDbSectionSettings");
		this.endHandle = (IntParameter) ParameterFactory.create(91, this, "AcDbSectionSettings");
		this.settings = new SectionSettingsRecord();
	}

	public final SectionSettingsRecord getSettings() {
		return this.settings;
	}

	public final void setSettings(SectionSettingsRecord settings) {
		this.settings = settings;
	}

	public final IntParameter getStartHandle() {
		return this.startHandle;
	}

	public final void setStartHandle(IntParameter startHandle) {
		this.startHandle = startHandle;
	}

	public final IntParameter getEndHandle() {
		return this.endHandle;
	}

	public final void setEndHandle(IntParameter endHandle) {
		this.endHandle = endHandle;
	}

	@Override
	public void accept(DocumentVisitor visitor) {
		visitor.visit(this);
	}
}
