/*
 * Builds fonts from content commands and keeps a glyph path cache for each font. createFont picks
 * a reader by the command's operator id. On failure it logs the error with a description of the
 * command and rethrows. createFontFromStream wraps a raw source as the operand of a new command
 * and sends it down the same path. createDerivedFont copies an existing font.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.impl.graphics.paths.PathHolder;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.CommandOperand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorHandler;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.ErrorReportException;
import com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics.FontReport;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.core.api.impl.graphics.regex.PatternMatcher;
import com.belvovio.signature.internal.io2.ColorSpace2;

/// <summary>
/// Represents base font used to draw glyphs.
/// </summary>
public abstract class FontBase implements FontSource2 {
    /**
     * The error handler is taken once, when the class loads, from the RenderContext2 singleton.
     */
    private static ErrorHandler logger;
    // Cache
    private PathHolder glyphCache = new PathHolder();
    // subset font name: six capital letters, '+', then the font name
    private static PatternMatcher subsetNamePattern = new PatternMatcher("(?<subsetTag>[A-Z]{6})\\+(?<fontName>.*)");

    static {
        logger = RenderContext2.getInstance().getFontProvider().getErrorHandler();
    }

    public static FontBase createFont(ContentCommand c) {
        try {
            return FontReaderFactory.create(c.getOperatorId()).read(c);
        } catch (RuntimeException ex) {
            logger.logError(StringUtils.format("Could not create font. \r\nFont definition: \r\n{0}", new Object[]{FontReport.describe(c)}), ex);
            // The exception is rethrown after logging, so callers still see the failure.
            throw ex;
        }
    }

    public static FontBase createFontFromStream(int type, Source source) {
        CommandOperand definition = new CommandOperand(source);
        ContentCommand command = new ContentCommand(type, definition);

        return createFont(command);
    }

    public static FontBase createDerivedFont(int fontType, FontBase parent, BooleanOption subset) {
        switch (fontType) {
            // Only font type 0 is supported. It makes a TrueType copy of the parent, and the
            // subset option is passed through.
            case 0:
                return TrueTypeFont.createFontCopy(parent, subset);

            default:
                // Any other type ends up here and throws.
                throw new ErrorReportException();
        }
    }

    @Override
    public void setEncoding(ColorSpace2 encoding) {
        // The encoding is not stored. A writer is built for this font and encoding and saved at
        // once.
        FontWriter.create(this, encoding).save();
    }

    public abstract ContentCommand getDefinition();

    public final PathHolder getGlyphCache() {
        return glyphCache;
    }
}
