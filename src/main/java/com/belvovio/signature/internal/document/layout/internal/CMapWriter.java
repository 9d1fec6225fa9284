/*
 * Encodes text as hexadecimal glyph codes for a CMap-based font and writes that font and its CMap
 * resources into a document context. encode keeps only the code points for which cMap.glyphIndex
 * is non-negative, reusing one buffer across calls. writeTo emits the font, then the CMap named
 * AWCMap plus the font name, then a PostScript composefont line that joins them.
 */
package com.belvovio.signature.internal.document.layout.internal;

final class CMapWriter
{
    private CMapFont cMap;
    private CMapResources cMapResources;
    private StringBuilder buffer;
    
    CMapWriter(final CMapSource cMapSource) {
        this.buffer = new StringBuilder();
        this.cMap = cMapSource.createFont(false, true, false);
        this.cMapResources = new CMapResources(this.cMap);
        this.cMap.glyphIndex(32);
    }
    
    final String encode(final String text) {
        this.buffer.setLength(0);
        final BorderStyleMapper codePoints = new BorderStyleMapper(text);
        try {
            for (final int intValue : codePoints) {
                // Code points without a glyph are dropped without notice.
                if (this.cMap.glyphIndex(intValue) >= 0) {
                    ObjectUtil.append(this.buffer, ObjectUtil.toHex(intValue));
                }
            }
        }
        catch (final Throwable t) {
            throw t;
        }
        return this.buffer.toString();
    }
    
    final void writeTo(final DocumentContext documentContext) throws Exception {
        this.cMap.writeFont(documentContext);
        final PdfContentWriter pdfContentWriter = new PdfContentWriter(documentContext);
        this.cMapResources.write(pdfContentWriter, StringUtil.format("AWCMap{0}", this.getName()));
        pdfContentWriter.writeLine("/AW{0} /AWCMap{0} [/{0}] composefont pop", this.getName());
    }
    
    final String getName() {
        return this.cMap.getFontDescriptor().getName();
    }
}
