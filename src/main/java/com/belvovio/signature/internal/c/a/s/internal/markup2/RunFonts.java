/*
 * Holds a run's font settings: four font name strings, four theme font codes and a hint code.
 * Reading stores each attribute by its name in CHOICES. The hint and theme values are turned into
 * ints through ThemeFontMapper and ThemeFontName, and the font names are kept as is. writeContent
 * writes them back under w: attribute names, skipping null strings and zero codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Font information
 
*/
public class RunFonts extends XmlElementBase 
{

    /**
     * Int code from ThemeFontMapper.getFontSchemeValue; 0 means unset.
     */
    private int hint;

    private String ascii;

    private String hAnsi;

    private String eastAsia;

    private String cs;

    /**
     * Theme codes come from ThemeFontName.parse; 0 means unset and is not written.
     */
    private int asciiTheme;

    private int hAnsiTheme;

    private int eastAsiaTheme;

    private int csTheme;
    
    /**
     * Reading matches names as spelled here, e.g. "w_Hint", while writeContent emits its own
     * literals such as "w:hint", so a change to one spelling does not change the other.
     */
    private static final KeywordTable CHOICES = new KeywordTable(
        "w_Hint", "w_Ascii", "w_HAnsi", "w_EastAsia", "w_Cs", "w_AsciiTheme", "w_HAnsiTheme", "w_EastAsiaTheme", "w_Cstheme");
    
    public RunFonts(XmlReader reader)
    {

        // Codes start at 0, so attributes that are missing are omitted on write.
        resetFonts();

        readAttributes(reader, new AttributeHandler() {
			
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (CHOICES.indexOf(name))
                {
                    case 0: // w_Hint
                        RunFonts.this.hint = ThemeFontMapper.getFontSchemeValue(value);
                        return true;
                    case 1: // w_Ascii
                        RunFonts.this.ascii = value;
                        return true;
                    case 2: // w_HAnsi
                        RunFonts.this.hAnsi = value;
                        return true;
                    case 3: // w_EastAsia
                        RunFonts.this.eastAsia = value;
                        return true;
                    case 4: // w_Cs
                        RunFonts.this.cs = value;
                        return true;
                    case 5: // w_AsciiTheme
                        RunFonts.this.asciiTheme = ThemeFontName.parse(value);
                        return true;
                    case 6: // w_HAnsiTheme
                        RunFonts.this.hAnsiTheme = ThemeFontName.parse(value);
                        return true;
                    case 7: // w_EastAsiaTheme
                        RunFonts.this.eastAsiaTheme = ThemeFontName.parse(value);
                        return true;
                    case 8: // w_Cstheme
                        RunFonts.this.csTheme = ThemeFontName.parse(value);
                        return true;
                    default:
                        // Attributes outside CHOICES are reported as unhandled and not stored.
                        return false;
                }
            };
        });

        // Child content is skipped after the attributes are read.
        skipContent(reader);
    }

    public RunFonts()
    {

        resetFonts();
    }

    private void resetFonts()
    {
        hint = 0;
        asciiTheme = 0;
        hAnsiTheme = 0;
        eastAsiaTheme = 0;
        csTheme = 0;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // Any code equal to 0 is treated as unset, so a value that parses to 0 is also left out.
        if (hint != 0)
            writer.writeAttribute("w:hint", ThemeFontMapper.getFontSchemeName(hint));
			
        // String font names are written only when non-null, exactly as read.
        if (ascii != null)
            writer.writeAttribute("w:ascii", ascii);

        if (hAnsi != null)
            writer.writeAttribute("w:hAnsi", hAnsi);

        if (eastAsia != null)
            writer.writeAttribute("w:eastAsia", eastAsia);

        if (cs != null)
            writer.writeAttribute("w:cs", cs);

        if (asciiTheme != 0)
            writer.writeAttribute("w:asciiTheme", ThemeFontName.format(asciiTheme));

        if (hAnsiTheme != 0)
            writer.writeAttribute("w:hAnsiTheme", ThemeFontName.format(hAnsiTheme));

        if (eastAsiaTheme != 0)
            writer.writeAttribute("w:eastAsiaTheme", ThemeFontName.format(eastAsiaTheme));

        // The output attribute is spelled "w:cstheme", in lower case like its CHOICES entry.
        if (csTheme != 0)
            writer.writeAttribute("w:cstheme", ThemeFontName.format(csTheme));
			
        writer.writeEndElement();
    }
}
