package com.belvovio.signature.internal.metafile.attributes;

/// <summary>
/// Real precision
/// </summary>
public enum RealPrecision {
/// <summary>
/// The 32 bits floating precision
/// </summary>
Floating_32,
/// <summary>
/// The 64 bits floating precision
/// </summary>
Floating_64,
/// <summary>
/// The 32 bits fixed precision
/// </summary>
Fixed_32,
/// <summary>
/// The 64 bits fixed precision
/// </summary>
Fixed_64
};
