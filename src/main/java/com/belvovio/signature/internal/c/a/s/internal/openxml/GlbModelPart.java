/*
 * Part for binary glTF 3D models, with extension glb. It reports its content as not XML and uses a
 * model3d relationship URI.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * Glb model image part
 * 
 */
public class GlbModelPart extends ImagePart {
    
    
    @Override
    public String getExtension() {
        return "glb";
    }

    
    @Override
    public String getContentType() {
       return "model/gltf.binary";
    }

    
    @Override
    public boolean isXml() {
        return false;
    }

    
    @Override
    public RelationshipTypeUri getRelationType() {
        // Unlike the other part types, this builds a new URI object on each call instead of
        // keeping one in a static field.
        return new RelationshipTypeUri("http://schemas.microsoft.com/office/2017/06/relationships/model3d");
    }

}
