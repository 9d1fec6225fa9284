package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cache4.CacheManager;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides settings to customize rendering advanced elements of documents
 */
public class MemoryExtender {
    private static final Logger logger = DebugLog.getLogger(MemoryExtender.class.getName());
    /**
     * These settings are static and shared by every thread and document in the JVM.
     */
    private static boolean swapEnabled = false;
    private static boolean optimizedMemoryStreamByDefault = false;
    /**
     * Contains list of temp files
     */
    private static List<String> tempFiles = null;
    /**
     * Guards access to the temp file list
     */
    private static final Object tempFilesLock = new Object();
    private static boolean skipHeavyContent;
    private static int elementRenderingTimeout = 10000;

    /**
     * Gets the 'swap enabled' status
     */
    public static boolean isSwapEnabled() {
        return swapEnabled;
    }

    /**
     * Gets the 'use optimized memory stream by default'
     */
    public static boolean isOptimizedMemoryStreamByDefault() {
        return optimizedMemoryStreamByDefault;
    }

    /**
     * @param value Use optimized memory stream by default
     */
    public static void isOptimizedMemoryStreamByDefault(boolean value) {
        optimizedMemoryStreamByDefault = value;
    }

    /**
     * Builds a new temp file name and registers it in the temp file list
     */
    static String createTempFileName(String postfix) {
        // The list is created on first use. The name is registered before any file exists, because
        // deleteTempFile deletes only registered names.
        synchronized (tempFilesLock) {
            if (tempFiles == null) {
            	tempFiles = new ArrayList<String>();
            }
            String tempFile = PathHelper.getTempPath() + "aspose_temp_" + PathHelper.getRandomFileName()
                    + postfix;
            tempFiles.add(tempFile);
            return tempFile;
        }
    }

    /**
     * Deletes specified temp file
     */
    static void deleteTempFile(String tempFile) {
        // Names that were never registered are ignored. A failed delete is only logged and the
        // entry is removed anyway, so that file is not tried again.
        synchronized (tempFilesLock) {
            if (tempFiles != null && tempFiles.contains(tempFile)) {
                File f = new File(tempFile);
                if (f.exists() && f.isFile()) {
                    if (!f.delete())
                        logger.log(Level.INFO, "Temp file can't be deleted.");
                }
                tempFiles.remove(tempFile);
            }
        }
    }

    /**
     * Deletes temp files
     */
    static synchronized void deleteTempFiles() {
        // Works on a snapshot because each deleteTempFile call removes its entry. The list is
        // reset to null once it is empty.
        if (tempFiles != null) {
            // iterate over a copy, deleteTempFile removes entries from the list
            for (String tempFile : new ArrayList<String>(tempFiles)) {
                deleteTempFile(tempFile);
            }
            synchronized (tempFilesLock) {
                if (tempFiles.isEmpty()) {
                    tempFiles = null;
                }
            }
        }
    }

    /**
     * Sets the 'swap enabled' status
     */
    public static void setSwapEnabled(boolean swapEnabled) {
        MemoryExtender.swapEnabled = swapEnabled;
        // The MemoryManager mode is set to match the flag on every call, including when the flag
        // does not change.
        if (swapEnabled)
            MemoryManager.setMemoryMode(1);
        else
            MemoryManager.setMemoryMode(0);
    }

    /**
     * Gets the 'skip heavy content' status
     */
    public static boolean isSkipHeavyContentEnabled() {
        return skipHeavyContent;
    }

    /**
     * Sets the 'skip heavy content' status
     */
    public static void setSkipHeavyContentEnabled(boolean skipHeavyContent) {
        MemoryExtender.skipHeavyContent = skipHeavyContent;
    }

    /**
     * Returns the rendering timeout for the page element
     */
    public static int getElementRenderingTimeout() {
        return elementRenderingTimeout;
    }

    /**
     * Sets the rendering timeout for the page element
     */
    public static void setElementRenderingTimeout(int elementRenderingTimeout) {
        MemoryExtender.elementRenderingTimeout = elementRenderingTimeout;
    }

    /**
     * Per-thread flag. A thread that never set it reads false.
     */
    @ThreadStaticAttribute
    private static ThreadLocal<Boolean> multiPageCacheEnabled = new ThreadLocal<Boolean>();

    /**
     * Removes both per-thread values, so a reused thread does not carry over the cache flag or the
     * callback.
     */
    static void clearThreadState() {
        multiPageCacheEnabled.remove();
        callBackPageImage.remove();
    }

    @ThreadStaticAttribute
    private static ThreadLocal<MemoryExtender.CallBackPageImage> callBackPageImage = new ThreadLocal<MemoryExtender.CallBackPageImage>();

    /**
     * Gets the page image callback of the current thread.
     */
    public static CallBackPageImage getCallBackPageImage() {
        // Returns null on a thread that has not set a callback.
        return callBackPageImage.get();
    }

    /**
     * Sets the page image callback of the current thread.
     *
     * @param value MemoryExtender.CallBackPageImage
     */
    public static void setCallBackPageImage(CallBackPageImage value) {
        callBackPageImage.set(value);
    }

    /**
     * Tells whether page images caching is enabled.
     *
     * @return If image multi page cache enabled.
     */
    public static boolean isEnabledMultiPageImageCache() {
        return multiPageCacheEnabled.get() == null ? false : multiPageCacheEnabled.get().booleanValue();
    }

    /**
     * Enables/disables page images caching. Disabling clears the cache.
     *
     * @param value   Value to enable image caching.
     */
    public static void setEnableMultiPageCache(boolean value) {
        // Disabling clears the current thread's rectangle cache before the flag is stored.
        // Enabling leaves the cache as it is.
        if (!value) {
            CacheManager.getThreadInstance().getRectangleCache().clear();
        }
        multiPageCacheEnabled.set(value);
    }

    public interface CallBackPageImage {
        boolean invoke(BufferedImage image);
    }

}
