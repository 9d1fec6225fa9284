/*
 * Signs a ZIP-based OpenDocument package and stores the signature in
 * /META-INF/documentsignatures.xml. writeSignatures collects every entry name except the signature
 * file and directory entries, and wraps each one in an XmlReference. SignatureXmlWriter then
 * builds the signature XML, which is merged into the signatures file. Because the signature file
 * is excluded, its own content is never among the references, and each call appends one more
 * signature element under the existing root.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ConditionContext;
import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

final class DocumentSignaturesWriter
{
    /**
     * Names are matched against the full entry name, leading slash included, before the slash is
     * stripped.
     */
    private StringSet<String> excludedNames = new StringSet<>();
    private ZipArchive document;

    DocumentSignaturesWriter(ZipArchive paramOpenDocumentPackage)
    {
        document = paramOpenDocumentPackage;

        initExcludedNames();
    }

    /**
     * One reference per entry that is not excluded, named by its full path without the leading slash.
     */
    final void writeSignatures(DigitalSignature paramDigitalSignature)
        throws Exception
    {
        // The ChildList gets a FontNameResolver over the same package, and references are added in
        // the order getEntries yields them.
        ChildList localFdoImageElements = new ChildList(new FontNameResolver(document));

        ArrayList localArrayList = collectEntryNames();
        for (String str : (ArrayList<String>) localArrayList)
        {
            XmlReference localFdoImageElement = new XmlReference(str);
            localFdoImageElements.add(localFdoImageElement);
        }
        MemoryStream2 localMemoryStream;
        (localMemoryStream = createSignature(localFdoImageElements, paramDigitalSignature)).seek(0L);
        mergeSignatureXml(localMemoryStream);
    }

    private static MemoryStream2 createSignature(ChildList paramFdoImageElementList, DigitalSignature paramDigitalSignature)
        throws Exception
    {
        SignatureXmlWriter localDigitalSignatureXmlWriter;
        return (localDigitalSignatureXmlWriter = new SignatureXmlWriter()).createSignatureProperties(paramFdoImageElementList, paramDigitalSignature);
    }

    private void mergeSignatureXml(XmlInput paramXmlIn)
        throws Exception
    {
        PackagePart localPackagePart;
        // When the file is absent, an empty document-signatures root with the ODF
        // digital-signature namespace is written and the stream rewound, so the parse below always
        // has a root to append to.
        if ((localPackagePart = document.getEntry("/META-INF/documentsignatures.xml")) == null)
        {
            localPackagePart = document.createEntry(null, "/META-INF/documentsignatures.xml");

            DocEventsWriter localFontDescriptorsWriter;
            (localFontDescriptorsWriter = new DocEventsWriter(localPackagePart.getStream(), false)).writeStartElement("document-signatures");
            localFontDescriptorsWriter.writeAttribute("xmlns", "urn:oasis:names:tc:opendocument:xmlns:digitalsignature:1.0");
            localFontDescriptorsWriter.writeEndElement();

            localPackagePart.getStream().seek(0L);
        }
        Document localXmlDocument1 = ConditionContext.parseXml(localPackagePart.getStream(), false);
        Document localXmlDocument2 = ConditionContext.parseXml(paramXmlIn, false);

        localXmlDocument1.getDocumentElement();
        localXmlDocument2.getDocumentElement();

        // importNode copies the new signature's root and its subtree into the existing document,
        // because a DOM node from one Document cannot be appended to another.
        Node localXmlNode = localXmlDocument1.importNode(localXmlDocument2.getDocumentElement(), true);
        localXmlDocument1.getDocumentElement().appendChild(localXmlNode);

        // The merged XML is written from the start of the same stream, and the final seek leaves
        // the stream at position 0 for later readers.
        localPackagePart.getStream().seek(0L);
        ConditionContext.writeXml(localXmlDocument1.getDocumentElement(), localPackagePart.getStream());

        localPackagePart.getStream().seek(0L);
    }

    /**
     * Entries named in excludedNames, or whose name ends with "/", are left out of the signed
     * set.
     */
    private boolean isExcluded(PackagePart paramOpenDocumentEntry)
    {
        if (excludedNames.contains(paramOpenDocumentEntry.getName()))
            return true;
        if (paramOpenDocumentEntry.getName().endsWith("/"))
            return true;
        return false;
    }

    private ArrayList<String> collectEntryNames()
    {
        ArrayList localArrayList1 = new ArrayList();

        for (PackagePart localObject : document.getEntries())
            if (!isExcluded(localObject))
            {
                // The leading slash is dropped so the name is relative to the package root.
                String str = localObject.getName();
                if (StringUtil.startsWith(str, "/", StringComparison.ORDINAL))
                    str = str.substring(1);
                ListUtil.add(localArrayList1, str);
            }
        return localArrayList1;
    }

    private void initExcludedNames()
    {
        // Only the signature file is excluded by name; directory entries are caught by the
        // trailing-slash test.
        excludedNames.add("/META-INF/documentsignatures.xml");
    }
}
