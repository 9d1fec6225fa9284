/*
 * Sends signed HTTP requests to a remote service and turns its XML replies into model objects.
 * Each request method builds its request with createRequest and stores it in the shared request
 * field. putData signs its XML body into headers. The three GET methods sign the URL query and
 * send a fresh nonce header. They accept a reply only when checkStatus passes it, the reply echoes
 * the nonce, and its signature header equals what signBody recomputes with the secret key. The
 * private parse methods then walk the accepted XML by child element name and skip names they do
 * not recognise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.document;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.TextConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.WebRequestFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpRequest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.HttpResponse;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;

class ApiClient {
    /**
     * Holds the most recently built request; putData and the three GET methods each overwrite it,
     * and setAuthHeaders writes onto whatever it currently holds.
     */
    private HttpRequest request;
    /**
     * Read on every key, environment and format lookup instead of being copied, so any later
     * change to this settings object is seen on the next call.
     */
    private ClientSettings settings;


    public ApiClient(ClientSettings settings) {

        this.settings = settings;
    }

    public String getVersion() {

        return "1";
    }

    public Environment2 getEnvironment() {

        return this.settings.getEnvironment();
    }

    public String getClientKey() {

        return this.settings.getClientKey();
    }

    public String getSecretKey() {

        return this.settings.getSecretKey();
    }

    /**
     * Signs the given text with the secret key (createSignature lowercases it first) and sets the
     * signature and client key headers; when either key is null or empty no header is added and
     * the request goes out unsigned.
     */
    protected void setAuthHeaders(String content) {
        if(StringHelper.isNullOrEmpty(this.getClientKey()) || StringHelper.isNullOrEmpty(this.getSecretKey())) {
            return;
        }

        String signature = SignatureUtils.createSignature(content, this.getSecretKey());
        this.request.getHeaders().set(SignatureUtils.SIGNATURE_PARAM, signature);
        this.request.getHeaders().set(SignatureUtils.CLIENT_KEY_PARAM, this.getClientKey());
    }

    /**
     * Returns url with clientkey and signature query parameters appended, or url unchanged when
     * either key is null or empty.
     */
    protected String signUrl(String url) {
        if(StringHelper.isNullOrEmpty(this.getClientKey()) || StringHelper.isNullOrEmpty(this.getSecretKey())) {
            return url;
        }
        return SignatureUtils.appendSignedQuery(url, this.getClientKey(), this.getSecretKey());
    }

    /**
     * Returns an empty string when either key is missing; the GET methods compare this result
     * against the reply's signature header.
     */
    protected String signBody(byte[] content) {
        if(StringHelper.isNullOrEmpty(this.getClientKey()) || StringHelper.isNullOrEmpty(this.getSecretKey())) {
            return "";
        }
        return SignatureUtils.signBytes(content, this.getSecretKey());
    }

    /**
     * Content-Type and Accept both follow the configured format: application/xml for Xml,
     * application/json for every other format.
     */
    public HttpRequest createRequest(String url) {
        HttpRequest result = (HttpRequest) WebRequestFactory.create(url);
        result.setTimeout(3600000);

        String contentType;
        switch (this.settings.getFormat()) {
            case Xml:
                contentType = "application/xml";
                break;
            default:
                contentType = "application/json";
        }
        result.setContentType(contentType);
        result.setAccept(contentType);
        result.setUserAgent(UserAgent.getValue());
        return result;
    }

    /**
     * Passes only 200 and 201; any other code, including other 2xx codes such as 204, throws
     * ApiException with that code and errorMessage, which callers fill with the response body
     * text.
     */
    public void checkStatus(HttpResponse response, String errorMessage) {
        if(response.getStatusCode() == 200 || response.getStatusCode() == 201)
            return;

        throw new ApiException(response.getStatusCode(), errorMessage);
    }

    /**
     * A PUT gets no signed query; authentication rests only on the headers computed from the XML
     * string, so the text written to the stream must be that same string.
     */
    public void putData(String url, SingleEraCalendar data) {
        this.request = this.createRequest(url);
        this.request.setMethod("PUT");

        String xml = data.toXml();

        // Must follow createRequest above, since it writes headers onto this.request.
        setAuthHeaders(xml);
        BinaryWriter writer = new BinaryWriter(this.request.getRequestStream(), EncodingHelper.getDefault());
        writer.write(xml);
        writer.flush();
        writer.dispose();

        HttpResponse response = (HttpResponse) this.request.getResponse();

        // The body is read into the message argument even when the status passes; it only surfaces
        // if checkStatus throws.
        this.checkStatus(response, new StreamReader2(response.getResponseStream(), EncodingHelper.getDefault()).readToEnd());
    }


    /**
     * Returns null when the verified document has no root element, otherwise the product built by
     * parseProduct.
     */
    public Product getProduct(String url) {
        // The URL is signed before the request is built, so the query carries clientkey and
        // signature whenever both keys are set.
        this.request = this.createRequest(this.signUrl(url));
        this.request.setMethod("GET");

        // The nonce is the current time text and a new GUID joined by a comma; for time T and id G
        // the header is "T,G", and the same two parts are reused below for the signature check.
        Guid2 id = Guid2.newGuid();
        DateHelper now = DateHelper.now();
        String[] nonce = new String[]{ now.toString(""), id.toString() };
        String nonceHeader = "";
        nonceHeader = StringHelper.join(",", nonce);
        request.getHeaders().add("nonce", nonceHeader);

        String content = null;
        HttpResponse response = (HttpResponse) request.getResponse();
        Stream responseStream = response.getResponseStream();
        StreamReader2 reader = new StreamReader2(responseStream, EncodingHelper.getDefault());
        content = reader.readToEnd();
        reader.dispose();
        responseStream.close();


        // Status is checked before the nonce and signature, so an error reply throws with its raw
        // body even when it is unsigned.
        checkStatus(response, content);

        int i;
        i = 0;
        // the response must echo the nonce and be signed over body + nonce parts
        String responseNonce = response.getHeader("nonce");
        // Exact string comparison; a reply without the header or with any other value fails with
        // code 401.
        if(responseNonce == null || !responseNonce.equals(nonceHeader))
            throw new ApiException(401, "not allowed");

        // A missing signature header fails at once, before any hashing.
        String clientSignature = response.getHeader("signature");
        if(clientSignature == null)
            throw new ApiException(401, "not allowed");

        // The text is re-encoded with the same default encoding used to read it, so the check runs
        // over re-encoded text, not over the raw stream bytes.
        byte[] content2 = EncodingHelper.getDefault().getBytes(content);
        if (content2 == null)
            throw new ApiException(401, "not allowed");

        // Empty nonce parts are skipped; each non-empty part enlarges the buffer by its encoded
        // length before signing.
        for(String param : nonce) {
            if(!StringHelper.isNullOrEmpty(param)) {
                byte[] bytes = EncodingHelper.getDefault().getBytes(param);
                byte[] result = new byte[content2.length + bytes.length];
                System.arraycopy(content2, 0, result, 0, content2.length);
                System.arraycopy(bytes, 0, result, 0, bytes.length);
                content2 = result;
            }
        }

        // With no client or secret key, signBody returns an empty string, so only an empty
        // signature header would match.
        String serverSignature = this.signBody(content2);
        if(!serverSignature.equals(clientSignature))
            throw new ApiException(401, "not allowed");

        // Parsing starts only after every check has passed, so parseProduct never sees content
        // that failed verification.
        XmlReader xmlReader = new XmlReader();
        xmlReader.loadXml(content);
        XmlElement nodes = xmlReader.getDocumentElement();

        Product result = null;
        if (nodes != null) {
            result = this.parseProduct(nodes);
        }

        return result;
    }


    /**
     * Uses the same request and verification steps as getProduct; each child of the root becomes
     * one Subscription via parsePlans, and a missing root gives an empty list rather than null.
     */
    public SubscriptionList getProducts(String url) {
        this.request = this.createRequest(this.signUrl(url));
        this.request.setMethod("GET");

        Guid2 id = Guid2.newGuid();
        DateHelper now = DateHelper.now();
        String[] nonce = new String[]{ now.toString(""), id.toString() };
        String nonceHeader = "";
        nonceHeader = StringHelper.join(",", nonce);
        request.getHeaders().add("nonce", nonceHeader);

        String content = null;
        HttpResponse response = (HttpResponse) request.getResponse();

        Stream responseStream = response.getResponseStream();
        StreamReader2 reader = new StreamReader2(responseStream, EncodingHelper.getDefault());
        content = reader.readToEnd();
        reader.dispose();
        responseStream.close();

        this.checkStatus(response, content);

        int i;
        i = 0;
        // the response must echo the nonce and be signed over body + nonce parts
        String responseNonce = response.getHeader("nonce");
        if(responseNonce == null || !responseNonce.equals(nonceHeader))
            throw new ApiException(401, "not allowed");

        String clientSignature = response.getHeader("signature");
        if(clientSignature == null)
            throw new ApiException(401, "not allowed");

        byte[] content2 = EncodingHelper.getDefault().getBytes(content);
        if (content2 == null)
            throw new ApiException(401, "not allowed");

        for(String param : nonce) {
            if(!StringHelper.isNullOrEmpty(param)) {
                byte[] bytes = EncodingHelper.getDefault().getBytes(param);
                byte[] result = new byte[content2.length + bytes.length];
                System.arraycopy(content2, 0, result, 0, content2.length);
                System.arraycopy(bytes, 0, result, 0, bytes.length);
                content2 = result;
            }
        }

        String serverSignature = this.signBody(content2);
        if(!serverSignature.equals(clientSignature))
            throw new ApiException(401, "not allowed");

        XmlReader xmlReader = new XmlReader();
        xmlReader.loadXml(content);
        XmlNode nodes = xmlReader.getDocumentElement();

        SubscriptionList results = new SubscriptionList();
        if (nodes != null) {
            // Every child is passed on whatever its name, so each child node adds exactly one
            // entry to the list.
            for (i = 0; i < nodes.getChildNodes().getCount(); ++i) {
                Subscription product = this.parsePlans(nodes.getChildNodes().item(i));
                results.add(product);
            }
        }
        return results;
    }


    /**
     * Uses the same request and verification steps as getProduct, then parseSubscriptions; a
     * missing root yields a new empty SingleEraCalendar, so this method never returns null.
     */
    public SingleEraCalendar getSubscriptions(String url) {
        this.request = this.createRequest(this.signUrl(url));
        this.request.setMethod("GET");

        Guid2 id = Guid2.newGuid();
        DateHelper now = DateHelper.now();
        String[] nonce = new String[]{ now.toString(""), id.toString() };
        String nonceHeader = "";
        nonceHeader = StringHelper.join(",", nonce);
        request.getHeaders().add("nonce", nonceHeader);

        String content = null;
        HttpResponse response = (HttpResponse) request.getResponse();
        Stream responseStream = response.getResponseStream();
        StreamReader2 reader = new StreamReader2(responseStream, EncodingHelper.getDefault());
        content = reader.readToEnd();
        reader.dispose();
        responseStream.close();

        this.checkStatus(response, content);

        int i;
        i = 0;
        // the response must echo the nonce and be signed over body + nonce parts
        String responseNonce = response.getHeader("nonce");
        if(responseNonce == null || !responseNonce.equals(nonceHeader))
            throw new ApiException(401, "not allowed");

        String clientSignature = response.getHeader("signature");
        if(clientSignature == null)
            throw new ApiException(401, "not allowed");

        byte[] content2 = EncodingHelper.getDefault().getBytes(content);
        if (content2 == null)
            throw new ApiException(401, "not allowed");

        for(String param : nonce) {
            if(!StringHelper.isNullOrEmpty(param)) {
                byte[] bytes = EncodingHelper.getDefault().getBytes(param);
                byte[] result = new byte[content2.length + bytes.length];
                System.arraycopy(content2, 0, result, 0, content2.length);
                System.arraycopy(bytes, 0, result, 0, bytes.length);
                content2 = result;
            }
        }

        String serverSignature = this.signBody(content2);
        if(!serverSignature.equals(clientSignature))
            throw new ApiException(401, "not allowed");

        XmlReader xmlReader = new XmlReader();
        xmlReader.loadXml(content);
        XmlElement nodes = xmlReader.getDocumentElement();

        SingleEraCalendar result = null;
        if(nodes != null)
            result = this.parseSubscriptions(nodes);
        else
            result = new SingleEraCalendar();

        return result;
    }


    /**
     * Builds one Subscription from a child of the list root. Each child of a
     * SubscriptionPricingPlans element becomes a SubscriptionPricingPlan, whose ProductPricingPlan
     * child goes through parseProductPlan. FilteredStatus text becomes the name.
     */
    private Subscription parsePlans(XmlNode root) {
        Subscription results = new Subscription();

        for(int i = 0; i < root.getChildNodes().getCount(); ++i) {
            XmlNode node = root.getChildNodes().item(i);
            if(node.getName().equals("SubscriptionPricingPlans")) {
                for (int i2 = 0; i2 < node.getChildNodes().getCount(); ++i2) {
                    XmlNode planNode = node.getChildNodes().item(i2);
                    // Added to the list before its fields are read, so a plan element with no
                    // recognised children still appears as an empty plan.
                    SubscriptionPricingPlan plan = new SubscriptionPricingPlan();
                    results.getPricingPlans().add(plan);

                    for (int i3 = 0; i3 < planNode.getChildNodes().getCount(); i3++) {
                        XmlNode planDetailsNode = planNode.getChildNodes().item(i3);
                        if(planDetailsNode.getName().equals(""))
                            plan.setId(Long.valueOf(TextConverter.toLong(planDetailsNode.getInnerText())));
                        else if(planDetailsNode.getName().equals("ProductPricingPlan"))
                            plan.setProductPricingPlan(this.parseProductPlan(planDetailsNode));
                    }
                }
            } else if(node.getName().equals("")) {
                results.setOrdinal(Long.valueOf(TextConverter.toLong(node.getInnerText())));
            } else if(node.getName().equals("FilteredStatus")) {
                results.setName(node.getInnerText());
            }
        }

        return results;
    }

    /**
     * Maps Name to the product name and each child of PricingPlans to a ProductPricingPlan via
     * parseProductPlan, keeping document order; elements with other names are skipped.
     */
    private Product parseProduct(XmlNode root) {
        Product result = new Product();

        for(int i = 0; i < root.getChildNodes().getCount(); ++i) {
            XmlNode node = root.getChildNodes().item(i);
            if(node.getName().equals(""))
                result.setId(Long.valueOf(TextConverter.toLong(node.getInnerText())));
            else if(node.getName().equals("Name"))
                result.setName(node.getInnerText());
            else if(node.getName().equals("PricingPlans")) {
                for(int i2 = 0; i2 < node.getChildNodes().getCount(); ++i2) {
                    XmlNode planNode = node.getChildNodes().item(i2);
                    ProductPricingPlan plan = this.parseProductPlan(planNode);
                    result.getPricingPlans().add(plan);
                }
            }
        }

        return result;
    }

    /**
     * Shared by parseProduct and parsePlans: Name becomes the label, ProductId is read as a long
     * into the total, and each entry under ProductItemsList becomes a ProductItem named by its
     * Name child.
     */
    private ProductPricingPlan parseProductPlan(XmlNode root) {
        ProductPricingPlan result = new ProductPricingPlan();

        for(int i = 0; i < root.getChildNodes().getCount(); ++i) {
            XmlNode node = root.getChildNodes().item(i);

            if(node.getName().equals("")) {
                result.setLimit(Long.valueOf(TextConverter.toLong(node.getInnerText())));
            } else if(node.getName().equals("Name")) {
                result.setLabel(node.getInnerText());
            } else if(node.getName().equals("ProductId")) {
                result.setTotal(TextConverter.toLong(node.getInnerText()));
            } else if(node.getName().equals("ProductItemsList")) {
                for (int i2 = 0; i2 < node.getChildNodes().getCount(); i2++) {
                    XmlNode planNode = node.getChildNodes().item(i2);
                    // Added before its children are read, so an entry without recognised children
                    // still counts as an empty item.
                    ProductItem planDetails = new ProductItem();
                    result.getProductItems().add(planDetails);

                    for (int i3 = 0; i3 < planNode.getChildNodes().getCount(); i3++) {
                        XmlNode planDetailsNode = planNode.getChildNodes().item(i3);
                        if (planDetailsNode.getName().equals(""))
                            planDetails.setId(Long.valueOf(TextConverter.toLong(planDetailsNode.getInnerText())));
                        else if (planDetailsNode.getName().equals("Name"))
                            planDetails.setName(planDetailsNode.getInnerText());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Turns every child of the root into one MetadataRecord, appended before it is filled, so an
     * element with no recognised children still yields an empty record. The id elements are read
     * as longs, Quantity as a double, IsQuantityAccumulated as a boolean, and the other named
     * elements as plain text.
     */
    private SingleEraCalendar parseSubscriptions(XmlNode root) {
        SingleEraCalendar result = new SingleEraCalendar();

        for(int i = 0; i < root.getChildNodes().getCount(); ++i) {
            XmlNode node = root.getChildNodes().item(i);
            MetadataRecord record = new MetadataRecord();
            result.add(record);

            for(int i2 = 0; i2 < node.getChildNodes().getCount(); ++i2) {
                XmlNode attNode = node.getChildNodes().item(i2);
                if(attNode.getName().equals("SubscriptionId"))
                    record.setOffset(Long.valueOf(TextConverter.toLong(attNode.getInnerText())));
                else if(attNode.getName().equals("ProductItemId"))
                    record.setSize(Long.valueOf(TextConverter.toLong(attNode.getInnerText())));
                else if(attNode.getName().equals("Quantity"))
                    record.setRatio(Double.valueOf(TextConverter.toDouble(attNode.getInnerText())));
                else if(attNode.getName().equals("UpdateDescription"))
                    record.setSubject(attNode.getInnerText());
                else if(attNode.getName().equals("Name"))
                    record.setAuthor(attNode.getInnerText());
                else if(attNode.getName().equals("UnitName"))
                    record.setTitle(attNode.getInnerText());
                else if(attNode.getName().equals("IsQuantityAccumulated"))
                    record.setVisible(Boolean.valueOf(TextConverter.toBoolean(attNode.getInnerText())));
            }
        }

        return result;
    }
}
