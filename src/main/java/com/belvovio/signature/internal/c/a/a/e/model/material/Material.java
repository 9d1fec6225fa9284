/*
 * Holds one material's settings: a name, five colours as Point3D, scalar factors (shininess,
 * refraction index, dissolve, roughness, metallic, sheen, clearcoat and anisotropy), an
 * illumination model number, thirteen texture slots as MtlMaterial, and a dictionary for
 * parameters none of the fields cover. Every setter only stores its argument, and most carry a
 * Binding name and a MaterialParameter label. The instance initializer fills every field before
 * any caller sees the object, so a new material starts with no null references. Only the name and
 * the unknown-parameter dictionary can be read back through methods here.
 */
package com.belvovio.signature.internal.c.a.a.e.model.material;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Binding;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.mtl.material.MtlMaterial;

//Данные о материале
public class Material {

    public final String getName() {
        return name;
    }

    /**
     * Accepts any string, including null, and replaces the empty default name.
     */
    public final void setName(String value) {
        name = value;
    }

    private String name;
    /**
     * Ambient color
     */
    @Binding(name = "setAmbient_internalized")
    @EntityLabel(parameter = MaterialParameter.Ambient)
    public final void setAmbientColor(Point3D value) {
        // Keeps the caller's Point3D reference itself, so later setX, setY or setZ calls on that
        // point also change this material; the other four colour setters behave the same way.
        ambientColor = value;
    }

    private Point3D ambientColor;
    /**
     * Diffuse color
     */
    @Binding(name = "setDiffuse")
    @EntityLabel(parameter = MaterialParameter.Diffuse)
    public final void setDiffuseColor(Point3D value) {
        diffuseColor = value;
    }

    private Point3D diffuseColor;
    /// Specular reflection color
    @Binding(name = "setSpecular_internalized")
    @EntityLabel(parameter = MaterialParameter.Specular)
    public final void setSpecularColor(Point3D value) {
        specularColor = value;
    }

    private Point3D specularColor;
    /**
     * Transmittance color
     */
    @Binding(name = "setTransmittance_internalized")
    @EntityLabel(parameter = MaterialParameter.Transmittance)
    public final void setTransmittanceColor(Point3D value) {
        transmittanceColor = value;
    }

    private Point3D transmittanceColor;
    /// Emission color
    @Binding(name = "setEmission_internalized")
    @EntityLabel(parameter = MaterialParameter.Emission)
    public final void setEmissionColor(Point3D value) {
        emissionColor = value;
    }

    private Point3D emissionColor;
    /// Shininess
    @Binding(name = "setShininess_internalized")
    @EntityLabel(parameter = MaterialParameter.Shininess)
    public final void setShininess(double value) {
        // Like every scalar setter here, it stores the value as given, so negative, zero or NaN
        // inputs are kept without any check.
        shininess = value;
    }

    private double shininess;
    /// Index of refraction
    @Binding(name = "setIor_internalized")
    @EntityLabel(parameter = MaterialParameter.Ior)
    public final void setIor(double value) {
        // Any double passes through unchanged, including zero.
        ior = value;
    }

    private double ior;
    /// Dissolve
    @Binding(name = "setDissolve_internalized")
    @EntityLabel(parameter = MaterialParameter.Dissolve)
    public final void setDissolve(double value) {
        dissolve = value;
    }

    private double dissolve;
    /// The illumination model param
    @Binding(name = "setIllum_internalized")
    @EntityLabel(parameter = MaterialParameter.Illum)
    public final void setIllum(int value) {
        // Any int is stored unchanged; no set of allowed model numbers is enforced here.
        illum = value;
    }

    private int illum;
    /**
     * Ambient texture
     */
    @Binding(name = "setAmbientTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.AmbientTexopt)
    public final void setAmbientTexture(MtlMaterial value) {
        // Replaces the MtlMaterial that the initializer put in this slot; a null argument empties
        // the slot, since nothing here guards against it, and the other texture setters follow the
        // same pattern.
        ambientTexture = value;
    }

    /**
     * This is one of thirteen texture slots, and each one starts with its own new MtlMaterial
     * instance.
     */
    private MtlMaterial ambientTexture;
    /**
     * Diffuse texture
     */
    @Binding(name = "setDiffuseTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.DiffuseTexopt)
    final void setDiffuseTexture(MtlMaterial value) {
        // This setter is package-private, so unlike most texture setters only code in this package
        // can replace the diffuse texture.
        diffuseTexture = value;
    }

    private MtlMaterial diffuseTexture;
    /**
     * Specular texture
     */
    @Binding(name = "setSpecularTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.SpecularTexopt)
    public final void setSpecularTexture(MtlMaterial value) {
        specularTexture = value;
    }

    private MtlMaterial specularTexture;
    /**
     * Specular highlight texture
     */
    @Binding(name = "setSpecularHighlightTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.SpecularHighlightTextopt)
    public final void setSpecularHighlightTexture(MtlMaterial value) {
        specularHighlightTexture = value;
    }

    private MtlMaterial specularHighlightTexture;
    /**
     * Bump texture
     */
    @Binding(name = "setBumpTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.BumpTexopt)
    public final void setBumpTexture(MtlMaterial value) {
        bumpTexture = value;
    }

    private MtlMaterial bumpTexture;
    /**
     * Displacement texture
     */
    @Binding(name = "setDisplacementTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.DisplacementTexopt)
    public final void setDisplacementTexture(MtlMaterial value) {
        displacementTexture = value;
    }

    private MtlMaterial displacementTexture;
    /**
     * Alpha texture
     */
    @Binding(name = "setAlphaTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.AlphaTexopt)
    public final void setAlphaTexture(MtlMaterial value) {
        alphaTexture = value;
    }

    private MtlMaterial alphaTexture;
    /**
     * Reflection texture
     */
    @Binding(name = "setReflectionTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.ReflectionTexopt)
    public final void setReflectionTexture(MtlMaterial value) {
        reflectionTexture = value;
    }

    private MtlMaterial reflectionTexture;
    /**
     * Roughness
     */
    @Binding(name = "setRoughness_internalized")
    @EntityLabel(parameter = MaterialParameter.Roughtness)
    final void setRoughness(double value) {
        // Package-private like setDiffuseTexture; its label uses the enum constant Roughtness
        // exactly as that constant is spelled.
        roughness = value;
    }

    private double roughness;
    /**
     * Metallic
     */
    @Binding(name = "setMetallic_internalized")
    public final void setMetallic(double value) {
        metallic = value;
    }

    private double metallic;
    /**
     * Sheen
     */
    @Binding(name = "setSheen_internalized")
    @EntityLabel(parameter = MaterialParameter.Sheen)
    public final void setSheen(double value) {
        sheen = value;
    }

    private double sheen;
    /**
     * ClearcoatThickness
     */
    @Binding(name = "setClearcoatThickness_internalized")
    @EntityLabel(parameter = MaterialParameter.ClearcoatThickness)
    public final void setClearcoatThickness(double value) {
        clearcoatThickness = value;
    }

    private double clearcoatThickness;
    /**
     * ClearcoatRoughness
     */
    @Binding(name = "setClearcoatRoughness_internalized")
    @EntityLabel(parameter = MaterialParameter.ClearcoatRoughness)
    public final void setClearcoatRoughness(double value) {
        clearcoatRoughness = value;
    }

    private double clearcoatRoughness;
    /**
     * Anisotropy
     */
    @Binding(name = "setAnisotropy_internalized")
    @EntityLabel(parameter = MaterialParameter.Anisotropy)
    public final void setAnisotropy(double value) {
        anisotropy = value;
    }

    private double anisotropy;
    /**
     * AnisotropyRotation
     */
    @Binding(name = "setAnisotropyRotation_internalized")
    @EntityLabel(parameter = MaterialParameter.AnisotropyRotation)
    public final void setAnisotropyRotation(double value) {
        anisotropyRotation = value;
    }

    private double anisotropyRotation;
    /**
     * Roughness texture
     */
    @Binding(name = "setRoughnessTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.RoughnessTexopt)
    public final void setRoughnessTexture(MtlMaterial value) {
        roughnessTexture = value;
    }

    private MtlMaterial roughnessTexture;
    /**
     * Metallic texture
     */
    @Binding(name = "setMetallicTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.MetallicTexopt)
    public final void setMetallicTexture(MtlMaterial value) {
        metallicTexture = value;
    }

    private MtlMaterial metallicTexture;
    /**
     * Sheen texture
     */
    @Binding(name = "setSheenTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.SheenTexopt)
    public final void setSheenTexture(MtlMaterial value) {
        sheenTexture = value;
    }

    private MtlMaterial sheenTexture;
    /**
     * Emissive texture
     */
    @Binding(name = "setEmissiveTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.EmissiveTexopt)
    public final void setEmissiveTexture(MtlMaterial value) {
        emissiveTexture = value;
    }

    private MtlMaterial emissiveTexture;
    /**
     * Normal texture
     */
    @Binding(name = "setNormalTexopt_internalized")
    @EntityLabel(parameter = MaterialParameter.NormalTexopt)
    public final void setNormalTexture(MtlMaterial value) {
        normalTexture = value;
    }

    private MtlMaterial normalTexture;
    /**
     * Unknown parameters
     */
    @Binding(name = "getUnknownParameter_internalized")
    public final Dictionary2<String, String> getUnknownParameters() {
        // Returns the live dictionary rather than a copy, so entries a caller adds go straight
        // into this material.
        return unknownParameters;
    }

    @Binding(name = "setUnknownParameter_internalized")
    final void setUnknownParameters(Dictionary2<String, String> value) {
        // Package-private; passing null here would make getUnknownParameters return null from then
        // on.
        unknownParameters = value;
    }

    private Dictionary2<String, String> unknownParameters;

    {
        // The initializer runs on every construction before any constructor body, so each material
        // gets its own fresh texture, colour and dictionary objects, and none of them are shared
        // between instances.
        setAmbientTexture(new MtlMaterial(false));
        setDiffuseTexture(new MtlMaterial(false));
        setSpecularTexture(new MtlMaterial(false));
        setSpecularHighlightTexture(new MtlMaterial(false));
        // The bump slot is the only texture created with true; all twelve other slots pass false.
        setBumpTexture(new MtlMaterial(true));
        setDisplacementTexture(new MtlMaterial(false));
        setAlphaTexture(new MtlMaterial(false));
        setReflectionTexture(new MtlMaterial(false));
        setRoughnessTexture(new MtlMaterial(false));
        setMetallicTexture(new MtlMaterial(false));
        setSheenTexture(new MtlMaterial(false));
        setEmissiveTexture(new MtlMaterial(false));
        setNormalTexture(new MtlMaterial(false));
        // The name starts as an empty string rather than null, so getName is non-null on a fresh
        // instance.
        setName("");
        // Each colour gets its own Point3D at (0, 0, 0), so at the start no two colours alias one
        // another.
        setAmbientColor(new Point3D());
        setDiffuseColor(new Point3D());
        setSpecularColor(new Point3D());
        setTransmittanceColor(new Point3D());
        setEmissionColor(new Point3D());
        setIllum(0);
        // Dissolve, shininess and refraction index start at 1.0, while the illumination model and
        // every scalar set below start at 0.
        setDissolve(1.0);
        setShininess(1.0);
        setIor(1.0);
        setRoughness(0);
        setMetallic(0);
        setSheen(0);
        setClearcoatThickness(0);
        setClearcoatRoughness(0);
        setAnisotropyRotation(0);
        setAnisotropy(0);
        // Starts as an empty dictionary, so callers can add entries through getUnknownParameters
        // right away.
        setUnknownParameters(new Dictionary2<String, String>());
    }

}
