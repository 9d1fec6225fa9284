/*
 * Sets the object type for text, vector and raster objects in the composer's graphics state from a
 * PCL command's operands. Each operand holds an index into ObjectType.getAll(). execute applies
 * only the first present operand in the order text, vector, raster, all, and the all-types operand
 * assigns one type to all three groups. write passes every field, present or not, to
 * writeAttribute and then emits the one-byte opcode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ObjectType;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.ComposerState;
import java.io.DataOutput;
import java.io.IOException;

public class ObjectTypeOperator extends PclCommand {
    public static final int OPCODE = 0x94;
    /**
     * Each field holds the last attribute read with its tag, or null when that operand was absent.
     */
    private PclAttribute textObjects;
    private PclAttribute vectorObjects;
    private PclAttribute rasterObjects;
    private PclAttribute allObjectTypes;

    @Override
    public void execute(PclComposer device) {
        ComposerState state = (ComposerState) device;
        // Because of the else-if chain, a command carrying both TextObjects and VectorObjects
        // changes only the text setting, and the vector operand is ignored.
        if (this.textObjects != null) {
            // The index must lie within ObjectType.getAll(). A value of 2, for example, picks the
            // third entry, and a negative or too-large value throws
            // ArrayIndexOutOfBoundsException.
            final int index = getInt(this.textObjects);
            state.getGraphicsState().getTextObjects().setObjectType(ObjectType.getAll()[index]);
        } else if (this.vectorObjects != null) {
            final int index = getInt(this.vectorObjects);
            state.getGraphicsState().getVectorObjects().setObjectType(ObjectType.getAll()[index]);
        } else if (this.rasterObjects != null) {
            final int index = getInt(this.rasterObjects);
            state.getGraphicsState().getRasterObjects().setObjectType(ObjectType.getAll()[index]);
        } else if (this.allObjectTypes != null) {
            final int index = getInt(this.allObjectTypes);
            // The ObjectType is looked up once and shared by the text, vector and raster settings.
            ObjectType objectType = ObjectType.getAll()[index];
            state.getGraphicsState().getTextObjects().setObjectType(objectType);
            state.getGraphicsState().getVectorObjects().setObjectType(objectType);
            state.getGraphicsState().getRasterObjects().setObjectType(objectType);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        // Operands are written in a fixed order regardless of the order in which they were read,
        // and the opcode 0x94 comes last.
        writeAttribute(this.textObjects, stream);
        writeAttribute(this.vectorObjects, stream);
        writeAttribute(this.rasterObjects, stream);
        writeAttribute(this.allObjectTypes, stream);
        int opcodeByte = OPCODE & 0xFF;
        stream.writeByte(opcodeByte);
    }

    @Override
    protected void processOperand(PclAttribute attribute) {
        // Separate ifs test each tag, so every recognised attribute is stored even though execute
        // uses only one of them.
        if (attribute.getTag().equals(AttributeTag.TextObjects)) {
            this.textObjects = attribute;
        }
        if (attribute.getTag().equals(AttributeTag.VectorObjects)) {
            this.vectorObjects = attribute;
        }
        if (attribute.getTag().equals(AttributeTag.RasterObjects)) {
            this.rasterObjects = attribute;
        }
        if (attribute.getTag().equals(AttributeTag.AllObjectTypes)) {
            this.allObjectTypes = attribute;
        }
    }

    public PclAttribute getTextObjects() {
        return textObjects;
    }

    public void setTextObjects(PclAttribute textObjects) {
        this.textObjects = textObjects;
    }

    public PclAttribute getVectorObjects() {
        return vectorObjects;
    }

    public void setVectorObjects(PclAttribute vectorObjects) {
        this.vectorObjects = vectorObjects;
    }

    public PclAttribute getRasterObjects() {
        return rasterObjects;
    }

    public void setRasterObjects(PclAttribute rasterObjects) {
        this.rasterObjects = rasterObjects;
    }

    public PclAttribute getAllObjectTypes() {
        return allObjectTypes;
    }

    public void setAllObjectTypes(PclAttribute allObjectTypes) {
        this.allObjectTypes = allObjectTypes;
    }
}
