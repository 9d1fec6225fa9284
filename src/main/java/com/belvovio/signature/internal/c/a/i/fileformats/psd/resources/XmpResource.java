/*
 * Resource block carrying an XMP packet wrapper. The setter serializes the packet with dC and
 * stores the length of the bytes from l.cje().V, which getDataSize returns. writeData serializes
 * and encodes it again, so later changes to the packet are not reflected in the stored size.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hT.l;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPacketWrapper;

public final class XmpResource extends ResourceBlock {
    private XmpPacketWrapper xmpPacket;
    private int encodedLength;

    public XmpResource(){
        this.setResourceId((short) 1060);
    }

    public XmpPacketWrapper getXmpPacket() {
        return xmpPacket;
    }

    public void setXmpPacket(XmpPacketWrapper packet) {
        this.xmpPacket = packet;


        // Reset before the null check so that clearing the packet gives size 0, matching
        // writeData, which writes nothing for a null packet.
        this.encodedLength = 0;
        if (this.xmpPacket != null) {
            String xmpString = this.xmpPacket.dC();
            this.encodedLength = l.cje().V(xmpString).length;
        }
    }

    @Override
    public int getDataSize()
    {
        return this.encodedLength;
    }

    @Override
    protected void writeData(StreamContainer streamContainer)
    {
        if (this.xmpPacket != null)
        {
            String serializedPacket = this.xmpPacket.dC();
            streamContainer.write(l.cje().V(serializedPacket));
        }
    }
}
