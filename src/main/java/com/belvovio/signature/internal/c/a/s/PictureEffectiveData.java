/*
 * Copies a picture's name, image and image transforms out of another IPictureEffectiveData at
 * construction and exposes them through the interface getters. The image is rebuilt as a new
 * PPImage from the source image's aJD() result, and the transforms are loaded into a new
 * collection. sameAs compares image, transforms and then name; equals routes through it, and
 * hashCode is one constant.
 */
package com.belvovio.signature.internal.c.a.s;

public class PictureEffectiveData implements IPictureEffectiveData {
    String name;
    PPImage image;
    private ImageTransformOCollectionEffectiveData transforms;

    PictureEffectiveData(IPictureEffectiveData picture) {
        this.name = null;
        this.name = picture.guD();
        this.image = new PPImage(picture.gNG().aJD());
        this.transforms = new ImageTransformOCollectionEffectiveData();
        this.transforms.a(picture.gNH());
    }

    @Override
    public final IPPImage gNG() {
        return this.image;
    }

    @Override
    public final String guD() {
        return this.name;
    }

    @Override
    public final IImageTransformOCollectionEffectiveData gNH() {
        return this.transforms;
    }

    @Override
    public boolean equals(Object obj) {
        PictureEffectiveData another = com.belvovio.signature.internal.c.a.s.internal.mt.for_.t(obj,
                PictureEffectiveData.class);
        if (another == null) {
            return false;
        }
        return this.sameAs((IPictureEffectiveData)another);
    }

    final boolean sameAs(IPictureEffectiveData picture) {
        if (picture == null) {
            return false;
        }
        if (!this.image.equals(picture.gNG())) {
            return false;
        }
        if (!this.transforms.b(picture.gNH())) {
            return false;
        }
        // The name comparison is handed to s.fy, so a null this.name is passed in rather than
        // dereferenced here.
        if (!com.belvovio.signature.internal.c.a.s.ms.System.s.fy(this.name, picture.guD())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 23454;
        return i;
    }
}
