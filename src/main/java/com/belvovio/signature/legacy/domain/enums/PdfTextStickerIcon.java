package com.belvovio.signature.legacy.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents a possible sticker icons
 *
 */

@Public
public final class PdfTextStickerIcon {

    /**
     * 'NOTE' icon
     */
    public static final int Note = 0;

    /**
     * 'COMMENT' icon
     */
    public static final int Comment = 1;

    /**
     * 'KEY' icon
     */
    public static final int Key = 2;

    /**
     * 'HELP' icon
     */
    public static final int Help = 3;

    /**
     * 'NEW PARAGRAPH' icon
     */
    public static final int NewParagraph = 4;

    /**
     * 'PARAGRAPH' icon
     */
    public static final int Paragraph = 5;

    /**
     * 'INSERT' icon
     */
    public static final int Insert = 6;

    /**
     * CHECK icon
     */
    public static final int Check = 7;


    /**
     * 'CROSS' icon
     */
    public static final int Cross = 8;


    /**
     * 'CIRCLE' icon
     */
    public static final int Circle = 9;


    /**
     * 'STAR' icon
     */
    public static final int Star = 10;

    /**
     * Never instantiated. Icons run 0 to 10 with no gaps. Note is 0, so an int field left unset
     * selects Note. Renumbering an icon changes what every stored code means.
     */
    private PdfTextStickerIcon() {
    }
}
