/*
 * Measures the size of text runs on a GraphicsContext using a StringFormat2, and every field
 * access is held under syncLock. Only a context built by the no-argument constructor is owned and
 * released by dispose(); a context passed in stays the caller's. layoutText resolves a TextFont
 * from a TextMeasurer2 and hands it to layoutRun, which may rewrite some vowel signs before
 * measuring.
 */
package com.belvovio.signature.internal.c.a.s.internal.textlayout2;

import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.graphics.support.FontRegistry;
import com.belvovio.signature.internal.graphics.support.FontResolver;
import com.belvovio.signature.internal.graphics.support.RasterImage2;
import com.belvovio.signature.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextLayoutEngine implements TextLayoutSource, IDisposable {
    private boolean disposed = false;

    private StringFormat2 format;
    private GraphicsContext shaper;

    private boolean ownsResources = true;
    private RasterImage2 surface;
    private Object syncLock = new Object();

    public TextLayoutEngine() {
        synchronized (syncLock) {
            // A 1×1 image is enough because the context is used here only for measuring.
            surface = new RasterImage2(1, 1);
            shaper = FormatDetector.createGraphicsContext(surface.getNativeImage());
            shaper.setTextHint(3);
            ownsResources = true;
            format = new StringFormat2(StringFormat2.createGenericTypographic());
            // ORs one more flag into the generic typographic flags, keeping the flags already set.
            format.setFormatFlags(format.getFormatFlags() | 0x800);
        }
    }

    /**
     * Runs the default constructor first, so an owned surface and context still exist and are
     * released on dispose; only the format is replaced.
     */
    public TextLayoutEngine(StringFormat2 format) {
        this();
        synchronized (syncLock) {
            this.format = format;
        }
    }

    /**
     * Creates no surface and leaves ownsResources false, so dispose() releases nothing.
     */
    public TextLayoutEngine(GraphicsContext shaper, StringFormat2 format) {
        synchronized (syncLock) {
            this.shaper = shaper;
            this.format = format;
            ownsResources = false;
        }

    }

    protected void releaseResources(boolean disposing) {
        // A second call returns at once, so repeated dispose() calls never release anything twice.
        if (disposed) {
            return;
        }

        synchronized (syncLock) {
            if (ownsResources) {
                if (surface != null) {
                    surface.dispose();
                    surface = null;
                }

                if (shaper != null) {
                    shaper.dispose();
                    shaper = null;
                }
            }
        }

        disposed = true;
    }

    @Override
    public final void dispose() {
        releaseResources(true);
        NoOpHelper.doNothing(this);
    }

    public final SizeF2 layoutRun(String text, TextFont font) {
        synchronized (syncLock) {
            // The one-element array lets normalizeTaiLue hand back the rewritten text alongside
            // its boolean result.
            String[] textHolder = new String[]{text};
            boolean tai = TextLayoutEngine.normalizeTaiLue(font, textHolder);
            text = textHolder[0];
            if (tai) {
                return shaper.measureString(text, font, PointF2.LayoutOptionsDefaults.getDefaults(), format);
            }

            return shaper.measureString(text, font, PointF2.LayoutOptionsDefaults.getDefaults(), format);
        }
    }

    @Override
    public final SizeF2 layoutText(String text, TextMeasurer2 measurer) {
        // A new registry is made per call, and the finally block disposes it whether resolving or
        // measuring succeeds or throws.
        FontRegistry registry = new FontRegistry();
        try {
            TextFont font = FontResolver.resolveFont(measurer, registry);
            return layoutRun(text, font);
        } finally {
            if (registry != null) registry.dispose();
        }

    }

    @Override
    public final StringFormat2 getFormat() {
        synchronized (syncLock) {
            return format;
        }
    }

    // For fonts whose name contains "Tai", a dotted circle is appended after these vowel signs.
    private static boolean normalizeTaiLue(TextFont font, String[] content) {
        if (StringHelper.indexOf(font.getName(), "Tai") != -1) {
            content[0] = StringHelper.replace(content[0], "\u19B5", "\u19B5\u25CC");
            content[0] = StringHelper.replace(content[0], "\u19B6", "\u19B6\u25CC");
            content[0] = StringHelper.replace(content[0], "\u19B7", "\u19B7\u25CC");
            content[0] = StringHelper.replace(content[0], "\u19BA", "\u19BA\u25CC");
            return true;
        }

        return false;
    }
}
