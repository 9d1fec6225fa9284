/*
 * Builds font programs from definitions or raw data and wires each new font into shared
 * infrastructure. Every overload wraps its input in a single-source FontDefinition and ends in the
 * definition-based createFont. That method picks a reader by format, attaches the factory's
 * license and a source provider, and registers the font with its cache entry. findFont puts a
 * searcher step in front and turns any failure into a null result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.license.License;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StringReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontFactory {
    /**
     * Shared sink taken once from the global font settings when the class loads.
     */
    private static ErrorSink LOG = FontSettings.getInstance().getEncoding().getErrorSink();
    private License license = null;

    public FontProgram createFont(FontDefinition definition) {
        try {
            FontReader reader = FontReader.forFormat(definition.getFontType());
            FontProgram font = reader.create(definition);
            // The license is still null here if setLicense was never called.
            font.setLicense(license);
            font.setSourceProvider(FontManager.getInstance().getSourceFactory().createSource(font));
            font.getCacheEntry().register(font);
            // An invalid font has its reader's source released, yet it is still returned to the
            // caller.
            if (!font.isValid()) {
                disposeFont(reader);
            }

            return font;
        } catch (RuntimeException ex) {
            LOG.report(StringHelper.format("Could not create font. \r\nFont definition: \r\n{0}",
                    new Object[]{FontDebugFormatter.format(definition)}), ex);
            throw ex;
        }
    }

    public FontProgram createFont(FontFormat fontType, CffFont cffFont) {
        FontSource2 source = new FontSource2(cffFont);
        return createFont(new FontDefinition(fontType, source));
    }

    public FontProgram createFont(FontFormat fontType, String cffFont) {
        FontSource2 source = new FontSource2(new StringReader(cffFont));
        return createFont(new FontDefinition(fontType, source));
    }

    public FontProgram createFont(FontFormat fontType, byte[] fontData) {
        return createFont(new FontDefinition(fontType, new FontDataSource(fontData)));
    }

    FontProgram findFont(FontSource3 baseFont, FontSearcher fontSearcher) {
        try {
            FontDefinition definition = fontSearcher.search(baseFont);
            if (definition == null) {
                return null;
            }

            return this.createFont(definition);
        } catch (Exception ex) {
            LOG.report(StringHelper.format("Could not find font. The IFontSearcher throwed exception {0}",
                    new Object[]{ex.toString()}));
            return null;
        }
    }

    void setLicense(License license) {
        this.license = license;
    }

    License getLicense() {
        return this.license;
    }

    private static void disposeFont(FontReader reader) {
        FontReleaser.release(reader.getSource());
    }
}
