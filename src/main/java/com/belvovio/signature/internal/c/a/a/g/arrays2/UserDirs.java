/*
 * Answers questions about the current user and machine: host name, a platform id with a parsed
 * version, environment variables, and well-known folder paths chosen by integer folder ids. getEnv
 * lookups all go through a lazily built cache with lower-cased keys, shared by every static
 * method. Folder requests branch on the Windows flag copied at class load. On Windows they run reg
 * query and chcp and parse the console output; elsewhere they build paths from the home directory,
 * XDG variables and the user-dirs.dirs file. Platform detection maps PlatformFlags to a numeric id
 * plus a fixed or parsed version.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.LineReader;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.core.runtime.framework.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.core.runtime.framework.system.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.FileNotFoundException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.io.Directory2;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.core.runtime.framework.system.memory.ByteBuffer2;
import com.belvovio.signature.internal.core.runtime.framework.system.platform.PlatformFlags;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;

public class UserDirs {
    private static int lookupCount = 0;
    /**
     * Filled by loadEnvironment on the first getEnv call and reused afterwards; keys are
     * lower-cased so lookups ignore case.
     */
    private static FontIndex envCache = null;
    private static FontIndex emptyEnv = new FontIndex();

    public static String getUserName() { return Directory2.currentDirectory(); }
    /**
     * An UnknownHostException from the local host lookup is rethrown as PclInvalidCharException,
     * keeping the original as its cause.
     */
    public static String getHostName2() {
        try { return InetAddress.getLocalHost().getHostName(); }
        catch (UnknownHostException e) { throw new PclInvalidCharException(e.getMessage(), e); }
    }
    public static String getHomeDir() { return homeDir; }
    public static String getComputerName() { return getHostName2(); }
    public static String getSystemLabel() { return PlatformFlags.systemLabel; }

    /**
     * Tests flags in the written order and returns on the first true one, so an earlier Windows
     * check wins over a later one, and isUnix is tested before isLinux. Known Windows releases get
     * a fixed id and version. An unmatched Windows gets id 2 with the version parsed from
     * osVersion, and an OS with no flag set throws.
     */
    public static PlatformInfo detectPlatform() {
        String os = PlatformFlags.osName, ver = PlatformFlags.osVersion, arch = PlatformFlags.osArch;
        if (PlatformFlags.isWindows) {
            if (PlatformFlags.isWin95) return createPlatformVersion(1, 4, 0, arch);
            if (PlatformFlags.isWin98) return createPlatformVersion(1, 4, 10, arch);
            if (PlatformFlags.isWinMe) return createPlatformVersion(1, 4, 90, arch);
            if (PlatformFlags.isWinNt3) return createPlatformVersion(3, 3, 0, arch);
            // NT gets version 4.0 only when osVersion is exactly "4.0"; any other string gives
            // 3.51.
            if (PlatformFlags.isWinNt) return ver.equals("4.0") ? createPlatformVersion(2, 4, 0, arch) : createPlatformVersion(2, 3, 51, arch);
            if (PlatformFlags.isWinXp) return createPlatformVersion(2, 5, 1, arch);
            if (PlatformFlags.isWinVista) return createPlatformVersion(2, 6, 0, arch);
            if (PlatformFlags.isWin7) return createPlatformVersion(2, 6, 1, arch);
            if (PlatformFlags.isWin8) return createPlatformVersion(2, 6, 2, arch);
            if (PlatformFlags.isWin81) return createPlatformVersion(2, 6, 3, arch);
            if (PlatformFlags.isWin2000) return createPlatformVersion(2, 5, 0, arch);
            if (PlatformFlags.isWin2003) return createPlatformVersion(2, 5, 2, arch);
            if (PlatformFlags.isWinVistaServer) return createPlatformVersion(2, 6, 0, arch);
            if (PlatformFlags.isWin7Server) return createPlatformVersion(2, 6, 1, arch);
            if (PlatformFlags.isWin8Server) return createPlatformVersion(2, 6, 2, arch);
            return createPlatform(2, parseVersion(ver), arch);
        } else if (PlatformFlags.isMacOs) return createPlatform(6, parseVersion(ver), arch);
        else if (PlatformFlags.isUnix) return createPlatform(4, parseVersion(ver), arch);
        else if (PlatformFlags.isLinux) return createPlatform(7, parseVersion(ver), arch);
        else if (PlatformFlags.isFreeBsd) return createPlatform(8, parseVersion(ver), arch);
        else throw new InvalidOperationException2(StringMethods.format("Unrecognized OS: {0}, {1}, {2}", new Object[]{os, ver, arch}));
    }

    // Splits a version string on '.' and '-' into at most four numeric parts.
    private static VersionNumber parseVersion(String ver) {
        // The appended '.' makes the loop store the last part, but only if no space comes first:
        // for "5.10.0 generic" the space stops the loop before "0" is stored, leaving parts [5,
        // 10].
        String v = ver.trim() + '.';
        ItemList2<String> parts = new ItemList2<>();
        String part = StringMethods.emptyString;
        for (char ch : v.toCharArray()) {
            if (ch == ' ') break;
            // Non-separator characters extend the current part, and a separator extends it too
            // when the part is empty. While no part has been stored, only digits are kept, so
            // leading text such as "v" in "v2.1" is skipped.
            if (ch != '.' && ch != '-' || StringMethods.isNullOrEmpty(part)) {
                if (parts.size() != 0 || Character.isDigit(ch)) {
                    part = part + ch;
                }
            } else {
                // A separator after a non-empty part stores it; "6.1.7601" stores "6", "1" and
                // "7601".
                parts.add(part);
                part = StringMethods.emptyString;
            }
        }
        int[] nums = new int[]{0, 0, 0, 0};
        int savedCount = parts.size();
        // Parts past the fourth are dropped, and unused slots of nums stay 0.
        int count = savedCount > 4 ? 4 : savedCount;
        for (int i = 0; i < count; i++) {
            String x = (String) parts.get(i);
            nums[i] = parseVersionPart(x);
        }
        // One part still yields a two-part version, so "10" gives (10, 0). Three parts give (6, 1,
        // 7601), and no parts give (0, 0).
        switch (count) {
            case 1: case 2: return new VersionNumber(nums[0], nums[1]);
            case 3: return new VersionNumber(nums[0], nums[1], nums[2]);
            case 4: return new VersionNumber(nums[0], nums[1], nums[2], nums[3]);
            default: return new VersionNumber(0, 0);
        }
    }
    /**
     * The one-element array acts as an out parameter for RecordStream.parseInt and starts at 0.
     */
    private static int parseVersionPart(String s) { int[] result = new int[]{0}; RecordStream.parseInt(s, result); return result[0]; }
    private static PlatformInfo createPlatform(int id, VersionNumber ver, String arch) { return new PlatformInfo(id, ver, arch); }
    private static PlatformInfo createPlatformVersion(int id, int major, int minor, String arch) { return createPlatform(id, new VersionNumber(major, minor), arch); }

    // Caches the environment with lower-cased keys; if System.getenv() is empty,
    // the output of the shell's "set"/"env" command is parsed instead.
    private static FontIndex loadEnvironment() {
        // The map is built only once. After the first call envCache is non-null, so later calls
        // return the same map even if it ended up empty.
        if (envCache == null) {
            envCache = new FontIndex();
            Map<String, String> env = System.getenv();
            for (Map.Entry ent : env.entrySet())
                envCache.put(((String) ent.getKey()).toLowerCase(), ent.getValue());
            // Any variable from System.getenv() ends the build here; the shell fallback runs only
            // when that map is empty.
            if (!envCache.isEmpty()) return envCache;
            Process p = null;
            Runtime runtime = Runtime.getRuntime();
            String os = System.getProperty("os.name").toLowerCase();
            try {
                // The command depends on the lower-cased os.name property. Names containing
                // "windows 9" use command.com, other names containing "nt" or "windows" use
                // cmd.exe, and all others run env.
                if (os.contains("windows 9")) p = runtime.exec("command.com /c set");
                else if (os.contains("nt") || os.contains("windows")) p = runtime.exec("cmd.exe /c set");
                else p = runtime.exec("env");
                BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    // Each output line is split around the first separator found by indexOf. The
                    // key is lower-cased to match the System.getenv() entries.
                    int idx = line.indexOf(61);
                    String key = line.substring(0, idx), val = line.substring(idx + 1);
                    envCache.setItem(key.toLowerCase(), val);
                }
            } catch (IOException e) { throw new IOException2(e.getMessage(), e); }
        }
        return envCache;
    }

    /**
     * Static fields initialize in textual order, so this runs after the fields above. getHomeDir
     * returns this value, while getLinuxFolder reads PlatformFlags.userHomeDir instead.
     */
    public static String homeDir = PlatformFlags.homeDir;
    public static boolean isWindows = PlatformFlags.isWindows;

    /**
     * Dispatches on isWindows, copied from PlatformFlags when the class loads. Ids that a branch
     * does not handle give an empty string.
     */
    public static String getSpecialFolder(int folder) {
        String dir = null;
        if (isWindows) dir = getWindowsFolder(folder);
        else dir = getLinuxFolder(folder);
        return dir;
    }

    // Resolves an XDG user directory from the environment, then from user-dirs.dirs,
    // falling back to the given folder under the home directory.
    private static String resolveFolder(String configDir, String homeDir, String envVar, String defaultFolder) {
        // An environment value that is neither null nor empty is returned at once; the file is
        // read only otherwise.
        String v = getEnv(envVar);
        if (v == null || StringMethods.isEqual(v, StringMethods.emptyString)) {
            String userDirs = PathUtils.combine(configDir, "user-dirs.dirs");
            if (FileOperations.isExistingFile(userDirs)) {
                try {
                    LineReader r = new LineReader(userDirs);
                    try {
                        String line;
                        while ((line = r.readLine()) != null) {
                            line = StringMethods.trim(line);
                            int pos = StringMethods.indexOf(line, '=');
                            // Skips lines with no '=' (pos is -1) and lines whose name part is
                            // eight characters or shorter.
                            if (pos <= 8) continue;
                            String name = StringMethods.substring(line, 0, pos);
                            if (StringMethods.isEqual(name, envVar)) {
                                String value = StringMethods.trim(StringMethods.substring(line, pos + 1), new char[] { '"' });
                                boolean needHome = true;
                                // For XDG_MUSIC_DIR="$HOME/Music", the quotes are trimmed and the
                                // prefix is cut to "Music", which is then joined to the home
                                // directory. A value starting with '/' is returned unchanged. Any
                                // other value is joined to the home directory as a relative path.
                                if (StringMethods.startsWith(value, "$HOME/")) {
                                    value = StringMethods.substring(value, 6);
                                } else if (!StringMethods.startsWith(value, "/")) {
                                    needHome = true;
                                } else {
                                    needHome = false;
                                }
                                if (needHome) value = PathUtils.combine(homeDir, value);
                                return value;
                            }
                        }
                        // If no line matches the requested name, the default folder under home is
                        // returned.
                        return PathUtils.combine(homeDir, defaultFolder);
                    } finally {
                        // The reader is disposed on every exit from the try, including the early
                        // return of a matched value.
                        if (r != null) r.dispose();
                    }
                } catch (FileNotFoundException2 e) {
                    // If opening the file throws FileNotFoundException2, the default folder under
                    // home is used as well.
                    return PathUtils.combine(homeDir, defaultFolder);
                }
            } else {
                return PathUtils.combine(homeDir, defaultFolder);
            }
        }
        return v;
    }

    private static String getLinuxFolder(int folder) {
        // This local shadows the homeDir field, so paths here come from PlatformFlags.userHomeDir.
        final String homeDir = PlatformFlags.userHomeDir;
        final String localDir = PathUtils.combine(
            PathUtils.combine(homeDir, ".local"),
            "share");
        final String cfgDir = PathUtils.combine(homeDir, ".config");

        // True on Linux or macOS. When false, the Favorites, Caches and Applications cases return
        // empty, and Pictures and Music go through the XDG lookup instead of fixed home
        // subfolders.
        boolean isMac = (PlatformFlags.isLinux || PlatformFlags.isMacOs);
        switch (folder) {
            // These ids have no counterpart in this branch and return an empty string, as unknown
            // ids do.
            case 2:  case 7:  case 8:  case 9:  case 11:
            case 17: case 33: case 34: case 37: case 43:
              return StringMethods.emptyString;

            case 28:
                return localDir;

            case 35:
                return "/usr/share";

            case 38:
                return isMac ? "/Applications" : StringMethods.emptyString;

            // Ids 16 and 0 both resolve to the XDG desktop folder, defaulting to Desktop under
            // home.
            case 16:
            case 0:
                return resolveFolder(cfgDir, homeDir, "XDG_DESKTOP_DIR", "Desktop");

            case 5:
                return homeDir;

            case 6:
                return isMac ? PathUtils.combine(
                    PathUtils.combine(homeDir, "Library"),
                    "Favorites") : StringMethods.emptyString;

            case 26:
                return cfgDir;

            case 32:
                return isMac ? PathUtils.combine(
                    PathUtils.combine(homeDir, "Library"),
                    "Caches") : StringMethods.emptyString;

            // With the flag true the result is always home/Pictures and no XDG lookup runs.
            // Otherwise XDG_PICTURES_DIR and user-dirs.dirs decide.
            case 39:
                return isMac ? PathUtils.combine(homeDir, "Pictures") : 
                    resolveFolder(cfgDir, homeDir, "XDG_PICTURES_DIR", "Pictures");

            case 13:
                return isMac ? PathUtils.combine(homeDir, "Music") : 
                    resolveFolder(cfgDir, homeDir, "XDG_MUSIC_DIR", "Music");

            case 21:
                return resolveFolder(cfgDir, homeDir, "XDG_TEMPLATES_DIR", "Templates");

            default:
                return StringMethods.emptyString;
        }
    }

    // Runs the command and returns the last tab-separated field of its output,
    // decoded with the console code page reported by chcp.
    private static String runCommandOutput(String cmd) {
        try {
            String cp = "";
            // chcp runs first so that its reported code page can decode the second command's
            // output. waitFor blocks until each command exits before its output is read.
            Process process = Runtime.getRuntime().exec("chcp.com");
            process.waitFor();
            InputStream is = process.getInputStream();
            byte[] output = readAllBytes(is);
            is.close();
            String s = new String(output);
            // The code page is the text after the last ':'. With no colon the last five characters
            // are used, and output shorter than five characters makes substring throw, which the
            // catch turns into an empty string.
            int i = s.lastIndexOf(':');
            if (i >= 0) {
                cp = s.substring(i + 1, s.length());
            } else {
                cp = s.substring(s.length() - 5, s.length());
            }
            // All whitespace, including inner spaces, is removed before the text is used as a
            // charset name.
            cp = cp.trim().replaceAll("[\r\n\t ]", "");

            process = Runtime.getRuntime().exec(cmd);
            process.waitFor();
            is = process.getInputStream();
            output = readAllBytes(is);
            is.close();
            
            String result = null;
            // If the code page is empty or not a supported charset name, the platform default
            // charset decodes the output.
            if (!cp.isEmpty()) {
                try {
                    if (Charset.isSupported(cp)) {
                        result = new String(output, cp);
                    }
                } catch (UnsupportedEncodingException e) {
                }
            }
            if (result == null) {
                result = new String(output);
            }

            // Splitting on runs of two or more whitespace characters separates the columns of a
            // reg query line. For "    Desktop    REG_SZ    C:\Data\Desktop\r\n" the last piece is
            // "C:\Data\Desktop", because split drops trailing empty strings.
            String[] outputs = result.split("\\s\\s+");
            if (outputs.length == 0) {
                return "";
            }
            // The last piece is split again on tabs and its final field returned, which also
            // handles columns separated by single tabs.
            String[] terms = outputs[outputs.length - 1].split("\\t");
            if (terms.length == 0) {
                return "";
            }
            return terms[terms.length - 1];
        } catch (Exception e) {
            // Any failure returns an empty string in place of a path. Callers fall back
            // only when the result is null or empty.
            return "";
        }
    }
    /**
     * Reads 1024-byte chunks until read returns -1. An IOException ends the loop early and returns
     * the bytes gathered so far. A zero-byte read writes nothing and the loop continues.
     */
    private static byte[] readAllBytes(InputStream is) {
        ByteBuffer2 buffer = new ByteBuffer2();
        byte[] tmp = new byte[1024];
        int size = 0;
        do {
            try {
                size = is.read(tmp);
            } catch (IOException e) {
                break;
            }
            if (size > 0) {
                buffer.write(tmp, 0, size);
            }
        } while (size != -1);
        return buffer.toArray();
    }
    private static String getWindowsFolder(int folder) {
        // Each case appends a value name under the current user's Shell Folders key. Names with
        // spaces are wrapped in their own quotes so reg receives them as one argument.
        String prefix = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v ";
        switch (folder) {
            case 16:
            case 0: return runCommandOutput(prefix + "Desktop");
            // An empty reg result falls back to USERPROFILE plus Documents, read with
            // System.getenv rather than the cached getEnv.
            case 5:
                String path = runCommandOutput(prefix + "Personal");
                if (path == null || path.isEmpty()) {
                    path = System.getenv("USERPROFILE") + java.io.File.separator + "Documents";
                }
                return path;
            case 2: return runCommandOutput(prefix + "Programs");
            case 6: return runCommandOutput(prefix + "Favorites");
            case 8: return runCommandOutput(prefix + "Recent");
            case 7: return runCommandOutput(prefix + "Startup");
            case 33: return runCommandOutput(prefix + "Cookies");
            case 32: return runCommandOutput(prefix + "Cache");
            case 43: return getEnv("CommonProgramFiles");
            case 38: return getEnv("ProgramFiles");
            // Ids 26 and 35 share the AppData value and fall back to ALLUSERSPROFILE when it is
            // empty.
            case 26: 
            case 35: 
                 path = runCommandOutput(prefix + "AppData");
                 if (path == null || path.isEmpty()) {
                    path = System.getenv("ALLUSERSPROFILE");
                 }
                 return path;
            case 28:
                 // Falls back to LOCALAPPDATA when the Local AppData value is empty.
                 path = runCommandOutput(prefix + "\"Local AppData\"");
                 if (path == null || path.isEmpty()) {
                    path = System.getenv("LOCALAPPDATA");
                 }
                 return path;
            case 13: return runCommandOutput(prefix + "\"My Music\"");
            case 39: return runCommandOutput(prefix + "\"My Pictures\"");
            case 11: return runCommandOutput(prefix + "\"Start Menu\"");
            case 17: return "";
            case 9: return runCommandOutput(prefix + "SendTo");
            case 21: return runCommandOutput(prefix + "Templates");
            case 34: return runCommandOutput(prefix + "History");
            case 37: return getEnv("SystemRoot") + "\\System32";
            default: return "";
        }
    }

    /**
     * Lower-cases the name to match the cache keys, so "PATH" and "path" find the same entry. The
     * first call builds the cache.
     */
    public static String getEnv(String name) {
        FontIndex env = loadEnvironment();
        return (String) env.getItem(name.toLowerCase());
    }
}
