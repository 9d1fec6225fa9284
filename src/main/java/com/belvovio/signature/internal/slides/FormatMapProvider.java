/*
 * Declares four getters that return ObjectCollection instances: one each for line, 3-D and effect
 * formats, each typed by a format interface and its class, and one for ShapeProperties.
 */
package com.belvovio.signature.internal.slides;

interface FormatMapProvider {
    ObjectCollection<ILineFormat, LineFormat> getLineFormatMap();

    ObjectCollection<IThreeDFormat, ThreeDFormat> getThreeDFormatMap();

    ObjectCollection<IEffectFormat, EffectFormat> getEffectFormatMap();

    ObjectCollection<ShapeProperties, ShapeProperties> getShapeMap();
}
