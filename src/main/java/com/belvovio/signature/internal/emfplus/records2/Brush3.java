/*
 * Turns a BufferedImage into PNG bytes held by an ImageBodyRecord and writes them as a brush body
 * of type 2. The body is a four-dword preamble followed by the image body's own header and data.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class Brush3 extends EncodableData {    
    private ImageBodyRecord imageData;
    private int flags;
    
    public Brush3(BufferedImage image) {
        this(image, 0);
    }
    
    /**
     * The image is encoded once, here. If ImageIO throws, the exception is logged and imageData
     * stays null.
     */
    public Brush3(BufferedImage image, int flags) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ImageIO.write(image, "PNG", os);
            imageData = new ImageBodyRecord(os.toByteArray());
        }catch(Exception e) {
            ErrorLogger.log(e);
        }
        this.flags = flags;
    }

    @Override
    public int getType() {
        return 2;
    }
    
    @Override
    public int getSize() {
        // The 16 bytes cover the four dwords that writeTo emits before the image body.
        return 16 + imageData.getSize();
    }

    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        out.writeDWord(0x100);
        out.writeDWord(flags);
        out.writeDWord(-608169982);
        out.writeDWord(imageData.getType());
        
        // The image body writes its own header, data and padding after the type dword that
        // precedes it.
        imageData.writeTo(out);
        return getSize();
    }    
}
