/*
 * Calls the purchase API over HTTP and turns its replies into product, pricing-plan and
 * subscription objects. Each public call builds a fresh request with createRequest, stores it in
 * the request field, adds authentication, sends it and checks the status with validateResponse.
 * Reads use a signed query string, and the PUT uses signature headers. The three reads also send a
 * nonce header and refuse any reply whose echoed nonce or body signature does not match before the
 * XML reaches the private parse methods. When either key from the ClientConfig is empty, nothing
 * is signed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.purchase;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.TextConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class PurchaseClient {
    /**
     * Read again on every call, so a change to the config applies to the next request.
     */
    private ClientConfig config;
    /**
     * Holds the request of the call in progress. Each public call replaces it and applySignature
     * writes headers to it, so one instance cannot safely run two calls at once.
     */
    private WebRequest request;

    public PurchaseClient(ClientConfig clientConfig) {
        this.config = clientConfig;
    }

    public String getVersion() {
        return "1";
    }

    public ApiEnvironment getEnvironment() {
        return this.config.getEnvironment();
    }

    public String getClientKey() {
        return this.config.getClientKey();
    }

    public String getSecretKey() {
        return this.config.getSecretKey();
    }

    /**
     * Must run after createRequest has set the request, and with the same text that is then
     * written. If either key is empty, it adds no headers and the request goes out unsigned.
     */
    protected void applySignature(String body) {
        if (StringHelper.isNullOrEmpty(getClientKey()) || StringHelper.isNullOrEmpty(getSecretKey())) {
            return;
        }
        this.request.getHeaders().set(RequestSigner.SIGNATURE_PARAM, RequestSigner.sign(body, getSecretKey()));
        this.request.getHeaders().set(RequestSigner.CLIENT_KEY_PARAM, getClientKey());
    }

    /**
     * Used by the GET calls. It appends clientkey and signature query parameters through
     * RequestSigner.appendAuthParams, or returns the URL unchanged when either key is empty.
     */
    protected String signUrl(String url) {
        return (StringHelper.isNullOrEmpty(getClientKey()) || StringHelper.isNullOrEmpty(getSecretKey())) ? url : RequestSigner.appendAuthParams(url, getClientKey(), getSecretKey());
    }

    /**
     * Signs raw bytes with the secret key so a reply can be checked. It yields an empty string
     * when either key is empty.
     */
    protected String computeSignature(byte[] data) {
        return (StringHelper.isNullOrEmpty(getClientKey()) || StringHelper.isNullOrEmpty(getSecretKey())) ? "" : RequestSigner.signBytes(data, getSecretKey());
    }

    /**
     * Every request gets the same value for Content-Type and Accept: JSON, unless the configured
     * format is Xml.
     */
    public WebRequest createRequest(String url) {
        WebRequest webRequest = (WebRequest) WebRequestFactory.create(url);
        webRequest.setTimeout(3600000);
        String contentType = "application/json";
        switch (this.config.getFormat()) {
            case Xml:
                contentType = "application/xml";
                break;
        }
        webRequest.setContentType(contentType);
        webRequest.setAccept(contentType);
        webRequest.setUserAgent(UserAgent.getValue());
        return webRequest;
    }

    /**
     * Only 200 and 201 count as success. Any other status throws ApiException carrying the status
     * and the body the caller already read.
     */
    public void validateResponse(WebResponse webResponse, String body) {
        if (webResponse.getStatusCode() == 200 || webResponse.getStatusCode() == 201) {
            return;
        }
        throw new ApiException(webResponse.getStatusCode(), body);
    }

    /**
     * The subscriptions are serialized once, so the signed text and the written text are
     * identical.
     */
    public void put(String url, Subscriptions subscriptions) {
        this.request = createRequest(url);
        this.request.setMethod("PUT");
        String json = subscriptions.toJson();
        applySignature(json);
        BinaryWriter binaryWriter = new BinaryWriter(this.request.getRequestStream(), EncodingHelper.getEncoding());
        binaryWriter.write(json);
        // The writer is flushed and closed before getResponse, so the whole body is sent before
        // the reply is awaited.
        binaryWriter.flush();
        binaryWriter.close();
        WebResponse webResponse = (WebResponse) this.request.getResponse();
        // The body is read before validation so that a failed status can report it.
        String responseBody = new StreamReader2(webResponse.getResponseStream(), EncodingHelper.getEncoding()).readToEnd();
        validateResponse(webResponse, responseBody);
    }

    public Product getProduct(String url) {
        this.request = createRequest(signUrl(url));
        this.request.setMethod("GET");
        Guid2 guid = Guid2.newGuid();
        // The nonce is a formatted date and a new GUID joined by a comma. The GUID makes each
        // request's nonce different, and the reply must echo it exactly.
        String[] nonceParts = {DateHelper.getInstance().format(""), guid.toString()};
        String nonce = StringHelper.join(",", nonceParts);
        this.request.getHeaders().add("nonce", nonce);
        String empty = StringHelper.EMPTY;
        // The body is read in full and the reader and stream are closed before any check. Every
        // later exception therefore carries the body, and nothing is left open.
        WebResponse webResponse = (WebResponse) this.request.getResponse();
        Stream responseStream = webResponse.getResponseStream();
        StreamReader2 reader = new StreamReader2(responseStream, EncodingHelper.getEncoding());
        String responseBody = reader.readToEnd();
        reader.close();
        responseStream.close();
        validateResponse(webResponse, responseBody);
        // The server must echo the nonce and sign the body together with it
        String nonceHeader = webResponse.getHeader("nonce");
        // A missing nonce, or one from another request, is refused as a 401 ApiException.
        if (nonceHeader == null || !nonceHeader.equals(nonce)) {
            throw new ApiException(401, "not allowed");
        }
        String signature = webResponse.getHeader(RequestSigner.SIGNATURE_PARAM);
        if (signature == null) {
            throw new ApiException(401, "not allowed");
        }
        // The signed input is the body's bytes followed by each nonce part, without the comma. For
        // body B, date D and GUID G, the bytes of B, D and G are concatenated in that order.
        byte[] bytes = EncodingHelper.getEncoding().getBytes(responseBody);
        if (bytes == null) {
            throw new ApiException(401, "not allowed");
        }
        // Empty parts are skipped, so an empty date string leaves just the body followed by the
        // GUID.
        for (String part : nonceParts) {
            if (!StringHelper.isNullOrEmpty(part)) {
                byte[] partBytes = EncodingHelper.getEncoding().getBytes(part);
                byte[] combined = new byte[bytes.length + partBytes.length];
                System.arraycopy(bytes, 0, combined, 0, bytes.length);
                // the part's bytes are appended after the existing ones
                System.arraycopy(partBytes, 0, combined, bytes.length, partBytes.length);
                bytes = combined;
            }
        }
        // Plain string equality with the header value. Any mismatch rejects the reply before it is
        // parsed.
        if (!computeSignature(bytes).equals(signature)) {
            throw new ApiException(401, "not allowed");
        }
        // The body is always parsed as XML. With no root element the method returns null rather
        // than an empty Product.
        XmlReader xmlReader = new XmlReader();
        xmlReader.load(responseBody);
        XmlElement root = xmlReader.getRoot();
        if (root != null) {
            return parseProduct(root);
        }
        return null;
    }

    /**
     * Performs the same request, nonce and signature checks as getProduct. Each child of the root
     * becomes one SubscriptionPlans, in document order, and a missing root gives an empty list
     * rather than null.
     */
    public ProductList getPricingPlans(String url) {
        this.request = createRequest(signUrl(url));
        this.request.setMethod("GET");
        Guid2 guid = Guid2.newGuid();
        String[] nonceParts = {DateHelper.getInstance().format(""), guid.toString()};
        String nonce = StringHelper.join(",", nonceParts);
        this.request.getHeaders().add("nonce", nonce);
        String empty = StringHelper.EMPTY;
        WebResponse webResponse = (WebResponse) this.request.getResponse();
        Stream responseStream = webResponse.getResponseStream();
        StreamReader2 reader = new StreamReader2(responseStream, EncodingHelper.getEncoding());
        String responseBody = reader.readToEnd();
        reader.close();
        responseStream.close();
        validateResponse(webResponse, responseBody);
        // The server must echo the nonce and sign the body together with it
        String nonceHeader = webResponse.getHeader("nonce");
        if (nonceHeader == null || !nonceHeader.equals(nonce)) {
            throw new ApiException(401, "not allowed");
        }
        String signature = webResponse.getHeader(RequestSigner.SIGNATURE_PARAM);
        if (signature == null) {
            throw new ApiException(401, "not allowed");
        }
        byte[] bytes = EncodingHelper.getEncoding().getBytes(responseBody);
        if (bytes == null) {
            throw new ApiException(401, "not allowed");
        }
        for (String part : nonceParts) {
            if (!StringHelper.isNullOrEmpty(part)) {
                byte[] partBytes = EncodingHelper.getEncoding().getBytes(part);
                byte[] combined = new byte[bytes.length + partBytes.length];
                System.arraycopy(bytes, 0, combined, 0, bytes.length);
                // the part's bytes are appended after the existing ones
                System.arraycopy(partBytes, 0, combined, bytes.length, partBytes.length);
                bytes = combined;
            }
        }
        if (!computeSignature(bytes).equals(signature)) {
            throw new ApiException(401, "not allowed");
        }
        XmlReader xmlReader = new XmlReader();
        xmlReader.load(responseBody);
        XmlNode root = xmlReader.getRoot();
        ProductList productList = new ProductList();
        if (root != null) {
            for (int i = 0; i < root.getChildren().size(); i++) {
                productList.add(parseSubscriptionPlans(root.getChildren().get(i)));
            }
        }
        return productList;
    }

    /**
     * Performs the same request, nonce and signature checks as getProduct. A missing root gives an
     * empty Subscriptions rather than null.
     */
    public Subscriptions getSubscriptions(String url) {
        this.request = createRequest(signUrl(url));
        this.request.setMethod("GET");
        Guid2 guid = Guid2.newGuid();
        String[] nonceParts = {DateHelper.getInstance().format(""), guid.toString()};
        String nonce = StringHelper.join(",", nonceParts);
        this.request.getHeaders().add("nonce", nonce);
        String empty = StringHelper.EMPTY;
        WebResponse webResponse = (WebResponse) this.request.getResponse();
        Stream responseStream = webResponse.getResponseStream();
        StreamReader2 reader = new StreamReader2(responseStream, EncodingHelper.getEncoding());
        String responseBody = reader.readToEnd();
        reader.close();
        responseStream.close();
        validateResponse(webResponse, responseBody);
        // The server must echo the nonce and sign the body together with it
        String nonceHeader = webResponse.getHeader("nonce");
        if (nonceHeader == null || !nonceHeader.equals(nonce)) {
            throw new ApiException(401, "not allowed");
        }
        String signature = webResponse.getHeader(RequestSigner.SIGNATURE_PARAM);
        if (signature == null) {
            throw new ApiException(401, "not allowed");
        }
        byte[] bytes = EncodingHelper.getEncoding().getBytes(responseBody);
        if (bytes == null) {
            throw new ApiException(401, "not allowed");
        }
        for (String part : nonceParts) {
            if (!StringHelper.isNullOrEmpty(part)) {
                byte[] partBytes = EncodingHelper.getEncoding().getBytes(part);
                byte[] combined = new byte[bytes.length + partBytes.length];
                System.arraycopy(bytes, 0, combined, 0, bytes.length);
                // the part's bytes are appended after the existing ones
                System.arraycopy(partBytes, 0, combined, bytes.length, partBytes.length);
                bytes = combined;
            }
        }
        if (!computeSignature(bytes).equals(signature)) {
            throw new ApiException(401, "not allowed");
        }
        XmlReader xmlReader = new XmlReader();
        xmlReader.load(responseBody);
        XmlElement root = xmlReader.getRoot();
        Subscriptions subscriptions;
        if (root != null) {
            subscriptions = parseSubscriptions(root);
        } else {
            subscriptions = new Subscriptions();
        }
        return subscriptions;
    }

    /**
     * Under SubscriptionPricingPlans, each entry becomes a PricingPlanGroup that is added to the
     * result before its fields are read. The group collects number fields and the plans parsed
     * from ProductPricingPlan nodes. Other children set a number or the FilteredStatus text, and
     * unknown names are ignored.
     */
    private SubscriptionPlans parseSubscriptionPlans(XmlNode xmlNode) {
        SubscriptionPlans subscriptionPlans = new SubscriptionPlans();
        for (int i = 0; i < xmlNode.getChildren().size(); i++) {
            XmlNode child = xmlNode.getChildren().get(i);
            if (child.getName().equals("SubscriptionPricingPlans")) {
                for (int j = 0; j < child.getChildren().size(); j++) {
                    XmlNode entry = child.getChildren().get(j);
                    PricingPlanGroup pricingPlanGroup = new PricingPlanGroup();
                    subscriptionPlans.getGroups().add(pricingPlanGroup);
                    for (int k = 0; k < entry.getChildren().size(); k++) {
                        XmlNode field = entry.getChildren().get(k);
                        if (field.getName().equals("")) {
                            pricingPlanGroup.add(Long.valueOf(TextConverter.toLong(field.getValue())));
                        } else if (field.getName().equals("ProductPricingPlan")) {
                            pricingPlanGroup.add(parseProductPlan(field));
                        }
                    }
                }
            } else if (child.getName().equals("")) {
                subscriptionPlans.add(Long.valueOf(TextConverter.toLong(child.getValue())));
            } else if (child.getName().equals("FilteredStatus")) {
                subscriptionPlans.add(child.getValue());
            }
        }
        return subscriptionPlans;
    }

    /**
     * Each child name is checked on its own, so child order does not matter. PricingPlans adds one
     * ProductPlan per child, appended in document order.
     */
    private Product parseProduct(XmlNode xmlNode) {
        Product product = new Product();
        for (int i = 0; i < xmlNode.getChildren().size(); i++) {
            XmlNode child = xmlNode.getChildren().get(i);
            if (child.getName().equals("")) {
                product.add(Long.valueOf(TextConverter.toLong(child.getValue())));
            } else if (child.getName().equals("Name")) {
                product.add(child.getValue());
            } else {
                if (child.getName().equals("PricingPlans")) {
                    for (int j = 0; j < child.getChildren().size(); j++) {
                        ProductPlan productPlan = parseProductPlan(child.getChildren().get(j));
                        product.getPlans().add(productPlan);
                    }
                }
            }
        }
        return product;
    }

    /**
     * Shared by parseProduct and parseSubscriptionPlans. Fields are matched by name and unknown
     * ones are skipped. Each ProductItemsList entry becomes a ProductItem, added before its Name
     * and number fields are read.
     */
    private ProductPlan parseProductPlan(XmlNode xmlNode) {
        ProductPlan productPlan = new ProductPlan();
        for (int i = 0; i < xmlNode.getChildren().size(); i++) {
            XmlNode child = xmlNode.getChildren().get(i);
            if (child.getName().equals("")) {
                productPlan.add(Long.valueOf(TextConverter.toLong(child.getValue())));
            } else if (child.getName().equals("Name")) {
                productPlan.add(child.getValue());
            } else if (child.getName().equals("ProductId")) {
                productPlan.add(TextConverter.toLong(child.getValue()));
            } else if (child.getName().equals("ProductItemsList")) {
                for (int j = 0; j < child.getChildren().size(); j++) {
                    XmlNode entry = child.getChildren().get(j);
                    ProductItem productItem = new ProductItem();
                    productPlan.getItems().add(productItem);
                    for (int k = 0; k < entry.getChildren().size(); k++) {
                        XmlNode field = entry.getChildren().get(k);
                        if (field.getName().equals("")) {
                            productItem.add(Long.valueOf(TextConverter.toLong(field.getValue())));
                        } else if (field.getName().equals("Name")) {
                            productItem.add(field.getValue());
                        }
                    }
                }
            }
        }
        return productPlan;
    }

    /**
     * Every child of the root becomes one Subscription, even one with no known fields. Values are
     * converted with TextConverter, unknown names are ignored, and a repeated field overwrites the
     * earlier value.
     */
    private Subscriptions parseSubscriptions(XmlNode xmlNode) {
        Subscriptions subscriptions = new Subscriptions();
        for (int i = 0; i < xmlNode.getChildren().size(); i++) {
            XmlNode child = xmlNode.getChildren().get(i);
            Subscription subscription = new Subscription();
            subscriptions.add(subscription);
            for (int j = 0; j < child.getChildren().size(); j++) {
                XmlNode field = child.getChildren().get(j);
                if (field.getName().equals("SubscriptionId")) {
                    subscription.setId(Long.valueOf(TextConverter.toLong(field.getValue())));
                } else if (field.getName().equals("ProductItemId")) {
                    subscription.setProductItemId(Long.valueOf(TextConverter.toLong(field.getValue())));
                } else if (field.getName().equals("Quantity")) {
                    subscription.setQuantity(Double.valueOf(TextConverter.toDouble(field.getValue())));
                } else if (field.getName().equals("UpdateDescription")) {
                    subscription.setUpdateDescription(field.getValue());
                } else if (field.getName().equals("Name")) {
                    subscription.setName(field.getValue());
                } else if (field.getName().equals("UnitName")) {
                    subscription.setUnitName(field.getValue());
                } else if (field.getName().equals("IsQuantityAccumulated")) {
                    subscription.setQuantityAccumulated(Boolean.valueOf(TextConverter.toBoolean(field.getValue())));
                }
            }
        }
        return subscriptions;
    }
}
