/*
 * Ties an output format to an optional TexFormat and a font locator. The font locator is built
 * from the bundled resource archive each time a session is constructed. Each static factory picks
 * one format constant. The public objectTeX factories replace a null format with
 * TexFormat.objectTeX(), while the other factories pass null through as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;

public class TexSession
{
    OutputFormat getKind()
    {
        return kind;
    }

    TexEncoding getKindFormat()
    {
        return kind.getEncoding();
    }

    private OutputFormat kind;
    private TexFormat options;
    TexFormat getOptions()
    {
        return options;
    }

    private final FileLocator fonts;
    FileLocator getFonts()
    {
        return fonts;
    }

    /**
     * Each construction opens the archive again, so no two sessions share one font stream.
     */
    private TexSession(OutputFormat kind, TexFormat options)
    {
        this.kind = kind;
        this.options = options;

        // Font files are read from the bundled resource archive.
        Stream str = FontEnvironment.openResource(fontResourcePath);
        fonts = new StreamFileLoader(str.toInputStream(), "fonts");
    }

    /**
     * Not final and read on every construction, so assigning it changes where later sessions load
     * fonts from but leaves existing ones alone.
     */
    static String fontResourcePath = "/com/belvovio/signature/internal/c/a/pd/internal/tex/resources/resources.zip";

    static TexSession createPlain()
    {
        return new TexSession(OutputFormat.FIRST, null);
    }

    static TexSession createVirtual()
    {
        return new TexSession(OutputFormat.SECOND, null);
    }

    static TexSession createWithOptions(TexFormat options)
    {
        return new TexSession(OutputFormat.FIFTH, options);
    }

    public static TexSession objectIniTeX()
    {
        return new TexSession(OutputFormat.THIRD, null);
    }

    public static TexSession objectLaTeX()
    {
        // Goes through objectTeX, so the session gets the ObjectTeX format constant with LaTeX
        // settings, unlike createLaTeX, which uses FOURTH.
        return objectTeX(TexFormat.objectLaTeX());
    }

    static TexSession createLaTeX(TexFormat options)
    {
        return new TexSession(OutputFormat.FOURTH, options);
    }

    public static TexSession objectTeX()
    {
        return objectTeX(null);
    }

    /**
     * A null argument becomes TexFormat.objectTeX(), so the session's format is never null on this
     * path.
     */
    public static TexSession objectTeX(TexFormat options)
    {
        return new TexSession(OutputFormat.ObjectTeX,
                options != null ? options : TexFormat.objectTeX());
    }
}
