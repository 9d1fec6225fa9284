package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.wmf.internal.io.PathHandle;
import com.belvovio.signature.internal.wmf.internal.io.FileHelper;
import com.belvovio.signature.internal.wmf.internal.io.PlatformInfo;
import com.belvovio.signature.internal.wmf.internal.io.PathNames;
import com.belvovio.signature.internal.support.io.UriUtils;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.array.GcHelper;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.ByteUtils;
import com.belvovio.signature.internal.c.a.i.internal.font2.ByteArrayStreamSource;
import com.belvovio.signature.internal.c.a.i.internal.font2.FileFontSource2;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDataSource;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.disposal.Releasable;
import com.belvovio.signature.internal.c.a.i.internal.disposal.ObjectHandle;
import com.belvovio.signature.internal.c.a.i.internal.text3.PrivateFontLoader;
import com.belvovio.signature.internal.c.a.i.internal.graphics.FontFamily2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.streams.FileStream;
import com.belvovio.signature.internal.c.a.i.internal.compression.Compressor;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Represents a font cache used for resolving fonts.
 */
public class FontCache implements IDisposable {
    /**
     * Represents the name for the temporary font directory.
     */
    private static final String TEMP_DIR_NAME = "TempFonts";

    /**
     * The name for custom temporary font directories.
     */
    private static final String CUSTOM_DIR_NAME = "CustomTempFonts";

    /**
     * Indicates whether short names should be used.
     */
    private static final boolean useShortNames = CultureHelper.getPlatformType() == 1;

    /**
     * The root of the temporary font directories.
     */
    private static final String tempFontsRoot = PathNames.combine(PathNames.getTempDirectory(), TEMP_DIR_NAME);

    /**
     * The font directory.
     */
    private final String fontDirectory = PathNames
            .combine(tempFontsRoot, useShortNames ? "fnt" : Guid2.newGuid().toString());

    /**
     * The base font directory for custom fonts.
     */
    private static final String CUSTOM_FONTS_BASE = StringFormatter
            .join(new String[]{PathNames.getTempDirectory(), CUSTOM_DIR_NAME});

    /**
     * The directory for custom fonts.
     */
    private String customFontDirectory;

    /**
     * The list of registered font keys.
     */
    private final List<String> registeredKeys;

    /**
     * Represents a list of pending temporary files.
     */
    private final List<String> pendingFiles = new List<String>();

    /**
     * Indicates whether the object has been disposed.
     */
    private boolean disposed = false;

    /**
     * The font database for managing fonts.
     */
    private PrivateFontLoader fontDatabase;

    /**
     * A static nested class holding only paths, so releasing it through registryHolder needs no
     * reference back to this cache.
     */
    private final FileRegistry fileRegistry = new FileRegistry();
    private final ObjectHandle registryHolder = new ObjectHandle(fileRegistry);

    /**
     * Initializes a new instance of the <see cref="FontCache"/> class.
     */
    public FontCache() {
        fontDatabase = new PrivateFontLoader();
        registeredKeys = new List<String>();
        initialize();
    }

    /**
     * Initializes the font cache by creating the font directory.
     */
    private void initialize() {
        // With short names every instance uses the same directory, so this delete also clears
        // files another instance placed there; a failed delete is ignored and createDirectory
        // still runs.
        PathHandle hnd = new PathHandle(fontDirectory);
        if (hnd.exists()) {
            try {
                hnd.delete(true);
            } catch (RuntimeException ignored) {
            }
        }
        hnd.createDirectory();
        fileRegistry.track(fontDirectory);
    }

    /**
     * Generates a unique key for a font data source.
     *
     * @param source The font data source.
     * @return The generated font key.
     */
    private static String getFontKey(FontDataSource source) {
        // The key is the compressed path (file sources) in hex, so its length is twice the
        // compressed size, e.g. 100 bytes give 200 characters, or the SHA-256 digest of the
        // content (byte sources) in hex, 64 characters; other source types give null.
        FileFontSource2 fileSource = TypeHelper.tryCast(source, FileFontSource2.class);
        if (fileSource != null) {
            return toHexString(compressBytes(Encoding2.getUtf8().getBytes(fileSource.getPath())));
        }
        ByteArrayStreamSource bytesSource = TypeHelper.tryCast(source, ByteArrayStreamSource.class);
        if (bytesSource != null) {
            return toHexString(hashBytes(bytesSource.getBytes()));
        }
        return null;
    }

    /**
     * Computes the SHA-256 digest of the given byte array.
     *
     * @param bytes The byte array to hash.
     * @return The digest bytes.
     */
    private static byte[] hashBytes(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compresses the given byte array.
     *
     * @param bytes The byte array to compress.
     * @return The compressed byte array.
     */
    private static byte[] compressBytes(byte[] bytes) {
        return new Compressor().compress(bytes);
    }

    /**
     * Converts an array of bytes to its hexadecimal string representation.
     *
     * @param bs The array of bytes.
     * @return The hexadecimal string.
     */
    private static String toHexString(byte[] bs) {
        // Two characters per byte, e.g. a byte of 10 becomes "0a".
        TextBuilder2 hex = new TextBuilder2(bs.length * 2);
        for (byte b : bs) {
            hex.append(ByteUtils.toByteString(b, "x2"));
        }
        return hex.toString();
    }

    /**
     * Disposes the object and releases the resources.
     */
    @Override
    public void dispose() {
        disposeResources(true);
        GcHelper.keepAlive(this);
    }

    /**
     * Disposes the object and releases the resources.
     *
     * @param disposing Indicates whether the method is called from the Dispose method.
     */
    protected void disposeResources(boolean disposing) {
        // Repeated calls do nothing, and a call with disposing false never frees anything.
        if (disposed || !disposing) {
            return;
        }
        // The loader is disposed before clearFonts deletes the files that were added to it.
        if (fontDatabase != null) {
            fontDatabase.dispose();
            fontDatabase = null;
        }
        clearFonts();
        disposed = true;
    }

    /**
     * Finds the font resolved from the specified font.
     *
     * @param font The font to find.
     * @return The resolved font.
     */
    public FontFamily2 findFont(TextFont font) {
        // Registering first makes fonts from this source visible to the lookup; the result is null
        // when no family name matches.
        registerFont(font.getFont().getSource());
        return findFontByName(font.getFamilyName());
    }

    /**
     * Retrieves the directory for custom fonts.
     *
     * @return The directory for custom fonts.
     */
    private String getCustomFontDirectory() {
        // The base directory is recreated whenever it is missing. The per-instance subdirectory
        // name is chosen once, and the subdirectory is recreated and tracked again if it was
        // removed.
        if (!PlatformInfo.directoryExists(CUSTOM_FONTS_BASE)) {
            PlatformInfo.createDirectory(CUSTOM_FONTS_BASE);
        }
        if (customFontDirectory == null) {
            customFontDirectory = UriUtils
                    .combinePath(new String[]{CUSTOM_FONTS_BASE, Guid2.newGuid().toString()});
        }
        if (!PlatformInfo.directoryExists(customFontDirectory)) {
            PlatformInfo.createDirectory(customFontDirectory);
            fileRegistry.track(customFontDirectory);
        }
        return customFontDirectory;
    }

    /**
     * Registers the specified font.
     *
     * @param source The font data source.
     */
    private void registerFont(FontDataSource source) {
        String key = getFontKey(source);
        // File sources return before their key is recorded, so they are never listed here;
        // pendingFiles is what stops a file source from being added twice.
        if (registeredKeys.lastIndexOf(key) > -1) {
            return;
        }
        FileFontSource2 fileSource = TypeHelper.tryCast(source, FileFontSource2.class);
        if (fileSource != null) {
            // The whole source path, sanitized, becomes the file name inside fontDirectory, and an
            // existing copy is not copied again.
            String target = UriUtils
                    .combinePath(new String[]{fontDirectory, PathNames.sanitizeFileName(fileSource.getPath())});
            if (!FileHelper.fileExists(target)) {
                FileHelper.copyFile(fileSource.getPath(), target, true);
            }
            if (!pendingFiles.contains(target)) {
                fontDatabase.addFontFile(target);
                pendingFiles.add(target);
            }
            return;
        }
        ByteArrayStreamSource bytesSource = TypeHelper.tryCast(source, ByteArrayStreamSource.class);
        if (bytesSource != null) {
            // Byte sources, unlike file sources, fall through to record their key; a null key from
            // another source type is recorded too.
            saveFontFile(bytesSource.getBytes(), key);
        }
        registeredKeys.addItem(key);
    }

    /**
     * Saves the font file.
     *
     * @param bs  The font file data.
     * @param key The key identifying the font.
     */
    private void saveFontFile(byte[] bs, String key) {
        // The file is named after the key plus ".ttf"; an existing file is not rewritten but is
        // still handed to the loader.
        String path = UriUtils
                .combinePath(
                        new String[]{getCustomFontDirectory(), PathNames.sanitizeFileName(key) + ".ttf"});
        if (!FileHelper.fileExists(path)) {
            Stream stream = new FileStream(path);
            stream.write(bs, 0, bs.length);
            stream.flush();
            stream.close();
        }
        fontDatabase.addFontFile(path);
        pendingFiles.addItem(path);
    }

    /**
     * Finds the font by name.
     *
     * @param name The name of the font.
     * @return The font found by name.
     */
    private FontFamily2 findFontByName(String name) {
        for (FontFamily2 env : fontDatabase.getFonts()) {
            if (IndexUtils.matchesName(env.getFamilyName(), name)) {
                return env;
            }
        }
        return null;
    }

    /**
     * Clears the font cache.
     */
    private void clearFonts() {
        // Delete the registered font files.
        for (String pendingFile : pendingFiles) {
            deleteFileQuietly(pendingFile);
        }
        pendingFiles.clear();
        if (customFontDirectory != null) {
            PathHandle hnd = new PathHandle(customFontDirectory);
            if (hnd.exists()) {
                try {
                    hnd.delete(true);
                } catch (RuntimeException ignored) {
                }
            }
        }
        PathHandle hnd = new PathHandle(fontDirectory);
        if (hnd.exists()) {
            try {
                hnd.delete(true);
            } catch (RuntimeException ignored) {
            }
        }
        fileRegistry.clearAll();
    }

    private static void deleteFileQuietly(String pendingFile) {
        // One undeletable file must not stop the rest from being removed.
        try {
            FileHelper.deleteFile(pendingFile);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Holds directories to remove: release deletes each one that still exists, recursively,
     * ignoring failures, and clearAll forgets them without deleting.
     */
    private static class FileRegistry implements Releasable {
        private final List<String> paths = new List<String>();

        void track(String path) {
            paths.add(path);
        }

        void clearAll() {
            paths.clear();
        }

        @Override
        public void release() {
            for (String path : paths) {
                PathHandle hnd = new PathHandle(path);
                if (hnd.exists()) {
                    try {
                        hnd.delete(true);
                    } catch (RuntimeException ignored) {
                    }
                }
            }
        }
    }
}
