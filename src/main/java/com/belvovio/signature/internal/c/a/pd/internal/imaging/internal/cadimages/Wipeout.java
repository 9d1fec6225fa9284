/*
 * Defines the wipeout entity, set up like RasterImage but with each value tied to the subclass
 * name "AcDbWipeout". It also builds a clip data value that RasterImage does not create. Because
 * RasterImageBase.writeEntity checks for this type, a Wipeout is written under the "AcDbWipeout"
 * marker. Reading runs the base read and then adopts the value instances of a Wipeout reader.
 * getEntities gathers child entities through an EntityCollector built from this object's context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cadimages;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cad.ChildEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cad.EntityCollector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point2D2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.DxfContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;

public class Wipeout extends RasterImageBase {
    /**
     Initializes a new instance of the {@link Wipeout} class.
     */
    public Wipeout() {
        //Dwg object
        this.setImageDefinition((CadTypedValue) ObjectFactory.create(90, this, "AcDbWipeout"));

        //Origin
        this.setOrigin(Point3D.create(10, 20, 30));
        // Points are created from their codes and then initialized with the subclass name and this
        // owner, in the same pattern as the U and V vectors and the image size below.
        this.getOrigin().initialize("AcDbWipeout", this);

        //U vector for a single pixel
        this.setUVector(Point3D.create(11, 21, 31));
        this.getUVector().initialize("AcDbWipeout", this);

        //V vector for a single pixel
        this.setVVector(Point3D.create(12, 22, 32));
        this.getVVector().initialize("AcDbWipeout", this);

        //Display size of the image, in AutoCAD units
        this.setImageSize(Point2D2.create(13, 23));
        this.getImageSize().initialize("AcDbWipeout", this);

        //File path name
        this.setFileName((CadStringValue) ObjectFactory.create(340, this, "AcDbWipeout"));

        this.setImageVersion((CadHandleValue) ObjectFactory.create(70, this, "AcDbWipeout"));

        //IMAGE_DICT handle
        this.setDictionaryHandle((CadHandleValue) ObjectFactory.create(280, this, "AcDbWipeout"));
        this.setOwnerHandle((CadHandleValue) ObjectFactory.create(281, this, "AcDbWipeout"));

        // Owner handle and clip type both start at 50 until a read replaces them.
        this.getOwnerHandle().setValue((short) 50);

        this.setClipType((CadHandleValue) ObjectFactory.create(282, this, "AcDbWipeout"));

        //ClipByte boundary type
        this.getClipType().setValue((short) 50);

        //Number of vertices for a polygonal ClipByte boundary
        this.setClipCount((CadHandleValue) ObjectFactory.create(283, this, "AcDbWipeout"));

        // The clip data value has its own code and is the one value RasterImage lacks; writeEntity
        // emits it between clip count and file path.
        this.setClipData((BinaryValue) ObjectFactory.create(290, this, "AcDbWipeout"));

        this.setFilePath((CadStringValue) ObjectFactory.create(360, this, "AcDbWipeout"));

        //Clipping state
        this.setClipFlag((CadHandleValue) ObjectFactory.create(71, this, "AcDbWipeout"));

        this.setImageDefReactor((CadTypedValue) ObjectFactory.create(91, this, "AcDbWipeout"));

        // Replaces the base constructor's empty vertex list with a new empty one.
        this.setClipVertices(new ObjectList<Point2D2>());
    }

    public final ObjectList<ChildEntity> getEntities(DxfContext context) {
        // A new collector is built on each call, pairing this entity's own context with the
        // caller's DxfContext, and its collect result is returned directly.
        return new EntityCollector(this.getContext(), context).collect();
    }

    @Override
    public void read(DwgReader reader) {
        super.read(reader);

        // A null cast result, when the reader is not a Wipeout, leaves every constructor default
        // in place.
        Wipeout wipeout = TypeHelper.cast(reader, Wipeout.class);
        if (wipeout != null) {
            // The setters store references, so this object and the reader share these values; clip
            // data is not taken over and keeps the value made in the constructor.
            setImageDefinition(wipeout.getImageDefinition());
            setOrigin(wipeout.getOrigin());
            setUVector(wipeout.getUVector());
            setVVector(wipeout.getVVector());
            setImageSize(wipeout.getImageSize());
            setFileName(wipeout.getFileName());
            setImageVersion(wipeout.getImageVersion());
            setDictionaryHandle(wipeout.getDictionaryHandle());
            setOwnerHandle(wipeout.getOwnerHandle());
            setClipType(wipeout.getClipType());
            setClipCount(wipeout.getClipCount());
            setFilePath(wipeout.getFilePath());
            setClipFlag(wipeout.getClipFlag());
            setImageDefReactor(wipeout.getImageDefReactor());
            setClipVertices(wipeout.getClipVertices());
        }
    }
}
