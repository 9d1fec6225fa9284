/*
 * Holds paragraph formatting values: alignment, keep and outline settings, margins, spacing,
 * frames, direction and style, most of them as strings. lineSpacingRule starts at 2 and frameType
 * at 0. Border checks go to the inherited border collection.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphFormatState extends BoxAttributes
{
    int alignment;
    boolean keepNext;
    boolean keepLines;
    int outlineLevel;
    String marginLeft;
    String marginRight;
    String textIndent;
    TabStopCollection tabStops;
    String marginTop;
    String marginBottom;
    String lineHeight;
    String backgroundColor;
    int lineSpacingRule = 2;
    String fontFamily;
    String textDecoration;
    boolean bidi;
    String styleName;
    String contextualSpacing;
    String pageBreakBefore;
    String frameWidth;
    String verticalFrameAnchor;
    String listId;
    String direction;
    int frameType = 0;
    boolean suppressHyphens = false;

    @Override
    final boolean checkBorder(int mask, Object uniqueValue)
    {
        return this.getBorderCollection().isSet(mask, uniqueValue);
    }
}
