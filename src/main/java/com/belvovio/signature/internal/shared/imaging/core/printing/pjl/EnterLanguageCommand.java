/*
 * PJL token for ENTER LANGUAGE. indexOf stores the trimmed text after the first '=' as the
 * language, emit leaves the context untouched, and toString rebuilds the PJL line from the stored
 * value.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.pjl;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class EnterLanguageCommand extends AbstractToken {
    private String language;

    @Override
    public int indexOf(String lexems) {
        // Start is one past the first '=', so "@PJL ENTER LANGUAGE = PCL" stores "PCL" once
        // trimmed; the method always returns 0.
        int startIndex = StringUtils.indexOf(lexems, '=') + 1;
        String str = StringUtils.substringFrom(lexems, startIndex);
        language = StringUtils.trim(str);
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
    }

    @Override
    public String toString() {
        return StringUtils.replace("@PJL ENTER LANGUAGE=#", "#", language);
    }

    @Override
    public String getText() {
        return "ENTER LANGUAGE";
    }

    /**
     * Holds null until indexOf has parsed a lexeme.
     */
    public String getLanguage() {
        return language;
    }
}
