/*
 * Builds a non-graphic object whose constructor sets its flags and then registers seven parameters
 * through ParameterFactory, one per number, all with this object as owner and the same name
 * string.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;

public class AmgFilterData extends CadNonGraphicObject
{

	/**
	 * Initializes a new instance of the com.belvovio.signature.internal.c.a.i.internal.cad.entities.AmgFilterData class.
	 */
	public AmgFilterData()
	{
		setFlags(24);

		// The returned parameters are not stored in fields here, so this class keeps no direct
		// reference to them.
		ParameterFactory.create(70, this, "AcAmgFilterDat");
		ParameterFactory.create(1, this, "AcAmgFilterDat");
		ParameterFactory.create(2, this, "AcAmgFilterDat");
		ParameterFactory.create(3, this, "AcAmgFilterDat");
		ParameterFactory.create(4, this, "AcAmgFilterDat");
		ParameterFactory.create(5, this, "AcAmgFilterDat");
		ParameterFactory.create(290, this, "AcAmgFilterDat");
	}

}
