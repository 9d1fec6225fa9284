/*
 * Holds one string property and writes it as the signature followed by the string in
 * PsdStreamUtils' Unicode form. The text may be null; how that case is measured and written is
 * left to PsdStreamUtils.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

final public class StringRecord extends ImageResourceBlock {

    public StringRecord(ClassId key){ super(key); }
    public StringRecord(ClassId key, String str){ super(key); text = str; }
    /**
     * Gives the same result as the two-argument constructor: it builds an empty record and then
     * sets the text.
     */
    public static StringRecord create(ClassId key, String text){
        StringRecord record = new StringRecord(key);
        record.text = text;
        return record;
    }

    final public static int typeTag = 0x54455854;  //TEXT

    @Override
    public int getSignature(){ return typeTag; }
    private String text;

    public String getText(){
        return text;
    }
    public void setText(String value){
        text = value;
    }

    @Override
    public int getDataSize(){ return getTotalSize() + PsdStreamUtils.unicodeStringSize(text); }


    @Override
    protected void writeContent(StreamContainer stream){
        stream.write(BitConverter2.intToBytes(getSignature()));
        PsdStreamUtils.writeUnicodeString(stream, text);
    }
}
