/*
 * Holds the settings shared by image-like entities and writes them as code/value records through a
 * DxfWriter. Each setting is a typed Parameter, point or boundary object that a subclass
 * constructor creates and assigns through the setters. This class only stores them and serialises
 * them in writeTo. writeTo has to run after those fields are set, because it dereferences origin,
 * both vectors, size and the vertex list directly. Whether the object is a Wipeout decides which
 * subclass marker writeTo emits.
 */
package com.belvovio.signature.internal.vendor.cad.imaging.internal.images;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntityType;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ClipBoundary;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.imaging.system.IDisposable;
import com.belvovio.signature.internal.vendor.cad.imaging.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Getters return the stored objects themselves and setters replace the reference, so a caller that
 * changes a returned parameter or list changes this entity's state directly.
 */
public class ImageEntityBase extends CadEntityType {
    private IntParameter version;
    /**
     * Clip boundary points, written in list order at the end of writeTo as one X/Y pair each; an
     * empty list writes no pairs.
     */
    private List<ClipBoundary> vertices;
    private IntParameter imageIndex;
    private ShortParameter contrast;
    private ShortParameter brightness;
    private ShortParameter fadeLevel;
    private ShortParameter opacity;
    private StringParameter hardReference;
    private StringParameter softReference;
    private ShortParameter clipBoundaryType;
    private ClipBoundary size;
    private Point3D origin;
    private Point3D uVector;
    private Point3D vVector;
    private ClipBoundary offset;
    private ShortParameter clipMode;
    /**
     * Only the Wipeout constructor creates this parameter; on other entities it stays null unless
     * set, and writeTo passes it to the writer as it is.
     */
    private BooleanParameter clipping;

    /**
     * vertices starts as an empty list so writeTo can iterate it even before a subclass assigns
     * its own.
     */
    public ImageEntityBase() {
        setObjectType(48);
        this.vertices = new List<ClipBoundary>();
    }

    public final BooleanParameter getClipping() {
        return this.clipping;
    }

    public final void setClipping(BooleanParameter value) {
        this.clipping = value;
    }

    public final ShortParameter getClipMode() {
        return clipMode;
    }

    public final void setClipMode(ShortParameter value) {
        clipMode = value;
    }

    public final ShortParameter getBrightness() {
        return brightness;
    }

    public final void setBrightness(ShortParameter value) {
        brightness = value;
    }

    public final IntParameter getVersion() {
        return version;
    }

    public final void setVersion(IntParameter value) {
        version = value;
    }

    public final List<ClipBoundary> getVertices() {
        return vertices;
    }

    public final void setVertices(List<ClipBoundary> value) {
        vertices = value;
    }

    public final IntParameter getImageIndex() {
        return imageIndex;
    }

    public final void setImageIndex(IntParameter value) {
        imageIndex = value;
    }

    public final ShortParameter getContrast() {
        return contrast;
    }

    public final void setContrast(ShortParameter value) {
        contrast = value;
    }

    public final ShortParameter getFadeLevel() {
        return fadeLevel;
    }

    public final void setFadeLevel(ShortParameter value) {
        fadeLevel = value;
    }

    public final ShortParameter getOpacity() {
        return opacity;
    }

    public final void setOpacity(ShortParameter value) {
        opacity = value;
    }

    public final StringParameter getHardReference() {
        return hardReference;
    }

    public final void setHardReference(StringParameter value) {
        hardReference = value;
    }

    public final StringParameter getSoftReference() {
        return softReference;
    }

    public final void setSoftReference(StringParameter value) {
        softReference = value;
    }

    public final ShortParameter getClipBoundaryType() {
        return clipBoundaryType;
    }

    public final void setClipBoundaryType(ShortParameter value) {
        clipBoundaryType = value;
    }

    public final ClipBoundary getSize() {
        return size;
    }

    public final void setSize(ClipBoundary value) {
        size = value;
    }

    public final Point3D getOrigin() {
        return origin;
    }

    public final void setOrigin(Point3D value) {
        origin = value;
    }

    public final Point3D getUVector() {
        return uVector;
    }

    public final void setUVector(Point3D value) {
        uVector = value;
    }

    public final Point3D getVVector() {
        return vVector;
    }

    public final void setVVector(Point3D value) {
        vVector = value;
    }

    public final ClipBoundary getOffset() {
        return offset;
    }

    public final void setOffset(ClipBoundary value) {
        offset = value;
    }

    /**
     * Because this is typed ImageEntityBase here, overload resolution picks the visitor's
     * ImageEntityBase-compatible visit method for RasterImage2 and Wipeout as well, since neither
     * subclass overrides accept.
     */
    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Writes the common entity records first, then the subclass marker, this class's fields and
     * finally the extended data, in one fixed sequence; moving any write changes the order of
     * records in the output.
     */
    @Override
    public void writeTo(DxfWriter writer, StreamContainer stream) {
        writeCommon(writer, stream);
        // TypeHelper.isType picks the marker: a Wipeout writes "AcDbWipeout" under code "100",
        // while anything else, such as RasterImage2, writes "AcDbRasterImage".
        boolean isWipeout = TypeHelper.isType(this, Wipeout.class);
        writer.write(stream, "100", isWipeout ? "AcDbWipeout" : "AcDbRasterImage");
        writer.write(stream, version);

        // getX, getY and getZ are called without null checks, so a missing origin, U or V vector
        // or size throws NullPointerException after the version record has already been written.
        writer.write(stream, origin.getX());
        writer.write(stream, origin.getY());
        writer.write(stream, origin.getZ());

        writer.write(stream, uVector.getX());
        writer.write(stream, uVector.getY());
        writer.write(stream, uVector.getZ());

        writer.write(stream, vVector.getX());
        writer.write(stream, vVector.getY());
        writer.write(stream, vVector.getZ());

        writer.write(stream, size.getX());
        writer.write(stream, size.getY());

        writer.write(stream, softReference);
        writer.write(stream, clipBoundaryType);
        writer.write(stream, contrast);
        writer.write(stream, brightness);
        writer.write(stream, fadeLevel);

        writer.write(stream, opacity);
        writer.write(stream, clipping);

        writer.write(stream, hardReference);

        writer.write(stream, clipMode);

        writer.write(stream, imageIndex);

        // The loop sits in a try so that the finally block disposes the iterator even when a write
        // throws.
        Iterator<ClipBoundary> iterator = vertices.iterator();
        try {
            while (iterator.hasNext()) {
                ClipBoundary p = iterator.next();
                // Each vertex becomes two records, code 14 for its X value and then code 24 for
                // its Y value; for example, two vertices produce 14, 24, 14, 24.
                writer.write(stream, IntParser.format(14), p.getXValue());
                writer.write(stream, IntParser.format(24), p.getYValue());
            }
        } finally {
            // release the iterator when it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Extended data goes last, after every vertex pair.
        writer.write(stream, getExtendedData());
    }
}
