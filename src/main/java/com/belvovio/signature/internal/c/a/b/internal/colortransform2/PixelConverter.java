package com.belvovio.signature.internal.c.a.b.internal.colortransform2;

import com.belvovio.signature.internal.core.image.color.internal.gamut.DefaultGamutMappingContext;
import com.belvovio.signature.internal.shared.imaging.core.internal.gamut.GamutMapper;
import com.belvovio.signature.internal.shared.imaging.core.internal.gamut.GamutMappingContext;
import com.belvovio.signature.internal.shared.imaging.core.internal.gamut.SecantGamutMapper;

/// <summary>
/// Represents class for pixel conversion.
/// </summary>
class PixelConverter {
    /**
     * Each converter owns its own secant mapper and context.
     */
    private GamutMapper lookupTable = new SecantGamutMapper();
    private GamutMappingContext transformer = new DefaultGamutMappingContext(lookupTable);

    public PixelConverter() {}

    /// <summary>
    /// Converts pixels by gamut mapping.
    /// </summary>
    /// <param name="input">The input pixel.</param>
    public final void convert(float[] input) {
        // Passes the pixel array itself with null as the second argument; nothing is returned.
        transformer.clipToGamut(input, null);
    }
}
