/*
 * Loads named resources from the ResourceLocator in the namespace of ToolMethod, adding ".txt" to
 * every name. readTextResource returns the whole content as a string, and readBinaryResource
 * returns raw bytes. Both throw PositionedException when the locator returns no stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.PositionedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ToolMethod;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.locator.ResourceLocator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.TextReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.pd.internal.io.ReadStream;

public final class TextResourceLoader {
    private TextResourceLoader() {
    }

    /**
     * For example, "DefaultTxt2Resource" opens "DefaultTxt2Resource.txt". The nested finally
     * blocks dispose the reader before the stream, and dispose the stream even if reading fails.
     */
    public static String readTextResource(String name) {
        BaseStream stream = ResourceLocator.getInstance().openResource(TypeHelper.getNamespace(ToolMethod.class), StringUtils.concat(new String[]{name, ".txt"}));
        if (stream == null) {
            throw new PositionedException(StringUtils.concat(new String[]{"The resource ", name, " is not found!"}));
        }

        try {
            TextReader reader = new ReadStream(stream);
            try {
                return reader.readToEnd();
            } finally {
                reader.dispose();
            }
        } finally {
            stream.dispose();
        }
    }

    /**
     * Uses the same ".txt" naming as readTextResource, but reads straight into a buffer sized from
     * the stream length, with no text decoding.
     */
    public static byte[] readBinaryResource(String name) {
        BaseStream stream = ResourceLocator.getInstance().openResource(TypeHelper.getNamespace(ToolMethod.class), StringUtils.concat(new String[]{name, ".txt"}));
        if (stream == null) {
            throw new PositionedException(StringUtils.concat(new String[]{"The resource ", name, " is not found!"}));
        }

        byte[] buffer = new byte[(int) stream.getLength()];
        stream.read(buffer, 0, buffer.length);

        return buffer;
    }
}
