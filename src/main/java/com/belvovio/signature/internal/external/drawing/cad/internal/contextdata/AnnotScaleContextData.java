/*
 * Builds an annotation-scale context data object: the constructor sets its flag value, then
 * registers thirteen group codes through ParameterFactory, all under the single subclass marker
 * AcDbAnnotScaleObjectContextData. The objects the factory returns are discarded, so the class
 * keeps no fields and offers no accessors.
 */
package com.belvovio.signature.internal.external.drawing.cad.internal.contextdata;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;

public class AnnotScaleContextData extends PathExecutor {
    public AnnotScaleContextData() {
        setFlags(8);
        // Registers the group codes of the subclass marker on this object.
        ParameterFactory.create(340, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(70, this, "AcDbAnnotScaleObjectContextData");
        // Codes 10, 20 and 30 follow the DXF pattern of X, Y and Z for one point, and codes 11, 21
        // and 31 do the same for a second point.
        ParameterFactory.create(10, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(20, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(30, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(11, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(21, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(31, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(40, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(41, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(42, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(43, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(71, this, "AcDbAnnotScaleObjectContextData");
    }
}
