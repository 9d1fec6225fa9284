/*
 * Builds a raster-image entity whose constructor creates every parameter the base writeTo needs
 * and sets the display defaults. Each parameter is handed this entity and the "AcDbRasterImage"
 * name. copyFrom then lets one entity take over another's state by sharing its parameter objects.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.images;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ClipBoundary;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.system.collections.Generic.List;

public class RasterImage2 extends ImageEntityBase {
    /**
     * The factory picks the parameter class from the group code, which is why each cast holds: 90
     * and 91 fall in 90–99 and give IntParameter, 70, 71 and 280–283 map to ShortParameter, and
     * 340 and 360 fall in 330–369 and give StringParameter.
     */
    public RasterImage2() {
        setVersion((IntParameter) ParameterFactory.create(90, this, "AcDbRasterImage"));
        setOrigin(Point3D.create(10, 20, 30));
        getOrigin().attachTo("AcDbRasterImage", this);
        setUVector(Point3D.create(11, 21, 31));
        getUVector().attachTo("AcDbRasterImage", this);
        setVVector(Point3D.create(12, 22, 32));
        getVVector().attachTo("AcDbRasterImage", this);
        setSize(ClipBoundary.create(13, 23));
        getSize().attachTo("AcDbRasterImage", this);
        setSoftReference((StringParameter) ParameterFactory.create(340, this, "AcDbRasterImage"));
        setClipBoundaryType((ShortParameter) ParameterFactory.create(70, this, "AcDbRasterImage"));
        setContrast((ShortParameter) ParameterFactory.create(280, this, "AcDbRasterImage"));
        setBrightness((ShortParameter) ParameterFactory.create(281, this, "AcDbRasterImage"));
        // storeValue marks brightness constant, so getTypedValue returns 50 instead of the initial
        // 0; contrast and opacity are never stored and read back as 0.
        getBrightness().storeValue((short) 50);
        setFadeLevel((ShortParameter) ParameterFactory.create(282, this, "AcDbRasterImage"));
        getFadeLevel().storeValue((short) 50);
        setOpacity((ShortParameter) ParameterFactory.create(283, this, "AcDbRasterImage"));
        setHardReference((StringParameter) ParameterFactory.create(360, this, "AcDbRasterImage"));
        // No clipping parameter is created here, so getClipping() stays null on this class unless
        // it is set later.
        setClipMode((ShortParameter) ParameterFactory.create(71, this, "AcDbRasterImage"));
        setImageIndex((IntParameter) ParameterFactory.create(91, this, "AcDbRasterImage"));
        setVertices(new List<ClipBoundary>());
    }

    /**
     * After the base copy, and only when source is a RasterImage2, each field takes the source's
     * own object rather than a copy, so both entities then share those parameters and the vertex
     * list and see each other's changes. Clipping is not copied.
     */
    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);
        RasterImage2 src = TypeHelper.asType(source, RasterImage2.class);
        if (src != null) {
            setVersion(src.getVersion());
            setOrigin(src.getOrigin());
            setUVector(src.getUVector());
            setVVector(src.getVVector());
            setSize(src.getSize());
            setSoftReference(src.getSoftReference());
            setClipBoundaryType(src.getClipBoundaryType());
            setContrast(src.getContrast());
            setBrightness(src.getBrightness());
            setFadeLevel(src.getFadeLevel());
            setOpacity(src.getOpacity());
            setHardReference(src.getHardReference());
            setClipMode(src.getClipMode());
            setImageIndex(src.getImageIndex());
            setVertices(src.getVertices());
        }
    }
}
