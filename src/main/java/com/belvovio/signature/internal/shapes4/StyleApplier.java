/*
 * Maps small integer codes onto a Style's font and horizontal alignment. Each method changes one
 * setting, and a code outside its cases leaves the style as it was.
 */
package com.belvovio.signature.internal.shapes4;

class StyleApplier {

    static void applySuperscript(Style st, int vertAlign) {
        switch (vertAlign) {
            case 1:
                st.getFont().setSuperscript(true);
                break;
            case 2:
                st.getFont().setSubscript(true);
                break;
            default:
                break;
        }
    }

    /**
     * Codes 1 and 3 both set strike type 0 and code 2 sets 1, so 1 and 3 give the same result.
     */
    static void applyStrikeType(Style st, int shadow) {
        switch (shadow) {
            case 1:
                st.getFont().setStrikeType(0);
                break;
            case 2:
                st.getFont().setStrikeType(1);
                break;
            case 3:
                st.getFont().setStrikeType(0);
                break;
            default:
                break;
        }
    }

    /**
     * Code 3 maps to underline value 16 rather than 3.
     */
    static void applyUnderline(Style st, int style) {
        switch (style) {
            case 1:
                st.getFont().setUnderline(1);
                break;
            case 2:
                st.getFont().setUnderline(2);
                break;
            case 3:
                st.getFont().setUnderline(16);
                break;
            default:
                break;
        }
    }

    /**
     * Codes 0 to 3 become the alignment values passed to setHorizontalAlignment; any other code
     * keeps the current alignment.
     */
    static void applyHorizontalAlignment(Style st, int align) {
        switch (align) {
            case 0:
                st.setHorizontalAlignment(257);
                break;
            case 1:
                st.setHorizontalAlignment(259);
                break;
            case 2:
                st.setHorizontalAlignment(1802);
                break;
            case 3:
                st.setHorizontalAlignment(1821);
                break;
            default:
                break;
        }
    }
}
