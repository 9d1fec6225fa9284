/*
 * Loads resources bundled by name, either as PNG bytes or as text. Each method opens the resource
 * stream, reads it, and disposes its helper objects and the stream in reverse order in nested
 * finally blocks. Any RuntimeException raised while opening, decoding or reading is rethrown as an
 * ArgumentException that carries the original message and cause.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.s.internal.io.MemoryStream;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.io.StreamReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class EmbeddedResources {
    /**
     * The output is PNG whatever the stored image format. The finally blocks dispose the memory
     * stream, the bitmap and the resource stream even after the early return.
     */
    public static byte[] loadBinaryResource(String resourceName){
        try {
            Stream s = DOMResourcesUtils.getResourceStream(resourceName);
            try {
                Bitmap img = new Bitmap(s);
                try {
                    MemoryStream ms = new MemoryStream();
                    try {
                        // decode the embedded bitmap and re-encode it into a byte array
                        img.save(ms, ImageFormat.png());
                        return ms.toArray();
                    } finally {
                        if (ms != null) {
                            ms.dispose();
                        }
                    }
                } finally {
                    if (img != null) {
                        img.dispose();
                    }
                }
            } finally {
                if (s != null) {
                    s.dispose();
                }
            }
        }
        catch (RuntimeException ex) {
            throw new ArgumentException(StringExtensions.format("Error occured in read a bitmap resource embedded file. Details: {0}.", new Object[]{ex.getMessage()}), ex);
        }
    }

    /**
     * Reads the whole resource as one string through StreamReader, disposing the reader before the
     * stream.
     */
    public static String loadTextResource(String resourceName){
        try {
            Stream s = DOMResourcesUtils.getResourceStream(resourceName);
            try {
                StreamReader textReader = new StreamReader(s);
                try {
                    return textReader.readToEnd();
                } finally {
                    if (textReader != null) {
                        textReader.dispose();
                    }
                }
            } finally {
                if (s != null) {
                    s.dispose();
                }
            }
        }
        catch (RuntimeException ex) {
            throw new ArgumentException(StringExtensions.format("Error occured in read a text resource embedded file. Details: {0}.", new Object[]{ex.getMessage()}), ex);
        }
    }
}
