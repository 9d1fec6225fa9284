/*
 * Represents a property record that names a class and a key by two ClassId values plus an optional
 * Unicode label. The constructor and both setters keep the two ids non-null, which getDataSize and
 * writeContent rely on when they call size and writeTo. The record is written as the signature,
 * then the label through PsdStreamUtils, then the class id and then the key id.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.images.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

final public class ClassKeyRecord extends ImageResourceBlock {
    /**
     * classID is checked before keyID, so when both are null the exception names classID.
     */
    public ClassKeyRecord(ClassId key, ClassId classID,
                          ClassId keyID){
        super(key);

        if (classID == null){
            throw new ArgumentNullException("classID");
        }

        if (keyID == null){
            throw new ArgumentNullException("keyID");
        }

        classId = classID;
        keyId = keyID;
    }

    final public static int typeTag = 0x70726F70;  //'prop'

    @Override
    public int getSignature(){ return typeTag; }

    /**
     * The label may stay null; how a null label is measured and written is left to PsdStreamUtils.
     */
    private String label;

    public String getLabel(){
        return label;
    }
    public void setLabel(String value){
        label = value;
    }

    private ClassId classId;
    public ClassId getClassId(){
        return classId;
    }
    public void setClassId(ClassId value){
        if (value == null) throw new ArgumentNullException("value");
        classId = value;
    }

    private ClassId keyId;

    public ClassId getKeyId(){
        return keyId;
    }
    public void setKeyId(ClassId value){
        if (value == null) throw new ArgumentNullException("value");
        keyId = value;
    }


    @Override
    public int getDataSize(){
        // Must sum the same parts that writeContent emits after the base size: the label, the
        // class id and the key id. Adding a written field needs a matching term here.
        return getTotalSize() + PsdStreamUtils.unicodeStringSize(label) + classId.size() + keyId.size();
    }

    @Override
    protected void writeContent(StreamContainer stream){
        stream.write(BitConverter2.intToBytes(getSignature()));
        PsdStreamUtils.writeUnicodeString(stream, label);
        // The class id must come before the key id, because that is the order the two ids follow
        // in the stream.
        classId.writeTo(stream);
        keyId.writeTo(stream);
    }

}
