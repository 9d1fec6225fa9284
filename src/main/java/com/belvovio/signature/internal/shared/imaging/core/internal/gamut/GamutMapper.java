/*
 * Declares the mapping step that the scan and secant mappers implement.
 */
package com.belvovio.signature.internal.shared.imaging.core.internal.gamut;

public interface GamutMapper {
    void mapToGamut(float[] data, GamutChecker gamutChecker, GamutMappingContext gamutMappingContext);
}
