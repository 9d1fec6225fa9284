package com.belvovio.signature.internal.c.a.pd.internal.signatures;

import com.belvovio.signature.internal.c.a.pd.internal.primitives.KeyDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.structures.SignedDataStore;
import com.belvovio.signature.internal.c.a.pd.internal.structures.SignerInfoHolder;
import com.belvovio.signature.internal.c.a.pd.internal.entries.SignerIndex;

import java.util.Date;

public class SignedInfo
{
    private SignerInfoHolder       info;


    public SignedInfo(SignerInfoHolder info)
    {
        this.info = info;
    }

    /**
     * Return the stored version value plus one.
     *
     * @return the version value plus one.
     */
    public int getVersion()
    {
        return info.getVersion().getValue().intValue() + 1;
    }
    
    /**
     * Return the certificate of this signature.
     *
     * @return the certificate.
     */
    public SignerCertificate getCertificate()
    {
        return new SignerCertificate(info.getCertificateRef());
    }

    /**
     * Return the signing time of this signature.
     *
     * @return the signing time.
     */
    public Date getSigningTime()
    {
        return CertificateUtils.toDate(info.getSigningTime());
    }

    /**
     * Returns the signers of this signature.
     *
     * @return the SignatureContainer objects for all signers.
     */
    public SignatureContainer[] getSigners()
    {
        KeyDecoder signers = info.getSigners();
        SignatureContainer[] out = new SignatureContainer[signers.size()];
        for (int i = 0; i != out.length; i++)
        {
            out[i] = new SignatureContainer(SignedDataStore.fromObject(signers.getObjectAt(i)));
        }
        return out;
    }
    
    public SignerIndex getIndex()
    {
        return this.info.getIndex();
    }
}
