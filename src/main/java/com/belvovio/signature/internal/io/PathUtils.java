package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.compat.lib.core.system.environment.PlatformFlags;
import com.belvovio.signature.internal.compat.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.compat.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;

public final class PathUtils {
	public static char directorySeparatorChar = UserDirs.isWindows ? '\\' : '/';

    /**
     * <p>
     * Provides the alternate platform-specific character used to separate directory levels in a path string.
     * </p>
     */
    public static char altDirectorySeparatorChar = UserDirs.isWindows ? '/' : '\\';
    public static char volumeSeparatorChar = UserDirs.isWindows ? ':' : '/';
    public static char pathSeparatorChar = UserDirs.isWindows ? ';' : ';';

    /**
     * <p>
     * A platform-specific character array containing characters that are not allowed in paths.
     * </p>
     */
    @Deprecated
    public static char[] invalidPathChars = createInvalidCharArray();
    static String directorySeparatorString = CharHelper.charToString(directorySeparatorChar);
    static char[] separatorChars = {directorySeparatorChar, altDirectorySeparatorChar, volumeSeparatorChar};

    private static boolean separatorsEqual = directorySeparatorChar == volumeSeparatorChar;


    /**
     * <p>
     * Changes the extension of the specified path string.
     * </p>
     *
     * @param path to modify
     * @param extension the new extension (with or without a leading '.'). Specify null to remove an existing extension from fileName.
     * @return the path.
     */
    public static String changeExtension(String path, String extension) {
        if (path == null) {
            return null;
        }
        if (StringUtils.indexOfAny(path, invalidPathChars) != -1) {
            throw new ArgumentException2("Illegal characters in path.");
        }
        int index = findExtensionIndex(path);
        if (extension == null) {
            return index < 0 ? path : StringUtils.substring(path, 0, index);
        }
        if (extension.length() == 0) {
            return index < 0 ? StringUtils.concat(path, '.') : StringUtils.substring(path, 0, index + 1);
        }
        if (path.length() != 0) {
            if ((extension.length() > 0) && (extension.charAt(0) != '.')) {
                extension = StringUtils.concat(".", extension);
            }
        } else {
            extension = StringUtils.empty;
        }
        if (index < 0) {
            return StringUtils.concat(path, extension);
        }
        if (index > 0) {
            String str2 = StringUtils.substring(path, 0, index);
            return StringUtils.concat(str2, extension);
        }
        return extension;
    }

    /**
     * <p>
     * Gets the file name and extension of the specified path string.
     * </p>
     *
     * @param str1 The path string from which to obtain the file name and extension.
     *
     * @return The characters after the last directory character in path
     *         or <em>path</em> if the last character of <em>path</em> is a directory or volume separator character.
     *
     * @throws ArgumentException2 The specified path string contains one or more of the invalid characters defined in {@link #invalidPathChars}
     */
    public static String getFileName(String str1) {
        if ((str1 == null) || (str1.length() == 0)) {
            return str1;
        }
        if (StringUtils.indexOfAny(str1, invalidPathChars) != -1) {
            throw new ArgumentException2("Illegal characters in path.");
        }
        int num = StringUtils.lastIndexOfAny(str1, separatorChars);
        if (num >= 0) {
            return StringUtils.substringFrom(str1, num + 1);
        }
        return str1;
    }


    /**
     * <p>
     * Returns the file name of the specified path string without the extension.
     * </p>
     *
     * @param str1 The path of the file.
     *
     * @return The string returned by the <em>getFileName</em> method,
     *         minus the last period (.) and all characters following it.
     */
    public static String getFileNameWithoutExtension(String str1) {
        return changeExtension(getFileName(str1), null);
    }

    /**
     * <p>
     * Returns the absolute path for the specified path string.
     * </p>
     *
     * @param path the path.
     * @return the full path.
     */
    public static String getFullPath(String path) {
        if (path == null) {
            throw new ArgumentNullException2("path");
        }
        if (StringUtils.trim(path).length() == 0) {
            throw new ArgumentException2("The specified path is empty");
        }
        if (UserDirs.isWindows) {
            path = resolveDriveRelative(path);
        }
        char lastChar = path.charAt(path.length() - 1);
        boolean needsNormalization = true;
        if ((path.length() >= 2) && isSeparator(path.charAt(0)) && isSeparator(path.charAt(1))) {
            if ((path.length() == 2) || (StringUtils.indexOf(path, path.charAt(0), 2) < 0)) {
                throw new ArgumentException2("UNC paths should be of the form \\\\server\\share.");
            }
            if (path.charAt(0) != directorySeparatorChar) {
                path = StringUtils.replaceChars(path, altDirectorySeparatorChar, directorySeparatorChar);
            }
        } else if (!isRooted(path)) {
            if (!UserDirs.isWindows) {
                // normalization is only needed when a '.' segment may be present
                int dotIndex = 0;
                while ((dotIndex = StringUtils.indexOf(path, '.', dotIndex)) != -1) {
                    dotIndex++;
                    if ((dotIndex == path.length())
                            || (path.charAt(dotIndex) == directorySeparatorChar)
                            || (path.charAt(dotIndex) == altDirectorySeparatorChar)) {
                        break;
                    }
                }
                needsNormalization = dotIndex > 0;
            }
            path = StringUtils.concat(Directory2.currentDirectory(), directorySeparatorString, path);
        } else if ((directorySeparatorChar == '\\') && (path.length() >= 2) && isSeparator(path.charAt(0)) && !isSeparator(path.charAt(1))) {
            String currentDirectory = Directory2.currentDirectory();
            if (currentDirectory.charAt(1) == volumeSeparatorChar) {
                path = StringUtils.concat(StringUtils.substring(currentDirectory, 0, 2), path);
            } else {
                path = StringUtils.substring(currentDirectory, 0,
                        StringUtils.indexOf(currentDirectory, '\\', StringUtils.indexOfSubstring(currentDirectory, "\\\\") + 1));
            }
        }
        if (needsNormalization) {
            path = normalizePath(path);
        }
        if (isSeparator(lastChar) && (path.charAt(path.length() - 1) != directorySeparatorChar)) {
            path = StringUtils.appendChar(path, directorySeparatorChar);
        }
        return path;
    }

    /**
     * <p>
     * Gets the root directory information of the specified path.
     * </p>
     *
     * @param path the path.
     * @return the root of the path, an empty string if the path is not rooted, or null if path is null.
     */
    public static String getPathRoot(String path) {
        if (path == null) {
            return null;
        }
        if (StringUtils.trim(path).length() == 0) {
            throw new ArgumentException2("The specified path is not of a legal form.");
        }
        if (!isRooted(path)) {
            return StringUtils.empty;
        }
        if (directorySeparatorChar == '/') {
            return isSeparator(path.charAt(0)) ? directorySeparatorString : StringUtils.empty;
        }
        int end = 2;
        if ((path.length() == 1) && isSeparator(path.charAt(0))) {
            return directorySeparatorString;
        }
        if (path.length() < 2) {
            return StringUtils.empty;
        }
        if (isSeparator(path.charAt(0)) && isSeparator(path.charAt(1))) {
            while ((end < path.length()) && !isSeparator(path.charAt(end))) {
                end++;
            }
            if (end < path.length()) {
                end++;
                while ((end < path.length()) && !isSeparator(path.charAt(end))) {
                    end++;
                }
            }
            return StringUtils.concat(directorySeparatorString, directorySeparatorString,
                    StringUtils.replaceChars(StringUtils.substring(path, 2, end - 2), altDirectorySeparatorChar, directorySeparatorChar));
        }
        if (isSeparator(path.charAt(0))) {
            return directorySeparatorString;
        }
        if (path.charAt(1) == volumeSeparatorChar) {
            if ((path.length() >= 3) && isSeparator(path.charAt(2))) {
                end++;
            }
            return StringUtils.substring(path, 0, end);
        }
        return StringUtils.substring(Directory2.currentDirectory(), 0, 2);
    }

    /**
     * <p>
     * Gets the extension of the string. May be <code>null</code>.
     * </p>
     *
     * @param path the string path.
     * @return the extension
     *
     * @throws ArgumentException2 if path string contains one or more of the
     *                           invalid characters defined in {@link #invalidPathChars} .
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        if (StringUtils.indexOfAny(path, invalidPathChars) != -1) {
            throw new ArgumentException2("Illegal characters in path.");
        }
        int index = findExtensionIndex(path);
        if ((index > -1) && (index < (path.length() - 1))) {
            return StringUtils.substringFrom(path, index);
        }
        return StringUtils.empty;
    }

    /**
     * <p>
     * Retrieves the parent directory of the specified path, including both absolute and relative paths.
     * </p>
     */
    public static String getDirectoryName(String path) {
    	if (StringUtils.sameString(path, StringUtils.empty))
    		throw new ArgumentException2("Invalid path");

    	if ((path == null) || StringUtils.sameString(getPathRoot(path), path))
            return null;

        if (StringUtils.trim(path).length() == 0) {
            throw new ArgumentException2("Argument string consists of whitespace characters only.");
        }
        if (StringUtils.indexOfAny(path, invalidPathChars) > -1) {
            throw new ArgumentException2("Path contains invalid characters");
        }
        int num = StringUtils.lastIndexOfAny(path, separatorChars);
        if (num == 0) {
            num++;
        }
        if (num > 0) {
            String str = StringUtils.substring(path, 0, num);
            int length = str.length();
            if ((length >= 2)
                    && (directorySeparatorChar == '\\')
                    && (str.charAt(length - 1) == volumeSeparatorChar)) {
                return StringUtils.concat(str, directorySeparatorChar);
            }
            return removeDuplicateSeparators(str);
        }
        return StringUtils.empty;
    }

    /**
     * <p>
     * Combines string with path string.
     * </p>
     *
     * @param path1 the first path.
     * @param path2 the second path.
     * @return the combined path.
     *
     * @throws ArgumentNullException2 if <tt>path1</tt> or <tt>path2</tt> is <tt>null</tt>.
     * @throws ArgumentException2 if either path contains illegal characters.
     */
    public static String combine(String path1, String path2) {
        if (path1 == null) {
            throw new ArgumentNullException2("path1");
        }
        if (path2 == null) {
            throw new ArgumentNullException2("path2");
        }
        if (path1.length() == 0) {
            return path2;
        }
        if (path2.length() == 0) {
            return path1;
        }
        if (StringUtils.indexOfAny(path1, invalidPathChars) != -1) {
            throw new ArgumentException2("Illegal characters in path.");
        }
        if (StringUtils.indexOfAny(path2, invalidPathChars) != -1) {
            throw new ArgumentException2("Illegal characters in path.");
        }
        if (isRooted(path2)) {
            return path2;
        }
        char ch = path1.charAt(path1.length() - 1);
        return ((ch != directorySeparatorChar) && (ch != altDirectorySeparatorChar) && (ch != volumeSeparatorChar)) ? StringUtils.concat(path1, directorySeparatorString, path2) : StringUtils.concat(path1, path2);
    }

    private static String cachedCurrentDirectory;

    /**
     * <p>
     * Gets the string of the current working directory.
     * </p>
     *
     * @return the current working directory.
     */
    public static String getCurrentDirectory() {
        if (cachedCurrentDirectory == null) {
            String var = PlatformFlags.getWorkingDirectory().getAbsolutePath();
            if (var.length() > 0 && var.charAt(var.length() - 1) != directorySeparatorChar) {
                cachedCurrentDirectory = StringUtils.concat(var, directorySeparatorChar);
            } else {
                cachedCurrentDirectory = var;
            }
        }

        return cachedCurrentDirectory;

    }

    /**
     * <p>
     * Determines whether path is rooted.
     * </p>
     * @param path the path string.
     * @return true if path string contains an absolute path; <tt>false</tt> otherwise.
     *
     * @throws ArgumentException2 if path string contains one or more of the
     *                           invalid characters defined in {@link #invalidPathChars} .
     */
    public static boolean isRooted(String path) {
        if ((path == null) || (path.length() == 0)) {
            return false;
        }
        if (StringUtils.indexOfAny(path, invalidPathChars) != -1) {
            throw new ArgumentException2("Illegal characters in path.");
        }
        char ch = path.charAt(0);
        return ((ch == directorySeparatorChar)
                || (ch == altDirectorySeparatorChar)
                || (!separatorsEqual && ((path.length() > 1) && (path.charAt(1) == volumeSeparatorChar))));
    }

    /**
     * <p>
     * Returns a random filename without extension.
     * </p>
     *
     * @return the unique filename.
     */
    public static String getRandomFileName() {
        CharBuffer buffer = new CharBuffer(12);
        SecureRandom random = new SecureRandom();
        byte[] data = new byte[11];
        random.nextBytes(data);
        for (int i = 0; i < data.length; i++) {
            if (buffer.length() == 8) {
                buffer.append('.');
            }
            int val = data[i] & 0xFF;
            if ((val %= 36) < 26) {
                // 97 - char 'a'
                val += 97;
            } else {
                // 48 - char '0'
                val = 48 + (val - 26);
            }
            buffer.append((char) val);
        }
        return buffer.toString();
    }


    /**
     * <p>
     * Returns an invalid character array for current platform.
     * </p>
     *
     * @return an invalid character array for current platform
     */
    public static char[] createInvalidCharArray() {
        return UserDirs.isWindows ? new char[]{} : new char[]{0};
    }

    /**
     * <p>
     * Creates a uniquely named, zero-byte temporary file on disk and returns the full path of that file.
     * </p>
     *
     * @return The full path of the temporary file, created in the current working directory
     *
     * @throws IOException2 An I/O error occurs, such as no unique temporary file name is available.
     */
    public static String getTempFileName() {
        try {
            final File tmpFile = File.createTempFile("temp", ".tmp", new File(getCurrentDirectory()));
            tmpFile.deleteOnExit();

            return tmpFile.getPath();
        } catch (IOException e) {
            throw new IOException2("exception", e);
        }
    }

    static String removeDuplicateSeparators(String path) {
        int length = path.length();
        int index = 0;
        int start = 0;
        char ch = path.charAt(0);
        if (((length > 2) && (ch == '\\')) && (path.charAt(1) == '\\')) {
            start = 2;
        }
        if ((length == 1) && ((ch == directorySeparatorChar) || (ch == altDirectorySeparatorChar))) {
            return path;
        }
        for (int i = start; i < length; i++) {
            ch = path.charAt(i);
            if ((ch == directorySeparatorChar) || (ch == altDirectorySeparatorChar)) {
                if ((i + 1) == length) {
                    index++;
                } else {
                    ch = path.charAt(i + 1);
                    if ((ch == directorySeparatorChar) || (ch == altDirectorySeparatorChar)) {
                        index++;
                    }
                }
            }
        }
        if (index == 0) {
            return path;
        }
        char[] result = new char[length - index];
        if (start != 0) {
            result[0] = '\\';
            result[1] = '\\';
        }
        index = start;
        int j = start;
        while ((j < length) && (index < result.length)) {
            ch = path.charAt(j);
            if ((ch == directorySeparatorChar) || (ch == altDirectorySeparatorChar)) {
                if ((index + 1) == result.length) {
                    j++;
                } else {
                    result[index++] = directorySeparatorChar;
                    j++;
                    while (j < length) {
                        ch = path.charAt(j);
                        if ((ch == directorySeparatorChar) || (ch == altDirectorySeparatorChar)) {
                            j++;
                        } else {
                            break;
                        }
                    }
                }
            } else {
                result[index++] = ch;
                j++;
            }
        }
        return StringUtils.fromChars(result);
    }

    /**
     * <p>
     * Finds the index of the first symbol of the extension.
     * </p>
     * @return index of the first extension symbol or -1 if extension is absent.
     */
    private static int findExtensionIndex(String path) {
        int index = -1;
        if (path != null) {
            index = StringUtils.lastIndexOf(path, '.');
            if (index > StringUtils.lastIndexOfAny(path, separatorChars)) {
                return index;
            }
        }
        return -1;
    }

    static String resolveDriveRelative(String path) {
        if (path.length() < 2) {
            return path;
        }
        if ((path.charAt(1) != ':') || !CharHelper.isLetter(path.charAt(0))) {
            return path;
        }
        String str = Directory2.currentDirectory();
        if (path.length() == 2) {
            if (str.charAt(0) != path.charAt(0)) {
                path = StringUtils.appendChar(path, '\\');
            } else {
                path = str;
            }
            return path;
        }
        if ((path.charAt(2) == directorySeparatorChar) || (path.charAt(2) == altDirectorySeparatorChar)) {
            return path;
        }
        if (str.charAt(0) != path.charAt(0)) {
            return StringUtils.concat(StringUtils.substring(path, 0, 2), directorySeparatorString, StringUtils.substring(path, 2, path.length() - 2));
        }
        return combine(str, StringUtils.substring(path, 2, path.length() - 2));
    }

    static String normalizePath(String path) {
        if (path == null) {
            return path;
        }
        if (UserDirs.isWindows) {
            path = StringUtils.trim(path);
        }
        if (path.length() == 0) {
            return path;
        }
        String str2 = getPathRoot(path);
        String[] strArray = StringUtils.split(path, directorySeparatorChar, altDirectorySeparatorChar);
        int length = 0;
        boolean flag = UserDirs.isWindows && ((str2.length() > 2) && isSeparator(str2.charAt(0)) && isSeparator(str2.charAt(1)));
        int num2 = flag ? 3 : 0;
        for (int i = 0; i < strArray.length; i++) {
            if (UserDirs.isWindows) {
                strArray[i] = StringUtils.trimEnd(strArray[i]);
            }
            if (!".".equals(strArray[i]) && ((i == 0) || (strArray[i].length() != 0))) {
                if ("..".equals(strArray[i])) {
                    if (length > num2) {
                        length--;
                    }
                } else {
                    strArray[length++] = strArray[i];
                }
            }
        }
        if ((length != 0) && ((length != 1) || !"".equals(strArray[0]))) {
            String str = StringUtils.join(directorySeparatorString, strArray, 0, length);
            if (UserDirs.isWindows) {
                if (flag) {
                    str = StringUtils.concat(directorySeparatorString, str);
                }
                if (!isSameRoot(str2, str)) {
                    str = StringUtils.concat(str2, str);
                }
                if (flag) {
                    return str;
                }
                if (isSeparator(path.charAt(0)) || !isSameRoot(str2, path)) {
                    String currentDirectory = Directory2.currentDirectory();
                    if ((currentDirectory.length() > 1) && (currentDirectory.charAt(1) == volumeSeparatorChar)) {
                        if ((str.length() == 0) || isSeparator(str.charAt(0))) {
                            str = StringUtils.appendChar(str, '\\');
                        }
                        return StringUtils.concat(StringUtils.substring(currentDirectory, 0, 2), str);
                    }
                    if (isSeparator(currentDirectory.charAt(currentDirectory.length() - 1)) && isSeparator(str.charAt(0))) {
                        return StringUtils.concat(currentDirectory, StringUtils.substringFrom(str, 1));
                    }
                    return StringUtils.concat(currentDirectory, str);
                }
                if ((str.length() <= 2) && !StringUtils.endsWith(str, directorySeparatorString)) {
                    str = StringUtils.appendChar(str, directorySeparatorChar);
                }
                return str;
            }
            return str;
        }
        return str2;
    }

    /// <summary>Determines whether the two strings are rooted on the same device or UNC share.</summary>
    static boolean isSameRoot(String root1, String root2) {
        if ((root1.length() < 2) || (root2.length() < 2)) {
            return false;
        }
        if (isSeparator(root1.charAt(0)) && isSeparator(root1.charAt(1))) {
            if (!isSeparator(root2.charAt(0)) || !isSeparator(root2.charAt(1))) {
                return false;
            }
            return StringUtils.compare(getUncShare(root1), getUncShare(root2), true, Culture.getInstance()) == 0;
        }
        if (!CharHelper.equalsChar(root1.charAt(0), root2.charAt(0))) {
            return false;
        }
        if (root2.charAt(1) != volumeSeparatorChar) {
            return false;
        }
        if ((root1.length() > 2) && (root2.length() > 2)) {
            return isSeparator(root1.charAt(2)) && isSeparator(root2.charAt(2));
        }
        return true;
    }

    /// <summary>Obtains the UNC share substring from a UNC root.</summary>
    static String getUncShare(String path) {
        int index = 2;
        while (index < path.length()) {
            if (isSeparator(path.charAt(index))) {
                break;
            }
            index++;
        }
        if (index < path.length()) {
            index++;
            while ((index < path.length()) && !isSeparator(path.charAt(index))) {
                index++;
            }
        }
        return StringUtils.replaceChars(StringUtils.substring(path, 2, index - 2), altDirectorySeparatorChar, directorySeparatorChar);
    }


    /**
     * Determines whether the character is a directory separator.
     */
    static boolean isSeparator(char c) {
        return ((c == directorySeparatorChar) || (c == altDirectorySeparatorChar));
    }

}
