/*
 * Runs an external command as a java.lang.Process and exposes it through a process-style API of
 * start, wait, kill, exit code and redirected standard streams. A Settings object drives
 * startWithInfo, which resolves the file name to a path, appends the title as arguments, splits
 * the command line, builds the environment from the attributes and calls Runtime.exec, then wraps
 * the child's three pipes in StreamReader2 and StreamWriter2 through small adapter streams. Exit
 * state comes from Process.exitValue, with 259 (0x0103) standing for a child still running;
 * hasExited, getExitCode and kill build on that check, while waitForExitTimeout polls exitValue
 * itself. Exit notification is scheduled on ThreadPoolDispatcher once raising events is switched
 * on after start, and the callback reaches the handler directly or through the synchronizing
 * Invoker. Many members that need operating-system data throw at once instead of returning a
 * value.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.arrayutil.AsyncConsumer;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.Empty;
import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.collections.StringDictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ErrorFormatException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2;
import com.belvovio.signature.internal.interop.ArrayArg;
import com.belvovio.signature.internal.interop.PointerArg;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.Directories;
import com.belvovio.signature.internal.c.a.b.internal.io.FileUtil;
import com.belvovio.signature.internal.c.a.b.internal.io.PathHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.StreamReader2;
import com.belvovio.signature.internal.c.a.b.internal.io.StreamWriter2;
import com.belvovio.signature.internal.c.a.b.internal.threading.AsyncBoolInvoker;
import com.belvovio.signature.internal.c.a.b.internal.threading.ThreadPoolDispatcher;
import com.belvovio.signature.internal.c.a.b.internal.threading.WaitHandle2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides access to local processes and enables you to start and stop them.
 */
public class SystemProcess implements Releasable {
    /**
     * Starts as Handle(-1L); isStarted compares it against Handle.ZERO, and start puts a fresh
     * Handle(-1L) back when it restarts.
     */
    private Handle processHandle = new Handle(-1L);
    private int processId = 0;
    private boolean enableRaisingEvents = false;
    /**
     * True while an exit wait is scheduled; enableExitWatch sets it so the same process is not
     * registered twice, and onExitedCallback clears it when the wait fires.
     */
    private boolean exitHandled = false;
    /**
     * When set, raiseExited hands the exit handler to this Invoker instead of calling it directly.
     */
    private Invoker synchronizingObject = null;
    private AsyncConsumer exitedHandler = null;
    private Handle startTime = Handle.ZERO;
    private Handle exitTime = Handle.ZERO;
    private String processName = null;
    /**
     * Its flag value records which redirected readers were handed out for synchronous reading;
     * getStandardOutput and getStandardError test the matching asynchronous bit before adding
     * theirs.
     */
    private ReadState readState = ReadState.NoneYet;

    private boolean responding;

    private boolean priorityBoostEnabled;

    /**
     * Set by release so the streams of the current Process are closed only once; start clears it
     * again before launching a new Process.
     */
    private boolean disposed = false;
    /**
     * The running child; assigned by startWithInfo, cleared by clearHandle, and null for instances
     * made by the private constructor.
     */
    Process javaProcess = null;

    /**
     * Used by the lookup factories to wrap an existing handle and id; no Process is attached, so
     * isStarted is false for such instances.
     */
    private SystemProcess(Handle handle, int id) {
        processHandle = handle;
        processId = id;
    }

    public SystemProcess() {
    }

    /**
     * After clearHandle the first test fails until startWithInfo assigns a new Process.
     */
    private boolean isStarted() {
        return javaProcess != null && !processHandle.equals(Handle.ZERO);
    }

    /**
     * Guard used by the exit, kill-free and stream queries before they touch javaProcess, which
     * would otherwise be null.
     */
    private void ensureStarted() {
        if (!isStarted())
            throw new InvalidOperationException2("Process has not been started.");
    }

    /**
     * Schedules at most one exit wait: it needs events enabled, an exit handler present, no wait
     * already pending and a started process; if any is missing it does nothing and a later call
     * can try again.
     */
    private void enableExitWatch() {
        boolean must_watch = (!exitHandled && enableRaisingEvents && (exitedHandler != null));
        if (must_watch && isStarted()) {
            AsyncBoolInvoker callback = new AsyncBoolInvoker() {
                @Override
                public void invoke(Object state, boolean f) {
                    onExitedCallback(state, f);
                }
            };
            // Wraps the handle in SafeProcessHandle as the wait object and passes this instance as
            // the state that onExitedCallback casts back.
            ThreadPoolDispatcher.schedule(new SafeProcessHandle(processHandle), callback, this, -1, true);
            // Set only after schedule returns, so an exception from schedule leaves the flag false
            // and a later attempt possible.
            exitHandled = true;
        }
    }

    public int getBasePriority() {
        return 0;
    }


    public boolean getEnableRaisingEvents() {
        return this.enableRaisingEvents;
    }

    /**
     * Only the false-to-true transition tries to schedule the watch, and start never calls
     * enableExitWatch, so events must be enabled after start for the handler to run; setting false
     * leaves an already scheduled wait in place.
     */
    public void setEnableRaisingEvents(boolean value) {
        boolean prev = enableRaisingEvents;
        enableRaisingEvents = value;
        if (enableRaisingEvents && !prev) {
            enableExitWatch();
        }
    }

    /**
     * Returns the status from Process.exitValue, or 259 when exitValue throws
     * IllegalThreadStateException because the child still runs; the phandle argument is not read.
     */
    private int queryExitCode(Handle phandle) {
        ensureStarted();
        int exitCode = 0;
        try {
            exitCode = javaProcess.exitValue();
        } catch (IllegalThreadStateException ex) {
            // 259 equals the 0x0103 that getExitCode and hasExited test for, so an actual exit
            // status of 259 reads the same as a running child.
            exitCode = 259;
        }
        return exitCode;
    }

    /**
     * Throws while the child runs; once it has exited the status is returned as is, e.g. 1 for a
     * command that failed with status 1.
     */
    public int getExitCode() {
        int code = queryExitCode(processHandle);
        if (code == 0x0103)
            throw new InvalidOperationException2("The process must exit before getting the requested information.");
        return code;
    }

    private long queryExitTime(Handle phandle) {
        throw new InvalidOperationException2();
    }


    public DateTimeValue getExitTime() {
        ensureStarted();
        if (!hasExited()) {
            throw new InvalidOperationException2("The process must exit before getting the requested information.");
        }
        return DateTimeValue.fromTicks(queryExitTime(processHandle));
    }

    public Handle getHandle() {
        return processHandle;
    }

    public int getSessionId() {
        return 0;
    }

    /**
     * Requires a started process; returns true as soon as queryExitCode yields anything other than
     * 0x0103, e.g. 0 or 1, and false while the child still runs.
     */
    public boolean hasExited() {
        ensureStarted();

        int r = 0;
        int code = 0;
        try {
            code = queryExitCode(processHandle);
            r = (code != 0x0103) ? 1 : 0;
        } catch (IllegalThreadStateException ex) {
            r = 0;
        }

        return r != 0;
    }


    /**
     * Zero marks an unset id; only the private constructor stores one, from getProcessById or
     * getCurrentProcess.
     */
    public int getId() {
        if (processId == 0)
            throw new InvalidOperationException2("Process ID has not been set.");

        return processId;
    }


    public String getMachineName() {
        return Environment2.getHostName4();
    }


    /**
     * Index 0 of the cached module list from getModules.
     */
    public Descriptor getMainModule() {
        return getModules().getItem(0);
    }


    public Handle getMinWorkingSet() {
        return Handle.ZERO;
    }


    public String getMainWindowTitle() {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }

    boolean queryTimes(Handle handle, Holder<Integer> cpuTime, Holder<Integer> userTime) {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }

    boolean queryProcessLimits(Handle handle, int i, int handle_count, boolean priority) {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }

    public Handle getParentHandle() throws ErrorFormatException {
        if (hasExited()) {
            throw new InvalidOperationException2("The process has exited");
        }

        int p1 = 0;
        int p2 = 0;
        Holder<Integer> u = new Holder<Integer>(p1);
        Holder<Integer> v = new Holder<Integer>(p2);
        boolean r = queryTimes(processHandle, u, v);
        int system = u.value;
        int user = v.value;
        if (!r)
            throw new ErrorFormatException();


        return new Handle(user);
    }

    public void setMinWorkingSet(Handle value) {
        if (hasExited()) {
            throw new InvalidOperationException2("The process has exited");
        }
        throw new InvalidOperationException2("Use native API");
    }


    public Handle getMaxWorkingSet() {
        if (hasExited()) {
            throw new InvalidOperationException2("The process has exited");
        }
        throw new InvalidOperationException2("Use native API");
    }

    public void setMaxWorkingSet(Handle value) {
        if (hasExited()) {
            throw new InvalidOperationException2("The process has exited");
        }
        throw new InvalidOperationException2("Use native API");
    }


    private Descriptor[] queryModules(Handle handle) {
        throw new InvalidOperationException2("Native operation.");
    }

    private DescriptorList modules;

    /**
     * Builds the list on the first call and reuses it afterward; if queryModules throws, modules
     * stays null and the next call tries again.
     */
    public DescriptorList getModules() {
        if (modules == null) {
            Descriptor[] mi = queryModules(processHandle);
            modules = new DescriptorList(mi);
        }
        return modules;
    }


    private static long queryProcessData(int pid, int flags, Holder<Integer> error) {
        throw new InvalidOperationException2("Use native API. E.g. GetProcessData() WinApi.");
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getPeakVirtualMemorySize() {
        throw new InvalidOperationException2("Use native API");
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getPeakWorkingSet() {
        throw new InvalidOperationException2("Use native API");
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getPagedSystemMemorySize() {
        throw new InvalidOperationException2("Use native API");
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getPeakPagedMemorySize() {
        throw new InvalidOperationException2("Use native API");
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getPrivateMemorySize() {
        Holder<Integer> error = new Holder<Integer>(0);
        // The (int) cast keeps only the low 32 bits of the long result; the 64-suffixed getters
        // return the full value for the same selector.
        int val = (int) queryProcessData(processId, PROCESS_DATA_PRIVATE_BYTES, error);
        int err = error.value;
        return val;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getWorkingSet() {
        Holder<Integer> error = new Holder<Integer>(0);
        int val = (int) queryProcessData(processId, PROCESS_DATA_WORKING_SET, error);
        int err = error.value;
        return val;
    }

    public long getPrivilegedProcessorTime64() {
        throw new InvalidOperationException2("Use Native API.");
    }

    public long getUserProcessorTime64() {
        throw new InvalidOperationException2("Use Native API.");
    }

    public long getTotalProcessorTime64() {
        throw new InvalidOperationException2("Use Native API.");
    }

    public long getPeakVirtualMemorySize64() {
        throw new InvalidOperationException2("Use Native API.");
    }

    public long getPrivateMemorySize64() {
        Holder<Integer> error = new Holder<Integer>(0);
        long val = queryProcessData(processId, PROCESS_DATA_PRIVATE_BYTES, error);
        int err = error.value;
        return val;
    }

    public long getWorkingSet64() {
        Holder<Integer> error = new Holder<Integer>(0);
        long val = queryProcessData(processId, PROCESS_DATA_WORKING_SET, error);
        int err = error.value;
        return val;
    }

    public boolean getResponding() {
        throw new InvalidOperationException2();
    }

    public void setPriorityBoostEnabled(boolean value) {
        throw new InvalidOperationException2();
    }

    public ProcessPriority getPriorityClass() {
        throw new InvalidOperationException2("Use native API");
    }

    public void setPriorityClass(ProcessPriority value) {
        throw new InvalidOperationException2("Use native API");
    }

    private void ensureNotExited() {
        if (hasExited()) {
            throw new InvalidOperationException2(String.format("Cannot process request because the process (%1$s) has exited.", getId()));
        }
    }


    int queryBasePriority(Handle handle, Holder<Integer> error) {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }


    boolean queryProcessInfo(Handle handle, int index, Holder<Integer> value) {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }


    /**
     * @deprecated
     */
    @Deprecated
    public int getPagedMemorySize() {
        Holder<Integer> error = new Holder<Integer>(0);
        int val = (int) queryProcessData(processId, PROCESS_DATA_PAGED_BYTES, error);
        int err = error.value;
        return val;
    }

    public int getHandleCount() {
        throw new NotImplementedException2();
    }

    public TimeSpan getTotalProcessorTimeSpan() {
        throw new InvalidOperationException2("Platform depended operation. Use native API, e.g. WINAPI long Times(IntPtr handle, int type).");
    }

    /**
     * Caches the result in processName; the first call needs a started process and derives the
     * name from getStartInfo().getName(), so later changes to the start info are not seen.
     */
    public String getProcessName() {
        if (processName == null) {
            ensureStarted();
            processName = getStartInfo().getName();
            if (processName == null) {
                throw new InvalidOperationException2("Process has exited, so the requested information is not available.");
            }
            // Drops the last four characters for the three suffixes tested, matched
            // case-sensitively; e.g. "/opt/tools/run.bat" becomes "/opt/tools/run", and the next
            // step leaves "run".
            if (processName.endsWith(".exe") || (processName.endsWith(".bat") || processName.endsWith(".com"))) {
                processName = processName.substring(0, (processName.length() - 4));
            }
            // strip the directory part, whichever separator is used
            int idx = Math.max(processName.lastIndexOf('\\'), processName.lastIndexOf('/'));
            // With no separator of either kind both lastIndexOf calls give -1, the max is -1, and
            // the name is kept whole.
            if (idx != -1)
                processName = processName.substring(idx + 1);
        }
        return processName;
    }

    public Handle getNativeHandle() {
        return new Handle(0L);
    }

    public void onHandleChanged(Handle handle) {
    }

    public boolean isWindowless() {
        return false;
    }

    /**
     * Read-only AsyncStream over one of the child's output pipes; it reports position and length
     * as 0 and rejects seek, write, flush and setLength.
     */
    private static class InputStreamAdapter2 extends AsyncStream {
        private InputStream stream;

        private InputStreamAdapter2(InputStream _stream) {
            this.stream = _stream;
        }


        @Override
        public boolean canRead() {
            return true;
        }


        @Override
        public boolean canSeek() {
            return false;
        }


        @Override
        public boolean canWrite() {
            return false;
        }


        @Override
        public long getPosition() {
            return 0;
        }


        @Override
        public long getLength() {
            return 0;
        }


        @Override
        public void setPosition(long value) {
            throw new NotSupportedException2();
        }


        @Override
        public void flush() {
            throw new NotSupportedException2();
        }


        /**
         * Passes through InputStream.read, so it blocks until data arrives and returns -1 at end
         * of stream; an IOException is rethrown unchecked as RuntimeException.
         */
        @Override
        public int read(@ArrayArg @PointerArg byte[] buffer, int offset, int count) {
            try {
                return stream.read(buffer, offset, count);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }


        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException2();
        }


        @Override
        public void setLength(long value) {
            throw new NotSupportedException2();
        }


        @Override
        public void write(byte[] buffer, int offset, int count) {
            throw new NotSupportedException2();
        }
    }

    /**
     * Write-only AsyncStream over the child's standard input pipe; write and flush go straight to
     * the OutputStream, everything else is rejected.
     */
    private static class OutputStreamAdapter extends AsyncStream {
        private OutputStream stream;

        private OutputStreamAdapter(OutputStream _stream) {
            this.stream = _stream;
        }


        @Override
        public boolean canRead() {
            return false;
        }


        @Override
        public boolean canSeek() {
            return false;
        }


        @Override
        public boolean canWrite() {
            return true;
        }


        @Override
        public long getPosition() {
            return 0;
        }


        @Override
        public long getLength() {
            return 0;
        }


        @Override
        public void setPosition(long value) {
            throw new NotSupportedException2();
        }


        /**
         * An IOException is rethrown as IoException with an empty message and the original as
         * cause; write wraps its failures the same way.
         */
        @Override
        public void flush() {
            try {
                stream.flush();
            } catch (IOException ex) {
                throw new IoException("", ex);
            }
        }


        @Override
        public int read(@ArrayArg @PointerArg byte[] buffer, int offset, int count) {
            throw new NotSupportedException2();
        }


        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException2();
        }


        @Override
        public void setLength(long value) {
            throw new NotSupportedException2();
        }


        @Override
        public void write(byte[] buffer, int offset, int count) {
            try {
                stream.write(buffer, offset, count);
            } catch (IOException ex) {
                throw new IoException("", ex);
            }
        }
    }

    /**
     * Wait object for ThreadPoolDispatcher.schedule; the constructor stores the result of native b
     * applied to the given handle rather than the handle itself, and resetIfSignaled returns that
     * stored value.
     */
    private static class SafeProcessHandle extends WaitHandle2 {
        private Handle handle;

        public SafeProcessHandle(Handle handle) {
            setHandle(b(handle));
        }

        private static native Handle b(Handle p0);


        public void setHandle(Handle value) {
            handle = value;
        }


        public Handle resetIfSignaled() {
            return handle;
        }
    }

    /**
     * startWithInfo creates all three for every launched process, whatever the settings; before
     * that they are null, which the getters report as not redirected.
     */
    private StreamReader2 standardError = null;
    private StreamWriter2 standardInput = null;
    private StreamReader2 standardOutput = null;

    public StreamReader2 getStandardError() {
        if (standardError == null) {
            throw new InvalidOperationException2("Standard error has not been redirected");
        }
        // Refuses if the AsyncError bit is already set in readState's flag, then ORs in SyncError
        // so the synchronous use is recorded.
        if ((ReadState.AsyncError.getFlag() & readState.getFlag()) != 0) {
            throw new InvalidOperationException2("Cannot mix asynchronous and synchonous reads.");
        }
        readState.value |= ReadState.SyncError.getFlag();
        return standardError;
    }

    /**
     * Unlike the two readers, the input writer has no read-mode bookkeeping.
     */
    public StreamWriter2 getStandardInput() {
        if (standardInput == null) {
            throw new InvalidOperationException2("Standard input has not been redirected");
        }

        return standardInput;
    }


    public StreamReader2 getStandardOutput() {
        if (standardOutput == null) {
            throw new InvalidOperationException2("Standard output has not been redirected");
        }
        // Same check as getStandardError, using the AsyncOutput and SyncOutput bits.
        if ((ReadState.AsyncOutput.getFlag() & readState.getFlag()) != 0) {
            throw new InvalidOperationException2("Cannot mix asynchronous and synchonous reads.");
        }
        readState.value |= ReadState.SyncOutput.value;
        return standardOutput;
    }

    private Settings startInfo = null;

    /**
     * Creates an empty Settings on first use, so start on a fresh instance reaches startWithInfo
     * and fails there with "File name has not been set".
     */
    public Settings getStartInfo() {
        if (startInfo == null) {
            startInfo = new Settings();
        }
        return startInfo;
    }

    public void setStartInfo(Settings value) {
        if (value == null)
            throw new ArgumentNullException2("value");
        startInfo = value;
    }

    private static native long g(Handle p0);

    public DateTimeValue getStartTime() {
        throw new InvalidOperationException2("Use native API");
    }

    public Invoker getSynchronizingObject() {
        return this.synchronizingObject;
    }

    public void setSynchronizingObject(Invoker value) {
        synchronizingObject = value;
    }

    public ElementCollection getThreads() {
        Holder<Integer> error = new Holder<Integer>(0);

        Element2[] threads = new Element2[queryThreadCount(processId, 0, error)];

        return new ElementCollection(threads);
    }

    private int queryThreadCount(int pid, int flags, Holder<Integer> error) {
        throw new InvalidOperationException2("Native operation");
    }

    public TimeSpan getUserProcessorTime() {
        return new TimeSpan(queryTimeNative(processHandle, QUERY_USER));
    }

    private long queryTimeNative(Handle handle, int type) {
        throw new InvalidOperationException2("Native operation");
    }

    public TimeSpan getPrivilegedProcessorTime() {
        return new TimeSpan(queryTimeNative(processHandle, QUERY_SYSTEM));
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getNonpagedSystemMemorySize() {
        Holder<Integer> error = new Holder<Integer>(0);
        int val = (int) queryProcessData(processId, PROCESS_DATA_NON_PAGED_POOL_BYTES, error);
        int err = error.value;
        return val;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public int getVirtualMemorySize() {
        Holder<Integer> error = new Holder<Integer>(0);
        int val = (int) queryProcessData(processId, PROCESS_DATA_VIRTUAL_BYTES, error);
        int err = error.value;
        return val;
    }

    public long getPagedMemorySize64() {
        Holder<Integer> error = new Holder<Integer>(0);
        long val = queryProcessData(processId, PROCESS_DATA_PAGED_BYTES, error);
        int err = error.value;
        return val;
    }

    public long getNonpagedSystemMemorySize64() {
        Holder<Integer> error = new Holder<Integer>(0);
        long val = queryProcessData(processId, PROCESS_DATA_NON_PAGED_POOL_BYTES, error);
        int err = error.value;
        return val;
    }

    public long getVirtualMemorySize64() {
        Holder<Integer> error = new Holder<Integer>(0);
        long val = queryProcessData(processId, PROCESS_DATA_VIRTUAL_BYTES, error);
        int err = error.value;
        return val;
    }

    private static boolean isSupportedPlatform() {
        int op = Environment2.getOperatingSystem().getPlatformId();
        if (op != 0
                && op != 1
                && op != 2
                && op != 3)
            return false;
        else
            return true;
    }

    public static void startWatching() {
        throw new InvalidOperationException2();
    }

    public boolean hasPendingExit() {
        throw new InvalidOperationException2();
    }

    private static Handle getHandleById(int pid) {
        throw new InvalidOperationException2("Use native API.");
    }

    private static int getCurrentProcessId() {
        throw new InvalidOperationException2("Use native API.");
    }

    /**
     * Throws SystemException2 when the handle lookup gives Handle.ZERO.
     */
    public static SystemProcess getCurrentProcess() {
        int id = getCurrentProcessId();
        Handle handle = getHandleById(id);
        if (Handle.ZERO.equals(handle)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException2("Can't find current process");
        }
        return new SystemProcess(handle, id);
    }


    /**
     * A Handle.ZERO result is reported as IllegalArgumentException naming the id; the returned
     * instance carries the handle and id but no Process.
     */
    public static SystemProcess getProcessById(int processId) {
        Handle handle = getHandleById(processId);
        if (handle.equals(Handle.ZERO)) {
            throw new IllegalArgumentException("Can't find process with ID " + new Integer(processId).toString());
        }
        return new SystemProcess(handle, processId);
    }

    /**
     * Only names isLocalMachine accepts go on to getProcessById; any other name throws
     * NotImplementedException2.
     */
    public static SystemProcess getProcessByIdOnMachine(int processId, String machineName) {
        if (machineName == null) {
            throw new ArgumentNullException2("machineName");
        }
        if (!isLocalMachine(machineName)) {
            throw new NotImplementedException2();
        }
        return getProcessById(processId);
    }

    private static int[] getProcessIds() {
        throw new InvalidOperationException2();
    }

    /**
     * Returns an empty array when getProcessIds gives null; ids whose lookup throws
     * SystemException2 are skipped, while other exceptions propagate.
     */
    public static SystemProcess[] getProcesses() {
        int[] ids = getProcessIds();
        if (ids == null) {
            return new SystemProcess[0];
        }

        ItemList processes = new ItemList(ids.length);

        for (int id = 0; id < ids.length; ++id) {
            try {
                processes.addItem(getProcessById(ids[id]));
            } catch (SystemException2 ignore) {
            }
        }

        return (SystemProcess[]) processes.toArray();
    }

    public static SystemProcess[] getProcessesByMachine(String machineName) {
        if (machineName == null) {
            throw new ArgumentNullException2("machineName");
        }
        if (!isLocalMachine(machineName)) {
            throw new InvalidOperationException2("There is no support for retrieving process information from a remote machine");
        }
        return getProcesses();
    }

    /**
     * Matches each looked-up process by getProcessName ignoring case, e.g. "Run" matches "run";
     * processName must not be null, and ids whose lookup throws SystemException2 are skipped.
     */
    public static SystemProcess[] getProcessesByName(String processName) {
        int[] ids = getProcessIds();
        if (ids == null) {
            return new SystemProcess[0];
        }

        ItemList processes = new ItemList(ids.length);

        for (int index = 0; index < ids.length; index++) {
            try {
                SystemProcess p = getProcessById(ids[index]);

                if (processName.compareToIgnoreCase(p.getProcessName()) == 0) {
                    processes.addItem(p);
                }
            } catch (SystemException2 ex) {
            }
        }
        return (SystemProcess[]) processes.toArray();
    }

    public static SystemProcess[] getProcessesByNameAndMachine(String processName, String machineName) {
        throw new InvalidOperationException2("Use native API or parse internal utility");
    }


    /**
     * Requires a launched process that has not exited; Process.destroy requests termination and
     * does not wait for the child to end.
     */
    public void kill() {
        if (!isStarted()) {
            throw new SystemException2("No process to kill.");
        }
        if (hasExited())
            throw new InvalidOperationException2("The process already finished.");

        javaProcess.destroy();
    }


    public static void enterDebugMode() {
        throw new InvalidOperationException2("Use native API.");
    }

    public void waitForInputIdle() {
        throw new InvalidOperationException2();
    }

    /**
     * Selectors passed to queryTimeNative by the user and privileged processor-time getters.
     */
    private static final int QUERY_SYSTEM = 0;
    private static final int QUERY_USER = 2;

    /**
     * Selectors passed to queryProcessData, one per memory quantity; the int and 64-suffixed
     * getters for the same quantity share a selector.
     */
    private static final int PROCESS_DATA_WORKING_SET = 5;
    private static final int PROCESS_DATA_PAGED_BYTES = 6;
    private static final int PROCESS_DATA_PRIVATE_BYTES = 8;
    private static final int PROCESS_DATA_VIRTUAL_BYTES = 4;
    private static final int PROCESS_DATA_NON_PAGED_POOL_BYTES = 7;


    /**
     * Validates psi, resolves the working directory and executable, builds the argument vector and
     * environment, and launches through Runtime.exec; on success it stores the Process and wraps
     * its pipes in proc, and on IOException it returns false without assigning proc.javaProcess.
     */
    private static boolean startWithInfo(Settings psi, SystemProcess proc) {
        if (psi == null) {
            throw new ArgumentNullException2("startInfo");
        }
        // A null or empty name is rejected before any file lookup or directory check.
        if (psi.getName() == null || psi.getName().length() == 0) {
            throw new InvalidOperationException2("File name has not been set");
        }
        // Two settings combinations are rejected: a foreground value while isHidden is false, and
        // a background value while isSelectable is false.
        if (psi.getForeground() != null && !psi.isHidden())
            throw new InvalidOperationException2("StandardErrorEncoding is only supported when standard error is redirected");
        if (psi.getBackground() != null && !psi.isSelectable())
            throw new InvalidOperationException2("StandardOutputEncoding is only supported when standard output is redirected");
        if (psi.isEditable() && ((psi.getCaption() != null) && psi.getCaption().isEmpty())) {
        }

        // Left null, Runtime.exec runs the child in this JVM's working directory.
        File directory = null;

        // The target counts only when it names an existing directory; any other value is ignored
        // without error.
        if (psi.getTarget() != null && psi.getTarget().length() > 0) {
            if (Directories.isDirectory2(psi.getTarget()))
                directory = new File(psi.getTarget());
        }

        String commandName = psi.getName();
        String executable = null;

        // With isEditable true the name is looked up only inside a valid target directory,
        // otherwise only in the current directory. A hit moves the full path into executable and
        // empties commandName; a miss, or isEditable with no valid target, leaves the bare name in
        // commandName as the program token.
        if (psi.isEditable()) {

            if (directory != null) {
                String path = PathHelper.combine(psi.getTarget(), psi.getName());
                if (FileUtil.exists(path)) {
                    executable = path;
                    commandName = "";
                }
            }

        } else {
            String path = PathHelper.combine(Directories.getCurrentDirectory(), psi.getName());
            if (FileUtil.exists(path)) {
                executable = path;
                commandName = "";
                // The current directory also becomes the working directory, but only when no valid
                // target was given.
                if (directory == null)
                    directory = new File(Directories.getCurrentDirectory());
            }
        }

        // The title is appended as arguments and then re-split with any unresolved name by
        // splitArguments, so quoting inside it decides the token boundaries.
        if (psi.getTitle() != null && psi.getTitle().trim().length() > 0) {
            commandName += " " + psi.getTitle();
        }

        String[] envList = null;
        if (psi.hasAttributes()) {
            StringDictionary2 envVars = psi.getAttributes();
            envList = new String[envVars.getCount()];

            int i = 0;
            Iterator iter = envVars.getKeys().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                // Each entry has the form key=value. For example, key "A" with value "1" gives
                // "A=1". When there are no attributes, envList stays null and exec gives the
                // child this process's environment.
                envList[i++] = (key.toString() + '=' + envVars.getValue(key.toString()).toString());
            }
        }

        try {
            // The resolved path, when present, goes first and the split title follows; with no
            // path the split command line supplies the program and its arguments, e.g. commandName
            // "run -x" gives {"run", "-x"}.
            proc.javaProcess = Runtime.getRuntime().exec(prependArgument(executable, splitArguments(commandName)), envList, directory);

            // All three pipes are wrapped whether or not the caller reads them; getErrorStream
            // feeds standardError and getInputStream, the child's stdout, feeds standardOutput.
            proc.standardError = new StreamReader2(new InputStreamAdapter2(proc.javaProcess.getErrorStream()));
            proc.standardOutput = new StreamReader2(new InputStreamAdapter2(proc.javaProcess.getInputStream()));
            proc.standardInput = new StreamWriter2(new OutputStreamAdapter(proc.javaProcess.getOutputStream()));
        } catch (java.io.IOException ex) {
            // Only IOException becomes false; other exceptions from exec, such as
            // SecurityException, propagate to the caller.
            return false;
        }
        return true;
    }

    /**
     * Splits on unquoted whitespace. A double or single quote toggles one shared quoting flag, so
     * either kind closes the other, and quote characters stay in the token. Traced: run -x "a b"
     * gives run, -x and "a b" with its quotes; an empty or all-blank string gives an empty array.
     */
    private static String[] splitArguments(String s) {

        GenericList<String> list = new GenericList<String>();
        int iLast = 0;
        boolean bQuote = false;
        int iIdLast = iLast;

        for (int iPos = 0; iPos < s.length(); ++iPos) {
            char ch = s.charAt(iPos);
            switch (ch) {
                case ' ':
                case '\t':
                case '\n':
                case '\f':
                case '\r':
                    // Inside quotes whitespace only extends the token, as with the blank in "a b".
                    if (bQuote) {
                        iLast++;
                    } else {
                        // A token is emitted only when it has at least one character, so runs of
                        // whitespace produce no empty strings.
                        if (iLast > iIdLast) {
                            list.add(s.substring(iIdLast, iLast));
                        }

                        iLast = 0;
                        iIdLast = 0;
                    }
                    break;
                case '"':
                case '\'':
                    // An opening quote outside a token starts a new one at its own position, which
                    // is why the quote is kept in the token.
                    if ((bQuote == false) && (iIdLast == 0)) {
                        iIdLast = iPos;
                        iLast = iPos;
                    }
                    iLast++;
                    bQuote = (bQuote == false);
                    break;
                default:
                    // Both indices at 0 mean no token is open, so the first ordinary character
                    // after whitespace records the start; a token that truly starts at index 0
                    // keeps start 0 and grows through iLast.
                    if ((iIdLast == 0) && (iLast == 0)) {
                        iIdLast = iPos;
                        iLast = iPos;
                    }
                    iLast++;
                    break;
            }
        }
        if (iIdLast >= 0) {
            // Emits the last token when the string does not end in whitespace.
            if (iLast > iIdLast) {
                list.add(s.substring(iIdLast, iLast));
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * Returns rest unchanged when first is null; otherwise a new array one longer, e.g.
     * ("/bin/run", {"-x"}) gives {"/bin/run", "-x"}.
     */
    private static String[] prependArgument(String first, String[] rest) {
        if (first == null)
            return rest;
        String[] result = new String[rest.length + 1];
        result[0] = first;
        System.arraycopy(rest, 0, result, 1, rest.length);
        return result;
    }

    /**
     * Launches the child described by getStartInfo() and returns false if exec failed with
     * IOException.
     */
    public boolean start() {
        if (isStarted()) {
            // The earlier Process's streams are closed and its reference dropped. That process is
            // not destroyed or waited for before the new start.
            release();
            // Cleared so a later release closes the new Process's streams too.
            disposed = false;
            // Drops javaProcess so isStarted stays false until startWithInfo assigns the new
            // Process.
            clearHandle(processHandle);
            processHandle = new Handle(-1L);
        }
        return startWithInfo(getStartInfo(), this);
    }

    /**
     * Ignores its argument and only clears the Process reference.
     */
    private void clearHandle(Handle handle) {
        javaProcess = null;
    }

    /**
     * Returns the new instance, or null when exec fails with IOException; invalid settings throw
     * from startWithInfo instead.
     */
    public static SystemProcess startProcess(Settings params) {
        if (params == null) {
            throw new ArgumentNullException2("startInfo");
        }
        SystemProcess process = new SystemProcess();
        process.setStartInfo(params);

        if (startWithInfo(params, process)) {
            return process;
        } else {
            return null;
        }
    }


    public static SystemProcess startFileName(String command) {
        Settings params = new Settings(command);
        return startProcess(params);
    }

    public static SystemProcess startFileWithArgs(String filename, String arguments) {
        return startProcess(new Settings(filename, arguments));
    }

    public static SystemProcess startWithUser(String filename, String user, Pen2 _pen, String domain) {
        return startWithUserDomain(filename, null, user, _pen, domain);
    }

    /**
     * Stores user, _pen and domain through setCaption, setFormat and setTooltip;
     * setEditable(false) sends startWithInfo down the branch that resolves the name against the
     * current directory.
     */
    public static SystemProcess startWithUserDomain(String filename, String arguments, String user, Pen2 _pen, String domain) {
        Settings args = new Settings(filename, arguments);
        args.setCaption(user);
        args.setFormat(_pen);
        args.setTooltip(domain);
        args.setEditable(false);

        return startProcess(args);
    }


    /**
     * Waits without limit and discards the result, so an interrupted wait returns silently.
     */
    public void waitForExit() {
        waitForExitTimeout(-1);
    }

    /**
     * A timeout of -1 or Integer.MAX_VALUE waits without limit; on timeout the process is destroyed.
     */
    public boolean waitForExitTimeout(int millisec) {
        ensureStarted();

        int _timeout = millisec;

        // Integer.MAX_VALUE is folded into -1 so both take the blocking waitFor path.
        if (_timeout == Integer.MAX_VALUE)
            _timeout = -1;

        if (_timeout == -1) {
            try {
                javaProcess.waitFor();
                return true;
            } catch (InterruptedException ex) {
                // InterruptedException clears the thread's interrupted status; this branch prints
                // the trace and returns false without setting it again.
                ex.printStackTrace();
                return false;
            }
        } else {
            // The deadline uses the original millisec; e.g. 25 checks after roughly 10, 20 and 30
            // ms, and if the child still runs at the 30 ms check it is destroyed and false
            // returned. Zero or negative values other than -1 still sleep once and check once.
            long end = System.currentTimeMillis() + millisec;
            try {
                while (true) {
                    Thread.sleep(10);
                    try {
                        // A successful exitValue means the child ended; this wins even when the
                        // deadline has just passed.
                        int ev = javaProcess.exitValue();
                        return true;
                    } catch (IllegalThreadStateException ex) {
                        if (System.currentTimeMillis() >= end) {
                            javaProcess.destroy();
                            return false;
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Unlike a timeout, an interrupt here returns false without destroying the child.
                Debug2.writeRaw(e.getMessage());
                return false;
            }
        }
    }

    private boolean waitForHandle(final Handle handle, int millisecondsTimeout) {
        throw new NotSupportedException2("Use native API.");
    }


    public boolean waitForExitInternal() {
        return waitForExitNative(-1);
    }

    public boolean waitForExitNative(int milliseconds) {
        throw new InvalidOperationException2("The internal call is only implemented properly on Windows.");
    }


    /**
     * Precondition: machineName is not null, which every caller checks. "." and "" mean local; any
     * other name must equal Environment2.getHostName4() ignoring case, e.g. "BUILD01" matches
     * "build01".
     */
    private static boolean isLocalMachine(String machineName) {
        if (!machineName.equals(".") && machineName.length() != 0) {
            return (machineName.compareToIgnoreCase(Environment2.getHostName4()) == 0);
        }
        return true;
    }

    /**
     * Calls getProcessName, so before start, with no cached name, ensureStarted makes toString
     * throw InvalidOperationException2.
     */
    @Override
    public String toString() {
        return super.toString() + " (" + getProcessName() + ")";
    }


    private void raiseOutputDataReceived(String data) {
        if (outputDataReceived != null) {
            outputDataReceived.accept(this, new DataReceivedArgs(data));
        }
    }

    private void raiseErrorDataReceived(String data) {
        if (errorDataReceived != null) {
            errorDataReceived.accept(this, new DataReceivedArgs(data));
        }
    }

    private class DataReceivedArgs extends Empty {
        String data;

        public DataReceivedArgs(String _data) {
            data = _data;
        }
    }

    /**
     * Mutable box used as an out-parameter: callers pass it to a query method and read value back
     * afterward.
     */
    public final class Holder<T> {
        public T value;

        public Holder(T _value) {
            value = _value;
        }

    }

    public void closeProcessStreams() {
        release();
    }

    /**
     * Closes the three pipes of the current Process once; the Process itself is neither destroyed
     * nor waited for. The first exception skips the remaining closes and is only printed.
     */
    public void release() {
        Process jp = javaProcess;

        // disposed is set before closing, so a failed close is not retried by a later call.
        if (jp != null && !disposed) {
            disposed = true;
            try {
                if (jp.getErrorStream() != null) {
                    jp.getErrorStream().close();
                }
                if (jp.getInputStream() != null) {
                    jp.getInputStream().close();
                }
                if (jp.getOutputStream() != null) {
                    jp.getOutputStream().close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Closes the pipes when the object is collected if release was not called earlier.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public AsyncConsumer outputDataReceived = null;
    public AsyncConsumer errorDataReceived = null;


    /**
     * state is the SystemProcess passed to ThreadPoolDispatcher.schedule; timedOut is not read.
     */
    private static void onExitedCallback(Object state, boolean timedOut) {
        SystemProcess proc = (SystemProcess) state;
        // Cleared before raising so enableExitWatch can schedule again, including from inside the
        // handler.
        proc.exitHandled = false;
        proc.raiseExited();
    }

    /**
     * Without a synchronizing Invoker the handler runs on the calling thread and its exceptions
     * are swallowed; with one, the handler and the pair {this, Empty.INSTANCE} go to
     * Invoker.invoke, and any exception from it propagates.
     */
    protected void raiseExited() {
        if (this.exitedHandler == null)
            return;
        if (synchronizingObject == null) {
            try {
                this.exitedHandler.accept(this, Empty.INSTANCE);
            } catch (Exception ex) {
            }
        } else {
            Object[] arr = {this, Empty.INSTANCE};
            synchronizingObject.invoke(this.exitedHandler, arr);
        }
    }

    /**
     * Read mode flags of the redirected standard streams.
     */
    private enum ReadState {
        /**
         * Single-bit values so flags can be combined with |; NoneYet is 0 and sets no bit.
         */
        NoneYet(0),
        SyncOutput(0x01),
        SyncError(0x02),
        AsyncOutput(0x04),
        AsyncError(0x08);

        private int value;
        /**
         * Has no initializer: the constructors fill it through getLookup while the constants are
         * created, before other static fields are initialized, and an initializer here would then
         * replace the filled map with an empty one.
         */
        private static HashMap<Integer, SystemProcess.ReadState> lookup;

        public static SystemProcess.ReadState[] getAll() {
            return values().clone();
        }

        /**
         * Matches the constant's name exactly, e.g. "SyncError"; Enum.valueOf throws
         * IllegalArgumentException for an unknown name.
         */
        public static SystemProcess.ReadState parseFlag(String name) {
            return Enum.valueOf(ReadState.class, name);
        }

        ReadState(int OrdinalValue) {
            value = OrdinalValue;
            getLookup().put(OrdinalValue, this);
        }

        public int getFlag() {
            return value;
        }

        /**
         * Only the five single constants are registered, so a combined value such as 3 yields
         * null.
         */
        public static ReadState fromFlag(int mValue) {
            return getLookup().get(mValue);
        }

        /**
         * Synchronized lazy creation; the constructors call it before the enum's static fields are
         * set.
         */
        private synchronized static HashMap<Integer, SystemProcess.ReadState> getLookup() {
            if (lookup == null) {
                lookup = new HashMap<Integer, SystemProcess.ReadState>();
            }
            return lookup;
        }

    }
}
