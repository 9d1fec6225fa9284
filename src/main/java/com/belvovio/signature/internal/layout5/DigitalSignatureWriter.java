/*
 * Signs an OPC package. sign first gathers references to the content parts, then adds the
 * signature origin part and the signature part, adds the certificate part unless mNoNamespace is
 * set, and commits the package. Subclasses supply the part names, the part filter, the reference
 * gathering for related parts and the signature XML through the abstract methods. The reference
 * list must be complete before createSignaturePart runs, because that method receives the list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CertificateUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;
import com.belvovio.signature.internal.document.layout.model.internal.OpcPart;

/**
 * Signs an OPC package by adding the digital signature parts to it.
 */
abstract class DigitalSignatureWriter
{
    protected DigitalSignatureWriter(OpcPackage opcPackage, boolean noNamespace)
    {
        mOpcPackage = opcPackage;
        mNoNamespace = noNamespace;
    }

    /**
     * The signature part is added only after the loop, so it is never among the references it
     * signs.
     */
    final void sign(DigitalSignature signature) throws Exception
    {
        ChildList items = new ChildList(new ResourceResolver(mOpcPackage));

        writeContentParts(mOpcPackage, null, items);

        for (OpcPart part : mOpcPackage.getParts())
        {
            if (shouldSkipPart(part))
                continue;

            // Relationship parts get no reference of their own. A part that has relationships is
            // first passed to writeContentParts, and then its own reference is added.
            if ("application/vnd.openxmlformats-package.relationships+xml".equals(part.getContentType()))
                continue;

            // Are there any parts referenced by this part?
            if (part.getRelationships().getCount() > 0)
                writeContentParts(mOpcPackage, part, items);

            items.add(new XmlReference(part.getName(), part.getContentType()));
        }

        String originName = getOriginPartName();
        
        // An existing origin part is reused, so each signing adds its signature part under the
        // same origin.
        OpcPart origin = getOrCreateOriginPart(mOpcPackage, originName, "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");

        String signatureName = getSignaturePartName(mOpcPackage);

        OpcPart signaturePart = mOpcPackage.addRelatedPart(origin, signatureName, "application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml", "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/signature");

		MemoryStream2 stream = createSignaturePart(items, signature);

		// Rewinding before the copy makes it read the signature from its first byte.
		stream.seek(0L);

        ObjectUtil.copy(stream, signaturePart.getStream());

        // The certificate part hangs off the signature part and holds the encoded certificate of
        // the signature.
        if (!mNoNamespace)
        {
            String certificateName = getCertificatePartName(mOpcPackage);

            OpcPart certificatePart = mOpcPackage.addRelatedPart(signaturePart, certificateName, "application/vnd.openxmlformats-package.digital-signature-certificate", "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/certificate");

            byte[] certificateBytes = CertificateUtil.encode(signature.getCertificate());

            certificatePart.getStream().write(certificateBytes, 0, certificateBytes.length);
        }

        // Commit comes last, after every new part has been written.
        mOpcPackage.commit();
    }

    protected abstract String getOriginPartName();

    protected abstract String getSignaturePartName(OpcPackage opcPackage);

    protected abstract MemoryStream2 createSignaturePart(ChildList childParts, DigitalSignature signature) throws Exception;

    protected abstract String getCertificatePartName(OpcPackage opcPackage);

    protected abstract boolean shouldSkipPart(OpcPart part);

    protected abstract void writeContentParts(OpcPackage opcPackage, OpcPart root, ChildList items);

    /**
     * Looks up the origin part by relationship type from the package root (null source) and
     * creates it under originName only when none is found. Otherwise originName is not used.
     */
    private static OpcPart getOrCreateOriginPart(OpcPackage opcPackage, String originName, String relationship) throws Exception
    {
        // Try to get already existing digital signature origin part.
        OpcPart origin = opcPackage.findRelatedPart(null, relationship);

        // If it is not found then add new one.
        if (origin == null)
            origin = opcPackage.addRelatedPart(null, originName, "application/vnd.openxmlformats-package.digital-signature-origin", relationship);

        return origin;
    }

    private OpcPackage mOpcPackage;
    private boolean mNoNamespace;
}
