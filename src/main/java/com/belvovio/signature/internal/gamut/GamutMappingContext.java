package com.belvovio.signature.internal.gamut;

/// Contextual data to be used for gamut mapping.
public interface GamutMappingContext {
    /// <summary>
    /// Clips <paramref name="input"/> to lie inside <paramref name="gamut"/>.
    /// </summary>
    /// <param name="input">[in/out] Value to be clipped.</param>
    /// <param name="gamut">Gamut to clip <paramref name="input"/> within.</param>
    /// <remarks>This method modifies <paramref name="input"/>.</remarks>
    void clipToGamut(float[] input, ColorGamut gamut);

    /// <summary>
    /// Get the maximum chroma for given hue <paramref name="lch_h"/> at given lightness <paramref name="lch_l"/>
    /// </summary>
    /// <returns>Chroma for a point close to the edge of the gamut.</returns>
    float boundaryChroma(float lch_h, float lch_l);

    /// <summary>
    /// Get the cusp of the gamut at the given hue <paramref name="lch_h"/>.
    /// </summary>
    float cuspChroma(float lch_h);
}
