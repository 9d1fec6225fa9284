/*
 * Builds a dimension context data object: the constructor sets its flag value and registers
 * nineteen group codes through ParameterFactory, grouped by subclass marker in this order: one
 * under the annotation-scale marker, fifteen under the dimension marker and three under the
 * aligned-dimension marker. As in AnnotScaleContextData, the returned objects are discarded.
 */
package com.belvovio.signature.internal.external.drawing.cad.internal.contextdata;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;

public class DimensionContextData extends PathExecutor {
    public DimensionContextData() {
        setFlags(7);
        // Registers the group codes of each subclass marker on this object.
        ParameterFactory.create(340, this, "AcDbAnnotScaleObjectContextData");
        ParameterFactory.create(2, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(293, this, "AcDbDimensionObjectContextData");
        // Only 10 and 20 are registered for this point, with no code 30, unlike the 11, 21 and 31
        // triple at the end.
        ParameterFactory.create(10, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(20, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(294, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(140, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(298, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(291, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(70, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(292, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(71, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(280, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(295, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(296, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(297, this, "AcDbDimensionObjectContextData");
        ParameterFactory.create(11, this, "AcDbAlignedDimensionObjectContextData");
        ParameterFactory.create(21, this, "AcDbAlignedDimensionObjectContextData");
        ParameterFactory.create(31, this, "AcDbAlignedDimensionObjectContextData");
    }
}
