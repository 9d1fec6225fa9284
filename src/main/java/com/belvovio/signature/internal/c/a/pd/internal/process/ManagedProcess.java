/*
 * Wraps a java.lang.Process launched through Runtime.exec behind a process API modeled on handles
 * and ids. startProcess turns a ProcessStartInfo into a command list, environment and working
 * directory, then wraps the child's three pipes in StreamReader2 and BinaryWriter objects held on
 * the instance. Exit status, waiting and kill go through the held Process, with exit code 259
 * standing for a child still running. Exited events come from a one-shot wait registered with
 * CallbackScheduler once raising is enabled, and are delivered directly or through the Invoker.
 * Instances made by getProcessById or getCurrentProcess carry a handle and id but no Process, so
 * calls guarded by ensureStarted reject them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.process;

import com.belvovio.signature.internal.c.a.pd.internal.collections4.ParameterCollection;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.core.FormattedException;
import com.belvovio.signature.internal.c.a.pd.internal.interop.NotNull;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Nullable;
import com.belvovio.signature.internal.c.a.pd.internal.logging.ErrorLogger;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.CallbackScheduler;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.WaitHandle2;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.WaitOrTimerCallback;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventArgs;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SystemException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * An instance is either started here, so that process is set, or attached to an existing id
 * through the private constructor, so that process stays null.
 */
public class ManagedProcess {
    private SynchronizeInvoke Invoker;
    /**
     * Starts as a -1 handle rather than NativeHandle.Zero. isStarted treats Zero as not started,
     * and start() resets the handle to -1 after releasing a previous run.
     */
    private NativeHandle handle = new NativeHandle(-1L);
    private int processId;
    /**
     * Set while an exit wait is registered with CallbackScheduler, so startExitWait does not
     * register twice. onExitWait clears it before raising Exited.
     */
    private boolean waitRegistered;
    private boolean enableRaisingEvents;
    private EventHandler exitedHandler;
    private NativeHandle auxiliaryHandle = NativeHandle.Zero;
    private NativeHandle secondaryHandle = NativeHandle.Zero;
    private String processName;
    /**
     * fromValue(0) yields the NoneYet constant. The stream getters OR Sync bits into its flagValue
     * and test the Async bits before handing out a reader.
     */
    private StreamFlags asyncFlags = StreamFlags.fromValue(0);
    private boolean priorityBoostEnabled;
    private boolean responding;
    /**
     * Guards dispose so the pipes of a started Process are closed only once. start() clears it
     * again before launching a new run.
     */
    private boolean disposed;
    /**
     * Filled lazily by getModules on first use and kept afterwards.
     */
    private ModuleCollection modules;

    /**
     * Rejects null, so getStartInfo's lazy default is created only when nothing was ever set.
     */
    public void setStartInfo(ProcessStartInfo value) {
        if (value == null)
            throw new ArgumentNullException2("value");
        this.startInfo = value;
    }

    /**
     * Assigned by startProcess right after a successful exec. The getters throw while these are
     * still null, that is before any start or after exec failed on the first start.
     */
    private StreamReader2 standardOutput;
    private BinaryWriter standardInput;
    private StreamReader2 standardError;
    private ProcessStartInfo startInfo;
    /**
     * Public handler fields called by onErrorDataReceived and onOutputDataReceived; null means no
     * listener.
     */
    public EventHandler errorDataReceived;
    public EventHandler outputDataReceived;

    /**
     * The Java child process. It is non-null only after startProcess succeeds, and stays so until
     * releaseHandle clears it.
     */
    Process process;

    /**
     * Closes the child's pipes when the instance is collected, through the same once-only dispose
     * path that close() uses.
     */
    @Override
    protected void finalize() throws Throwable {
        this.dispose();
        super.finalize();
    }

    /**
     * Holder for an out parameter of a native call.
     */
    public final class OutRef<T> {
        /**
         * OutRef is an inner, non-static class, so each one is created from a ManagedProcess
         * instance. Callers seed value with 0 and read it back after the query helper returns.
         */
        public T value;
        public OutRef(T value) { this.value = value; }
    }

    /**
     * Adapts the process handle to the WaitHandle2 type that CallbackScheduler waits on. The
     * constructor stores the handle that the native lf call returns for the given one.
     */
    private static class HandleHolder extends WaitHandle2 {
        private NativeHandle handle;

        public void setHandle(NativeHandle value) {
            this.handle = value;
        }

        public NativeHandle getHandle() {
            return this.handle;
        }

        private static native NativeHandle lf(NativeHandle originalHandle);

        public HandleHolder(NativeHandle process) {
            this.setHandle(HandleHolder.lf(process));
        }
    }

    /**
     * Bit values 1, 2, 4 and 8 are combined with OR into one int, so sync and async use of each
     * stream can be tested independently. NoneYet (0) is the empty set.
     */
    private static enum StreamFlags {
        NoneYet(0), SyncOutput(1), SyncError(2), AsyncOutput(4), AsyncError(8);
        /**
         * This field has no initializer. Enum constants are constructed before the other static
         * initializers run, so the constructors reach the map through getFlagsMap. An initializer
         * here would later replace the filled map with null.
         */
        private static HashMap<Integer, StreamFlags> flagsByValue;

        private int flagValue;

        public int getValue() {
            return flagValue;
        }

        /**
         * Only the exact single values registered by the constructors are found. A combined value
         * such as 3 has no entry and yields null.
         */
        public static StreamFlags fromValue(int value) {
            return getFlagsMap().get(value);
        }

        private StreamFlags(int flagValue) {
            this.flagValue = flagValue;
            getFlagsMap().put(flagValue, this);
        }

        /**
         * Synchronized lazy creation, called from each constant's constructor during class
         * initialization.
         */
        private static synchronized HashMap<Integer, StreamFlags> getFlagsMap() {
            if (flagsByValue == null)
                flagsByValue = new HashMap<Integer, StreamFlags>();
            return flagsByValue;
        }

        public static StreamFlags[] getAllFlags() {
            return values().clone();
        }

        /**
         * Enum.valueOf is case-sensitive and throws IllegalArgumentException for a name that
         * matches no constant.
         */
        public static StreamFlags fromName(String name) {
            return Enum.valueOf(StreamFlags.class, name);
        }

    }

    private static native long lu(NativeHandle handle);

    private static NativeHandle openProcessHandle(int processId) {
        throw new InvalidOperationException2("Use native API.");
    }

    private static int queryCurrentProcessId() {
        throw new InvalidOperationException2("Use native API.");
    }

    /**
     * Attaches to an existing process by handle and id only. process stays null, so members
     * guarded by ensureStarted or isStarted reject such an instance.
     */
    private ManagedProcess(NativeHandle processHandle, int processId) {
        this.handle = processHandle;
        this.processId = processId;
    }

    public ManagedProcess() {
    }

    /**
     * Needs both a Java Process and a handle other than NativeHandle.Zero. startProcess sets only
     * the process, so it relies on the handle not being Zero.
     */
    private boolean isStarted() {
        return this.process != null && !this.handle.equals(NativeHandle.Zero);
    }

    private void ensureStarted() {
        if (!this.isStarted()) {
            throw new InvalidOperationException2("Process has not been started.");
        }
    }


    /**
     * Static bridge for the scheduler callback; sender is the ManagedProcess passed as state at
     * registration. The flag is cleared first, so a later setEnableRaisingEvents can register a
     * new wait.
     */
    private static void onExitWait(Object sender, boolean timedOut) {

        ((ManagedProcess) sender).waitRegistered = false;
        ((ManagedProcess) sender).OnExited();
    }


    /**
     * Registers at most one wait, and only when raising is enabled, a handler exists and the
     * process is started. Otherwise it returns without registering anything.
     */
    private void startExitWait() {

        if (!this.waitRegistered && this.enableRaisingEvents && this.exitedHandler != null)

        {
            if (this.isStarted()) {
                WaitOrTimerCallback callback = new WaitOrTimerCallback() {
                    @Override
                    public void invoke(Object sender, boolean timedOut) {
                        onExitWait(sender, timedOut);
                    }
                };
                // The timeout of -1 waits without limit, and the final true asks for a one-shot
                // callback. This instance is passed as state and comes back as sender in
                // onExitWait.
                CallbackScheduler.registerWaitForSingleObject(new HandleHolder(this.handle),
                        callback,
                        this, -1, true);
                this.waitRegistered = true;
            }
        }
    }

    public int getBasePriority() {
        return 0;
    }


    public boolean getEnableRaisingEvents() {
        return this.enableRaisingEvents;
    }


    /**
     * Only a switch from false to true triggers registration. Setting true twice, or setting
     * false, leaves any existing wait in place.
     */
    public void setEnableRaisingEvents(boolean value) {
        boolean oldValue = this.enableRaisingEvents;
        this.enableRaisingEvents = value;
        if (this.enableRaisingEvents && !oldValue) {
            this.startExitWait();
        }
    }


    /**
     * Ignores processHandle and asks the Java Process instead. exitValue throws
     * IllegalThreadStateException while the child runs, and that becomes the sentinel 259.
     * ensureStarted throws first for an unstarted or attached instance.
     */
    private int queryExitCode(NativeHandle processHandle) {
        this.ensureStarted();
        int result = 0;
        try {
            result = process.exitValue();
        } catch (IllegalThreadStateException e) {
            result = 259; //STILL_ACTIVE
        }
        return result;
    }


    /**
     * Example: a child that is still running yields 259 from queryExitCode, so this throws. A
     * child that exited with 0 returns 0.
     */
    public int getExitCode() {
        int ret = this.queryExitCode(this.handle);
        if (ret == 259) {  //STILL_ACTIVE
            throw new InvalidOperationException2(
                    "The process must exit before getting the requested information."
            );
        }
        return ret;
    }

    private long queryTotalProcessorTime(NativeHandle processHandle) {
        throw new InvalidOperationException2();
    }


    /**
     * Requires a started, exited process. The tick count from queryTotalProcessorTime becomes a
     * DateHelper.
     */
    public DateHelper getTotalProcessorTime() {
        this.ensureStarted();
        if (!this.hasExited()) {
            throw new InvalidOperationException2(
                    "The process must exit before getting the requested information."
            );
        }
        return DateHelper.fromTicks(this.queryTotalProcessorTime(this.handle));
    }


    public NativeHandle getHandle() {
        return this.handle;
    }

    public int getHandleCount() {
        return 0;
    }

    /**
     * A process counts as exited when queryExitCode returns anything but 259. This also throws
     * through ensureStarted when no process was started, and every member that checks hasExited
     * inherits that.
     */
    public boolean hasExited() {
        this.ensureStarted();
        boolean exited;

        try {
            int ec = this.queryExitCode(this.handle);
            exited = ec != 259;
        } catch (IllegalThreadStateException ex) {
            exited = false;
        }

        return exited;
    }


    /**
     * Zero is treated as unset. processId is assigned only by the private constructor, which
     * getProcessById and getCurrentProcess use.
     */
    public int getId() {
        if (this.processId == 0) {
            throw new InvalidOperationException2(
                    "Process ID has not been set."
            );
        }
        return this.processId;
    }


    public String getMachineName() {
        return Environment2.getMachineName();
    }


    /**
     * Returns index 0 of the module list, which getModules builds and caches on first call.
     */
    public TraceEntry getMainModule() {
        return this.getModules().get(0);
    }


    public NativeHandle getMainWindowHandle() {
        return NativeHandle.Zero;
    }


    public String getMainWindowTitle() {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }


    boolean queryPriorityPair(NativeHandle processHandle, OutRef<Integer> priorityClass,
                              OutRef<Integer> flag) {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }

    boolean queryNativeFlag(NativeHandle sessionHandle, int flag, int value,
                            boolean throwAccessDeniedError) {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }

    /**
     * Fails with InvalidOperationException2 once the process has exited, and with
     * FormattedException when queryPriorityPair reports false. Otherwise the second out value
     * becomes the returned handle.
     */
    public NativeHandle getSessionHandle()
            throws FormattedException {
        if (this.hasExited()) {
            throw new InvalidOperationException2("The process has exited");
        }
        OutRef<Integer> priorityClass = new OutRef<Integer>(0);
        OutRef<Integer> sessionHandle = new OutRef<Integer>(0);

        boolean result = this.queryPriorityPair(this.handle,
                priorityClass, sessionHandle);
        priorityClass.value.intValue();
        int sessionValue = sessionHandle.value;
        if (!result) {
            throw new FormattedException();
        }
        return new NativeHandle(sessionValue);
    }

    public void setNativeHandle(NativeHandle hwd) {
        if (this.hasExited()) {
            throw new InvalidOperationException2("The process has exited");
        }
        throw new InvalidOperationException2("Use native API");
    }

    public NativeHandle getPriorityHandle() {
        if (this.hasExited()) {
            throw new InvalidOperationException2("The process has exited");
        }
        throw new InvalidOperationException2("Use native API");
    }

    public void setNativeProperty(NativeHandle priority) {
        if (this.hasExited()) {
            throw new InvalidOperationException2("The process has exited");
        }
        throw new InvalidOperationException2("Use native API");
    }

    private TraceEntry[] queryModules(NativeHandle processHandle) {
        throw new InvalidOperationException2("Native operation.");
    }


    /**
     * Built once from queryModules. Later calls return the cached collection even if the process
     * has since loaded or unloaded modules.
     */
    public ModuleCollection getModules() {
        if (this.modules == null) {
            TraceEntry[] t = this.queryModules(this.handle);
            this.modules = new ModuleCollection(t);
        }

        return this.modules;
    }

    private static long queryProcessData(int processId, int index, OutRef<Integer> error) {
        throw new InvalidOperationException2("Use native API. E.g. GetProcessData() WinApi.");
    }

    @Deprecated
    public int getPeakPagedMemory() {
        throw new InvalidOperationException2("Use native API");
    }

    @Deprecated
    public int getPeakVirtualMemory() {
        throw new InvalidOperationException2("Use native API");
    }

    @Deprecated
    public int getPrivateMemory() {
        throw new InvalidOperationException2("Use native API");
    }

    @Deprecated
    public int getVirtualMemory() {
        throw new InvalidOperationException2("Use native API");
    }

    @Deprecated
    public int getPeakWorkingSet() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        // The int cast keeps only the low 32 bits of the long from queryProcessData. For example,
        // 5000000000 becomes 705032704, while getPeakWorkingSet64 returns the same index 8 query
        // without narrowing.
        int ret = (int) ManagedProcess.queryProcessData(this.processId, 8, error);
        error.value.intValue();
        return ret;
    }

    @Deprecated
    public int getWorkingSet() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        // Same index 5 query as getWorkingSet64, narrowed to int.
        int ret = (int) ManagedProcess.queryProcessData(this.processId, 5, error);
        error.value.intValue();
        return ret;
    }

    public long getNonpagedSystemMemory() {
        throw new InvalidOperationException2("Use Native API.");
    }

    public long getNonpagedMemory() {
        throw new InvalidOperationException2("Use Native API.");
    }

    public long getPagedSystemMemory() {
        throw new InvalidOperationException2("Use Native API.");
    }

    public long getPagedMemory() {
        throw new InvalidOperationException2("Use Native API.");
    }

    /**
     * Returns the full long from queryProcessData without the int narrowing used by
     * getPeakWorkingSet.
     */
    public long getPeakWorkingSet64() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        long ret = ManagedProcess.queryProcessData(this.processId, 8, error);
        error.value.intValue();
        return ret;
    }

    public long getWorkingSet64() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        long ret = ManagedProcess.queryProcessData(this.processId, 5, error);
        error.value.intValue();
        return ret;
    }

    public boolean getUserPrivileged() {
        throw new InvalidOperationException2();
    }

    public void setPriorityBoostEnabled(boolean value) {
        throw new InvalidOperationException2();
    }

    public ProcessPriority getProcessState() {
        throw new InvalidOperationException2("Use native API");
    }

    public void setProcessState(ProcessPriority processState)

    {
        throw new InvalidOperationException2("Use native API");
    }

    /**
     * The message includes getId(), which throws its own exception when processId is zero.
     */
    private void ensureNotExited() {
        if (this.hasExited()) {
            throw new InvalidOperationException2(
                    String.format(
                            "Cannot process request because the process (%1$s) has exited.", this.getId()
                    )
            );
        }
    }

    int queryThreadCount(NativeHandle hProcess, OutRef<Integer> out_numberOfThreads) {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");

    }

    boolean queryNativeCheck(NativeHandle processHandle, int param, OutRef<Integer> returnData) {
        throw new InvalidOperationException2("Platform depended operation. Use native API.");
    }


    @Deprecated
    public int getPageFaults() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        int ret = (int) ManagedProcess.queryProcessData(this.processId, 6, error);
        error.value.intValue();
        return ret;
    }

    public int getPriorityClass() {
        throw new NotSupportedException3();
    }

    public TimeSpan getTimes() {
        throw new InvalidOperationException2("Platform depended operation. Use native API, e.g. WINAPI long Times(IntPtr handle, int type).");
    }

    /**
     * Gets the name of the process.
     *
     * @return The name that the system uses to identify the process to the user.
     */
    public String getProcessName() {
        // The name comes from the start info's file name, not from the running OS process, and is
        // cached after the first successful call. Example: C:\tools\app.exe loses .exe to give
        // C:\tools\app, then loses everything up to the last backslash, leaving app.
        if (processName == null) {
            ensureStarted();
            // only set processName if Process is running,
            // otherwise we might set it to null
            this.processName = this.getStartInfo().getFileName();
            if (processName == null) {
                throw new InvalidOperationException2(
                        "Process has exited, so the requested information is not available."
                );
            }

            // remove ext from name
            if (processName.endsWith(".exe") || processName.endsWith(".bat")
                    || processName.endsWith(".com")) {
                // endsWith is case-sensitive, so APP.EXE keeps its extension. Only these three
                // four-character suffixes are cut, by dropping the last four characters.
                processName = processName.substring(0, processName.length() - 4);
            }
            // remove path from file name
            int index = Math.max(processName.lastIndexOf('\\'), processName.lastIndexOf('/'));
            if (index != (-1)) {
                processName = processName.substring(index + 1);
            }
        }
        return processName;
    }

    public boolean getResponding() {
        return false;
    }

    /**
     * Gets which processors the threads in this process can be scheduled to run on.
     *
     * @return a zero processor mask.
     */
    public NativeHandle getProcessorAffinity() {
        return new NativeHandle(0L);
    }

    public void resetAffinity(NativeHandle val) {
    }

    /**
     * Gets a stream used to read the error output of the application.
     *
     * @return A StreamReader that can be used to read the standard error stream of the application.
     */
    public StreamReader2 getStandardError() {
        // The reader exists only after a successful start. Once an async error read is flagged,
        // the sync reader is refused. Handing the reader out records SyncError, so the two styles
        // are not mixed.
        if (this.standardError == null) {
            throw new InvalidOperationException2("Standard error has not been redirected");
        }
        if ((this.asyncFlags.getValue() & StreamFlags.AsyncError.getValue()) != 0) {
            throw new InvalidOperationException2("Cannot mix asynchronous and synchonous reads.");
        }
        // Changes the flagValue of the object that asyncFlags refers to, rather than replacing the
        // field.
        this.asyncFlags.flagValue |= StreamFlags.SyncError.getValue();

        return this.standardError;
    }

    /**
     * Gets a stream used to write the input of the application.
     *
     * @return A writer that can be used to write the standard input stream of the application.
     */
    public BinaryWriter getStandardInput() {
        if (this.standardInput == null) {
            throw new InvalidOperationException2("Standard input has not been redirected");
        }
        return this.standardInput;
    }

    /**
     * Gets a stream used to read the output of the application.
     *
     * @return A StreamReader that can be used to read the standard output stream of the application.
     */
    public StreamReader2 getStandardOutput() {

        // Same rule as getStandardError, applied to the output pipe with the AsyncOutput and
        // SyncOutput bits.
        if (this.standardOutput == null) {
            throw new InvalidOperationException2("Standard output has not been redirected");
        }
        if ((this.asyncFlags.getValue() & StreamFlags.AsyncOutput.getValue()) != 0) {
            throw new InvalidOperationException2("Cannot mix asynchronous and synchonous reads.");
        }
        this.asyncFlags.flagValue |= StreamFlags.SyncOutput.flagValue;
        return this.standardOutput;
    }

    /**
     * Gets the properties to pass to the start() method of the Process.
     *
     * @return The ProcessStartInfo to use with the start() method.
     */
    public ProcessStartInfo getStartInfo() {
        // Lazily creates an empty ProcessStartInfo, so callers may configure it before start()
        // without calling setStartInfo.
        if (this.startInfo == null) {
            this.startInfo = new ProcessStartInfo();
        }
        return this.startInfo;
    }

    public DateHelper getPrivilegedTime()

    {
        throw new InvalidOperationException2("Use native API");
    }


    public SynchronizeInvoke getInvoker() {
        return this.Invoker;
    }

    public void setInvoker(SynchronizeInvoke value) {
        this.Invoker = value;
    }

    public ProcessThreadCollection getThreads() {
        OutRef<Integer> count = new OutRef<Integer>(0);
        // The thread array is sized by the count that queryThreadInfo returns for section 0.
        ProcessThread[] threads = new ProcessThread[this.queryThreadInfo(this.processId, 0, count)];
        return new ProcessThreadCollection(threads);
    }


    private int queryThreadInfo(int processId, int sectionId, OutRef<Integer> result) {

        throw new InvalidOperationException2("Native operation");

    }

    public TimeSpan getUserProcessorTime() {
        return new TimeSpan(this.queryTimeValue(this.handle, 2));
    }

    private long queryTimeValue(NativeHandle processHandle, int kind) {
        throw new InvalidOperationException2("Native operation");
    }


    public TimeSpan getPrivilegedProcessorTime() {
        return new TimeSpan(this.queryTimeValue(this.handle, 0));
    }

    @Deprecated
    public int getPagedMemoryValue() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        int ret = (int) ManagedProcess.queryProcessData(this.processId, 7, error);
        error.value.intValue();
        return ret;
    }

    @Deprecated
    public int getPeakPagedMemoryValue() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        int ret = (int) ManagedProcess.queryProcessData(this.processId, 4, error);
        error.value.intValue();
        return ret;
    }

    public long getPrivateMemory64() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        long ret = ManagedProcess.queryProcessData(this.processId, 6, error);
        error.value.intValue();
        return ret;
    }

    public long getVirtualMemory64() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        long ret = ManagedProcess.queryProcessData(this.processId, 7, error);
        error.value.intValue();
        return ret;
    }

    public long getPeakVirtualMemory64() {
        OutRef<Integer> error = new OutRef<Integer>(0);
        long ret = ManagedProcess.queryProcessData(this.processId, 4, error);
        error.value.intValue();
        return ret;
    }

    /**
     * Same as dispose, so every call after the first does nothing.
     */
    public void close() {
        dispose();
    }

    /**
     * Closes the child's error, output and input pipes through the Java Process. A failure is
     * logged through ErrorLogger and not rethrown. Attached instances that have no Process skip
     * all of this.
     */
    protected void dispose() {
        if (process != null && !disposed) {
            disposed = true;
            {
                try {
                    if (process.getErrorStream() != null)
                        process.getErrorStream().close();
                    if (process.getInputStream() != null)
                        process.getInputStream().close();
                    if (process.getOutputStream() != null)
                        process.getOutputStream().close();
                } catch (Exception ex) {
                    ErrorLogger.log(ex.toString(), ex);
                }
            }
        }
    }

    /**
     * With no Invoker, the handler runs on the calling thread and any exception it throws is
     * dropped. With an Invoker, the call is handed to Invoker.invoke with the arguments this and
     * EventArgs.Empty.
     */
    protected void OnExited() {
        if (this.exitedHandler == null) {
            return;
        }

        if (this.Invoker == null) {
            try {
                this.exitedHandler.invoke(
                        this,
                        EventArgs.Empty
                );
            } catch (Exception ignored) {
            }

            return;
        }

        Object[] args = new Object[2];
        args[0] = this;
        args[1] = EventArgs.Empty;
        this.Invoker.invoke(
                this.exitedHandler,
                args
        );
    }

    /**
     * Accepts only the platform codes 0 through 3 reported by Environment2.getOSVersion().
     */
    private static boolean isSupportedPlatform() {
        int platform = Environment2.getOSVersion().getPlatform();
        return platform == 0 || platform == 1 || platform == 2 || platform == 3;
    }

    public static void terminateAll() {
        throw new InvalidOperationException2();
    }

    public boolean waitForInputIdle() {
        throw new InvalidOperationException2();
    }

    /**
     * Opens a handle for the current id. A Zero handle is reported as SystemException, unlike
     * getProcessById, which throws IllegalArgumentException.
     */
    public static ManagedProcess getCurrentProcess() {
        int processId = ManagedProcess.queryCurrentProcessId();
        NativeHandle handle = ManagedProcess.openProcessHandle(processId);
        if (NativeHandle.Zero.equals(handle)) {
            throw new SystemException("Can't find current process");
        }
        return new ManagedProcess(handle, processId);
    }

    /**
     * A Zero handle from openProcessHandle is the only failure this checks, and it is reported as
     * IllegalArgumentException naming the id.
     */
    public static ManagedProcess getProcessById(int processId) {

        NativeHandle processHandle = ManagedProcess.openProcessHandle(processId);
        if (processHandle.equals(NativeHandle.Zero)) {
            throw new IllegalArgumentException(
                    "Can't find process with ID " + (new Integer(processId).toString()));
        }

        return new ManagedProcess(processHandle, processId);
    }

    /**
     * machineName must count as local per isLocalMachine. A remote name throws
     * NotSupportedException3 before any lookup.
     */
    public static ManagedProcess getProcessByIdOnMachine(int processId, String machineName) {
        if (machineName == null) {
            throw new ArgumentNullException2("machineName");
        }

        if (!isLocalMachine(machineName)) {
            throw new NotSupportedException3();
        }

        return getProcessById(processId);
    }

    private static int[] getProcessIds() {
        throw new InvalidOperationException2();
    }

    /**
     * A null id list gives an empty array. Otherwise getProcessById runs once per id, and results
     * are collected in id order.
     */
    public static ManagedProcess[] getProcesses() {
        int[] ids = getProcessIds();
        if (ids == null) {
            return new ManagedProcess[0];
        }
        FloatListBuilder list = new FloatListBuilder(ids.length);
        for (int index = 0; index < ids.length; index++) {
            try {
                list.addItem(getProcessById(ids[index]));
            } catch (SystemException ex) {
                // the process may have exited after its id was read
            }
        }
        return (ManagedProcess[]) list.toArray();
    }

    /**
     * A remote name throws InvalidOperationException2 here, whereas getProcessByIdOnMachine throws
     * NotSupportedException3 for the same case.
     */
    public static ManagedProcess[] getProcessesOnMachine(String machineName) {
        if (machineName == null) {
            throw new ArgumentNullException2("machineName");
        }

        if (!isLocalMachine(machineName)) {
            throw new InvalidOperationException2(
                    "There is no support for retrieving process information from a remote machine"
            );
        }

        return getProcesses();
    }

    /**
     * Matching is case-insensitive against each candidate's getProcessName. A null processName
     * throws NullPointerException from compareToIgnoreCase once the first candidate is reached.
     */
    public static ManagedProcess[] getProcessesByName(String processName) {
        int[] ids = getProcessIds();
        if (ids == null) {
            return new ManagedProcess[0];
        }
        FloatListBuilder list = new FloatListBuilder(ids.length);
        for (int index = 0; index < ids.length; index++) {
            try {
                ManagedProcess candidate = getProcessById(ids[index]);
                if (processName.compareToIgnoreCase(candidate.getProcessName()) == 0) {
                    list.addItem(candidate);
                }
            } catch (SystemException ex) {
                // the process may have exited after its id was read
            }
        }
        return (ManagedProcess[]) list.toArray();
    }

    public static ManagedProcess[] getProcessesByNameAndMachine(String processName, String machineName) {
        throw new InvalidOperationException2("Use native API or parse internal utility");
    }

    /**
     * isStarted is checked first, so hasExited, which calls ensureStarted, never runs for an
     * unstarted instance. destroy then asks the JVM to end the child.
     */
    public void kill() {
        if (!this.isStarted()) {
            throw new SystemException("No process to kill.");
        }

        if (this.hasExited()) {
            throw new InvalidOperationException2("The process already finished.");
        }
        this.process.destroy();
    }

    public static void enableDebugMode() {
        throw new InvalidOperationException2("Use native API.");
    }

    public void refresh() {
        throw new InvalidOperationException2();
    }

    /**
     * Validates the start info, then turns it into Runtime.exec arguments: the file name as the
     * first token, the arguments split by addArguments, the verb value as working directory when
     * non-empty, and an explicit environment only when one was set. On an IOException from exec it
     * returns false and leaves the instance's Process and streams unchanged.
     */
    private static boolean startProcess(ProcessStartInfo startInfo,
                                        ManagedProcess process) {
        if (startInfo == null) {
            throw new ArgumentNullException2("startInfo");
        }
        // Null and empty names are rejected. A blank name such as a single space passes this check
        // and reaches exec.
        if ((startInfo.getFileName() == null)
                || (startInfo.getFileName().length() == 0)) {
            throw new InvalidOperationException2(
                    "File name has not been set");
        }
        if (startInfo.getStandardInput() != null) {
            if (!startInfo.isRedirectStandardError()) {

                throw new InvalidOperationException2(
                        "StandardErrorEncoding is only supported when standard error is redirected");
            }
        }
        if (startInfo.getStandardOutput() != null) {
            if (!startInfo.isErrorDialog()) {
                throw new InvalidOperationException2(
                        "StandardOutputEncoding is only supported when standard output is redirected");
            }
        }
        if (startInfo.isLoadUserProfile() && startInfo.getUserName() != null
                && startInfo.getUserName().isEmpty()) {
        }
        List<String> cmd = new ArrayList<String>();
        cmd.add(startInfo.getFileName());
        // Null or blank arguments add no tokens. trim only decides whether to parse, and
        // addArguments still receives the untrimmed text.
        if ((startInfo.getArguments() != null)
                && (startInfo.getArguments().trim().length() > 0)) {
            addArguments(cmd, startInfo.getArguments());
        }
        // A null dir makes exec use the JVM's current working directory.
        File dir = null;
        if ((startInfo.getVerb() != null)
                && (startInfo.getVerb().length() > 0)) {
            dir = new File(startInfo.getVerb());
        }
        // A null env makes exec inherit the JVM's environment.
        String[] env = null;
        if (startInfo.isEnvironmentSet()) {
            ParameterCollection vars = startInfo.getEnvironment();
            env = new String[vars.getCount()];
            int index = 0;
            Iterator iterator = vars.getKeys().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                // Each entry is passed as "key=value". For example, key PATH with value /bin is
                // passed as "PATH=/bin". When a set environment is given, it replaces the
                // inherited environment instead of extending it.
                env[index++] = key.toString() + "="
                        + vars.get(key.toString()).toString();
            }
        }
        // Streams are wrapped only once exec returns. The child's stderr and stdout
        // (Process.getInputStream) feed the two readers, and Process.getOutputStream feeds the
        // BinaryWriter for stdin.
        try {
            // The file name is passed as one token. Arguments are split on whitespace, and text
            // inside double quotes is kept together as one argument.
            process.process = Runtime.getRuntime().exec(cmd.toArray(new String[0]), env, dir);
            // standard error
            process.standardError = new StreamReader2(
                    new ProcessInputStream(
                            process.process.getErrorStream()
                    )
            );
            // standard output
            process.standardOutput = new StreamReader2(
                    new ProcessInputStream(
                            process.process.getInputStream()
                    )
            );
            // standard input
            process.standardInput = new BinaryWriter(
                    new ProcessOutputStream(
                            process.process.getOutputStream()
                    )
            );
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * A restart tears down the previous run first. dispose closes the old pipes while process is
     * still set, disposed is cleared so the next run can be disposed, releaseHandle drops the old
     * Process, and the handle returns to -1. If dispose ran after releaseHandle, it would see a
     * null process and close nothing.
     */
    public boolean start() {
        if (this.isStarted()) {
            this.dispose();
            this.disposed = false;
            this.releaseHandle(this.handle);
            this.handle = new NativeHandle(-1L);
        }
        return startProcess(this.getStartInfo(), this);
    }

    /**
     * A double quote toggles quoting and is dropped from the output. It also marks a token as
     * present, so an empty pair yields an empty argument. Example: a "b c" "" gives a, b c and an
     * empty string, and ab"c d" gives abc d. An unclosed quote keeps the rest of the string in one
     * token.
     */
    private static void addArguments(List<String> tokens, String arguments) {
        StringBuilder current = new StringBuilder();
        boolean quoted = false;
        boolean hasToken = false;
        for (int i = 0; i < arguments.length(); i++) {
            char c = arguments.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                hasToken = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (hasToken) {
                    tokens.add(current.toString());
                    current.setLength(0);
                    hasToken = false;
                }
            } else {
                current.append(c);
                hasToken = true;
            }
        }
        // Adds the last token, since the loop emits a token only when it meets whitespace.
        if (hasToken) {
            tokens.add(current.toString());
        }
    }

    /**
     * Only clears the Java Process reference. The handle argument is not used, and start() resets
     * the handle itself.
     */
    private void releaseHandle(NativeHandle processHandle) {
        this.process = null;
    }

    /**
     * Returns null, rather than throwing, when exec fails with IOException. The start info is
     * stored on the new instance first, so getStartInfo and getProcessName see it.
     */
    public static ManagedProcess startWithInfo(ProcessStartInfo startInfo) {

        if (startInfo == null) {
            throw new ArgumentNullException2("startInfo");
        }

        ManagedProcess process = new ManagedProcess();
        process.setStartInfo(startInfo);

        if (startProcess(startInfo, process)) {
            return process;
        }
        return null;
    }


    /**
     * Convenience wrapper that, like startWithInfo, returns null when exec fails.
     */
    public static ManagedProcess startCommand(String fileName) {
        return ManagedProcess.startWithInfo(new ProcessStartInfo(
                fileName));
    }


    public static ManagedProcess startWithArguments(String fileName,
                                                     String arguments) {
        return ManagedProcess.startWithInfo(new ProcessStartInfo(
                fileName, arguments));
    }


    public static ManagedProcess startWithCredentials(String fileName, String userName, SecureString password, String domain) {
        return startWithCredentialsAndDomain(fileName, null, userName, password, domain);
    }


    /**
     * Copies the credentials onto a fresh start info and turns profile loading off before
     * delegating to startWithInfo. startWithCredentials passes null arguments here.
     */
    public static ManagedProcess startWithCredentialsAndDomain(String fileName, String arguments, String userName, SecureString password, String domain)

    {
        ProcessStartInfo startInfo = new ProcessStartInfo(fileName, arguments);

        startInfo.setUserName(userName);
        startInfo.setPassword(password);
        startInfo.setDomain(domain);
        startInfo.setLoadUserProfile(false);
        return ManagedProcess.startWithInfo(startInfo);
    }


    /**
     * Delegates with -1, which waitForExitMillis treats as no time limit.
     */
    public void waitForExit() {
        this.waitForExitMillis(-1);
    }


    /**
     * Only an unbounded wait is accepted: Integer.MAX_VALUE is mapped to -1, and any zero or
     * positive value throws ArgumentException3. Process.waitFor blocks until the child ends. An
     * interrupt is logged and reported as false.
     */
    public boolean waitForExitMillis(int milliseconds) {
        boolean exited;
        this.ensureStarted();
        if (milliseconds == Integer.MAX_VALUE) {
            milliseconds = -1; // wait_infinite
        }
        if (milliseconds >= 0) {
            throw new ArgumentException3("JDK constraint: milliseconds might be -1");
        }
        try {
            process.waitFor();
            exited = true;
        } catch (InterruptedException e) {
            ErrorLogger.log(e.toString(), e);
            exited = false;
        }

        return exited;
    }


    private boolean waitForHandle(NativeHandle h, int time) {
        throw new NotSupportedException2("Use native API.");
    }


    public boolean waitForExitIndefinitely() {
        return this.waitForIdleMillis(-1);
    }

    public boolean waitForIdleMillis(int milliseconds) {
        throw new InvalidOperationException2("The internal call is only implemented properly on Windows.");
    }

    /**
     * Treats ".", the empty string, and a case-insensitive match of the local machine name as
     * local. Example: on a machine named HOST, host is local and other is not. A null name would
     * throw, so callers check for null first.
     */
    private static boolean isLocalMachine(String machineName) {
        if (!machineName.equals("."))

        {

            if (machineName.length() != 0) {
                if (machineName.compareToIgnoreCase(
                        Environment2.getMachineName()) != 0) {
                    return false;
                }
            }

        }
        return true;
    }


    @Override
    public String toString() {
        // Builds on getProcessName, so it throws like that method when no name is cached and the
        // instance is not started.
        return super.toString() + " ("
                + this.getProcessName() + ")";
    }

    /**
     * Wraps the text in DataReceivedEventArgs and calls the public errorDataReceived handler, if
     * any, on the current thread.
     */
    private void onErrorDataReceived(String data) {
        if (this.errorDataReceived != null) {
            this.errorDataReceived.invoke(this, new DataReceivedEventArgs(data));
        }
    }

    private void onOutputDataReceived(String data) {
        if (this.outputDataReceived != null) {
            this.outputDataReceived.invoke(this, new DataReceivedEventArgs(data));
        }
    }

    /**
     * Carries one piece of received text in the package-visible data field.
     */
    private class DataReceivedEventArgs extends EventArgs {

        String data;

        public DataReceivedEventArgs(String data) {
            this.data = data;
        }
    }

    /**
     * Read-only stream that delegates reads to a Java input stream.
     */
    private static class ProcessInputStream extends Stream {

        private ProcessInputStream(InputStream module) {
            this.stream = module;
        }
        private InputStream stream;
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

        /**
         * Length and position always report 0, and seeking is refused, since a pipe is read
         * strictly forward.
         */
        @Override
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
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
         * Returns the Java stream's count, which is -1 at end of stream per InputStream. An
         * IOException is rethrown wrapped in an unchecked RuntimeException.
         */
        @Override
        public int read(@NotNull @Nullable byte[] buffer, int offset, int count) {
            try {
                return this.stream.read(buffer, offset, count);
            } catch (IOException e) {
                throw new RuntimeException(e);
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
     * Write-only stream that delegates writes to a Java output stream.
     */
    private static class ProcessOutputStream extends Stream {

        private ProcessOutputStream(OutputStream stream) {
            this.stream = stream;
        }

        private OutputStream stream;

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
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public void setPosition(long value) {
            throw new NotSupportedException2();
        }

        /**
         * Flushing pushes bytes buffered toward the child's stdin out to the child. An IOException
         * is rewrapped as IOException2 with an empty message.
         */
        @Override
        public void flush() {
            try {
                this.stream.flush();
            } catch (IOException ex) {
                throw new IOException2("", ex);
            }
        }

        @Override
        public int read(@NotNull @Nullable byte[] buffer, int offset, int count) {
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

        /**
         * Delegates straight to the child's stdin stream. Failures become IOException2, as in
         * flush.
         */
        @Override
        public void write(byte[] buffer, int offset, int count) {
            try {
                this.stream.write(buffer, offset, count);
            } catch (IOException ex) {
                throw new IOException2("", ex);
            }
        }
    }
}
