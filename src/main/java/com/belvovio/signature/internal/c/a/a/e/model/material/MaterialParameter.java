/*
 * Lists the keys that Material's setters are labelled with: the thirteen texture-option entries
 * come first, then colours, the illumination model and the scalar factors, so inserting a constant
 * shifts the ordinal of every constant after it.
 */
package com.belvovio.signature.internal.c.a.a.e.model.material;

public enum MaterialParameter {
    AmbientTexopt,
    DiffuseTexopt,
    SpecularTexopt,
    SpecularHighlightTextopt,
    BumpTexopt,
    DisplacementTexopt,
    AlphaTexopt,
    ReflectionTexopt,
    RoughnessTexopt,
    MetallicTexopt,
    SheenTexopt,
    EmissiveTexopt,
    NormalTexopt,
    Ambient,
    Diffuse,
    Specular,
    Transmittance,
    Emission,
    Illum,
    Dissolve,
    Shininess,
    Ior,
    Roughtness,
    Metallic,
    Sheen,
    ClearcoatThickness,
    ClearcoatRoughness,
    AnisotropyRotation,
    Anisotropy;

}
