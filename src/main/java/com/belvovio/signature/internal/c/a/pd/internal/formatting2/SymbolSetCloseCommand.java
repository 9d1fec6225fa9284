/*
 * Keeps the text following a ')' and, when applied, resolves it through FontMappings to a symbol
 * set handed to the composer with the flag false; it mirrors SymbolSetCommand, which passes true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.FontMappings;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Counterpart of SymbolSetCommand for ')'-prefixed codes, applied to the secondary font.
 */
public class SymbolSetCloseCommand extends PclCommand {
    // Fields
    public static final String CODE = ")";
    public static final String TEMPLATE = ")#";

    private String symbols;

    @Override
    public int parse(String code) {
        // Keeps everything after the first character, terminator included, e.g. ")8U" stores "8U";
        // the text is not validated here.
        symbols = code.substring(1);
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        composer.setSymbolSet(FontMappings.getSymbolSet(symbols), false);
    }

    @Override
    public String toString() {
        // Rebuilt from CODE and the stored text rather than TEMPLATE, so the output reproduces the
        // parsed form.
        return Prefix + CODE + symbols;
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public String getSymbols() {
        return this.symbols;
    }

    public void setSymbols(String value) {
        this.symbols = value;
    }
}
