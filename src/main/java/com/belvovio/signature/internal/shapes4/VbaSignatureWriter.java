/*
 * Produces a signature blob for a VBA project from the first DigitalSignature in the collection.
 * computeSignature hashes the project through SignatureReader and wraps that hash in hand-built
 * DER structures. It then has the signer sign those bytes and lays out the signature and a
 * certificate block behind an offset header. Only the collection is kept; every call builds fresh
 * streams.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.io.ByteStream;
import com.belvovio.signature.internal.shapes4.runtime.system.io.BinaryWriter;
import java.util.Iterator;

class VbaSignatureWriter {

    private DigitalSignatureCollection signatures;

    /**
     * Rejects null with CellsException 6. An empty collection is accepted and later makes
     * computeSignature return null.
     */
    public VbaSignatureWriter(DigitalSignatureCollection signature) throws Exception {
        if (signature == null)
            throw new CellsException(6, "Signatures can not be null");

        signatures = signature;
    }

    /**
     * The DER content is built before the iterator is checked, so the project is hashed even when
     * null is returned.
     */
    public byte[] computeSignature(VbaProject project) throws Exception {
        byte[] signatureContent = buildPkcsContent(project);
        Iterator iterator = signatures.iterator();
        if (iterator.hasNext()) {
            return buildSignatureBlob((DigitalSignature) iterator.next(), signatureContent);
        }
        return null;
    }

    /**
     * The header holds the lengths and offsets of the signature data and the certificate block,
     * which follow it in that order, then the footer.
     */
    public byte[] buildSignatureBlob(DigitalSignature signature, byte[] contentHash) throws Exception {

        byte[] signatureData, certificateBlock;

        ByteStream stream = new ByteStream();
        BinaryWriter writer = new BinaryWriter(stream);

        signatureData = signature.getSigner().sign(contentHash, "1.3.6.1.4.1.311.2.1.4", 3);
        certificateBlock = buildCertificateBlock(signature);

        // write header
        writer.write((long) signatureData.length); //signatureLength
        long signatureOffset = 44L;
        writer.write(signatureOffset);
        writer.write((long) certificateBlock.length);
        // Offsets chain. With 100 signature bytes and a 60-byte certificate block, the certificate
        // starts at 144, the end offset is 204 and the last header field is 206.
        long certificateOffset = (signatureOffset & 0xffffffffL) + signatureData.length;
        writer.write(certificateOffset);
        writer.write(0L);

        long endOffset = (certificateOffset & 0xffffffffL) + certificateBlock.length;
        writer.write(endOffset);
        writer.write(0L);
        writer.write(0L);
        writer.write((endOffset & 0xffffffffL) + 2L);

        writer.write(signatureData, 0, signatureData.length);
        writer.write(certificateBlock, 0, certificateBlock.length);

        // write footer
        writer.write(0);
        writer.write(0);
        byte[] data = stream.toArray();
        stream.close();
        return data;
    }

    /**
     * Writes 32, 1 and the length of the signer's raw data, then the data itself, for the
     * certificate block.
     */
    private byte[] buildSignatureData(DigitalSignature signature) throws Exception {
        byte[] data;
        ByteStream stream = new ByteStream();
        BinaryWriter writer = new BinaryWriter(stream);

        writer.write(32L);
        writer.write(1L);
        data = signature.getSigner().getRawData();
        writer.write((long) data.length);
        writer.write(data, 0, data.length);
        data = stream.toArray();
        stream.close();
        return data;
    }

    private byte[] buildSignatureValue(DigitalSignature signature) throws Exception {
        return buildSignatureData(signature);
    }

    /**
     * Layout is a zero, the constant 1414677827, the signer data record, then twelve zero bytes
     * from emptyReserve.
     */
    private byte[] buildCertificateBlock(DigitalSignature signature) throws Exception {
        ByteStream stream = new ByteStream();
        BinaryWriter writer = new BinaryWriter(stream);
        writer.write(0L);
        writer.write(1414677827L);
        byte[] data = buildSignatureValue(signature);
        writer.write(data, 0, data.length);
        data = emptyReserve();
        writer.write(data, 0, data.length);
        byte[] result = stream.toArray();
        stream.close();
        return result;
    }

    private byte[] emptyReserve() {
        return new byte[]{0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
    }

    /**
     * Builds the content type OID with an empty OCTET STRING, followed by a SEQUENCE of the
     * algorithm identifier with NULL parameters and the digest. Every length is one byte, the DER
     * short form, so each content must stay at 127 bytes or fewer.
     */
    private byte[] buildPkcsContent(VbaProject project) throws Exception {
        // Create DER encoding
        // Content type indicator
        byte[] contentType = CertificateSigner.decodeBase64("1.3.6.1.4.1.311.2.1.29");
        ByteStream indicatorW = new ByteStream();

        indicatorW.writeByte((byte) 0x30);
        // The +2 counts the OCTET STRING tag and its zero length byte that follow.
        indicatorW.writeByte((byte) (contentType.length + 2));
        indicatorW.write(contentType, 0, contentType.length);
        indicatorW.writeByte((byte) 4);//OctetString
        indicatorW.writeByte((byte) 0);// message content - empty

        // Algorithm identifier
        byte[] contentAlgorithmId = CertificateSigner.decodeBase64("1.2.840.113549.2.5");
        ByteStream algIdS = new ByteStream();

        algIdS.writeByte((byte) 0x30);
        algIdS.writeByte((byte) (contentAlgorithmId.length + 2));
        algIdS.write(contentAlgorithmId, 0, contentAlgorithmId.length);
        algIdS.writeByte((byte) 5);
        algIdS.writeByte((byte) 0); // algorithm parameters

        // Content hash
        byte[] hash = computeProjectDigest(project);
        ByteStream contentH = new ByteStream();

        contentH.writeByte((byte) 4);
        contentH.writeByte((byte) hash.length);
        contentH.write(hash, 0, hash.length);

        ByteStream contentHashW = new ByteStream();

        contentHashW.writeByte((byte) 0x30); // sequence: algorithm id and hash
        // This length is the sum of both finished children, so they must be complete before the
        // byte is written.
        contentHashW.writeByte((byte) (algIdS.getLength() + contentH.getLength()));
        contentHashW.write(algIdS.getBuffer(), 0, (int) algIdS.getLength());
        contentHashW.write(contentH.getBuffer(), 0, (int) contentH.getLength());
        // Children are closed only after their bytes have been copied into the parent.
        algIdS.close();
        contentH.close();

        ByteStream pkcsStream = new ByteStream();
        pkcsStream.writeByte((byte) 0x30); // top level sequence
        pkcsStream.writeByte((byte) (indicatorW.getLength() + contentHashW.getLength()));
        pkcsStream.write(indicatorW.getBuffer(), 0, (int) indicatorW.getLength());
        pkcsStream.write(contentHashW.getBuffer(), 0, (int) contentHashW.getLength());

        indicatorW.close();
        contentHashW.close();
        byte[] data = pkcsStream.toArray();
        pkcsStream.close();
        return data;
    }

    /**
     * The digest length is later written into a single byte in buildPkcsContent.
     */
    private byte[] computeProjectDigest(VbaProject project) throws Exception {
        SignatureReader reader = new SignatureReader(project);
        return reader.computeHash();
    }
}
