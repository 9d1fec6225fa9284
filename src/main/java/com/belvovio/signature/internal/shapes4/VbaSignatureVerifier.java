/*
 * Parses a signature blob for a VBA project into the signed content bytes and a CertificateSigner.
 * It then verifies that the signer accepts those bytes and that the digest it reports ends with
 * the bytes SignatureReader produces for the project. The constructor parses eagerly, so a
 * malformed blob throws before verify can run. getProject returns the signer.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.core.io.BinaryReader;
import com.belvovio.signature.internal.shapes4.platform.core.io.ByteStream;

class VbaSignatureVerifier
{
    private VbaProject project;
    private byte[] signedData;
    private CertificateSigner signer;
    
    public VbaSignatureVerifier(final VbaProject vbaProject, final byte[] array) throws Exception {
        this.project = vbaProject;
        this.parse(array);
    }
    
    CertificateSigner getProject() {
        return this.signer;
    }
    
    public boolean verify() throws Exception {
        // The one-element array is an out-parameter that verifyChunks fills with the digest.
        final byte[][] digestHolder = new byte[1][];
        final boolean failed = !this.signer.verifyChunks(this.signedData, digestHolder);
        final byte[] digest = digestHolder[0];
        // The project bytes are read and compared only when verifyChunks succeeded.
        return !failed && this.endsWithProjectData(digest);
    }
    
    private void parse(final byte[] blob) throws Exception {
        final ByteStream byteStream = new ByteStream(blob);
        final BinaryReader binaryReader = new BinaryReader(byteStream);
        // The header holds four 32-bit values: data length, data offset, an ignored value and info
        // offset. The offsets are read as unsigned and reduced by 8, so a stored offset of 32
        // seeks to 24.
        final long dataLength = binaryReader.readUInt32();
        final long dataOffset = (binaryReader.readUInt32() & 0xffffffffL) - 8L;
        binaryReader.readUInt32();
        final long infoOffset = (binaryReader.readUInt32() & 0xffffffffL) - 8L;
        // A stored offset below 8 becomes negative and is rejected, as is one past the blob's end.
        checkRange(dataOffset, blob.length);
        checkRange(infoOffset, blob.length);
        binaryReader.getPosition().seek(dataOffset);
        // The data length is capped at the bytes remaining after the data offset.
        this.signedData = new byte[checkRange(dataLength & 0xffffffffL, blob.length - dataOffset)];
        binaryReader.readBytes(this.signedData, 0, this.signedData.length);
        binaryReader.getPosition().seek(infoOffset);
        binaryReader.readUInt32();
        binaryReader.readUInt32();
        // skip entries until the one tagged 32
        for (long tag = binaryReader.readUInt32(); (tag & 0xffffffffL) != 32L; tag = binaryReader.readUInt32()) {
            binaryReader.readUInt32();
            binaryReader.skip(checkRange(binaryReader.readUInt32() & 0xffffffffL, blob.length));
        }
        // After the entry tagged 32 come one ignored value, then the signer's length and bytes.
        binaryReader.readUInt32();
        final byte[] signerData = new byte[checkRange(binaryReader.readUInt32() & 0xffffffffL, blob.length)];
        binaryReader.readBytes(signerData, 0, signerData.length);
        binaryReader.close();
        this.signer = new CertificateSigner(signerData);
    }
    
    /**
     * Throws IllegalArgumentException for values below zero or above the limit. The limits come
     * from array lengths, so the cast to int cannot overflow.
     */
    private static int checkRange(final long value, final long limit) {
        if (value < 0L || value > limit) {
            throw new IllegalArgumentException("Invalid signature data");
        }
        return (int)value;
    }
    
    /**
     * Compares the digest's tail with the project bytes. For example, 3 project bytes and a
     * 10-byte digest compare digest[7..9]. A null or shorter digest gives false, and empty project
     * bytes give true for any non-null digest.
     */
    private boolean endsWithProjectData(final byte[] array) throws Exception {
        final byte[] read = new SignatureReader(this.project).read();
        if (array == null || array.length < read.length) {
            return false;
        }
        for (int i = 0; i < read.length; ++i) {
            if (read[i] != array[array.length - read.length + i]) {
                return false;
            }
        }
        return true;
    }
}
