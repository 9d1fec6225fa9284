package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

/**
 * Parsed Symbol field.
 */
public class FieldSymbol extends Field implements SwitchTypeProvider {
    /**
     * Creates a NodeRange3 that represents the symbol.
     */
    @Override
    final NodeRange3 createResult() {
        // When the field has no inline node, both the run and paragraph property collections stay
        // null and the new nodes are built from null.
        Inline inline = findInlineNode();

        PropertyCollection3 props = inline != null ? (PropertyCollection3) inline.getRunProperties().getValue() : null;

        ParagraphPropertyCollection pf = (inline != null && inline.getParentParagraph() != null)
                ? (ParagraphPropertyCollection) inline.getParentParagraph().getParagraphProperties().getValue() : null;

        // The run is appended to a fresh paragraph carrying the copied paragraph properties, and
        // the returned range covers only the run.
        Run run = new Run(getStart().getDocument(), getSymbolText(), props);
        Paragraph p = new Paragraph(getStart().getDocument(), pf, new PropertyCollection3());
        p.appendChild(run);

        if (StringUtil2.hasText(getFontName()))
            run.getFont().setName(getFontName());

        // Size is applied only when positive, so a missing or zero \s leaves the copied size
        // unchanged.
        if (getFontSizeValue() > 0.0)
            run.getFont().setSize(getFontSizeValue());

        return new NodeRange3(run, run);
    }

    private String getSymbolText() {
        if (!getSwitches().isValidIndex(0))
            return "###";

        int charCode = getCharacterValue();

        if (charCode <= 0)
            return "###";

        if (!isUnicode()) {
            if (charCode > 0xFF)
                return "###";
            // The byte cast is lossless here because the code was already checked to be at most
            // 0xFF.
            return new String(ansiCodec.decode(new byte[]{(byte) charCode}));
        }

        // The cast keeps only the low 16 bits, so a code above 0xFFFF becomes a different
        // character rather than an error.
        return Character.toString((char) charCode);
    }

    private Inline findInlineNode() {
        for (Node node : getNodes(0)) {
            Inline inline;
            if ((inline = ObjectUtil.as(node, Inline.class)) != null)
                return inline;
        }

        return null;
    }

    /**
     * Gets the character code.
     */
    public String getCharacterCode() {
        return getSwitches().nameAt(0);
    }

    /**
     * Sets the character code.
     */
    public void setCharacterCode(String value) throws Exception {
        getSwitches().setValue(0, value);
    }

    /**
     * The hex prefix is stripped before parsing, so "0x41" is parsed from "41" to 65.
     */
    private int getCharacterValue() {
        if (isHexCode()) {
            String hexValue = getCharacterCode().substring("0x".length());
            return NumberParser.parseHex(hexValue);
        }

        return NumberParser.parseDecimal(getCharacterCode());
    }

    /**
     * One shared decoder for code page 1252, used by every instance for non-Unicode codes.
     */
    private static TextEncoding ansiCodec = TextEncoding.forCodePage(1252);

    /**
     * @return This property is to be deprecated.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(String name) {
        switch (switchNames.indexOf(name)) {
            case 0: //$FALL-THROUGH$
            case 1: //$FALL-THROUGH$
            case 2: //$FALL-THROUGH$
            case 3:
                return 1;
            case 4: //$FALL-THROUGH$
            case 5:
                return 2;
            default:
                return 0;
        }
    }

    private static final KeywordTable switchNames = new KeywordTable("\\a", "\\h", "\\j", "\\u", "\\f", "\\s");

    /**
     * If present, creates an ANSI character.
     */
    public boolean isAnsi() {
        return getSwitches().containsName("\\a");
    }

    public void isAnsi(boolean value) throws Exception {
        getSwitches().removeSwitch("\\a", value);
    }

    /**
     * If present, creates a Unicode character.
     */
    public boolean isUnicode() {
        return getSwitches().containsName("\\u");
    }

    public void isUnicode(boolean value) throws Exception {
        getSwitches().removeSwitch("\\u", value);
    }

    /**
     * Ordinal comparison, so only the exact prefixes "0x" and "0X" select hex parsing.
     */
    private boolean isHexCode() {
        return StringUtil.startsWith(getCharacterCode(), "0x", StringComparison.ORDINAL)
                || StringUtil.startsWith(getCharacterCode(), "0X", StringComparison.ORDINAL);
    }

    /**
     * Specifies the font name.
     */
    public String getFontName() {
        return getSwitches().getStringValue("\\f", false);
    }

    public void setFontName(String value) throws Exception {
        getSwitches().setSwitch("\\f", value);
    }

    /**
     * Specifies the font size in points.
     */
    public String getFontSize() {
        // Returns the raw switch text, while createResult uses the parsed double from
        // getFontSizeValue.
        return getSwitches().getStringValue("\\s", false);
    }

    public void setFontSize(String value) throws Exception {
        getSwitches().setDoubleValue("\\s", value);
    }

    private double getFontSizeValue() {
        return getSwitches().getDouble("\\s");
    }

    /**
     * If present, creates a Shift-JIS character.
     */
    public boolean isShiftJis() {
        return getSwitches().containsName("\\j");
    }

    public void isShiftJis(boolean value) throws Exception {
        getSwitches().removeSwitch("\\j", value);
    }

    /**
     * If present, the symbol does not affect the line spacing.
     */
    public boolean getDontAffectsLineSpacing() {
        return getSwitches().containsName("\\h");
    }

    public void setDontAffectsLineSpacing(boolean value) throws Exception {
        getSwitches().removeSwitch("\\h", value);
    }
}
