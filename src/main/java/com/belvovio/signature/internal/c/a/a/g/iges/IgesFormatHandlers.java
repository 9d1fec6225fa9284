/*
 * Pairs one field decoder with one global-parameter parser, both fixed at construction, so the
 * loader can fetch them together for the detected format; neither argument is checked for null.
 */
package com.belvovio.signature.internal.c.a.a.g.iges;

class IgesFormatHandlers implements FormatHandlers {
    private FieldDecoder decoder;

    @Override
    public final FieldDecoder getDecoder() {
        return decoder;
    }

    private GlobalParameterParser globalParser;

    @Override
    public final GlobalParameterParser getGlobalParser() {
        return globalParser;
    }

    public IgesFormatHandlers(FieldDecoder decoder, GlobalParameterParser parser) {
        this.decoder = decoder;
        this.globalParser = parser;
    }
}
