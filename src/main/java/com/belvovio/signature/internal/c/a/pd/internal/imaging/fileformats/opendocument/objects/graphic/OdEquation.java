/*
 * Holds a named formula together with a float value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdEquation extends OdGraphicObject {
	private String name;
	private String formula;
	/**
	 * The value is stored apart from the formula and nothing here evaluates the formula, so
	 * keeping the two in agreement is up to the caller; it reads 0 until set.
	 */
	private float value;

    public OdEquation( OdObject parent) {
        super(parent);
    }

	public String getName() {
        return name;
	}
	public void setName(String value) {
        name = value;
	}

	public String getFormula() {
        return formula;
	}
	public void setFormula(String value) {
        formula = value;
	}

	public float getValue() {
        return value;
	}
	
	/**
	 * The parameter shadows the field, which is why the assignment uses this.value.
	 */
	public void setValue(float value) {
        this.value = value;
	}
}
