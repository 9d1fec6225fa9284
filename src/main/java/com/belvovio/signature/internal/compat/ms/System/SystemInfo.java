/*
 * Static helpers that report host facts: the machine name, an OperatingSystem built from
 * DeviceContext flags, environment variables and per-user folder paths. Environment variables are
 * captured once by running a shell listing command and cached with lowercase keys, and
 * getEnvironmentVariable and the XDG lookup both read that cache. getFolderPath chooses a platform
 * branch by the isWindows flag copied in the static initializer. The Windows branch reads
 * shell-folder registry values through runCommand or reads environment variables, and the other
 * branch builds paths from the home directory, XDG variables and the user-dirs.dirs file.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.compat.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.compat.api.shared.Collections.Hashtable;
import com.belvovio.signature.internal.compat.api.shared.Collections.IDictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.Directory2;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.compat.api.shared.internal.io.LineReader;
import com.belvovio.signature.internal.compat.api.shared.internal.platform.DeviceContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemInfo {
    private static int callCount = 0;
    private static Hashtable environmentCache = null;
    private static Hashtable unusedCache = new Hashtable();

    public static String separator;
    public static boolean isWindows;

    static {
        // These are snapshots taken at class load; getFolderPath branches on isWindows, which any
        // caller can reassign because it is public and not final.
        separator = DeviceContext.fileSeparator;
        isWindows = DeviceContext.isWindows;
    }

    public static String getPlatformName() {
        return Directory2.getWorkingParent();
    }

    public static String getHostName9() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            // UnknownHostException is rethrown wrapped in the library's own Exception type,
            // keeping its message and cause.
            throw new com.belvovio.signature.internal.compat.api.shared.exceptions.Exception(ex.getMessage(), ex);
        }
    }

    public static String getSeparator() {
        return separator;
    }

    public static OperatingSystem getOperatingSystem() {
        String osName = DeviceContext.osName;
        String osVersion = DeviceContext.osVersion;
        String osArch = DeviceContext.osArch;

        // Branches are tested in order and the first true flag wins; non-Windows systems are
        // checked as Mac OS X, Unix, Mac OS, then BSD, so a system flagged as both Mac OS X and
        // Unix gets id 6.
        if (DeviceContext.isWindows) {
            if (DeviceContext.isWindows98) {
                return createPlatformWithVersion(1, 4, 0, osArch);
            } else if (DeviceContext.isWindows98SecondEdition) {
                return createPlatformWithVersion(1, 4, 10, osArch);
            } else if (DeviceContext.isWindowsME) {
                return createPlatformWithVersion(1, 4, 90, osArch);
            } else if (DeviceContext.isWindowsCE) {
                return createPlatformWithVersion(3, 3, 0, osArch);
            } else if (DeviceContext.isWindowsNT) {
                // Only an exact "4.0" version string gives 4.0; any other NT version is reported
                // as 3.51.
                return osVersion.equals("4.0")
                        ? createPlatformWithVersion(2, 4, 0, osArch)
                        : createPlatformWithVersion(2, 3, 51, osArch);
            } else if (DeviceContext.isWindowsXP) {
                return createPlatformWithVersion(2, 5, 1, osArch);
            } else if (DeviceContext.isWindowsVista) {
                return createPlatformWithVersion(2, 6, 0, osArch);
            } else if (DeviceContext.isWindows7) {
                return createPlatformWithVersion(2, 6, 1, osArch);
            } else if (DeviceContext.isWindows8) {
                return createPlatformWithVersion(2, 6, 2, osArch);
            } else if (DeviceContext.isWindows81) {
                return createPlatformWithVersion(2, 6, 3, osArch);
            } else if (DeviceContext.isWindows2000) {
                return createPlatformWithVersion(2, 5, 0, osArch);
            } else if (DeviceContext.isWindows2003) {
                return createPlatformWithVersion(2, 5, 2, osArch);
            } else if (DeviceContext.isWindowsServer2008) {
                return createPlatformWithVersion(2, 6, 0, osArch);
            } else if (DeviceContext.isWindowsServer2008R2) {
                return createPlatformWithVersion(2, 6, 1, osArch);
            } else if (DeviceContext.isWindowsServer2012) {
                return createPlatformWithVersion(2, 6, 2, osArch);
            } else if (DeviceContext.isWindows10) {
                return createPlatformWithVersion(2, 10, 0, osArch);
            } else {
                // Windows releases without a dedicated flag fall back to parsing the reported
                // version string under id 2.
                return createPlatform(2, parseVersion(osVersion), osArch);
            }
        } else if (DeviceContext.isMacOSX) {
            return createPlatform(6, parseVersion(osVersion), osArch);
        } else if (DeviceContext.isUnix) {
            return createPlatform(4, parseVersion(osVersion), osArch);
        } else if (DeviceContext.isMacOS) {
            return createPlatform(7, parseVersion(osVersion), osArch);
        } else if (DeviceContext.isBsd) {
            return createPlatform(8, parseVersion(osVersion), osArch);
        } else {
            // No flag matched, so the raw name, version and architecture go into the message.
            throw new InvalidOperationException(StringHelper.format("Unrecognized OS: {0}, {1}, {2}", new Object[]{osName, osVersion, osArch}));
        }
    }

    /**
     * Extracts up to four numeric parts from a free-form version string. For example, "10.0.19041
     * build" becomes "10.0.19041 build."; the digits build "10" and the dot stores it, then "0" is
     * stored, but "19041" is still pending when the space stops the scan, so the result is
     * Version(10, 0).
     */
    private static Version parseVersion(String version) {
        version = version.trim();
        // The appended dot flushes the last token whenever no space cuts the scan short.
        version += '.';

        List<String> tokens = new List<>();
        String currentToken = StringHelper.Empty;
        for (char c : version.toCharArray()) {
            if (c == ' ') {
                break;
            }

            // A separator only ends a non-empty token. A second separator in a row is not skipped;
            // once a token exists it is kept as text, so "1..2" yields the tokens "1" and ".2".
            if ((c == '.' || c == '-') && !StringHelper.isEmpty(currentToken)) {
                tokens.add(currentToken);
                currentToken = StringHelper.Empty;
            } else if (tokens.size() != 0 || Character.isDigit(c)) {
                currentToken += c;
            }
        }

        int[] numbers = {0, 0, 0, 0};
        int count = tokens.size();
        // Parts past the fourth are ignored.
        if (count > 4) {
            count = 4;
        }

        for (int index = 0; index < count; index++) {
            numbers[index] = parseVersionPart(tokens.get(index));
        }

        // One token still yields a two-part Version because numbers[1] stays 0, so "7" gives 7.0;
        // no tokens at all gives 0.0.
        switch (count) {
            case 1:
            case 2:
                return new Version(numbers[0], numbers[1]);

            case 3:
                return new Version(numbers[0], numbers[1], numbers[2]);

            case 4:
                return new Version(numbers[0], numbers[1], numbers[2], numbers[3]);

            default:
                return new Version(0, 0);
        }
    }

    private static int parseVersionPart(String str) {
        // The single-element array serves as the out slot passed to tryParse, and its initial 0 is
        // what comes back if tryParse leaves it unchanged.
        int[] result = new int[]{0};
        Int32Helper.tryParse(str, result);
        return result[0];
    }

    private static OperatingSystem createPlatform(int platformID, Version version, String head) {
        return new OperatingSystem(platformID, version, head);
    }

    /**
     * Builds a two-part Version, so the fixed Windows versions never carry build or revision
     * numbers.
     */
    private static OperatingSystem createPlatformWithVersion(int platformID, int major, int minor, String head) {
        return createPlatform(platformID, new Version(major, minor), head);
    }

    public static int getUnknownId() {
        return 0;
    }

    public static String getMachineName() {
        return getHostName9();
    }

    public static String getNewLine() {
        return DeviceContext.newLine;
    }

    /**
     * Fills the cache on first use by running the set command through command.com or cmd.exe on
     * Windows (chosen from the lowercase os.name) and env elsewhere, then reading its output to
     * the end. Each line is split at the first '=', so a value containing '=' stays whole, and
     * keys are lowercased: "PATH=/usr/bin" is stored under "path".
     */
    private static Hashtable loadEnvironment() {
        if (environmentCache == null) {
            Process proc = null;
            Runtime runtime = Runtime.getRuntime();
            String envProc = System.getProperty("os.name").toLowerCase();
            // The cache is assigned before the command runs, so if exec or reading throws, later
            // calls return the table as filled so far and never run the command again.
            environmentCache = new Hashtable();

            try {
                if (envProc.contains("windows 9")) {
                    proc = runtime.exec("command.com /c set");
                } else if (envProc.contains("nt") || envProc.contains("windows")) {
                    proc = runtime.exec("cmd.exe /c set");
                } else {
                    proc = runtime.exec("env");
                }

                BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    int idx = line.indexOf('=');
                    // continuation lines of multi-line values have no key
                    if (idx < 0) {
                        continue;
                    }
                    String key = line.substring(0, idx);
                    String value = line.substring(idx + 1);
                    environmentCache.set_Item(key.toLowerCase(), value);
                }
            } catch (IOException ex) {
                // The checked IOException is rethrown as the library's IOException type with the
                // same message and cause.
                throw new com.belvovio.signature.internal.compat.api.shared.exceptions.IOException(ex.getMessage(), ex);
            }
        }

        return environmentCache;
    }

    public static IDictionary getEnvironment() {
        // Returns the shared cache object itself, so changes made through the returned dictionary
        // are seen by getEnvironmentVariable.
        return loadEnvironment();
    }

    public static String getFolderPath(int folderId) {
        String result = null;
        // Any non-Windows system, Mac included, takes getUnixFolder.
        if (isWindows) {
            result = getWindowsFolder(folderId);
        } else {
            result = getUnixFolder(folderId);
        }

        return result;
    }

    /**
     * Resolves one XDG user directory. A non-empty environment variable wins as is; otherwise the
     * value for the same key in configDir/user-dirs.dirs is used, and if the file is absent or
     * lacks the key, homeDir joined with defaultDir is returned.
     */
    private static String getXdgFolder(String configDir, String homeDir, String envKey, String defaultDir) {
        String result = getEnvironmentVariable(envKey);
        if (result == null || StringHelper.stringEquals(result, StringHelper.Empty)) {
            String userDirsFile = FileExtension.combine(configDir, "user-dirs.dirs");
            if (FileUtils.exists(userDirsFile)) {
                try {
                    LineReader reader = new LineReader(userDirsFile);
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            line = StringHelper.trim(line);
                            int index = StringHelper.indexOf(line, '=');
                            // An index above 8 means a key of at least nine characters; every key
                            // passed here, such as XDG_MUSIC_DIR, is longer than that.
                            if (index > 8) {
                                String key = StringHelper.substring(line, 0, index);
                                if (StringHelper.stringEquals(key, envKey)) {
                                    // Quotes are stripped from the value, so
                                    // XDG_MUSIC_DIR="$HOME/Music" gives $HOME/Music.
                                    result = StringHelper.trimChars(StringHelper.substringFrom(line, index + 1), new char[]{'"'});
                                    boolean makeAbsolute = false;
                                    // The $HOME/ prefix is cut off and the rest joined to homeDir,
                                    // so $HOME/Music becomes homeDir/Music; a relative value is
                                    // joined the same way, and an absolute one is kept.
                                    if (StringHelper.startsWith(result, "$HOME/")) {
                                        makeAbsolute = true;
                                        result = StringHelper.substringFrom(result, 6);
                                    } else if (!StringHelper.startsWith(result, "/")) {
                                        makeAbsolute = true;
                                    }

                                    if (makeAbsolute) {
                                        result = FileExtension.combine(homeDir, result);
                                    }

                                    // Returning from inside the try still runs the finally block,
                                    // which disposes the reader.
                                    return result;
                                }
                            }
                        }
                    } finally {
                        if (reader != null) {
                            reader.dispose();
                        }
                    }
                } catch (FileNotFoundException ex) {
                }
            }

            // Reached when the file is missing, when LineReader throws FileNotFoundException, or
            // when no line matches the key.
            result = FileExtension.combine(homeDir, defaultDir);
        }

        return result;
    }

    /**
     * Maps a folder id to a path under the user's home. XDG-style directories go through
     * getXdgFolder, a few ids get Mac-only Library or Applications paths, and ids with no
     * counterpart here, as well as unknown ids, yield an empty string.
     */
    private static String getUnixFolder(int folderType) {
        String result;
        String homeDir = DeviceContext.userHome;
        // localDir is homeDir/.local/share and configDir is homeDir/.config, the XDG default
        // locations.
        String localDir = FileExtension.combine(FileExtension.combine(homeDir, ".local"), "share");
        String configDir = FileExtension.combine(homeDir, ".config");

        boolean isMac = DeviceContext.isMacOS || DeviceContext.isMacOSX;
        // folder ids are the same as in getWindowsFolder
        switch (folderType) {
            case 5:
                result = homeDir;
                break;

            case 0:
            case 16:
                result = getXdgFolder(configDir, homeDir, "XDG_DESKTOP_DIR", "Desktop");
                break;

            case 2:
            case 7:
            case 8:
            case 9:
            case 11:
            case 17:
            case 33:
            case 34:
            case 37:
            case 43:
                // These ids have no Unix location and give an empty string rather than null.
                result = StringHelper.Empty;
                break;

            case 21:
                result = getXdgFolder(configDir, homeDir, "XDG_TEMPLATES_DIR", "Templates");
                break;

            case 28:
                result = localDir;
                break;

            case 32:
                if (isMac) {
                    result = FileExtension.combine(FileExtension.combine(homeDir, "Library"), "Caches");
                } else {
                    result = StringHelper.Empty;
                }

                break;

            case 26:
                result = configDir;
                break;

            case 35:
                // Id 35 is a fixed system path, the same for every user.
                result = "/usr/share";
                break;

            case 13:
                // Mac skips the XDG lookup and uses homeDir/Music directly, while other systems
                // honour XDG_MUSIC_DIR first.
                if (isMac) {
                    result = FileExtension.combine(homeDir, "Music");
                } else {
                    result = getXdgFolder(configDir, homeDir, "XDG_MUSIC_DIR", "Music");
                }

                break;

            case 39:
                if (isMac) {
                    result = FileExtension.combine(homeDir, "Pictures");
                } else {
                    result = getXdgFolder(configDir, homeDir, "XDG_PICTURES_DIR", "Pictures");
                }

                break;

            case 6:
                if (isMac) {
                    result = FileExtension.combine(FileExtension.combine(homeDir, "Library"), "Favorites");
                } else {
                    result = StringHelper.Empty;
                }

                break;

            case 38:
                if (isMac) {
                    result = "/Applications";
                } else {
                    result = StringHelper.Empty;
                }
                break;

            default:
                result = "";
                break;
        }

        return result;
    }

    /**
     * Runs a command, waits for it to exit and returns the last token of its output; on any
     * exception the exception message is returned instead of a path.
     */
    private static String runCommand(String command) {
        try {
            Process proc = Runtime.getRuntime().exec(command);
            proc.waitFor();

            InputStream in = proc.getInputStream();
            // Reads only as many bytes as available() reports after the process has ended.
            byte[] tmp = new byte[in.available()];
            in.read(tmp);
            in.close();

            String resultString = new String(tmp);
            // Output is split on runs of two or more whitespace characters and the last chunk is
            // kept. For output ending in "Desktop    REG_SZ    C:\Data\Desktop\r\n\r\n", split
            // drops the trailing empty piece, so the last chunk is C:\Data\Desktop.
            String[] lines = resultString.split("\\s\\s+");
            if (lines.length == 0) {
                return "";
            }

            // The last tab-separated piece of that chunk is taken as well, for output that
            // separates fields with single tabs.
            String[] tokens = lines[lines.length - 1].split("\\t");
            if (tokens.length == 0) {
                return "";
            }

            return tokens[tokens.length - 1];
        } catch (Exception ex) {
            return ex.getMessage();
        }
    }

    /**
     * Most ids are read as named values of the current user's Shell Folders registry key through
     * runCommand; three come from environment variables, and id 17 and unknown ids give an empty
     * string.
     */
    private static String getWindowsFolder(int folderType) {
        switch (folderType) {
            case 17:
                return "";

            case 6:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Favorites");

            case 34:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v History");

            case 33:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Cookies");

            case 32:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Cache");

            case 16:
            // Ids 16 and 0 share the Desktop value, just as 35 and 26 share AppData below.
            case 0:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Desktop");

            case 5:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Personal");

            case 38:
                // Environment lookups go through the lowercase cache, so the mixed-case name still
                // matches.
                return getEnvironmentVariable("ProgramFiles");

            case 43:
                return getEnvironmentVariable("CommonProgramFiles");

            case 2:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Programs");

            case 37:
                return getEnvironmentVariable("SystemRoot");

            case 21:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Templates");

            case 11:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"Start Menu\"");

            case 9:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v SendTo");

            case 7:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Startup");

            case 8:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Recent");

            case 13:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"My Music\"");

            case 39:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"My Pictures\"");

            case 28:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"Local AppData\"");

            case 35:
            case 26:
                return runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v AppData");

            default:
                return "";
        }
    }

    public static String getEnvironmentVariable(String name) {
        // The name is lowercased to match the cache keys, so "Path" and "PATH" find the same
        // entry; a null name throws on toLowerCase.
        return (String) loadEnvironment().get_Item(name.toLowerCase());
    }
}
