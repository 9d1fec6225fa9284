/*
 * Appends messages to foundation.log inside a build-out/Logs folder. getLogDirectory finds that
 * folder by walking upward from the running assembly's directory, creates it if absent and caches
 * the path in a static field. writeLog does nothing when no such folder exists, and appends under
 * a shared static lock otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.reflection.RuntimeAssembly;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.DirectoryNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

public class FoundationLog {

    /**
     * Cached only after a successful lookup; when the walk finds nothing this stays null, so the
     * search repeats on every later call.
     */
    private static String logDirectory;

    private static String getLogDirectory() {
        if (logDirectory != null)
            return logDirectory;

        String directoryName = PathHelper.getDirectoryName(RuntimeAssembly.getInstance().getLocation());

        // Marker folder names: a directory matches only when the number of its children whose
        // names appear here equals this array's length.
        String[] output = {"build-out"};
        DirectoryNode dir = new DirectoryNode(directoryName);

        // Walk up from the assembly location until a directory containing all marker folders is found
        while(dir != null) {
            DirectoryNode[] children = dir.getChildren();
            int count = 0;
            for (DirectoryNode child : children) {
                int index = ArrayHelper.indexOf(output, child.getName());
                if (index > -1) {
                    count++;
                }
            }
            // With the single marker, the walk stops at the first directory, starting with the
            // assembly's own, that has a child named build-out.
            if (count == output.length) {
                break;
            }
            // Moving past the root leaves dir null, which ends the loop.
            dir = dir.getParent();
        }

        if (dir == null)
            return null;

        logDirectory = UriHelper.combine(dir.getPath(), "build-out", "Logs");

        // Makes sure the Logs folder exists before writeLog opens a file inside it.
        if (FileSystemHelper.directoryExists(logDirectory) == false) {
            FileSystemHelper.createDirectory(logDirectory);
        }
        return logDirectory;
    }

    private static Object lockObject = new Object();

    public static void writeLog(String message) {
        String directory = getLogDirectory();
        if (directory == null)
            return;
        String path = UriHelper.combine(new String[]{directory, "foundation.log"});

        // The lock is static, so appends from all threads in this process are serialised and
        // messages do not interleave.
        synchronized (lockObject) {
            BinaryWriter writer = FileStreams.openForAppend(path);
            try {
                writer.write(message);
            } finally {
                if (writer != null)
                    writer.dispose();
            }
        }
    }
}
