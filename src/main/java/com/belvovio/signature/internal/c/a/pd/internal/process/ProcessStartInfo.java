/*
 * Mutable settings holder describing how a process should be started: command, arguments, working
 * directory, window, redirection, credentials and priority. Every setter stores its value as
 * given, except setVerb, which turns null into an empty string. The environment is the one derived
 * value: getEnvironment copies the current process environment into a new ProcessEnvironment on
 * first use and returns that same object afterwards, so edits made to it persist. isEnvironmentSet
 * reports whether that copy has been made.
 */
package com.belvovio.signature.internal.c.a.pd.internal.process;

import com.belvovio.signature.internal.c.a.pd.internal.collections4.ParameterCollection;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;

/**
 * Class is internal. Do not use.
 */
public class ProcessStartInfo {
    /**
     * Strings default to empty rather than null, but every setter except setVerb accepts null and
     * stores it.
     */
    private String arguments = "";
    private NativeHandle encoding = NativeHandle.NULL_HANDLE;
    private String fileName = "";
    private String workingDirectory = "";
    private String verb = "";
    /**
     * Null until getEnvironment first runs; isEnvironmentSet tests exactly this.
     */
    private ProcessEnvironment environment;
    private boolean useShellExecute = false;
    private boolean createNoWindow = false;
    private boolean redirectStandardError = false;
    private boolean redirectStandardInput = false;
    private boolean errorDialog = false;
    /**
     * loadUserProfile is the only flag that defaults to true, and the window style defaults to
     * Normal.
     */
    private boolean loadUserProfile = true;
    private WindowState windowStyle = WindowState.Normal;
    private EncodingHelper standardInput;
    private EncodingHelper standardOutput;
    /**
     * userName, password, standardInput, standardOutput and priorityClass stay null until they are
     * set.
     */
    private String userName;
    private String password;
    private PriorityClass priorityClass;
    private boolean waitForExit = false;

    public ProcessStartInfo() {
    }

    public ProcessStartInfo(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Both values are stored as given, so a null argument replaces the empty-string default.
     */
    public ProcessStartInfo(String fileName, String arguments) {
        this.fileName = fileName;
        this.arguments = arguments;
    }


    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public boolean isUseShellExecute() {
        return useShellExecute;
    }

    public void setUseShellExecute(boolean useShellExecute){
        this.useShellExecute = useShellExecute;
    }

    public ParameterCollection getEnvironment() {
        // The null check makes the copy happen once; later calls return the same collection,
        // including any entries callers have added or changed.
        if (this.environment == null) {
            this.environment = new ProcessEnvironment();
            // Each key and value from the environment table view is cast to String, so a
            // non-String entry would throw ClassCastException.
            for (DictionaryEntry2 entry : (Iterable<DictionaryEntry2>) Environment2.getEnvironmentTableView()) {
                this.environment.add((String)entry.getKey(), (String)entry.getValue());
            }
        }
        return this.environment;
    }

    /**
     * Lets a caller tell whether getEnvironment has run, without triggering the copy itself.
     */
    public boolean isEnvironmentSet() {
        return this.environment != null;
    }

    public boolean isCreateNoWindow() {
        return createNoWindow;
    }

    public void setCreateNoWindow(boolean createNoWindow) {
        this.createNoWindow = createNoWindow;
    }

    public NativeHandle getEncoding() {
        return encoding;
    }

    /**
     * The handle is stored as given; the default is NativeHandle.NULL_HANDLE.
     */
    public void setEncoding(NativeHandle encoding) {
        this.encoding = encoding;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isRedirectStandardError() {
        return redirectStandardError;
    }

    public void setRedirectStandardError(boolean redirectStandardError) {
        this.redirectStandardError = redirectStandardError;
    }

    public boolean isRedirectStandardInput() {
        return redirectStandardInput;
    }

    public void setRedirectStandardInput(boolean redirectStandardInput) {
        this.redirectStandardInput = redirectStandardInput;
    }
    public boolean isErrorDialog() {
        return errorDialog;
    }
    public void setErrorDialog(boolean errorDialog) {
        this.errorDialog = errorDialog;
    }

    public EncodingHelper getStandardInput() {
        return standardInput;
    }

    public void setStandardInput(EncodingHelper standardInput) {
        this.standardInput = standardInput;
    }

    public EncodingHelper getStandardOutput() {
        return standardOutput;
    }

    public void setStandardOutput(EncodingHelper standardOutput) {
        this.standardOutput = standardOutput;
    }

    public boolean isLoadUserProfile() {
        return loadUserProfile;
    }

    public void setLoadUserProfile(boolean loadUserProfile) {
        this.loadUserProfile = loadUserProfile;
    }

    public String getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    private static final String[] EMPTY = new String[0];

    public String[] splitArguments() {
        String[] segments = (fileName == null || fileName.length() == 0) ? null :
                PathHelper.getSegments(fileName);

        if (segments == null) {
            return ProcessStartInfo.EMPTY;
        }
        return ProcessStartInfo.EMPTY;
    }

    public WindowState getWindowStyle() {
        return windowStyle;
    }

    public void setWindowStyle(WindowState windowStyle) {
        this.windowStyle = windowStyle;
    }

    public String getVerb() {
        return this.verb;
    }

    public void setVerb(String verb) {
        // Null becomes the empty string, so getVerb never returns null.
        this.verb = verb == null ? "" : verb;
    }

    public boolean isWaitForExit() {
        return waitForExit;
    }

    public void setWaitForExit(boolean waitForExit) {
        this.waitForExit = waitForExit;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public PriorityClass getPriorityClass() {
        return priorityClass;
    }

    public void setPriorityClass(PriorityClass priorityClass) {
        this.priorityClass = priorityClass;
    }
}
