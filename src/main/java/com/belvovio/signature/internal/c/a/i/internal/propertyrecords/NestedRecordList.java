/*
 * Groups child property records under one key and writes them as a signature, a child count and
 * each child's data, in list order. The children list is the only state. getDataSize and
 * writeContent both walk it, so the size and the written count agree.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.core.api.images.system.collections.Generic.List;
import com.belvovio.signature.internal.array.BaseArray;

final public class NestedRecordList extends ImageResourceBlock {
    public NestedRecordList(ClassId key){ super(key); }
    private final List<ImageResourceBlock> children=new List<ImageResourceBlock>();

    final public static int typeTag = 0x6F626A20;  //'obj '

    @Override
    public int getSignature() { return typeTag; }

    public ImageResourceBlock[] getChildren()
    {
        return children.toArray(new ImageResourceBlock[]{});

    }

    /**
     * Replaces every child; a null array leaves the list empty.
     */
    public void setChildren(ImageResourceBlock[] value)
    {
        children.clear();
        if(value!=null){
            children.addRange(BaseArray.wrapArray(value));
        }
    }
    @Override
    public int getDataSize(){
        // Starts from this record's own key size plus two four-byte fields, matching the signature
        // and count that writeContent writes. It does not use getTotalSize.
        int size = 0;
        size += getKey().size();
        size += 4;
        size += 4;
        for (ImageResourceBlock child : children) {
            // Each child counts without its own key size. Two children with data size 20 and key
            // size 8 add 24, so with a key size of 8 the total is 8 + 8 + 24 = 40.
            size += child.getDataSize() - child.getKey().size();
        }

        return size;
    }

    @Override
    protected void writeContent(StreamContainer stream){
        stream.write(BitConverter2.intToBytes(getSignature()));

        getChildren();

        stream.write(BitConverter2.intToBytes(getChildren().length));
        for (ImageResourceBlock block : getChildren()) {
            // Children are written through writeData, so each one emits its full record rather
            // than only its content.
            block.writeData(stream);
        }
    }
}
