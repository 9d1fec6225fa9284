package com.belvovio.signature.internal.iges.marker;

/// <summary>
/// Base interface for all IGES entity markers.
/// IGES entity markers allow divide the IGES entities into separate categories.
/// <para>
/// Marker interface does not contain any method(s) of its own and is used to define the entity type, not to define its behavior.
/// </para>
/// </summary>
public interface IgesMarker {
    
}
