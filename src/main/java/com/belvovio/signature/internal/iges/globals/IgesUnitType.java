package com.belvovio.signature.internal.iges.globals;

import com.belvovio.signature.internal.cad.engine.core.runtime.EnumBase;

/// <summary>
/// Types of units used to express coordinates.
/// </summary>
public final class IgesUnitType extends EnumBase {
    static {
        EnumBase.register(new Definition(IgesUnitType.class, Integer.class) {{
            addConstant("Inches", 1);
            /// Inches (0.0254 meter).
            addConstant("Millimeters", 2);
            /// Milimeters (0.001 meter).
            addConstant("SpecifiedName", 3);
            /// Unit name specified by <see cref="Parameters.UnitName"/> property.
            addConstant("Foot", 4);
            /// Foot (0.3048 meter).
            addConstant("Miles", 5);
            /// Mile (1609.344 meter).
            addConstant("Meters", 6);
            /// Meter (1 meter).
            addConstant("Kilometers", 7);
            /// Kilometers (1000 meter).
            addConstant("Mils", 8);
            /// Mil (0.0000254 meter).
            addConstant("Microns", 9);
            /// Microns (0.000001 meter).
            addConstant("Centimeters", 10);
            /// Centimeters (0.01 meter).
            addConstant("Microinches", 11);
            /// Microinches (1.0E-6 inch, 2.54E-8 meter).
            addConstant("Unknown", 1000000);
            /// Unknown unit.
        }});
    }

    /// <summary>
    /// Does not allow create instances of this type
    /// </summary>
    private IgesUnitType() {
    }
}
