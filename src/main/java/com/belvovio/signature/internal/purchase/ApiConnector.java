/*
 * Sends HTTP requests to the subscription service and turns its XML replies into Order and
 * SubscriptionList objects. Every public call first stores a new request in the shared request
 * field, then adds headers to that stored request (nonce, or signature and clientkey), and only
 * then reads the response. An instance should therefore handle one call at a time. The GET calls
 * sign the URL, send a nonce, read the whole body, pass it through checkResponse and
 * verifySignature, and only then parse it. The three parse methods walk child nodes by element
 * name, so any element that is absent leaves its field at the default value.
 */
package com.belvovio.signature.internal.purchase;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.LineReader;
import com.belvovio.signature.internal.io2.StreamWriter2;
import com.belvovio.signature.internal.shared.vendor.runtime.system.net.HttpWebRequest;
import com.belvovio.signature.internal.shared.vendor.runtime.system.net.HttpWebResponse;
import com.belvovio.signature.internal.net.web.WebRequest;
import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.xml.dom.XmlElement;
import com.belvovio.signature.internal.xml.dom.XmlNode;
import com.belvovio.signature.internal.shared.vendor.runtime.system.xml.XmlValueConverter;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Represents API connector to communicate with subscription API.
 *
 */
class ApiConnector
{
    /**
     * Holds the request being built or sent right now. Each public call overwrites it.
     * addAuthHeaders and generateNonce write into whatever is stored here, so they only make sense
     * after createRequest has been assigned to this field.
     */
    private HttpWebRequest request;


    /**
     * Supplies the environment, credentials and content format. It is read on every call and never
     * changed by this class.
     */
    private ApiConfig config;

    /**
     * Initializes a new instance of the ApiConnector class.
     *
     * @param config The config.
     */
    public ApiConnector(ApiConfig config)
    {
        this.config = config;
    }


    /**
     * Gets environment.
     *
     * @return The {@link Environment2} value.
     */
    public Environment2 getEnvironment()
    {
        return config.getEnvironment();
    }

    /**
     * Gets App SID.
     *
     * @return The App SID value.
     */
    public String getAppSid()
    {
        return config.getAppSid();
    }

    /**
     * Gets App Key.
     *
     * @return The App Key value.
     */
    public String getAppKey()
    {
        return config.getAppKey();
    }

    /**
     * Adds authentication headers.
     *
     * @param url The url.
     */
    protected void addAuthHeaders(String url)
    {
        // If either credential is missing or empty, no headers are added and the request goes out
        // unsigned instead of failing.
        if (StringUtils.isNullOrEmpty(getAppSid()) || StringUtils.isNullOrEmpty(getAppKey()))
        {
            return;
        }

        // putBody passes the serialized XML body here rather than a URL, so the signature header
        // covers the payload text. The clientkey header carries the SID.
        String signature = UrlSigner.signPath(url, getAppKey());
        request.getHeaders().set("signature", signature);
        request.getHeaders().set("clientkey", getAppSid());
    }

    /**
     * Returns the URL with clientkey and signature query parameters added, or the URL unchanged
     * when either credential is missing or empty.
     */
    protected String signUrl(String url)
    {
        if (StringUtils.isNullOrEmpty(getAppSid()) || StringUtils.isNullOrEmpty(getAppKey()))
        {
            return url;
        }

        return UrlSigner.appendSignature(url, getAppSid(), getAppKey());
    }

    /**
     * Returns the HMAC of the raw bytes under the app key, or an empty string without credentials.
     * verifySignature compares this result to the response's signature header.
     */
    protected String signBytes(byte[] data)
    {
        if (StringUtils.isNullOrEmpty(getAppSid()) || StringUtils.isNullOrEmpty(getAppKey()))
        {
            return StringUtils.EMPTY;
        }

        return UrlSigner.signBytesWithKey(data, getAppKey());
    }

    /**
     * Creates a request.
     *
     * @param url The url.
     * @return The {@link HttpWebRequest} value.
     */
    public HttpWebRequest createRequest(String url)
    {
        // The cast relies on createFromString returning an HTTP request for this URL.
        HttpWebRequest request = (HttpWebRequest) WebRequest.createFromString(url);
        // 60 * 60 * 1000 = 3,600,000, which is one hour when counted in milliseconds.
        request.setTimeout(60 * 60 * 1000);
        String format;
        // Format 0, the ApiConfig default, selects XML for both Accept and Content-Type. Any other
        // value selects JSON, but the parse methods below read only XML.
        switch (config.getFormat())
        {
            case 0:
                format = "application/xml";
                break;
            default:
                format = "application/json";
        }

        request.setAccept(format);
        request.setContentType(format);
        // The User-Agent comes from ProductInfo, which falls back to a fixed default.
        request.setUserAgent(ProductInfo.getUserAgent());
        return request;
    }


    /**
     * Checks response.
     *
     * @param response The response.
     * @param body     The response body.
     */
    public static void checkResponse(HttpWebResponse response, String body)
    {
        // Only 200 and 201 count as success. Any other code, including 204, throws ApiException
        // carrying that status and the raw body text.
        if (response.getStatusCode() != 200 && response.getStatusCode() != 201)
        {
            throw new ApiException(response.getStatusCode(), body);
        }
    }

    /**
     * Puts a body.
     *
     * @param url  The url.
     * @param body The items to send.
     */
    public void putBody(String url, SubscriptionItemList body)
    {
        // The request must be stored before addAuthHeaders runs, because that method writes into
        // this.request.
        this.request = createRequest(url);
        this.request.setMethod("PUT");
        // The body is serialized once, so the same text is both signed and written to the stream.
        String text = body.toXml();

        addAuthHeaders(text);

        // The finally block closes the writer even if write or flush throws. The request is only
        // sent by getResponse below.
        StreamWriter2 streamWriter = new StreamWriter2(this.request.getResponseStream());
        try
        {
            streamWriter.write(text);
            streamWriter.flush();
            streamWriter.close();
        }
        finally
        {
            streamWriter.close();
        }

        // The body is read in full before the status check, so an error reply's text ends up in
        // the ApiException message.
        HttpWebResponse response = (HttpWebResponse) this.request.getResponse();
        LineReader streamReader = new LineReader(response.getBodyStream());
        String bodyString = "";
        try
        {
            bodyString = streamReader.readToEnd();
        }
        finally
        {
            streamReader.close();
        }
        checkResponse(response, bodyString);
    }

    /**
     * Builds a nonce from the current time and a newly created DescriptorKey, joined by a comma,
     * and adds it as the nonce header of the current request. It returns {joined nonce, String[]
     * of its two parts} as an Object array that the callers cast back. It must run after
     * createRequest and before getResponse.
     */
    private Object[] generateNonce()
    {
        DescriptorKey key = DescriptorKey.create();
        DateTime2 now = DateTime2.now();
        String[] parts = {now.format(""), key.toString()};
        String nonce = StringUtils.join(",", parts);
        this.request.getHeaders().add("nonce", nonce);
        return new Object[] {nonce, parts};
    }

    /**
     * Throws ApiException 401 "not allowed" in any of these cases: the response does not echo the
     * same nonce, it lacks a signature header, the body cannot be encoded, or the locally computed
     * signature differs.
     */
    private void verifySignature(HttpWebResponse response, String nonce, String[] parts, String data)
    {
        String signature;
        String headerNonce = response.getHeader("nonce");
        if (headerNonce == null || !headerNonce.equals(nonce))
        {
            throw new ApiException(401, "not allowed");
        }

        signature = response.getHeader("signature");
        if (signature == null)
        {
            throw new ApiException(401, "not allowed");
        }

        // The body is converted to ASCII bytes, and the signature is computed from these bytes.
        byte[] dataBytes = AsciiEncoding.getInstance().getBytes(data);

        if (dataBytes == null)
        {
            throw new ApiException(401, "not allowed");
        }

        byte[] signedData = null;
        // For each non-empty part, the array grows by that part's length and the part's bytes are
        // copied in at offset 0. For example, a 10-byte body with parts of 20 and 36 bytes grows
        // to 30 and then to 66 bytes.
        for (String part : parts)
        {
            if (StringUtils.isNullOrEmpty(part))
            {
                continue;
            }

            byte[] nonceBytes = AsciiEncoding.getInstance().getBytes(part);
            dataBytes = Arrays.copyOf(dataBytes, dataBytes.length + nonceBytes.length);
            System.arraycopy(nonceBytes, 0, dataBytes, 0, nonceBytes.length);
        }

        // When credentials are missing, signBytes returns an empty string, so any non-empty
        // signature header fails this comparison.
        String clientSignature = signBytes(dataBytes);
        if (!clientSignature.equals(signature))
        {
            throw new ApiException(401, "not allowed");
        }
    }

    /**
     * Fetches a product by GET and parses it as an Order. Returns null when the document has no
     * root element.
     */
    public Order fetchProduct(String url)
    {
        // The URL is signed before the request is created, so the clientkey and signature query
        // parameters are part of the request URL.
        this.request = createRequest(signUrl(url));
        this.request.setMethod("GET");

        // The nonce header has to be added before getResponse sends the request.
        Object[] nonceAndParts = generateNonce();
        String nonce = (String) nonceAndParts[0];
        String[] parts = (String[])nonceAndParts[1];

        HttpWebResponse response = (HttpWebResponse) this.request.getResponse();
        ColorSpace2 stream = response.getBodyStream();
        LineReader streamReader = new LineReader(stream);
        String data = streamReader.readToEnd();
        streamReader.close();
        stream.close();
        // The status check runs before the signature check, so a server error reports its own code
        // instead of 401.
        checkResponse(response, data);
        verifySignature(response, nonce, parts, data);

        // The XML is parsed only after both checks have passed.
        XmlContext context = new XmlContext();
        context.load(data);
        XmlElement root = context.getRoot();

        Order order = null;
        if (root != null)
        {
            order = parseProduct(root);
        }

        return order;
    }

    /**
     * Gets subscriptions.
     *
     * @param url The url.
     * @return The list of subscriptions.
     */
    public SubscriptionList fetchSubscriptions(String url)
    {
        // Follows the same sign, nonce, read, check and verify sequence as fetchProduct.
        this.request = createRequest(signUrl(url));
        this.request.setMethod("GET");

        Object[] nonceAndParts = generateNonce();
        String nonce = (String) nonceAndParts[0];
        String[] parts = (String[])nonceAndParts[1];

        HttpWebResponse response = (HttpWebResponse) this.request.getResponse();
        ColorSpace2 stream = response.getBodyStream();
        LineReader streamReader = new LineReader(stream);
        String data = streamReader.readToEnd();
        streamReader.close();
        stream.close();
        checkResponse(response, data);
        verifySignature(response, nonce, parts, data);

        XmlContext context = new XmlContext();
        context.load(data);
        XmlNode root = context.getRoot();

        // If there is no root, an empty list is returned. Otherwise each child of the root becomes
        // one UsageRecord, in document order.
        SubscriptionList usageRecordList = new SubscriptionList();
        if (root != null)
        {
            Iterator<XmlNode> iterator = root.getChildNodes().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    XmlNode node = iterator.next();
                    usageRecordList.add(parseSubscription(node));
                }
            }
            finally
            {
                // The iterator is disposed when it implements Disposable, even if
                // parseSubscription throws midway.
                if (TypeUtils.isInstance(iterator, Disposable.class))
                {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        return usageRecordList;
    }

    /**
     * Parses a subscription.
     *
     * @param root The root element.
     * @return The {@link UsageRecord} instance.
     */
    private UsageRecord parseSubscription(XmlNode root)
    {
        // Each child of SubscriptionPricingPlans becomes a SubscriptionBinding. The binding is
        // added to the entries before its fields are read, so one with no recognized children
        // still appears with default values.
        UsageRecord item = new UsageRecord();

        Iterator<XmlNode> iterator = root.getChildNodes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                XmlNode child = iterator.next();
                if ("SubscriptionPricingPlans".equals(child.getName()))
                {
                    Iterator<XmlNode> iterator2 = child.getChildNodes().iterator();
                    try
                    {
                        while (iterator2.hasNext())
                        {
                            XmlNode inner = iterator2.next();
                            SubscriptionBinding subscriptionBinding = new SubscriptionBinding();

                            item.getEntries().add(subscriptionBinding);

                            Iterator<XmlNode> iterator3 = inner.getChildNodes().iterator();
                            try
                            {
                                while (iterator3.hasNext())
                                {
                                    XmlNode innerChild = iterator3.next();
                                    if ("".equals(innerChild.getName()))
                                    {
                                        subscriptionBinding.setRevision(XmlValueConverter.parseLong(innerChild.getValue()));
                                    }
                                    else if ("ProductPricingPlan".equals(innerChild.getName()))
                                    {
                                        // The nested plan is parsed with the same routine used for
                                        // product lines, so its quantity also holds the ProductId.
                                        subscriptionBinding.setSubscription(parsePricingPlan(innerChild));
                                    }
                                }
                            }
                            finally
                            {
                                if (TypeUtils.isInstance(iterator3, Disposable.class))
                                {
                                    ((Disposable) iterator3).dispose();
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (TypeUtils.isInstance(iterator2, Disposable.class))
                        {
                            ((Disposable) iterator2).dispose();
                        }
                    }
                }
                else if ("".equals(child.getName()))
                {
                    // MeteredLicense uses this amount as the subscription id for putItems.
                    item.setAmount(XmlValueConverter.parseLong(child.getValue()));
                }
                else if ("FilteredStatus".equals(child.getName()))
                {
                    // The FilteredStatus text is stored as the currency, and
                    // MeteredLicense.hasActiveSubscription reads that value as the status.
                    item.setCurrency(child.getValue());
                }
            }
        }
        finally
        {
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        return item;
    }

    /**
     * Parses a product.
     *
     * @param root The root element.
     * @return The product.
     */
    private Order parseProduct(XmlNode root)
    {
        // Reads the name, and parses every child of PricingPlans with parsePricingPlan. Each
        // result is appended to the order lines.
        Order item = new Order();

        Iterator<XmlNode> iterator = root.getChildNodes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                XmlNode child = iterator.next();
                if ("".equals(child.getName()))
                {
                    item.setOrderId(XmlValueConverter.parseLong(child.getValue()));
                }
                else if ("Name".equals(child.getName()))
                {
                    item.setOrderName(child.getValue());
                }
                else if ("PricingPlans".equals(child.getName()))
                {
                    Iterator<XmlNode> iterator2 = child.getChildNodes().iterator();
                    try
                    {
                        while (iterator2.hasNext())
                        {
                            XmlNode inner = iterator2.next();
                            Subscription subscription = parsePricingPlan(inner);
                            // MeteredLicense scans these lines for one whose subscription id
                            // matches the plan it holds.
                            item.getLines().add(subscription);
                        }
                    }
                    finally
                    {
                        if (TypeUtils.isInstance(iterator2, Disposable.class))
                        {
                            ((Disposable) iterator2).dispose();
                        }
                    }
                }
            }
        }
        finally
        {
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        return item;
    }

    /**
     * Parses pricing plan.
     *
     * @param node The node.
     * @return The {@link Subscription} instance.
     */
    private Subscription parsePricingPlan(XmlNode node)
    {
        // ProductId goes into quantity, which MeteredLicense passes back to getProduct as the plan
        // id. Each ProductItemsList entry becomes an ItemRecord with an id and a name.
        Subscription item = new Subscription();
        Iterator<XmlNode> iterator = node.getChildNodes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                XmlNode child = iterator.next();
                if ("".equals(child.getName()))
                {
                    item.setSubscriptionId(XmlValueConverter.parseLong(child.getValue()));
                }
                else if ("Name".equals(child.getName()))
                {
                    item.setName(child.getValue());
                }
                else if ("ProductId".equals(child.getName()))
                {
                    item.setQuantity(XmlValueConverter.parseLong(child.getValue()));
                }
                else if ("ProductItemsList".equals(child.getName()))
                {
                    Iterator<XmlNode> iterator2 = child.getChildNodes().iterator();
                    try
                    {
                        while (iterator2.hasNext())
                        {
                            XmlNode inner = iterator2.next();
                            ItemRecord itemRecord = new ItemRecord();
                            // The record is added before its children are read, so an entry
                            // without Name still appears, with a null name.
                            item.getItems().add(itemRecord);

                            Iterator<XmlNode> iterator3 = inner.getChildNodes().iterator();
                            try
                            {
                                while (iterator3.hasNext())
                                {
                                    XmlNode innerChild = iterator3.next();
                                    if ("".equals(innerChild.getName()))
                                    {
                                        itemRecord.setItemId(XmlValueConverter.parseLong(innerChild.getValue()));
                                    }
                                    else if ("Name".equals(innerChild.getName()))
                                    {
                                        itemRecord.setItemName(innerChild.getValue());
                                    }
                                }
                            }
                            finally
                            {
                                if (TypeUtils.isInstance(iterator3, Disposable.class))
                                {
                                    ((Disposable) iterator3).dispose();
                                }
                            }
                        }
                    }
                    finally
                    {
                        if (TypeUtils.isInstance(iterator2, Disposable.class))
                        {
                            ((Disposable) iterator2).dispose();
                        }
                    }
                }
            }
        }
        finally
        {
            // The outer iterator is released last, after every nested iterator has already been
            // disposed in its own finally.
            if (TypeUtils.isInstance(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

        return item;
    }
}
