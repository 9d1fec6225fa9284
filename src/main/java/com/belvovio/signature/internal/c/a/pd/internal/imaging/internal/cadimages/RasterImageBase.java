/*
 * Holds the shared state of raster images and wipeouts, as value objects, points and a list of
 * clip vertices, and serializes that state in writeEntity. Subclasses fill the fields in their
 * constructors and read methods through the final accessors. writeEntity writes the common entity
 * data and a subclass marker picked by runtime type. It then writes each value in a fixed order,
 * every clip vertex and finally the tail. That order is the output layout, so moving a call
 * changes the written record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cadimages;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ContextDataBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point2D2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;

import java.util.Iterator;

public class RasterImageBase extends ContextDataBase {
    private CadTypedValue imageDefinition;
    private CadHandleValue ownerHandle;
    /**
     * Starts as an empty list so writeEntity can iterate it even when a subclass never assigns
     * one.
     */
    private ObjectList<Point2D2> clipVertices;
    private CadTypedValue imageDefReactor;
    private CadHandleValue dictionaryHandle;
    private CadHandleValue clipType;
    private CadHandleValue clipCount;
    private CadStringValue fileName;
    private CadStringValue filePath;
    private CadHandleValue imageVersion;
    private Point2D2 imageSize;
    private Point3D origin;
    private Point3D uVector;
    private Point3D vVector;
    private Point2D2 pixelSize;
    private CadHandleValue clipFlag;
    /**
     * Only Wipeout creates a clip data value; writeEntity passes this field to writeValue whatever
     * it holds.
     */
    private BinaryValue clipData;

    public RasterImageBase() {
        // Both subclasses run this constructor, so both get object type 48 and an empty vertex
        // list before their own setup.
        this.setObjectType(48);
        this.clipVertices = new ObjectList<Point2D2>();
    }

    public final BinaryValue getClipData() {
        return this.clipData;
    }

    public final void setClipData(BinaryValue value) {
        this.clipData = value;
    }

    public final CadHandleValue getClipFlag() {
        return this.clipFlag;
    }

    public final void setClipFlag(CadHandleValue value) {
        this.clipFlag = value;
    }

    public final CadHandleValue getOwnerHandle() {
        return ownerHandle;
    }

    public final void setOwnerHandle(CadHandleValue value) {
        this.ownerHandle = value;
    }

    public final CadTypedValue getImageDefinition() {
        return imageDefinition;
    }

    public final void setImageDefinition(CadTypedValue value) {
        this.imageDefinition = value;
    }

    public final ObjectList<Point2D2> getClipVertices() {
        return clipVertices;
    }

    public final void setClipVertices(ObjectList<Point2D2> value) {
        this.clipVertices = value;
    }

    public final CadTypedValue getImageDefReactor() {
        return imageDefReactor;
    }

    public final void setImageDefReactor(CadTypedValue value) {
        this.imageDefReactor = value;
    }

    public final CadHandleValue getDictionaryHandle() {
        return dictionaryHandle;
    }

    public final void setDictionaryHandle(CadHandleValue value) {
        this.dictionaryHandle = value;
    }

    public final CadHandleValue getClipType() {
        return clipType;
    }

    public final void setClipType(CadHandleValue value) {
        this.clipType = value;
    }

    public final CadHandleValue getClipCount() {
        return clipCount;
    }

    public final void setClipCount(CadHandleValue value) {
        this.clipCount = value;
    }

    public final CadStringValue getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(CadStringValue value) {
        this.filePath = value;
    }

    public final CadStringValue getFileName() {
        return fileName;
    }

    public final void setFileName(CadStringValue value) {
        this.fileName = value;
    }

    public final CadHandleValue getImageVersion() {
        return this.imageVersion;
    }

    public final void setImageVersion(CadHandleValue value) {
        this.imageVersion = value;
    }

    public final Point2D2 getImageSize() {
        return this.imageSize;
    }

    public final void setImageSize(Point2D2 value) {
        this.imageSize = value;
    }

    public final Point3D getOrigin() {
        return origin;
    }

    public final void setOrigin(Point3D value) {
        this.origin = value;
    }

    public final Point3D getUVector() {
        return uVector;
    }

    public final void setUVector(Point3D value) {
        this.uVector = value;
    }

    public final Point3D getVVector() {
        return vVector;
    }

    public final void setVVector(Point3D value) {
        this.vVector = value;
    }

    public final Point2D2 getPixelSize() {
        return pixelSize;
    }

    public final void setPixelSize(Point2D2 value) {
        this.pixelSize = value;
    }

    @Override
    public void accept(DwgVisitor visitor) {
        // The visitor receives this object through the visit overload chosen for the static type
        // RasterImageBase, whichever subclass is running, since neither subclass overrides accept.
        visitor.visit(this);
    }

    @Override
    public void writeEntity(ImageDataBlock dxf, DataWriter writer) {
        // Common entity data is written ahead of the subclass marker.
        writeCommonEntityData(dxf, writer);

        // A Wipeout writes the "AcDbWipeout" marker and any other instance, including RasterImage,
        // writes "AcDbRasterImage", matching the names each subclass gives its values.
        if (TypeHelper.isInstance(this, Wipeout.class)) {
            dxf.writeSubclassMarker(writer, "100", "AcDbWipeout");
        } else {
            dxf.writeSubclassMarker(writer, "100", "AcDbRasterImage");
        }

        dxf.writeValue(writer, this.imageDefinition);

        // Origin, U vector and V vector are each written as three doubles in X, Y, Z order, nine
        // doubles in all, followed by the two image size components.
        dxf.writeDouble(writer, this.origin.getX());
        dxf.writeDouble(writer, this.origin.getY());
        dxf.writeDouble(writer, this.origin.getZ());

        dxf.writeDouble(writer, uVector.getX());
        dxf.writeDouble(writer, uVector.getY());
        dxf.writeDouble(writer, uVector.getZ());

        dxf.writeDouble(writer, vVector.getX());
        dxf.writeDouble(writer, vVector.getY());
        dxf.writeDouble(writer, vVector.getZ());

        dxf.writeDouble(writer, imageSize.getXValue());
        dxf.writeDouble(writer, imageSize.getYValue());

        // The remaining values follow in this set order, with clip data between clip count and
        // file path.
        dxf.writeValue(writer, this.fileName);
        dxf.writeValue(writer, this.imageVersion);
        dxf.writeValue(writer, this.dictionaryHandle);
        dxf.writeValue(writer, this.ownerHandle);
        dxf.writeValue(writer, this.clipType);
        dxf.writeValue(writer, this.clipCount);
        dxf.writeValue(writer, this.clipData);
        dxf.writeValue(writer, this.filePath);
        dxf.writeValue(writer, this.clipFlag);
        dxf.writeValue(writer, this.imageDefReactor);

        // Each vertex becomes an X coordinate under the code formatted from 14 and a Y coordinate
        // under the one from 24, so three vertices give six alternating entries; an empty list
        // writes nothing here.
        Iterator<Point2D2> iter = clipVertices.iterator();
        try {
            while (iter.hasNext()) {
                Point2D2 vertex = iter.next();
                dxf.writeCoordinate(writer, IntFormatter.format(14), vertex.getX());
                dxf.writeCoordinate(writer, IntFormatter.format(24), vertex.getY());
            }
        } finally {
            // The finally block disposes the iterator when it implements Disposable, even if a
            // write throws midway.
            if (TypeHelper.isInstance(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }

        // The tail value is written last, after all vertices.
        dxf.writeValue(writer, getTail());
    }
}
