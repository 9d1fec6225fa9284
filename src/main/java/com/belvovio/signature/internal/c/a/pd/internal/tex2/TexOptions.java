/*
 * Holds the settings for one run, mostly as public get/set pairs, with the boolean flags using one
 * overloaded name for reading and writing. The session is fixed at construction. The run-time
 * fields stopped, state, fontCache and quiet have only package-private accessors, so they are set
 * from inside this package during a run. Outside this package the options are built through
 * consoleAppOptions, because the constructor is package-private. That factory fills in the
 * terminal streams and save options, while the directories remain null until they are set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.export.DefaultRenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderElement;

import java.util.Date;

public class TexOptions
{
    private String jobName;

    public String getJobName()
    {
        return jobName;
    }

    public void setJobName(String value)
    {
        jobName = value;
    }

    private TerminalInput terminalIn;

    public TerminalInput getTerminalIn()
    {
        return terminalIn;
    }

    public void setTerminalIn(TerminalInput value)
    {
        terminalIn = value;
    }

    private TerminalOutput terminalOut;

    public TerminalOutput getTerminalOut()
    {
        return terminalOut;
    }

    public void setTerminalOut(TerminalOutput value)
    {
        terminalOut = value;
    }

    private TexSession session;

    TexSession getSession()
    {
        return session;
    }

    private FileLocator inputWorkingDirectory;

    public FileLocator getInputWorkingDirectory()
    {
        return inputWorkingDirectory;
    }

    public void setInputWorkingDirectory(FileLocator value)
    {
        inputWorkingDirectory = value;
    }

    private ResourceProvider outputWorkingDirectory;

    public ResourceProvider getOutputWorkingDirectory()
    {
        return outputWorkingDirectory;
    }

    public void setOutputWorkingDirectory(ResourceProvider value)
    {
        outputWorkingDirectory = value;
    }

    private FileLocator requiredInputDirectory;

    public FileLocator getRequiredInputDirectory()
    {
        return requiredInputDirectory;
    }

    public void setRequiredInputDirectory(FileLocator value)
    {
        requiredInputDirectory = value;
    }

    /**
     * Defaults to FormatDefined, so the interaction mode comes from the format unless a caller
     * sets another.
     */
    private ErrorMode interaction = ErrorMode.FormatDefined;

    public ErrorMode getInteraction()
    {
        return interaction;
    }

    public void setInteraction(ErrorMode value)
    {
        interaction = value;
    }

    /**
     * Off by default, so a missing package is not ignored unless this is switched on.
     */
    private boolean ignoreMissingPackages = false;

    public boolean ignoreMissingPackages()
    {
        return ignoreMissingPackages;
    }

    public void ignoreMissingPackages(boolean value)
    {
        ignoreMissingPackages = value;
    }

    private RenderElement saveOptions;

    public RenderElement getSaveOptions()
    {
        return saveOptions;
    }

    public void setSaveOptions(RenderElement value)
    {
        saveOptions = value;
    }

    /**
     * The default is the TexEngine.EPOCH instance itself, not a copy, so every options object left
     * at the default shares that one Date; the setter stores whatever reference it is given.
     */
    private Date dateTime = TexEngine.EPOCH;

    public Date getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(Date value)
    {
        dateTime = value;
    }

    private boolean repeatFlag = false;

    public boolean repeat()
    {
        return repeatFlag;
    }

    public void repeat(boolean value)
    {
        repeatFlag = value;
    }

    /**
     * Has no public setter, so only code in this package can mark the run as stopped.
     */
    private boolean stopped = false;

    boolean isStopped()
    {
        return stopped;
    }

    void setStopped(boolean value)
    {
        stopped = value;
    }

    /**
     * Null until package code assigns a state, so readers must allow for null before a run has
     * begun.
     */
    private TexState state = null;

    TexState getState()
    {
        return state;
    }

    void setState(TexState value)
    {
        state = value;
    }

    private boolean noLigatures = false;

    public boolean noLigatures()
    {
        return noLigatures;
    }

    public void noLigatures(boolean value)
    {
        noLigatures = value;
    }

    /**
     * The only flag that starts true.
     */
    private boolean fullInputFileNames = true;

    public boolean fullInputFileNames()
    {
        return fullInputFileNames;
    }

    public void fullInputFileNames(boolean value)
    {
        fullInputFileNames = value;
    }

    /**
     * Null until package code supplies a cache; nothing here creates one.
     */
    private FontCache fontCache = null;

    FontCache getFontCache()
    {
        return fontCache;
    }

    void setFontCache(FontCache value)
    {
        fontCache = value;
    }

    private boolean quiet = false;

    boolean isQuiet()
    {
        return quiet;
    }

    void setQuiet(boolean value)
    {
        quiet = value;
    }

    /**
     * Stores only the session; the other fields keep their initializers, so the terminals,
     * directories and save options start as null.
     */
    TexOptions(TexSession session)
    {
        this.session = session;
    }

    /**
     * Sets terminalIn, terminalOut and saveOptions; the input, output and required directories
     * remain null, and every other field keeps its default.
     */
    public static TexOptions consoleAppOptions(TexSession session)
    {
        TexOptions result = new TexOptions(session);
        result.terminalIn = new PixelFormat2();
        result.terminalOut = new ConsoleOutput();
        result.saveOptions = new DefaultRenderElement();
        return result;
    }
}
