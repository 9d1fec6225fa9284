package com.belvovio.signature.internal.c.a.pd.internal.epubexport;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * EPUB3 export options. Embeds CSS and images.
 */
public class ExportOptions {
    /**
     * Defaults: FLOW mode and a fixed author name.
     */
    private int mode = FlowMode.FLOW;
    private String author = "ExampleCo";

    /**
     * Gets export mode.
     * 
     * @return The mode value.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets export mode.
     * 
     * @param mode
     *            The mode value.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Gets EPUB author.
     * 
     * @return The author.
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Sets EPUB author.
     * 
     * @param author
     *            The author.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Mode of EPUB content flow.
     */
    public static final class FlowMode extends EnumBase {
        /**
         * Plain int constants. export switches on these values, so any value outside 0–2 renders
         * no pages.
         */
        public static final int FLOW = 0;

        public static final int PDF_FLOW = 1;

        public static final int FIXED = 2;

        static {
            // Registers a display name for each constant: Flow, PdfFlow, Fixed.
            register(new EnumDefinition(FlowMode.class, Integer.class) {
                {
                    addConstant("Flow", FLOW);
                    addConstant("PdfFlow", PDF_FLOW);
                    addConstant("Fixed", FIXED);
                }
            });
        }

        /**
         * Private, so no instances exist and only the static constants are used.
         */
        private FlowMode() {
        }
    }
}
