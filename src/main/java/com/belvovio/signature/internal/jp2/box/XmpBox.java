/*
 * Wraps XMP metadata in a UUID box whose identifier is the first 16 bytes of
 * Jpeg2000Signature.SIGNATURE, the same bytes UuidBoxReader compares to recognize XMP. When a box
 * is read, the content after the UUID is decoded as ASCII and parsed. When it is written,
 * getBoxData returns the UUID followed by the metadata serialized back to ASCII XML, so edits made
 * through setXmpMetadata reach the output.
 */
package com.belvovio.signature.internal.jp2.box;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.engine.lib.core.system.xmpparsing.XmpMetadataParser;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpHeader;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMeta2;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpMetadata;
import com.belvovio.signature.internal.engine.common.lib.xmp.XmpTrailer;
import com.belvovio.signature.internal.core.imaging.codec.xmp.schemas.basic.XmpBasicSchema;
import com.belvovio.signature.internal.imaging.engine.core.common.jpeg2000.Jpeg2000Signature;

public class XmpBox extends UuidBox {

    
    private XmpMetadata xmpMetadata;

    public XmpBox() {
    	this(null);
    	setXmpMetadata(null);
    }

    public XmpBox(XmpMetadata data) {
    	// The signature is passed as the payload so that UuidBox takes its UUID from it. The
    	// remaining bytes are not written out, because getData rebuilds the payload.
    	super(1970628964, Jpeg2000Signature.SIGNATURE);
        
        setXmpMetadata(data);        
    }

    public XmpBox(int boxType, byte[] boxData) {
    	super(boxType, boxData);

        // Get XMP data itself from UUID data
    	String xmp = AsciiEncoding.getInstance().getString(data, 0, data.length);
    	setXmpMetadata(new XmpMetadataParser(xmp, false).parse());
    }

    /// <summary>
    /// XMP metadata
    /// </summary>
    public XmpMetadata getXmpMetadata() {
    	return xmpMetadata;
    }

    public void setXmpMetadata(XmpMetadata value) {
        // A null value is replaced by a new packet with a fresh key in its header and a basic
        // schema whose create and modify dates are both set to the same current time.
        if(value == null) {
        	value = new XmpMetadata(new XmpHeader(DescriptorKey.newKey().toString()), new XmpTrailer(true), new XmpMeta2());
                        
            XmpBasicSchema basicSchema = new XmpBasicSchema();
            DateTime2 now = DateTime2.now();
            basicSchema.setModifyDate(now);
            basicSchema.setCreateDate(now);
            value.addSchema(basicSchema);
        }
        xmpMetadata = value;
    }

    @Override
    public byte[]  getData() {
        // UUID followed by the XMP packet
    	String xmp = xmpMetadata.toXml();
        byte[] xmpData = AsciiEncoding.getInstance().getBytes(xmp);
        
        int headerLength = 16;
        byte[] result = new byte[headerLength + xmpData.length];
        System.arraycopy (getUuid().toByteArray(), 0, result,0,headerLength);
        System.arraycopy(xmpData, 0, result, headerLength, xmpData.length);

        return result;
    }

	@Override
	protected byte[] getBoxData() {
		return getData();
	}

}
