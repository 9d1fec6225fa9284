/*
 * Keeps a layer's text as an ordered list of runs and writes that list back into the layer. The
 * constructor fills the list by splitting the group's text data. appendRun and insertRun first
 * split incoming runs at separator characters, and removeRun drops one stored run. applyText
 * pushes the list into the layer's text data, its text and its rendered resource; with a null
 * group the list still works, but applyText throws.
 */
package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.common.shared.imaging.coreexceptions.LicenseException;
import com.belvovio.signature.internal.common.shared.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdTextLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TextParagraph2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TextRunLayout;
import com.belvovio.signature.internal.common.shared.imaging.internal.imaging.TextStyle;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformGroup;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LicenseState;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RuntimeEnvironment;
import com.belvovio.signature.internal.psd.ScriptLayout;
import com.belvovio.signature.internal.common.shared.imaging.system.collections.Generic.List;

public class TextLayerEditor implements PathRecorder {
    private final List<PathSource> items;
    private final TransformGroup textLayer;

    public TextLayerEditor(TransformGroup transformGroup) {
        if (transformGroup != null) {
            this.textLayer = transformGroup;
            this.items = new List<>(TextRunLayout.splitRuns(textLayer.getTextData()));
        } else {
            this.textLayer = null;
            this.items = new List<>();
        }
    }

    @Override
    public final PathSource createRun() {
        return new TextParagraph2();
    }

    @Override
    public final PathSource[] createRuns(String[] value, StyleProperties styleProperties, NumericProperties numericProperties) {
        // A missing style or numeric argument is replaced by one fresh default, and that same
        // instance is shared by every run built in this call; value must not be null, because
        // iterating it would throw NullPointerException.
        if (styleProperties == null) {
            styleProperties = new TextStyle();
        }
        if (numericProperties == null) {
            numericProperties = new ParagraphProperties();
        }

        List<PathSource> runs = new List<>();
        for (String v : value) {
            TextParagraph2 run = new TextParagraph2(v, styleProperties, numericProperties);
            runs.addItem(run);
        }
        return runs.toArray(new PathSource[]{});
    }

    @Override
    public final void applyText() {
        if (textLayer == null) {
            throw new PsdImageException("Text Layer not specified");
        }
        int i = ObjectIds.getAccessMode(textLayer);
        // The update goes ahead in three cases: access mode 0 with a Licensed environment, access
        // mode 2 whatever the license, or a layer edit mode of 1. Any other case throws
        // LicenseException before the text data is touched.
        if ((i == 0 && RuntimeEnvironment.getSettings() == LicenseState.Licensed) || i == 2 || textLayer.getEditMode() == 1) {
            // This must run before the snapshot below, so that any run it adds and any carriage
            // return it appends are included in both the applied runs and the joined text.
            ensureLineBreak();
            PathSource[] runs = this.items.toArray(new PathSource[]{});
            TextRunLayout.applyRuns(textLayer.getTextData(), runs);
            ((PsdTextLayer) textLayer.getResource()).updateFrom(textLayer.getTextData());
            textLayer.setText(TextRunLayout.joinRuns(runs));
            ((PsdTextLayer) textLayer.getResource()).rasterize(false);
            textLayer.setTextUpdated(true);
        } else {
            throw new LicenseException("Update text is supported only in licensed mode");
        }
    }

    /**
     * Makes sure the list ends in a carriage return. An empty list first gets one new run, and a
     * last run whose text is abc becomes abc followed by \r; a last run that already ends in \r is
     * left unchanged.
     */
    private void ensureLineBreak() {
        if (items.size() == 0) {
            items.addItem(new TextParagraph2());
        }

        PathSource lastRun = items.get_Item(items.size() - 1);
        if (!StringFormatter.endsWith(lastRun.getText(), "\r")) {
            lastRun.setText(StringFormatter.concat(new String[]{lastRun.getText(), "\r"}));
        }
    }

    @Override
    public final PathSource[] getRuns() {
        return this.items.toArray(new PathSource[]{});
    }

    @Override
    public final String getText() {
        return TextRunLayout.joinRuns(this.items.toArray(new PathSource[]{}));
    }

    @Override
    public final void appendRun(PathSource run) {
        for (PathSource pathSource : splitIntoRuns(run)) {
            items.addItem(pathSource);
        }
    }

    // Cuts the run's text after every separator character; each piece becomes its own run.
    private static List<PathSource> splitIntoRuns(PathSource run) {
        List<PathSource> runs = new List<>();
        String all = StringFormatter.EMPTY;
        for (int i = 0; i < run.getText().length(); i++) {
            String str = CharConverter.charToString(run.getText().charAt(i));
            all = StringFormatter.concat(all, str);
            // A character counts as a separator when trimming it with the script layout's
            // separator characters leaves nothing. The separator stays at the end of the piece it
            // closes, so if s is a separator, the text asb yields the pieces as and b.
            if (StringFormatter.areEqual(StringFormatter.trim(str, ScriptLayout.getSeparatorChars()), StringFormatter.EMPTY)) {
                TextParagraph2 r = new TextParagraph2(run, all);
                runs.addItem(r);
                all = StringFormatter.EMPTY;
            }
        }

        // Text after the last separator becomes the final run, and text ending on a separator adds
        // no empty tail. An empty source text still yields one empty run, so the run is not lost.
        if (!StringFormatter.isNullOrEmpty(all) || StringFormatter.isNullOrEmpty(run.getText())) {
            TextParagraph2 r = new TextParagraph2(run, all);
            runs.addItem(r);
        }
        return runs;
    }

    @Override
    public final void insertRun(PathSource run, int index) {
        List<PathSource> runs = splitIntoRuns(run);
        int i = runs.size();
        // The pieces go in at index, index+1 and onward, keeping their order ahead of the run that
        // was at index.
        for (int j = 0; j < i; j++) {
            items.insertItem(index + j, runs.get_Item(j));
        }
    }

    @Override
    public final void removeRun(int index) {
        items.removeAt(index);
    }
}
