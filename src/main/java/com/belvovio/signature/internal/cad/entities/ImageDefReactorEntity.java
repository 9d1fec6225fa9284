/*
 * Models an owned object tagged with the image-definition reactor owner type, reporting type code
 * 94 and exposing one read-only integer field.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;

/**
 * Reactor for raster image
 *
 */
public class ImageDefReactorEntity extends OwnedObjectEntity {
    public ImageDefReactorEntity() {
        // The owner type is fixed here, so every instance starts tagged the same way.
        this.setOwner(DwgObjectType.IMAGEDEF_REACTOR);
    }

    private int classVersion2;

    /**
     * Gets the second class version value
     *
     */
    @EntityLabel(name = "getClassVersion2")
    public final int getClassVersion2() {
        return this.classVersion2;
    }

    @Override
    public int getTypeCode() {
        return 94;
    }
}
