/*
 * Builds a wipeout entity, and the base writeTo emits the AcDbWipeout marker for it. The
 * constructor creates the same parameter set as the raster image plus a clipping flag, each handed
 * this entity and the "AcDbWipeout" name. readEntities decodes the entity's graphics data into
 * entities. copyFrom makes this entity share another wipeout's parameter objects.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.images;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadBinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ClipBoundary;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.GraphicsDataReader;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.system.collections.Generic.List;

public class Wipeout extends ImageEntityBase {
    /**
     * Group codes decide the classes behind the casts; for example, 290 falls in 290–299, which is
     * kind 16 and parameter type 1, so the factory returns a BooleanParameter that starts as
     * false.
     */
    public Wipeout() {
        setVersion((IntParameter) ParameterFactory.create(90, this, "AcDbWipeout"));
        setOrigin(Point3D.create(10, 20, 30));
        getOrigin().attachTo("AcDbWipeout", this);
        setUVector(Point3D.create(11, 21, 31));
        getUVector().attachTo("AcDbWipeout", this);
        setVVector(Point3D.create(12, 22, 32));
        getVVector().attachTo("AcDbWipeout", this);
        setSize(ClipBoundary.create(13, 23));
        getSize().attachTo("AcDbWipeout", this);
        setSoftReference((StringParameter) ParameterFactory.create(340, this, "AcDbWipeout"));
        setClipBoundaryType((ShortParameter) ParameterFactory.create(70, this, "AcDbWipeout"));
        setContrast((ShortParameter) ParameterFactory.create(280, this, "AcDbWipeout"));
        setBrightness((ShortParameter) ParameterFactory.create(281, this, "AcDbWipeout"));
        // Brightness and fade level are stored as 50 and so are flagged constant, while the other
        // short settings keep their initial 0.
        getBrightness().storeValue((short) 50);
        setFadeLevel((ShortParameter) ParameterFactory.create(282, this, "AcDbWipeout"));
        getFadeLevel().storeValue((short) 50);
        setOpacity((ShortParameter) ParameterFactory.create(283, this, "AcDbWipeout"));
        setClipping((BooleanParameter) ParameterFactory.create(290, this, "AcDbWipeout"));
        setHardReference((StringParameter) ParameterFactory.create(360, this, "AcDbWipeout"));
        setClipMode((ShortParameter) ParameterFactory.create(71, this, "AcDbWipeout"));
        setImageIndex((IntParameter) ParameterFactory.create(91, this, "AcDbWipeout"));
        setVertices(new List<ClipBoundary>());
    }

    /**
     * A new GraphicsDataReader is built over the inherited graphics data on every call, with
     * counterState passed through, and its readEntities result is returned unchanged; nothing is
     * cached on this entity.
     */
    public final List<CadBinaryReader> readEntities(CounterState counterState) {
        GraphicsDataReader progress = new GraphicsDataReader(getGraphicsData(), counterState);
        return progress.readEntities();
    }

    /**
     * Runs the base copy first; only when TypeHelper.asType yields a Wipeout are the fields
     * replaced with the source's own objects, not copies, so later edits through either entity
     * reach both. The clipping parameter is not among them, so this entity keeps its own.
     */
    @Override
    public void copyFrom(CadObject source) {
        super.copyFrom(source);
        Wipeout src = TypeHelper.asType(source, Wipeout.class);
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
