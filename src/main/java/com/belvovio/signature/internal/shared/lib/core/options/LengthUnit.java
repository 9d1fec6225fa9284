/*
 * Units a length can be given in, covering metric, astronomical and imperial scales, plus Custom
 * and Unitless.
 */
package com.belvovio.signature.internal.shared.lib.core.options;

public enum LengthUnit
{

    Kilometer,

    Meter,

    Centimenter,

    Millimeter,

    Micrometer,

    Nanometer,


    Angstrom,

    Decimeter,

    Decameter,

    Hectometer,

    Gigameter,

    AstronomicalUnit,

    LightYear,

    Parsec,

    Mile,

    Yard,

    Foot,

    Inch,

    Mil,

    MicroInch,

    Custom,

    Unitless
}
