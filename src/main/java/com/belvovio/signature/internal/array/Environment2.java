/*
 * Presents the process environment over the JVM: command-line reconstruction, OS and version
 * detection, host and user details, environment variables and the paths of well-known folders.
 * Environment variables are read once into the lazily built envCache table under lowercased names.
 * getEnvironmentVariable, setEnvironmentVariable and expandEnvironmentVariables all go through
 * loadEnvironmentVariables, so a write changes only that table and later reads see it. Folder
 * lookups branch on isWindows: Windows paths come from environment variables or from registry
 * queries run as child processes by runCommand, and Unix paths are built from the home directory
 * and XDG settings by getXdgDirectory.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.ported.framework.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.ported.framework.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.ported.framework.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.core.ported.framework.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.ported.framework.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.ported.framework.internal.buffers.ByteStream;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.core.ported.framework.internal.collections.IDictionary;
import com.belvovio.signature.internal.core.ported.framework.internal.io.FileHelper;
import com.belvovio.signature.internal.core.ported.framework.internal.io.PathNames;
import com.belvovio.signature.internal.core.ported.framework.internal.io.PlatformInfo;
import com.belvovio.signature.internal.core.ported.framework.internal.sysinfo.EnvironmentFlags;
import com.belvovio.signature.internal.core.ported.framework.internal.text.TextBuilder;
import com.belvovio.signature.internal.core.ported.framework.system.Enum;
import com.belvovio.signature.internal.core.ported.framework.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Environment2 {

    /**
     * Only stored by setState and returned by getState; nothing else in this class reads it.
     */
    private static int state = 0;
    /**
     * Null until the first loadEnvironmentVariables call fills it. From then on it is the one
     * table that environment-variable reads and writes share, keyed by lowercased names.
     */
    private static HashTable envCache = null;
    /**
     * Separate table returned for the User target by getVariablesByTarget and written by the
     * three-argument setEnvironmentVariable; getEnvironmentVariable never consults it.
     */
    private static HashTable userVariables = new HashTable();

    /**
     * Copied from EnvironmentFlags when the class loads. Because it is public and not final,
     * reassigning it changes what getNewLine and getStackTrace2 use.
     */
    public static String newLine = EnvironmentFlags.newLine;

    /**
     * Also copied at class load. getFolderPath reads this field to pick the Windows or Unix
     * lookup, while getOperatingSystem reads EnvironmentFlags.isWindows directly.
     */
    public static boolean isWindows = EnvironmentFlags.isWindows;

    public static int processorCount() {

        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Rebuilds the argument list from the sun.java.command system property, a JVM-specific value
     * that may be absent; in that case an empty array is returned and splitCommandLine is never
     * given null.
     */
    public static String[] getCommandLineArgs() {

        if (System.getProperty("sun.java.command") == null) {
            return new String[0];

        }
        return StringFormatter.splitCommandLine(System.getProperty("sun.java.command"));
    }

    /**
     * Joins the arguments back into one line separated by single spaces. An argument containing
     * whitespace is wrapped in double quotes, and only then are its own double quotes escaped with
     * a backslash. For example a "b" becomes "a \"b\"", while x"y has no whitespace and is copied
     * unchanged.
     */
    public static String getCommandLine() {

        TextBuilder commandLineBuilder = new TextBuilder();

        for (String commandLineArg : Environment2.getCommandLineArgs()) {

            // Set as soon as any double quote is seen, but it has an effect only when the argument
            // also needs enclosing quotes.
            boolean isResultQuotesRequired = false;
            String quote = "";
            String arg = commandLineArg;

            for (int i = 0, argLength = arg.length(); i < argLength; i++) {

                // The first whitespace character fixes the quote string. Later whitespace reaches
                // the else branch, which only checks for a double quote.
                if (quote.length() == 0 && CharConverter.isWhiteSpace(arg.charAt(i)))
                    quote = "\"";
                else if (arg.charAt(i) == '"') {
                    isResultQuotesRequired = true;
                }
            }

            if (isResultQuotesRequired) {
                if (quote.length() != 0) {

                    arg = StringFormatter.replace(arg, "\"", "\\\"");
                }
            }

            // {0} appears twice, so the quote, possibly empty, surrounds the argument. Each
            // argument is followed by one space, including the last, which is trimmed below.
            commandLineBuilder.appendFormat("{0}{1}{0} ", new Object[]{quote, arg});
        }

        // drop the trailing separator
        if (commandLineBuilder.getLength() > 0) {
            commandLineBuilder.setLength(commandLineBuilder.getLength() - 1);
        }

        return commandLineBuilder.toString();
    }

    public static String getPlatformVersion() {
        return PlatformInfo.getVersionString();
    }

    public static void setCommandLine(String value) {
        throw new NotImplementedException();
    }

    public static int getState() {
        return state;
    }

    public static void setState(int value) {
        state = value;
    }

    public static boolean isWow64Process() {
        throw new NotImplementedException();
    }

    public static long getWorkingSet() {

        return 0L;
    }

    /**
     * Resolves the local host through InetAddress and rethrows UnknownHostException as the
     * framework Exception with the same message and cause.
     */
    public static String getHostName5() {

        try {
            return java.net.InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            throw new com.belvovio.signature.internal.core.ported.framework.internal.Exceptions.Exception(
                    e.getMessage(), e);
        }
    }

    public static String getNewLine() {
        return newLine;
    }

    /**
     * Maps the EnvironmentFlags to an OperatingSystem made of a platform code, a version and the
     * service pack. In the Windows branch the flags are tested in the order written and the first
     * true one wins, each giving a fixed major and minor; for example isWindows98 gives platform 1
     * with version 4.10, and Vista and Server 2008 both give platform 2 with 6.0. isMacOsX is
     * tested before isUnix and isMac, so it wins when several are set.
     */
    public static OperatingSystem getOperatingSystem() {

        // platform is read only to build the error message for an unrecognized system.
        String platform = EnvironmentFlags.osName;
        String version = EnvironmentFlags.osVersion;
        String servicePack = EnvironmentFlags.servicePack;

        if (EnvironmentFlags.isWindows) {

            if (EnvironmentFlags.isWindows95) {
                return createOperatingSystem(1, 4, 0, servicePack);
            } else if (EnvironmentFlags.isWindows98) {
                return createOperatingSystem(1, 4, 10, servicePack);
            } else if (EnvironmentFlags.isWindowsMe) {
                return createOperatingSystem(1, 4, 90, servicePack);
            } else if (EnvironmentFlags.isWindowsCe) {
                return createOperatingSystem(3, 3, 0, servicePack);
            } else if (EnvironmentFlags.isWindowsNt) {

                // An NT version string of exactly 4.0 gives 4.0; any other NT version string is
                // reported as 3.51.
                if (version.equals("4.0")) {
                    return createOperatingSystem(2, 4, 0, servicePack);
                } else {
                    return createOperatingSystem(2, 3, 51, servicePack);
                }
            } else if (EnvironmentFlags.isWindowsXp) {
                return createOperatingSystem(2, 5, 1, servicePack);
            } else if (EnvironmentFlags.isWindowsVista) {
                return createOperatingSystem(2, 6, 0, servicePack);
            } else if (EnvironmentFlags.isWindows7) {
                return createOperatingSystem(2, 6, 1, servicePack);
            } else if (EnvironmentFlags.isWindows8) {
                return createOperatingSystem(2, 6, 2, servicePack);
            } else if (EnvironmentFlags.isWindows81) {
                return createOperatingSystem(2, 6, 3, servicePack);
            } else if (EnvironmentFlags.isWindows2000) {
                return createOperatingSystem(2, 5, 0, servicePack);
            } else if (EnvironmentFlags.isWindowsServer2003) {
                return createOperatingSystem(2, 5, 2, servicePack);
            } else if (EnvironmentFlags.isWindowsServer2008) {
                return createOperatingSystem(2, 6, 0, servicePack);
            } else if (EnvironmentFlags.isWindowsServer2008R2) {
                return createOperatingSystem(2, 6, 1, servicePack);
            } else if (EnvironmentFlags.isWindowsServer2012) {
                return createOperatingSystem(2, 6, 2, servicePack);
            } else {
                // A Windows version without a dedicated flag keeps platform 2 and takes its
                // numbers from the version string, so 10.0 gives Version(10, 0).
                return createOperatingSystem(
                        2, parseVersion(version), servicePack);
            }
        }
        else if (EnvironmentFlags.isMacOsX) {

            return createOperatingSystem(
                    6, parseVersion(version), servicePack);
        }
        else if (EnvironmentFlags.isUnix) {

            return createOperatingSystem(
                    4, parseVersion(version), servicePack);
        }
        else if (EnvironmentFlags.isMac) {

            return createOperatingSystem(
                    7, parseVersion(version), servicePack);
        }
        else if (EnvironmentFlags.isOtherOs) {

            return createOperatingSystem(
                    8, parseVersion(version), servicePack);
        }
        else {
            // Reached only when none of the family flags is set; the message lists the raw name,
            // version and service pack.
            throw new InvalidOperationException(StringFormatter.format("Unrecognized OS: {0}, {1}, {2}",
                    new Object[]{platform, version, servicePack}));
        }
    }

    /**
     * Turns a free-form version string into a Version of two to four numbers. The trimmed text
     * gets a trailing '.' so that a last field not cut off by a space is still stored. Scanning
     * stops at the first space, and '.' or '-' ends a non-empty field. Before the first field is
     * stored, every non-digit is dropped, so v10a.4-1 gives the fields 10, 4 and 1 and returns
     * Version(10, 4, 1).
     */
    private static Version parseVersion(String version) {

        version = version.trim() + '.';
        List fields = new List();
        String buffer = StringFormatter.empty;

        for (char ch : version.toCharArray()) {

            if (ch == ' ') {
                break;
            }

            // A separator seen while the buffer is empty is not a boundary. It falls to the else
            // branch and, after the first field, becomes part of the next field's text.
            if ((ch == '.' || ch == '-') && !StringFormatter.isNullOrEmpty(buffer)) {
                fields.add(buffer);
                buffer = StringFormatter.empty;
            } else {

                // skip leading non-digit characters before the first field
                if (fields.size() == 0 && !Character.isDigit(ch)) {
                    continue;
                }

                buffer = buffer + ch;
            }
        }

        // Unused slots stay 0. Only the first four fields are read, one field gives Version(n, 0)
        // through the two-argument case, and no field at all gives Version(0, 0).
        int[] parts = {0, 0, 0, 0};
        int count = fields.size();

        if (count > 4) {
            count = 4;
        }

        for (int i = 0; i < count; i++) {
            parts[i] = parseVersionPart((String) fields.get(i));
        }

        switch (count) {
            case 1:
            case 2:
                return new Version(parts[0], parts[1]);

            case 3:
                return new Version(parts[0], parts[1], parts[2]);

            case 4:
                return new Version(parts[0], parts[1], parts[2], parts[3]);

            default:
                return new Version(0, 0);
        }
    }

    /**
     * value[0] starts at 0 and holds whatever IntParser.tryParse stores through the one-element
     * array, which serves as an out parameter.
     */
    private static int parseVersionPart(String part) {

        int[] value = {0};
        IntParser.tryParse(part, value);
        return value[0];
    }

    private static OperatingSystem createOperatingSystem(int platform, Version version, String servicePack) {

        return new OperatingSystem(platform, version, servicePack);
    }

    /**
     * Used by the fixed Windows versions, which carry only a major and a minor number.
     */
    private static OperatingSystem createOperatingSystem(int platform, int major, int minor, String servicePack) {

        return createOperatingSystem(platform, new Version(major, minor), servicePack);
    }

    /**
     * Captures the current call stack by creating a framework Exception without throwing it. Each
     * frame's toString goes on its own line, so the result ends with a newline after the last
     * frame.
     */
    public static String getStackTrace2() {

        StringBuilder trace = new StringBuilder();
        StackTraceElement[] elements =
                (new com.belvovio.signature.internal.core.ported.framework.internal.Exceptions.Exception())
                        .getStackTrace();

        for (StackTraceElement nextElement : elements) {

            trace.append(nextElement.toString());
            trace.append(getNewLine());
        }

        return trace.toString();
    }

    /**
     * Delegates to getFolderPath, so on Unix this is the empty string and on Windows it is the
     * SystemRoot value followed by \System32.
     */
    public static String getSystemDirectory() {
        return getFolderPath(SpecialFolder.System);
    }

    public static int getProcessId() {

        return 0;
    }

    /**
     * Same as getHostName5, including its exception when the local host cannot be resolved.
     */
    public static String getMachineName() {

        return getHostName5();
    }

    public static boolean isDebuggerAttached() {

        return false;
    }

    public static String getUserName() {

        // Taken from EnvironmentFlags and not from the variable cache, so setEnvironmentVariable
        // has no effect on it.
        return EnvironmentFlags.userName;
    }

    public static Version getVersion() {

        throw new NotImplementedException();
    }

    /**
     * System.exit does not return normally; shutdown hooks run before the JVM stops.
     */
    public static void exit(int exitCodeForProcess) {

        System.exit(exitCodeForProcess);
    }

    /**
     * For every cached name, replaces each %name%, searching on after each inserted value, so a
     * value holding its own name is left as inserted. Placeholders without a
     * cached variable stay as written. Keys are visited in table order, so a value inserted for
     * one key can itself be expanded by a later key.
     */
    public static String expandEnvironmentVariables(String name) {

        String value = name;

        // This call also triggers the one-time environment read. The keys come back lowercased, so
        // each %name% pattern built below uses the lowercased name.
        Iterator iterator = loadEnvironmentVariables().getKeys().iterator();
        while (iterator.hasNext()) {

            Object key = iterator.next();
            String variableName = "%" + key + "%";

            int index = StringFormatter.indexOfString(value, variableName, (short) 3);

            // The search resumes after the inserted value, so a value holding its own name is not
            // expanded again.
            while (index != -1) {
                // The value is read again on each pass from the same table, so it does not change
                // within this loop.
                String variableValue = (String) Environment2.loadEnvironmentVariables().getItem(key);
                value = StringFormatter.insert(StringFormatter.remove(value, index, variableName.length()), index,
                        variableValue);
                // Example: with a%x%b and x set to YY, index is 1, the text becomes aYYb,
                // nextIndex is 3, and the search runs on b and finds nothing. A hit in the
                // substring is shifted back by nextIndex to a position in the whole value.
                int nextIndex = index + variableValue.length();
                index = StringFormatter.indexOfString(value.substring(nextIndex), variableName, (short) 3);
                if (index != -1) {
                    index += nextIndex;
                }
            }
        }

        return value;
    }

    /**
     * Builds envCache on first use from System.getenv, lowercasing each name so that callers who
     * also lowercase, as getEnvironmentVariable does, get case-insensitive lookups. If the JVM
     * reports no variables at all, the method runs a shell command that prints them and parses its
     * output instead. Later calls return the cached table as it stands, including any changes made
     * by setEnvironmentVariable.
     */
    private static HashTable loadEnvironmentVariables() {

        if (envCache == null) {

            envCache = new HashTable();
            Map<String, String> commonMap = System.getenv();

            Set<Map.Entry<String, String>> entrySet = commonMap.entrySet();

            for (Map.Entry<String, String> nextEntry : entrySet) {
                // Names that differ only in case collapse into one entry, and the one iterated
                // last wins.
                envCache.put(nextEntry.getKey().toLowerCase(), nextEntry.getValue());
            }

            // A non-empty result from the JVM is used as is, and no shell command is run.
            if (!envCache.isEmpty()) {
                return envCache;
            }

            // the JVM reported no variables, so ask the shell for them
            Runtime runtime = Runtime.getRuntime();
            // Picks the command from os.name. Names containing windows 9 use command.com, other
            // names containing nt or windows use cmd.exe, and everything else runs env; the output
            // is read as NAME=value lines.
            String name = System.getProperty("os.name").toLowerCase();

            try {

                Process process;
                if (name.contains("windows 9")) {
                    process = runtime.exec("command.com /c set");
                } else if ((name.contains("nt") || name.contains("windows"))) {
                    process = runtime.exec("cmd.exe /c set");
                } else {
                    process = runtime.exec("env");
                }

                String line;
                java.io.BufferedReader reader =
                        new java.io.BufferedReader(
                                new java.io.InputStreamReader(process.getInputStream())
                        );
                while ((line = reader.readLine()) != null) {
                    // The line is split at the first '=', so a value that itself contains '='
                    // keeps it intact. Names are lowercased, as on the System.getenv path.
                    int idx = line.indexOf('=');
                    String key = line.substring(0, idx);
                    String value = line.substring(idx + 1);
                    envCache.setItem(key.toLowerCase(), value);
                }
            } catch (java.io.IOException e) {
                // The checked IOException is rethrown as the framework IO exception with the same
                // message and cause. envCache is already non-null at this point, so a later call
                // returns the entries read so far and does not run the command again.
                throw new com.belvovio.signature.internal.core.ported.framework.internal.Exceptions.IO.IOException(
                        e.getMessage(), e);
            }
        }
        return envCache;
    }

    /**
     * Returns the cache table itself, so changes made through setEnvironmentVariable show up in
     * it, and changes made to it are seen by getEnvironmentVariable.
     */
    public static IDictionary getEnvironmentVariables() {

        return loadEnvironmentVariables();
    }

    /**
     * Both lookups return the empty string for a folder code they have no case for.
     */
    public static String getFolderPath(int folder) {

        String path;

        if (isWindows) {
            path = getWindowsFolderPath(folder);
        } else {
            path = getUnixFolderPath(folder);
        }

        return path;
    }

    /**
     * Resolves one XDG user directory in three steps. A non-empty environment variable named eVar
     * wins. Otherwise the eVar line in user-dirs.dirs under defaultTargetDir is used. Failing
     * that, including when the file is missing or has no such line, the result is confDirName
     * under name. For example XDG_MUSIC_DIR="$HOME/Music" loses its quotes and its $HOME/ prefix
     * and becomes Music under name, while an absolute value such as /data/music is returned as is.
     */
    private static String getXdgDirectory(
            String defaultTargetDir, String name, String eVar,
            String confDirName) {

        // The lookup goes through the lowercased cache, so the upper-case eVar still finds the
        // variable.
        String xdgDir = getEnvironmentVariable(eVar);
        if (xdgDir != null && !StringFormatter.areEqual(xdgDir, StringFormatter.empty)) {

            return xdgDir;
        }

        String confPath = PathNames.combine(defaultTargetDir, "user-dirs.dirs");
        if (!FileHelper.exists(confPath)) {

            return PathNames.combine(name, confDirName);
        }

        try {

            StreamReader confReader = new StreamReader(confPath);
            try {

                while (true) {

                    String cLine = confReader.readLine();
                    if (cLine == null) {
                        break;
                    }

                    cLine = StringFormatter.trim(cLine);

                    int eqindex = StringFormatter.indexOfChar(cLine, '=');
                    if (eqindex > 8) { // length of "XDG_?_DIR" is >= 9

                        // The text before '=' must equal eVar exactly, and the first matching line
                        // ends the search.
                        if (StringFormatter.areEqual(StringFormatter.substring(cLine, 0, eqindex), eVar)) {

                            // Only double quotes at the two ends are trimmed; the text between
                            // them is kept as written.
                            String resVal = StringFormatter.trimChars(StringFormatter.substringFrom(cLine, eqindex + 1),
                                    new char[]{'"'});
                            boolean isRelative = false;
                            // Stripping $HOME/, six characters, leaves a path relative to name.
                            // Any other value without a leading slash is also treated as relative,
                            // so only absolute paths come back unchanged.
                            if (StringFormatter.startsWith(resVal, "$HOME/")) {

                                isRelative = true;
                                resVal = StringFormatter.substringFrom(resVal, 6);
                            }
                            else if (!StringFormatter.startsWith(resVal, "/")) {

                                isRelative = true;
                            }

                            return isRelative ? PathNames.combine(name, resVal) : resVal;
                        }
                    }
                }
            } finally {
                // Runs on every way out of the loop, including the early return of a match.
                if (confReader != null)
                    confReader.dispose();
            }
        }
        catch (FileNotFoundException fnFex) {
        }

        return PathNames.combine(name, confDirName);
    }

    /**
     * Maps a folder code to a path under the user's home. Desktop and Templates follow XDG
     * settings everywhere, Music and Pictures follow them only off Mac, and Mac gets fixed folders
     * under Library or the root. Windows-only codes, Mac-only folders on other systems and codes
     * without a case all give the empty string.
     */
    private static String getUnixFolderPath(int folder) {

        String returnValue = StringFormatter.empty;

        String homeDirectory = EnvironmentFlags.homeDirectory;
        // For example a home of /home/u gives /home/u/.local/share here and /home/u/.config below.
        // The second is also where user-dirs.dirs is looked for.
        String defaultDataRootDir = PathNames.combine(PathNames.combine(homeDirectory, ".local"), "share");
        String defaultConfigRootDir = PathNames.combine(homeDirectory, ".config");

        // Either Mac flag enables the Library-based paths and /Applications below.
        boolean isOsX = EnvironmentFlags.isMac || EnvironmentFlags.isMacOsX;

        switch (folder) {

            case SpecialFolder.Desktop:
            case SpecialFolder.DesktopDirectory:
                /* Get desktop from XDG_DESKTOP_DIR or fallback to $HOME/Desktop */
                returnValue = getXdgDirectory(defaultConfigRootDir, homeDirectory, "XDG_DESKTOP_DIR", "Desktop");
                break;

            // These folders have no Unix counterpart here and resolve to the empty string.
            case SpecialFolder.Programs:
            case SpecialFolder.Startup:
            case SpecialFolder.Recent:
            case SpecialFolder.SendTo:
            case SpecialFolder.StartMenu:
            case SpecialFolder.MyComputer:
            case SpecialFolder.Cookies:
            case SpecialFolder.History:
            case SpecialFolder.System:
            case SpecialFolder.CommonProgramFiles:
                returnValue = StringFormatter.empty;
                break;

            case SpecialFolder.Personal:
                returnValue = homeDirectory;
                break;

            case SpecialFolder.Favorites:
                if (isOsX) {
                    returnValue = PathNames.combine(PathNames.combine(homeDirectory, "Library"), "Favorites");
                }
                break;

            case SpecialFolder.MyMusic:
                if (isOsX) {
                    returnValue = PathNames.combine(homeDirectory, "Music");
                } else {
                    returnValue = getXdgDirectory(defaultConfigRootDir, homeDirectory, "XDG_MUSIC_DIR", "Music");
                }
                break;

            case SpecialFolder.Templates:
                returnValue = getXdgDirectory(defaultConfigRootDir, homeDirectory, "XDG_TEMPLATES_DIR", "Templates");
                break;

            case SpecialFolder.ApplicationData:
                returnValue = defaultConfigRootDir;
                break;

            case SpecialFolder.LocalApplicationData:
                returnValue = defaultDataRootDir;
                break;

            case SpecialFolder.InternetCache:
                if (isOsX) {
                    returnValue = PathNames.combine(PathNames.combine(homeDirectory, "Library"), "Caches");
                }
                break;

            case SpecialFolder.CommonApplicationData:
                // A fixed system-wide path that depends neither on the home directory nor on the
                // Mac flags.
                returnValue = "/usr/share";
                break;

            case SpecialFolder.ProgramFiles:
                if (isOsX) {
                    returnValue = "/Applications";
                }
                break;

            case SpecialFolder.MyPictures:
                if (isOsX) {
                    returnValue = PathNames.combine(homeDirectory, "Pictures");
                } else {
                    returnValue = getXdgDirectory(defaultConfigRootDir, homeDirectory, "XDG_PICTURES_DIR", "Pictures");
                }
                break;
        }

        return returnValue;
    }

    /**
     * Runs a console command on Windows and returns the last field of its output, used here to
     * read one value from a reg query. It first runs chcp.com to learn the console code page and
     * decodes the command's bytes with that name when Java supports it, otherwise with the
     * platform default. It then splits the output on runs of two or more whitespace characters,
     * keeps the last piece, and of that keeps the text after the last tab. For reg query output of
     * the form name, REG_SZ and path separated by spaces, this yields the path. Any exception,
     * including a process that fails to start, gives the empty string.
     */
    private static String runCommand(String command) {

        try {

            Process procForGetCurrCodepage;

            Runtime runtime = Runtime.getRuntime();

            // find the console code page to decode the command output
            procForGetCurrCodepage = runtime.exec("chcp.com");

            // waitFor returns once chcp has finished, so its output is read afterwards in one
            // pass.
            procForGetCurrCodepage.waitFor();
            InputStream is = procForGetCurrCodepage.getInputStream();


            byte[] outData = readAllBytes(is);
            is.close();

            String s_currCP = new String(outData);
            // chcp prints a sentence ending in a colon and the page, so the text after the last
            // colon is kept. Without a colon the last five characters are taken instead, and
            // shorter output throws, which the outer catch turns into the empty string.
            int idxStart = s_currCP.lastIndexOf(':');
            if (idxStart >= 0) {

                s_currCP = s_currCP.substring(idxStart + 1, s_currCP.length());
            }
            else {

                s_currCP = s_currCP.substring(s_currCP.length() - 5, s_currCP.length());
            }
            // Removes carriage returns, line feeds, tabs and spaces, leaving only the code-page
            // text that is used as a charset name.
            s_currCP = s_currCP.trim().replaceAll("[\r\n\t ]", "");

            Process proc = runtime.exec(command);

            proc.waitFor();
            is = proc.getInputStream();

            outData = readAllBytes(is);
            is.close();
            String output = null;
            // An empty, unsupported or unusable name leaves output null, and the fallback below
            // decodes with the JVM's default charset.
            if (!s_currCP.isEmpty()) {

                try {

                    if (Charset.isSupported(s_currCP)) {

                        output = new String(outData, s_currCP);
                    }
                }
                catch (java.io.UnsupportedEncodingException e) {
                }
            }

            if (output == null) {

                output = new String(outData);
            }

            // String.split drops trailing empty strings, so a value followed by blank lines is
            // still the last piece. Output made only of whitespace gives an empty array, which is
            // handled here.
            String[] lines = output.split("\\s\\s+");
            if (lines.length == 0) {
                return "";
            }
            // A tab-separated piece keeps only its last column; a piece with no tab is returned
            // whole.
            String[] values = lines[lines.length - 1].split("\\t");
            if (values.length == 0) {
                return "";
            }
            return values[values.length - 1];
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads in 1024-byte chunks until end of stream. An IOException ends reading and returns the
     * bytes gathered so far.
     */
    private static byte[] readAllBytes(InputStream is) {

        ByteStream byteStream = new ByteStream();

        byte[] buffer = new byte[1024];
        try {
            int readBytes;
            do {
                readBytes = is.read(buffer);
                // A zero-length read writes nothing, and the loop continues until read returns -1.
                if (readBytes > 0) {
                    byteStream.write(buffer, 0, readBytes);
                }
            } while (readBytes != -1);
        }
        catch (IOException e) {
        }

        return byteStream.toByteArray();
    }

    /**
     * Reads most Windows folders from the current user's Shell Folders registry key through
     * runCommand. System, ProgramFiles and CommonProgramFiles come from environment variables
     * through the cache instead. Only ApplicationData, CommonApplicationData, LocalApplicationData
     * and Personal fall back to System.getenv when the query yields nothing. MyComputer and codes
     * without a case give the empty string.
     */
    private static String getWindowsFolderPath(int folder) {

        String returnValue = "";

        switch (folder) {
            case SpecialFolder.System:
                returnValue = getEnvironmentVariable("SystemRoot") + "\\System32";
                break;
            // Both codes read the user's AppData entry. The ALLUSERSPROFILE fallback is read
            // straight from System.getenv, bypassing the cache and any change made by
            // setEnvironmentVariable.
            case SpecialFolder.ApplicationData:
            case SpecialFolder.CommonApplicationData:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v AppData");
                if (returnValue == null || returnValue.isEmpty()) {
                    returnValue = System.getenv("ALLUSERSPROFILE");
                }
                break;
            case SpecialFolder.Templates:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Templates");
                break;
            case SpecialFolder.LocalApplicationData:
                returnValue = runCommand("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer" +
                        "\\Shell Folders\" /v \"Local AppData\"");
                if (returnValue == null || returnValue.isEmpty()) {
                    returnValue = System.getenv("LOCALAPPDATA");
                }
                break;
            case SpecialFolder.Startup:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "Startup");
                break;
            case SpecialFolder.Recent:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "Recent");
                break;
            case SpecialFolder.MyMusic:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "\"My Music\"");
                break;
            case SpecialFolder.MyPictures:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "\"My Pictures\"");
                break;
            case SpecialFolder.Desktop:
            case SpecialFolder.DesktopDirectory:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "Desktop");
                break;
            case SpecialFolder.CommonProgramFiles:
                returnValue = getEnvironmentVariable("CommonProgramFiles");
                break;
            case SpecialFolder.ProgramFiles:
                returnValue = getEnvironmentVariable("ProgramFiles");
                break;
            case SpecialFolder.Programs:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "Programs");
                break;
            case SpecialFolder.Personal:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "Personal");
                if (returnValue == null || returnValue.isEmpty()) {
                    // fall back to the Documents folder in the user profile
                    returnValue = System.getenv("USERPROFILE") + File.separator + "Documents";
                }
                break;
            case SpecialFolder.Favorites:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "Favorites");
                break;
            case SpecialFolder.StartMenu:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "\"Start Menu\"");
                break;
            case SpecialFolder.InternetCache:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "Cache");
                break;
            case SpecialFolder.Cookies:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "Cookies");
                break;
            case SpecialFolder.MyComputer:
                returnValue = "";
                break;
            case SpecialFolder.History:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "History");
                break;
            case SpecialFolder.SendTo:
                returnValue = runCommand(
                        "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v "
                                + "SendTo");
                break;
            default:
                break;
        }
        return returnValue;
    }


    /**
     * Lists the filesystem roots, such as C:\ on Windows or / on Unix, as strings in the order
     * File.listRoots returns them.
     */
    public static String[] getLogicalDrives() {

        File[] drives = File.listRoots();
        String[] results = new String[drives.length];
        for (int i = 0; i < drives.length; i++) {
            results[i] = drives[i].toString();
        }
        return results;
    }

    /**
     * The name is lowercased before the lookup to match how loadEnvironmentVariables and
     * setEnvironmentVariable store names, so lookups ignore case.
     */
    public static String getEnvironmentVariable(String variable) {

        return (String) loadEnvironmentVariables().getItem(variable.toLowerCase());
    }

    /**
     * Process and Machine read the same cache. User always yields null, whatever the
     * three-argument setEnvironmentVariable stored for it, and any other target is rejected.
     */
    public static String getEnvironmentVariable(String variable, int target) {

        switch (target) {

            case EnvironmentVariableTarget.Process:
            case EnvironmentVariableTarget.Machine:
                return getEnvironmentVariable(variable);

            case EnvironmentVariableTarget.User:
                return null;

            default:
                throw new ArgumentException("target");
        }
    }

    /**
     * Process and Machine return the shared environment cache itself, User returns userVariables,
     * and any other code throws ArgumentException.
     */
    public static IDictionary getVariablesByTarget(int target) {

        switch (target) {

            case EnvironmentVariableTarget
                        .Process:
                case EnvironmentVariableTarget
                        .Machine:
                    return getEnvironmentVariables();

                case EnvironmentVariableTarget
                            .User:

                        return userVariables;

                    default:
                        throw new ArgumentException("target");
                }
            }

    /**
     * Checks run in this order: null name, null value, empty name, '=' in the name, then a leading
     * NUL character, and the first failure throws. The empty-name check has to come before
     * charAt(0), which would otherwise throw on an empty string. A valid name is lowercased and
     * its entry in the cache is replaced or added; only that table changes, so System.getenv does
     * not see the new value.
     */
    public static void setEnvironmentVariable(String variable, String value) {

        if (variable == null) {
            throw new ArgumentNullException("variable");
        }

        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (StringFormatter.areEqual(variable, StringFormatter.empty)) {
            throw new ArgumentException("String cannot be of zero length.", "variable");
        }

        if (StringFormatter.indexOfChar(variable, '=') != -1) {
            throw new ArgumentException("Environment variable name cannot contain an equal character.", "variable");
        }

        if (variable.charAt(0) == '\0') {
            throw new ArgumentException("The first char in the string is the null character.", "variable");
        }

        variable = variable.toLowerCase();
        if (loadEnvironmentVariables().containsKey(variable)) {
            loadEnvironmentVariables().setItem(variable, value);
        }
        else {
            loadEnvironmentVariables().addItem(variable, value);
        }
    }

    /**
     * Validates the same way as the two-argument form, then routes by target. Process and Machine
     * update the cache through that form, and User leaves the cache alone. For every accepted
     * target the pair is then also put into userVariables under the name exactly as given, not
     * lowercased.
     */
    public static void setEnvironmentVariable(String variable, String value, int target) {

        if (variable == null) {
            throw new ArgumentNullException("variable");
        }

        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (StringFormatter.areEqual(variable, StringFormatter.empty)) {
            throw new ArgumentException("String cannot be of zero length.", "variable");
        }

        if (StringFormatter.indexOfChar(variable, '=') != -1) {
            throw new ArgumentException("Environment variable name cannot contain an equal character.", "variable");
        }

        if (variable.charAt(0) == '\0') {
            throw new ArgumentException("The first char in the string is the null character.", "variable");
        }

        switch (target) {

            case EnvironmentVariableTarget.Process:
            case EnvironmentVariableTarget.Machine:
                setEnvironmentVariable(variable, value);
                break;

            case EnvironmentVariableTarget.User:
                break;

            default:
                throw new ArgumentException("target");
        }

        if (userVariables.hasKey(variable)) {

            userVariables.setItem(variable, value);
        } else {

            userVariables.addItem(variable, value);
        }
    }

    /**
     * Asks the JVM through System.runFinalization to run finalizers of objects waiting for
     * finalization.
     */
    public static void runFinalizers(String callerAssembly) {

        System.runFinalization();
    }

    /**
     * Integer folder codes that serve as switch keys in getFolderPath. Personal and MyDocuments
     * share the value 5, so both resolve to the same path. The static block registers each name
     * with its value in the framework Enum registry.
     */
    public final static class SpecialFolder extends Enum {
        public static final int ApplicationData = 26;
        public static final int CommonApplicationData = 35;
        public static final int LocalApplicationData = 28;
        public static final int Cookies = 33;
        public static final int Desktop = 0;
        public static final int Favorites = 6;
        public static final int History = 34;
        public static final int InternetCache = 32;
        public static final int Programs = 2;
        public static final int MyComputer = 17;
        public static final int MyMusic = 13;
        public static final int MyPictures = 39;
        public static final int MyVideos = 14;
        public static final int Recent = 8;
        public static final int SendTo = 9;
        public static final int StartMenu = 11;
        public static final int Startup = 7;
        public static final int System = 37;
        public static final int Templates = 21;
        public static final int DesktopDirectory = 16;
        public static final int Personal = 5;
        public static final int MyDocuments = 5;
        public static final int ProgramFiles = 38;
        public static final int CommonProgramFiles = 43;


        static {

            Enum.register(new SimpleEnum(SpecialFolder.class, Integer.class) {
                {
                    addConstant("ApplicationData", ApplicationData);
                    addConstant("CommonApplicationData", CommonApplicationData);
                    addConstant("LocalApplicationData", LocalApplicationData);
                    addConstant("Cookies", Cookies);
                    addConstant("Desktop", Desktop);
                    addConstant("Favorites", Favorites);
                    addConstant("History", History);
                    addConstant("InternetCache", InternetCache);
                    addConstant("Programs", Programs);
                    addConstant("MyComputer", MyComputer);
                    addConstant("MyMusic", MyMusic);
                    addConstant("MyPictures", MyPictures);
                    addConstant("MyVideos", MyVideos);
                    addConstant("Recent", Recent);
                    addConstant("SendTo", SendTo);
                    addConstant("StartMenu", StartMenu);
                    addConstant("Startup", Startup);
                    addConstant("System", System);
                    addConstant("Templates", Templates);
                    addConstant("DesktopDirectory", DesktopDirectory);
                    addConstant("Personal", Personal);
                    addConstant("MyDocuments", MyDocuments);
                    addConstant("ProgramFiles", ProgramFiles);
                    addConstant("CommonProgramFiles", CommonProgramFiles);
                }
            });
        }

        /**
         * Private, so the class serves only as a holder of constants.
         */
        private SpecialFolder() {
        }
    }
}
