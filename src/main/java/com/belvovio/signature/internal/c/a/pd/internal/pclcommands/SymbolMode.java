/*
 * Parses an SM command's symbol character. On render it sets the plotter's symbol mode to that
 * character, or resets symbol mode when no character was given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class SymbolMode extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "SM";

        
    /**
     * '\0' stands for no symbol and makes render call resetSymbolMode instead of setSymbolMode.
     */
    char symbol = '\0';

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            // Only the single character after the code is kept, e.g. "SM*" gives '*'; anything
            // after it is ignored.
            symbol = command.charAt(COMMAND_CODE.length());
            hasParameters = true;
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        if (symbol == '\0') {
            composer.getPlotter().resetSymbolMode();
        } else
        {
            composer.getPlotter().setSymbolMode(symbol);
        }
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        if (hasParameters) {
            return COMMAND_CODE + symbol + ";";
        }

        return COMMAND_CODE + ";";
    }

    /**
     * Get keyword for command
     *
     * @return Command keyword
     */
    @Override
    public String getKeyword() {
        return COMMAND_CODE;
    }

    /**
     * Get symbol
     *
     * @return Symbol character
     */
    public char getSymbol() {
        return symbol;
    }

    /**
     * Set symbol
     *
     * @param symbol new symbol
     */
    public void setSymbol(char symbol) {
        this.symbol = symbol;
    }
}
