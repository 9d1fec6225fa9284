/*
 * Wraps one of four record kinds, chosen by a numeric type. setType creates a fresh, empty variant
 * for codes 1 to 4, and read and write delegate to that variant. The type itself is neither read
 * nor written here, so setType or setVariant must be called before read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class TypedRecord extends AbstractMlVisitor
{
    private int length;
    private AbstractMlVisitor printAndWrite;
    
    public int getType() {
        return this.length;
    }
    
    public void setType(final int value) {
        // Setting the type discards any variant already present, including one installed through
        // setVariant.
        this.length = value;
        this.printAndWrite = null;
        // Any other code leaves the variant null, and read and write then do nothing. Example:
        // setType(3) installs a new TripleChildRecord.
        switch (this.length) {
            case 2: {
                this.printAndWrite = new CountedRecord();
                break;
            }
            case 3: {
                this.printAndWrite = new TripleChildRecord();
                break;
            }
            case 1: {
                this.printAndWrite = new Container2();
                break;
            }
            case 4: {
                this.printAndWrite = new SingleChildRecord();
                break;
            }
        }
    }
    
    public AbstractMlVisitor getVariant() {
        return this.printAndWrite;
    }
    
    /**
     * This does not update the type, so the stored type and the variant can disagree.
     */
    public void setVariant(final AbstractMlVisitor value) {
        this.printAndWrite = value;
    }
    
    public TypedRecord() {
        this.printAndWrite = null;
    }
    
    @Override
    protected void read(final BinaryReader pReader) {
        // With no variant, nothing is consumed from the stream.
        if (this.getVariant() != null) {
            this.getVariant().readFrom(pReader);
        }
    }
    
    @Override
    protected void write(final BinaryWriter2 pWriter) {
        if (this.getVariant() != null) {
            this.getVariant().writeTo(pWriter);
        }
    }
}
