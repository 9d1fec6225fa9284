/*
 * Starts an external job set up through RenderOptions, gathers its standard output followed by its
 * standard error into error[0], waits for the job to finish and returns its exit code.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.c.a.s.internal.core.ExifReader;
import com.belvovio.signature.internal.c.a.s.internal.core.RenderOptions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ProcessRunner {
    /**
     * error needs at least one slot; it serves as an out parameter for the combined output text.
     */
    public static int runProcess(String name, String cmd, String[] error) {
        RenderOptions options = new RenderOptions();
        {
            options.setReadOnly(true);
            options.setVisible(false);
            options.setSubject(name);
            options.setTitle(cmd);
            options.setLocked(true);
            options.setCompressed(true);
        }
        ExifReader job = ExifReader.start(options);
        error[0] = job.getStandardOutput().readToEnd();
        error[0] = StringHelper.concat(error[0], job.getStandardError().readToEnd());
        job.waitForExit();
        return job.getExitCode();
    }
}
