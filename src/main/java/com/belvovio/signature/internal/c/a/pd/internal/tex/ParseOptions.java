package com.belvovio.signature.internal.c.a.pd.internal.tex;

import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.elements.pd.internal.factory.DefaultElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

/**
 * Represent options for LaTeX parser.
 */
public class ParseOptions {
    /**
     * TexLoader passes this to the parser's setSpacing, even when null.
     */
    private DateHelper encoding;
    private ElementFactory fontProvider;
    /**
     * When non-null, TexLoader passes this to the parser's setMathFontName. The resource path goes
     * to setTextFontName, and the temporary directory to setSpecSymbolFontName.
     */
    private String baseDirectory;
    private String resourcePath;
    private String tempDirectory;
    /**
     * Receives every TexIssue that TexLoader reports. When this is null, a missing file throws,
     * and a wrong extension is dropped without any report.
     */
    private IssueCallback imageLoader;
    private ErrorListener errorListener;
    /**
     * Package-private so TexLoader can set it on each conversion, replacing any earlier stream. It
     * gets the normalized text only when saveToFile is false, and is handed to the parser either
     * way.
     */
    Stream outputStream;
    private boolean saveToFile;

    /**
     * Initializes a new instance of the {@link ParseOptions}.
     */
    public ParseOptions() {
        encoding = DateHelper.DEFAULT;
        fontProvider = DefaultElementFactory.getDefault();
        // Starting true means TexLoader by default writes the normalized text to a .tex file and
        // deletes that file after parsing.
        setSaveToFile(true);
    }

    /**
     * Returns the base directory.
     *
     * @return The base directory.
     */
    public String getBaseDirectory() {
        return baseDirectory;
    }

    /**
     * Sets the base directory.
     *
     * @param value The base directory.
     */
    public void setBaseDirectory(String value) {
        baseDirectory = value;
    }

    /**
     * Returns the font provider for the TEX loader.
     *
     * @return The font provider.
     */
    public ElementFactory getFontProvider() {
        return fontProvider;
    }

    /**
     * Sets the font provider for the TEX loader.
     *
     * @param value The font provider.
     */
    public void setFontProvider(ElementFactory value) {
        fontProvider = value;
    }

    /**
     * Returns the resource path.
     *
     * @return The resource path.
     */
    public String getResourcePath() {
        return resourcePath;
    }

    /**
     * Sets the resource path.
     *
     * @param value The resource path.
     */
    public void setResourcePath(String value) {
        resourcePath = value;
    }

    /**
     * Returns the callback that is notified of loading issues.
     *
     * @return The issue callback.
     */
    public IssueCallback getImageLoader() {
        return imageLoader;
    }

    /**
     * Sets the callback that is notified of loading issues.
     *
     * @param value The issue callback.
     */
    public void setImageLoader(IssueCallback value) {
        imageLoader = value;
    }

    /**
     * Returns the error listener.
     *
     * @return The error listener.
     */
    public ErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * Sets the error listener.
     *
     * @param value The error listener.
     */
    public void setErrorListener(ErrorListener value) {
        errorListener = value;
    }

    /**
     * Returns the temporary directory.
     *
     * @return The temporary directory.
     */
    public String getTempDirectory() {
        return tempDirectory;
    }

    /**
     * Sets the temporary directory.
     *
     * @param value The temporary directory.
     */
    public void setTempDirectory(String value) {
        tempDirectory = value;
    }

    /**
     * Shows whether the result is saved to a file.
     *
     * @return True, if the result is stored in the file; otherwise, false.
     */
    public boolean isSaveToFile() {
        return saveToFile;
    }

    /**
     * Sets whether result will be saved to the file or retrieved to the stream.
     *
     * @param value True, if the result is stored in the file; otherwise, false.
     */
    public void setSaveToFile(boolean value) {
        saveToFile = value;
    }

    /**
     * Returns the characters encoding.
     */
    public DateHelper getEncoding() {
        return encoding;
    }

    /**
     * Sets the characters encoding.
     */
    public void setEncoding(DateHelper value) {
        encoding = value;
    }
}
