/*
 * Holds fifteen document counts, such as pages, tables, words and cells, read from the attributes
 * of one XML element and written back out as attributes. Each count starts at the unset marker
 * that resetValues assigns. The reading constructor overwrites only the counts whose attribute
 * names appear in STATISTIC_NAMES. writeElement emits only the counts that differ from the marker.
 * Reading and writing use the same attribute strings, so a count read under one name is written
 * back under that name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Relies on the inherited helpers readAttributes, parseUnsignedInt and skipElement, none of which
 * is declared here.
 */
public class DocumentStatistics extends ElementBase
{
    /**
     * Resets first, so any count whose attribute is absent from the element keeps the unset
     * marker. Each present attribute then overwrites its own field.
     */
    public DocumentStatistics(XmlReader reader)
    {
        resetValues();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                // indexOf gives the name's position in STATISTIC_NAMES, and the case numbers
                // follow that order: "meta:word-count" sits at position 7, lands in case 7 and
                // sets wordCount. Reordering the table means renumbering these cases.
                switch (STATISTIC_NAMES.indexOf(name))
                {
                    case 0:
                        pageCount = parseUnsignedInt(value);
                        return true;
                    case 1:
                        tableCount = parseUnsignedInt(value);
                        return true;
                    case 2:
                        drawCount = parseUnsignedInt(value);
                        return true;
                    case 3:
                        imageCount = parseUnsignedInt(value);
                        return true;
                    case 4:
                        oleObjectCount = parseUnsignedInt(value);
                        return true;
                    case 5:
                        objectCount = parseUnsignedInt(value);
                        return true;
                    case 6:
                        paragraphCount = parseUnsignedInt(value);
                        return true;
                    case 7:
                        wordCount = parseUnsignedInt(value);
                        return true;
                    case 8:
                        characterCount = parseUnsignedInt(value);
                        return true;
                    case 9:
                        frameCount = parseUnsignedInt(value);
                        return true;
                    case 10:
                        sentenceCount = parseUnsignedInt(value);
                        return true;
                    case 11:
                        syllableCount = parseUnsignedInt(value);
                        return true;
                    case 12:
                        nonWhitespaceCharacterCount = parseUnsignedInt(value);
                        return true;
                    case 13:
                        rowCount = parseUnsignedInt(value);
                        return true;
                    case 14:
                        cellCount = parseUnsignedInt(value);
                        return true;
                }

                // A name not matched by cases 0 to 14 returns false, telling readAttributes this
                // handler did not take the attribute.
                return false;
            }
        });
        // Only attributes are used from this element; skipElement is called on the same reader
        // once readAttributes has finished.
        skipElement(reader);
    }

    /**
     * Every count starts unset, so writing a fresh instance produces the element with no
     * attributes.
     */
    public DocumentStatistics()
    {
        resetValues();
    }

    // 4294967295 (the unsigned 32-bit maximum) marks a count as not set
    private void resetValues()
    {
        pageCount = 4294967295L;
        tableCount = 4294967295L;
        drawCount = 4294967295L;
        imageCount = 4294967295L;
        oleObjectCount = 4294967295L;
        objectCount = 4294967295L;
        paragraphCount = 4294967295L;
        wordCount = 4294967295L;
        characterCount = 4294967295L;
        frameCount = 4294967295L;
        sentenceCount = 4294967295L;
        syllableCount = 4294967295L;
        nonWhitespaceCharacterCount = 4294967295L;
        rowCount = 4294967295L;
        cellCount = 4294967295L;
    }

    /**
     * Opens the element, adds one attribute per set count in table order, then closes the element.
     */
    @Override
    public void writeElement(String ns, XmlWriter writer, String localName)
    {
        writer.writeStartElement(ns, localName, null);
        // The mask keeps the low 32 bits, and only those are compared with the marker. A count of
        // 12 gives 12 != 4294967295 and is written, while an unset count equals the marker and is
        // skipped.
        if ((pageCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:page-count", LongFormatter.format(pageCount));
        if ((tableCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:table-count", LongFormatter.format(tableCount));
        if ((drawCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:draw-count", LongFormatter.format(drawCount));
        if ((imageCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:image-count", LongFormatter.format(imageCount));
        if ((oleObjectCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:ole-object-count", LongFormatter.format(oleObjectCount));
        if ((objectCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:object-count", LongFormatter.format(objectCount));
        if ((paragraphCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:paragraph-count", LongFormatter.format(paragraphCount));
        if ((wordCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:word-count", LongFormatter.format(wordCount));
        if ((characterCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:character-count", LongFormatter.format(characterCount));
        // These four names carry no "meta:" prefix, matching the strings in STATISTIC_NAMES. A
        // value read under one of them is therefore written back under the identical name.
        if ((frameCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("frame-count", LongFormatter.format(frameCount));
        if ((sentenceCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("sentence-count", LongFormatter.format(sentenceCount));
        if ((syllableCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("syllable-count", LongFormatter.format(syllableCount));
        if ((nonWhitespaceCharacterCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("non-whitespace-character-count", LongFormatter.format(nonWhitespaceCharacterCount));
        if ((rowCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:row-count", LongFormatter.format(rowCount));
        if ((cellCount & 4294967295L) != 4294967295L)
            writer.writeAttribute("meta:cell-count", LongFormatter.format(cellCount));
        writer.writeEndElement();
    }

    /**
     * Counts are stored as long so that the unsigned 32-bit range fits, including the unset
     * marker, which is larger than Integer.MAX_VALUE.
     */
    private long pageCount;
    private long tableCount;
    private long drawCount;
    private long imageCount;
    private long oleObjectCount;
    private long objectCount;
    private long paragraphCount;
    private long wordCount;
    private long characterCount;
    private long frameCount;
    private long sentenceCount;
    private long syllableCount;
    private long nonWhitespaceCharacterCount;
    private long rowCount;
    private long cellCount;
    /**
     * Positions in this table define the case numbers in the reading constructor's switch, from 0
     * for page count to 14 for cell count.
     */
    private static final KeywordTable STATISTIC_NAMES = new KeywordTable("meta:page-count", "meta:table-count", "meta:draw-count", "meta:image-count", "meta:ole-object-count", "meta:object-count", "meta:paragraph-count", "meta:word-count", "meta:character-count", "frame-count", "sentence-count", "syllable-count", "non-whitespace-character-count", "meta:row-count", "meta:cell-count");

}
