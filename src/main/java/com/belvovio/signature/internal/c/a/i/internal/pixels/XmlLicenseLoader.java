/*
 * Loads an XML license, checks its RSA signature against built-in public keys, and records the
 * outcome in the License2 singleton and the static currentLicense shared by all instances.
 * findResourceId locates the file and passes the stream to readVersion. readVersion parses it
 * through parseLicense and runs LicenseValidator; an empty path switches to evaluation instead.
 * createSettings later reads this shared state to answer Evaluation or Licensed, and dispose
 * resets it. The success paths finish with RasterLoaderRegistry.rebindLoaders.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.LicenseException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.licensing.LicenseMode;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseChecker;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.ModelCatalog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class XmlLicenseLoader extends RuntimeEnvironment {
	private final LicenseValidator validator = new LicenseValidator();
	/**
	 * Non-null only while a parsed license is in force; createSettings treats null as evaluation.
	 */
	private static RuntimeEnvironment currentLicense = null;
	/**
	 * Expiry used when a date element is absent or empty.
	 */
	private static final long NEVER_EXPIRES_MILLIS = 253402300799999L;

	@Override
	public void dispose() {
		currentLicense = null;
		License2.getInstance().setLicense(LicenseState.Evaluation);
		RasterLoaderRegistry.rebindLoaders();
	}

	@Override
	public int findResourceId(String licensePath, Class<?> cls) {
		int result = 0;
		boolean needDeactivate = false;
		try {
			if (!licensePath.isEmpty()) {
				InputStream licenseStream = findLicenseFile(licensePath, cls);
				try {
					result = readVersion(licenseStream);
				}
				finally {
					// Closes the stream even if reading fails.
					licenseStream.close();
				}
			}
			else {
				currentLicense = null;
				needDeactivate = true;
				LicenseChecker.deactivate(true);
				RasterLoaderRegistry.rebindLoaders();
			}
		}
		catch(Throwable e) {
			throw new FrameworkException(e.getMessage());
		}
		
		if (result != 0 || needDeactivate) {
			License2.getInstance().setLicense(LicenseState.Evaluation);
		}
		else {
			License2.getInstance().setLicense(LicenseState.Licensed);
		}
		return result;
	}
	
	
	/**
	 * Gives -1, 0 or 1, so adding 1 yields an index from 0 to 2 into LicenseState.states.
	 */
	static int signum(int val) {
		return ((val < 0) ? -1 : ((val == 0) ? 0 : 1));
	}


	@Override
	public int readVersion(InputStream licenseStream) {
		int result = 0;
		try {
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			// Entity expansion and external DTD and schema access are turned off. Parsers that
			// reject these attributes throw IllegalArgumentException, which is ignored so parsing
			// still goes ahead.
			domFactory.setExpandEntityReferences(false);
			try {
				domFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			} catch (IllegalArgumentException e) {
				// ignore
			}
			try {
				domFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			} catch (IllegalArgumentException e) {
				// ignore
			}
			DocumentBuilder docBuilder = domFactory.newDocumentBuilder();
			Document document = docBuilder.parse(licenseStream);
			VersionInfo versionInfo = parseLicense(document);

			// validate license
			currentLicense = this;
			// currentLicense is set just before validation. Afterwards, a nonzero product count
			// clears it again, while a zero count calls LicenseChecker.deactivate instead.
			result = validator.validate(versionInfo);
			// A negative result selects states[0], zero selects states[1], and a positive result
			// selects states[2].
			License2.getInstance().license = LicenseState.states[signum(result) + 1];
			if (versionInfo.count != 0)
				currentLicense = null;
			else 
				LicenseChecker.deactivate(true);
			License2.getInstance().expiryDate = versionInfo.expiryDate;
			RasterLoaderRegistry.rebindLoaders();
			
		}
		catch(Throwable e) {
			// Any failure in parsing, signature checking or validation clears the license and
			// returns 5.
			currentLicense = null;
			LicenseChecker.deactivate(true);
			result = 5;
		}
		return result;
	}

	@Override
	public LicenseState createSettings() {
		boolean expired = (currentLicense == null || License2.getInstance().license == LicenseState.Evaluation ||
				License2.getInstance().expiryDate.before(new Date())) && LicenseMode.getMode() != 1;
		return expired ? LicenseState.Evaluation : LicenseState.Licensed;
	}

	/**
	 * Finds the first Data and Signature elements under the root and the first Products element
	 * under Data, throwing LicenseException if any is missing. The embedded-key check runs first
	 * and supplies the product count; the product-key check runs only if it fails. Missing dates
	 * fall back to the never-expires value.
	 */
	private static VersionInfo parseLicense(Document document) throws Exception {
		String dataElementName = "Data";
		String signatureElementName = "Signature";
		String productsElementName = "Products";
		String productElementName = "Product";

		Element licenseElement = document.getDocumentElement();
		requireElement(licenseElement);
		Element dataElement = findElement(licenseElement, dataElementName);
		requireElement(dataElement);
		Element signatureElement = findElement(licenseElement, signatureElementName);
		requireElement(signatureElement);
		Element productsElement = findElement(dataElement, productsElementName);
		requireElement(productsElement);
		NodeList productList = productsElement.getElementsByTagName(productElementName);
		String[] aliases = new String[productList.getLength()];
		for (int i = 0; i < aliases.length; i++) {
			// A Product element with no child node throws here, which readVersion turns into 5.
			aliases[i] = productList.item(i).getFirstChild().getNodeValue();
		}
		int[] countHolder = new int[1];
		boolean validationResult = verifyEmbeddedSignature(dataElement, signatureElement, aliases, countHolder);
		int count = countHolder[0];
		if (!validationResult)
			validationResult = verifyProductSignature(dataElement, signatureElement, aliases);
		if (!validationResult) {
			throw new LicenseException("Invalid license signature. Please make sure the license file was not modified.");
		}

		String editionType = getElementText(dataElement, "EditionType");
		if (!("Professional".equals(editionType) || "Enterprise".equals(editionType)))
			throw new LicenseException("Invalid edition type.");

		VersionInfo result = new VersionInfo();
		result.version = getElementText(dataElement, "SerialNumber");
		result.releaseDate = getDateElementValue(dataElement, "SubscriptionExpiry");
		result.expiryDate = getDateElementValue(dataElement, "LicenseExpiry");
		result.aliases = aliases;
		result.count = count;
		return result;
	}

	private static void requireElement(Element element) {
		if (element == null) {
			throw new LicenseException("Invalid license.");
		}
	}

	/**
	 * Verifies the UTF-16LE bytes of the serialized Data element against the decoded Signature
	 * text, using the key that getPublicKey picks from the aliases and the signature length.
	 */
	static boolean verifyProductSignature(Node dataNode, Node signatureNode, String[] aliases) throws Exception {
		Signature sig;
		byte[] signature;
		byte[] data;
		String editionName;

		Edition editionType = Edition.Professional;
		switch (editionType) {
		case Professional:
			editionName = "Professional";
			break;
		case Enterprise:
			editionName = "Enterprise";
			break;
		default:
			throw new InvalidOperationException("Invalid edition type.");
		}

		switch (editionType) {
		case Professional:
			editionName = "Professional";
			break;
		case Enterprise:
			editionName = "Enterprise";
			break;
		default:
			throw new InvalidOperationException("Invalid edition type.");
		}

		// A null node yields an empty string, so the signature is checked over zero bytes.
		String dataString = dataNode != null ? serializeNode(dataNode) : "";
		data = dataString.getBytes("UTF-16LE");

		String signatureString = signatureNode != null ? signatureNode.getFirstChild().getNodeValue() : "";
		signature = ResourceUtils.toBytes(signatureString);
		sig = getSignatureAlgorithm(signature.length);
		sig.initVerify(getPublicKey(aliases, signature.length));
		sig.update(data);
		return sig.verify(signature);
	}

	/**
	 * Checks aliases in order and stops at the first one ModelCatalog does not report as
	 * configured. If the first alias is not configured, it returns false with productCount 0.
	 * Otherwise productCount holds the plugin limit of the last configured alias in that leading
	 * run: with aliases {a, b} where only a is configured, it is a's limit.
	 */
	private static boolean verifyEmbeddedSignature(Node dataNode, Node signatureNode, String[] aliases, int[] productCount)
			throws Exception {
		Signature sig;
		byte[] signature;
		byte[] data;
		String xnode = null;
		String xexponent = "AQAB";
		productCount[0] = 0;
		for (String s : aliases) {
			if (ModelCatalog.isConfigured(s)) {
				xnode="ygKHksuO1T0qPomvHldHM/99ctgLrCTTouuIX7+awFgCTD6BTNrsl7ecUcvXK1fZt79d/qKGSSL+GX1YcTjmE00aLsFcVWhTSxqP94NHq6Y+64Vuscjf1zrTRlDjx2PlOk7qMIX0y/rr2vsdGhtETPb4DrMB25r58O66WBJxoC49wdfHjUee8r44nPtYIEElwtMOYRkoIzOsKnf7HKJYDOG6Jyd4zHoKLdQ2KXyDH1MFP2B58tqAtmcj6Bkc0EMhdELRVfnj6GmCJ5bs4Gkayc5q2S8n66PLEXP3dVSqeVPNez692xHC0LBmAeP1jLbE+SVSUUWh2PQlM+inu0v12Q==";
				productCount[0] = ModelCatalog.getPluginLimit(s);
			}
			else
				break;
		}
		

		if (xnode==null) {
			return false;
		}
			

		String dataString = dataNode != null ? serializeNode(dataNode) : "";
		data = dataString.getBytes("UTF-16LE");

		String signatureString = signatureNode != null ? signatureNode.getFirstChild().getNodeValue() : "";
		signature = ResourceUtils.toBytes(signatureString);
		sig = getSignatureAlgorithm(signature.length);
		sig.initVerify(buildPublicKey(xnode, xexponent));
		sig.update(data);
		return sig.verify(signature);
	}

	/**
	 * The signature length in bytes picks the digest. 128 bytes, a 1024-bit key, uses SHA-1; 256
	 * bytes, a 2048-bit key, uses SHA-256; any other length throws InvalidOperationException.
	 */
	private static Signature getSignatureAlgorithm(int signatureLength) throws NoSuchAlgorithmException {
		Signature sig;
		if (signatureLength == 128)
			sig = Signature.getInstance("SHA1withRSA");
		else if (signatureLength == 256) {
			sig = Signature.getInstance("SHA256withRSA");
		}
		else
			throw new InvalidOperationException(StringFormatter.format("Unexpected public key modulus length: {0}",
					new Object[] {signatureLength}));
		return sig;
	}

	/**
	 * Maps each alias to an entity name through getFirstSegment and swapHalves and looks it up in
	 * keysMap, stopping at the first unknown entity. Each known entity replaces the chosen key,
	 * taking the second entry of a two-entry list unless the signature is 128 bytes. It throws if
	 * a later entity's list already holds the key chosen so far, and also if no alias matched.
	 */
	static PublicKey getPublicKey(String[] aliases, int signatureLength) throws Exception {

		HashMap<String, List<String>> keysMap = new HashMap<String, List<String>>();
		
		keysMap.put("esoasp",
				Arrays.asList(
						"0nRuwNEddXwLfXB7pw66G71MS93gW8mNzJ7vuh3Sf4VAEOBfpxtHLCotymv1PoeukxYe31K441Ivq0Pkvx1yZZG4O1KCv3Omdbs7uqzUB4xXHlOub4VsTODzDJ5MWHqlRCB1HHcGjlyT2sVGiovLt0Grvqw5+QXBuinoBY0suX0=",
						"3ki45T6C4lt12J5MbKfrADBCZcE8OTefdngc9IDKg+lzCGYLuxJFDt16awhJFnA23sX+kQ4/eZQ5pNAYjc+ZJ0+pWwvQR4h8GJ3eWvecdFs7KSWwNmFXZCSN+sbrxwEjzzns1kIHuLNf5r+Zaggns+8rqXR19RSJBOcuFqVipIHv56lF53Hc+hx+y9URIaadO1W8dkTqgwExyfjnbDOaCBEH0CqUL1YIICS/wIUTEKhM0ZlwEcIcHl8XTHLVx96DMX4bbVajj78L4KzevQc442DX28KGDJTveEB1pSKWsr0d4FTx7wKS36RBnWv5lwsRErtTZb5ciVIG1iIJrp87VQ=="));
		
		keysMap.put("etadlconho",
				Arrays.asList(
						"qKFqqhFovZvEYCHeD3N8Oy+AuxrOA8cVvIl4u4qIBMQlzejGyXkiTUjoryuzlhlS2bG80FGmFsH+wUKbYiEkW/4zseZCV/Ej/usbu6yHACQKO/SCy3pYw68Pcv901pvywUnoaYCI2ccCG29+XM+FwpFQuiPb2H7YbI/++SQs6Hk=",
						"x4AOFKpnBWg6cQTctH3H9zUAX0e6ywkSj9dDMKdPMotMl2AnBhkGBd1M2v3f9fl7xglsCp+KdCHBRAPxDqXy0WCbPfSbrv+whO8ZFsT0AVleXEMJ5GmyzObaQPH7offEIxxSwjXsmV9H4xVAZUCiGamd8fEWsd+6KbmMbXDanOoNOAl7HKJziWxylg+PicQF8X29dZrG4Rq9H6Ew8bg7frbqcMh/+8Kozz5xZgctEiQNYgvY6cc9NQai4pzhf34ONal/DT7vobEON+HHOt6jzVMHlzsQ3UdciwziFD9m7QdVhhbbSgKb57V/M7ZV0KbL168nanic34VgeuNg6giuEw=="));

		String exponent = "AQAB";
		String personalKey = null;
		for (String alias : aliases) {
			String entity = ResourceUtils.swapHalves(ResourceUtils.getFirstSegment(alias));
			if (!keysMap.containsKey(entity))
				break;
			List<String> values = keysMap.get(entity);
			if (!StringFormatter.isNullOrEmpty(personalKey) && values.contains(personalKey))
				throw new InvalidOperationException("Unexpected corporate entity");

			if (values.size() == 2 && signatureLength != 128)
				personalKey = values.get(1);
			else
				personalKey = values.get(0);
		}
		if (personalKey == null)
			throw new InvalidOperationException("Unknown corporate entity");
		return buildPublicKey(personalKey, exponent);
	}

	/**
	 * Tries licensePath as given, then relative to this class's directory, then relative to cls's
	 * directory when cls is not null, and opens the first file that exists.
	 */
	private InputStream findLicenseFile(String licensePath, Class<?> cls) throws FileNotFoundException {

		File licenseFile = new File(licensePath);
		if (licenseFile.exists())
			return ResourceUtils.openBuffered(licenseFile);
		String licenseDir = ResourceUtils.getClassDirectory(getClass());
		licenseFile = new File(licenseDir, licensePath);
		if (licenseFile.exists())
			return ResourceUtils.openBuffered(licenseFile);
		if (cls != null) {
			licenseDir = ResourceUtils.getClassDirectory(cls);
			licenseFile = new File(licenseDir, licensePath);
			if (licenseFile.exists())
				return ResourceUtils.openBuffered(licenseFile);
		}
		throw new InvalidOperationException("Cannot find license '" + licensePath + "'.");
	}

	private static String getElementText(Element parentElement, String elementName) {
		Element element = findElement(parentElement, elementName);
		// A missing element gives an empty string; an element with no child node throws.
		return element != null ? element.getFirstChild().getNodeValue() : "";
	}

	/**
	 * SimpleDateFormat parses in the default time zone; an unparsable value throws ParseException,
	 * which readVersion turns into 5.
	 */
	private static Date getDateElementValue(Element parentElement, String elementName)
			throws ParseException {
		String dateElementValue = getElementText(parentElement, elementName);
		if (!"".equals(dateElementValue)) {
			return new SimpleDateFormat("yyyyMMdd").parse(dateElementValue);
		}
		return new Date(NEVER_EXPIRES_MILLIS);
	}

	/**
	 * getElementsByTagName searches every descendant in document order, not only direct children;
	 * the first hit is returned, or null.
	 */
	static Element findElement(Element parentElement, String elementName) {
		NodeList list = parentElement.getElementsByTagName(elementName);
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	/**
	 * Attributes are never written. A lone text child is escaped. When there are several children,
	 * only element children produce output, so whitespace between elements is dropped. For example
	 * <Data><A>x&y</A></Data> becomes "<Data><A>x&amp;y</A></Data>".
	 */
	private static String serializeNode(Node nodeToSerialize) {
		StringBuilder builder = new StringBuilder(1024);
		// Non-element nodes produce an empty string, which is how text between child elements is
		// dropped. This output is the data the signature is checked over, so any change to the
		// format changes the verified bytes.
		if (nodeToSerialize.getNodeType() == Node.ELEMENT_NODE) {
			builder.append("<").append(nodeToSerialize.getNodeName()).append(">");

			NodeList childNodes = nodeToSerialize.getChildNodes();
			if (childNodes.getLength() == 1) {
				Node singleNode = childNodes.item(0);
				if (singleNode.getNodeType() == Node.TEXT_NODE)
					builder.append(singleNode.getNodeValue().replace("&", "&amp;").replace("<", "&lt;").replace(">",
							"&gt;"));
				else if (singleNode.getNodeType() == Node.ELEMENT_NODE)
					builder.append(serializeNode(singleNode));
			} else {
				for (int i = 0; i < childNodes.getLength(); i++)
					builder.append(serializeNode(childNodes.item(i)));
			}
			builder.append("</").append(nodeToSerialize.getNodeName()).append(">");
		}
		return builder.toString();
	}

	/**
	 * Decodes the modulus and exponent text with ResourceUtils.toBytes and reads each as an
	 * unsigned big-endian integer to form the RSA key.
	 */
	private static PublicKey buildPublicKey(String xnode, String xexponent) throws Exception {
		byte[] modulusData = ResourceUtils.toBytes(xnode);
		byte[] publicExponentData = ResourceUtils.toBytes(xexponent);

		modulusData = stripLeadingZeros(modulusData);
		publicExponentData = stripLeadingZeros(publicExponentData);

		BigInteger modulus = new BigInteger(1, modulusData);
		BigInteger exponent = new BigInteger(1, publicExponentData);
		RSAPublicKeySpec rsaPubKey = new RSAPublicKeySpec(modulus, exponent);
		KeyFactory fact = KeyFactory.getInstance("RSA");
		PublicKey pubKey = fact.generatePublic(rsaPubKey);
		return pubKey;
	}

	/**
	 * Returns the input array itself when it has no leading zero bytes. {0, 0, 5, 7} gives last 1,
	 * start 2 and the copy {5, 7}; an all-zero array gives an empty array.
	 */
	private static byte[] stripLeadingZeros(byte[] data) {
		int last = -1;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == 0)
				last = i;
			else
				break;
		}
		int start = last + 1;
		byte[] result = data;
		if (start > 0) {
			result = new byte[data.length - start];
			System.arraycopy(data, start, result, 0, result.length);
		}
		return result;
	}
}
