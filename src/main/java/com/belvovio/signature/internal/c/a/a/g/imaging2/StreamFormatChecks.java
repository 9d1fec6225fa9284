package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.shaded.graphics.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.icc.ProfileReader;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/// <summary>
/// This backend class contains helper validation methods for various image format related streams
/// </summary>
public final class StreamFormatChecks {
    public static boolean isTypeOne(ColorSpace2 stream) {
        boolean result = false;
        if (stream != null) {
            // The position is restored in finally, so it is unchanged even if loading the profile
            // throws; a null stream gives false.
            long pos = stream.getPosition();
            try {
                ProfileReader profileReader = new ProfileReader();
                profileReader.load(stream);
                result = profileReader.isCmyk();
                profileReader.close();
            } finally {
                stream.setPosition(pos);
            }
        }
        return result;
    }

    public static boolean isTypeTwo(ColorSpace2 stream) {
        boolean result = false;
        if (stream != null) {
            // Same position handling as isTypeOne, but checks for an RGB profile.
            long pos = stream.getPosition();
            try {
                ProfileReader profileReader = new ProfileReader();
                profileReader.load(stream);
                result = profileReader.isRgb();
                profileReader.close();
            } finally {
                stream.setPosition(pos);
            }
        }
        return result;
    }

    public static boolean isTypeThree(ColorSpace2 stream) {
        boolean result = false;
        // A null stream gives false.
        if (stream != null) {
            long pos = stream.getPosition();
            try {
                ProfileReader profileReader = new ProfileReader();
                profileReader.load(stream);
                result = profileReader.isGray();
                profileReader.close();
            } finally {
                stream.setPosition(pos);
            }
        }
        return result;
    }

    public static ColorSpace2 copyToMemory(ColorSpace2 stream, boolean returnNullIfNotSupported) {
        // A null stream returns null when returnNullIfNotSupported is set, and throws otherwise.
        if (stream == null) {
            if (returnNullIfNotSupported) {
                return null;
            }
            throw new ArgumentNullException2("stream");
        }
        ReferenceCountedStream referenceCountedStream = null;
        ColorSpace2 memStream = null;
        ColorSpace2 result;
        try {
            referenceCountedStream = StreamSyncCache.getInstance().findState(stream);
            // The shared stream's sync root is held for the whole copy, so no other user moves its
            // position midway.
            synchronized (referenceCountedStream.getSyncRoot()) {
                // Copies from offset 0 and restores the original position afterwards.
                long originalPosition = referenceCountedStream.getPosition();
                referenceCountedStream.setPosition(0L);
                long streamLength = referenceCountedStream.getLength();
                memStream = new MemoryStream2();
                // The buffer holds the whole stream, so its length must fit in an int.
                byte[] buffer = new byte[(int) streamLength];
                // Loops until the reported length is consumed, writing whatever each read returns.
                while (streamLength > 0L) {
                    int readSize = referenceCountedStream.read(buffer, 0, (int) MathHelper.min(buffer.length, streamLength));
                    memStream.write(buffer, 0, readSize);
                    streamLength -= readSize;
                }
                referenceCountedStream.setPosition(originalPosition);
            }

            result = memStream;
        } finally {
            // Pairs with findState; the release runs even if the copy fails.
            StreamSyncCache.getInstance().releaseState(referenceCountedStream);
        }

        return result;
    }
}
