/*
 * Writes the slide master XML that the SlideMaster.xslt resource transforms: a master root element
 * holding one entry per layout, each with a numeric id and a relationship id. Calls go
 * beginMaster, then writeLayout for each layout, then endMaster.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;

class SlideMasterWriter extends com.belvovio.signature.internal.c.a.pd.internal.slides.XsltWriter {
    public void beginMaster() {
        writer.writeStartDocument();
        writer.writeStartElement("master");
    }

    public void writeLayout(long id, String relId) {
        writer.writeStartElement("slydeLayout");
        // The id is written as an unsigned 32-bit value in invariant culture, so the text does not
        // depend on the machine's locale.
        writer.writeAttribute("id", UInt32Helper.formatValue(id, CultureInfo2.getInvariantCulture()));
        writer.writeAttribute("rId", relId);
        writer.writeEndElement();
    }

    public void endMaster() {
        writer.writeEndElement();
        writer.writeEndDocument();
    }

    @Override
    public String getXsltPath() {
        return "/com/belvovio/signature/internal/c/a/pd/internal/pptx/Xslt/SlideMaster.xslt";
    }
}
