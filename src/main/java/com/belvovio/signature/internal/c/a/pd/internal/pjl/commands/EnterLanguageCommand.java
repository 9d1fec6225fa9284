/*
 * Reads the language from an ENTER job-control line and writes it back in the same form through
 * toString.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pjl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.command.PjlCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * This command selects the language used in a job.
 */
public class EnterLanguageCommand extends PjlCommand {

    public static final String KEYWORD = "ENTER";
    public static final String TEMPLATE = "@PJL ENTER LANGUAGE=#";

    private String language;

    @Override
    public int parse(String token) {
        // Keeps the trimmed text after the first '=', so "@PJL ENTER LANGUAGE = ABC" gives "ABC".
        // A token without '=' is kept whole, trimmed.
        language = token.substring(token.indexOf('=') + 1).trim();
        return 0;
    }

    @Override
    public void execute(PclComposer composer) {
        // nothing to render
    }

    @Override
    public String toString() {
        // Needs a language from parse or setLanguage first, since String.replace throws
        // NullPointerException on a null replacement.
        return TEMPLATE.replace("#", language);
    }

    @Override
    public String getName() {
        return KEYWORD;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
