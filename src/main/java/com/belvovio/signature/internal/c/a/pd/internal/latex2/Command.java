/*
 * Abstract base for LaTeX-like command handlers that share one TextProcessor and one
 * RenderContext2. A caller sends a token to parse, which runs process only when matches accepts
 * it. The caller then reads getText for the input left after the command. Subclasses can add
 * themselves to a lookup map under their command names through register.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;

import java.util.Map;

public abstract class Command {
    protected final TextProcessor parser;
    protected final RenderContext2 document;
    private String _text;
    /**
     * Set to en-US in the static block; every constructor call makes it the current
     * ManagedThread's culture.
     */
    static CultureInfo2 DEFAULT_CULTURE;

    protected Command(TextProcessor parser, RenderContext2 document) {
        ManagedThread.currentThread().setCulture(DEFAULT_CULTURE);
        LatexHelper.checkNotNull(parser, "parser");
        LatexHelper.checkNotNull(document, "document");
        this.parser = parser;
        this.document = document;
    }

    /**
     * When matches rejects the token, this throws IllegalArgumentException instead of calling
     * process, so process can rely on its prefix being present.
     */
    public final Element2 parse(String token) {
        LatexHelper.checkNotNull((Object) token, "token");
        if (this.matches(token))
            return this.process(token);
        throw new IllegalArgumentException("Specified token can't be parsed with current parser: " + token);
    }

    public abstract Element2 process(String s);

    public final String getText() {
        return this._text;
    }

    public abstract boolean matches(String s);

    protected void setText(String value) {
        this._text = value;
    }

    /**
     * Does nothing by default, so a subclass that doesn't override it is never put in the map.
     */
    public void register(Map<String, Command> map) {
    }

    static {
        DEFAULT_CULTURE = CultureInfo2.of("en-US");
    }
}
