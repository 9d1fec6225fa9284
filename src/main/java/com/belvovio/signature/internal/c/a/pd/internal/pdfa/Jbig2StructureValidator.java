/*
 * Runs the inherited validation, reports JBIG2Decode-filtered streams, and then strips
 * logical-structure data from the catalog. cleanStructureInfo removes MarkInfo and walks the
 * structure tree from its root. The walk removes each reached element and its direct K child from
 * the xref table. Only then is the StructTreeRoot entry dropped. validate returns true whatever
 * was found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.ConvertErrorAction;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.PdfFormat;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Jbig2StructureValidator extends EncryptionRewriter {

    private static final Logger logger = DebugLog.getLogger(Jbig2StructureValidator.class.getName());

    private void processStructElement(ContentStream currentObject) {
        PdfDictionary2 dict = null;
        try {
            dict = currentObject.getDictionary();
        } catch (Exception exc) {
            logger.log(Level.INFO,"Exception occur",exc);
        }
        if (dict == null)
            return;
        // When K is a FontDescriptor its array is treated as the kids; only ContentStream kids are
        // descended into, and other kinds are ignored.
        if (dict.get("K") instanceof FontDescriptor) {
            PdfObjectList kids = dict.get("K").getArray();
            for (int i = 0; i < kids.size(); i++) {
                if (kids.get(i) instanceof ContentStream) {
                    processStructElement(TypeConverter.cast(kids.get(i), ContentStream.class));
                }
            }
        } else if (dict.get("K") instanceof ContentStream) {
            // A single ContentStream kid is removed directly, without recursing into its own K.
            getXrefTable().removeObject(TypeConverter.cast(dict.get("K"), ContentStream.class));
        }
        // Children are removed before their parent.
        getXrefTable().removeObject(currentObject);
    }

    private void cleanStructureInfo() {
        // This removal does not check isFixing, so it happens in every mode.
        if (pdfDocument.getCatalog().getDictionary().get("MarkInfo") != null) {
            pdfDocument.getCatalog().getDictionary().remove("MarkInfo");
        }
        if (pdfDocument.getCatalog().getStructTreeRoot() != null) {
            processStructElement(pdfDocument.getCatalog().getStructTreeRoot());
            // StructTreeRoot is detached only after its tree has been removed from the xref table.
            pdfDocument.getCatalog().getDictionary().remove("StructTreeRoot");
        }
    }

    @Override
    public boolean validate(XmlWriter xmlWriter, PdfFormat format, IDocument document, boolean reportOnly, ConvertErrorAction errorAction) {
        super.validate(xmlWriter, format, document, reportOnly, errorAction);

        checkFilterStreams(pdfDocument.getXrefTable(), "JBIG2Decode");
        cleanStructureInfo();

        return true;
    }
}
