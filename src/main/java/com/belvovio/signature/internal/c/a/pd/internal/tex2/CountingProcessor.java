/*
 * A TexRenderer that counts the error, warning and bad-box callbacks it receives, so that
 * FormulaRenderer can compare those counts after a run. The four constructors only pass their
 * arguments on to the matching TexRenderer constructors. The counters start at zero for each
 * instance and are never reset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;

import java.io.InputStream;

class CountingProcessor extends TexRenderer {
    private int errorCount;
    private int warningCount;
    private int badBoxCount;

    protected CountingProcessor(TexFontSpec fontSpec, GraphicsDevice graphics, TexOptions options) {
        super(fontSpec, graphics, options);
    }

    public CountingProcessor(GraphicsDevice graphics, TexOptions options) {
        super(graphics, options);
    }

    public CountingProcessor(String filePath, GraphicsDevice graphics, TexOptions options) {
        super(filePath, graphics, options);
    }

    public CountingProcessor(InputStream input, GraphicsDevice graphics, TexOptions options) {
        super(input, graphics, options);
    }

    /**
     * Returns the number of onError calls so far. FormulaRenderer adds it to the warning count.
     */
    int getDraftModeSetting() {
        return this.errorCount;
    }

    /**
     * Returns the number of onWarning calls so far.
     */
    int readOperatorArguments() {
        return this.warningCount;
    }

    /**
     * Returns the number of onBadBox calls so far. FormulaRenderer compares it against errors plus
     * warnings.
     */
    int isOperatorLetter() {
        return this.badBoxCount;
    }

    @Override
    protected void onError() {
        this.errorCount++;
    }

    @Override
    protected void onWarning() {
        this.warningCount++;
    }

    @Override
    protected void onBadBox() {
        this.badBoxCount++;
    }

}
