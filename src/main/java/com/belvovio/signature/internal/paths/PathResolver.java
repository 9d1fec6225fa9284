package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.compat.runtime.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.runtime.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.runtime.slides.internal.images.RasterImage;
import com.belvovio.signature.internal.compat.runtime.slides.internal.io.Directory;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.TypeInfo;

import java.util.Iterator;

/**
 * Path resolving helper functions
 */
public class PathResolver {
    /**
     * Evaluated once at class load; each flag compares the device kind against a different value.
     */
    public static final boolean IsWindows = DeviceInfo.getKind() == 0;
    public static final boolean IsUnix = DeviceInfo.getKind() == 1;
    public static final boolean IsMacOs = DeviceInfo.getKind() == 2;
    public static final boolean IsMono = TypeInfo.getTypeByName("Mono.Runtime") != null;

    /// <summary>
    /// Gets the image X-axis resolution
    /// </summary>
    /// <value>The image X-axis resolution.</value>
    public static float getResolutionX(RasterImage image) {
        // Any resolution below 0.01, including zero and negative values, falls back to 96; larger
        // values are returned unchanged.
        float val = image.getHorizontalResolution();
        if (val < 0.01) {
            val = 96;
        }

        return val;
    }

    /// <summary>
    /// Gets the image Y-axis resolution
    /// </summary>
    /// <value>The image Y-axis resolution.</value>
    public static float getResolutionY(RasterImage image) {
        // Same fallback as the X axis: anything below 0.01 becomes 96.
        float val = image.getVerticalResolution();
        if (val < 0.01) {
            val = 96;
        }

        return val;
    }

    /**
     * Returns the candidates in the order they are tried; the original path is always the last
     * entry.
     */
    private static IGenericEnumerable<String> getCandidatePaths(String path) {
        // we generate several variants of path, regarding of OS type
        // ending with original path
        String[] baseparts = new String[] { StringHelper.EMPTY };
        List<String> results = new List<String>();
        String filename = FileExtension.getPathRoot(path);

        for (String part : baseparts) {
            String dir = part;
            while (!StringHelper.isNullOrEmpty(dir)) {
                results.addItem(FileExtension.combinePath(path, StringHelper.concat(new String[] { dir, filename })));
                dir = FileExtension.getParentPath(dir);
            }
        }

        results.addItem(path);
        return results;
    }

    public static String resolvePath(String path) {
        // on *nix, we need change \ with /
        if (IsUnix) {
            // Backslashes are converted before candidates are built, so every candidate and the
            // fallback result use forward slashes.
            path = StringHelper.replaceChars(path, '\\', '/');
        }

        // Candidates are checked in order. An existing file wins first, then, on Unix only, an
        // alias in its directory. The first hit is returned.
        Iterator<String> iterator = getCandidatePaths(path).iterator();
        try {
            while (iterator.hasNext()) {
                String candidate = iterator.next();
                // at least, let's see if one of the candidates is actually a file with this path
                if (FileUtils.isFile(candidate)) {
                    return candidate;
                }

                // on *nix, a file in the same directory whose path starts with the candidate
                // is accepted as its alias
                String[] alias = new String[] {
                    null
                };
                boolean aliased = IsUnix && matchAlias(candidate, alias);
                if (aliased) {
                    return alias[0];
                }
            }

            // no matches, returning the path itself
            return path;
        } finally {
            // Runs on every exit, including the early returns, so a disposable iterator is
            // released either way.
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * On success alias[0] holds the first file in the candidate's directory whose path starts with
     * the candidate, in Directory.getFiles order. Otherwise alias[0] is the candidate itself and
     * false is returned. This also happens for an empty candidate, an existing file or a missing
     * directory.
     */
    private static boolean matchAlias(String candidate, String[] alias) {
        if (!(StringHelper.isNullOrEmpty(candidate)) && !FileUtils.isFile(candidate)) {
            String dir = FileExtension.getDirectoryName(candidate);
            if (Directory.exists(dir)) {
                for (String file : Directory.getFiles(dir)) {
                    if (StringHelper.startsWith(file, candidate, (short) 5)) {
                        alias[0] = file;
                        return true;
                    }
                }

            }
        }

        alias[0] = candidate;
        return false;
    }
}
