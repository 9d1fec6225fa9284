/*
 * A text style bound to a PDF Font, whose font program is turned into a TrueTypeFont at
 * construction and handed to the base style. The program is read from the font's first source and
 * parsed by loadFont; a RuntimeException along the way falls back to a per-thread default font,
 * which stays cached until clearThreadCache or reset runs. The static measure methods look for a
 * TextFont behind a style. When one is found, they take ascent, descent and width, and for
 * non-TrueType fonts the baseline and descender, from the PDF font; otherwise they use the style's
 * own metrics.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.font4.CmapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontSource2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TextFont extends TextStyle
{
    private static final Logger logger = DebugLog.getLogger(TextFont.class.getName());
    private Font font = null;

    Font getFont()
    {
        return font;
    }

    void setFont(Font font)
    {
        this.font = font;
    }

    /**
     * One default font per thread, built lazily by getDefaultFont; it is held until
     * clearThreadCache or reset runs on that same thread.
     */
    private static final ThreadLocal<TrueTypeFont> threadFont = new ThreadLocal<TrueTypeFont>();

    public static void clearThreadCache()
    {
        threadFont.remove();
    }

    protected synchronized static TrueTypeFont getDefaultFont()
    {
        if (threadFont.get() == null)
        {
            threadFont.set(SystemFontMapper.getInstance().findFont("Arial", 0, "Times New Roman"));
        }
        return threadFont.get();
    }

    public static void reset()
    {
        clearThreadCache();
    }

    private static TrueTypeFont loadFont(byte[] data, String fontName)
    {
        FontTableSource reader = new FontTableSource(data);
        return new CmapWriter().read(reader, fontName);
    }

    /**
     * Three paths. Embedded fonts are parsed from the bytes of the first font source. A font
     * without an IFont gets the default. Otherwise the first source's data stream is read from
     * position 0 and parsed. Failures in the embedded and stream paths return the default font
     * instead of throwing, and the stream path also logs the exception.
     */
    private static TrueTypeFont resolveFont(Font font)
    {
        if (font.getIPdfFont().isEmbedded())
        {
            try
            {
                return loadFont(DoubleComparer.readFontBytes(font.getIFont().getFontProgram().getSources()[0]), font.getFontName());
            }
            catch (RuntimeException e)
            {
                return getDefaultFont();
            }
        }
        if (font.getIFont() == null)
        {
            return getDefaultFont();
        }
        try
        {
            FontSource2 fs = font.getIFont().getFontProgram().getSources()[0];
            java.io.InputStream inputStream = fs.getDataSource().openStream();
            // Stream-based sources close the opened input stream in the finally block, and a
            // failure to close is only logged, so it doesn't replace the parsed font.
            if (fs.getDataSource().isStreamBased())
            {
                try
                {
                    Stream stream = Stream.fromJava(inputStream);
                    stream.seek(0L, 0);
                    return loadFont(DoubleComparer.readAllBytes(stream), font.getFontName());
                }
                finally
                {
                    if (inputStream != null)
                    {
                        try
                        {
                            inputStream.close();
                        }
                        catch (java.io.IOException e)
                        {
                            logger.log(Level.INFO, "Exception occur", e);
                        }
                    }
                }
            }
            Stream stream = Stream.fromJava(inputStream);
            stream.seek(0L, 0);
            return loadFont(DoubleComparer.readAllBytes(stream), font.getFontName());
        }
        catch (RuntimeException e1)
        {
            logger.log(Level.INFO, "Exception occur", e1);
            return getDefaultFont();
        }
    }

    private LineBreakState owner;

    LineBreakState getOwner()
    {
        return owner;
    }

    public TextFont(float height, int fontStyle, Font font, LineBreakState owner)
    {
        // resolveFont runs inside the super call, before the fields are set, because the base
        // style needs the TrueTypeFont at construction.
        super(height, fontStyle, resolveFont(font));
        this.font = font;
        this.owner = owner;
    }

    /**
     * Uses the PDF font's ascent for the style's font key when the style leads to a TextFont, and
     * the style metrics otherwise; measureDescent follows the same rule.
     */
    static float measureAscent(TextStyle style)
    {
        TextFont f = TypeConverter.findAncestor(style, TextFont.class);
        if (f != null)
        {
            return (float)f.getFont().getIPdfFont().getAscent(style.getFontKey());
        }
        return style.getMetrics().getAscent();
    }

    static float measureDescent(TextStyle style)
    {
        TextFont f = TypeConverter.findAncestor(style, TextFont.class);
        if (f != null)
        {
            return (float)f.getFont().getIPdfFont().getDescent(style.getFontKey());
        }
        return style.getMetrics().getDescent();
    }

    static float measureWidth(TextStyle style, String text)
    {
        return measureSpacedWidth(style, text, 0);
    }

    static float measureSpacedWidth(TextStyle style, String text, float spacing)
    {
        TextFont f = TypeConverter.findAncestor(style, TextFont.class);
        // Spacing is added only between characters, (length - 1) * spacing: "abc" with spacing 2
        // adds 4, a single character adds 0, and an empty string subtracts one spacing.
        float addedWidth = (text.length() - 1) * spacing;
        if (f != null)
        {
            TextBuilder2 noncodecSubstring = new TextBuilder2();
            TextBuilder2 codecSubstring = new TextBuilder2();

            // characters from 255 up are measured with the style metrics, the rest with the PDF font
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);
                if (c < 255)
                {
                    noncodecSubstring.append(c);
                }
                else
                {
                    codecSubstring.append(c);
                }
            }
            // With any character at 255 or above, the width is the sum of both parts plus
            // addedWidth. For "aΩ", the "a" is measured by the PDF font and the "Ω" by the style
            // metrics. Text with no such character is measured in one call on the PDF font.
            if (codecSubstring.getLength() > 0)
            {
                return (float)(style.getMetrics().measureString(codecSubstring.toString(), style.getFontKey()) + addedWidth + f.getFont().getIPdfFont().measureString(noncodecSubstring.toString(), style.getFontKey()));
            }
            return (float)f.getFont().getIPdfFont().measureString(text, style.getFontKey()) + addedWidth;
        }
        return style.getMetrics().measureString(text, style.getFontKey()) + addedWidth;
    }

    static float measureBaseline(TextStyle style)
    {
        TextFont f = TypeConverter.findAncestor(style, TextFont.class);
        // Fonts whose type name is "TrueType" use the style's baseline instead of the PDF font's.
        if (f != null && !"TrueType".equals(f.getFont().getIPdfFont().getFontType().getName()))
        {
            return (float)f.getFont().getIPdfFont().getBaseline(style.getFontKey());
        }
        return style.getBaseline();
    }

    static float measureDescender(TextStyle style)
    {
        TextFont f = TypeConverter.findAncestor(style, TextFont.class);
        if (f != null && !"TrueType".equals(f.getFont().getIPdfFont().getFontType().getName()))
        {
            return (float)f.getFont().getIPdfFont().getDescender(style.getFontKey());
        }
        // The fallback returns the style's descender with its sign flipped, so 3 becomes -3.
        return -style.getDescender();
    }
}
