// Stand-in for the embedded .NET-style runtime's System.IO.Path, on plain string handling and java.io.File.
package com.belvovio.signature.internal.c.a.ms.System.IO;

/** Operations on path strings; '/' and '\' both separate path parts. */
public final class Path {
    private Path() {
    }

    private static boolean isSeparator(char c) {
        return c == '/' || c == '\\';
    }

    private static boolean isWindowsDrive(String path) {
        return path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0));
    }

    /** Length of the root part ("/", "\", "C:", "C:\"), 0 for a relative path. */
    private static int rootLength(String path) {
        if (isWindowsDrive(path)) {
            return path.length() > 2 && isSeparator(path.charAt(2)) ? 3 : 2;
        }
        return !path.isEmpty() && isSeparator(path.charAt(0)) ? 1 : 0;
    }

    private static int lastSeparator(String path) {
        for (int i = path.length() - 1; i >= 0; i--) {
            char c = path.charAt(i);
            if (isSeparator(c) || (i == 1 && c == ':' && isWindowsDrive(path))) {
                return i;
            }
        }
        return -1;
    }

    /** Joins two paths with the platform separator; a rooted second path is returned as it is. */
    public static String combine(String path1, String path2) {
        if (path1 == null || path2 == null) {
            throw new NullPointerException(path1 == null ? "path1" : "path2");
        }
        if (path2.isEmpty()) {
            return path1;
        }
        if (path1.isEmpty() || isPathRooted(path2)) {
            return path2;
        }
        char last = path1.charAt(path1.length() - 1);
        if (isSeparator(last) || last == ':') {
            return path1 + path2;
        }
        return path1 + java.io.File.separatorChar + path2;
    }

    /** The directory part of {@code path}: "" when it has none, null for null or a bare root. */
    public static String getDirectoryName(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        int root = rootLength(path);
        if (root == path.length()) {
            return null;
        }
        int i = lastSeparator(path);
        if (i < root) {
            return path.substring(0, root);
        }
        int end = i;
        while (end > root && isSeparator(path.charAt(end - 1))) {
            end--;
        }
        return path.substring(0, Math.max(end, root));
    }

    /** The file-name part of {@code path} (after the last separator); null for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(lastSeparator(path) + 1);
    }

    /** The extension of the file name, with its dot (".pdf"), or "" when there is none; null for null. */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot);
    }

    /** The file name without its extension; null for null. */
    public static String getFileNameWithoutExtension(String path) {
        if (path == null) {
            return null;
        }
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** True when {@code path} starts at a root (a separator or a drive letter). */
    public static boolean isPathRooted(String path) {
        return path != null && rootLength(path) > 0;
    }
}
