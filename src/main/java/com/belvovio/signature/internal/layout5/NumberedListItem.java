/*
 * Recognises ordered-list markers made of digits followed by '.' or ')', records the list type,
 * the number style and the start number, and computes the item's width from its indent, its marker
 * and its first child.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NumberedListItem extends ListItemBase
{
    @Override
    final boolean matchesPrefix(String text, int startIndex)
    {
        // tryMatch must run first, because every later check reads the marker and indent it leaves
        // behind.
        if (!tryMatch(text, startIndex))
        {
            return false;
        }
        if (getMarker().length() < 2)
        {
            return false;
        }
        if (getIndent() > 3)
        {
            return false;
        }
        if (!StringUtil2.isDigit(getMarker().charAt(0)))
        {
            return false;
        }
        // markerIndex points at the delimiter. Only one trailing whitespace character is stepped
        // over. Example: the marker "12. " has length 4, the space is skipped, and markerIndex
        // becomes 2.
        int markerIndex = getMarker().length() - 1;
        if (ListUtil.isWhitespace(getMarker().charAt(markerIndex)))
        {
            markerIndex--;
        }
        // An index of at most 9 allows at most nine digits, so the number parsed below always fits
        // in an int.
        if (markerIndex > 9)
        {
            return false;
        }
        // The first '.' or ')' must sit exactly at markerIndex, which rejects markers such as
        // "1.2." or ".".
        if (StringUtil.indexOfAny(getMarker(), new char[] { '.', ')' }) != markerIndex)
        {
            return false;
        }
        // When text continues past the marker, the marker must end in whitespace; a marker that
        // reaches the end of the text is accepted without it.
        if (startIndex + getMarker().length() < text.length() && !ListUtil.isWhitespace(getMarker().charAt(getMarker().length() - 1)))
        {
            return false;
        }
        setListType(3);
        int fontStyle = MarkdownHelper.getLeftFlankRank(getMarker().charAt(markerIndex));
        setNumberStyle(fontStyle);
        // The digits before the delimiter give the start number: for "12. " the substring is "12",
        // so numbering starts at 12.
        setStartAt(NumberParser.parseInt(getMarker().substring(0, markerIndex + 0)));
        return true;
    }

    @Override
    protected final boolean isAllowedMarkerChar(char c)
    {
        return StringUtil2.isDigit(c) || c == '.' || c == ')';
    }

    @Override
    final int computeWidth()
    {
        // Width is the indent plus the marker width, padded to at least 3, plus the first child's
        // length unless that child has type code 23. Example: indent 2 and marker width 2 give 5
        // before the child.
        int startIndex = getIndent();
        int currentLength = Math.max(3, getMarkerWidth());
        int totalWidth = startIndex + currentLength;

        if (!isEmpty() && getChild(0).getTypeCode() != 23)
        {
            totalWidth += getChild(0).getLength();
        }
        return totalWidth;
    }

    @Override
    final byte getTypeCode()
    {
        return 26;
    }
}
