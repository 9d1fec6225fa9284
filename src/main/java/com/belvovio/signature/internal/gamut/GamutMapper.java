package com.belvovio.signature.internal.gamut;

/// Interface to a gamut mapper.
public interface GamutMapper {
    /// <summary>
    /// Mangles <paramref name="input"/> so it will be in gamut.
    /// </summary>
    /// <param name="input">Input to be mapped to a valid location.</param>
    /// <param name="gamut">Filter that will return whether <paramref name="input"/> is in gamut.</param>
    /// <param name="gamutMappingContext">Context required for gamut mapping.</param>
    void map(float[] input, ColorGamut gamut, GamutMappingContext gamutMappingContext);
}
