/*
 * Loads signed XML licenses, checks them against three signed block lists, and keeps accepted ones
 * in a shared static list that getLicenseState and isFeatureLicensed query. load resolves a path
 * to a file or a class resource. loadStream parses and verifies the document, rejects blocked,
 * expired or rejected licenses, and adds new ones without duplicates. Block lists are loaded
 * lazily under blockListLock and verified with the same signature routine as licenses. Static
 * state sits behind separate locks for licenses, product ids and block lists, so all instances
 * share one set of accepted licenses.
 */
package com.belvovio.signature.internal.layout5;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;

import com.belvovio.signature.internal.document.layout.words.internal.ClassLocator;
import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.ConditionContext;
import com.belvovio.signature.internal.document.layout.words.internal.FileResourceStream;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class LicenseLoader {
    /**
     * Accepted licenses, shared by all instances; every read and write here happens under
     * licensesLock.
     */
    private static ArrayList<LicenseInfo> licenses = new ArrayList<LicenseInfo>();
    /**
     * Feature ids parsed from the platform product name. They are cleared and rebuilt under
     * productIdsLock each time getLicenseState runs on a product platform.
     */
    private static ArrayList<Integer> productIds = new ArrayList<Integer>();
    private static Object productIdsLock = new Object();
    /**
     * A null block list means it has not been loaded yet; once assigned, this class never replaces
     * it.
     */
    private static StringSet<String> blockList0;
    private static StringSet<String> blockList1;
    private static StringSet<String> blockList2;
    private static Object blockListLock = new Object();
    private static Object licensesLock = new Object();
    static long checkState = 0L;
    private static long checkSeed = 7133812862090241280L;

    /**
     * An empty path clears all accepted licenses instead of loading. Otherwise the opened stream
     * is closed after loading, even when verification throws.
     */
    void load(String path, Class type) throws Exception {
        if (!"".equals(path)) {
            InputStream stream = this.openLicenseStream(path, type);
            try {
                loadStream(stream);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } else {
            synchronized (licensesLock) {
                licenses.clear();
            }
        }

    }

    /**
     * Checks run in a fixed order: parse and signature, block lists, expiry, rejection, then
     * registration. A license equal to one already held is not added a second time, which relies
     * on LicenseInfo equality.
     */
    static void loadStream(InputStream stream) throws Exception {
        if (stream == null) {
            throw new NullPointerException(TextEncoding.getInstance().decode(new byte[]{}));
        } else {
            LicenseInfo license = parseLicense(stream);
            checkBlockLists(license);
            if (license.isExpired()) {
                // The message carries both the license's subscription date and the reference date,
                // each formatted with the invariant culture.
                throw new IllegalStateException(StringUtil.format(DataReference.resolve(MergeUtil.getDateErrorKey()), license.getSubscriptionDate().format(TextEncoding.getInstance().decode(new byte[]{}), CodePageInfo.getInvariant()), LicenseInfo.getReferenceDate().format(TextEncoding.getInstance().decode(new byte[]{}), CodePageInfo.getInvariant())));
            } else if (license.isRejected()) {
                throw new IllegalStateException(DataReference.resolve(MergeUtil.getRejectedLicenseKey()));
            } else {
                synchronized(licensesLock) {
                    if (licenses.indexOf(license) == -1) {
                        licenses.add(license);
                    }
                }
            }
        }
    }

    /**
     * The lists are loaded under blockListLock and then read outside it. Each slot is verified
     * with the key type matching its index: 0, 1 or 2. A runtime violation count above zero fails
     * before any list is consulted. The license id must appear in none of the three lists.
     */
    private static void checkBlockLists(LicenseInfo license) throws Exception {
        synchronized(blockListLock) {
            if (blockList0 == null) {
                blockList0 = loadBlockList(DataReference.resolve(MergeUtil.getBlockListName0()), 0);
            }

            if (blockList1 == null) {
                blockList1 = loadBlockList(DataReference.resolve(MergeUtil.getBlockListName1()), 1);
            }

            if (blockList2 == null) {
                blockList2 = loadBlockList(DataReference.resolve(MergeUtil.getBlockListName2()), 2);
            }
        }

        if (RuntimeEnvironment.getViolationCount() > 0) {
            throw new IllegalStateException(DataReference.resolve(MergeUtil.getInvalidSignatureKey()));
        } else if (!blockList0.contains(license.getLicenseId()) && !blockList1.contains(license.getLicenseId()) && !blockList2.contains(license.getLicenseId())) {
        } else {
            throw new IllegalStateException(DataReference.resolve(MergeUtil.getBlockedLicenseKey()));
        }
    }

    /**
     * Folds the held licenses and the platform product name into one of three StateFlags arrays;
     * callers compare the result with ==. A full result from either source outranks partial, and
     * partial from either source outranks none. When the runtime mode is 4096, every held license
     * is skipped, so only the platform product can grant rights.
     */
    static byte[] getLicenseState() {
        boolean hasFull = false;
        boolean hasPartial = false;
        synchronized(licensesLock) {
            for (LicenseInfo license: licenses) {
                if (RuntimeEnvironment.getMode() == 4096) {
                    continue;
                }
                if (license.isFullLicense()) {
                    hasFull = true;
                }

                if (license.isPartialLicense()) {
                    hasPartial = true;
                }
            }
        }

        // XOR with zero sets checkState to checkSeed on the first call; later calls leave it as is
        // unless it is set back to zero.
        if (checkState == 0) {
            checkState ^= checkSeed;
        }

        boolean platformMatches = false;
        if (PlatformInfo.current() != null) {
            platformMatches = PlatformInfo.getKind() == PlatformKind.PRODUCT;
        }

        boolean productFull = false;
        boolean productPartial = false;
        if (platformMatches) {
            String productName = PlatformInfo.current().productName();

            synchronized(productIdsLock) {
                productIds.clear();
                // A product name that passes the product-name test after .NET is replaced with
                // Java counts as full. Otherwise, numeric ids parsed from the name grant partial
                // rights for just those ids. productIds is cleared first, so ids from an earlier
                // call never linger.
                productFull = StringUtil.sameText(productName, "") || LicenseInfo.isProductName(productName.replace(".NET", "Java"));
                if (!productFull) {
                    int[] ids = IdParser.parseIds(productName);
                    if (ids.length != 0) {
                        ListUtil.addAll(productIds, ids);
                        productPartial = true;
                    }
                }
            }
        }

        if (!hasFull && !productFull) {
            return (!hasPartial && !productPartial ? StateFlags.NONE : StateFlags.PARTIAL);
        } else return StateFlags.FULL;
    }

    /**
     * A full state grants every feature, and none grants nothing. In the partial state, the
     * feature must be listed by some held license or appear among the ids parsed from the product
     * name.
     */
    static boolean isFeatureLicensed(int feature) throws Exception {
        byte[] state = getLicenseState();
        if (state == StateFlags.NONE) {
            return false;
        } else if (state == StateFlags.FULL) {
            return true;
        } else if (state == StateFlags.PARTIAL) {
            synchronized(licensesLock) {
                for (LicenseInfo license: licenses) {
                    if (license.hasFeature(feature)) {
                        return true;
                    }
                }
            }

            synchronized(productIdsLock) {
                return productIds.contains(feature);
            }
        } else {
            // Reached only if getLicenseState returns an array other than the three StateFlags
            // constants.
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: " + TextEncoding.getInstance().decode(new byte[]{}));
        }
    }

    /**
     * The root must contain both a data element and a signature element; the first match of each
     * tag at any depth is used. A license with no products fails before its signature is checked.
     */
    private static LicenseInfo parseLicense(InputStream stream) throws Exception {
        DocumentBuilder builder = ConditionContext.getFactory().newDocumentBuilder();
        Element root = builder.parse(stream).getDocumentElement();
        Element dataElement = findElement(root, TextEncoding.getInstance().decode(new byte[]{}));
        Element signatureElement = findElement(root, TextEncoding.getInstance().decode(new byte[]{}));
        if (dataElement != null && signatureElement != null) {
            LicenseInfo license = createLicense(dataElement, signatureElement);
            if (license.getProductCount() == 0) {
                throw new IllegalStateException(DataReference.resolve(MergeUtil.getEmptyLicenseKey()));
            } else if (!verifySignature(license.getData(), license.getSignature(), license.getKeyType())) {
                throw new IllegalStateException(DataReference.resolve(MergeUtil.getInvalidSignatureKey()));
            } else {
                return license;
            }
        } else {
            throw new IllegalStateException(DataReference.resolve(MergeUtil.getMalformedLicenseKey()));
        }
    }

    private static LicenseInfo createLicense(Element dataElement, Element signatureElement) throws Exception {
        // The signed text is the data element re-serialized by serializeNode, so the signature
        // covers that normalized form rather than the raw file bytes.
        LicenseInfo license = new LicenseInfo(serializeNode(dataElement), getNodeText(signatureElement));
        // Products are the matching elements inside the first matching descendant of the data
        // element; if that container is missing, findElement returns null and this call throws
        // NullPointerException.
        NodeList products = findElement(dataElement, TextEncoding.getInstance().decode(new byte[]{})).getElementsByTagName(TextEncoding.getInstance().decode(new byte[]{}));

        for (int index = 0; index < products.getLength(); ++index) {
            String product = getNodeText(products.item(index));
            license.addProduct(passThrough(product));
        }

        license.setLicenseType(getChildText(dataElement, TextEncoding.getInstance().decode(new byte[]{})));
        String issueDate = getChildText(dataElement, TextEncoding.getInstance().decode(new byte[]{}));
        String expiryDate = getChildText(dataElement, TextEncoding.getInstance().decode(new byte[]{}));
        String extraValue = getChildText(dataElement, TextEncoding.getInstance().decode(new byte[]{}));
        // Date text that is missing or empty leaves RevisionDate.UNSET instead of being parsed.
        license.setIssueDate(StringUtil.isEmpty(issueDate) ? RevisionDate.UNSET : RevisionDate.parse(issueDate, TextEncoding.getInstance().decode(new byte[]{}), CodePageInfo.getInvariant()));
        license.setExpiryDate(StringUtil.isEmpty(expiryDate) ? RevisionDate.UNSET : RevisionDate.parse(expiryDate, TextEncoding.getInstance().decode(new byte[]{}), CodePageInfo.getInvariant()));
        if (extraValue != null) {
            ignoreValue(extraValue);
        }

        return license;
    }

    private static void ignoreValue(String value) {
    }

    private static String passThrough(String value) {
        return value;
    }

    /**
     * The data is checked as the UTF-16LE bytes of the serialized text. A signature string that
     * toBytes rejects with NumberFormatException is passed on as an empty array instead of
     * throwing.
     */
    private static boolean verifySignature(String text, String signatureText, int keyType) throws Exception {
        byte[] data = text.getBytes("UTF-16LE");
        byte[] signature = null;

        try {
            signature = ObjectUtil.toBytes(signatureText);
        } catch (NumberFormatException e) {
            signature = new byte[0];
        }

        // The key is chosen by key type and by the signature length.
        String key = "";
        // Example: key type 1 with a 128-byte signature uses the long key for type 1, while a
        // 64-byte signature uses the short key. Key types other than 0, 1 and 2 throw
        // IllegalStateException.
        switch (keyType) {
            case 0:
                key = signature.length == 128 ? DataReference.resolve(MergeUtil.getLongKey0()) : DataReference.resolve(MergeUtil.getShortKey0());
                break;
            case 1:
                key = signature.length == 128 ? DataReference.resolve(MergeUtil.getLongKey1()) : DataReference.resolve(MergeUtil.getShortKey1());
                break;
            case 2:
                key = signature.length == 128 ? DataReference.resolve(MergeUtil.getLongKey2()) : DataReference.resolve(MergeUtil.getShortKey2());
                break;
            default:
                throw new IllegalStateException();
        }

        return verifyHash(data, signature, key);
    }

    private static boolean verifyHash(byte[] data, byte[] signature, String key) throws Exception {
        // Both the exponent and the key are converted from text by ObjectUtil.toBytes before
        // MergeUtil.verifyDigest checks the signature over the data.
        byte[] exponent = ObjectUtil.toBytes(TextEncoding.getInstance().decode(new byte[]{}));
        byte[] keyBytes = ObjectUtil.toBytes(key);
        return MergeUtil.verifyDigest(keyBytes, exponent, data, signature);
    }

    /**
     * Lookup order: the path as given, then relative to this class's directory, then relative to
     * the directory of type, and finally as a class resource of type. Only when all four miss is
     * an exception thrown, with the path in its message.
     */
    private InputStream openLicenseStream(String path, Class type) throws Exception {
        File file = new File(path);
        if (file.exists()) {
            return new FileResourceStream(file);
        } else {
            file = resolveFile(path, this.getClass());
            if (file.exists()) {
                return new FileResourceStream(file);
            } else {
                file = resolveFile(path, type);
                if (file.exists()) {
                    return new FileResourceStream(file);
                } else {
                    InputStream stream = getResourceStream(type, path);
                    if (stream != null) {
                        return stream;
                    } else {
                        throw new IllegalStateException(StringUtil.format(DataReference.resolve(MergeUtil.getResourceMessage()), path));
                    }
                }
            }
        }
    }

    private static File resolveFile(String path, Class type) throws Exception {
        return new File(getClassDirectory(type), path);
    }

    private static String getClassDirectory(Class type) throws Exception {
        return ClassLocator.getDirectoryPath(type);
    }

    private static InputStream getResourceStream(Class type, String path) {
        return ResourceLoader.getStream(path, type);
    }

    private static InputStream getListResourceStream(String name) {
        // Block-list resources are looked up relative to the License class, with a fixed suffix
        // appended to the name.
        return ResourceLoader.getStream(name + TextEncoding.getInstance().decodeName(new byte[]{}), License.class);
    }

    /**
     * The method is synchronized on the class object, on top of blockListLock held by the caller.
     * A list needs both a data and a signature element and is checked with its slot's key type
     * before its entry texts are collected. Once opened, the stream is closed on every path.
     */
    private static synchronized StringSet<String> loadBlockList(String name, int keyType) throws Exception {
        InputStream stream = getListResourceStream(name);
        if (stream == null) {
            throw new IllegalStateException(TextEncoding.getInstance().decode(new byte[]{}));
        } else {
            try {
                DocumentBuilder builder = ConditionContext.getFactory().newDocumentBuilder();
                Document document = builder.parse(stream);
                Element root = document.getDocumentElement();
                Element dataElement = findElement(root, TextEncoding.getInstance().decode(new byte[]{}));
                Element signatureElement = findElement(root, TextEncoding.getInstance().decode(new byte[]{}));
                if (dataElement != null && signatureElement != null) {
                    if (!verifySignature(serializeNode(dataElement), getNodeText(signatureElement), keyType)) {
                        ObjectUtil.check(false, TextEncoding.getInstance().decode(new byte[]{}));
                    }

                    StringSet<String> entries = new StringSet<String>();
                    NodeList items = dataElement.getElementsByTagName(TextEncoding.getInstance().decodeName(new byte[]{}));

                    for (int index = 0; index < items.getLength(); ++index) {
                        String entry = getNodeText(items.item(index));
                        entries.add(entry);
                    }

                    return entries;
                }

                // Reached when the data element or the signature element is missing.
                throw new IllegalStateException(TextEncoding.getInstance().decode(new byte[]{}));
            } finally {
                stream.close();
            }
        }
    }

    private static String getChildText(Element element, String tagName) {
        return getNodeText(findElement(element, tagName));
    }

    /**
     * A missing node yields an empty string. A present node is read through its first child, so an
     * element with no child content throws NullPointerException.
     */
    private static String getNodeText(Node node) {
        return node != null ? node.getFirstChild().getNodeValue() : "";
    }

    /**
     * getElementsByTagName searches all descendants in document order, so the match returned may
     * sit deeper than a direct child.
     */
    private static Element findElement(Element element, String tagName) {
        NodeList nodes = element.getElementsByTagName(tagName);
        return (Element)(nodes.getLength() > 0 ? (Element)nodes.item(0) : null);
    }

    // Writes the element tree as bare tags; text has '&', '<' and '>' removed.
    private static String serializeNode(Node node) {
        StringBuilder builder = new StringBuilder();
        appendNode(builder, node);
        return builder.toString();
    }

    /**
     * Only element nodes are written. Attributes, comments and text mixed with elements are
     * dropped, and text is kept only when it is an element's sole child. Example: <a
     * x='1'><b>1&lt;2</b></a> is parsed as the text 1<2 and written as <a><b>12</b></a>.
     */
    private static void appendNode(StringBuilder builder, Node node) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            builder.append('<');
            builder.append(node.getNodeName());
            builder.append('>');
            NodeList children = node.getChildNodes();
            if (isSingleTextNode(children)) {
                String text = children.item(0).getNodeValue();
                text = text.replace("&", "");
                text = text.replace("<", "");
                text = text.replace(">", "");
                builder.append(text);
            } else for (int index = 0; index < children.getLength(); ++index) {
                appendNode(builder, children.item(index));
            }

            builder.append('<');
            builder.append('/');
            builder.append(node.getNodeName());
            builder.append('>');
        }

    }

    private static boolean isSingleTextNode(NodeList nodes) {
        // True only for exactly one child that is a text node. A CDATA section has its own node
        // type, so it is not treated as text and appendNode then writes nothing for it.
        return nodes != null && nodes.getLength() == 1 && nodes.item(0) != null && nodes.item(0).getNodeType() == Node.TEXT_NODE;
    }
}
