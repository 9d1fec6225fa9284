/*
 * Maps a color name written in square brackets inside a format setting to a Color2. A static table
 * keyed by plain names and by Color1 through Color56 is filled once at class load. parseColorName
 * pulls the bracketed token out of one section of text and looks it up. resolveColor splits a
 * ';'-separated setting into sections and picks which section to parse from the sign of the value.
 */
package com.belvovio.signature.internal.layout5;

final class ChartColorPalette
{
    
    /**
     * Matches '[', then word characters, optional whitespace and optional digits, then ']';
     * "[Red]" and "[Color10]" both fit, while a token with any other character inside, such as a
     * hyphen, does not.
     */
    private static com.belvovio.signature.internal.document.layout.internal.PatternMatcher bracketPattern = new com.belvovio.signature.internal.document.layout.internal.PatternMatcher("\\[\\w*\\s*\\d*\\]");
    /**
     * Shared lookup table from name to color; it is written only in the static initializer below
     * and read only by parseColorName.
     */
    private static com.belvovio.signature.internal.document.layout.internal.ExtensionList<com.belvovio.signature.internal.document.layout.internal.Color2> colorMap;
    
    static
    {
        // Java finishes this initializer before any static method of the class can run, so lookups
        // never see a partly filled table.
        colorMap = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<com.belvovio.signature.internal.document.layout.internal.Color2>(false);
        colorMap.put("Black", com.belvovio.signature.internal.document.layout.internal.Color2.BLACK);
        colorMap.put("Green", com.belvovio.signature.internal.document.layout.internal.Color2.GREEN);
        colorMap.put("White", com.belvovio.signature.internal.document.layout.internal.Color2.WHITE);
        colorMap.put("Blue", com.belvovio.signature.internal.document.layout.internal.Color2.BLUE);
        colorMap.put("Magenta", com.belvovio.signature.internal.document.layout.internal.Color2.MAGENTA);
        colorMap.put("Yellow", com.belvovio.signature.internal.document.layout.internal.Color2.YELLOW);
        colorMap.put("Cyan", com.belvovio.signature.internal.document.layout.internal.Color2.CYAN);
        colorMap.put("Red", com.belvovio.signature.internal.document.layout.internal.Color2.RED);
        
        // Indexed names reuse the same Color2 constants as the plain names, so "[Color3]" and
        // "[Red]" resolve to one object; several indices also share a constant, for example Color7
        // and Color26 are both MAGENTA.
        colorMap.put("Color1", com.belvovio.signature.internal.document.layout.internal.Color2.BLACK);
        colorMap.put("Color2", com.belvovio.signature.internal.document.layout.internal.Color2.WHITE);
        colorMap.put("Color3", com.belvovio.signature.internal.document.layout.internal.Color2.RED);
        colorMap.put("Color4", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR4);
        colorMap.put("Color5", com.belvovio.signature.internal.document.layout.internal.Color2.BLUE);
        colorMap.put("Color6", com.belvovio.signature.internal.document.layout.internal.Color2.YELLOW);
        colorMap.put("Color7", com.belvovio.signature.internal.document.layout.internal.Color2.MAGENTA);
        colorMap.put("Color8", com.belvovio.signature.internal.document.layout.internal.Color2.CYAN);
        colorMap.put("Color9", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR9);
        colorMap.put("Color10", com.belvovio.signature.internal.document.layout.internal.Color2.GREEN);
        colorMap.put("Color11", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR11);
        colorMap.put("Color12", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR12);
        colorMap.put("Color13", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR13);
        colorMap.put("Color14", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR14);
        colorMap.put("Color15", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR15);
        colorMap.put("Color16", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR16);
        // From Color17 on, most entries are new Color2 instances built from literal integer
        // values; equal values, as in Color20 and Color34 or Color18 and Color54, still give
        // separate objects.
        colorMap.put("Color17", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF9999FF));
        colorMap.put("Color18", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF993366));
        colorMap.put("Color19", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFFFFFCC));
        colorMap.put("Color20", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFCCFFFF));
        colorMap.put("Color21", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF660066));
        colorMap.put("Color22", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFFF8080));
        colorMap.put("Color23", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF0066CC));
        colorMap.put("Color24", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFCCCCFF));
        colorMap.put("Color25", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF000080));
        colorMap.put("Color26", com.belvovio.signature.internal.document.layout.internal.Color2.MAGENTA);
        colorMap.put("Color27", com.belvovio.signature.internal.document.layout.internal.Color2.YELLOW);
        colorMap.put("Color28", com.belvovio.signature.internal.document.layout.internal.Color2.CYAN);
        colorMap.put("Color29", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR13);
        colorMap.put("Color30", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR9);
        colorMap.put("Color31", com.belvovio.signature.internal.document.layout.internal.Color2.COLOR14);
        colorMap.put("Color32", com.belvovio.signature.internal.document.layout.internal.Color2.BLUE);
        
        colorMap.put("Color33", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF00CCFF));
        colorMap.put("Color34", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFCCFFFF));
        colorMap.put("Color35", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFCCFFCC));
        colorMap.put("Color36", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFFFFF99));
        colorMap.put("Color37", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF99CCFF));
        colorMap.put("Color38", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFFF99CC));
        colorMap.put("Color39", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFCC99FF));
        colorMap.put("Color40", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFFFCC99));
        colorMap.put("Color41", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF3366FF));
        colorMap.put("Color42", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF33CCCC));
        colorMap.put("Color43", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF99CC00));
        colorMap.put("Color44", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFFFCC00));
        colorMap.put("Color45", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFFF9900));
        colorMap.put("Color46", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFFFF6600));
        colorMap.put("Color47", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF666699));
        colorMap.put("Color48", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF969696));
        colorMap.put("Color49", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF003366));
        colorMap.put("Color50", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF339966));
        colorMap.put("Color51", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF003300));
        colorMap.put("Color52", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF333300));
        colorMap.put("Color53", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF993300));
        colorMap.put("Color54", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF993366));
        colorMap.put("Color55", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF333399));
        colorMap.put("Color56", new com.belvovio.signature.internal.document.layout.internal.Color2(0xFF333333));

    }
    
    /**
     * Returns the color named by the bracketed token in textColor, or DEFAULT_COLOR when there is
     * no token or the table lacks its name; "[Red]0.00" gives Color2.RED, while "0.00" or
     * "[Purple]" gives DEFAULT_COLOR.
     */
    private static com.belvovio.signature.internal.document.layout.internal.Color2 parseColorName(String textColor)
    {
        com.belvovio.signature.internal.document.layout.internal.Match2 bracketedName = bracketPattern.match(textColor);
        // A zero-length match means no token was found; otherwise the leading '[' and trailing ']'
        // are trimmed so only the name inside is used as the key.
        String s = bracketedName.getLength() == 0 ? "" : com.belvovio.signature.internal.document.layout.internal.StringUtil.trimEnd(com.belvovio.signature.internal.document.layout.internal.StringUtil.trimStart(bracketedName.getValue(), '['), ']');
        // Replacing every match of ChartCalculator.whitespacePattern with nothing builds the key
        // from the token's remaining characters only.
        s = ChartCalculator.whitespacePattern.replaceAll(s, "");

        com.belvovio.signature.internal.document.layout.internal.Color2 color;
        if ((color = colorMap.get(s)) != null)
            return color;

        return com.belvovio.signature.internal.document.layout.internal.Color2.DEFAULT_COLOR;
    }
    
    /**
     * Picks a section of setting by the value: a positive value uses section 0, zero or a negative
     * value uses section 1, and NaN uses section 2. A missing section falls back to section 0, or,
     * for zero and negatives, to the whole setting. With "[Blue]0;[Red]0", 5 gives BLUE, -3 and 0
     * give RED, and NaN gives BLUE because there is no third section.
     */
    static com.belvovio.signature.internal.document.layout.internal.Color2 resolveColor(double value, String setting)
    {
        com.belvovio.signature.internal.document.layout.internal.Color2 color;
        // A setting with no ';' splits into one section equal to the whole text, so the final
        // fallback to setting reads the same text as values[0].
        String[] values = com.belvovio.signature.internal.document.layout.internal.StringUtil.split(setting, ';');
        // NaN is tested first because NaN compares false with 0 and would otherwise fall into the
        // zero-or-negative branch.
        if (com.belvovio.signature.internal.document.layout.internal.MathUtils.isNaN(value))
            color = values.length > 2 ? parseColorName(values[2]) : parseColorName(values[0]);
        else if (value > 0)
            color = parseColorName(values[0]);
        else
            color = values.length > 1 ? parseColorName(values[1]) : parseColorName(setting);
        return color;
    }
}
