package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.IDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.platform.SystemProperties;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;

/**
 * Provides information about, and means to manipulate, the
 * current environment and platform.
 */

public class Environment2
{
    /**
     * Only stored and returned; nothing in this class passes it to System.exit.
     */
    private static int exitCode = 0;

    /**
     * Null until getEnvironmentTable first runs.
     */
    private static ConverterMap environmentCache = null;
    /**
     * Filled only by setEnvironmentVariableForTarget, and its keys keep the caller's case.
     */
    private static ConverterMap userEnvironment = new ConverterMap();

    /**
     * Gets a value indicating the number of milliseconds
     * elapsed since the system started.
     *
     * @return Always 0.
     **/
    public static int getTickCount()
    {
        return 0;
    }

    /**
     * Gets the number of processors on the current machine.
     * @return The number of processors available to the runtime.
     **/
    public static int getProcessorCount()
    {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Gets a string array containing the command-line arguments for the current process.
     * @return A string array containing the command-line arguments, or an empty array
     * if the command line is not available.
     **/
    public static String[] getCommandLineArgs()
    {
        if (System.getProperty("sun.java.command") == null)
        {
            // The property is not set everywhere; return an empty array then
            return new String[0];
        }

        return StringHelper.split(System.getProperty("sun.java.command"));
    }

    /**
     * Gets the command line for this process.
     * @return A string containing command-line arguments.
     **/
    public static String getCommandLine()
    {
        TextBuilder2 commandLine = new TextBuilder2();
        for (String arg : getCommandLineArgs())
        {
            boolean containsWhiteSpace = false;
            String quoteChar = "";
            String innerQuoteChar = arg;

            // innerQuoteChar still equals arg during this loop. quoteChar becomes a double quote
            // at the first whitespace, and containsWhiteSpace becomes true when the argument holds
            // a double quote.
            for (int i = 0; i < arg.length(); ++i)
            {
                if (quoteChar.length() == 0 && CharUtil.isWhiteSpace(innerQuoteChar.charAt(i)))
                {
                    quoteChar = "\"";
                }
                else if (arg.charAt(i) == '"')
                {
                    containsWhiteSpace = true;
                }
            }

            // Inner quotes are escaped only when the argument is also wrapped: a "b" becomes "a
            // \"b\"", while a"b without whitespace is copied as it is.
            if (containsWhiteSpace && quoteChar.length() != 0)
            {
                innerQuoteChar = StringHelper.replace(arg, "\"", "\\\"");
            }

            // Each argument is followed by one space, and the last space is cut below.
            commandLine.appendFormat("{0}{1}{0} ", new Object[] { quoteChar, innerQuoteChar });
        }

        // An empty argument list leaves nothing to trim and gives an empty string.
        if (commandLine.getLength() > 0)
        {
            commandLine.setLength(commandLine.getLength() - 1);
        }

        return commandLine.toString();
    }

    /**
     * Gets a fully qualified path to the current working directory.
     **/
    public static String getCurrentDirectory()
    {
        return FileSystemHelper.getCurrentDirectory();
    }

    /**
     * Sets the fully qualified path of the current working directory.
     * Not supported; always throws.
     **/
    public static void setCurrentDirectory(String value)
    {
        throw new NotSupportedException3();
    }

    /**
     * Gets the host name of this local computer.
     * @return A string that contains the name of this computer.
     **/
    public static String getMachineName()
    {
        return getHostName();
    }

    /**
     * Gets or sets the exit code of the process.
     * @return A 32-bit signed number indicating the exit code of the process.
     **/
    public static int getExitCode()
    {
        return exitCode;
    }

    /**
     * Gets or sets the exit code of the process.
     **/
    public static void setExitCode(int value)
    {
        exitCode = value;
    }

    /**
     * Gets a value that indicates whether the current application
     * domain has been reset. Not supported; always throws.
     **/
    public static boolean getHasShutdownStarted()
    {
        throw new NotSupportedException3();
    }

    /**
     * Gets a value indicating whether the garbage collector
     * is prevented from automatically calling a finalizer
     * on an object that does not override System.Object.Finalize.
     * @return Always false.
     **/
    public static boolean getHasDisabledFinalizers()
    {
        return false;
    }

    /**
     * Gets the newline string defined for this environment.
     * @return The line separator of the platform.
     **/
    public static String getNewLine()
    {
        return newLine;
    }

    /**
     * Public and assignable: getNewLine returns whatever was last assigned, starting from the
     * platform line separator.
     */
    public static String newLine = SystemProperties.LINE_SEPARATOR;

    /**
     * Gets an OperatingSystem object that contains the
     * current platform identifier and version number.
     * The first argument passed to newOperatingSystem is the platform id.
     * @return An OperatingSystem object.
     **/
    public static OperatingSystem getOSVersion()
    {
        String targetOS = SystemProperties.OS_NAME;
        String targetVersion = SystemProperties.OS_VERSION;
        // The patch level is passed as the service pack text in every branch.
        String patch = SystemProperties.SUN_OS_PATCH_LEVEL;

        // The Windows flags are tested in this order and the first that holds wins. Versions not
        // listed fall through to the parsed os.version.
        if (SystemProperties.IS_WINDOWS)
        {
            if (SystemProperties.IS_WINDOWS_95)
            {
                return newOperatingSystem(1, 4, 0, patch);
            }
            if (SystemProperties.IS_WINDOWS_98)
            {
                return newOperatingSystem(1, 4, 10, patch);
            }
            if (SystemProperties.IS_WINDOWS_ME)
            {
                return newOperatingSystem(1, 4, 90, patch);
            }
            if (SystemProperties.IS_WINDOWS_CE)
            {
                return newOperatingSystem(3, 3, 3, patch);
            }
            if (SystemProperties.IS_WINDOWS_NT)
            {
                // Only an os.version of "4.0" yields 4.0; any other NT version string yields 3.51.
                return (targetVersion.equals("4.0")) ? newOperatingSystem(2, 4, 0, patch) : newOperatingSystem(2, 3, 51, patch);
            }
            if (SystemProperties.IS_WINDOWS_XP)
            {
                return newOperatingSystem(2, 5, 1, patch);
            }
            if (SystemProperties.IS_WINDOWS_VISTA)
            {
                return newOperatingSystem(2, 6, 0, patch);
            }
            if (SystemProperties.IS_WINDOWS_7)
            {
                return newOperatingSystem(2, 6, 1, patch);
            }
            if (SystemProperties.IS_WINDOWS_8)
            {
                return newOperatingSystem(2, 6, 2, patch);
            }
            if (SystemProperties.IS_WINDOWS_81)
            {
                return newOperatingSystem(2, 6, 3, patch);
            }
            if (SystemProperties.IS_WINDOWS_50)
            {
                return newOperatingSystem(2, 5, 0, patch);
            }
            if (SystemProperties.IS_WINDOWS_52)
            {
                return newOperatingSystem(2, 5, 2, patch);
            }
            if (SystemProperties.IS_WINDOWS_SERVER_2008)
            {
                return newOperatingSystem(2, 6, 0, patch);
            }
            if (SystemProperties.IS_WINDOWS_SERVER_2008_R2)
            {
                return newOperatingSystem(2, 6, 1, patch);
            }
            if (SystemProperties.IS_WINDOWS_SERVER_2012)
            {
                return newOperatingSystem(2, 6, 2, patch);
            }
            // Example: an os.version of "10.0" yields 10.0.
            return newOperatingSystem(2, parseVersionString(targetVersion), patch);
        }
        // Tested before IS_UNIX, so this branch keeps its own platform id if both flags hold.
        if (SystemProperties.IS_MAC_OS_X)
        {
            return newOperatingSystem(6, parseVersionString(targetVersion), patch);
        }
        if (SystemProperties.IS_UNIX)
        {
            return newOperatingSystem(4, parseVersionString(targetVersion), patch);
        }
        if (SystemProperties.IS_MAC)
        {
            return newOperatingSystem(7, parseVersionString(targetVersion), patch);
        }
        if (SystemProperties.IS_OS2)
        {
            return newOperatingSystem(8, parseVersionString(targetVersion), patch);
        }
        if (SystemProperties.IS_OS400)
        {
            // Only this branch uses parseVersion, whose V/R form reports success through the flag;
            // the flag is stored on the result.
            boolean[] parsed = new boolean[1];
            OperatingSystem returnValue = new OperatingSystem(9, parseVersion(targetVersion, parsed), patch);
            returnValue.setVersionParsed(parsed[0]);
            return returnValue;
        }
        if (SystemProperties.IS_Z_OS)
        {
            return newOperatingSystem(10, parseVersionString(targetVersion), patch);
        }
        throw new InvalidOperationException2(
                StringHelper.format("Unrecognized OS: {0}, {1}, {2}", new Object[] { targetOS, targetVersion, patch }));
    }

    /**
     * Parses a string for a Version
     **/
    public static Version parseVersion(String version, boolean[] versionParsed)
    {
        try
        {
            // Cleared first so every early return and the catch report false; only the V/R path
            // sets it true. versionParsed needs at least one element.
            versionParsed[0] = false;

            // Upper-casing lets lower-case markers match too: "v7r3m0" becomes "V7R3M0", which
            // gives 7.3 with versionParsed[0] = true.
            version = version.toUpperCase();

            // The first V and the first R anywhere in the string are taken as the markers.
            int mainVersionReleaseIdx = version.indexOf('V');
            int releaseServicePackIdx = version.indexOf('R');

            // Without both markers the string is treated as dotted. "7.3" gives 7.3, anything
            // without a dot gives 0.0, and versionParsed stays false either way.
            if (mainVersionReleaseIdx == -1 || releaseServicePackIdx == -1)
            {
                // "V" and "R" chars are not present in this string.
                // Trying to parse anyway in version xx.yy format
                if (version.contains("."))
                {
                    return parseVersionString(version);
                }

                return new Version(0, 0);
            }

            // With no M the minor part runs to the end, so "V7R3" gives 7.3.
            int servicePackIdx = version.indexOf('M') == -1 ? version.length() : version.indexOf('M');

            // If R comes before V, the substring in parseVersionPart throws, and the catch returns
            // 0.0 with versionParsed false.
            int major = parseVersionPart(version, mainVersionReleaseIdx, releaseServicePackIdx);
            int minor = parseVersionPart(version, releaseServicePackIdx, servicePackIdx);

            Version returnValue = new Version(major, minor);
            versionParsed[0] = true;

            return returnValue;
        }
        catch ( Exception ex)
        {
            // Any failure, including a null string, collapses to 0.0.
            return new Version(0, 0);
        }
    }

    /**
     * Parses a part of string
     **/
    private static int parseVersionPart(String worker, int partStart, int partEnd)
    {
        int parsedVersion = -1;

        // The marker characters themselves are excluded. The substring is taken before the length
        // check, so partStart + 1 > partEnd throws here and the caller must catch it.
        String partNum = worker.substring(partStart + 1, partEnd);

        // An empty part stays at 0: "V7RM0" gives minor 0.
        if (partStart + 1 < partEnd)
        {
            parsedVersion = tryParseInt(partNum);
            if (parsedVersion == -1)
            {
                // Fallback for parts such as "3.1" or "3x". It keeps the text before the first
                // dot, or only the first character when there is no dot or the dot leads. Both
                // examples give 3, and ".5" gives 0.
                parsedVersion = tryParseInt(partNum.substring(0, Math.max(1, partNum.indexOf('.'))));
            }
        }

        if (parsedVersion == -1)
        {
            // Every failure ends as 0, so an unreadable part and a real 0 look the same.
            parsedVersion = 0;
        }

        return parsedVersion;
    }

    /**
     * Try parsing an integer; returns -1 on failure.
     **/
    private static int tryParseInt(String s)
    {
        try
        {
            // -1 is the failure signal, so the input "-1" is also treated as a failure by the
            // caller.
            return Integer.parseInt(s);
        }
        catch ( Exception ex)
        {
            return -1;
        }
    }

    /**
     * Parses a Version from a string
     **/
    private static Version parseVersionString(String version)
    {
        version = version.trim();

        // Add the extra '.' to the input.
        // It makes the parsing easier.
        version += '.';

        GenericList<String> parts = new GenericList<String>();
        String num = StringHelper.EMPTY;

        for (char c : version.toCharArray())
        {
            // A space stops parsing and drops the pending number. "Linux 5.4" yields no parts and
            // 0.0, and "5.4 LTS" yields 5.0.
            if (c == ' ')
            {
                // Everything from the first space on is ignored.
                break;
            }
            else if ((c != '.' && c != '-') || StringHelper.isEmpty(num))
            {
                // Skip leading chars until the first digit.
                if (parts.size() == 0 && !Character.isDigit(c))
                {
                    continue;
                }
                num += c;
            }
            else
            {
                // We reached the end of one version number.
                // Add it to our parts list.
                parts.add(num);
                num = StringHelper.EMPTY;
            }
        }

        int[] parsed = new int[] { 0, 0, 0, 0 };
        int stop = parts.size();
        if (stop > 4) // Take the first 4 parts if there are more than four.
        {
            stop = 4;
        }

        for (int i = 0; i < stop; i++)
        {
            parsed[i] = parseNumber(parts.get(i));
        }

        Version parsedVersion;

        // A single part leaves the minor at its preset 0, so "7" gives 7.0. No parts give 0.0.
        switch (stop)
        {
            case 1:
            case 2:
                parsedVersion = new Version(parsed[0], parsed[1]);
                break;
            case 3:
                parsedVersion = new Version(parsed[0], parsed[1], parsed[2]);
                break;
            case 4:
                parsedVersion = new Version(parsed[0], parsed[1], parsed[2], parsed[3]);
                break;
            default:
                parsedVersion = new Version(0, 0);
                break;
        }

        return parsedVersion;
    }

    /**
     * Parse an integer from a string
     **/
    private static int parseNumber(String s)
    {
        int result = 0;
        int[] tmp = { result };
        IntParser.tryParse(s, tmp);
        result = tmp[0];
        return result;
    }

    /**
     * Creates a new OperatingSystem instance.
     **/
    private static OperatingSystem newOperatingSystem(int platformId, Version version, String servicePack)
    {
        return new OperatingSystem(platformId, version, servicePack);
    }

    /**
     * Creates a new OperatingSystem instance.
     **/
    private static OperatingSystem newOperatingSystem(int platformId, int major, int minor, String servicePack)
    {
        return newOperatingSystem(platformId, new Version(major, minor), servicePack);
    }

    /**
     * Gets the stack trace information to display.
     * @return A string containing information about
     * the current stack trace.
     **/
    public static String getStackTrace()
    {
        StringBuilder builder = new StringBuilder();
        // The trace is captured here, so its first line is this method itself, followed by its
        // callers.
        CssException exception = new CssException();
        for (StackTraceElement t : exception.getStackTrace())
        {
            builder.append(t.toString());
            builder.append(getNewLine());
        }
        return builder.toString();
    }

    /**
     * Gets the host name of this local computer.
     * @return A string that contains the name of this computer.
     **/

    public static String getHostName()
    {
        try
        {
            InetAddress localhost = InetAddress.getLocalHost();
            return localhost.getHostName();
        }
        catch ( UnknownHostException ex)
        {
            // A resolution failure is rethrown unchecked as CssException, with the original as its
            // cause.
            throw new CssException(ex.getMessage(), ex);
        }
    }

    /**
     * Gets the user name of the current process.
     * @return The user name.
     **/
    public static String getSystemRuntimeInformation()
    {
        return SystemProperties.USER_NAME;
    }

    /**
     * Gets the fully qualified path of the system directory.
     * @return A string containing a directory path.
     **/
    public static String getSystemDirectory()
    {
        return getFolderPath(SpecialFolder.SYSTEM);
    }

    /**
     * Gets the version of the common language runtime.
     * Not supported; always throws.
     **/
    public static Version getVersion()
    {
        throw new NotSupportedException3();
    }

    /**
     * Gets the amount of physical memory mapped to the process.
     * @return Always 0.
     **/
    public static long getWorkingSet()
    {
        return 0L;
    }

    /**
     * Specifies enumerated constants used to retrieve directory paths to system special folders.
     */
    public static final class SpecialFolder extends EnumBase
    {
        /**
         * The logical Desktop rather than the physical file system location.
         */
        public static final int DESKTOP = 0x0;
        /**
         * The directory that contains the user's program groups.
         */
        public static final int PROGRAMS = 0x2;
        /**
         * The directory that serves as a common repository for documents.
         */
        public static final int PERSONAL = 0x5;
        /**
         * The directory that serves as a common repository for the user's favorite items.
         */
        public static final int FAVORITES = 0x6;
        /**
         * The directory that corresponds to the user's Startup program group.
         */
        public static final int STARTUP = 0x7;
        /**
         * The directory that contains the user's most recently used documents.
         */
        public static final int RECENT = 0x8;
        /**
         * The directory that contains Send To menu items.
         */
        public static final int SEND_TO = 0x9;
        /**
         * The directory that contains the Start menu items.
         */
        public static final int START_MENU = 0xb;
        /**
         * The My Music folder.
         */
        public static final int MY_MUSIC = 0xd;
        /**
         * The physical Desktop folder.
         */
        public static final int DESKTOP_DIRECTORY = 0x10;

        /**
         * The directory that serves as a common repository for document templates.
         */
        public static final int TEMPLATES = 0x15;
        /**
         * The directory that serves as a common repository for application-specific data
         * for the current user.
         */
        public static final int APPLICATION_DATA = 0x1a;
        /**
         * The directory that serves as a common repository for application-specific data
         * that is used by the current, non-roaming user.
         */
        public static final int LOCAL_APPLICATION_DATA = 0x1c;
        /**
         * The directory that serves as a common repository for temporary Internet files.
         */
        public static final int INTERNET_CACHE = 0x20;
        /**
         * The directory that serves as a common repository for Internet cookies.
         */
        public static final int COOKIES = 0x21;
        /**
         * The directory that serves as a common repository for Internet history items.
         */
        public static final int HISTORY = 0x22;
        /**
         * The directory that serves as a common repository for application data of all users.
         */
        public static final int COMMON_APPLICATION_DATA = 0x23;
        /**
         * The system directory.
         */
        public static final int SYSTEM = 0x25;
        /**
         * The program files directory.
         */
        public static final int PROGRAM_FILES = 0x26;
        /**
         * The My Pictures folder.
         */
        public static final int MY_PICTURES = 0x27;
        /**
         * The directory for components that are shared across applications.
         */
        public static final int COMMON_PROGRAM_FILES = 0x2b;

        /**
         * The my documents.
         */
        public static final int MY_DOCUMENTS = 0x5;
        /**
         * The my computer.
         */
        public static final int MY_COMPUTER = 0x11;

        /**
         * MyDocuments and Personal are registered with the same value 5.
         */
        static
        {
            EnumBase.register(new EnumBase.EnumDefinition(SpecialFolder.class, Integer.class)
            {
                {
                    addMember("MyDocuments", MY_DOCUMENTS);
                    addMember("Desktop", DESKTOP);
                    addMember("MyComputer", MY_COMPUTER);
                    addMember("Programs", PROGRAMS);
                    addMember("Personal", PERSONAL);
                    addMember("Favorites", FAVORITES);
                    addMember("Startup", STARTUP);
                    addMember("Recent", RECENT);
                    addMember("SendTo", SEND_TO);
                    addMember("StartMenu", START_MENU);
                    addMember("MyMusic", MY_MUSIC);
                    addMember("DesktopDirectory", DESKTOP_DIRECTORY);

                    addMember("Templates", TEMPLATES);
                    addMember("ApplicationData", APPLICATION_DATA);
                    addMember("LocalApplicationData", LOCAL_APPLICATION_DATA);
                    addMember("InternetCache", INTERNET_CACHE);
                    addMember("Cookies", COOKIES);
                    addMember("History", HISTORY);
                    addMember("CommonApplicationData", COMMON_APPLICATION_DATA);
                    addMember("System", SYSTEM);
                    addMember("ProgramFiles", PROGRAM_FILES);
                    addMember("MyPictures", MY_PICTURES);
                    addMember("CommonProgramFiles", COMMON_PROGRAM_FILES);
                }
            });
        }

        /**
         * Instantiates a new special folder.
         */
        private SpecialFolder()
        {
        }
    }

    /**
     * Returns the path to the specified system special folder.
     * It will NOT create the target folder if it does not already exist.
     * @param folder An enumerated constant that identifies a system special folder.
     * @return The folder path, or an empty string if it is unknown.
     **/
    public static String getFolderPath(int folder)
    {
        String folderPath = null;

        // isMono is public and assignable. It starts as the platform's Windows flag, and true
        // selects the registry-based lookup.
        if (isMono)
        {
            folderPath = getWindowsFolderPath(folder);
        }
        else
        {
            folderPath = getUnixFolderPath(folder);
        }

        return folderPath;
    }

    /**
     * Selects the Windows folder lookup; set from the platform's Windows flag. */
    public static boolean isMono = SystemProperties.IS_WINDOWS;

    /**
     * Returns the value for the key from the environment or from the user-dirs.dirs file, where
     * the file contains entries like: XDG_DESKTOP_DIR="$HOME/Desktop"
     */
    private static String getXdgUserDir(String xdgConfigHome, String userHome, String key, String defaultSubdir)
    {
        // A non-empty environment variable with the key's name takes precedence over the file.
        String result = getEnvironmentVariable(key);
        if (result != null && !StringHelper.isEqual(result, StringHelper.EMPTY))
        {
            return result;
        }

        String userDirFile = PathHelper.combine(xdgConfigHome, "user-dirs.dirs");
        // Without the file, the default subfolder of home is returned without checking that it
        // exists.
        if (!FileStreams.exists(userDirFile))
        {
            return PathHelper.combine(userHome, defaultSubdir);
        }

        try
        {
            StreamReader2 reader = new StreamReader2(userDirFile);
            try
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    line = StringHelper.trim(line);
                    int index = StringHelper.indexOf(line, '=');
                    // "XDG_" and "_DIR" together are 8 characters, so any such key puts '=' past
                    // index 8. The key must equal the text before '=' exactly, so a line starting
                    // with '#' never matches.
                    if (index > 8 && StringHelper.isEqual(StringHelper.substring(line, 0, index), key))
                    {
                        line = StringHelper.substring(line, index + 1);
                        // Only surrounding double quotes are stripped.
                        line = StringHelper.trim(line, new char[] { '"' });
                        boolean isRelative = false;

                        if (StringHelper.startsWith(line,"$HOME/"))
                        {
                            isRelative = true;
                            // Example: "$HOME/Music" becomes "Music" and is then joined to home.
                            // "/srv/music" is kept as it is, and a bare "Music" is also joined to
                            // home.
                            line = StringHelper.substring(line, 6); // pull off the leading bits
                        }
                        else if (!StringHelper.startsWith(line, "/"))
                        {
                            isRelative = true; // not absolute, so it is relative
                        }

                        if (isRelative)
                        {
                            line = PathHelper.combine(userHome, line);
                        }

                        // The first matching line wins; later lines with the same key are ignored.
                        return line;
                    }
                }
            }
            finally
            {
                if (reader != null)
                {
                    reader.dispose();
                }
            }
        }
        catch ( ArgumentException2 x)
        {
            // ignore exception
        }

        // Reached when no line matches or an ArgumentException2 was caught. Other exceptions from
        // reading propagate to the caller.
        return PathHelper.combine(userHome, defaultSubdir);
    }

    private static String getUnixFolderPath(int folder)
    {
        String folderPath;
        String userHome = SystemProperties.USER_HOME;
        // The data and config bases are fixed under the home directory; the XDG_DATA_HOME and
        // XDG_CONFIG_HOME variables are not read.
        String xdgDataHome = PathHelper.combine(PathHelper.combine(userHome, ".local"), "share");
        String xdgConfigHome = PathHelper.combine(userHome, ".config");
        boolean isOSX = SystemProperties.IS_MAC || SystemProperties.IS_MAC_OS_X;

        switch (folder)
        {
            /* MyDocuments maps to the user's home directory */
            case SpecialFolder.MY_DOCUMENTS:
            {
                // PERSONAL shares the value 5 with MY_DOCUMENTS, so this case serves both. Java
                // rejects two case labels with the same value.
                folderPath = userHome;
                break;
            }
            case SpecialFolder.MY_MUSIC:
            {
                if (isOSX)
                {
                    folderPath = PathHelper.combine(userHome, "Music");
                }
                else
                {
                    folderPath = getXdgUserDir(xdgConfigHome, userHome, "XDG_MUSIC_DIR", "Music");
                }
                break;
            }
            case SpecialFolder.MY_PICTURES:
            {
                if (isOSX)
                {
                    folderPath = PathHelper.combine(userHome, "Pictures");
                }
                else
                {
                    folderPath = getXdgUserDir(xdgConfigHome, userHome, "XDG_PICTURES_DIR", "Pictures");
                }
                break;
            }

            case SpecialFolder.DESKTOP:
            case SpecialFolder.DESKTOP_DIRECTORY:
            {
                folderPath = getXdgUserDir(xdgConfigHome, userHome, "XDG_DESKTOP_DIR", "Desktop");
                break;
            }
            case SpecialFolder.TEMPLATES:
            {
                folderPath = getXdgUserDir(xdgConfigHome, userHome, "XDG_TEMPLATES_DIR", "Templates");
                break;
            }

            /* Mac only */
            case SpecialFolder.FAVORITES:
            {
                if (isOSX)
                {
                    folderPath = PathHelper.combine(PathHelper.combine(userHome, "Library"), "Favorites");
                }
                else
                {
                    // Folders with no counterpart here return an empty string, not null.
                    folderPath = StringHelper.EMPTY;
                }
                break;
            }
            /* Mac only */
            case SpecialFolder.INTERNET_CACHE:
            {
                if (isOSX)
                {
                    folderPath = PathHelper.combine(PathHelper.combine(userHome, "Library"), "Caches");
                }
                else
                {
                    folderPath = StringHelper.EMPTY;
                }
                break;
            }

            // A fixed path, independent of the user and of isOSX.
            case SpecialFolder.COMMON_APPLICATION_DATA:
            {
                folderPath = "/usr/share";
                break;
            }

            /* Mac only */
            case SpecialFolder.PROGRAM_FILES:
            {
                if (isOSX)
                {
                    folderPath = "/Applications";
                }
                else
                {
                    folderPath = StringHelper.EMPTY;
                }
                break;
            }

            case SpecialFolder.LOCAL_APPLICATION_DATA:
            {
                folderPath = xdgDataHome;
                break;
            }
            case SpecialFolder.APPLICATION_DATA:
            {
                folderPath = xdgConfigHome;
                break;
            }

            /* No Unix location */
            case SpecialFolder.PROGRAMS:
            case SpecialFolder.STARTUP:
            case SpecialFolder.RECENT:
            case SpecialFolder.SEND_TO:
            case SpecialFolder.START_MENU:
            case SpecialFolder.MY_COMPUTER:
            case SpecialFolder.COOKIES:
            case SpecialFolder.HISTORY:
            case SpecialFolder.SYSTEM:
            case SpecialFolder.COMMON_PROGRAM_FILES:
            // Unknown values land here too, so any unmatched folder yields an empty string.
            default:
            {
                folderPath = "";
                break;
            }
        }
        return folderPath;
    }

    private static String runCommandOutput(String command)
    {
        try
        {
            // Waits for the command to finish, then reads only the bytes available at that point.
            Process process = Runtime.getRuntime().exec(command);
            process.waitFor();

            InputStream inputStream = process.getInputStream();
            byte buffer[] = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            // Decoded with the platform default charset.
            String str = new String(buffer);
            String[] split = str.split("\\s\\s+"); // Assume multiple whitespaces/tabs between elements.
            // split drops trailing empty strings, so the blank lines after the result do not
            // count, and the last element is the value column. A line "    Desktop    REG_SZ
            // C:\Users\Public\Desktop" yields the path. Single spaces inside a value such as
            // "Start Menu" survive, because only runs of two or more split.
            if (split.length == 0)
            {
                return "";
            }
            split = split[split.length - 1].split("\\t"); // Split on the whitespace between type and value.
            if (split.length == 0)
            {
                return "";
            }
            return split[split.length - 1]; // Return last element.
        }
        catch ( Exception ex)
        {
            // On failure the exception message is returned where a path would be.
            return ex.getMessage();
        }
    }

    private static String getWindowsFolderPath(int folder)
    {
        // Registry lookups read value names under the per-user Shell Folders key. Names containing
        // spaces are quoted so reg receives them as one argument.
        switch (folder)
        {
            case SpecialFolder.DESKTOP:
            case SpecialFolder.DESKTOP_DIRECTORY:
            {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Desktop");
            }
            case SpecialFolder.PROGRAMS: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Programs");
            }
            // MY_DOCUMENTS shares the value 5 with PERSONAL and lands here as well.
            case SpecialFolder.PERSONAL: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Personal");
            }
            case SpecialFolder.FAVORITES: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Favorites");
            }
            case SpecialFolder.STARTUP: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Startup");
            }
            case SpecialFolder.RECENT: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Recent");
            }
            case SpecialFolder.SEND_TO: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v SendTo");
            }
            case SpecialFolder.START_MENU: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"Start Menu\"");
            }
            case SpecialFolder.MY_MUSIC: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"My Music\"");
            }
            case SpecialFolder.TEMPLATES: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Templates");
            }
            case SpecialFolder.APPLICATION_DATA:
            // Both read the per-user AppData value; there is no separate all-users lookup here.
            case SpecialFolder.COMMON_APPLICATION_DATA: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v AppData");
            }
            case SpecialFolder.LOCAL_APPLICATION_DATA: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"Local AppData\"");
            }
            case SpecialFolder.INTERNET_CACHE: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Cache");
            }
            case SpecialFolder.COOKIES: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Cookies");
            }
            case SpecialFolder.HISTORY: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v History");
            }
            // System, program files and common program files come from the cached environment
            // table, not from the registry.
            case SpecialFolder.SYSTEM: {
                return getEnvironmentVariable("SystemRoot");
            }
            case SpecialFolder.PROGRAM_FILES: {
                return getEnvironmentVariable("ProgramFiles");
            }
            case SpecialFolder.MY_PICTURES: {
                return runCommandOutput("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"My Pictures\"");
            }
            case SpecialFolder.COMMON_PROGRAM_FILES: {
                return getEnvironmentVariable("CommonProgramFiles");
            }
            case SpecialFolder.MY_COMPUTER: {
                return "";
            }
            default:
            {
                return "";
            }
        }
    }

    /**
     * Returns an array of string containing the names of the logical  drives on the current computer.
     * @return An array of string where each element contains the name of a logical drive.
     **/
    public static String[] getLogicalDrives()
    {
        // On Unix-like systems this yields the single root "/".
        File[] roots = File.listRoots();
        String[] logicalDrives = new String[roots.length];
        for (int i = 0; i < roots.length; i++)
        {
            logicalDrives[i] = roots[i].toString();
        }
        return logicalDrives;
    }

    /**
     * Returns an environment variable from the current process.
     * @param variable The name of the environment variable.
     * @return The value of the variable, or null if it is not found.
     **/
    public static String getEnvironmentVariable(String variable)
    {
        return (String)getEnvironmentTable().get(StringHelper.toLowerCase(variable, CultureInfo2.getInvariantCulture()));
    }

    /**
     * Returns an environment variable from the current process.
     * @param variable The name of the environment variable.
     * @param target One of the enumeration values that specifies the
     * target of the environment variable.
     * @return The value of the environment variable specified by the variable
     * parameter, or null if the environment variable is not found.
     **/
    public static String getEnvironmentVariableForTarget(String variable, int target)
    {
        // Process and machine share the one cached table. The user target always yields null,
        // since userEnvironment is not consulted here.
        switch (target)
        {
            case 0: // process
            case 2: // machine
            {
                return getEnvironmentVariable(variable);
            }
            case 1: // user
            {
                return null;
            }
            default:
            {
                throw new ArgumentException3("target");
            }
        }
    }

    /**
     * Returns all env vars
     * @return A dictionary that contains all environment variable names
     * and their values; otherwise, an empty dictionary if no environment
     * variables are found.
     * @param target One of the enumeration values that specifies the
     * location of the environment variables.
     **/
    public static IDictionary getEnvironmentVariableTable(int target)
    {
        switch (target)
        {
            case 0: // process
            case 2: // machine
            {
                // The live cache is returned, so writes through the dictionary change what later
                // lookups and expansions see.
                return getEnvironmentTableView();
            }
            case 1: // user
            {
                // The map filled by setEnvironmentVariableForTarget, keyed by names in their
                // original case.
                return userEnvironment;
            }
            default:
            {
                throw new ArgumentException3("target");
            }
        }
    }

    /**
     * Replaces the name of each environment variable embedded
     * in the specified string with the string equivalent of
     * the value of the variable, then returns the resulting string.
     * @param name A string containing the names of zero or more
     * environment variables. Each environment variable is quoted
     * with the percent sign character (%).
     * @return A string with each environment variable replaced
     * by its value.
     **/
    public static String expandEnvironmentVariables(String name)
    {
        String result = name;

        String curVar;
        String curValue;
        int startIndex;

        // Variables are handled in the table's iteration order. Keys are the lower-cased names, so
        // whether a reference such as %PATH% matches depends on the options given to
        // indexOfWithOptions.
        Iterator iterator = getEnvironmentTable().keys().iterator();
        while (iterator.hasNext())
        {
            Object key = iterator.next();
            // Example: the key "home" gives the pattern "%home%".
            curVar = "%" + key + "%";

            startIndex = StringHelper.indexOfWithOptions(result, curVar, (short)3);
            // A variable is expanded only if its %name% occurs in the original input. Then every
            // occurrence in the current result is replaced, including ones brought in by values
            // of variables expanded before, but not ones inside its own inserted value.
            int origIndex = StringHelper.indexOfWithOptions(name, curVar, (short)3);

            while (startIndex != -1 && origIndex != -1)
            {
                result = StringHelper.remove(result, startIndex, curVar.length());
                curValue = (String)getEnvironmentTable().get(key);
                result = StringHelper.insert(result, startIndex, curValue);

                // The search resumes after the inserted value, so a value holding its own name is
                // not expanded again.
                int nextIndex = startIndex + curValue.length();
                startIndex = StringHelper
                        .indexOfWithOptions(result.substring(nextIndex), curVar, (short)3);
                if (startIndex != -1)
                {
                    startIndex += nextIndex;
                }
            }
        }
        // Names not in the table stay in the result as written.
        return result;
    }

    /**
     * Returns the cached environment table, reading it from the
     * shell on first use. Variable names are stored in lower case.
     * @return The environment table.
     **/
    private static ConverterMap getEnvironmentTable()
    {
        // Filled once from the output of a shell command. Later calls, and all writes through
        // setEnvironmentVariable, use this same map.
        if (environmentCache == null)
        {
            // Run the platform specific shell command
            Runtime r = Runtime.getRuntime();
            Process perlProcess = null;

            // Check the OS to insure compatibility with DOS vs. UNIX shell commands

            String OS = System.getProperty("os.name").toLowerCase();

            // The cache is assigned before the shell command runs, so if reading fails the empty
            // or partial table stays, and later calls reuse it without running the command again.
            environmentCache = new ConverterMap();

            try
            {
                // "windows 9" matches the os.name of Windows 95 and 98, which run command.com.
                // Other Windows names use cmd.exe, and everything else uses env.
                if (OS.contains("windows 9"))
                {
                    perlProcess = r.exec("command.com /c set");
                }
                else if (OS.contains("nt") || OS.contains("windows"))
                {
                    perlProcess = r.exec("cmd.exe /c set");
                }
                else
                {
                    perlProcess = r.exec("env");
                }

                BufferedReader in = new BufferedReader(new InputStreamReader(perlProcess.getInputStream()));
                String line;

                while ((line = in.readLine()) != null)
                {
                    if (!line.isEmpty())
                    {
                        if (line.contains("="))
                        {
                            // Split at the first '=' only, so values may themselves contain '='. A
                            // line "NAME=" yields an empty value, and lines without '=' (such as
                            // continuation lines of multi-line values) are dropped.
                            int separatorIndex = line.indexOf('=');
                            String varName = line.substring(0, separatorIndex);
                            String varValue = (separatorIndex + 1 < line.length()) ? line.substring(separatorIndex + 1) : "";

                            // Names are lower-cased with the invariant culture. Every lookup
                            // lowers its key the same way, so PATH, Path and path reach one entry.
                            environmentCache.set(StringHelper.toLowerCase(varName, CultureInfo2.getInvariantCulture()), varValue);
                        }
                    }
                }
            }
            catch ( IOException e)
            {
                throw new IOException2(e.getMessage(), e);
            }
        }

        return environmentCache;
    }

    /**
     * Returns the environment table.
     * @return A dictionary that contains the environment table values.
     **/
    public static IDictionary getEnvironmentTableView()
    {
        return getEnvironmentTable();
    }

    /**
     * Sets environment variable
     * @param var The variable name.
     * @param value The variable value.
     **/

    public static void setEnvironmentVariable(String var, String value)
    {
        // The checks run in this order. A null value is reported before any problem with the name,
        // and charAt(0) is reached only for a non-empty name.
        if (var != null && value == null)
        {
            throw new ArgumentNullException2("value");
        }
        else if (var == null)
        {
            throw new ArgumentNullException2("variable");
        }
        else if (StringHelper.isEqual(var, StringHelper.EMPTY))
        {
            throw new ArgumentException3("String cannot be of zero length.", "variable");
        }
        else if (StringHelper.indexOf(var, '=') != -1)
        {
            throw new ArgumentException3("Environment variable name cannot contain an equal character.", "variable");
        }
        else if (var.charAt(0) == '\0')
        {
            throw new ArgumentException3("The first char in the string is the null character.", "variable");
        }

        // Lower-cased so it replaces any entry read from the shell under another case.
        String key = var.toLowerCase();

        // getEnvironmentTable fills the cache on first use, so a value set before any read is not
        // later replaced by the shell's value. Only this table changes; the real environment of
        // the process and of any child process stays as it was.
        if (getEnvironmentTable().containsKey(key))
        {
            getEnvironmentTable().set(key, value);
        }
        else
        {
            getEnvironmentTable().add(key, value);
        }
    }

    /**
     * Sets environment variable
     * @param var The variable name.
     * @param value The variable value.
     * @param target One of the enumeration values that specifies
     * the location where the environment variable is stored.
     **/
    public static void setEnvironmentVariableForTarget(String var, String value, int target)
    {
        if (var != null && value == null)
        {
            throw new ArgumentNullException2("value");
        }
        else if (var == null)
        {
            throw new ArgumentNullException2("variable");
        }
        else if (StringHelper.isEqual(var, StringHelper.EMPTY))
        {
            throw new ArgumentException3("String cannot be of zero length.", "variable");
        }
        else if (StringHelper.indexOf(var, '=') != -1)
        {
            throw new ArgumentException3("Environment variable name cannot contain an equal character.", "variable");
        }
        else if (var.charAt(0) == '\0')
        {
            throw new ArgumentException3("The first char in the string is the null character.", "variable");
        }

        // Targets 0 and 2 both write the process table, and 1 writes nothing there. Any other
        // target throws before userEnvironment is touched.
        switch (target)
        {
            case 0: // process
            case 2: // machine
            {
                setEnvironmentVariable(var, value);
                break;
            }
            case 1: // user
            {
                break;
            }
            default:
            {
                throw new ArgumentException3("target");
            }
        }

        // Every accepted target also records the pair here, keyed by the name in its original
        // case, unlike the lower-cased process table.
        if (userEnvironment.contains(var))
        {
            userEnvironment.set(var, value);
        }
        else
        {
            userEnvironment.add(var, value);
        }
    }

    public static void runFinalization(String reason)
    {
        // The reason argument is not used.
        System.runFinalization();
    }
}
