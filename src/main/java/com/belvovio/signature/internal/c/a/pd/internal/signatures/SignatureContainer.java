package com.belvovio.signature.internal.c.a.pd.internal.signatures;

import com.belvovio.signature.internal.c.a.pd.internal.primitives.AlgorithmOid;
import com.belvovio.signature.internal.c.a.pd.internal.structures.RevocationRecord;
import com.belvovio.signature.internal.c.a.pd.internal.structures.SignedDataStore;
import com.belvovio.signature.internal.c.a.pd.internal.structures.SignerStatus;
import com.belvovio.signature.internal.c.a.pd.internal.entries.SignerEntry;
import com.belvovio.signature.internal.c.a.pd.internal.entries.SignerIndex;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * a signature holder - wraps a signed data store and its optional signer index.
 */
public class SignatureContainer
{
    private SignedDataStore        store;
    private SignerIndex index;

    /**
     * base constructor.
     *
     * @param store      the wrapped signed data store.
     */
    public SignatureContainer(SignedDataStore store)
    {
        this.store = store;

        this.index = store.getIndex();
    }

    /**
     * return the certificate identifier of this signature.
     *
     * @return the certificate identifier.
     */
    public CertificateIdentifier getCertificates()
    {
        return new CertificateIdentifier(store.getCertificateId());
    }
    
    public RevocationStatus getRevocation()
    {
        SignerStatus signerStatus = store.getStatus();

        if (signerStatus.getTag() == 0)
        {
            return null;
        }
        else if (signerStatus.getTag() == 1)
        {
            return new RevocationEntry(RevocationRecord.fromObject(signerStatus.getValue()));
        }
        else
        {
            return new UnknownRevocation();
        }
    }

    public Date getSigningDate()
    {
        return CertificateUtils.toDate(store.getSigningDate());
    }

    public Date getTimestamp()
    {
        return store.getTimestamp() == null ? null : CertificateUtils.toDate(store.getTimestamp());
    }

    /**
     * Returns whether the container has an index of signer entries.
     *
     * @return true if the container has an index, false otherwise.
     */
    public boolean hasIndex()
    {
        return index != null;
    }

    /**
     * Returns a signer specific entry in the index for a particular key.
     *
     * @param securityObject the key of the entry.
     * @return the SignerEntry associated with the key if present in the index, null otherwise.
     */
    public SignerEntry findSigner(AlgorithmOid securityObject)
    {
        if (index != null)
        {
            return index.getEntry(securityObject);
        }

        return null;
    }

    /**
     * Return a list of the entries of the index.
     *
     * @return a list of the index entries.
     */
    public List getSignerList()
    {
        return CertificateUtils.getEntryList(index);
    }

    /**
     * Return a set of the entries of the index.
     *
     * @return a set of the index entries.
     */
    public Set getSignerSet()
    {
        return CertificateUtils.getEntrySet(index);
    }

    /**
     * Return a set of the keys of the index.
     *
     * @return a set of the index keys.
     */
    public Set getSignerKeys()
    {
        return CertificateUtils.getKeySet(index);
    }
}
