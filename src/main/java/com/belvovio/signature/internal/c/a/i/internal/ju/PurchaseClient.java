/*
 * Performs the purchase API calls for one ClientSettings. put serializes a SubscriptionItemList,
 * signs the body and sends it; getProduct, getSubscriptions and getSubscriptionItems sign the URL,
 * attach a nonce, read the reply, check its status and its signature, then walk the reply's node
 * tree with the static parse methods to build model objects. The request field carries the current
 * request between steps, so addAuthHeaders and createNonce only work after a public method has
 * just assigned it.
 */
package com.belvovio.signature.internal.c.a.i.internal.ju;

import com.belvovio.signature.internal.array.Q;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.am;
import com.belvovio.signature.internal.c.a.i.internal.lQ.aG;
import com.belvovio.signature.internal.c.a.i.internal.lQ.aN;
import com.belvovio.signature.internal.c.a.i.internal.lQ.cV;
import com.belvovio.signature.internal.c.a.i.internal.xsd.fO;
import com.belvovio.signature.internal.c.a.i.internal.xsd.fj;
import com.belvovio.signature.internal.c.a.i.internal.xsd.fr;
import com.belvovio.signature.internal.c.a.i.internal.xsd.gu;
import com.belvovio.signature.internal.c.a.i.internal.xsd.hd;
import com.belvovio.signature.internal.c.a.i.internal.hashing.d;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Iterator;

class PurchaseClient {
    /**
     * Read on every call rather than copied, so changes made through ClientConfig after
     * construction apply to the next request.
     */
    private final ClientSettings settings;
    /**
     * Replaced at the start of put and each GET method with a fresh request from createRequest,
     * then used by addAuthHeaders, createNonce and the rest of that call; no other code assigns
     * it.
     */
    private aG request;
    private static final String NOT_ALLOWED = "not allowed";

    public PurchaseClient(ClientSettings settings) {
        this.settings = settings;
    }

    public Environment getEnvironment() {
        return this.settings.getEnvironment();
    }

    public String getClientKey() {
        return this.settings.getClientKey();
    }

    public String getSecret() {
        return this.settings.getSecret();
    }

    /**
     * Does nothing unless aV.b is false for both the client key and the secret; otherwise the
     * signature is computed over the exact body string that put later writes, and is passed with
     * 'signature' and the key with 'clientkey' to request.u().b.
     */
    protected void addAuthHeaders(String body) {
        if (!aV.b(this.getClientKey()) && !aV.b(this.getSecret())) {
            String signature = SignatureUtil.sign(body, this.getSecret());
            this.request.u().b("signature", signature);
            this.request.u().b("clientkey", this.getClientKey());
        }
    }

    /**
     * Returns the URL untouched when aV.b holds for either the key or the secret, the same
     * condition addAuthHeaders and signBytes use.
     */
    protected String signUrl(String url) {
        return (aV.b(this.getClientKey()) || aV.b(this.getSecret())) ? url : SignatureUtil.signUrl(url, this.getClientKey(), this.getSecret());
    }

    protected String signBytes(byte[] data) {
        // With no usable key or secret this yields aV.a, which verifyResponse then compares
        // against the returned signature.
        return (aV.b(this.getClientKey()) || aV.b(this.getSecret())) ? aV.a : SignatureUtil.signBytes(data, this.getSecret());
    }

    /**
     * Each call builds a fresh request from cV.l; the content type string, chosen from the
     * settings format, is passed to both a and d, and UserAgent.get to k.
     */
    public aG createRequest(String url) {
        aG newRequest = (aG)cV.l(url);
        newRequest.g(3600000);
        String contentType = this.settings.getFormat() == DataFormat.Xml ? "application/xml" : "application/json";
        newRequest.a(contentType);
        newRequest.d(contentType);
        newRequest.k(UserAgent.get());
        return newRequest;
    }

    /**
     * Only 200 and 201 pass; any other status, for example 204 or 404, throws PurchaseApiException
     * carrying that status and the body already read.
     */
    public static void checkResponse(aN response, String content) {
        if (response.n() != 200 && response.n() != 201) {
            throw new PurchaseApiException(response.n(), content);
        }
    }

    /**
     * Unlike the GET methods, put leaves the URL unsigned and sends no nonce: it assigns the
     * request, sets PUT, serializes the items once, signs that body, writes it through X, then
     * reads the reply and checks its status.
     */
    public void put(String url, SubscriptionItemList items) {
        this.request = this.createRequest(url);
        this.request.h("PUT");
        // Serialized once so the signed text and the written text are the same string.
        String body = items.serialize();
        this.addAuthHeaders(body);
        StreamWriter writer = new StreamWriter(this.request.X());

        try {
            writer.write(body);
            writer.flush();
            writer.close();
        } finally {
            writer.close();
        }

        // Y is called only after the body has been written and the writer closed.
        aN response = (aN)this.request.Y();
        // The reply is read fully before the status check so that PurchaseApiException can carry
        // the body.
        StreamReader reader = new StreamReader(response.q(), com.belvovio.signature.internal.c.a.i.internal.mp.l.x());

        String content;
        try {
            content = reader.readToEnd();
        } finally {
            reader.close();
        }

        checkResponse(response, content);
    }

    /**
     * Builds the nonce from two parts, a Q.n() value formatted with 'MMddyyhhmm' and am.b() as
     * text, passes it with 'nonce' to request.u().c, and returns both the combined string and the
     * parts because verifyResponse needs each form.
     */
    private Object[] createNonce() {
        am guid = am.b();
        Q now = Q.n();
        String[] parts = new String[]{now.b("MMddyyhhmm"), guid.toString()};
        String nonce = aV.a(",", parts);
        this.request.u().c("nonce", nonce);
        // Returned as an Object array, so callers must cast element 0 to String and element 1 to
        // String[].
        return new Object[]{nonce, parts};
    }

    // The response has to echo the nonce and be signed over its body followed by the nonce parts.
    private void verifyResponse(aN response, String nonce, String[] nonceParts, String content) {
        // Checks run in order and each failure throws PurchaseApiException with status 401: the
        // returned nonce must equal the sent one exactly, a signature must be present, and the
        // content bytes must be non-null.
        String returnedNonce = response.a("nonce");
        if (returnedNonce == null || !returnedNonce.equals(nonce)) {
            throw new PurchaseApiException(401, "not allowed");
        }
        String signature = response.a("signature");
        if (signature == null) {
            throw new PurchaseApiException(401, "not allowed");
        }
        byte[] signedData = com.belvovio.signature.internal.c.a.i.internal.mp.l.x().c(content);
        if (signedData == null) {
            throw new PurchaseApiException(401, "not allowed");
        }
        // Each part that fails the aV.b check is appended in order without separators; for example
        // 3 content bytes and a 10-byte first part give a 13-byte array with the part copied from
        // offset 3, and the second part then lands at offset 13.
        String[] parts = nonceParts;
        int count = nonceParts.length;

        String part;
        for(int index = 0; index < count; ++index) {
            part = parts[index];
            if (!aV.b(part)) {
                byte[] partBytes = com.belvovio.signature.internal.c.a.i.internal.mp.l.x().c(part);
                int offset = signedData.length;
                signedData = Arrays.copyOf(signedData, signedData.length + partBytes.length);
                System.arraycopy(partBytes, 0, signedData, offset, partBytes.length);
            }
        }

        // Recomputed with the local secret through signBytes and compared with String.equals, so
        // the match is exact and case sensitive.
        part = this.signBytes(signedData);
        if (!part.equals(signature)) {
            throw new PurchaseApiException(401, "not allowed");
        }
    }

    /**
     * The nonce is attached before request.Y() is called, and checkResponse runs before
     * verifyResponse, so an error status is reported with its own code rather than as a 401.
     */
    public Product getProduct(String url) {
        this.request = this.createRequest(this.signUrl(url));
        this.request.h("GET");
        Object[] nonceData = this.createNonce();
        String nonce = (String)nonceData[0];
        String[] nonceParts = (String[])nonceData[1];
        aN response = (aN)this.request.Y();
        Stream stream = response.q();
        StreamReader reader = new StreamReader(stream, com.belvovio.signature.internal.c.a.i.internal.mp.l.x());
        String content = reader.readToEnd();
        reader.close();
        stream.close();
        checkResponse(response, content);
        this.verifyResponse(response, nonce, nonceParts, content);
        fr document = new fr();
        document.a((hd)null);
        document.q(content);
        fO root = document.ak_();
        // A missing root yields null, unlike getSubscriptions and getSubscriptionItems, which
        // return empty lists.
        Product product = null;
        if (root != null) {
            product = parseProduct(root);
        }

        return product;
    }

    /**
     * Same request, nonce and verification sequence as getProduct; each child of the root becomes
     * one Subscription, in document order.
     */
    public SubscriptionList getSubscriptions(String url) {
        this.request = this.createRequest(this.signUrl(url));
        this.request.h("GET");
        Object[] nonceData = this.createNonce();
        String nonce = (String)nonceData[0];
        String[] nonceParts = (String[])nonceData[1];
        aN response = (aN)this.request.Y();
        Stream stream = response.q();
        StreamReader reader = new StreamReader(stream, com.belvovio.signature.internal.c.a.i.internal.mp.l.x());
        String content = reader.readToEnd();
        reader.close();
        stream.close();
        checkResponse(response, content);
        this.verifyResponse(response, nonce, nonceParts, content);
        fr document = new fr();
        document.a((hd)null);
        document.q(content);
        gu root = document.ak_();
        SubscriptionList subscriptions = new SubscriptionList();
        if (root != null) {
            Iterator iterator = root.E().iterator();

            try {
                while(iterator.hasNext()) {
                    gu node = (gu)iterator.next();
                    subscriptions.add(parseSubscription(node));
                }
            } finally {
                // The iterator is disposed in finally whenever d.a(iterator, IDisposable.class)
                // holds, so it is released even if parseSubscription throws; the same pattern
                // guards every loop below.
                if (d.a(iterator, IDisposable.class)) {
                    ((IDisposable)iterator).dispose();
                }

            }
        }

        return subscriptions;
    }

    /**
     * Same sequence as getProduct, returning an empty SubscriptionItemList when the document has
     * no root.
     */
    public SubscriptionItemList getSubscriptionItems(String url) {
        this.request = this.createRequest(this.signUrl(url));
        this.request.h("GET");
        Object[] nonceData = this.createNonce();
        String nonce = (String)nonceData[0];
        String[] nonceParts = (String[])nonceData[1];
        aN response = (aN)this.request.Y();
        Stream stream = response.q();
        StreamReader reader = new StreamReader(stream, com.belvovio.signature.internal.c.a.i.internal.mp.l.x());
        String content = reader.readToEnd();
        reader.close();
        stream.close();
        checkResponse(response, content);
        this.verifyResponse(response, nonce, nonceParts, content);
        fr document = new fr();
        document.a((hd)null);
        document.q(content);
        fO root = document.ak_();
        SubscriptionItemList items;
        if (root != null) {
            items = parseItems(root);
        } else {
            items = new SubscriptionItemList();
        }

        return items;
    }

    /**
     * Reads child elements by name, ignoring unknown ones; a repeated Id or FilteredStatus
     * overwrites the earlier value, and each node under SubscriptionPricingPlans becomes one
     * SubscriptionPricingPlan.
     */
    private static Subscription parseSubscription(gu node) {
        Subscription subscription = new Subscription();
        Iterator iterator = node.E().iterator();

        try {
            while(true) {
                while(iterator.hasNext()) {
                    gu child = (gu)iterator.next();
                    if ("SubscriptionPricingPlans".equals(child.e())) {
                        Iterator planIterator = child.E().iterator();

                        try {
                            while(planIterator.hasNext()) {
                                gu planNode = (gu)planIterator.next();
                                SubscriptionPricingPlan plan = new SubscriptionPricingPlan();
                                // The plan is added before its fields are read, so a node without
                                // Id or ProductPricingPlan still yields a plan with those unset.
                                subscription.getPricingPlans().add(plan);
                                Iterator fieldIterator = planNode.E().iterator();

                                try {
                                    while(fieldIterator.hasNext()) {
                                        gu field = (gu)fieldIterator.next();
                                        if ("Id".equals(field.e())) {
                                            plan.setId(fj.p(field.j()));
                                        } else if ("ProductPricingPlan".equals(field.e())) {
                                            // Shares parsePricingPlan with parseProduct, so
                                            // element names changed there affect both results.
                                            plan.setPricingPlan(parsePricingPlan(field));
                                        }
                                    }
                                } finally {
                                    if (d.a(fieldIterator, IDisposable.class)) {
                                        ((IDisposable)fieldIterator).dispose();
                                    }

                                }
                            }
                        } finally {
                            if (d.a(planIterator, IDisposable.class)) {
                                ((IDisposable)planIterator).dispose();
                            }

                        }
                    } else if ("Id".equals(child.e())) {
                        subscription.setId(fj.p(child.j()));
                    } else if ("FilteredStatus".equals(child.e())) {
                        subscription.setFilteredStatus(child.j());
                    }
                }

                return subscription;
            }
        } finally {
            if (d.a(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }
    }

    /**
     * Collects Id, Name and, under PricingPlans, one PricingPlan per child node, in document
     * order; other elements are skipped.
     */
    private static Product parseProduct(gu node) {
        Product product = new Product();
        Iterator iterator = node.E().iterator();

        try {
            // The outer loop returns after the inner loop ends, so it runs only once.
            while(true) {
                while(iterator.hasNext()) {
                    gu child = (gu)iterator.next();
                    if ("Id".equals(child.e())) {
                        product.setId(fj.p(child.j()));
                    } else if ("Name".equals(child.e())) {
                        product.setName(child.j());
                    } else if ("PricingPlans".equals(child.e())) {
                        Iterator planIterator = child.E().iterator();

                        try {
                            while(planIterator.hasNext()) {
                                gu planNode = (gu)planIterator.next();
                                PricingPlan plan = parsePricingPlan(planNode);
                                product.getPricingPlans().add(plan);
                            }
                        } finally {
                            if (d.a(planIterator, IDisposable.class)) {
                                ((IDisposable)planIterator).dispose();
                            }

                        }
                    }
                }

                return product;
            }
        } finally {
            if (d.a(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }
    }

    /**
     * Fills Id, Name and ProductId and builds one ProductItem per node under ProductItemsList,
     * each taking only Id and Name; other names are ignored and the last occurrence of a repeated
     * field wins.
     */
    private static PricingPlan parsePricingPlan(gu node) {
        PricingPlan plan = new PricingPlan();
        Iterator iterator = node.E().iterator();

        try {
            while(true) {
                while(iterator.hasNext()) {
                    gu child = (gu)iterator.next();
                    if ("Id".equals(child.e())) {
                        plan.setId(fj.p(child.j()));
                    } else if ("Name".equals(child.e())) {
                        plan.setName(child.j());
                    } else if ("ProductId".equals(child.e())) {
                        plan.setProductId(fj.p(child.j()));
                    } else if ("ProductItemsList".equals(child.e())) {
                        Iterator itemIterator = child.E().iterator();

                        try {
                            while(itemIterator.hasNext()) {
                                gu itemNode = (gu)itemIterator.next();
                                ProductItem item = new ProductItem();
                                plan.getProductItems().add(item);
                                Iterator fieldIterator = itemNode.E().iterator();

                                try {
                                    while(fieldIterator.hasNext()) {
                                        gu field = (gu)fieldIterator.next();
                                        if ("Id".equals(field.e())) {
                                            item.setId(fj.p(field.j()));
                                        } else if ("Name".equals(field.e())) {
                                            item.setName(field.j());
                                        }
                                    }
                                } finally {
                                    if (d.a(fieldIterator, IDisposable.class)) {
                                        ((IDisposable)fieldIterator).dispose();
                                    }

                                }
                            }
                        } finally {
                            if (d.a(itemIterator, IDisposable.class)) {
                                ((IDisposable)itemIterator).dispose();
                            }

                        }
                    }
                }

                return plan;
            }
        } finally {
            if (d.a(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }
    }

    /**
     * Each child node becomes a SubscriptionItem added to the list before its fields are read;
     * field names are matched exactly and case sensitively.
     */
    private static SubscriptionItemList parseItems(gu node) {
        SubscriptionItemList items = new SubscriptionItemList();
        Iterator iterator = node.E().iterator();

        try {
            while(iterator.hasNext()) {
                gu itemNode = (gu)iterator.next();
                SubscriptionItem item = new SubscriptionItem();
                items.add(item);
                Iterator fieldIterator = itemNode.E().iterator();

                try {
                    while(fieldIterator.hasNext()) {
                        gu field = (gu)fieldIterator.next();
                        if ("SubscriptionId".equals(field.e())) {
                            item.setSubscriptionId(fj.p(field.j()));
                        } else if ("ProductItemId".equals(field.e())) {
                            item.setProductItemId(fj.p(field.j()));
                        } else if ("Quantity".equals(field.e())) {
                            // new BigDecimal keeps the text's scale, so '2.50' stays 2.50 rather
                            // than 2.5, and text that is not a decimal number throws
                            // NumberFormatException.
                            item.setQuantity(new BigDecimal(field.j()));
                        } else if ("UpdateDescription".equals(field.e())) {
                            item.setUpdateDescription(field.j());
                        } else if ("Name".equals(field.e())) {
                            item.setName(field.j());
                        } else if ("UnitName".equals(field.e())) {
                            item.setUnitName(field.j());
                        } else if ("IsQuantityAccumulated".equals(field.e())) {
                            item.setQuantityAccumulated(fj.e(field.j()));
                        }
                    }
                } finally {
                    if (d.a(fieldIterator, IDisposable.class)) {
                        ((IDisposable)fieldIterator).dispose();
                    }

                }
            }
        } finally {
            if (d.a(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        return items;
    }
}
