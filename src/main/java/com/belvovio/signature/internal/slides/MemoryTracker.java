/*
 * Measures processed data in units of 1,048,576 and adds it to a usage counter, at most once per
 * registration per thread. register records a caller type for the current thread. Each track
 * method then calls release, and the size is added to UsageCounter only when release removes a
 * matching entry. A thread must therefore register before tracking, and a second track call
 * without a new register adds nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SeekableStreams;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.UsageCounter;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.threading.ManagedThread;

class MemoryTracker {
    /**
     * Maps thread id to the registered caller type; every read and write happens under lock.
     */
    private static final Dictionary<Long, ClassType> sizesByThread = new Dictionary<Long, ClassType>();
    private static final Object lock = new Object();

    public static void register(ClassType callerType) {
        long currentThreadId = ManagedThread.getCurrent().getId();
        synchronized (lock) {
            // An existing entry is kept, so a second caller type registering on the same thread
            // does not replace the first.
            if (!sizesByThread.containsKey(currentThreadId)) {
                sizesByThread.addItem(Long.valueOf(currentThreadId), callerType.copy());
            }
        }
    }

    /**
     * The size is measured and returned even when release fails, but it reaches the counter only
     * on success.
     */
    public static double trackDocument(ClassType callerType, Stream2 stream) {
        double size = sizeOfStream(stream);
        boolean flag = release(callerType.copy());
        if (flag) {
            UsageCounter.getInstance().addAmount(size);
        }
        return size;
    }

    public static void trackText(ClassType callerType, String text) {

        if (release(callerType.copy())) {
            UsageCounter.getInstance().addAmount(sizeOfText(text));
        }
    }

    public static void trackBitmap(ClassType callerType, Bitmap2 bitmap) {

        if (release(callerType.copy())) {
            UsageCounter.getInstance().addAmount(sizeOfBitmap(bitmap));
        }
    }

    public static void trackRaster(ClassType callerType, SizeF2 rasterSize) {
        if (release(callerType.copy())) {
            UsageCounter.getInstance().addAmount(sizeOfRaster(rasterSize.copy()));
        }
    }

    // Removes the current thread's entry when it was registered with the same caller type.
    public static boolean release(ClassType callerType) {
        long currentThreadId = ManagedThread.getCurrent().getId();
        boolean result = false;
        synchronized (lock) {
            ClassType tempClassType = new ClassType();
            ClassType[] classTypeValueHolder = new ClassType[] { tempClassType };
            // Both conditions must hold: the thread has an entry, and that entry is the same type
            // as callerType.
            boolean flag = sizesByThread.tryGetValue(Long.valueOf(currentThreadId), classTypeValueHolder)
                    && ClassType.isSameType(classTypeValueHolder[0], callerType);
            classTypeValueHolder[0].copyTo(tempClassType);
            if (flag) {
                sizesByThread.removeItemByKey(currentThreadId);
                result = true;
            }
        }
        return result;
    }

    private static double sizeOfStream(Stream2 baseStream) {
        if (baseStream == null) {
            return 0.0D;
        }
        // A non-seekable stream is wrapped to read its length, and only the wrapper is disposed,
        // leaving the caller's stream open. A stream of 5,242,880 bytes gives 5.0.
        Stream2 seekableStream = SeekableStreams.ensureSeekable(baseStream);
        long length = seekableStream.getLength();
        double size = (double) length;
        size /= 1048576.0D;
        if (seekableStream != baseStream) {
            seekableStream.dispose();
        }
        return size;
    }

    private static double sizeOfText(String text) {
        // Counts characters, not encoded bytes: a string of 1,048,576 characters gives 1.0.
        return text != null ? (double)text.length() / 1048576.0D : 0.0D;
    }

    private static double sizeOfBitmap(Bitmap2 bitmap) {
        // Multiplies width by height by 32 and divides by 1,048,576, so a 1024 by 1024 bitmap
        // gives 32.0.
        return bitmap != null ? bitmap.getWidth() * bitmap.getHeight() * 32 / 1048576.0D : 0.0D;
    }

    /**
     * Uses the same formula in float for fractional sizes. rasterSize is dereferenced without a
     * null check.
     */
    private static double sizeOfRaster(SizeF2 rasterSize) {
        return rasterSize.getWidth() * rasterSize.getHeight() * 32.0F / 1048576.0D;
    }
}
