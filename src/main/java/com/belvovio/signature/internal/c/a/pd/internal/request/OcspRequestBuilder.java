/*
 * Collects certificate identifiers and an optional certificate collection, then assembles them
 * into an unsigned OCSP request. Each addRequest call stores a RequestEntry. generate walks the
 * entries in insertion order and turns each one into a SingleRequest SEQUENCE inside a single
 * request list. It then wraps that list, together with the builder-level certificates, in a
 * TbsRequest and finally in an OcspRequest with no signature.
 */
package com.belvovio.signature.internal.c.a.pd.internal.request;

import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509CertificateCollection;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Asn1Object;
import com.belvovio.signature.internal.c.a.pd.internal.certid.CertificateId;
import com.belvovio.signature.internal.c.a.pd.internal.ocsp.OcspException;
import com.belvovio.signature.internal.c.a.pd.internal.requestdata.OcspRequestHolder;
import com.belvovio.signature.internal.c.a.pd.internal.requestdata.TbsRequest;
import com.belvovio.signature.internal.c.a.pd.internal.identifiers.GeneralName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

import java.util.Iterator;

/**
 * Generator for OCSP requests.
 */

public class OcspRequestBuilder
{
	/**
	 * Add a request for the given CertificateId.
	 * 
	 * @param certId certificate ID of the certificate being checked.
	 */
    public void addRequest(CertificateId certId)
	{
		// Entries get null certificates, so each SingleRequest encodes only its CertId.
		// Certificates set on the builder go into the TbsRequest instead.
		requests.addItem(new RequestEntry(certId, null));
	}

    public void setCertificates(X509CertificateCollection val)
    {
        this.certificates = val;
    }

	public OcspRequestHolder generate()
	{
		return buildOcspRequest();
	}

    private static class RequestEntry
	{
		private final CertificateId certificateId;
        private final X509CertificateCollection certificates;

        public RequestEntry(CertificateId certId, X509CertificateCollection certificates) {
            this.certificateId = certId;
            this.certificates = certificates;
        }

		public SingleRequest toSingleRequest() {
            return new SingleRequest(this.certificateId.getIdentifier(), this.certificates);
        }
	}

	private final IGenericList<RequestEntry> requests = new GenericList<RequestEntry>();
	private X509CertificateCollection certificates;
    /**
     * This is always null, so generated requests carry no requestor name and TbsRequest leaves
     * that field out.
     */
    private final GeneralName requestorName = null;

	private OcspRequestHolder buildOcspRequest()
	{
		// If no requests were added, this stays an empty SEQUENCE and a request is still produced.
		Asn1Object requestList = new Asn1Object(0x30);

		Iterator iterator = this.requests.iterator();
		while (iterator.hasNext())
        {
            RequestEntry entry = (RequestEntry) iterator.next();
            // Any RuntimeException raised while building or encoding an entry is rewrapped with
            // its cause, so generation stops at the first failing entry and returns no partial
            // request.
            try {
                requestList.addChild(entry.toSingleRequest().toAsn1Object());
            } catch (RuntimeException e) {
                throw new OcspException("Error while creating Request", e);
            }
        }

        TbsRequest tbsReq = new TbsRequest(requestorName, requestList, certificates);

        return new OcspRequestHolder(new OcspRequest(tbsReq, null));
	}
}
