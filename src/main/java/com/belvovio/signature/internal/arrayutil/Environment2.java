/*
 * Gathers facts about the running JVM and host: command line, working directory, host name, OS
 * identity and version, stack text and special folder paths. It also keeps a process-wide table of
 * environment variables. loadEnvironment fills that table once, lazily, by running a shell listing
 * command and parsing its NAME=value lines into a static table keyed by lowercased names. Lookups,
 * %name% expansion and the setters all go through loadEnvironment, so whichever runs first pays
 * for spawning the process. Special folders are read from the Windows registry through reg query,
 * and elsewhere from XDG settings, home-relative defaults or fixed paths. All members are static.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.io.Directories;
import com.belvovio.signature.internal.core.api.base.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.core.api.base.internal.io.StreamReader;
import com.belvovio.signature.internal.core.api.base.internal.ms.System.Text.TextBuilder;
import com.belvovio.signature.internal.core.api.base.internal.platform.PlatformInfo;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.api.base.internal.collections4.Dictionary2;
import com.belvovio.signature.internal.collections4.Hashtable2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.FileNotFoundException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;

public class Environment2
{
    /**
     * Read and written only by getErrorCode and setErrorCode; nothing else in this class uses it,
     * and it starts at 0.
     */
    private static int errorCode = 0;
    /**
     * Cache filled by loadEnvironment on first use; null means it is not loaded yet. Keys are
     * stored lowercased, so every lookup must lowercase its name as well.
     */
    private static Hashtable2 processEnvironment = null;
    /**
     * Table kept apart from the process environment. setEnvironmentVariableForTarget writes to it,
     * using the name in its original case, and getEnvironmentStore returns it for target 1. It is
     * never filled from the process listing.
     */
    private static Hashtable2 userEnvironment = new Hashtable2();

    /**
     * Copied from PlatformInfo at class load. Because it is public and not final,
     * getLineSeparator, getStackTraceText and the multi-line joining in loadEnvironment all use
     * whatever value is assigned to it later.
     */
    public static String lineSeparator = PlatformInfo.lineSeparator;

    public static boolean isWindows = PlatformInfo.isWindows;

    /**
     * Evaluated during class initialization, so merely loading this class runs the
     * environment-listing process through loadEnvironment. The name is lowercased before lookup,
     * so the platform's spelling of the case does not matter.
     */
    public static final boolean hasProgramFilesX86 = Environment2.getEnvironmentVariable("ProgramFiles(x86)") != null;

    /**
     * Calls equals on the literal, so a missing property compares against null and gives false
     * instead of throwing.
     */
    public static final boolean is64BitJvm = "64".equals(System.getProperty("sun.arch.data.model"));

    public static int getProcessorCount()
    {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Splits the launcher's command property on whitespace and returns an empty array when the
     * property is unset. The property is a single flat string, so an argument that contained
     * spaces comes back as several pieces.
     */
    public static String[] getJavaCommandArgs()
    {
        if (System.getProperty("sun.java.command") == null)
        {
            return new String[0];
        }
        return ErrorText.splitWhitespace(System.getProperty("sun.java.command"));
    }
    /**
     * Rebuilds one command-line string from getJavaCommandArgs. Each argument is wrapped in double
     * quotes only if it contains whitespace, and its inner quotes are escaped only in that case.
     */
    public static String getCommandLine()
    {
        TextBuilder sb = new TextBuilder();

        String[] cmds = getJavaCommandArgs();
        for (String cmd : cmds)
        {
            String quotes = "";
            boolean haveQuotes = false;
            String arg = cmd;
            // A single scan sets two flags. The first whitespace char selects a quote to wrap the
            // argument, and any double quote records that inner quotes exist. Both flags only
            // accumulate, so the order of chars inside the argument does not change the outcome.
            for(int i = 0; i < arg.length(); i++) {
                if (quotes.length() == 0 && CharUtil.isWhiteSpace(arg.charAt(i))) {
                    quotes = "\"";
                } else if (arg.charAt(i) == '\"') {
                    haveQuotes = true;
                }
            }

            // Inner quotes get a backslash only when the argument is being wrapped; an unwrapped
            // argument keeps its quotes unchanged. Example: a"b c becomes "a\"b c" with the outer
            // quotes added.
            if (haveQuotes && quotes.length() != 0) {
                arg = ErrorText.replace(arg, "\"", "\\\"");
            }

            // The pattern {0}{1}{0} puts the same quote, or nothing, on both sides, and a space
            // follows every argument. That trailing space is trimmed below.
            sb.appendFormat("{0}{1}{0} ", new Object[]{ quotes, arg });
        }

        // drop the trailing separator
        if (sb.getLength() > 0) {
            // With no arguments the length is already 0, so the guard above skips the trim and the
            // result is an empty string.
            sb.setLength(sb.getLength() - 1);
        }

        return sb.toString();
    }
    public static String getWorkingDirectory()
    {
        return Directories.getCurrentDirectory();
    }

    /**
     * Always throws; the operation text is not passed on to the exception.
     */
    public static void throwUnsupported(String operation)
    {
        throw new NotImplementedException2();
    }

    public static int getErrorCode()
    {
        return errorCode;
    }

    public static void setErrorCode(int value)
    {
        errorCode = value;
    }

    /**
     * Always throws rather than returning a value.
     */
    public static boolean isSupported()
    {
        throw new NotImplementedException2();
    }

    /**
     * A failed local-host lookup is rethrown as SystemException3, which keeps the original
     * exception as its cause. It must be unchecked, because this method declares no throws clause.
     */
    public static String getHostName4()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            throw new SystemException3(e.getMessage(), e);
        }
    }

    public static String getLineSeparator()
    {
        return lineSeparator;
    }

    /**
     * Maps PlatformInfo flags to an OperatingSystem built from a platform id, a version and the
     * architecture string (held in x64, which is text, not a flag). The Windows flags are tested
     * in a fixed order and the first true one wins. Listed Windows releases get a hardcoded
     * major.minor; other Windows versions and every non-Windows family parse
     * PlatformInfo.osVersion. An OS that matches no family throws InvalidOperationException2
     * naming its name, version and architecture.
     */
    public static OperatingSystem getOperatingSystem()
    {
        final String os = PlatformInfo.osName;
        final String v = PlatformInfo.osVersion;
        final String x64 = PlatformInfo.osArch;

        if (PlatformInfo.isWindows) {
            // Some branches share a version pair: Server 2008 and Vista give 6.0, 2008 R2 and 7
            // give 6.1, 2012 and 8 give 6.2. The server flags are tested first, but the chosen
            // pair is the same either way.
            if (PlatformInfo.isWindows95) {
                return createOperatingSystem(1, 4, 0, x64); // Win95
            } else if (PlatformInfo.isWindows98) {
                return createOperatingSystem(1, 4, 10, x64); // Win98
            } else if (PlatformInfo.isWindowsMe) {
                return createOperatingSystem(1, 4, 90, x64); // WinME
            } else if (PlatformInfo.isWindowsCe) {
                return createOperatingSystem(3, 3, 0, x64); // WinCE
            } else if (PlatformInfo.isWindowsNt) {
                // Only the exact string "4.0" yields 4.0. Any other NT version string, including a
                // form such as "4.00", falls through to 3.51.
                if (v.equals("4.0")) {
                    return createOperatingSystem(2, 4, 0, x64); // WinNT4
                } else {
                    return createOperatingSystem(2, 3, 51, x64); // WinNT3
                }
            } else if (PlatformInfo.isWindowsXp) {
                return createOperatingSystem(2, 5, 1, x64);   // Win XP
            } else if (PlatformInfo.isWindowsServer2008) {
                return createOperatingSystem(2, 6, 0, x64);
            } else if (PlatformInfo.isWindowsServer2008R2) {
                return createOperatingSystem(2, 6, 1, x64);
            } else if (PlatformInfo.isWindowsServer2012) {
                return createOperatingSystem(2, 6, 2, x64);
            } else if (PlatformInfo.isWindowsServer2012R2) {
                return createOperatingSystem(2, 6, 3, x64);
            } else if (PlatformInfo.isWindows2000) {
                return createOperatingSystem(2, 5, 0, x64);
            } else if (PlatformInfo.isWindowsServer2003) {
                return createOperatingSystem(2, 5, 2, x64);
            } else if (PlatformInfo.isWindowsVista) {
                return createOperatingSystem(2, 6, 0, x64); // Vista
            } else if (PlatformInfo.isWindows7) {
                return createOperatingSystem(2, 6, 1, x64);
            } else if (PlatformInfo.isWindows8) {
                return createOperatingSystem(2, 6, 2, x64); // Win 8
            } else if (PlatformInfo.isWindows10) {
                return createOperatingSystem(2, 10, 0, x64); // Win 10
            } else {
                // A Windows release not listed above keeps platform id 2 and takes its version
                // from the parsed osVersion.
                return createOperatingSystemWithVersion(2, parseVersion(v), x64);
            }
        } else if (PlatformInfo.isMacOsX) {
            // Mac OS X is tested before the generic Unix and Mac flags, so a system that reports
            // several of these flags takes the first matching branch.
            return createOperatingSystemWithVersion(6, parseVersion(v), x64);
        } else if (PlatformInfo.isUnix) {
            return createOperatingSystemWithVersion(4, parseVersion(v), x64);
        } else if (PlatformInfo.isMac) {
            return createOperatingSystemWithVersion(7, parseVersion(v), x64);
        } else if (PlatformInfo.isAndroid) {
            return createOperatingSystemWithVersion(8, parseVersion(v), x64);
        } else {
            throw new InvalidOperationException2(ErrorText.format("Unrecognized OS: {0}, {1}, {2}", new Object[] { os, v, x64 }));
        }
    }

    /**
     * Parses a version string into up to four numbers. A dot is appended so the last token gets
     * flushed, and '.' or '-' closes the current token. Chars before the first digit are dropped.
     * A space stops parsing, and a token still being built at that point is discarded. Trace:
     * "6.1-beta 7" gives tokens "6" and "1"; "beta" is collected because tokens already exist, but
     * the space stops the scan before it is added, so the result is 6.1.
     */
    private static Version parseVersion(String v)
    {
        v = v.trim() + '.';
        GenericList<String> tokens = new GenericList<String>();
        String build = ErrorText.empty;

        for (int i = 0; i < v.toCharArray().length; ++i)
        {
            char cur = v.toCharArray()[i];

            if (cur == ' ')
            {
                // Anything after a space is discarded.
                break;
            }

            // A separator closes the token only when the token is non-empty. Otherwise, once any
            // token exists, the separator char itself is appended to the next token. Before the
            // first token it is dropped.
            if ((cur == '.' || cur == '-') && !ErrorText.isNullOrEmpty(build))
            {
                tokens.add(build);
                build = ErrorText.empty;
            }
            else if (tokens.size() != 0 || Character.isDigit(cur))
            {
                build = build + cur;
            }
        }

        // Parts beyond the fourth are ignored, and unfilled slots stay 0, so a single token "5"
        // gives 5.0.
        int[] ints = new int[4];
        int parts = tokens.size();

        if (parts > 4)
        {
            parts = 4;
        }

        for (int i = 0; i < parts; ++i)
        {
            // Each slot starts at 0 in parseVersionPart, and EciUtils.tryParse writes into that
            // one-element array; whatever the array then holds is returned.
            ints[i] = Environment2.parseVersionPart(tokens.get(i));
        }

        // Zero parts, meaning no digit came before a space or the end, yields 0.0. One part reads
        // ints[1], which is still 0. The default branch cannot be reached, because parts is capped
        // at 4 above.
        switch (parts)
        {
            case 0:
                return new Version(0, 0);
            case 1:
            case 2:
                return new Version(ints[0], ints[1]);
            case 3:
                return new Version(ints[0], ints[1], ints[2]);
            case 4:
                return new Version(ints[0], ints[1], ints[2], ints[3]);
            default:
                return new Version(0, 0);
        }
    }

    private static int parseVersionPart(String part)
    {
        int[] parsedPart={0};
        EciUtils.tryParse(part, parsedPart);
        return parsedPart[0];
    }

    private static OperatingSystem createOperatingSystemWithVersion(int platformId, Version version, String arch)
    {
        return new OperatingSystem(platformId, version, arch);
    }

    /**
     * Builds a two-part Version from a fixed major and minor and passes it on together with the
     * platform id and architecture.
     */
    private static OperatingSystem createOperatingSystem(int platformId, int major, int minor, String arch)
    {
        return createOperatingSystemWithVersion(platformId, new Version(major, minor), arch);
    }

    /**
     * Captures the current thread's call stack by creating an exception without throwing it. Each
     * frame is listed with the configured separator after it, so the text includes this method's
     * own frame and ends with a separator.
     */
    public static String getStackTraceText()
    {
        StringBuilder builder = new StringBuilder();
        SystemException3 fakeEx = new SystemException3();

        for (StackTraceElement element : fakeEx.getStackTrace())
        {
            builder.append(element.toString());
            builder.append(getLineSeparator());
        }

        return builder.toString();
    }

	public static String getSystemFolder()
    {
		// 37 is the SpecialFolder.SYSTEM value. It resolves to the SystemRoot variable on Windows
		// and to an empty string on other systems.
		return getSpecialFolder(37);
    }

    public static int getUserId()
    {
        // Returns a fixed 0 without asking the OS.
        return 0;
    }

    public static String getMachineName()
    {
        // Same result and the same failure behaviour as getHostName4.
        return Environment2.getHostName4();
    }

    public static boolean isSandboxed()
    {
        // Returns a fixed false without any check.
        return false;
    }

    public static String getUserName()
    {
        return PlatformInfo.userName;
    }

    public static Version getVersion()
    {
        // Always throws rather than returning a value.
        throw new NotImplementedException2();
    }

    public static long getUptime()
    {
        // Returns a fixed 0 without measuring anything.
        return 0L;
    }

    public static void exit(int exitCode)
    {
        // Ends the JVM through System.exit, so the call does not return normally.
        System.exit(exitCode);
    }

    /**
     * Replaces each %name% token whose name is a key of the loaded environment with that key's
     * value; tokens with no such key stay as they are. Keys are lowercased, so whether %PATH%
     * matches the key path depends on the comparison ErrorText.indexOf performs with the mode
     * value passed. Example: with path=/bin, "a%path%b" becomes "a/binb".
     */
    public static String expandVariables(String name)
    {
        String result = name;

        Hashtable2 list = Environment2.loadEnvironment();
        Iterator enumerator = list.getKeys().getEnumerator();

        while (enumerator.hasNext())
        {
            Object key = enumerator.next();
            String envVar = "%" + key + "%";

            int index = ErrorText.indexOf(result, envVar, (short) 3);

            while (index != -1)
            {
                // Removes the token, inserts the value at the same index, and then searches again
                // from the start of the updated text.
                result = ErrorText.removeRange(result, index, envVar.length());
                result = ErrorText.insert3(result, index, (String) list.get2(key));
                index = ErrorText.indexOf(result, envVar, (short) 3);
            }
        }

        return result;
    }

    /**
     * Loads the environment once and picks the listing command from os.name: command.com for names
     * containing "windows 9", cmd.exe for other names containing "nt" or "windows", and env for
     * all others. A line containing '=' starts a new entry keyed by the lowercased text before the
     * first '='. A line without '=' is joined, with the line separator, to the previous entry's
     * value, and is dropped if no entry came before it. A repeated key overwrites its earlier
     * value.
     */
    private static Hashtable2 loadEnvironment()
    {
        if (processEnvironment == null)
        {
            Process process = null;
            Runtime runtime = Runtime.getRuntime();
            String os = System.getProperty("os.name").toLowerCase();
            // The table is assigned before the command runs. If reading then fails with an
            // IOException, the partly filled table stays cached, and later calls return it without
            // running the command again.
            processEnvironment = new Hashtable2();
            BufferedReader reader;

            try
            {
                if (os.contains("windows 9"))
                {
                    process = runtime.exec("command.com /c set");
                }
                else if ((os.contains("nt")) || (os.contains("windows")))
                {
                    process = runtime.exec("cmd.exe /c set");
                }
                else
                {
                    process = runtime.exec("env");
                }

                reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                String line = null;
                String current = null;

                while ((line = reader.readLine()) != null)
                {
                    int idx = line.indexOf('=');

                    if (idx < 0)
                    {
                        // continuation of a multi-line value
                        if (current != null)
                        {
                            String value = (String) processEnvironment.get2(current);
                            value += Environment2.getLineSeparator() + line;

                            processEnvironment.set(current, value);
                        }
                    }
                    else
                    {
                        // Only the first '=' splits the line, so a=b=c stores the key a with the
                        // value b=c. Keys are lowercased here, which is why getEnvironmentVariable
                        // and setEnvironmentVariable lowercase their names too.
                        String key = line.substring(0, idx).toLowerCase();
                        String value = line.substring(idx + 1);

                        processEnvironment.set(key, value);

                        current = key;
                    }
                }
            }
            catch (IOException e)
            {
                throw new IoException(e.getMessage(), e);
            }
        }
        return processEnvironment;
    }

    public static Dictionary2 getEnvironmentVariables()
    {
        // Returns the cached table object itself, so writes made through setEnvironmentVariable
        // are visible through it.
        return loadEnvironment();
    }

    public static String getSpecialFolder(int folderId)
    {
        if (isWindows)
        {
            return queryWindowsFolder(folderId);
        }
        else
        {
            return getUnixFolder(folderId);
        }
    }

    /**
     * Resolves an XDG user directory in three steps. A non-empty environment variable named
     * dirName wins first. Otherwise the first NAME=path line in configDir/user-dirs.dirs that
     * matches is used, and failing that homeDir/fallback. A path starting with "$HOME/", or one
     * without a leading '/', is joined to homeDir; an absolute path is returned unchanged.
     * Example: XDG_MUSIC_DIR="$HOME/Music" yields homeDir/Music.
     */
    private static String getXdgFolder(String configDir, String homeDir, String dirName, String fallback)
    {
        String value = getEnvironmentVariable(dirName);
        if (value != null && !ErrorText.isEqual(value, ErrorText.empty))
        {
            return value;
        }

        String dirsFile = PathHelper.combine(configDir, "user-dirs.dirs");
        if (!FileHelper.exists(dirsFile))
        {
            return PathHelper.combine(homeDir, fallback);
        }

        try
        {
            StreamReader reader = new StreamReader(dirsFile);

            try
            {
                String line;

                while ((line = reader.readLine()) != null)
                {
                    line = ErrorText.trim(line);
                    int separator = ErrorText.indexOf(line, '=');

                    // separator > 8 requires a key longer than eight chars, and the key must equal
                    // dirName exactly. Lines that have spaces around '=' therefore do not match,
                    // because only the line ends are trimmed.
                    if (separator > 8 && ErrorText.isEqual(ErrorText.substring(line, 0, separator), dirName))
                    {
                        String path = ErrorText.substringFrom2(line, separator + 1);
                        // Surrounding double quotes are trimmed before the $HOME and leading-slash
                        // checks, so a quoted path is tested on its content.
                        path = ErrorText.trim(path, new char[] { '"' });
                        boolean relative = false;

                        if (ErrorText.startsWith(path, "$HOME/"))
                        {
                            path = ErrorText.substringFrom2(path, "$HOME/".length());
                            relative = true;
                        }
                        else if (!ErrorText.startsWith(path, "/"))
                        {
                            relative = true;
                        }

                        return relative ? PathHelper.combine(homeDir, path) : path;
                    }
                }
            }
            finally
            { if (reader != null) { reader.dispose(); }
            }
        }
        catch (FileNotFoundException2 e)
        { /* ignore, fallback */ }

        // Reached when no line matches, or when the file vanishes between the exists check and
        // opening it.
        return PathHelper.combine(homeDir, fallback);
    }

    /**
     * Maps folder ids to Unix-style paths under user.home. Desktop, music, pictures and templates
     * go through getXdgFolder, though music and pictures use fixed names on Mac. Application data
     * is ~/.config, local data ~/.local/share, documents is the home folder itself and common data
     * is /usr/share; some Mac-only folders sit under ~/Library. Ids with no equivalent return an
     * empty string, and so do ids not listed, such as MY_VIDEOS.
     */
    private static String getUnixFolder(int folderId)
    {
        String HOME = PlatformInfo.userHome;
        String LOCAL_APPDATA = PathHelper.combine(PathHelper.combine(HOME, ".local"), "share");
        String XDG_CONFIG_HOME = PathHelper.combine(HOME, ".config");

        // Both Mac flags are combined because PlatformInfo reports them separately.
        boolean isMac = PlatformInfo.isMac || PlatformInfo.isMacOsX;

        switch (folderId)
        {
            case SpecialFolder.DESKTOP:
            case SpecialFolder.DESKTOP_DIRECTORY:
                return getXdgFolder(XDG_CONFIG_HOME, HOME, "XDG_DESKTOP_DIR", "Desktop");

            case SpecialFolder.RECENT:
            { return ErrorText.empty; }

            case SpecialFolder.SEND_TO:
            { return ErrorText.empty; }

            case SpecialFolder.MY_COMPUTER:
            { return ErrorText.empty; }

            case SpecialFolder.COOKIES:
            { return ErrorText.empty; }

            case SpecialFolder.HISTORY:
            { return ErrorText.empty; }

            case SpecialFolder.COMMON_APPLICATION_DATA:
            { return "/usr/share"; }

            case SpecialFolder.COMMON_PROGRAM_FILES:
            { return ErrorText.empty; }

            case SpecialFolder.SYSTEM:
            { return ErrorText.empty; }

            case SpecialFolder.PROGRAM_FILES:
                if (isMac)
                {
                    return "/Applications";
                }
                return ErrorText.empty;

            case SpecialFolder.MY_DOCUMENTS:
            { return HOME; }

            case SpecialFolder.MY_MUSIC:
            { return isMac ? PathHelper.combine(HOME, "Music") : getXdgFolder(XDG_CONFIG_HOME, HOME, "XDG_MUSIC_DIR", "Music"); }

            case SpecialFolder.MY_PICTURES:
            { return isMac ? PathHelper.combine(HOME, "Pictures") : getXdgFolder(XDG_CONFIG_HOME, HOME, "XDG_PICTURES_DIR", "Pictures"); }

            case SpecialFolder.FAVORITES:
            { return isMac ? PathHelper.combine(PathHelper.combine(HOME, "Library"), "Favorites") : ErrorText.empty; }

            case SpecialFolder.APPLICATION_DATA:
            { return XDG_CONFIG_HOME; }

            case SpecialFolder.LOCAL_APPLICATION_DATA:
            { return LOCAL_APPDATA; }

            case SpecialFolder.INTERNET_CACHE:
            { return isMac ? PathHelper.combine(PathHelper.combine(HOME, "Library"), "Caches") : ErrorText.empty; }

            case SpecialFolder.TEMPLATES:
                return getXdgFolder(XDG_CONFIG_HOME, HOME, "XDG_TEMPLATES_DIR", "Templates");

            case SpecialFolder.STARTUP:
            { return ErrorText.empty; }

            case SpecialFolder.START_MENU:
            { return ErrorText.empty; }

            case SpecialFolder.PROGRAMS:
            { return ErrorText.empty; }
        }

        return "";
    }

    // Runs a registry query and returns the last field of its output.
    private static String runQuery(String command)
    {
        // Waits for the command to finish, then reads in one call only as many bytes as
        // available() reports. The text is split on runs of two or more whitespace chars, the last
        // piece is split on tabs, and the last field is returned. Example: "Name    REG_SZ
        // C:\Data" plus trailing blank lines splits into Name, REG_SZ and C:\Data, because
        // String.split drops the trailing empty piece, so the method returns C:\Data.
        try
        {
            Process process = Runtime.getRuntime().exec(command);
            process.waitFor();
            InputStream out = process.getInputStream();

            byte[] data = new byte[out.available()];
            out.read(data);
            out.close();

            String[] lines = new String(data).split("\\s\\s+");

            // An empty array results only when the output consists entirely of separator runs,
            // since String.split then drops every empty piece.
            if (lines.length == 0)
            {
                return "";
            }

            String[] fields = lines[lines.length - 1].split("\\t");

            if (fields.length == 0)
            {
                return "";
            }

            return fields[fields.length - 1];
        }
        catch (Exception e)
        {
            // On any exception the method returns the exception's message text in place of a path;
            // that text may be null.
            return e.getMessage();
        }
    }

    /**
     * Maps ids to a value under the current user's Shell Folders registry key. Program files,
     * common program files and system come from environment variables instead. APPLICATION_DATA
     * and COMMON_APPLICATION_DATA both read the per-user AppData entry. MY_COMPUTER, MY_VIDEOS and
     * any id not listed give an empty string.
     */
    private static String queryWindowsFolder(int folderId)
    {
        switch (folderId)
        {
            case SpecialFolder.DESKTOP_DIRECTORY:
            case SpecialFolder.DESKTOP:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Desktop"); }

            case SpecialFolder.PROGRAMS:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Programs"); }

            case SpecialFolder.MY_DOCUMENTS:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Personal"); }

            case SpecialFolder.FAVORITES:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Favorites"); }

            case SpecialFolder.STARTUP:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Startup"); }

            case SpecialFolder.RECENT:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Recent"); }

            case SpecialFolder.SEND_TO:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v SendTo"); }

            case SpecialFolder.START_MENU:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"Start Menu\""); }

            case SpecialFolder.MY_MUSIC:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"My Music\""); }

            case SpecialFolder.MY_COMPUTER:
            { return ""; }

            case SpecialFolder.TEMPLATES:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Templates"); }

            case SpecialFolder.COMMON_PROGRAM_FILES:
            { return getEnvironmentVariable("CommonProgramFiles"); }

            case SpecialFolder.SYSTEM:
            { return getEnvironmentVariable("SystemRoot"); }

            case SpecialFolder.MY_PICTURES:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"My Pictures\""); }

            case SpecialFolder.PROGRAM_FILES:
            { return getEnvironmentVariable("ProgramFiles"); }

            case SpecialFolder.APPLICATION_DATA:
            case SpecialFolder.COMMON_APPLICATION_DATA:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v AppData"); }

            case SpecialFolder.LOCAL_APPLICATION_DATA:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v \"Local AppData\""); }

            case SpecialFolder.INTERNET_CACHE:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Cache"); }

            case SpecialFolder.COOKIES:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v Cookies"); }

            case SpecialFolder.HISTORY:
            { return runQuery("reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v History"); }
        }
        return "";
    }

    /**
     * Converts each File.listRoots entry to its path text, such as C:\ on Windows or / on Unix,
     * keeping the order that call returns.
     */
    public static String[] getDriveRoots()
    {
        File[] roots = File.listRoots();
        String[] rootPaths = new String[roots.length];
        for (int i = 0; i < roots.length; i++)
        {
            rootPaths[i] = roots[i].toString();
        }
        return rootPaths;
    }

    public static String getEnvironmentVariable(String name)
    {
        // The name is lowercased to match the keys written by loadEnvironment, and an absent name
        // gives null. A null name throws from toLowerCase.
        return (String) loadEnvironment().get2(name.toLowerCase());
    }

    /**
     * Option 1 always returns null. Options 0 and 2 both read the variable named by folder, and
     * any other value throws ArgumentException2 with the text "target".
     */
    public static String getFolderPath(String folder, int options)
    {
        switch (options)
        {
            case 0:
            {
                return getEnvironmentVariable(folder);
            }
            case 1:
            {
                return null;
            }
            case 2:
            {
                return getEnvironmentVariable(folder);
            }
            default:
            {
                throw new ArgumentException2("target");
            }
        }

    }

    public static Dictionary2 getEnvironmentStore(int target)
    {
        // Targets 0 and 2 return the same cached process table, and 1 returns the separate
        // userEnvironment table; any other value throws.
        switch (target)
        {
            case 0:
            {
                return Environment2.getEnvironmentVariables();
            }
            case 1:
            {
                return Environment2.userEnvironment;
            }
            case 2:
            {
                return Environment2.getEnvironmentVariables();
            }
            default:
            {
                throw new ArgumentException2("target");
            }
        }

    }

    /**
     * The checks run in order, and the empty-name check must come before charAt(0), which would
     * otherwise throw on an empty name. The value goes only into the cached table under the
     * lowercased name; the real process environment is not changed.
     */
    public static void setEnvironmentVariable(String variable, String value)
    {
        if (variable == null) throw new ArgumentNullException2("variable");
        if (value == null) throw new ArgumentNullException2("value");
        if (ErrorText.isEqual(variable, ErrorText.empty)) throw new ArgumentException2("String cannot be of zero length.", "variable");
        if (ErrorText.indexOf(variable, '=') != -1) throw new ArgumentException2("Environment variable name cannot contain an equal character.", "variable");
        if (variable.charAt(0) == '\0') throw new ArgumentException2("The first char in the string is the null character.", "variable");

        String lower = variable.toLowerCase();
        // containsKey chooses set for a key that already exists and add3 for a new one. Each
        // loadEnvironment call returns the same cached table.
        if (Environment2.loadEnvironment().containsKey(lower))
        {
            Environment2.loadEnvironment().set(lower, value);
        }
        else
        {
            Environment2.loadEnvironment().add3(lower, value);
        }
    }

    /**
     * Repeats the argument checks of setEnvironmentVariable, then writes through it for targets 0
     * and 2. After the switch, every accepted target, including 1, also stores the pair in
     * userEnvironment under the name in its original case.
     */
    public static void setEnvironmentVariableForTarget(String variable, String value, int target)
    {
        if (variable == null) throw new ArgumentNullException2("variable");
        if (value == null) throw new ArgumentNullException2("value");
        if (ErrorText.isEqual(variable, ErrorText.empty)) throw new ArgumentException2("String cannot be of zero length.", "variable");
        if (ErrorText.indexOf(variable, '=') != -1) throw new ArgumentException2("Environment variable name cannot contain an equal character.", "variable");
        if (variable.charAt(0) == '\0') throw new ArgumentException2("The first char in the string is the null character.", "variable");

        switch (target)
        {
            case 0:
            case 2:
            {
                Environment2.setEnvironmentVariable(variable, value);
                break;
            }
            case 1:
            {
                break;
            }
            default:
            {
                throw new ArgumentException2("target");
            }
        }

        if (Environment2.userEnvironment.containsItem(variable))
        {
            Environment2.userEnvironment.set(variable, value);
        }
        else
        {
            Environment2.userEnvironment.add3(variable, value);
        }
    }

    public static void runFinalization(String reason)
    {
        // Calls System.runFinalization; the reason argument is not used.
        System.runFinalization();
    }

    /**
     * Integer folder ids, plus a name-to-value table registered with EnumBase. PERSONAL and
     * MY_DOCUMENTS share the value 5, so both names map to one id and both switches treat them as
     * a single case.
     */
    public static final class SpecialFolder extends EnumBase
    {
        public static final int APPLICATION_DATA         = 26;
        public static final int COMMON_APPLICATION_DATA  = 35;
        public static final int LOCAL_APPLICATION_DATA   = 28;
        public static final int COOKIES                  = 33;
        public static final int DESKTOP                  = 0;
        public static final int FAVORITES                = 6;
        public static final int HISTORY                  = 34;
        public static final int INTERNET_CACHE           = 32;
        public static final int PROGRAMS                 = 2;
        public static final int MY_COMPUTER              = 17;
        public static final int MY_MUSIC                 = 13;
        public static final int MY_PICTURES              = 39;
        public static final int MY_VIDEOS                = 14;
        public static final int RECENT                   = 8;
        public static final int SEND_TO                  = 9;
        public static final int START_MENU               = 11;
        public static final int STARTUP                  = 7;
        public static final int SYSTEM                   = 37;
        public static final int TEMPLATES                = 21;
        public static final int DESKTOP_DIRECTORY        = 16;
        public static final int PERSONAL                 = 5;
        public static final int MY_DOCUMENTS             = 5;
        public static final int PROGRAM_FILES            = 38;
        public static final int COMMON_PROGRAM_FILES     = 43;

        static
        {
            // The registered values repeat the constants above, so any id that changes must be
            // changed in both places to keep them in step.
            register(new EnumBase.ValueEnumInfo(SpecialFolder.class, Integer.class) {{
                addValue("ApplicationData",          26L);
                addValue("CommonApplicationData",    35L);
                addValue("LocalApplicationData",     28L);
                addValue("Cookies",                  33L);
                addValue("Desktop",          0L);
                addValue("Favorites",                6L);
                addValue("History",                  34L);
                addValue("InternetCache",            32L);
                addValue("Programs",         2L);
                addValue("MyComputer",               17L);
                addValue("MyMusic",                  13L);
                addValue("MyPictures",               39L);
                addValue("MyVideos",                 14L);
                addValue("Recent",           8L);
                addValue("SendTo",           9L);
                addValue("StartMenu",                11L);
                addValue("Startup",          7L);
                addValue("System",           37L);
                addValue("Templates",                21L);
                addValue("DesktopDirectory",         16L);
                addValue("Personal",         5L);
                addValue("MyDocuments",              5L);
                addValue("ProgramFiles",             38L);
                addValue("CommonProgramFiles",       43L);
            }});
        }

        /**
         * Private, so the class is used only through its constants and its static registration.
         */
        private SpecialFolder() { }
    }
}
