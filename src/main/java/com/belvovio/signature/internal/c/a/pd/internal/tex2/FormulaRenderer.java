/*
 * Renders a TeX formula by wrapping it in a small LaTeX document, running a CountingProcessor over
 * it from memory, and handing the chosen run's results to subclass hooks. render runs the formula
 * as written and, unless that run passes its checks, runs it again between dollar signs; it then
 * picks which run's output, error text and offset to keep. Each run gets fresh TexOptions and an
 * in-memory working directory, but both runs share the caller's message list. collectOutput copies
 * the log and resources out before the abstract writeOutput produces the result. setRenderMode
 * must be called before render for the new processors to pick up the mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.export.RenderElement;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderMode;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.io.IOException;
import java.io.OutputStream;

public abstract class FormulaRenderer {
    static final String DEFAULT_PREAMBLE = "\\usepackage{amsmath}\r\n\\usepackage{amsfonts}\r\n\\usepackage{amssymb}";
    /**
     * StringHelper.format fills {0} with the preamble and {1} with the formula; the doubled braces
     * come out as the single literal braces of the LaTeX commands.
     */
    private static String TEMPLATE = "\\nonstopmode \\documentclass{{article}} {0}\r\n\\begin{{document}}\\thispagestyle{{empty}}\r\n{1}\r\n\\end{{document}}";
    private long offset;
    private RenderMode renderMode = RenderMode.None;
    /**
     * Reflects only the latest runTeX call, so after a retry it describes the math-mode run even
     * when render returns the first run's output.
     */
    private boolean hasErrors = false;

    void setRenderMode(RenderMode value) {
        this.renderMode = value;
    }

    boolean hasErrors() {
        return this.hasErrors;
    }

    /**
     * Renders the given TeX formula.
     *
     * @param formula      The TeX formula string.
     * @param output       The output stream where to write the result.
     * @param options      The render options.
     * @return The dimensions of rendering area.
     */
    public AbstractDimension render(String formula, OutputStream output, RenderOptions options) {
        TexOptions[] processorOptionsRef = new TexOptions[] { null };
        GraphicsDevice[] resourcesRef = new GraphicsDevice[] { null };
        String[] preambleRef = new String[] { null };
        CountingProcessor[] processorRef = new CountingProcessor[] { null };

        HistoryLevel errorLevel = this.runTeX(formula, options, processorRef, processorOptionsRef, resourcesRef, preambleRef);
        // Captured before the message list is cleared below, because both runs share that list.
        final ErrorMessage firstError = findErrorMessage(processorOptionsRef[0].getState());
        // The first run is kept when errors plus warnings exceed bad boxes and the history level
        // stays below ErrorMessageIssued. With 1 warning and no bad boxes, 1 > 0 passes. With all
        // three counters at zero, 0 > 0 fails and the math-mode retry runs.
        if (processorRef[0].getDraftModeSetting() + processorRef[0].readOperatorArguments() > processorRef[0].isOperatorLetter() && errorLevel.ordinal() < com.belvovio.signature.internal.c.a.pd.internal.tex2.HistoryLevel.ErrorMessageIssued.ordinal()) {
            AbstractDimension result = collectOutput(options, processorOptionsRef[0], resourcesRef[0], output);
            options.setLastError(buildErrorText(firstError));
            // processorRef still holds the first run's processor here.
            this.storeOffset(processorRef[0], 94 + preambleRef[0].length());
            return result;
        }
        // Empties the shared list so that the retry's findErrorMessage sees only the retry's
        // messages.
        options.getMessages().clear();
        // Second attempt with the formula in inline math mode
        TexOptions[] mathOptionsRef = new TexOptions[] { null };
        GraphicsDevice[] mathResourcesRef = new GraphicsDevice[] { null };
        // Overwrites processorRef and preambleRef, so the branches below pass the second processor
        // to storeOffset even when they keep the first run's output.
        this.runTeX("$" + formula + "$", options, processorRef, mathOptionsRef, mathResourcesRef, preambleRef);
        ErrorMessage lastError = findErrorMessage(mathOptionsRef[0].getState());
        // When the first run issued an error message and the math-mode run also has one, the first
        // run's output and its first error are kept.
        if (errorLevel.ordinal() >= com.belvovio.signature.internal.c.a.pd.internal.tex2.HistoryLevel.ErrorMessageIssued.ordinal() && lastError != null) {
            AbstractDimension result = collectOutput(options, processorOptionsRef[0], resourcesRef[0], output);
            options.setLastError(buildErrorText(firstError));
            this.storeOffset(processorRef[0], 96 + preambleRef[0].length());
            return result;
        }
        // Reached when the retry has no error, or when the first run stayed below
        // ErrorMessageIssued but failed the counter test.
        AbstractDimension result = collectOutput(options, mathOptionsRef[0], mathResourcesRef[0], output);
        options.setLastError(buildErrorText(lastError));
        this.storeOffset(processorRef[0], 96 + preambleRef[0].length());
        return result;
    }

    private HistoryLevel runTeX(final String formula, RenderOptions options, CountingProcessor[] processor, TexOptions[] processorOptions, GraphicsDevice[] resources, String[] preamble) {
        processorOptions[0] = TexOptions.consoleAppOptions(TexSession.objectLaTeX());
        processorOptions[0].setTerminalOut(options.showTerminal() ? new ConsoleOutput() : new NullOutput());
        // collectOutput later reads texput.log from this directory and casts it back to
        // MemoryResourceProvider.
        processorOptions[0].setOutputWorkingDirectory(new MemoryResourceProvider());
        processorOptions[0].setRequiredInputDirectory(options.getRequiredInputDirectory());
        processorOptions[0].setSaveOptions(createOptions(options));

        // Created on the first run and reused by the retry.
        if (options.getMessages() == null)
            options.setMessages(new MessageList());
        processorOptions[0].setState(options.getMessages());
        // A null or empty preamble falls back to DEFAULT_PREAMBLE.
        preamble[0] = StringHelper.isNullOrEmpty(options.getPreamble()) ? DEFAULT_PREAMBLE : options.getPreamble();
        String input = StringHelper.format(TEMPLATE, preamble[0], formula);
        resources[0] = createResources();

        final MemoryStream2 sourceData = new MemoryStream2(EncodingHelper.getEncoding().getBytes(input));
        processor[0] = new CountingProcessor(sourceData.toInputStream(), resources[0], processorOptions[0]);
        processor[0].setRenderMode(renderMode);
        processor[0].applyStyle(options.getScale(), options.getMargin(), options.getTextColor(), options.getBackgroundColor());
        // This history level is what render compares against ErrorMessageIssued.
        HistoryLevel retVal = processor[0].finishPage();
        hasErrors = processor[0].hasErrors();
        return retVal;
    }

    private void storeOffset(CountingProcessor processor, long preamble) {
        // Keeps the value getRemaining reports; getOffset exposes it.
        this.offset = processor.getRemaining(preamble);
    }

    abstract RenderElement createOptions(RenderOptions options);

    private AbstractDimension collectOutput(RenderOptions options, TexOptions processorOptions, GraphicsDevice resources, OutputStream output) {
        // Log bytes go to the caller's log stream in 4096-byte chunks until read returns 0 or
        // less. An IOException here or in writeOutput becomes a RuntimeException with a fixed
        // message.
        try {
            if (options.showTerminal())
                processorOptions.getTerminalOut().getWriter().newLine();

            TexFile logFile = processorOptions.getOutputWorkingDirectory().getFile("texput.log", false);
            // The log is copied only when both the file's stream and the caller's log stream
            // exist.
            if (logFile.getStream() != null && options.getLogStream() != null) {
                byte[] data=new byte[4096];
                int lenRead;

                while ((lenRead=logFile.read(data,0,4096)) > 0)
                    options.getLogStream().write(data, 0, lenRead);
            }

            // The cast relies on runTeX having installed a MemoryResourceProvider as the working
            // directory.
            if (options.getResourceProvider() != null)
                ((MemoryResourceProvider) processorOptions.getOutputWorkingDirectory()).copyTo(options.getResourceProvider());

            return writeOutput(processorOptions, resources, output);
        } catch (IOException ioErr) {
            throw new RuntimeException("Math formula renderer cannot accomplish the TeX job.");
        }
    }

    abstract AbstractDimension writeOutput(TexOptions processorOptions, GraphicsDevice resources, OutputStream output) throws IOException;

    /**
     * Returns the first ErrorMessage in list order, or null when the list is empty or holds none.
     */
    private static ErrorMessage findErrorMessage(MessageList messages) {
        if (messages.size() == 0)
            return null;

        for (MessageItem msgItem : messages) {
            if (msgItem instanceof ErrorMessage)
                return (ErrorMessage) msgItem;
        }

        return null;
    }

    /**
     * Starts from the error's message and appends the text of the first part whose code is 100
     * after "Text before error: ". Later code-100 parts are ignored, and a null error gives null.
     */
    private static String buildErrorText(ErrorMessage error) {
        if (error == null)
            return null;

        String retVal = error.getMessage();
        for (ErrorPart part : error.getParts()) {
            if (part.getCode() == 100) {
                retVal += "\r\nText before error: " + part.getText();
                break;
            }
        }
        return retVal;
    }

    abstract GraphicsDevice createResources();

    static void copyStream(Stream source, OutputStream target) throws IOException {
        // Copies the whole stream from offset 0 whatever its current position is, then seeks back
        // so the caller's position is unchanged.
        long sourcePosition = source.getPosition();
        source.seek(0L, 0);
        byte[] buffer = new byte[4096];

        int lenRead;
        while ((lenRead = source.read(buffer, 0, buffer.length)) > 0)
            target.write(buffer, 0, lenRead);

        source.seek(sourcePosition, 0);
    }

    long getOffset() {
        return this.offset;
    }
}
