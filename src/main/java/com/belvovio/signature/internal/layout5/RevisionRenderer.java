/*
 * Decides how tracked revisions are drawn and applies that styling to character properties.
 * applyRevisionMarkup walks five revision slots: insert, delete, move-from, move-to and format.
 * Each slot has a FieldSpec whose subtype picks the effect and whose type id picks the color. An
 * automatic color is replaced by a per-author palette color, which authorColors assigns the first
 * time an author appears. The input is cloned at most once, so the caller's collection is never
 * modified, and the other members hold the display, color and balloon settings that
 * shouldShowBalloons reads.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.HashMap;

final class RevisionRenderer
{
    private boolean showInsertions;
    private boolean showDeletions;
    private boolean showFormatting;
    private int showInBalloons = 0;
    /**
     * Indexed 0 to 4 in the same slot order getRevisionAuthor uses; setRevisionTypes overwrites
     * entries in place.
     */
    private FieldSpec[] revisionTypes = new FieldSpec[] {
        FieldSpec.SPEC_20_4, FieldSpec.SPEC_20_6, FieldSpec.SPEC_20_7,
        FieldSpec.SPEC_20_5, FieldSpec.SPEC_19_0 };
    private int balloonWidth = 5;
    private float balloonScale = 0.576F;
    /**
     * Grows by one entry for each new author, and its size is the palette index handed to the next
     * author.
     */
    private HashMap<String, Color2> authorColors = new HashMap<>();
    private Color2 insertionColor = ColorPalette3.primaryColor;
    private Color2 derivedColor = ColorPalette3.fadedColor;

    private Color2 baseColor = ColorPalette3.baseColor;

    // Properties - boolean accessors
    final boolean isShowInsertions() { return showInsertions; }
    final void setShowInsertions(boolean value) { showInsertions = value; }
    final void setShowDeletions(boolean value) { showDeletions = value; }
    final boolean isShowFormatting() { return showFormatting; }
    final void setShowFormatting(boolean value) { showFormatting = value; }

    final int getShowInBalloons() { return showInBalloons; }
    final void setShowInBalloons(int value) { showInBalloons = value; }

    private void putAuthorColor(String author, Color2 color)
    {
        authorColors.put(author, color);
    }

    final PropertyCollection3 applyRevisionMarkup(
        PropertyCollection3 props)
    {
        // Without revisions the argument itself is returned and nothing is cloned.
        if (!props.hasRevisions()) return props;

        PropertyCollection3 result = props;
        for (int i = 0; i <= 4; i++)
        {
            int kind = getRevisionKind(i);

            // A subtype of 0 disables the slot, and a slot with no author is skipped too.
            if (kind == 0) continue;
            String author = getRevisionAuthor(props, i); if (author == null) continue;
            Color2 authorColor = getAuthorColor(author); if (authorColor == null) continue;
            Color2 color = colorForType(i); if (color == null) continue;

            // For example, a move-to slot whose type color is automatic is drawn in its author's
            // color, which is palette entry 0 for the first author seen.
            if (Color2.areEqual(color, Color2.AUTOMATIC))
                color = authorColor;

            // Clone once so the caller's properties stay untouched
            if (ObjectUtil.referenceEquals(result, props))
                result = (PropertyCollection3) props.cloneProperties();

            // The color is rewritten by every slot that applies, so the last slot in loop order
            // wins; a format revision overrides an insertion's color.
            result.setColor(color);

            switch (kind)
            {
                case 2:
                    result.setAttribute(60, AttributeValue.TRUE);
                result.setBold(AttributeValue.TRUE);
                break;

                case 3:
                    result.setAttribute(70, AttributeValue.TRUE);
                result.setItalic(AttributeValue.TRUE);
                break;

                case 4:
                    result.setUnderline(1);
                result.setUnderlineColor(color);
                break;

                case 5:
                    result.setUnderline(3);
                result.setUnderlineColor(color);
                break;

                // Kinds 6 and 7 each set one of attribute 80 and double strike-through and clear
                // the other, so a later slot reverses an earlier one.
                case 6:
                    result.setDoubleStrikeThrough(AttributeValue.FALSE);
                result.setAttribute(80, AttributeValue.TRUE);
                break;

                case 7:
                    result.setAttribute(80, AttributeValue.FALSE);
                result.setDoubleStrikeThrough(AttributeValue.TRUE);
                break;

                case 8:
                    result.setHidden(AttributeValue.TRUE);
                break;

                // Other subtypes, such as 1, only recolor the text.
                default:
                    break;
            }
        }
        return result;
    }

    private Color2 colorForType(int index)
    {
        return ColorPalette3.getColor(
            revisionTypes[index].getTypeId());
    }

    private int getRevisionKind(int index)
    {
        return revisionTypes[index].getSubtype();
    }

    private static String getRevisionAuthor(
        PropertyCollection3 props, int index)
    {
        switch (index)
        {
            case 0: if (props.hasInsertRevision()) return props.getInsertRevision().getAuthor(); break;
            case 1: if (props.hasDeleteRevision()) return props.getDeleteRevision().getAuthor(); break;
            case 2: if (props.hasMoveFromRevision()) return props.getMoveFromRevision().getAuthor(); break;
            case 3: if (props.hasMoveToRevision()) return props.getMoveToRevision().getAuthor(); break;
            case 4: if (props.hasFormatRevision()) return props.getFormatRevision().getAuthor(); break;
        }
        return null;
    }

    /**
     * specs must hold at least five entries; any extra entries are ignored, and the array itself
     * is not kept.
     */
    final void setRevisionTypes(FieldSpec[] specs)
    {
        for (int i = 0; i < 5; i++) { revisionTypes[i] = specs[i]; }
    }

    private Color2 getAuthorColor(String author)
    {
        Color2 existing = ObjectUtil.getValue(authorColors, author);
        // An entry stored as AUTOMATIC counts as missing and is overwritten. Because the map does
        // not grow in that case, that author gets the same palette index the next new author will
        // receive.
        boolean colorExists = authorColors.containsKey(author) && !Color2.areEqual(existing, Color2.AUTOMATIC);
        if (!colorExists)
        {
            Color2 newColor = ColorPalette3.getPaletteColor(authorColors.size());
            putAuthorColor(author, newColor);
            return newColor;
        }
        return existing;
    }

    final Color2 getInsertionColor() { return insertionColor; }

    final void setInsertionColor(Color2 color) { this.insertionColor = color; }

    final Color2 getDerivedColor() { return derivedColor; }

    final Color2 getBaseColor() { return baseColor; }

    /**
     * The derived color is recomputed only here, from the base color, and has no setter of its
     * own.
     */
    final void setBaseColor(Color2 color)
    {
        this.baseColor = color;
        this.derivedColor = ColorPalette3.lighten(this.baseColor);
    }

    public final float getBalloonScale() { return this.balloonScale; }

    public final void setBalloonScale(float value) { this.balloonScale = value; }

    final int getBalloonWidth() { return balloonWidth; }

    final void setBalloonWidth(int value)
    {
        balloonWidth = value;
    }

    /**
     * True only when deletions are hidden, an insertion color other than EMPTY is set and the
     * balloon width is nonzero.
     */
    final boolean shouldShowBalloons()
    {
        return !showDeletions && this.insertionColor != null &&
               !Color2.areEqual(this.insertionColor, Color2.EMPTY) &&
               this.balloonWidth != 0;
    }
}
