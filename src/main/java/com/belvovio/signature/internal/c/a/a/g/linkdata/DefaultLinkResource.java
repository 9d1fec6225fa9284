/*
 * Link resource fixed to type 1 with a constant key code; supplied sources of another type make
 * setType throw CodecException.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

public class DefaultLinkResource extends LinkResource {
    
    public DefaultLinkResource() {
        super(null);
        setType(1);
    }

    public DefaultLinkResource(DataSource[] dataSources) {
        super(dataSources);
        setType(1);
        addDataSources(dataSources);
    }

    @Override
    public int getKeyCode() {
        return 0x6c6e6b32;
    }
}
