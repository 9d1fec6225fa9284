/*
 * Loads fonts into a FontLoader and looks up font families by name, backing each font with a file
 * in the system temp area. A source that carries a name is copied into the shared TempFonts
 * directory. A source that carries table bytes is written into a per-instance directory under
 * CustomTempFonts. Each font is keyed by the hex hash of its name bytes or its data, so
 * registering the same source again is skipped. Every loaded file path is recorded, and on dispose
 * those files are deleted along with the per-instance directory.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UriHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontFamily;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontNameSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font5.FontLoader;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.HashProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.DirectoryInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class TempFontCache implements Disposable {
    private static final String tempFontsDirName = "TempFonts";
    private static final String customTempFontsDirName = "CustomTempFonts";
    /**
     * Shared by all instances, and each constructor deletes the files already in it.
     */
    private static final String tempFontsDir = UriHelper.combine(new String[]{PathHelper.getTempPath(), tempFontsDirName});
    private static final String customTempFontsDir = UriHelper.combine(new String[]{PathHelper.getTempPath(), customTempFontsDirName});
    /**
     * Set lazily by getCacheDir and unique to this instance; stays null until a table-data font is
     * registered.
     */
    private String cacheDirPath;
    private boolean disposed = false;
    private FontLoader fontFileStore;
    /**
     * Keys of all registered sources in registration order, used only for the duplicate check in
     * registerFont.
     */
    private final GenericList<String> fontKeys;
    /**
     * Every file handed to the loader; each one is deleted on dispose.
     */
    private final GenericList<String> tempFilePaths = new GenericList<String>();

    public TempFontCache() {
        this.fontFileStore = new FontLoader();
        this.fontKeys = new GenericList<String>();
        // Runs on every construction, so TempFonts is emptied, or created, before any font is
        // copied into it.
        clearTempFolder();
    }

    public void dispose() {
        disposeResources(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * After the first call, the disposed flag makes later calls return at once. The loader is
     * disposed before its files are deleted, and the disposing argument is not consulted.
     */
    protected void disposeResources(boolean disposing) {
        if (this.disposed) {
            return;
        }
        if (this.fontFileStore != null) {
            this.fontFileStore.dispose();
            this.fontFileStore = null;
        }
        deleteTempFiles();
        this.disposed = true;
    }

    public FontFamily findFont(TextStyle textStyle) {
        return findFontByName(textStyle.getFamilyName());
    }

    /**
     * Registers the font's data before the lookup, so a font not yet in the loader can still be
     * found by its family name.
     */
    public FontFamily findFont(TrueTypeFont trueTypeFont) {
        registerFont(trueTypeFont.getEncoding());
        return findFontByName(trueTypeFont.getFamilyName());
    }

    private String getCacheDir() {
        // The parent directory is checked on every call, and the GUID subdirectory is re-created
        // if it was removed. The path itself is chosen only once per instance.
        if (!FileSystemHelper.directoryExists(customTempFontsDir)) {
            FileSystemHelper.createDirectory(customTempFontsDir);
        }
        if (this.cacheDirPath == null) {
            this.cacheDirPath = UriHelper.combine(new String[]{customTempFontsDir, Guid2.newGuid().toString()});
        }
        if (!FileSystemHelper.directoryExists(this.cacheDirPath)) {
            FileSystemHelper.createDirectory(this.cacheDirPath);
        }
        return this.cacheDirPath;
    }

    private void registerFont(FontDataSource fontDataSource) {
        // The key is checked before anything is written, so registering the same path or the same
        // data bytes twice copies and loads it only once.
        String fontKey = computeFontKey(fontDataSource);
        if (this.fontKeys.lastIndexOf(fontKey) > -1) {
            return;
        }
        FontNameSource fontNameSource = TypeConverter.tryCast(fontDataSource, FontNameSource.class);
        if (fontNameSource != null) {
            // The target name is only the file-name part of the source path, so two sources with
            // the same file name in different folders map to the same temp path, and the second
            // reuses the existing file.
            String tempPath = UriHelper.combine(new String[]{tempFontsDir, PathHelper.toFileName(fontNameSource.getName())});
            if (!FileStreams.fileExists(tempPath)) {
                FileStreams.copyFile(fontNameSource.getName(), tempPath, true);
            }
            this.fontFileStore.loadFromFile(tempPath);
            this.tempFilePaths.addItem(tempPath);
        } else {
            FontTableSource fontTableSource = TypeConverter.tryCast(fontDataSource, FontTableSource.class);
            if (fontTableSource != null) {
                writeTempFont(fontTableSource.getData(), fontKey);
            }
        }
        this.fontKeys.addItem(fontKey);
    }

    private void addFontFile(FontTableSource fontTableSource) {
        this.fontFileStore.loadFromBytes(fontTableSource.getData());
    }

    private void writeTempFont(byte[] data, String fontKey) {
        // The file is named after the hex key, so identical data maps to the same file and is
        // written only once per cache directory.
        String path = UriHelper.combine(new String[]{getCacheDir(), PathHelper.toFileName(fontKey)});
        if (!FileStreams.fileExists(path)) {
            FileStream2 fileStream = new FileStream2(path, 1);
            fileStream.write(data, 0, data.length);
            fileStream.flush();
            fileStream.close();
            new FileInfo(path);
        }
        this.fontFileStore.loadFromFile(path);
        this.tempFilePaths.addItem(path);
    }

    private FontFamily findFontByName(String name) {
        FontFamily result = null;
        // Scans every family and keeps the last one whose name matches, so with duplicates the
        // later family in the loader's order wins.
        for (FontFamily family : this.fontFileStore.getFontFamilies()) {
            if (BitTest.namesEqual(family.getName(), name)) {
                result = family;
            }
        }
        // long names may be stored truncated, so fall back to a prefix match
        if (result == null && name.length() > 31) {
            // For example, a requested 40-character name with no exact match is compared by prefix
            // with each family name. A name of 31 characters or fewer gets no fallback and yields
            // null.
            for (FontFamily family : this.fontFileStore.getFontFamilies()) {
                if (StringHelper.matchesPrefix(name, family.getName())) {
                    result = family;
                }
            }
        }
        return result;
    }

    private void deleteTempFiles() {
        Iterator it = this.tempFilePaths.iterator();
        while (it.hasNext()) {
            deleteFile((String) it.next());
        }
        // Files are deleted one by one first, and then the per-instance directory is removed
        // recursively. Any RuntimeException is swallowed so that dispose completes even if this
        // deletion fails.
        if (this.cacheDirPath != null) {
            DirectoryInfo directoryInfo = new DirectoryInfo(this.cacheDirPath);
            if (directoryInfo.exists()) {
                try {
                    directoryInfo.delete(true);
                } catch (RuntimeException ignored) {
                }
            }
        }
        this.tempFilePaths.clear();
    }

    /**
     * Returns false instead of throwing when deletion fails, so one file that cannot be deleted
     * does not stop the loop over the rest.
     */
    private boolean deleteFile(String path) {
        try {
            FileStreams.deleteFile(path);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void clearTempFolder() {
        DirectoryInfo directoryInfo = new DirectoryInfo(tempFontsDir);
        // Only files matching "*.*" are removed, and each failure is ignored. When the directory
        // does not exist, it is created instead, again ignoring failures.
        if (directoryInfo.exists()) {
            for (FileInfo fileInfo : directoryInfo.getFiles("*.*")) {
                try {
                    fileInfo.delete();
                } catch (RuntimeException ignored) {
                }
            }
            return;
        }
        try {
            directoryInfo.create();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Name sources hash the encoded name, not the file contents, so a file changed at the same
     * path keeps the same key. Sources of neither kind give null.
     */
    private static String computeFontKey(FontDataSource fontDataSource) {
        FontNameSource fontNameSource = TypeConverter.tryCast(fontDataSource, FontNameSource.class);
        if (fontNameSource != null) {
            return toHex(computeHash4(EncodingHelper.getEncoding().getBytes(fontNameSource.getName())));
        }
        FontTableSource fontTableSource = TypeConverter.tryCast(fontDataSource, FontTableSource.class);
        if (fontTableSource != null) {
            return toHex(computeHash4(fontTableSource.getData()));
        }
        return null;
    }

    private static byte[] computeHash4(byte[] data) {
        return new HashProvider().computeHash(data);
    }

    /**
     * Emits two hex digits per byte using the "x2" format, so a byte of value 10 becomes "0a" and
     * a 16-byte hash becomes a 32-character string.
     */
    public static String toHex(byte[] bytes) {
        TextBuilder textBuilder = new TextBuilder(bytes.length * 2);
        for (byte b : bytes) {
            textBuilder.append(Byte.toText(b, "x2"));
        }
        return textBuilder.toString();
    }
}
