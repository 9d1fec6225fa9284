/*
 * Models an OLE2 frame entity under the AcDbOle2Frame subclass. It holds flags, a source path,
 * position and extent points, frame width and height, a data size, a preview image and a text
 * label. Most values live in parameters that ParameterFactory creates with this entity as owner,
 * and the typed getters and setters unwrap or set their values. writeTo emits the entity header
 * and the subclass marker, then each value by code in a fixed order, ending with the attribute
 * data.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.ByteArrayParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;

///
///    Represents the OLE2 frame entity.
///
public class Ole2FrameEntity extends CadEntityType {

    /**
     * Frame flags.
     */
    private final ShortParameter frameFlags = (ShortParameter) ParameterFactory.create(70, this, "AcDbOle2Frame");

    /**
     * Unwraps the parameter's numeric value; shortValue narrows it to 16 bits.
     */
    public final short getFrameFlags() {
        return frameFlags.getValue().shortValue();
    }

    public final void setFrameFlags(short value) {
        frameFlags.setValue(value);
    }

    /**
     * Source path of OLE data.
     */
    private final StringParameter dataSize = (StringParameter) ParameterFactory.create(3, this, "AcDbOle2Frame");

    /**
     * The source path is held in the code 3 parameter stored in the field named dataSize.
     */
    public final String getSourcePath() {
        return dataSize.getValue();
    }

    public final void setSourcePath(String value) {
        dataSize.setValue(value);
    }

    /**
     * Location point.
     */
    private Point3D position = Point3D.create(10, 20, 30);

    /**
     * The field initializer creates this point with codes 10, 20 and 30, and the constructor
     * attaches it. setPosition stores a new point without calling attachTo, and writeTo reads
     * coordinates from whichever point is held.
     */
    public final Point3D getPosition() {
        return position;
    }

    public final void setPosition(Point3D value) {
        position = value;
    }

    /**
     * Extent point.
     */
    private Point3D extent;

    public final Point3D getExtent() {
        return extent;
    }

    public final void setExtent(Point3D value) {
        extent = value;
    }

    /**
     * Frame width.
     */
    private final ShortParameter frameWidth;

    public final short getFrameWidth() {
        return frameWidth.getValue().shortValue();
    }

    public final void setFrameWidth(short value) {
        frameWidth.setValue(value);
    }

    /**
     * Frame height.
     */
    private final ShortParameter frameHeight;

    public final short getFrameHeight() {
        return frameHeight.getValue().shortValue();
    }

    public final void setFrameHeight(short value) {
        frameHeight.setValue(value);
    }

    /**
     * Data size.
     */
    private final IntParameter dataSizeUnused;

    /**
     * Backed by the code 90 parameter kept in the field named dataSizeUnused.
     */
    public final int getDataSize() {
        return dataSizeUnused.getValue().intValue();
    }

    public final void setDataSize(int value) {
        dataSizeUnused.setValue(value);
    }

    /**
     * Gets the preview image data.
     */
    private final ByteArrayParameter previewImage;

    /**
     * Returns the preview parameter's byte array. It starts empty, and writeTo emits code 310 only
     * when it holds at least one byte.
     */
    public final byte[] getPreviewImage() {
        return previewImage.getData();
    }

    public final void setPreviewImage(byte[] value) {
        previewImage.setData(value);
    }

    /**
     * OLE object text label.
     */
    private final StringParameter label;

    public final String getLabel() {
        return label.getValue();
    }

    public final void setLabel(String value) {
        label.setValue(value);
    }

    ///Initializes a new instance of the class
    public Ole2FrameEntity() {
        // position, frameFlags and dataSize already exist here because field initializers run
        // before this body. extent is created here with codes 11, 21 and 31.
        position.attachTo("AcDbOle2Frame", this);
        extent = Point3D.create(11, 21, 31);
        extent.attachTo("AcDbOle2Frame", this);

        frameWidth = (ShortParameter) ParameterFactory.create(71, this, "AcDbOle2Frame");
        frameHeight = (ShortParameter) ParameterFactory.create(72, this, "AcDbOle2Frame");
        // The code 73 parameter is created with this owner but kept in no field; writeTo reads its
        // value back through propertyTable.
        ParameterFactory.create(73, this, "AcDbOle2Frame");
        dataSizeUnused = (IntParameter) ParameterFactory.create(90, this, "AcDbOle2Frame");
        // Built directly rather than through ParameterFactory and given an empty array, so writeTo
        // skips code 310 until a preview is set.
        previewImage = new ByteArrayParameter(310, 1);
        previewImage.setData(new byte[0]);
        label = (StringParameter) ParameterFactory.create(1, this, "AcDbOle2Frame");

        setEntityType(28);
    }

    @Override
    public void accept(DocumentVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Writes the data of this entity with the <see cref="DxfWriter" />.
     *
     * @param writer The DXF writer.
     */
    @Override
    public void writeTo(DxfWriter writer, StreamContainer objects) {
        // Entity header first, then the AcDbOle2Frame marker. The codes follow in the order 70, 3,
        // 10/20/30, 11/21/31, 71, 72, 73, 90, optional 310, then 1.
        writeEntityData(writer, objects);
        writer.write(objects, "100", "AcDbOle2Frame");

        writer.write(propertyTable, objects, 70, getFrameFlags(), "AcDbOle2Frame");
        writer.write(propertyTable, objects, 3, getSourcePath(), "AcDbOle2Frame");

        writer.write(propertyTable, objects, 10, position.getX(), "AcDbOle2Frame");
        writer.write(propertyTable, objects, 20, position.getY(), "AcDbOle2Frame");
        writer.write(propertyTable, objects, 30, position.getZ(), "AcDbOle2Frame");

        writer.write(propertyTable, objects, 11, extent.getX(), "AcDbOle2Frame");
        writer.write(propertyTable, objects, 21, extent.getY(), "AcDbOle2Frame");
        writer.write(propertyTable, objects, 31, extent.getZ(), "AcDbOle2Frame");

        writer.write(propertyTable, objects, 71, getFrameWidth(), "AcDbOle2Frame");
        writer.write(propertyTable, objects, 72, getFrameHeight(), "AcDbOle2Frame");
        // No field holds code 73, so its current value is looked up in the AcDbOle2Frame entry of
        // propertyTable.
        writer.write(propertyTable, objects, 73, propertyTable.get_Item("AcDbOle2Frame").getValue(73), "AcDbOle2Frame");

        writer.write(propertyTable, objects, 90, getDataSize(), "AcDbOle2Frame");

        // An empty preview writes nothing; a non-empty one is passed with code 310 and the number
        // 64.
        if (this.getPreviewImage().length > 0) {
            writer.write(getPreviewImage(), objects, 310, 64);
        }
        writer.write(propertyTable, objects, 1, getLabel(), "AcDbOle2Frame");

        writer.write(objects, getAttributeFactory());
    }
}
