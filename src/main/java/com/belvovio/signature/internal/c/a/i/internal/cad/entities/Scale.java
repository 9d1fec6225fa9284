package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

/**
 * Object that only registers its parameters; no field keeps them, so they are reached through what
 * createAndRegister attached them to.
 */
public class Scale extends CadNonGraphicObject
{
	public Scale()
	{
		super();
        setFlags(94);
        ParameterFactory.createAndRegister(70, this, "AcDbScale");
        ParameterFactory.createAndRegister(300, this, "AcDbScale");
        ParameterFactory.createAndRegister(140, this, "AcDbScale");
        ParameterFactory.createAndRegister(141, this, "AcDbScale");
        ParameterFactory.createAndRegister(290, this, "AcDbScale");
	}

	@Override
	public void accept(DocumentVisitor visitor)
	{
		visitor.visit(this);
	}
}
