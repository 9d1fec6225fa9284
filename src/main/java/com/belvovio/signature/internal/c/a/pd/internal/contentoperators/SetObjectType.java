/*
 * Sets the object type in the renderer's state by using an integer operand as an index into
 * ObjectType's value list; write emits that operand and then the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.types.ObjectType;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("unused")
public class SetObjectType extends PclCommand {

    public static final int OPCODE = 0x92;

    private PclAttribute objectType;

    @Override
    public void execute(PclComposer composer) {
        PclRenderer renderer = (PclRenderer) composer;
        if (objectType != null) {
            // The integer is used directly as an array index, so 0 selects the first entry, while
            // a negative value or one past the end of ObjectType.getValues() throws
            // ArrayIndexOutOfBoundsException.
            int index = getInt(objectType);
            ObjectType type = ObjectType.getValues()[index];
            renderer.getState().setObjectType(type);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        writeAttribute(objectType, output);

        // The literal equals OPCODE, so the written byte matches the value getName reports.
        output.writeByte(0x92);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // The operand is matched on the AllObjectTypes tag; other tags are ignored.
        if (operand.getTag().equals(AttributeTag.AllObjectTypes)) {
            objectType = operand;
        }
    }

    public PclAttribute getObjectType() {
        return objectType;
    }

    public void setObjectType(PclAttribute objectType) {
        this.objectType = objectType;
    }
}
