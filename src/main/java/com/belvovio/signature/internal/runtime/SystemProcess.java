/*
 * Wraps a child process started with Runtime.exec behind a process-object API. launchProcess turns
 * a ProcessStartInfo into a working directory, an environment and a command line, which
 * splitCommandLine breaks into arguments. It then stores the java.lang.Process and wraps the
 * child's stderr, stdout and stdin in StreamReader and StreamWriter through the nested read and
 * write stream adapters. Instance calls are guarded by hasAssociatedProcess, so start or one of
 * the static start methods must run before exit-code, name or wait queries work; exit status comes
 * from Process.exitValue, with 259 standing for still running. An exit callback is registered with
 * the thread pool once raising events is enabled and ends in raiseOnExited, and dispose closes the
 * three pipes once.
 */
package com.belvovio.signature.internal.runtime;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.SystemException;
import com.belvovio.signature.internal.c.a.i.internal.annotations.InOut;
import com.belvovio.signature.internal.c.a.i.internal.annotations.Output;
import com.belvovio.signature.internal.array.CallbackDelegate;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.array.TimeOffset;
import com.belvovio.signature.internal.collections6.ObjectList;
import com.belvovio.signature.internal.compat.platform.runtime.internal.specialized.StringDictionary2;
import com.belvovio.signature.internal.wmf.internal.io.FileHelper;
import com.belvovio.signature.internal.wmf.internal.io.PathNames;
import com.belvovio.signature.internal.wmf.internal.io.PlatformInfo;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.Threading.ThreadPool;
import com.belvovio.signature.internal.c.a.i.system.Threading.WaitHandle;
import com.belvovio.signature.internal.c.a.i.system.Threading.WaitOrTimerCallback;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

public class SystemProcess implements IDisposable {

    /**
     * The handle starts at -1, and start resets it to -1 before relaunching. hasAssociatedProcess
     * compares it with ImageAttributes2.empty, so both this value and nativeProcess decide whether
     * the object counts as started.
     */
    private com.belvovio.signature.internal.array.ImageAttributes2 processHandle
            = new com.belvovio.signature.internal.array.ImageAttributes2(-1L);
    private int processId = 0;
    private boolean enableRaisingEvents = false;
    /**
     * True while an exit wait is registered with the thread pool. registerExitWait checks it to
     * avoid a second registration, and handleWaitCompleted clears it when the wait fires.
     */
    private boolean exitWaitRegistered = false;
    private SynchronizeInvoke synchronizingObject = null;
    private CallbackDelegate exitHandler = null;
    private com.belvovio.signature.internal.array.ImageAttributes2 parentHandle =
            com.belvovio.signature.internal.array.ImageAttributes2.empty;
    private com.belvovio.signature.internal.array.ImageAttributes2 fallbackHandle =
            com.belvovio.signature.internal.array.ImageAttributes2.empty;
    /**
     * Holds the name computed by getProcessName; once set it is never recomputed, even after start
     * runs a different command.
     */
    private String fileNameCache = null;
    /**
     * fromValue(0) yields NoneYet. getStandardOutput and getStandardError OR sync bits into its
     * flags and refuse to hand out a reader when the matching async bit is set.
     */
    private StreamFlags streamFlags = StreamFlags.fromValue(0);
    private boolean exitedFlag;
    private boolean respondingFlag;
    private boolean disposed = false;

    /**
     * Set only by launchProcess and cleared by releaseHandle. A null value makes
     * hasAssociatedProcess false, so every call guarded by ensureProcessStarted throws.
     */
    Process nativeProcess = null;

    private ProcessModuleCollection modules;

    /**
     * The three pipe fields are filled together by launchProcess after exec succeeds; their
     * getters throw while they are still null.
     */
    private StreamReader standardErrorReader = null;
    private StreamWriter standardInputWriter = null;
    private StreamReader standardOutputReader = null;

    /**
     * Adapts the child's InputStream to the library Stream type so StreamReader can wrap it. Only
     * read does real work, and the stream reports a length and position of 0 because a pipe has
     * neither.
     */
    static private class ProcessReadStream extends Stream {
        private InputStream baseStream;

        private ProcessReadStream(InputStream baseStream) {
            this.baseStream = baseStream;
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
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public void setPosition(long value) {
            // object is read-only
            throw new NotSupportedException();
        }

        @Override
        public void flush() {
            throw new NotSupportedException();
        }

        @Override
        public int read(@InOut @Output byte[] values, int offset, int count) {
            try {
                // Returns the byte count from InputStream.read, which is -1 at end of stream; once
                // the child closes that output, every further read returns -1.
                return baseStream.read(values, offset, count);
            } catch (IOException e) {
                // IOException is checked, so it is wrapped in an unchecked RuntimeException to fit
                // the read signature.
                throw new RuntimeException(e);
            }
        }

        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException();
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException();
        }

        @Override
        public void write(byte[] value, int offset, int count) {
            // object is read-only
            throw new NotSupportedException();
        }
    }

    /**
     * Write-only counterpart over the child's standard input. write and flush pass straight to the
     * OutputStream, and their IOExceptions are rethrown as the library's unchecked IOException
     * with an empty message and the original as cause.
     */
    static private class ProcessWriteStream extends Stream {
        private OutputStream baseStream;

        private ProcessWriteStream(OutputStream baseStream) {
            this.baseStream = baseStream;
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
        public long getLength() {
            return 0;
        }

        @Override
        public long getPosition() {
            return 0;
        }

        @Override
        public void setPosition(long value) {
            throw new NotSupportedException();
        }

        @Override
        public void flush() {
            try {
                // Until flush is called, bytes held in a buffer of the OutputStream may not reach
                // the child, so a writer that expects a reply needs to flush first.
                baseStream.flush();
            } catch (IOException e) {
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.IOException("", e);
            }
        }

        @Override
        public int read(@InOut @Output byte[] values, int offset, int count) {
            throw new NotSupportedException();
        }

        @Override
        public long seek(long offset, int origin) {
            throw new NotSupportedException();
        }

        @Override
        public void setLength(long value) {
            throw new NotSupportedException();
        }

        @Override
        public void write(byte[] values, int offset, int count) {
            try {
                baseStream.write(values, offset, count);
            } catch (IOException e) {
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.IO.IOException("", e);
            }
        }
    }

    /**
     * Wait handle given to ThreadPool.registerWaitForSingleObject; the constructor passes the
     * process handle through b and keeps the result as its own handle.
     */
    private static class ExitWaitHandle extends WaitHandle {
        private com.belvovio.signature.internal.array.ImageAttributes2 handle;

        private static native com.belvovio.signature.internal.array.ImageAttributes2
        b(com.belvovio.signature.internal.array.ImageAttributes2 handle);

        public ExitWaitHandle(com.belvovio.signature.internal.array.ImageAttributes2 handle) {
            setHandle(b(handle));
        }

        public void setHandle(com.belvovio.signature.internal.array.ImageAttributes2 value) {
            handle = value;
        }

        public com.belvovio.signature.internal.array.ImageAttributes2 getHandle() {
            return handle;
        }
    }

    /**
     * Used by getCurrentProcess and getProcessById. It is the only place that sets a nonzero
     * processId, and it leaves nativeProcess null.
     */
    private SystemProcess(com.belvovio.signature.internal.array.ImageAttributes2 processHandle, int processId) {
        this.processHandle = processHandle;
        this.processId = processId;
    }

    public SystemProcess()
    {
    }

    private boolean hasAssociatedProcess()
    {
        // Both conditions are needed: nativeProcess is set only by launchProcess, and
        // processHandle must differ from ImageAttributes2.empty. Objects from getProcessById have
        // a handle but no nativeProcess, so they count as not started here.
        return nativeProcess != null && !processHandle.equals(com.belvovio.signature.internal.array.ImageAttributes2.empty);
    }

    private void ensureProcessStarted()
    {
        if (!hasAssociatedProcess())
        {
            throw new InvalidOperationException("Process has not been started.");
        }
    }

    private void registerExitWait()
    {
        // Registration needs every condition: no wait already pending, events enabled, an exit
        // handler present and a started process. If any is missing the call does nothing, and only
        // a later false-to-true change of the events flag tries again.
        boolean canHookEvents = !exitWaitRegistered && enableRaisingEvents && (exitHandler != null);
        if (canHookEvents && hasAssociatedProcess())
        {
            WaitOrTimerCallback callback = new WaitOrTimerCallback() {

                @Override
                public void invoke(Object state, boolean timedOut) {
                    handleWaitCompleted(state, timedOut);
                }
            };
            // A timeout of -1 waits without limit. This object is passed as state, which
            // handleWaitCompleted casts back to SystemProcess; the flag is set only after
            // registration returns.
            ThreadPool.registerWaitForSingleObject( new ExitWaitHandle(processHandle), callback, this, -1, true);
            exitWaitRegistered = true;
        }
    }

    public int getBasePriority()
    {
        return 0;
    }

    public boolean getEnableRaisingEvents()
    {
        return enableRaisingEvents;
    }

    public void setEnableRaisingEvents(boolean value)
    {
        // Registers only on a false-to-true change, so setting true twice registers once; setting
        // false does not cancel a wait that is already registered.
        boolean enabled = enableRaisingEvents;
        enableRaisingEvents = value;
        if (enableRaisingEvents && !enabled)
        {
            registerExitWait();
        }
    }

    // 259 is reported while the process is still running
    private int queryExitCode(com.belvovio.signature.internal.array.ImageAttributes2 handle)
    {
        // exitValue throws IllegalThreadStateException while the child runs, and that case is
        // mapped to 259. A child whose real exit value is 259 is therefore reported as still
        // running.
        ensureProcessStarted();
        int returnValue = 259;
        try {
            returnValue = nativeProcess.exitValue();
        }
        catch (IllegalThreadStateException ex)
        {
            returnValue = 259;
        }


        return returnValue;
    }

    public int getExitCode()
    {
        // Turns the running sentinel into an exception. For example, a child that exited with 3
        // returns 3, while one still running makes queryExitCode return 259 and this throws.
        int returnValue = queryExitCode(processHandle);

        if (returnValue == 259)
        {
            throw new InvalidOperationException("The process must exit before getting the requested information.");
        }

        return returnValue;
    }

    private long queryProcessTime(com.belvovio.signature.internal.array.ImageAttributes2 handle)
    {
        throw new InvalidOperationException();
    }

    public DateTime2 getStartTime()
    {
        ensureProcessStarted();
        if (!hasExited())
        {
            throw new InvalidOperationException("The process must exit before getting the requested information.");
        }

        return DateTime2.fromTicks(queryProcessTime(processHandle));
    }

    public com.belvovio.signature.internal.array.ImageAttributes2 getHandle()
    {
        return processHandle;
    }

    public int getSessionId()
    {
        return 0;
    }

    public boolean hasExited()
    {
        ensureProcessStarted();
        try
        {
            // Any value other than 259 means exited; ensureProcessStarted has already thrown if no
            // process was launched.
            return queryExitCode(processHandle) != 259;
        }
        catch (IllegalThreadStateException e)
        {
            return false;
        }
    }

    public int getId()
    {
        // processId stays 0 for objects made by the public constructor and filled by start or
        // startProcess, since launchProcess never sets it, so this throws for them.
        if (processId == 0)
        {
            throw new InvalidOperationException("Process ID has not been set.");
        }

        return processId;
    }

    public String getMachineName()
    {
        return Environment2.getHostName5();
    }

    public Token getMainModule()
    {
        // Index 0 of the collection from getModules is taken as the main module; getModules builds
        // and caches that collection on first use.
        return getModules().get(0);
    }

    public com.belvovio.signature.internal.array.ImageAttributes2 getMainWindowHandle()
    {
        return com.belvovio.signature.internal.array.ImageAttributes2.empty;
    }

    public String getMainWindowTitle()
    {
        throw new InvalidOperationException( "Platform depended operation. Use native API.");
    }

    boolean queryProcessInfo(com.belvovio.signature.internal.array.ImageAttributes2 handle, OutParam<Integer> sessionId, OutParam<Integer> parentHandle) {
        throw new InvalidOperationException( "Platform depended operation. Use native API.");
    }

    boolean setPriorityBoost(com.belvovio.signature.internal.array.ImageAttributes2 handle, int priority, int threadHandle, boolean disable) {
        throw new InvalidOperationException( "Platform depended operation. Use native API.");
    }

    public com.belvovio.signature.internal.array.ImageAttributes2 getParentProcessHandle() throws com.belvovio.signature.internal.c.a.i.internal.Exceptions.ComponentModel.Win32Exception {
        if (hasExited()) throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException("The process has exited");
        int sessionId = 0;
        OutParam<Integer> sessionIdHandle = new OutParam<Integer>(sessionId);
        OutParam<Integer> parentIds = new OutParam<Integer>(sessionId);

        // Both OutParam holders start at 0 and queryProcessInfo fills them. The values are copied
        // out before the status check, and a false status raises Win32Exception instead of
        // returning a handle built from the parent value.
        boolean queryStatus = queryProcessInfo(processHandle, sessionIdHandle, parentIds);

        sessionId = sessionIdHandle.value;
        int parentHandle2 = parentIds.value;

        if (!queryStatus)
        {
            throw new Win32Exception();
        }

        return new com.belvovio.signature.internal.array.ImageAttributes2(parentHandle2);
    }

    public void setMainWindowHandle(com.belvovio.signature.internal.array.ImageAttributes2 value)
    {
        if (hasExited()) throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException("The process has exited");
        throw new InvalidOperationException("Use native API");
    }

    public com.belvovio.signature.internal.array.ImageAttributes2 getWindowHandle()
    {
        if (hasExited()) throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException("The process has exited");
        throw new InvalidOperationException("Use native API");
    }

    public void setWindowHandle(com.belvovio.signature.internal.array.ImageAttributes2 value)
    {
        if (hasExited()) throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException( "The process has exited");

        else {

            throw new InvalidOperationException("Use native API");
        }
    }

    private Token[] queryModules(com.belvovio.signature.internal.array.ImageAttributes2 handle)
    {
        throw new InvalidOperationException("Native operation.");
    }

    public ProcessModuleCollection getModules()
    {
        // The collection is built once from queryModules and cached, so later calls return the
        // same object.
        if (modules == null)
        {
            Token[] moduleList = queryModules(processHandle);
            modules = new ProcessModuleCollection(moduleList);
        }

        return modules;
    }

    private static long queryProcessData(int processId, int kind, OutParam<Integer> error)
    {
        throw new InvalidOperationException("Use native API. E.g. GetProcessData() WinApi.");
    }

    @Deprecated
    public int getPeakPagedMemory()
    {
        throw new InvalidOperationException("Use native API");
    }

    @Deprecated
    public int getPagedMemorySize()
    {
        throw new InvalidOperationException("Use native API");
    }

    @Deprecated
    public int getVirtualMemorySize()
    {
        throw new InvalidOperationException("Use native API");
    }

    @Deprecated
    public int getPeakVirtualMemory()
    {
        throw new InvalidOperationException("Use native API");
    }

    @Deprecated
    public int getPrivateMemorySize()
    {

        OutParam<Integer> ret = new OutParam<>(0);
        // The long from queryProcessData is narrowed with an int cast, which keeps only the low 32
        // bits; the 64-bit getters below keep the full value.
        int eax = (int)queryProcessData(processId, 8, ret);
        return eax;
    }

    @Deprecated
    public int getNonpagedMemorySize()
    {
        OutParam<Integer> ret = new OutParam<>(0);
        int eax = (int)queryProcessData(processId, 5, ret);
        return eax;
    }

    public long getPeakPagedMemorySize64()
    {
        throw new InvalidOperationException("Use Native API.");
    }

    public long getPagedMemorySize64()
    {
        throw new InvalidOperationException("Use Native API.");
    }

    public long getVirtualMemorySize64()
    {
        throw new InvalidOperationException("Use Native API.");
    }

    public long getPeakVirtualMemorySize64()
    {
        throw new InvalidOperationException("Use Native API.");
    }

    public long getPrivateMemorySize64()
    {
        OutParam<Integer> ret = new OutParam<>(0);
        long eax = (long)queryProcessData(processId, 8, ret);
        return (long)eax;
    }

    public long getNonpagedMemorySize64()
    {
        OutParam<Integer> ret = new OutParam<>(0);
        long eax = queryProcessData(processId, 5, ret);
        return (long)eax;
    }

    public boolean isResponding()
    {
        throw new InvalidOperationException();
    }

    public void setResponding(boolean value)
    {
        throw new InvalidOperationException();
    }

    public ThreadPriority getPriorityClass()
    {
        throw new InvalidOperationException("Use native API");
    }

    public void setPriorityClass(ThreadPriority value)
    {
        throw new InvalidOperationException("Use native API");
    }

    private void throwIfExited()
    {
        if (hasExited())
        {
            // The message includes getId, which itself throws when processId is 0.
            throw new InvalidOperationException(String.format("Cannot process request because the process (%1$s) has exited.", getId()));
        }
    }

    int queryHandleCount(com.belvovio.signature.internal.array.ImageAttributes2 handle, OutParam<Integer> error)
    {
        throw new InvalidOperationException("Platform depended operation. Use native API.");
    }

    boolean queryHandleFlag(com.belvovio.signature.internal.array.ImageAttributes2 handle, int flag, OutParam<Integer> error)
    {
        throw new InvalidOperationException("Platform depended operation. Use native API.");
    }

    @Deprecated
    public int getHandleCount()
    {
        OutParam<Integer> error = new OutParam<>(0);
        int eax = (int)queryProcessData(processId, 6, error);
        return eax;
    }

    public int getThreadCount()
    {
        throw new NotImplementedException();
    }

    public TimeOffset getProcessorTime()
    {
        throw new InvalidOperationException("Platform depended operation. Use native API, e.g. WINAPI long Times(IntPtr handle, int type).");
    }

    public String getProcessName()
    {
        // Computed once and cached. The command from getStartInfo().getArguments() loses a
        // trailing .exe, .bat or .com, then everything up to the last slash or backslash. For
        // example, "C:\tools\app.exe" becomes "C:\tools\app" and then "app"; "/usr/bin/ls" becomes
        // "ls".
        if (fileNameCache == null)
        {
            ensureProcessStarted();
            fileNameCache = getStartInfo().getArguments();

            if (fileNameCache == null)
            {
                throw new InvalidOperationException("Process has exited, so the requested information is not available.");
            }

            // The suffix test is case-sensitive, so "APP.EXE" keeps its extension; each accepted
            // suffix is four characters long, which is what the substring removes.
            if (fileNameCache.endsWith(".exe") || fileNameCache.endsWith(".bat") || fileNameCache.endsWith(".com"))
            {
                fileNameCache = fileNameCache.substring(0, fileNameCache.length() - 4);
            }

            // Taking the larger of the two indexes handles both separator styles in one pass; -1
            // from both means the name has no directory part and is kept whole.
            int index = Math.max(fileNameCache.lastIndexOf('\\'), fileNameCache.lastIndexOf('/'));
            if (index != -1)
            {
                fileNameCache = fileNameCache.substring(index + 1);
            }
        }
        return fileNameCache;
    }

    public com.belvovio.signature.internal.array.ImageAttributes2 getSessionHandle()
    {
        return new com.belvovio.signature.internal.array.ImageAttributes2(0L);
    }

    public void setSessionHandle(com.belvovio.signature.internal.array.ImageAttributes2 value)
    {
    }

    public boolean isDeadlocked()
    {
        return false;
    }

    public StreamReader getStandardError()
    {
        if (standardErrorReader == null)
        {
            throw new InvalidOperationException("Standard error has not been redirected");
        }

        // Synchronous and asynchronous reads of the same pipe cannot be mixed. The call fails if
        // the AsyncError bit is set; otherwise it records SyncError before returning the reader,
        // so flags 0 becomes 2.
        if ((streamFlags.getValue() & StreamFlags.AsyncError.getValue()) != 0)
        {
            throw new InvalidOperationException("Cannot mix asynchronous and synchonous reads.");
        }

        streamFlags.flags |= StreamFlags.SyncError.getValue();

        return standardErrorReader;
    }

    public StreamWriter getStandardInput()
    {
        if (standardInputWriter == null)
        {
            throw new InvalidOperationException("Standard input has not been redirected");
        }

        return standardInputWriter;
    }

    public StreamReader getStandardOutput()
    {
        if (standardOutputReader == null)
        {
            throw new InvalidOperationException("Standard output has not been redirected");
        }

        // Same rule for standard output, using AsyncOutput (4) and SyncOutput (1): flags 0 becomes
        // 1, and after an earlier getStandardError call (2) it becomes 3.
        if (((streamFlags.getValue() & StreamFlags.AsyncOutput.getValue()) != 0))
        {
            throw new InvalidOperationException("Cannot mix asynchronous and synchonous reads.");
        }

        streamFlags.flags |= StreamFlags.SyncOutput.flags;

        return standardOutputReader;
    }

    private ProcessStartInfo startInfo = null;

    public ProcessStartInfo getStartInfo()
    {
        // A default ProcessStartInfo is created lazily, so getStartInfo never returns null. start
        // launches this same object, so settings made on it before start take effect.
        if (startInfo == null)
        {
            startInfo = new ProcessStartInfo();
        }

        return startInfo;
    }

    public void setStartInfo(ProcessStartInfo value) {
        // null is rejected, so the lazy default in getStartInfo cannot be replaced by null.
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        startInfo = value;
    }

    private static native long g(com.belvovio.signature.internal.array.ImageAttributes2 handle);

    public DateTime2 getUserTime()
    {
        throw new InvalidOperationException("Use native API");
    }

    public SynchronizeInvoke getSynchronizingObject()
    {
        return synchronizingObject;
    }

    public void setSynchronizingObject(SynchronizeInvoke value)
    {
        synchronizingObject = value;
    }

    public ProcessThreadCollection getThreads() {
        OutParam<Integer> error = new OutParam<>(0);
        // The array is sized by the thread count, but its entries are left null.
        int i = queryThreadCount(processId, 0, error);
        ProcessThread[] array = new ProcessThread[i];

        return new ProcessThreadCollection(array);
    }

    private int queryThreadCount(int processId, int kind, OutParam<Integer> error) {
        throw new InvalidOperationException("Native operation");
    }

    private long queryProcessValue(com.belvovio.signature.internal.array.ImageAttributes2 handle, int kind)
    {
        throw new InvalidOperationException("Native operation");
    }

    public TimeOffset getPrivilegedTime()
    {
        return new TimeOffset(queryProcessValue(processHandle, 2));
    }

    public TimeOffset getTotalProcessorTime() {
        return new TimeOffset(queryProcessValue(processHandle, 0));
    }

    @Deprecated
    public int getPeakWorkingSetSize()
    {
        OutParam<Integer> ret = new OutParam<>(0);
        int eax = (int)queryProcessData(processId, 7, ret);
        return eax;
    }

    @Deprecated
    public int getWorkingSetSize()
    {
        OutParam<Integer> ret = new OutParam<>(0);
        int eax = (int)queryProcessData(processId, 4, ret);
        return (int)eax;
    }

    public long getPagefileUsage64()
    {
        OutParam<Integer> ret = new OutParam<>(0);
        long returnData = queryProcessData(processId, 6, ret);
        return (long)returnData;
    }

    public long getPeakPagefileUsage64()
    {
        OutParam<Integer> ret = new OutParam<>(0);
        long returnData = queryProcessData(processId, 7, ret);
        return (long)returnData;
    }

    public long getWorkingSet64()
    {
        OutParam<Integer> ret = new OutParam<>(0);
        long returnData = queryProcessData(processId, 4, ret);
        return (long)returnData;
    }

    public void close3()
    {
        dispose();
    }

    @Override
    public void dispose()
    {
        // Runs at most once per object, and only after a process was launched; the disposed flag
        // stops a second call from closing the pipes again. Only the three pipes are closed; the
        // child process itself is not destroyed.
        if (nativeProcess != null && !disposed)
        {
            disposed = true;
            try {
                if (nativeProcess.getErrorStream() != null) {
                    nativeProcess.getErrorStream().close();
                }
                if (nativeProcess.getInputStream() != null) {
                    nativeProcess.getInputStream().close();
                }
                if (nativeProcess.getOutputStream() != null) {
                    nativeProcess.getOutputStream().close();
                }
            } catch (Exception ex) {
                // Closing is best effort: an exception from any close is printed, and the streams
                // after it in the same try are skipped.
                ex.printStackTrace();
            }

        }

    }

    @Override
    protected void finalize() throws Throwable
    {
        // Calls dispose so the pipes get closed even if the owner never disposed the object; the
        // disposed flag makes a repeated call do nothing.
        dispose();
        super.finalize();
    }

    private static void handleWaitCompleted(Object state, boolean timedOut)
    {
        // state is the object passed at registration. The flag is cleared before raising, so
        // registerExitWait can register again later.
        SystemProcess p = (SystemProcess)state;
        p.exitWaitRegistered = false;
        p.raiseOnExited();
    }

    protected void raiseOnExited()
    {
        // Without a synchronizing object, the handler runs on the calling thread-pool thread and
        // its exceptions are swallowed. With one, the handler and its two arguments, this object
        // and EventArgs.Empty, go to synchronizingObject.invoke, and exceptions are not caught
        // here.
        if (exitHandler == null) return;

        if (synchronizingObject == null)
        {
            try{
                exitHandler.invoke(this, EventArgs.Empty);
            }
            catch (Exception ex)
            {}
        }
        else
        {
            Object[] args = new Object[2];
            args[0] = this;
            args[1] = EventArgs.Empty;
            synchronizingObject.invoke(exitHandler, args);
        }
    }

    private static boolean isCurrentPlatformSupported()
    {
        int platform = Environment2.getOperatingSystem().getPlatformId();
        // Platform ids 0 to 3 inclusive count as supported; any other id returns false.
        if ((platform == 0 || platform == 1) || (platform == 2 || platform == 3))
        {
            return true;
        }

        return false;
    }

    public static void enableDebugPrivilege()
    {
        throw new InvalidOperationException();
    }

    public boolean waitForInputIdle()
    {
        throw new InvalidOperationException();
    }

    private static com.belvovio.signature.internal.array.ImageAttributes2 openHandle(int processId)
    {
        throw new InvalidOperationException("Use native API.");
    }

    private static int getCurrentProcessId()
    {
        throw new InvalidOperationException("Use native API.");
    }

    public static SystemProcess getCurrentProcess()
    {
        int currentProcessId = getCurrentProcessId();
        // Fails with SystemException if openHandle returns the empty handle. The result has a
        // handle and an id but no nativeProcess.
        com.belvovio.signature.internal.array.ImageAttributes2 processHandle = openHandle(currentProcessId);
        if (com.belvovio.signature.internal.array.ImageAttributes2.empty.equals(processHandle))
        {
            throw new SystemException("Can't find current process");
        }
        return new SystemProcess(processHandle, currentProcessId);
    }

    public static SystemProcess getProcessById(int processId)
    {
        com.belvovio.signature.internal.array.ImageAttributes2 processHandle = openHandle(processId);
        // An empty handle means no such process and raises IllegalArgumentException naming the id,
        // e.g. "Can't find process with ID 42".
        if (processHandle.equals(com.belvovio.signature.internal.array.ImageAttributes2.empty))
        {
            throw new IllegalArgumentException("Can't find process with ID ".concat(Integer.toString(processId)));
        }
        return new SystemProcess(processHandle, processId);
    }

    public static SystemProcess getProcessByIdOnMachine(int processId, String machineName)
    {
        if (machineName == null)
        {
            throw new ArgumentNullException("machineName");
        }
        // Local names are ".", "" or the host name compared without case; any other name throws
        // NotImplementedException.
        if (!isLocalMachine(machineName))
        {
            throw new NotImplementedException();
        }
        return SystemProcess.getProcessById(processId);
    }

    private static int[] queryProcessIds()
    {
        throw new InvalidOperationException();
    }

    public static SystemProcess[] getProcesses()
    {
        int[] processIds = queryProcessIds();
        // A null id list yields an empty array. Each id is opened in turn, and ids that raise
        // SystemException are skipped, so the result can be shorter than the id list.
        if (processIds == null)
        {
            return new SystemProcess[0];
        }
        ObjectList processes = new ObjectList(processIds.length);
        for (int id : processIds) {
            try {
                processes.addItem(getProcessById(id));
            } catch (SystemException e) {
            }
        }
        return (SystemProcess[])(SystemProcess[])processes.toArray();
    }

    public static SystemProcess[] getProcessesOnMachine(String machineName)
    {
        if (machineName == null)
        {
            throw new ArgumentNullException("machineName");
        }
        if (!SystemProcess.isLocalMachine(machineName))
        {
            throw new InvalidOperationException("There is no support for retrieving process information from a remote machine");
        }
        return SystemProcess.getProcesses();
    }

    public static SystemProcess[] getProcessesByName(String processName) {
        int[] processIds = queryProcessIds();
        if (processIds == null)
        {
            return new SystemProcess[0];
        }

        ObjectList processes = new ObjectList(processIds.length);
        for (int id : processIds)
        {
            try
            {
                SystemProcess process = getProcessById(id);
                // Names are matched against getProcessName without regard to case, so processName
                // must not be null; "APP" matches a process named "app".
                if (processName.compareToIgnoreCase(process.getProcessName()) == 0)
                {
                    processes.addItem(process);
                }
            }
            catch (SystemException exception)
            {
            }
        }

        return (SystemProcess[])(SystemProcess[])processes.toArray();
    }

    public static SystemProcess[] getProcessesByNameOnMachine(String processName, String machineName)
    {

        throw new InvalidOperationException("Use native API or parse internal utility");
    }

    public void kill()
    {
        // Requires a launched process that is still running; destroy is called only after both
        // checks pass.
        if (!hasAssociatedProcess())
        {
            throw new SystemException("No process to kill.");
        }

        if (hasExited())
        {
            throw new InvalidOperationException("The process already finished.");
        }

        nativeProcess.destroy();
    }

    public static void enterDebugMode()
    {
        throw new InvalidOperationException("Use native API.");
    }

    public void cancelOutputRead()
    {
        throw new InvalidOperationException();
    }

    private static boolean launchProcess(ProcessStartInfo startInfo, SystemProcess mainProcess)
    {
        if (startInfo == null)
        {
            throw new ArgumentNullException("startInfo");
        }

        // The getArguments value is the command to run and must be non-empty. The getFileName
        // value is appended to it later as its arguments.
        if (startInfo.getArguments() == null || startInfo.getArguments().length() == 0)
        {
            throw new InvalidOperationException("File name has not been set");
        }

        // Rejects a start info whose getStandardInput is set without isRedirectStandardOutput, or
        // whose getStandardOutput is set without isCreateNoWindow.
        if ((startInfo.getStandardInput() != null) && !startInfo.isRedirectStandardOutput())
        {
            throw new InvalidOperationException("StandardErrorEncoding is only supported when standard error is redirected");
        }

        if ((startInfo.getStandardOutput() != null) && !startInfo.isCreateNoWindow())
        {
            throw new InvalidOperationException("StandardOutputEncoding is only supported when standard output is redirected");
        }

        if (startInfo.isErrorDialog() && (startInfo.getVerb() != null) && startInfo.getVerb().isEmpty())
        {
        }

        File currentDirectory = null;
        // Only a non-empty getUserName value that PlatformInfo.exists accepts becomes the working
        // directory. Otherwise the directory stays null, and exec then uses the current directory
        // of the Java process.
        if (startInfo.getUserName() != null && startInfo.getUserName().length() > 0 && PlatformInfo.exists(startInfo.getUserName()))
        {
            currentDirectory = new File(startInfo.getUserName());
        }

        String realStartArgs = startInfo.getArguments();

        // With isErrorDialog true, the command is resolved against the chosen working directory.
        // Otherwise it is resolved against PlatformInfo's current directory, which then also
        // becomes the working directory if none was chosen. In both cases the joined path replaces
        // the command only if FileHelper.exists confirms it.
        if (startInfo.isErrorDialog())
        {
            if (currentDirectory != null)
            {
                String file = PathNames.combine(startInfo.getUserName(), startInfo.getArguments());
                if (FileHelper.exists(file))
                {
                    realStartArgs = file;
                }
            }
        }
        else
        {
            String file = PathNames.combine(PlatformInfo.getCurrentDirectory(), startInfo.getArguments());
            if (FileHelper.exists(file))
            {
                realStartArgs = file;
                if(currentDirectory == null)
                {
                    currentDirectory = new File(PlatformInfo.getCurrentDirectory());
                }
            }
        }

        // Command "tool" with getFileName "-v x" gives "tool -v x", which splitCommandLine turns
        // into three arguments.
        if ((startInfo.getFileName() != null) && (startInfo.getFileName().trim().length() > 0))
        {
            realStartArgs = realStartArgs + " " + startInfo.getFileName();
        }
        // A null env makes Runtime.exec inherit the environment of the Java process; a non-null
        // array replaces that environment completely.
        String[] env = null;

        if (startInfo.hasEnvironment())
        {
            StringDictionary2 dictionary = startInfo.getEnvironment();
            env = new String[dictionary.getCount()];
            int idx = 0;
            Iterator iterator = dictionary.keys().iterator();

            while (iterator.hasNext()) {
                Object key = iterator.next();
                // Each entry is built as key=value. For example, PATH with value /bin becomes
                // "PATH=/bin".
                env[idx++] = key.toString() + "=" + dictionary.get(key.toString()).toString();
            }

        }

        try {
            // getErrorStream and getInputStream are the child's stderr and stdout, and
            // getOutputStream is its stdin. An IOException from exec skips every assignment, so
            // nativeProcess keeps its previous value and false is returned.
            mainProcess.nativeProcess = Runtime.getRuntime().exec(splitCommandLine(realStartArgs), env, currentDirectory );
            mainProcess.standardErrorReader = new StreamReader(new ProcessReadStream(mainProcess.nativeProcess.getErrorStream()));
            mainProcess.standardOutputReader = new StreamReader(new ProcessReadStream(mainProcess.nativeProcess.getInputStream()));
            mainProcess.standardInputWriter = new StreamWriter(new ProcessWriteStream (mainProcess.nativeProcess.getOutputStream()));
            return true;
        }
        catch (IOException ex)
        {
        }
        return false;
    }

    /**
     * Splits on unquoted whitespace with a small state machine. startIndex and endIndex mark the
     * current token, and both equal 0 when no token is open. Quote characters toggle quoting and
     * stay in the token. For example, a "b c" yields a and "b c" with its quotes, and an empty
     * command yields an empty array.
     */
    private static String[] splitCommandLine(String command)
    {
        // the returned List containing arguments
        List commandLine = new List<String>();

        // some state variable of the state machine...
        int endIndex = 0;
        int startIndex = 0;
        boolean isQuoted = false;

        for (int currentIndex = 0; currentIndex < command.length(); currentIndex++)
        {
            switch (command.charAt(currentIndex))
            {
                // These are the character codes for form feed, line feed, carriage return, tab and
                // space. Inside quotes they extend the token; outside they close it.
                case 12:
                case 10:
                case 13:
                case 9:
                case 32:
                    if (isQuoted)
                    {
                        endIndex++;
                    }
                    else
                    {
                        if (endIndex > startIndex)
                        {
                            commandLine.add(command.substring(startIndex, endIndex));
                        }
                        // Resetting both indexes to 0 marks that no token is open; the default
                        // case then starts the next token at the current index.
                        startIndex = endIndex = 0;
                    }
                    break;

                case 34:
                case 39:
                    // An opening quote starts a token when none is open. For a "b c", the quote at
                    // index 2 sets both indexes to 2, and the closing quote at index 6 brings
                    // endIndex to 7, so substring(2, 7) is "b c" with its quotes.
                    if (isQuoted == false && startIndex == 0)
                        startIndex = endIndex = currentIndex;
                    isQuoted = !isQuoted;

                    endIndex++;
                    continue;

                default:
                    if (startIndex == 0 && endIndex == 0)
                        startIndex = endIndex = currentIndex;
                    endIndex++;
                    break;
            }
        }

        // Adds the last token, which no trailing whitespace closed.
        if (startIndex >= 0 && endIndex > startIndex)
        {
            commandLine.add(command.substring(startIndex, endIndex));
        }

        return (String[])commandLine.toArray(new String[0]);
    }

    public boolean start()
    {
        // A previous launch is dropped by nulling nativeProcess and resetting the handle to -1;
        // its pipes are not closed here. The current start info is then launched, and false means
        // exec failed.
        if (hasAssociatedProcess()) {
            releaseHandle(processHandle);
            processHandle = new com.belvovio.signature.internal.array.ImageAttributes2(-1L);
        }

        return launchProcess(getStartInfo(), this);
    }

    private void releaseHandle(com.belvovio.signature.internal.array.ImageAttributes2 processHandle) {
        nativeProcess = null;
    }


    public static SystemProcess startProcess(ProcessStartInfo startInfo)
    {
        if (startInfo == null)
        {
            throw new ArgumentNullException("startInfo");
        }

        SystemProcess process = new SystemProcess();
        // The start info is stored on the new object so getStartInfo and getProcessName see it.
        // When exec fails the method returns null rather than throwing.
        process.setStartInfo(startInfo);
        if (launchProcess(startInfo, process))
            return process;

        return null;
    }

    public static SystemProcess startFile(String fileName) {
        return startProcess(new ProcessStartInfo(fileName));
    }

    public static SystemProcess startFileWithArguments(String fileName, String arguments) {
        return startProcess(new ProcessStartInfo(fileName, arguments));
    }

    public static SystemProcess startWithVerb(String fileName, String arguments, ProcessWindowStyle security, String password) {
        return startWithVerbAndDirectory(fileName, null, arguments, security, password);
    }

    public static SystemProcess startWithVerbAndDirectory(String fileName, String arguments, String verb, ProcessWindowStyle security, String password)
    {
        // The start info gets the verb, security descriptor and password, and isErrorDialog is
        // false, so launchProcess resolves the command against the current directory.
        ProcessStartInfo startInfo = new ProcessStartInfo(fileName, arguments);
        startInfo.setVerb(verb);
        startInfo.setSecurityDescriptor(security);
        startInfo.setPassword(password);
        startInfo.setErrorDialog(false);

        return startProcess(startInfo);
    }

    public void waitForExit()
    {
        waitForExitTimeout(-1);
    }

    public boolean waitForExitTimeout(int milliseconds)
    {
        ensureProcessStarted();
        int wait = milliseconds;
        // Integer.MAX_VALUE is treated like -1, meaning an unlimited wait through Process.waitFor;
        // any other value polls.
        if (wait == Integer.MAX_VALUE)
            wait = -1;

        if (wait==-1)
        {
            try {
                // An interruption while blocked is printed, and the method falls through to return
                // false.
                nativeProcess.waitFor();

                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Polls every 10 ms until the deadline, so 1000 checks about 100 times. The sleep
            // comes first, so even 0 sleeps once and checks once. exitValue returning without an
            // exception means the child has exited.
            long finish = System.currentTimeMillis() + milliseconds;
            try {
                do {
                    Thread.sleep(10);
                    try {
                        nativeProcess.exitValue();
                        return true;
                    } catch (IllegalThreadStateException e) {
                    }
                } while (System.currentTimeMillis() < finish);

                // On timeout the child is destroyed before false is returned, so a timed-out wait
                // also ends the process.
                nativeProcess.destroy();
            }
            catch (InterruptedException e)
            {
                Debug2.writeRaw(e.getMessage());
            }
        }

        return false;
    }

    private boolean waitForNativeExit(com.belvovio.signature.internal.array.ImageAttributes2 processHandle, int wait)
    {
        throw new NotSupportedException("Use native API.");
    }

    public boolean waitForIdle()
    {
        return waitForInputIdleTimeout(-1);
    }

    public boolean waitForInputIdleTimeout(int milliseconds)
    {
        throw new InvalidOperationException("The internal call is only implemented properly on Windows.");
    }

    private static boolean isLocalMachine(String machineName)
    {
        // "." and the empty string always mean the local machine; any other name must equal the
        // host name ignoring case, so "HOST" matches "host". machineName must not be null, and
        // both public callers check that first.
        if (!machineName.equals(".") && machineName.length() != 0)
        {
            return machineName.compareToIgnoreCase(Environment2.getHostName5()) == 0;
        }

        return true;
    }

    @Override
    public String toString()
    {
        String val =  super.toString();

        // getProcessName throws InvalidOperationException when no name is cached and no process
        // was started, and toString then throws too.
        return val + " (" + getProcessName() + ")";
    }

    public CallbackDelegate outputDataReceived = null;
    public CallbackDelegate errorDataReceived = null;

    private void onOutputDataReceived(String data) {
        // Wraps the line in ProcessDataEventArgs and calls the delegate with this object as
        // sender; nothing happens when no delegate is set.
        if(outputDataReceived != null) {
            outputDataReceived.invoke(this, new ProcessDataEventArgs(data));
        }
    }

    private void onErrorDataReceived(String data) {
        if(errorDataReceived != null) {
            errorDataReceived.invoke(this, new ProcessDataEventArgs(data));
        }
    }

    /**
     * Carries one line of text for the output and error data delegates.
     */
    private class ProcessDataEventArgs extends EventArgs {
        String data;

        public ProcessDataEventArgs(String data) {
            this.data = data;
        }
    }

    /**
     * Mutable holder for out values of the query helpers: the callee writes value, and the caller
     * reads it after the call. As a non-static inner class, it can only be created with an
     * enclosing SystemProcess instance.
     */
    public final class OutParam<T>
    {
        public OutParam(T value)
        {
            this.value = value;
        }
        public T value;
    }

    private enum StreamFlags {
        NoneYet(0),
        SyncOutput(1),
        SyncError(2),
        AsyncOutput(4),
        AsyncError(8);

        private int flags;

        /**
         * The map is created in getFlagsByValue, not at its declaration, because enum constants
         * are constructed before the enum's other static fields are initialized. Each constructor
         * registers its value, so fromValue(4) returns AsyncOutput and an unknown value returns
         * null.
         */
        private static HashMap<Integer, StreamFlags> flagsByValue;

        private static synchronized HashMap<Integer, StreamFlags> getFlagsByValue()
        {
            if (flagsByValue == null)
                flagsByValue = new HashMap<Integer, StreamFlags>();
            return flagsByValue;
        }

        StreamFlags(int val) {
            this.flags = val;
            getFlagsByValue().put(val,this);
        }

        public int getValue()
        {
            return this.flags;
        }

        public static StreamFlags fromValue(int value)
        {
            return getFlagsByValue().get(value);
        }
    };

}
