/*
 * Loads and checks the XML digital signatures kept in the "_xmlsignatures" storage of an OLE
 * container. The constructor calls loadSignatures at once. That method reads each stream in the
 * storage as text, asks the inherited readSigner and readSignatureDetails for the signer and the
 * details, and adds one DigitalSignature per stream to the inherited list. verifyReferences
 * recomputes each reference's digest from the container part that its URI names, through
 * readPartBytes, and compares it with the stored DigestValue. hasSignatures is a static probe that
 * needs no verifier instance.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.AngleConverter;
import com.belvovio.signature.internal.shapes4.system.core.StringUtil;
import com.belvovio.signature.internal.shapes4.system.core.collections.ListUtil;
import com.belvovio.signature.internal.shapes4.system.core.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.system.core.io.ByteStream;
import com.belvovio.signature.internal.shapes4.system.core.io.StreamTextReader;

import java.util.ArrayList;

/**
 * Verifies the XML digital signatures stored in the "_xmlsignatures" storage of a container.
 */
class DigitalSignatureVerifier extends SignatureVerifierBase {
    /**
     * Set by the constructor and cleared at the end of loadSignatures.
     */
    private OleContainer container;

    public DigitalSignatureVerifier(OleContainer container) throws Exception {
        this.container = container;
        loadSignatures();
    }

    /**
     * Verifies that the digest of each XML signature reference matches the referenced part.
     * References whose URI does not name a part of the container are skipped.
     *
     * @param objects Signature references list.
     * @return False if a digest does not match or a referenced part cannot be checked, true otherwise.
     * @throws java.lang.Exception If an error occurs during references verification.
     */
    @Override
    protected boolean verifyReferences(ElementList2 objects) throws Exception {
        for (XmlElementNode reference : (Iterable<XmlElementNode>) objects.getItems()) {
            String path = reference.getAttribute("URI");
            // Only URIs that hold a '?' are checked, because readPartBytes takes the part path
            // from the text before the first '?'. A null URI, or one without '?', counts as
            // passing.
            if (path == null || path.indexOf("?") < 0) {
                continue;
            }
            // Any failure while reading the part, hashing it or decoding the Base64 digest makes
            // the whole check return false instead of propagating.
            try {
                byte[] actualXmlBytes = readPartBytes(path);
                byte[] actualHashBytes = CertificateSigner.computeHash(actualXmlBytes, getDigestMethod(reference));
                byte[] expectedHashBytes = AngleConverter.fromBase64(reference.getChild("DigestValue").getText());
                if (hashesEqual(actualHashBytes, expectedHashBytes)) {
                    continue;
                }
                return false;
            } catch (Exception ex) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads signatures from the container.
     *
     * @return True once the signatures are loaded.
     * @throws java.lang.Exception If an error occurs during signatures loading.
     */
    @Override
    protected boolean loadSignatures() throws Exception {
        OleStreamSource streamSource = container.getRoot().getStorage("_xmlsignatures");
        if (streamSource != null) {
            for (String streamName : (Iterable<String>) streamSource.getStreamNames()) {
                // Each stream starts valid. A failed readSigner or readSignatureDetails marks it
                // invalid, but the signature is still added, so callers see it with isValid false.
                boolean isValid = true;
                CertificateSigner signer = null;
                String description = null;
                DateTime signDate = null;
                int type = 0;

                String partXml = readPartText(streamSource.getStream(streamName));
                if (partXml != null) {
                    // One-element arrays carry the out values back from readSigner and
                    // readSignatureDetails.
                    CertificateSigner[] certSign = new CertificateSigner[1];
                    certSign[0] = signer;
                    if (!readSigner(partXml, certSign)) {
                        isValid = false;
                    }
                    signer = certSign[0];
                    String[] descriptionOut = new String[1];
                    descriptionOut[0] = description;
                    DateTime[] signDateOut = new DateTime[1];
                    signDateOut[0] = signDate;
                    int[] typeOut = new int[1];
                    typeOut[0] = type;
                    if (!readSignatureDetails(partXml, descriptionOut, signDateOut, typeOut)) {
                        isValid = false;
                    }
                    description = descriptionOut[0];
                    signDate = signDateOut[0];
                    type = typeOut[0];

                    // A missing signer gives a signature with a null certificate; the stream is
                    // not skipped.
                    DigitalSignature sign = new DigitalSignature(signer == null ? null : signer.getCertificate(),
                            description, signDate, isValid);
                    sign.setType(type);
                    getSignatures().add(sign);
                }
            }
        }
        container = null;
        return true;
    }

    private byte[] readPartBytes(String partPath) throws Exception {
        // For example "/dir/part.xml?x" becomes "/dir/part.xml", which splits on '/' into "",
        // "dir" and "part.xml". The empty segment is dropped, and each remaining segment is
        // decoded and then normalized by XmlEntityUtil.
        String sourcePath = partPath.substring(0, 0 + partPath.indexOf("?"));
        String[] pathParts = StringUtil.split(sourcePath, '/');
        ArrayList<String> partNames = new ArrayList<String>();
        for (String name : pathParts) {
            if (name.length() != 0) {
                ListUtil.add(partNames, XmlEntityUtil.normalize(XmlEntityUtil.decode(name)));
            }
        }
        int size = partNames.size();
        OleStreamSource streamSource = container.getRoot();
        // Every segment but the last names a nested storage, walked down from the root; the last
        // segment names the stream itself.
        for (int i = 0; i < size - 1; ++i) {
            streamSource = streamSource.getStorage(partNames.get(i));
        }
        String lastPartName = partNames.get(size - 1);
        ByteStream stream = streamSource.getStream(lastPartName);
        // Rewinds the stream so the whole part is read, whatever earlier reads did to the
        // position.
        stream.setPosition(0L);
        byte[] partBytes = null;
        // Parts whose name XmlEntityUtil reports as compressed are decompressed first, so the
        // digest is computed over the expanded bytes.
        if (XmlEntityUtil.isCompressed(lastPartName)) {
            BinaryStream decompressed = XmlEntityUtil.decompress(stream);
            // The length is cast to int, and the whole part is read into one array with a single
            // read call.
            partBytes = new byte[(int) decompressed.getLength()];
            decompressed.read(partBytes, 0, partBytes.length);
            decompressed.close();
        } else {
            partBytes = new byte[(int) stream.getLength()];
            stream.read(partBytes, 0, partBytes.length);
        }
        return partBytes;
    }

    private String readPartText(BinaryStream stream) throws Exception {
        // Reads the whole stream as text; loadSignatures skips a stream only when this yields
        // null.
        StreamTextReader rs = new StreamTextReader(stream);
        return rs.readToEnd();
    }

    /**
     * Verifies the file has digital signatures.
     *
     * @param container Compound document container.
     * @return True if the file has digital signatures, false otherwise.
     */
    static boolean hasSignatures(OleContainer container) {
        OleStreamSource streamSource = container.getRoot();
        // A root entry named "_signatures" is enough on its own. Otherwise the "_xmlsignatures"
        // storage must exist and hold at least one entry.
        if (streamSource.contains((Object) "_signatures")) {
            return true;
        } else {
            streamSource = streamSource.getStorage("_xmlsignatures");
            if (streamSource != null && streamSource.getCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
