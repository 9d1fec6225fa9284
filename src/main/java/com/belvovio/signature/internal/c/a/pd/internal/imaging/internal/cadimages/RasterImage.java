/*
 * Defines a raster image entity whose constructor builds a default value object for each image
 * property. Each value is made by ObjectFactory or the point factories and tied to this object
 * under the subclass name "AcDbRasterImage". Reading first runs the base read. Then, when the
 * reader object is itself a RasterImage, this object takes over that object's value instances.
 * Writing is inherited from RasterImageBase, which emits these values in a fixed order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cadimages;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point2D2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;

public class RasterImage extends RasterImageBase {
    /**
     Initializes a new instance of the {@link RasterImage} class.
     */
    public RasterImage() {
        //Dwg object
        this.setImageDefinition((CadTypedValue) ObjectFactory.create(90, this, "AcDbRasterImage"));

        //Origin
        this.setOrigin(Point3D.create(10, 20, 30));
        // Each point is created from its numeric codes and then initialized with the subclass name
        // and this owner, the same create-then-initialize pair used for the U and V vectors and
        // the image size.
        this.getOrigin().initialize("AcDbRasterImage", this);

        //U vector for a single pixel
        this.setUVector(Point3D.create(11, 21, 31));
        this.getUVector().initialize("AcDbRasterImage", this);

        //V vector for a single pixel
        this.setVVector(Point3D.create(12, 22, 32));
        this.getVVector().initialize("AcDbRasterImage", this);

        //Display size of the image, in AutoCAD units
        this.setImageSize(Point2D2.create(13, 23));
        this.getImageSize().initialize("AcDbRasterImage", this);

        //File path name
        this.setFileName((CadStringValue) ObjectFactory.create(340, this, "AcDbRasterImage"));

        this.setImageVersion((CadHandleValue) ObjectFactory.create(70, this, "AcDbRasterImage"));

        //IMAGE_DICT handle
        this.setDictionaryHandle((CadHandleValue) ObjectFactory.create(280, this, "AcDbRasterImage"));
        this.setOwnerHandle((CadHandleValue) ObjectFactory.create(281, this, "AcDbRasterImage"));

        // The owner handle and the clip type both start at 50 until a read replaces them.
        this.getOwnerHandle().setValue((short) 50);

        this.setClipType((CadHandleValue) ObjectFactory.create(282, this, "AcDbRasterImage"));

        //ClipByte boundary type
        this.getClipType().setValue((short) 50);

        //Number of vertices for a polygonal ClipByte boundary
        this.setClipCount((CadHandleValue) ObjectFactory.create(283, this, "AcDbRasterImage"));

        // No clip data value is built here, so getClipData stays null for a RasterImage unless a
        // caller sets it; Wipeout is where one is created.
        this.setFilePath((CadStringValue) ObjectFactory.create(360, this, "AcDbRasterImage"));

        //Clipping state
        this.setClipFlag((CadHandleValue) ObjectFactory.create(71, this, "AcDbRasterImage"));

        this.setImageDefReactor((CadTypedValue) ObjectFactory.create(91, this, "AcDbRasterImage"));

        this.setClipVertices(new ObjectList<Point2D2>());
    }

    @Override
    public void read(DwgReader reader) {
        // The base read runs first so shared entity data is in place before the image fields are
        // overwritten.
        super.read(reader);

        // A null result from TypeHelper.cast, when the reader is not a RasterImage, leaves every
        // field at the default built in the constructor.
        RasterImage image = TypeHelper.cast(reader, RasterImage.class);
        if (image != null) {
            // Each setter stores the other object's reference, so both objects share these values
            // afterwards; clip data is not among the fields taken over.
            setImageDefinition(image.getImageDefinition());
            setOrigin(image.getOrigin());
            setUVector(image.getUVector());
            setVVector(image.getVVector());
            setImageSize(image.getImageSize());
            setFileName(image.getFileName());
            setImageVersion(image.getImageVersion());
            setDictionaryHandle(image.getDictionaryHandle());
            setOwnerHandle(image.getOwnerHandle());
            setClipType(image.getClipType());
            setClipCount(image.getClipCount());
            setFilePath(image.getFilePath());
            setClipFlag(image.getClipFlag());
            setImageDefReactor(image.getImageDefReactor());
            setClipVertices(image.getClipVertices());
        }
    }
}
