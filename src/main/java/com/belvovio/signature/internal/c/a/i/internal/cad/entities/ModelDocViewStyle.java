/*
 * Models a non-graphic object under the AcDbModelDocViewStyle subclass. The constructor sets its
 * flag value, registers three parameters with the object under that subclass name, and starts an
 * empty entries list. accept hands the object to the visitor's overload for this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.Parameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.cad.core.engine.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.cad.core.engine.system.collections.Generic.List;

public class ModelDocViewStyle extends CadNonGraphicObject
{
	/**
	 * The list starts empty, and the getter returns this same instance, so callers fill it through
	 * getEntries.
	 */
	private List<KeyValuePair<Integer, Parameter>> entries;

	public final List<KeyValuePair<Integer, Parameter>> getEntries()
	{
		return this.entries;
	}
	
	public final void setEntries(List<KeyValuePair<Integer, Parameter>> value)
	{
		this.entries = value;
	}
	
	public ModelDocViewStyle()
	{
		super();
        setFlags(95);
        String typeName = "AcDbModelDocViewStyle";
        // The returned parameters are not stored, so this class keeps no field for these three
        // codes.
        ParameterFactory.createAndRegister(70, this, typeName);
        ParameterFactory.createAndRegister(3, this, typeName);
        ParameterFactory.createAndRegister(290, this, typeName);
        setEntries(new List<KeyValuePair<Integer, Parameter>>());
	}

	@Override
	public void accept(DocumentVisitor visitor)
	{
		visitor.visit(this);
	}
}
