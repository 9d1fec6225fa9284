/*
 * Groups other layer resources and keeps them either as the raw bytes it was built from or as a
 * default list holding one CustResource. The byte constructor keeps rawData and also parses it as
 * a 32-bit count followed by entries read through LayerResourcesRegistry, wrapping any entry the
 * registry returns null for in an UnknownResource. A RuntimeException while parsing falls back to
 * the default list. While rawData is set, getLength and read use those bytes verbatim, and the
 * parsed list only serves to locate the first CustResource.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.vendor.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResourcesRegistry;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.streams.StreamHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.blocks.BlockLengthHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.io.MemoryStream;

public class ShmdResource extends LayerResource {
    
    private byte[] rawData;
    private LayerResource[] resources;
    /**
     * Holds the first CustResource found in resources, or null when there is none.
     */
    private CustResource custResource;

    public ShmdResource() {
        
        this.initDefault();
        // This must run after resources is assigned, because it iterates the array and would fail
        // on null.
        this.findCustResource();
    }

    public ShmdResource(byte[] rawData) {
        
        this.rawData = rawData;
        try {
            this.resources = this.parseResources(rawData);
        } catch (RuntimeException e1) {
            this.initDefault();
        }
        this.findCustResource();
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getKey() {
        return 1936223588;
    }

    @Override
    public int getLength() {
        // Raw bytes take precedence over the resource list, so the parsed or default list never
        // affects the length here.
        if (this.rawData != null) {
            return this.rawData.length;
        }
        int struLen = (4);
        // Counts 4 bytes for the count, then 16 header bytes plus the body length for each child.
        // A single child of body length 40 gives 60 before alignment.
        for (LayerResource res : resources)
            struLen += (16) + res.getLength();
        return BlockLengthHelper.alignLength(struLen);
    }

    @Override
    public void read(StreamContainer streamContainer, int resourceVersion) {
        
        writeSignedHeader(streamContainer);

        if (this.rawData != null) {
            // No count is written here, because the raw bytes already begin with the count that
            // parseResources reads at offset 0.
            streamContainer.write(this.rawData);
        } else {
            // Writes the count first, then lets each child write itself with the same
            // resourceVersion.
            streamContainer.write(ByteConverter.fromInt32((this.resources.length)));
            for (LayerResource layerResource : this.resources) {
                layerResource.read(streamContainer, (resourceVersion));
            }
        }
    }

    private void initDefault() {
        
        CustResource custResource = new CustResource();
        this.resources = new LayerResource[] { custResource };
    }
    
    private LayerResource[] parseResources(byte[] resourceData) {
        
        MemoryStream stream = new MemoryStream();
        stream.write(resourceData, 0, resourceData.length);
        // The copy is rewound so that reading starts at the stored count.
        stream.setPosition((0L));

        StreamContainer container = new StreamContainer(stream, true);
        
        try {
            container.seek((0L), 0);
            
            List<LayerResource> resources = new List<LayerResource>();
            // A count of 0 yields an empty array, and custResource then stays null.
            int count = ByteConverter.toInt32(StreamHelper.readBytes(container, (4L)), (0));
            
            for (int i = (0); i < count; i++) {
                LayerResource resource = LayerResourcesRegistry.readResource(container.getReader(), (1));
                
                if (resource == null) {
                    // For an entry the registry returns null for, the 16-byte header is read here.
                    // Key is at offset 0, the second UnknownResource argument at 4 and the data
                    // length at 12; bytes 8 to 11 are not used.
                    byte[] resHeader = StreamHelper.readBytes(container, (16L));
                    int intkey = ByteConverter.toInt32(resHeader, (0));
                    resource = new UnknownResource(intkey ,ByteConverter.toInt32(resHeader, (4)));
                    int dataLength = ByteConverter.toInt32(resHeader, (12));
                    TypeHelper.cast(resource, UnknownResource.class).setData(StreamHelper.readBytes(container, dataLength));
                }
                resources.addItem(resource);
            }
                
            return resources.toArray(new LayerResource[(0)]); 
        } finally {
            // The container is closed even when parsing throws, before the exception reaches the
            // constructor's catch.
            container.close();
        }       
    }
    
    private void findCustResource() {
        
        for (LayerResource layerResource : this.resources) {
            // Only the first match is kept; the loop returns at once.
            if(TypeHelper.isInstance(layerResource, CustResource.class)) {
                this.custResource = (CustResource) layerResource;
                return;
            }
        }
    }    
}
