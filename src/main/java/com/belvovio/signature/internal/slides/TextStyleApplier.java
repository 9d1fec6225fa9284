/*
 * Applies text-master style records to a text style's level formats, where slot 0 holds the tab
 * stops and default tab size and slots 1 to 5 hold the paragraph levels built from the node's
 * style levels 0 to 4. applyParagraphStyles builds a paragraph format per level from each style
 * level and the matching paragraph properties record; applyTabStops fills slot 0 and derives
 * margins and indents for slots 1 to 5; restoreLevelStyles applies bullet effects per level. The
 * same offset of one between record level and slot holds in every method.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ItemListRecord2;
import com.belvovio.signature.internal.ppt.records.OptionalShortPair;
import com.belvovio.signature.internal.ppt.records.ParagraphFormatting;
import com.belvovio.signature.internal.c.a.s.internal.records.ParagraphPropertiesRecord;
import com.belvovio.signature.internal.ppt.records.PersistDirectory2;
import com.belvovio.signature.internal.ppt.records.RecordGroup;
import com.belvovio.signature.internal.c.a.s.internal.records.TabSettings;
import com.belvovio.signature.internal.ppt.records.TabStopPosition;
import com.belvovio.signature.internal.ppt.records.TextCharacterFormat;
import com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

import java.util.Iterator;

class TextStyleApplier {

    /**
     * Stores tab stops and the default tab size on slot 0, then derives margins and indents for
     * levels 1 to 5, taking any indent the record leaves unset from the level's current margins.
     */
    static void applyTabStops(TextStyle textStyle, TabSettings tabSettings) {
        if (tabSettings == null) {
            return;
        }

        if (tabSettings.getTabStops() != null) {
            Iterator iterator = tabSettings.getTabStops().iterator();
            try {
                while (iterator.hasNext()) {
                    TabStopPosition tabStop = (TabStopPosition) iterator.next();
                    // Position is the stop's type value divided by 8, so 576 gives 72.0; alignment
                    // is derived from the offset field.
                    double pos = tabStop.getType() / 8.0D;
                    int alignmentType = FormatConversion.checkTabAlignment(tabStop.getOffset());
                    textStyle.getLevelFormats()[0].getTabs().add(pos, alignmentType);
                }
            } finally {
                // The finally block disposes iterators that support it even when adding a tab
                // throws.
                if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        if (Nullable.nullableNotEquals(tabSettings.getDefaultTabSize(), null)) {
            short defaultTabWidth = ((Short) tabSettings.getDefaultTabSize().getValue()).shortValue();
            textStyle.getLevelFormats()[0].setDefaultTabSize(FormatConversion.twipsToPoints(defaultTabWidth));
        } else {
            // NaN marks the default tab size as unset when the record has none.
            textStyle.getLevelFormats()[0].setDefaultTabSize(Float.NaN);
        }

        for (int i = 0; i < 5; i++) {
            OptionalShortPair pair = tabSettings.getLevelPair(i);

            // An empty slot gets setLevelIndex for that level before any of its fields are used
            // below.
            if (textStyle.getLevelFormats()[i + 1] == null)
                textStyle.setLevelIndex(i + 1);


            FormatConversion.IndentState indentState = new FormatConversion.IndentState();
            pair.getFirst().copyTo(indentState.startTwips);
            pair.getSecond().copyTo(indentState.endTwips);

            // Only when the level format exists and at least one indent is missing: its current
            // margin and indent are turned back into twips by storeIndents, and just the missing
            // sides are filled from them, so values present in the record win.
            if (textStyle.getLevelFormats()[i + 1] != null && (!indentState.startTwips.getHasValue() || !indentState.endTwips.getHasValue())) {
                FormatConversion.IndentState textIndentState = new FormatConversion.IndentState();
                textIndentState.marginLeft = textStyle.getLevelFormats()[i + 1].getMarginLeft();
                textIndentState.indent = textStyle.getLevelFormats()[i + 1].getIndent();

                FormatConversion.storeIndents(textIndentState);

                if (!pair.getFirst().getHasValue()) {
                    textIndentState.startTwips.copyTo(indentState.startTwips);
                }
                if (!pair.getSecond().getHasValue()) {
                    textIndentState.endTwips.copyTo(indentState.endTwips);
                }
            }

            // computeIndents turns the two twip values into the margin and indent written back to
            // the level.
            FormatConversion.computeIndents(indentState);

            textStyle.getLevelFormats()[i + 1].setMarginLeft(indentState.marginLeft);
            textStyle.getLevelFormats()[i + 1].setIndent(indentState.indent);

            // A level whose record sets either indent also takes the tabs and default tab size of
            // slot 0.
            if (pair.getFirst().getHasValue() || pair.getSecond().getHasValue()) {
                textStyle.getLevelFormats()[i + 1].getTabHolder().setTabs((TabCollection) textStyle.getLevelFormats()[0].getTabs());
                textStyle.getLevelFormats()[i + 1].setDefaultTabSize(textStyle.getLevelFormats()[0].getDefaultTabSize());
            }
        }
    }

    /**
     * Replaces the level format at depth with one built from the records; the slot is overwritten,
     * not merged.
     */
    static void applyLevelStyle(int depth, ParagraphFormatting paragraphFormatting, ParagraphPropertiesRecord paragraphProperties, TextCharacterFormat characterFormat, SeriesNode node) {
        TextStyle textStyle = node.getTextStyle();
        textStyle.getLevelFormats()[depth] = FormatConversion.createParagraphFormat(textStyle, paragraphFormatting, paragraphProperties, characterFormat, node.getContainer());
    }

    static void applyParagraphStyles(SeriesNode node) {
        TextStyle textStyle = node.getTextStyle();
        TextMasterStyleLevel[] levels = node.getChildren();

        // Nothing is applied when the node has no style levels or no text style.
        if (levels.length >= 1 && textStyle != null) {
            textStyle.setLevelIndexes(new Nullable<>(node.getIndex()));

            // Per-level paragraph properties come from the drawing object matching the node index
            // in the parent's record group; with no parent, group or object, each level gets null.
            RecordGroup group = (node.getParent() != null)
                    ? TypeHelper.cast(node.getParent().getChildContainer(), RecordGroup.class) : null;

            ItemListRecord2 parent = (group != null)
                    ? group.findDrawingObject(node.getIndex()) : null;

            for (int i = 0; i < 5; i++) {
                TextMasterStyleLevel textMasterStyleLevel = levels[i];
                ParagraphPropertiesRecord paragraphPropertiesRecord = (parent != null && parent.getItems3().size() > i)
                        ? ((PersistDirectory2) parent.getItems3().get_Item(i)).getPersistDirectoryAtom() : null;

                // The first null style level ends the loop, so the levels after it keep their
                // current formats.
                if (textMasterStyleLevel == null)
                    break;

                // Style level i fills slot i + 1, leaving slot 0 untouched.
                applyLevelStyle(i + 1, textMasterStyleLevel.getCharStyle(), paragraphPropertiesRecord, textMasterStyleLevel.getParaStyle(), node);
            }
        }
    }

    /**
     * Applies each style level's bullet effects to slots 1 to 5, with the same offset of one as
     * applyParagraphStyles.
     */
    static void restoreLevelStyles(SeriesNode node) {
        TextStyle textStyle = node.getTextStyle();
        TextMasterStyleLevel[] levels = node.getChildren();

        for (int i = 0; i < 5; i++) {
            FormatConversion.applyLevelBulletEffects(levels[i], textStyle.getLevelFormats()[i + 1]);
        }
    }
}
