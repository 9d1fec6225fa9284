/*
 * Holds one frame's parsed GIF objects and raw input bytes, as built by
 * FrameImageReader.getImageMetadata, behind a read-only IIOMetadata. It offers no DOM tree form:
 * getAsTree returns null, and mergeTree and reset do nothing.
 */
package com.belvovio.signature.internal.imageio;

import com.belvovio.signature.internal.c.a.s.internal.gif2.GifFrame;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifHeader;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifImage2;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;

import org.w3c.dom.Node;

public class FrameMetadata extends IIOMetadata {

    private final GifImage2 header;
    private final GifHeader palette;
    private final GifFrame frame;
    /**
     * -1 when the frame has no transparent colour; the constructor maps a null Integer to this
     * value.
     */
    private final int transparentIndex;
    private final byte[] rawBytes;
    private final boolean merged;
    
    /**
     * Empty instance: null parse objects, no transparency (-1), an empty byte array and not
     * merged.
     */
    public FrameMetadata() {
    	this(null, null, null, null, new byte[0], false);
    }
    
    public FrameMetadata(GifImage2 header, GifHeader palette, GifFrame frame,
            Integer transparentIndex, byte[] rawBytes, boolean merged) {
        super();
        this.header = header;
        this.palette = palette;
        this.frame = frame;
        this.transparentIndex = (transparentIndex != null)
                ? transparentIndex.intValue()
                : -1;
        this.rawBytes = rawBytes;
        this.merged = merged;
    }
    
	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public Node getAsTree(String formatName) {
		return null;
	}

	@Override
	public void mergeTree(String formatName, Node root)
			throws IIOInvalidTreeException {
	}

	@Override
	public void reset() {
	}
	
	public GifImage2 getHeader() {
        return header;
    }

    public GifHeader getPalette() {
        return palette;
    }

    public GifFrame getFrame() {
        return frame;
    }

    /**
     * Returns the stored array itself, the same one the reader holds as imageBytes.
     */
    public byte[] getRawBytes() {
        return rawBytes;
    }

    /**
     * True when the frame is the composite built from several frames.
     */
    public boolean isMerged() {
        return merged;
    }
}
