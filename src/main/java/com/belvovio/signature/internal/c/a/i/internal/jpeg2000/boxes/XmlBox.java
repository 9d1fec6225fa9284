/*
 * Keeps an XMP metadata packet for a UUID box and turns it into box bytes on demand. UuidBox
 * splits raw bytes given to the parsing constructor or to setContent, and the part after the
 * 16-byte UUID is decoded as UTF-8 and parsed into xmpPacket. getContent and getData serialize
 * xmpPacket again on every call, so the packet, not the stored content bytes, decides what gets
 * written.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2000.boxes;

import com.belvovio.signature.internal.c.a.i.internal.array.DateTime;
import com.belvovio.signature.internal.c.a.i.internal.array.Guid;
import com.belvovio.signature.internal.c.a.i.internal.encoding.Encoding;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2000.Jpeg2000Constants;
import com.belvovio.signature.internal.c.a.i.internal.xmpparsing.DomXmpPacketReader;
import com.belvovio.signature.internal.c.a.i.xmp.XmpHeaderPi;
import com.belvovio.signature.internal.c.a.i.xmp.XmpMeta;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;
import com.belvovio.signature.internal.c.a.i.xmp.XmpTrailerPi;
import com.belvovio.signature.internal.c.a.i.xmp.schemas.xmpbaseschema.XmpBasicPackage;

public class XmlBox extends UuidBox {

    private XmpPacketWrapper xmpPacket;

    public XmlBox() {
        this(null);
        setXmpPacket((XmpPacketWrapper) null);
    }

    /**
     * Takes its UUID from the first 16 bytes of Jpeg2000Constants.XMP_UUID; a null packet is
     * replaced with a default one.
     */
    public XmlBox(XmpPacketWrapper xmpPacket) {
        super(BoxType.UUID, Jpeg2000Constants.XMP_UUID);
        setXmpPacket(xmpPacket);
    }

    public XmlBox(int type, byte[] data) {
        super(type, data);
        String xml = Encoding.getUtf8().decode(this.content, 0, this.content.length);
        setXmpPacket(new DomXmpPacketReader(xml, false).parse());
    }

    public XmpPacketWrapper getXmpPacket() {
        return xmpPacket;
    }

    /**
     * A null value gets a new packet: a header carrying a freshly generated GUID string, a
     * trailer, empty metadata, and a basic package whose create and modify dates are the same
     * current time.
     */
    public void setXmpPacket(XmpPacketWrapper value) {
        XmpPacketWrapper packet = value;
        if (packet == null) {
            XmpHeaderPi header = new XmpHeaderPi(Guid.newGuid().toString());
            XmpTrailerPi trailer = new XmpTrailerPi(true);
            XmpMeta metadata = new XmpMeta();
            packet = new XmpPacketWrapper(header, trailer, metadata);

            XmpBasicPackage xbp = new XmpBasicPackage();
            DateTime now = DateTime.now();
            xbp.setCreateDate(now);
            xbp.setModifyDate(now);
            packet.addPackage(xbp);
        }

        xmpPacket = packet;
    }

    @Override
    public byte[] getContent(){
        // Serializing on each call means edits made to the packet after construction show up in
        // the output; a packet that serializes to 100 UTF-8 bytes yields a 116-byte array.
        String xml = xmpPacket.serialize();

        byte[] xmlContent = Encoding.getUtf8().encode(xml);
        byte[] result = new byte[16 + xmlContent.length];

        System.arraycopy(getUuid().toBytes(), 0, result, 0, 16);
        System.arraycopy(xmlContent, 0, result, 16, xmlContent.length);

        return result;
    }

    @Override
    public void setContent(byte[] value){
        // value must hold at least 16 bytes, or System.arraycopy throws IndexOutOfBoundsException.
        byte[] uuidBytes = new byte[16];
        System.arraycopy(value, 0, uuidBytes, 0, uuidBytes.length);
        copyUuid(new Guid(uuidBytes));

        this.content = new byte[value.length - uuidBytes.length];
        System.arraycopy(value, uuidBytes.length, this.content, 0, this.content.length);

        String xml = Encoding.getUtf8().decode(this.content, 0, this.content.length);
        setXmpPacket(new DomXmpPacketReader(xml, false).parse());
    }

    /**
     * The box's written bytes come from getContent, because this class never fills the inherited
     * data field.
     */
    @Override
    protected byte[] getData() {
        return getContent();
    }


}
