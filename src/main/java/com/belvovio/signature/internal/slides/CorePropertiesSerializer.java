/*
 * Moves document metadata between an IDocumentProperties object and the package's core-properties
 * XML part, in both directions. Reading scans the reader for coreProperties elements in the
 * core-properties namespace, lets CoreProperties2 parse each one and copies its fields across;
 * writing fills a new CoreProperties2 from the properties and serializes it under the element name
 * coreProperties. Both directions bracket their work with the base class's begin and end calls,
 * and both cast to DocumentProperties for the three timestamps. saveCoreProperties empties the
 * part before writing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipOwnerBase;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CoreProperties2;

class CorePropertiesSerializer extends RelationshipOwnerBase
{
    /**
     * Every matching element met before the reader runs out is applied in turn, so with more than
     * one the last one's values win, and with none the properties stay untouched; properties must
     * be a DocumentProperties or the timestamp casts throw ClassCastException.
     */
    void readCoreProperties(IDocumentProperties properties)
    {
        beginRead();
        while (getReader().read() )
        {
            if ((getReader().getNodeType() == 1) && "http://schemas.openxmlformats.org/package/2006/metadata/core-properties".equals(getReader().getNamespaceURI()) && getReader().getLocalName().equals("coreProperties"))
            {
                CoreProperties2 coreProperties = new CoreProperties2(getReader());

                properties.setTitle(coreProperties.getTitle());
                properties.setAuthor(coreProperties.getCreator());
                properties.setSubject(coreProperties.getSubject());
                properties.setKeywords(coreProperties.getKeywords());
                // Every "_x000d_" sequence is stripped from the description here, and
                // writeCoreProperties does not add it back, so such sequences do not survive a
                // read-then-write round trip.
                properties.setComments(com.belvovio.signature.internal.slides.ms.System.StringHelper.replace(coreProperties.getDescription() , "_x000d_", ""));
                properties.setCategory(coreProperties.getCategory());
                properties.setContentStatus(coreProperties.getContentStatus());
                properties.setContentType(coreProperties.getContentType());
                ((DocumentProperties)properties).setCreatedTimeInternal(coreProperties.getCreated().copy());
                ((DocumentProperties)properties).setLastSavedTimeInternal(coreProperties.getModified().copy());
                ((DocumentProperties)properties).setLastPrintedInternal(coreProperties.getLastPrinted().copy());
                properties.setLastSavedBy(coreProperties.getLastModifiedBy());

                // the revision number is only taken over when it parses as an integer
                int revision = 0;
                int[] revisionHolder = new int[] { 0 };
                // tryParse reports success by its return value and hands the number back through
                // revisionHolder[0], so a revision of "12" ends up as 12, while a false return
                // leaves whatever revision properties already held.
                if (com.belvovio.signature.internal.slides.ms.System.Int32Helper.tryParse(coreProperties.getRevision(), revisionHolder))
                {
                    revision = revisionHolder[0];
                    properties.setRevisionNumber(revision);
                }
            }
        }
        endRead();
    }

    /**
     * Appends to whatever the part already holds, and like the read path it needs a
     * DocumentProperties for the timestamp casts; saveCoreProperties is the caller that clears the
     * part first.
     */
    void writeCoreProperties(IDocumentProperties documentProperties)
    {
        beginWrite();
        CoreProperties2 coreProperties = new CoreProperties2();
        coreProperties.setTitle(documentProperties.getTitle());
        coreProperties.setCreator(documentProperties.getAuthor());
        coreProperties.setSubject(documentProperties.getSubject());
        coreProperties.setKeywords(documentProperties.getKeywords());
        coreProperties.setDescription(documentProperties.getComments());
        coreProperties.setCategory(documentProperties.getCategory());
        coreProperties.setContentStatus(documentProperties.getContentStatus());
        coreProperties.setContentType(documentProperties.getContentType());
        coreProperties.setCreated(((DocumentProperties)documentProperties).getCreatedTimeInternal().copy());
        coreProperties.setLastPrinted(((DocumentProperties)documentProperties).getLastPrintedInternal().copy());
        coreProperties.setModified(((DocumentProperties)documentProperties).getLastSavedTimeInternal().copy());
        coreProperties.setLastModifiedBy(documentProperties.getLastSavedBy());
        // Formatting with the invariant culture keeps the revision text independent of the
        // machine's locale, so revision 7 becomes "7", which readCoreProperties parses back to 7.
        coreProperties.setRevision(com.belvovio.signature.internal.slides.ms.System.Int32Helper.format(documentProperties.getRevisionNumber(), CultureInfo2.getInvariantCulture()));
        coreProperties.write(null, getWriter(), "coreProperties");
        endWrite();
    }

    /**
     * Clearing first leaves the part holding only the newly written element instead of placing it
     * after earlier content.
     */
    final void saveCoreProperties(IDocumentProperties properties)
    {
        getPart().clear();
        writeCoreProperties(properties);
    }

    /**
     * Both constructors only hand their arguments to RelationshipOwnerBase; they differ in whether
     * the owner is a RelationshipsOwnerPart or an OwnedPackageItem.
     */
    public CorePropertiesSerializer(RelationshipPart caller, RelationshipsOwnerPart part)
    {
        super(caller, part);
    }

    public CorePropertiesSerializer(RelationshipPart relationshipPart, OwnedPackageItem item)
    {
        super(relationshipPart, item);
    }
}
