/*
 * Changes the current font run of a TaskContext. Each setter reads the run through getRun, builds
 * a new Font2 from FontManager metrics via getFontMetrics unless the run is soft-font based, and
 * stores it through applyRun. The static tables fontsByName and fontsByRatio are shared by all
 * instances and filled at class load; findFontName and findRunForRatio search them. Missing fonts
 * are replaced and reported as task warnings through warnSubstitution, and subclasses can redirect
 * the run reads and writes by overriding getRun and applyRun.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.FontTables;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.fonts2.FontSourceType;
import com.belvovio.signature.internal.fonts2.Glyph;
import com.belvovio.signature.internal.fonts2.GlyphMetrics2;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.tasks.TextStyle;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.core.lib.base.runtime.ClassNames;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.SortedList2;

import java.util.Iterator;

public class FontStyler implements TextStyler {
    /**
     * Read at class load to decide whether the ratio table is built, and by setRun to choose
     * between resizing the incoming run and substituting an installed one.
     */
    public static boolean useRunCache = true;
    /**
     * Keyed by each family's localized name at index 0; the first family with a given name wins
     * and later duplicates are skipped.
     */
    protected static final Dictionary2<String, FontFamily> fontsByName = new Dictionary2<>();
    /**
     * Maps the getWeight()/getSize() ratio of a 12-point regular run to that run, kept in key
     * order so findRunForRatio can scan upward; only the first run per ratio is kept.
     */
    protected static final SortedList2<Float, Font2> fontsByRatio = new SortedList2<>();
    /**
     * Ratio and run of the last scanned family whose run family name contains Courier;
     * findRunForRatio tests these before the table.
     */
    public static float courierRatio;
    static Font2 courierRun;
    public static float timesRatio;
    static Font2 timesRun;
    /**
     * Half-width of the window for matching a ratio against the Courier and Times runs, e.g. a
     * ratio of 0.60 matches stored ratios from 0.59 to 0.61.
     */
    public static float ratioTolerance = 0.01F;
    /**
     * Context whose runs are read and replaced; it also supplies the task that collects
     * substitution warnings.
     */
    TaskContext target;

    static {
        // Since useRunCache is set to true earlier in the class, at class load only fontsByName is
        // filled here and the ratio branch, which builds a 12-point regular run per family, is
        // skipped.
        for (FontFamily family : FontFamily.getInstalledFamilies()) {
            if (!fontsByName.containsKey(family.getLocalizedFamily(0))) {
                fontsByName.addItem(family.getLocalizedFamily(0), family);
                if (!useRunCache) {
                    Font2 run = new Font2(FontManager.getInstance().createStyle(family.getLocalizedFamily(0), 12.0F, TextStyle.DEFAULT_INDEX));
                    // Weight divided by size, e.g. weight 6 at size 12 gives 0.5; this is the key
                    // findRunForRatio matches later.
                    float ratio = run.getWeight() / run.getSize();
                    // Symbol, Wingdings and Webdings families are kept out of the ratio table and
                    // never become the Courier or Times reference.
                    if (StringUtils.indexOf(family.getLocalizedFamily(0), "Symbol") == -1 && StringUtils.indexOf(family.getLocalizedFamily(0), "Wingdings") == -1 && StringUtils.indexOf(family.getLocalizedFamily(0), "Webdings") == -1) {
                        if (!fontsByRatio.containsKey(ratio)) {
                            fontsByRatio.addItem(ratio, run);
                        }

                        // Courier is tested before Times New Roman, so a family name containing
                        // both sets only the Courier fields.
                        if (StringUtils.indexOf(run.getFamilyName(), "Courier") != -1) {
                            courierRatio = ratio;
                            courierRun = run;
                        } else if (StringUtils.indexOf(run.getFamilyName(), "Times New Roman") != -1) {
                            timesRatio = ratio;
                            timesRun = run;
                        }
                    }
                }
            }
        }

    }

    /**
     * Works on the context's first run while it is running and on its last run otherwise, and does
     * nothing when the underline flag already matches. A soft-font-based run is copied so its font
     * data is kept; any other run is rebuilt from fresh metrics with the same family, size and
     * style, carrying over the monospaced flag.
     */
    public void setUnderlined(boolean value) {
        Font2 fnt;
        if (this.target.isRunning()) {
            if (this.target.getFirst().isUnderlined() != value) {
                fnt = this.target.getFirst();
                Font2 newFnt = null;
                if (fnt.isSoftFontBased()) {
                    newFnt = fnt.copy();
                } else {
                    newFnt = new Font2(this.getFontMetrics(fnt.getFamilyName(), fnt.getSize(), fnt.getSource().getStyle()));
                    newFnt.setMonospaced(this.target.getFirst().isMonospaced());
                }

                newFnt.setUnderlined(value);
                // The running case stores the new run through setBounds, the idle case below
                // through setLast.
                this.target.setBounds(newFnt);
            }
        } else if (this.target.getLast().isUnderlined() != value) {
            fnt = this.target.getLast();
            Font2 newFnt = null;
            if (fnt.isSoftFontBased()) {
                newFnt = fnt.copy();
            } else {
                newFnt = new Font2(this.getFontMetrics(fnt.getFamilyName(), fnt.getSize(), fnt.getSource().getStyle()));
                newFnt.setMonospaced(this.target.getLast().isMonospaced());
            }

            newFnt.setUnderlined(value);
            this.target.setLast(newFnt);
        }

    }

    /**
     * Every setter reads or writes runs through this context, so it must be non-null before any of
     * them is called.
     */
    public FontStyler(TaskContext ctx) {
        this.target = ctx;
    }

    /**
     * Tries a run lookup on the context's fill only when the name parses as a number. Otherwise,
     * or when that lookup returns null, the name is resolved to an installed family, falling back
     * to Times New Roman or, with useRunBased, Courier New, and a run is built from fresh metrics.
     * The chosen run always replaces the current one.
     */
    @Override
    public void applyFont(String name, boolean bold, boolean italic, float size, boolean useRunBased, boolean isConsumer) {
        Font2 run = null;
        int[] parsedStyle = new int[]{0};
        boolean styleParsed = NumberFormatter.tryParse(name, parsedStyle);
        if (styleParsed) {
            run = this.target.getFill().findRun(name, bold, italic, size, useRunBased);
        }

        if (run == null) {
            int fontStyle = toStyle(bold, italic);
            name = this.findFontName(name, false, useRunBased);
            // A negative size keeps the size of the current run, e.g. -1 with a current 10-point
            // run gives 10.
            if (size < 0.0F) {
                size = this.getRun(isConsumer).getSize();
            }

            run = new Font2(this.getFontMetrics(name, size, fontStyle));
        }

        this.applyRun(run, isConsumer);
    }

    /**
     * Resolves the name with the current run's monospaced flag as the fallback selector, then
     * rebuilds with the current size and style. Soft-font-based runs are left unchanged, though
     * the name lookup and any substitution warning still happen.
     */
    @Override
    public void setFontName(String name, boolean isConsumer) {
        Font2 fnt = this.getRun(isConsumer);
        name = this.findFontName(name, false, fnt.isMonospaced());
        if (!fnt.isSoftFontBased()) {
            Font2 newFnt = new Font2(this.getFontMetrics(name, fnt.getSize(), fnt.getSource().getStyle()));
            this.applyRun(newFnt, isConsumer);
        }

    }

    /**
     * Keeps the family but takes size and style from the arguments, e.g. bold true, italic false
     * and size 14 request style 1 at 14 points. Soft-font-based runs are left as they are.
     */
    @Override
    public void setFontSize(boolean italic, boolean bold, float size, boolean isConsumer) {
        int style = toStyle(bold, italic);
        Font2 fnt = this.getRun(isConsumer);
        if (!fnt.isSoftFontBased()) {
            Font2 newFnt = new Font2(this.getFontMetrics(fnt.getFamilyName(), size, style));
            this.applyRun(newFnt, isConsumer);
        }
    }

    /**
     * Only the style changes; family and size come from the current run.
     */
    @Override
    public void setFontFlags(boolean italic, boolean bold, boolean isConsumer) {
        int style = toStyle(bold, italic);
        Font2 fnt = this.getRun(isConsumer);
        if (!fnt.isSoftFontBased()) {
            Font2 newFnt = new Font2(this.getFontMetrics(fnt.getFamilyName(), fnt.getSize(), normalizeStyle(style)));
            this.applyRun(newFnt, isConsumer);
        }
    }

    /**
     * The style comes from the value and the current source's italic flag: italic with value gives
     * 3, italic without gives 2, non-italic with value gives 1, otherwise 0.
     */
    @Override
    public void setSubscript(boolean value, boolean isConsumer) {
        int style = 0;
        Font2 fnt = this.getRun(isConsumer);
        if (!fnt.isSoftFontBased()) {
            if (fnt.getSource().isItalic()) {
                if (value) {
                    style = 3;
                } else {
                    style = 2;
                }
            } else if (value) {
                style = 1;
            }

            Font2 newFnt = new Font2(this.getFontMetrics(fnt.getFamilyName(), fnt.getSize(), normalizeStyle(style)));
            this.applyRun(newFnt, isConsumer);
        }

    }

    /**
     * Same pattern keyed on the current source's bold flag: bold with value gives 3, bold without
     * gives 1, non-bold with value gives 2, otherwise 0.
     */
    @Override
    public void setSuperscript(boolean value, boolean isConsumer) {
        int style = 0;
        Font2 fnt = this.getRun(isConsumer);
        if (!fnt.isSoftFontBased()) {
            if (fnt.getSource().isBold()) {
                if (value) {
                    style = 3;
                } else {
                    style = 1;
                }
            } else if (value) {
                style = 2;
            }

            Font2 newFnt = new Font2(this.getFontMetrics(fnt.getFamilyName(), fnt.getSize(), normalizeStyle(style)));
            this.applyRun(newFnt, isConsumer);
        }

    }

    /**
     * A monospaced run is resized in place and not reapplied. Otherwise the absolute size is used:
     * a non-soft-font run is rebuilt at that size, a soft-font run of source type 4 is copied and
     * resized, and other soft-font runs stay as they are, so a later flip acts on the current run
     * itself. A negative input, e.g. -12, yields a 12-point run that is then flipped.
     */
    @Override
    public void setSize(float value, boolean isConsumer) {
        Font2 fnt = this.getRun(isConsumer);
        if (fnt.isMonospaced()) {
            fnt.setSize(value);
        } else {
            // The sign is kept here because value is replaced by its absolute value on the next
            // line.
            float oldSize = value;
            value = MathHelper.abs(value);
            Font2 newFnt = fnt;
            if (fnt.isSoftFontBased()) {
                if (ClassNames.equals(FontSourceType.class, fnt.getFontInstance().getFormat().getType(), FontSourceType.class, 4L)) {
                    newFnt = fnt.copy();
                    newFnt.resize(value);
                } else if (!ClassNames.equals(FontSourceType.class, fnt.getFontInstance().getFormat().getType(), FontSourceType.class, 0L)
                        && ClassNames.equals(FontSourceType.class, fnt.getFontInstance().getFormat().getType(), FontSourceType.class, 1L)) {
                    // the run is kept unchanged for this source type
                }
            } else {
                newFnt = new Font2(this.getFontMetrics(fnt.getFamilyName(), value, normalizeStyle(fnt.getFlags())));
            }

            if (oldSize < 0.0F) {
                newFnt.flip();
            }

            this.applyRun(newFnt, isConsumer);
        }
    }

    /**
     * Does nothing when the run has no font instance. For source types 0 and 1 with at least one
     * glyph, the weight is first derived from glyph widths. With useRunCache the incoming run
     * itself is resized and applied; otherwise an installed run is substituted and given the
     * incoming font instance.
     */
    @Override
    public void setRun(Font2 value, boolean isConsumer) {
        if (value.getFontInstance() != null) {
            if ((ClassNames.equals(FontSourceType.class, value.getFontInstance().getFormat().getType(), FontSourceType.class, 0L) || ClassNames.equals(FontSourceType.class, value.getFontInstance().getFormat().getType(), FontSourceType.class, 1L)) && value.getFontInstance().getGlyphs().size() > 0) {
                setRatioFromItems(value, value.getFontInstance().getGlyphs());
            }

            Font2 newRun;
            if (useRunCache) {
                newRun = this.adjustRunSize(value, isConsumer);
            } else {
                newRun = this.substituteRun(value);
                newRun.setFontInstance(value.getFontInstance());
            }
            this.applyRun(newRun, isConsumer);
        }
    }

    /**
     * Switches to Courier New when monospace is turned on and to Times New Roman when it is turned
     * off, keeping the current size; nothing happens if the flag already matches. The oblique and
     * double-width flags go into applyFont's bold and italic positions, in that order.
     */
    @Override
    public void setMonospace(boolean value, boolean isConsumer) {
        Font2 tFont = this.getRun(isConsumer);
        if (!tFont.isMonospaced() && value) {
            this.applyFont("Courier New", tFont.isOblique(), tFont.isDoubleWidth(), tFont.getSize(), value, isConsumer);
        } else if (tFont.isMonospaced() && !value) {
            this.applyFont("Times New Roman", tFont.isOblique(), tFont.isDoubleWidth(), tFont.getSize(), value, isConsumer);
        }

    }

    /**
     * Sets the monospaced flag of the current run in place without calling applyRun.
     */
    @Override
    public void setBold(boolean value, boolean isConsumer) {
        Font2 tFont = this.getRun(isConsumer);
        tFont.setMonospaced(value);
    }

    /**
     * Acts only on a monospaced run that is not soft-font based. The factor is
     * MathUtil.toUnits(value) divided by the run's weight and multiplies the source size, e.g.
     * toUnits giving 6 with weight 3 turns a 10-point source into 20 points. The new run is built
     * at the absolute size, flipped when the scaled size is negative, applied, and given the old
     * height and descent.
     */
    @Override
    public void setScale(float value, boolean isConsumer) {
        Font2 tFont = this.getRun(isConsumer);
        if (tFont.isMonospaced() && !tFont.isSoftFontBased()) {
            tFont.getSource().getSize();
            tFont.getWidth();
            float height = tFont.getHeight();
            float descent = tFont.getDescent();
            float factor = MathUtil.toUnits(value) / tFont.getWeight();
            float scaledSize = tFont.getSource().getSize() * factor;
            float absSize = MathHelper.abs(scaledSize);
            Font2 newFnt = tFont;
            if (tFont.isSoftFontBased()) {
                if (ClassNames.equals(FontSourceType.class, tFont.getFontInstance().getFormat().getType(), FontSourceType.class, 4L)) {
                    newFnt = tFont.copy();
                    newFnt.resize(absSize);
                } else if (!ClassNames.equals(FontSourceType.class, tFont.getFontInstance().getFormat().getType(), FontSourceType.class, 0L)
                        && ClassNames.equals(FontSourceType.class, tFont.getFontInstance().getFormat().getType(), FontSourceType.class, 1L)) {
                    // the run is kept unchanged for this source type
                }
            } else {
                newFnt = new Font2(this.getFontMetrics(tFont.getFamilyName(), absSize, normalizeStyle(tFont.getFlags())));
            }

            if (scaledSize < 0.0F) {
                newFnt.flip();
            }

            this.applyRun(newFnt, isConsumer);
            // Height and descent were captured from the old run before replacement and are set on
            // the same object that was just passed to applyRun.
            newFnt.setHeight(height);
            newFnt.setDescent(descent);
        }

    }

    /**
     * Calls FontTables.getPenWidth with the value and discards the result; no run is read or
     * changed.
     */
    @Override
    public void setAlignment(int value, boolean isConsumer) {
        FontTables.getPenWidth(value);
    }

    /**
     * Resizes the given run in place and returns it: for source types other than 0 and 1 to the
     * current run's size, for types 0 and 1 to 0.
     */
    protected final Font2 adjustRunSize(Font2 value, boolean isConsumer) {
        if (!ClassNames.equals(FontSourceType.class, value.getFontData().getFormat().getType(), FontSourceType.class, 0L) && !ClassNames.equals(FontSourceType.class, value.getFontData().getFormat().getType(), FontSourceType.class, 1L)) {
            value.resize(this.getRun(isConsumer).getSize());
        } else {
            value.resize(0.0F);
        }

        return value;
    }

    // bit 1 is bold, bit 2 is italic
    private static int toStyle(boolean bold, boolean italic) {
        // E.g. bold and italic give 2 | 1 = 3, bold alone gives 1, neither gives 0; these are
        // exactly the values normalizeStyle passes through.
        int style = 0;
        if (italic) {
            style = 2;
        }
        if (bold) {
            style |= 1;
        }
        return style;
    }

    /**
     * Looks for an exact key in fontsByName first, then scans families in key order and returns
     * the first whose name contains the request or is contained in it, e.g. Courier matches a
     * family named Courier New. With no match and exactMatch false it warns and returns Times New
     * Roman, or Courier New with useRunBased; with exactMatch true it returns null.
     */
    final String findFontName(String name, boolean exactMatch, boolean useRunBased) {
        FontFamily family = null;
        if (fontsByName.containsKey(name)) {
            family = fontsByName.get_Item(name);
        }

        if (family == null) {
            Iterator keys = fontsByName.getKeys().iterator();
            try {
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    String fntName = fontsByName.get_Item(key).getLocalizedFamily(0);
                    if (!StringUtils.areEqual(fntName, StringUtils.EMPTY) && StringUtils.indexOf(fntName, name) != -1) {
                        return fntName;
                    }

                    if (!StringUtils.areEqual(fntName, StringUtils.EMPTY) && StringUtils.indexOf(name, fntName) != -1) {
                        return fntName;
                    }
                }
            } finally {
                // The iterator is disposed even on an early return from inside the loop, when it
                // supports Disposable.
                if (TypeUtils.isInstanceOf(keys, Disposable.class)) {
                    ((Disposable) keys).dispose();
                }
            }

            if (!exactMatch) {
                String substitute = "Times New Roman";
                if (useRunBased) {
                    substitute = "Courier New";
                }

                this.warnSubstitution(name, substitute);
                return substitute;
            }

            return null;
        }

        return family.getLocalizedFamily(0);
    }

    /**
     * Maps a run to one built from installed fonts. Source type 4 is first reset to 12 points;
     * types 0 and 1 become regular Times New Roman at the run's size; any other type returns the
     * run findRunForRatio picks for its weight-to-size ratio, taking the input's flags when the
     * type is 4.
     */
    public final Font2 substituteRun(Font2 inRun) {
        if (ClassNames.equals(FontSourceType.class, inRun.getFontInstance().getFormat().getType(), FontSourceType.class, 4L)) {
            // 12 points is the size at which the ratio table's runs were built.
            inRun.resize(12.0F);
        }

        if (ClassNames.equals(FontSourceType.class, inRun.getFontInstance().getFormat().getType(), FontSourceType.class, 0L) || ClassNames.equals(FontSourceType.class, inRun.getFontInstance().getFormat().getType(), FontSourceType.class, 1L)) {
            return new Font2(this.getFontMetrics("Times New Roman", inRun.getSize(), 0));
        } else {
            float ratio = inRun.getWeight() / inRun.getSize();
            Font2 substRun = findRunForRatio(ratio);
            if (!ClassNames.equals(FontSourceType.class, inRun.getFontInstance().getFormat().getType(), FontSourceType.class, 0L) && !ClassNames.equals(FontSourceType.class, inRun.getFontInstance().getFormat().getType(), FontSourceType.class, 1L)) {
                if (ClassNames.equals(FontSourceType.class, inRun.getFontInstance().getFormat().getType(), FontSourceType.class, 4L)) {
                    substRun.setFlags(inRun.getFlags());
                }

                return substRun;
            } else {
                return inRun.getSize() != substRun.getSize() ? new Font2(this.getFontMetrics(substRun.getFamilyName(), inRun.getSize(), normalizeStyle(substRun.getFlags()))) : substRun;
            }
        }
    }

    // Returns the first cached run whose ratio is not below the given one (or the last one).
    static Font2 findRunForRatio(float ratio) {
        // The Courier and Times references are tried first within plus or minus ratioTolerance,
        // e.g. ratio 0.605 matches a stored 0.6 with tolerance 0.01; only when neither matches is
        // the sorted table scanned.
        if (courierRatio >= ratio - ratioTolerance && courierRatio <= ratio + ratioTolerance) {
            return courierRun.copy();
        } else if (timesRatio >= ratio - ratioTolerance && timesRatio <= ratio + ratioTolerance) {
            return timesRun.copy();
        } else {
            float foundRatio = 0.0F;
            Enumerator keys = fontsByRatio.getKeyCollection().iterator();

            while (keys.hasNext()) {
                foundRatio = (Float) keys.next();
                Font2 candidate = fontsByRatio.get_Item(foundRatio);
                if (ratio <= foundRatio) {
                    break;
                }
            }

            return fontsByRatio.get_Item(foundRatio);
        }
    }

    /**
     * getRun and applyRun carry all run reads and writes except those in setUnderlined, so
     * overriding these two redirects the whole styler.
     */
    Font2 getRun(boolean isConsumer) {
        return this.target.getSnapshot(isConsumer);
    }

    void applyRun(Font2 newRun, boolean isConsumer) {
        this.target.setState(newRun, isConsumer);
    }

    /**
     * Acts only on soft-font-based runs: the weight becomes the width of glyph 32 when present,
     * otherwise the summed glyph widths divided by 4 and by the item count, e.g. widths 100 and
     * 200 give 300 / 4 / 2 = 37.5. setRun calls it only with a non-empty list; an empty list
     * without glyph 32 would give 0 / 0, which is NaN in float arithmetic.
     */
    public static void setRatioFromItems(Font2 run, ItemList<Glyph> items) {
        if (run.isSoftFontBased()) {
            // 32 is the space character
            if (run.getFontInstance().getGlyph(32) != null) {
                run.setWeight(((GlyphMetrics2) run.getFontInstance().getGlyph(32)).getWidth3());
            } else {
                float total = 0.0F;
                Iterator glyphs = items.iterator();
                try {
                    while (glyphs.hasNext()) {
                        total += (float) ((GlyphMetrics2) glyphs.next()).getWidth3();
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(glyphs, Disposable.class)) {
                        ((Disposable) glyphs).dispose();
                    }
                }

                run.setWeight(total / 4.0F / items.size());
            }
        }

    }

    /**
     * Passes styles 1 to 3 through and turns anything else into regular 0, e.g. 4 or -1 become 0.
     */
    public static int normalizeStyle(int style) {
        switch (style) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Asks FontManager for metrics and records a substitution warning when neither the returned
     * name nor the requested one starts with the other, e.g. a request for Courier answered by
     * Courier New raises none. A null family name first triggers Console2.newLine() and is still
     * passed on.
     */
    @Override
    public final FontInfo getFontMetrics(String familyName, float size, int style) {
        if (familyName == null) {
            Console2.newLine();
        }

        FontInfo metrics = FontManager.getInstance().createStyle(familyName, size, style);
        if (!StringUtils.startsWith(metrics.getName(), familyName) && !StringUtils.startsWith(familyName, metrics.getName())) {
            this.warnSubstitution(familyName, metrics.getName());
        }

        return metrics;
    }

    /**
     * Adds a warning to the context's task, with the message split into an absent-font part and a
     * substitution part.
     */
    private void warnSubstitution(String expected, String substituted) {
        this.target.getTask().addWarning(StringUtils.concat(new String[]{"Font ", expected, " is absent."}), StringUtils.concat(new String[]{" Substituted with ", substituted}));
    }
}
