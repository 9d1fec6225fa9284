/*
 * Splits a UUID box payload into a 16-byte identifier, kept as a DescriptorKey, and the remaining
 * content bytes, kept in data. The payload is not stored in boxData, which stays null.
 */
package com.belvovio.signature.internal.jp2.box;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.common.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.base.exceptions.ImagingException;

public class UuidBox extends GenericBox {

    protected byte[] data;
    
    private DescriptorKey uuid = null;

    public UuidBox(int boxType, byte[] boxData) {
    	super(boxType);
    	int headerLength = 16;

        if (boxData == null) {
            throw new ArgumentNullException2("boxData");
        }

        // For example, 40 bytes give a 16-byte UUID and 24 content bytes, and exactly 16 bytes
        // give empty content.
        if (boxData.length < headerLength) {
            throw new ImagingException(StringUtils.format("Invalid UUID box contents length = {0}", boxData.length));
        }

        // We take out first 16 bytes as UUID and rest works as a contents of box
        byte[] uuid = new byte[headerLength];
        System.arraycopy (boxData, 0, uuid,0,  uuid.length);
        this.uuid = new DescriptorKey(uuid);

        // others data is the details of uuid tags
        int dataLength = boxData.length - uuid.length;
        this.data = new byte[dataLength];
        System.arraycopy(boxData, uuid.length, data,0,data.length);
    }

    public DescriptorKey getUuid() {
        if(this.uuid != null) {
            return this.uuid.copy();
        } else {
            throw new ImagingException("There is no UUID value");
        }
    }

    /**
     * Returns the content array itself rather than a copy, so changes made by the caller affect
     * this box. XmpBox overrides this method with a different layout.
     */
    public byte[] getData() {
        return  this.data;
    }

}
