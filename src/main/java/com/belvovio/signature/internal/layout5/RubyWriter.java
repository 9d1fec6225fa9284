/*
 * Writes a w:ruby element from the EquationPair stored under attribute 885 of an inline. It emits
 * the rubyPr settings, then the left text's runs as w:rt and the right text's runs as w:rubyBase.
 * Subclasses supply the hooks, which run in the order prepare, writeRun for each run, then finish
 * on the same attributes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorList;

abstract class RubyWriter
{
    protected final void writeRuby(final ChartWriter md, final Inline inline) throws Exception {
        // The pair is fetched before prepare() runs, so prepare cannot change which pair is
        // written.
        final EquationPair equationPair = (EquationPair)inline.getAttributes().get(885);
        this.prepare(inline);
        final WmlWriter renderContext = md.getRenderContext();
        renderContext.startElement("w:ruby");
        renderContext.startElement("w:rubyPr");
        renderContext.writeStringValue("w:rubyAlign", ValueMapper.justificationToString(equationPair.leftWidth));
        renderContext.writeIntValue("w:hps", equationPair.rightWidth);
        renderContext.writeIntValue("w:hpsRaise", equationPair.raiseHalfPoints);
        renderContext.writeIntValue("w:hpsBaseText", equationPair.baseTextHalfPoints);
        // The language id string comes from forLcid when the writer reports itself valid, and from
        // forLcidFallback otherwise.
        renderContext.writeStringValue("w:lid", md.isValid() ? ColorList.forLcid(equationPair.languageId) : ColorList.forLcidFallback(equationPair.languageId));
        renderContext.endElement("w:rubyPr");
        renderContext.startElement("w:rt");
        this.writeRuns(md, equationPair.getLeftText());
        renderContext.endElement("w:rt");
        renderContext.startElement("w:rubyBase");
        this.writeRuns(md, equationPair.getRightText());
        renderContext.endElement("w:rubyBase");
        renderContext.endElement("w:ruby");
        this.finish(inline.getAttributes());
    }

    /**
     * Each entry becomes a new Run built from its target and properties and is passed to writeRun
     * in list order.
     */
    private void writeRuns(final ChartWriter chartWriter, final TextRunList list) throws Exception {
        for (final HyperlinkKey hyperlinkKey : list) {
            this.writeRun(new Run(chartWriter.getDocument(), hyperlinkKey.target, hyperlinkKey.properties));
        }
    }

    abstract void prepare(final Inline inline) throws Exception;

    abstract void writeRun(final Inline run) throws Exception;

    abstract void finish(final PropertyCollection3 attributes) throws Exception;
}
