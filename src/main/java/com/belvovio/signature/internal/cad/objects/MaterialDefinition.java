/*
 * Holds nine parameter objects for one non-graphic CAD object, all built directly in the
 * constructor without a factory, and exposes each through a getter and a setter. Getters return
 * the stored reference itself. Setters replace it without any check, so a null passed in is kept
 * and later handed back. accept passes the object to a document visitor.
 */
package com.belvovio.signature.internal.cad.objects;

import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;

public class MaterialDefinition extends CadNonGraphicObject {
    public MaterialDefinition() {
        // Sets this class's flag value before any parameter exists; unlike IblBackground, no
        // parameter here receives a reference back to the owning object.
        this.setFlags(0x40);
        // The constructor pairs each parameter type with one number. The five IntParameter fields
        // use 90, the three BooleanParameter fields use 290, and the single StringParameter uses
        // 1.
        this.diffuseMap = new IntParameter(90);
        this.specularMap = new IntParameter(90);
        this.normalMap = new IntParameter(90);
        this.roughness = new BooleanParameter(290);
        this.metallic = new StringParameter(1);
        this.emissiveMap = new IntParameter(90);
        this.occlusionMap = new IntParameter(90);
        this.albedo = new BooleanParameter(290);
        this.reflectance = new BooleanParameter(290);
    }

    private IntParameter diffuseMap;

    /**
     * Hands out the live parameter object, so any change made through it is what a visitor later
     * sees on this instance.
     */
    public final IntParameter getDiffuseMap() {return diffuseMap;}

    public final void setDiffuseMap(IntParameter value) {diffuseMap = value;}

    private IntParameter specularMap;

    public final IntParameter getSpecularMap() {return specularMap;}

    public final void setSpecularMap(IntParameter value) {specularMap = value;}

    private IntParameter normalMap;

    public final IntParameter getNormalMap() {return normalMap;}

    public final void setNormalMap(IntParameter value) {normalMap = value;}

    private BooleanParameter roughness;

    public final BooleanParameter getRoughness() {return roughness;}

    public final void setRoughness(BooleanParameter value) {roughness = value;}

    private StringParameter metallic;

    public final StringParameter getMetallic() {return metallic;}

    public final void setMetallic(StringParameter value) {metallic = value;}

    private IntParameter emissiveMap;

    public final IntParameter getEmissiveMap() {return emissiveMap;}

    public final void setEmissiveMap(IntParameter value) {emissiveMap = value;}

    private IntParameter occlusionMap;

    public final IntParameter getOcclusionMap() {return occlusionMap;}

    public final void setOcclusionMap(IntParameter value) {occlusionMap = value;}

    private BooleanParameter albedo;

    public final BooleanParameter getAlbedo() {return albedo;}

    public final void setAlbedo(BooleanParameter value) {albedo = value;}

    private BooleanParameter reflectance;

    public final BooleanParameter getReflectance() {return reflectance;}

    public final void setReflectance(BooleanParameter value) {reflectance = value;}

    /**
     * Passing this, typed as MaterialDefinition, lets the compiler choose the visit overload for
     * this class rather than a more general one.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }
}
