/*
 * Mutable description of a process to launch, covering file name, argument string, working
 * directory, user credentials, window options, redirection flags and stream encodings, each held
 * in a field with a plain getter and setter. Text fields default to empty strings, the window size
 * to empty, and the window style to Normal. Every flag starts false except errorDialog, which
 * starts true. The environment is the only lazily built part: getEnvironment copies the current
 * process environment on first use and keeps that copy, and hasEnvironment reports whether the
 * copy has been made.
 */
package com.belvovio.signature.internal.runtime;

import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.core.shared.impl.internal.io.PathNames;
import com.belvovio.signature.internal.compat.platform.runtime.internal.specialized.StringDictionary2;
import com.belvovio.signature.internal.collections6.DictionaryEntry2;
import com.belvovio.signature.internal.encoding.Encoding2;

import java.util.Iterator;

public class ProcessStartInfo {
    private String fileName = "";
    private ImageAttributes2 windowSize = ImageAttributes2.EMPTY;
    private String arguments = "";
    private String workingDirectory = "";
    private String userName = "";
    /**
     * Stays null until getEnvironment is first called, so null means no copy has been made yet.
     */
    private Searcher environment;
    private boolean useShellExecute = false;
    private boolean redirectStandardInput = false;
    private boolean redirectStandardOutput = false;
    private boolean redirectStandardError = false;
    private boolean createNoWindow = false;
    private boolean errorDialog = true;
    private WindowState windowStyle = WindowState.Normal;

    /**
     * Both encodings are null until set; no default is chosen here.
     */
    private Encoding2 standardInput;
    private Encoding2 standardOutput;
    private String verb;
    private String password;
    private ProcessWindowStyle securityDescriptor;
    private boolean loadUserProfile = false;

    public ProcessStartInfo() {
    }

    /**
     * The single-string constructor sets the argument string, not the file name.
     */
    public ProcessStartInfo(String arguments) {
        this.arguments = arguments;
    }

    /**
     * Parameter order is arguments first, then file name.
     */
    public ProcessStartInfo(String arguments, String fileName) {
        this.arguments = arguments;
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

    public boolean isUseShellExecute() {
        return this.useShellExecute;
    }

    public void setUseShellExecute(boolean value) {
        this.useShellExecute = value;
    }

    /**
     * On the first call, fills a new Searcher with every entry from
     * Environment2.getEnvironmentVariables, casting keys and values to String, so a non-string
     * entry throws ClassCastException. Later calls return the same object. Edits made through it
     * therefore persist on this instance, and later changes to the process environment are not
     * picked up.
     */
    public StringDictionary2 getEnvironment() {
        if (this.environment == null) {
            this.environment = new Searcher();
            Iterator iterator = Environment2.getEnvironmentVariables().iterator();
            while (iterator.hasNext()) {
                DictionaryEntry2 de = (DictionaryEntry2) iterator.next();
                this.environment.add((String) de.getKey(), (String) de.getValue());
            }
        }
        return this.environment;
    }

    /**
     * Lets callers check whether an environment copy exists without triggering the copy that
     * getEnvironment would make.
     */
    public boolean hasEnvironment() {
        return this.environment != null;
    }

    public boolean isRedirectStandardInput() {
        return redirectStandardInput;
    }

    public void setRedirectStandardInput(boolean value) {
        this.redirectStandardInput = value;
    }

    public ImageAttributes2 getWindowSize() {
        return this.windowSize;
    }

    public void setWindowSize(ImageAttributes2 value) {
        this.windowSize = value;
    }

    public String getArguments() {
        return this.arguments;
    }

    public void setArguments(String value) {
        this.arguments = value;
    }

    public boolean isRedirectStandardOutput() {
        return redirectStandardOutput;
    }

    public void setRedirectStandardOutput(boolean value) {
        this.redirectStandardOutput = value;
    }

    public boolean isRedirectStandardError() {
        return redirectStandardError;
    }

    public void setRedirectStandardError(boolean value) {
        this.redirectStandardError = value;
    }

    public boolean isCreateNoWindow() {
        return createNoWindow;
    }

    public void setCreateNoWindow(boolean value) {
        this.createNoWindow = value;
    }

    public Encoding2 getStandardInput() {
        return this.standardInput;
    }

    public void setStandardInput(Encoding2 value) {
        this.standardInput = value;
    }

    public Encoding2 getStandardOutput() {
        return this.standardOutput;
    }

    public void setStandardOutput(Encoding2 value) {
        this.standardOutput = value;
    }

    public boolean isErrorDialog() {
        return errorDialog;
    }

    public void setErrorDialog(boolean value) {
        this.errorDialog = value;
    }

    public String getWorkingDirectory() {
        return this.workingDirectory;
    }

    public void setWorkingDirectory(String value) {
        this.workingDirectory = value;
    }

    private static final String[] EMPTY = new String[0];
    public String[] getArgumentArray() {
        // the arguments are parsed, but an empty array is returned either way
        if ((((this.arguments == null) || (this.arguments.length() == 0)) ? null : PathNames.parseArguments(this.arguments)) == null) {
            return EMPTY;
        }
        return EMPTY;
    }

    public WindowState getWindowStyle() {
        return this.windowStyle;
    }

    public void setWindowStyle(WindowState value) {
        this.windowStyle = value;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * A null user name is stored as an empty string, so getUserName never returns null; the other
     * string setters store null as given.
     */
    public void setUserName(String value) {
        this.userName = value == null ? "" : value;
    }

    public boolean isLoadUserProfile() {
        return loadUserProfile;
    }

    public void setLoadUserProfile(boolean value) {
        this.loadUserProfile = value;
    }

    public String getVerb() {
        return this.verb;
    }

    public void setVerb(String value) {
        this.verb = value;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public ProcessWindowStyle getSecurityDescriptor() {
        return this.securityDescriptor;
    }

    public void setSecurityDescriptor(ProcessWindowStyle value) {
        this.securityDescriptor = value;
    }

}
