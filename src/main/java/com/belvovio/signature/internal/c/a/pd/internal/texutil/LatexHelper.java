/*
 * Static helpers for LaTeX rendering: argument checks that throw IllegalArgumentException with a
 * shared "The 'name' parameter" prefix, conversions to points, stream copying, and resource lookup
 * under the LaTeX resource root. listResources builds its path with resourcePath and either scans
 * the running jar's zip entries or lists an exploded classpath directory. Every member is static
 * and the constructor is private.
 */
package com.belvovio.signature.internal.c.a.pd.internal.texutil;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class LatexHelper {
    /**
     * All directory constants below are relative, so they resolve against the process working
     * directory, not the classpath.
     */
    public static final String BASE_PATH = "../../";
    public static final String OUTPUT_SUFFIX = "_Out";
    public static final String FONTS_MAP_RESOURCE =
            "/com/belvovio/signature/internal/c/a/pd/internal/latex/dependencies/fonts_map.xml";
    public static final String DUMMY_IMAGE_RESOURCE =
            "/com/belvovio/signature/internal/c/a/pd/internal/latex/dependencies/dummy.png";
    public static final String TEX_SOURCES_DIR = BASE_PATH + "testdata/latex/tex_sources/";
    public static final String OUTPUT_DIR = BASE_PATH + "test-out/latex/";
    public static final String TEMP_IMAGE_DIR = OUTPUT_DIR + "images/temp/";
    public static final String DEFAULT_FONT_NAME = "Times New Roman";
    public static final String MATH_FONT_NAME = "L M Roman10";

    /**
     * mkdirs also creates missing parent directories; its result is ignored, so a failure only
     * shows up when files are written there.
     */
    public static void createTempImageDir() {
        File dir = new File(TEMP_IMAGE_DIR);
        if (!dir.exists())
            dir.mkdirs();
    }

    private LatexHelper() {
    }

    public static void checkNotNull(Object obj, String paramName) {
        if (obj == null) {
            throw new IllegalArgumentException(describeParam(paramName) + " should not be null");
        }
    }

    public static void checkNotNegative(double value, String paramName) {
        if (value < 0.0) {
            throw new IllegalArgumentException(describeParam(paramName) + " should be not negative");
        }
    }

    /**
     * Each bound is inclusive or exclusive by its flag, and the upper bound is tested only if the
     * lower one passes. For example, value 5 with range 0 to 5, includeMin true and includeMax
     * false fails with "The 'x' parameter should be in the range [0, 5)".
     */
    public static void checkRange(long value, long min, long max, boolean includeMin, boolean includeMax,
                                  String paramName) {
        boolean rangeOK = includeMin ? value >= min : value > min;
        if (rangeOK) {
            rangeOK = includeMax ? value <= max : value < max;
        }
        if (!rangeOK) {
            throw new IllegalArgumentException(
                    describeParam(paramName) + " should be in the range " + (includeMin ? "[" : "(") + min + ", "
                            + max + (includeMax ? "]" : ")"));
        }
    }

    private static String describeParam(String param) {
        return "The '" + param + "' parameter";
    }

    /**
     * A null array passes; the scan stops at the first null element.
     */
    public static void checkNoNulls(Object[] arr, String paramName) {
        if (arr == null) {
            return;
        }
        boolean hasNulls = false;
        for (Object obj : arr) {
            if (obj == null) {
                hasNulls = true;
                break;
            }
        }
        if (hasNulls) {
            throw new IllegalArgumentException(describeParam(paramName) + " should not contain null");
        }
    }

    public static void disposeQuietly(Disposable obj) {
        obj.dispose();
        obj = null;
    }

    /**
     * The four converters delegate to UnitConverter and narrow the double result to float;
     * toFloatTenfold multiplies by ten first, so an input of 0.5 is passed as 5 to the cm
     * converter.
     */
    public static float toFloat(double distance) {
        return (float) UnitConverter.pixelsToPoints(distance);
    }

    public static float toFloatPrecise(double cm) {
        return (float) UnitConverter.cmToPoints(cm);
    }

    public static float toFloatRounded(double dd) {
        return (float) UnitConverter.inchesToPoints(dd);
    }

    public static float toFloatTenfold(double cm) {
        return toFloatPrecise(cm * 10.0);
    }

    /**
     * Copies in 8192-byte chunks until read returns zero or less; neither stream is closed here.
     */
    public static void copyStream(Stream from, Stream to) {
        byte[] buf = new byte[8192];
        int length;
        while ((length = from.read(buf, 0, buf.length)) > 0) {
            to.write(buf, 0, length);
        }
    }

    /**
     * The output stream is closed in finally even when copying throws; the source stream is left
     * open for the caller.
     */
    public static void writeStreamToFile(String fileName, Stream stream) {
        Stream s = null;
        try {
            s = new FileStream2(fileName, 2);
            copyStream(stream, s);
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    /**
     * Shallow copy: the new array holds the same string references, and null in gives null out.
     */
    public static String[] copyArray(String[] orig) {
        String[] copy = null;
        if (orig != null) {
            copy = new String[orig.length];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = orig[i];
            }
        }
        return copy;
    }

    public static boolean matchesName(String s1, String s2) {
        return true;
    }

    /**
     * Walks parents recursively, starting from the parent so el itself is never tested, and
     * requires exact type equality, so a subclass of type does not count.
     */
    public static boolean hasAncestorOfType(Element2 el, ReflectedType type) {
        if (el.getParent() == null) {
            return false;
        }
        Element2 parent = el.getParent();
        if (ObjectHelper.getType(parent) == type) {
            return true;
        }
        return hasAncestorOfType(parent, type);
    }

    /**
     * Builds a path under the LaTeX resource root. Outside file mode every dot becomes a slash; in file mode
     * the part after the last dot is kept as the extension.
     *
     * @param suffix
     *            the resource name to append to the root
     *
     * @return a string containing resource reference.
     */
    public static String resourcePath(String suffix, boolean fileMode) {
        if (!fileMode) {
            return "/com/belvovio/signature/internal/c/a/pd/internal/latex/" + suffix.replace('.', '/');
        }
        String suffixNew = null;
        // Only dots before the last one become slashes, so "fonts.map.xml" gives the root plus
        // "fonts/map.xml", while file mode off gives "fonts/map/xml".
        int extIndex = suffix.lastIndexOf('.');
        if (extIndex >= 0) {
            suffixNew = suffix.substring(0, extIndex).replace('.', '/') + suffix.substring(extIndex);
        }
        return "/com/belvovio/signature/internal/c/a/pd/internal/latex/" + suffixNew;
    }

    /**
     * Returns a resource path containing only LaTeX resources.
     *
     * @param resourceName
     *            name of resource file, relative to the LaTeX resource root.
     * @return a string containing needed resource reference.
     */
    public static String latexResourcePath(String resourceName) {
        return resourcePath(resourceName, true);
    }

    /**
     * Lists the resource names under the given path, reading the jar entries when running from a jar.
     */
    public static String[] listResources(String suffix) {
        // The code source location is the jar or directory this class was loaded from; it may be
        // null, which sends control to the classpath branch.
        CodeSource cs = LatexHelper.class.getProtectionDomain().getCodeSource();
        URL u = null;
        if (cs != null) {
            u = cs.getLocation();
        }
        if ((u != null) && u.toString().endsWith(".jar")) {
            String latexPath = resourcePath(suffix, false);
            // Zip entry names carry no leading slash, so it is stripped before matching.
            latexPath = StringHelper.trimStart(latexPath, new char[] { '/' });
            List<String> entries = new ArrayList<String>();
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(u.openStream());
                ZipEntry ze = null;
                while ((ze = zis.getNextEntry()) != null) {
                    String name = ze.getName();
                    // Matching is by substring, not prefix, and directory entries ending in a
                    // slash are skipped; the matched path is removed from the name, leaving the
                    // part under it.
                    if (name.contains(latexPath) && !name.endsWith("/")) {
                        entries.add(name.replace(latexPath, ""));
                    }
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (zis != null) {
                        zis.close();
                    }
                } catch (IOException ignored) {
                }
            }
            // An IOException while reading ends the scan silently, so the array holds only the
            // entries found before it.
            return entries.toArray(new String[entries.size()]);
        }
        // resourcePath gives an absolute path (leading slash) under the LaTeX resource root, so
        // Class.getResource looks it up from the classpath root, not this class's package.
        URL resUrl = LatexHelper.class.getResource(resourcePath(suffix, false));
        return new File(resUrl.getPath()).list();
    }
}
