/*
 * Loads a signed license XML, checks it and publishes the result as process-wide state. apply
 * parses the stream into product names, edition codes, a serial number and two expiry dates,
 * verifying the signed Data element along the way. It then compares the serial against a signed
 * list read once from a resource XML, checks the product names and the dates, and reports each
 * failed check through Reporter. When apply runs to its end it switches licenseMode to the suffix
 * table and stores the object in the static instance and in SharedContext; a null stream, as in
 * reset, clears both, and getLicenseData reads that static state.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class LicenseInfo {
   private String[] productNames;
   private int[] editionCodes;
   private String serialNumber;
   private Date subscriptionExpiry;
   private Date licenseExpiry;
   /**
    * Last license applied with a stream that got through to the end of apply; reset and
    * apply(null) set it back to null.
    */
   private static LicenseInfo instance = null;
   /**
    * Shared by all instances and filled only while it is null, so the list loaded for the first
    * license's product set (evaluation or licensed resource) is reused by later calls.
    * loadResources assigns it before reading, so a failed load leaves an empty list that is not
    * loaded again.
    */
   private static ArrayList registeredNames = null;
   /**
    * Holds one of the two ByteTables arrays by reference; getLicenseData compares it with !=
    * against prefixBytes, so it must be assigned those arrays themselves, not copies.
    */
   private byte[] licenseMode;

   public LicenseInfo() {
      this.licenseMode = ByteTables.prefixBytes;
   }

   /**
    * Parsing must come first: it fills productNames, which loadResources and the checks below
    * depend on.
    */
   public final void apply(InputStream stream) {
      if (stream != null) {
         this.parseLicenseXml(stream);
         if (registeredNames == null) {
            this.loadResources(this.getProductNames());
         }

         // Each registered entry equal to the serial number adds one report, whose argument names
         // evaluation or licensed mode.
         for(int i = 0; i < registeredNames.size(); ++i) {
            if (registeredNames.get(i).equals(this.serialNumber)) {
               (new Reporter() {
               }).report(StringHelper.format((new ResourceNames() {
               }).evaluationMessage, new Object[]{containsEvaluationFlag(this.getProductNames()) ? ResourceLoader.getString(ResourceKeys.evaluationMode) : ResourceLoader.getString(ResourceKeys.licensedMode)}));
            }
         }

         checkProductNames(this.productNames);
         String subscriptionVersion = "";
         if (subscriptionVersion != null) {
            Calendar versionDate = Calendar.getInstance();
            // Reads year, month and day from fixed positions of a dash-separated value; Calendar
            // months count from zero, hence the minus one, and the unset time fields keep the
            // current time of day.
            versionDate.set(Integer.parseInt(subscriptionVersion.substring(0, 4)), Integer.parseInt(subscriptionVersion.substring(5, 7)) - 1, Integer.parseInt(subscriptionVersion.substring(8, 10)));
            Date subVersionDate = versionDate.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Reports only when a subscription expiry was read and the version date lies after it;
            // both dates are printed in yyyy-MM-dd form.
            if (this.subscriptionExpiry != null && subVersionDate.after(this.subscriptionExpiry)) {
               (new Reporter() {
               }).report(StringHelper.format((new ResourceNames() {
               }).subscriptionMessage, new Object[]{dateFormat.format(this.subscriptionExpiry), dateFormat.format(subVersionDate)}));
            }
         }

         // Compares against the current clock; a null expiry, which parseDate returns for an empty
         // value, skips the check.
         if (this.licenseExpiry != null && (new Date()).after(this.licenseExpiry)) {
            // Date.getYear counts from 1900, so this test holds for years 3999 and later; then
            // apply returns without the expiry report and without storing this instance or
            // changing licenseMode.
            if (this.licenseExpiry.getTime() != 253402300799999L && this.licenseExpiry.getYear() >= 2099) {
               return;
            }

            (new Reporter() {
            }).report((new ResourceNames() {
            }).expiredMessage);
         }

         // Reached only after all checks above; SharedContext receives the same object just
         // published in instance.
         this.licenseMode = ByteTables.suffixBytes;
         instance = this;
         SharedContext.setContext(instance);
      } else {
         this.licenseMode = ByteTables.prefixBytes;
         instance = null;
         SharedContext.setContext(instance);
      }

   }

   /**
    * Returns null when FontCache has no instance. Otherwise prefixBytes only when both tests hold:
    * the name test fails only for an applied license in non-prefix mode on a platform whose page
    * size is not 4096, and the page test needs FontCache's type to be the primary table; any other
    * case gives suffixBytes.
    */
   public static final byte[] getLicenseData() {
      boolean nameCheck = !(instance != null && instance.licenseMode != ByteTables.prefixBytes && PlatformInfo.getPageSize() != 4096);
      boolean pageCheck2 = false;
      if (FontCache.getInstance() != null) {
         boolean pageCheck = FontCache.getType() == PptTables.primaryTable;
         return nameCheck && pageCheck ? ByteTables.prefixBytes : ByteTables.suffixBytes;
      } else {
         return null;
      }
   }

   String[] getProductNames() {
      return this.productNames;
   }

   /**
    * Names longer than five characters keep their first five and gain the resource suffix, so a
    * seven-character name becomes five characters plus that suffix; null or shorter names come
    * back unchanged.
    */
   public static final String formatProductName(String productName) {
      return productName != null && 5 < productName.length() ? StringHelper.concat(new String[]{StringHelper.substring(productName, 0, 5), ResourceLoader.getString(ResourceKeys.productPrefix)}) : productName;
   }

   /**
    * Applying a null stream to a fresh object sets the prefix mode and clears both the static
    * instance and SharedContext.
    */
   public static final void reset() {
      (new LicenseInfo()).apply((InputStream)null);
   }

   /**
    * Maps four alias names onto canonical ones, with the first two sharing one result; any other
    * name passes through unchanged.
    */
   private static String mapProductAlias(String productName) {
      if (productName.equals(ResourceLoader.getString(ResourceKeys.aliasSourceA))) {
         return ResourceLoader.getString(ResourceKeys.productNameA);
      } else if (productName.equals(ResourceLoader.getString(ResourceKeys.aliasSourceB))) {
         return ResourceLoader.getString(ResourceKeys.productNameA);
      } else if (productName.equals(ResourceLoader.getString(ResourceKeys.aliasSourceC))) {
         return ResourceLoader.getString(ResourceKeys.productNameB);
      } else {
         return productName.equals(ResourceLoader.getString(ResourceKeys.aliasSourceD)) ? ResourceLoader.getString(ResourceKeys.productNameC) : productName;
      }
   }

   public static final String[] getVersionInfo() {
      return new String[]{Encoding2.getDefault().getString(new byte[]{}), StringHelper.concat(new String[]{Encoding2.getDefault().getString(new byte[]{}), "Aspose.Slides for Java", " ", "23.3", "."}), StringHelper.concat(new String[]{Encoding2.getDefault().getString(new byte[]{}), StringHelper.concat(new String[]{StringHelper.substring("", 0, 4), " "}), Encoding2.getDefault().getString(new byte[]{})})};
   }

   /**
    * Any exception while parsing or reading fields is caught and reported with its cause; fields
    * already set by this call keep their values.
    */
   void parseLicenseXml(InputStream stream) {
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

         try {
            String externalRestrictions = "";
            // These JAXP attributes limit the protocols allowed for external DTD and schema
            // access; parsers that do not support them throw IllegalArgumentException, which is
            // ignored so parsing still proceeds.
            factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", externalRestrictions);
            factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalSchema", externalRestrictions);
         } catch (IllegalArgumentException e) {
            PptHelper.ignore(e);
         }

         Document licenseDoc = factory.newDocumentBuilder().parse(stream);
         Element root = licenseDoc.getDocumentElement();
         Element data = XmlElements.getElement(root, "Data");
         Element signature = XmlElements.getElement(root, "Signature");
         Element products = XmlElements.getElement(data, "Products");
         NodeList productNodes = products.getElementsByTagName("Product");
         this.productNames = new String[productNodes.getLength()];

         for(int i = 0; i < this.productNames.length; ++i) {
            // Each Product's text goes through mapProductAlias before the signature check, so the
            // key choice in verifySignature sees the mapped names.
            this.productNames[i] = mapProductAlias(productNodes.item(i).getFirstChild().getNodeValue());
         }

         // The signature is checked before the remaining fields are read; a failed check is
         // reported here, not thrown.
         verifySignature(data, signature, this.productNames);
         String editionType = XmlElements.getElementValue(data, "EditionType");
         this.editionCodes = getEditionCodes(editionType);
         this.serialNumber = XmlElements.getElementValue(data, "SerialNumber");
         this.subscriptionExpiry = parseDate(XmlElements.getElementValue(data, "SubscriptionExpiry"));
         this.licenseExpiry = parseDate(XmlElements.getElementValue(data, "LicenseExpiry"));
      } catch (Exception e) {
         (new Reporter() {
         }).report((new ResourceNames() {
         }).parseErrorMessage, e);
      }

   }

   /**
    * Verifies a signature over the Data element's text encoded as UTF-16LE, taking the signature
    * bytes from the Signature element's text. The key name comes from getAltKeyName for evaluation
    * product sets and from getKeyName otherwise. A false result and any exception both lead to the
    * same signature report, the latter with its cause.
    */
   private static void verifySignature(Node data, Node signature, String[] productNames) {
      try {
         String value = data != null ? XmlElements.getNodeText(data) : "";
         byte[] contentBytes = value.getBytes("UTF-16LE");
         byte[] signatureBytes = Encodings.toBytes(signature != null ? signature.getFirstChild().getNodeValue() : "");
         String publicKey = null;
         if (containsEvaluationFlag(productNames)) {
            publicKey = KeyNames.getAltKeyName(signatureBytes);
         } else {
            publicKey = KeyNames.getKeyName(signatureBytes);
         }

         String signatureAlgorithm = ResourceLoader.getString(ResourceKeys.signatureAlgorithm);
         boolean verified = SignatureVerifier.verify(Encodings.toBytes(publicKey), Encodings.toBytes(signatureAlgorithm), contentBytes, signatureBytes);
         if (!verified) {
            (new Reporter() {
            }).report((new ResourceNames() {
            }).signatureMessage);
         }
      } catch (Exception e) {
         (new Reporter() {
         }).report((new ResourceNames() {
         }).signatureMessage, e);
      }

   }

   /**
    * Picks the evaluation or licensed resource by the product names, parses it the same way as the
    * license, verifies its own signature and collects the text of each matched element into
    * registeredNames. Any exception is reported with the mode name and its cause.
    */
   private void loadResources(String[] productNames) {
      try {
         registeredNames = new ArrayList();
         Object unusedStream = null;
         InputStream resourceStream;
         if (containsEvaluationFlag(productNames)) {
            resourceStream = DOMResourcesUtils.getResourceStream("resources", ResourceLoader.getString(ResourceKeys.evaluationResource) + ".xml").toInputStream();
         } else {
            resourceStream = DOMResourcesUtils.getResourceStream("resources", ResourceLoader.getString(ResourceKeys.licensedResource) + ".xml").toInputStream();
         }

         if (resourceStream == null) {
            (new Reporter() {
            }).report(StringHelper.format((new ResourceNames() {
            }).missingResourceMessage, new Object[]{containsEvaluationFlag(productNames) ? ResourceLoader.getString(ResourceKeys.evaluationMode) : ResourceLoader.getString(ResourceKeys.licensedMode)}));
         }

         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

         try {
            String externalRestrictions = "";
            factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", externalRestrictions);
            factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalSchema", externalRestrictions);
         } catch (IllegalArgumentException e) {
            PptHelper.ignore(e);
         }

         Document doc = factory.newDocumentBuilder().parse(resourceStream);
         Element root = doc.getDocumentElement();
         Element data = XmlElements.getElement(root, "Data");
         Element signature = XmlElements.getElement(root, "Signature");
         verifySignature(data, signature, productNames);
         NodeList allocations = data.getElementsByTagName("");

         for(int i = 0; i < allocations.getLength(); ++i) {
            registeredNames.add(allocations.item(i).getFirstChild().getNodeValue());
         }
      } catch (Exception e) {
         (new Reporter() {
         }).report(StringHelper.format((new ResourceNames() {
         }).resourceLoadMessage, new Object[]{containsEvaluationFlag(productNames) ? ResourceLoader.getString(ResourceKeys.evaluationMode) : ResourceLoader.getString(ResourceKeys.licensedMode)}), e);
      }

   }

   /**
    * True as soon as any name equals either the evaluation or the trial flag; an empty array gives
    * false.
    */
   private static boolean containsEvaluationFlag(String[] productNames) {
      for(String productName : productNames) {
         if (productName.equals(ResourceLoader.getString(ResourceKeys.evaluationFlag)) || productName.equals(ResourceLoader.getString(ResourceKeys.trialFlag))) {
            return true;
         }
      }

      return false;
   }

   /**
    * Passes when any name equals the configured product name, the trial flag or the evaluation
    * flag, or else equals the allowed short product name; otherwise, including for an empty array,
    * a mismatch is reported. A null configured name skips the first test.
    */
   private static void checkProductNames(String[] productNames) {
      String productName = ProductStrings.productName;
      if (productName != null) {
         for(String product : productNames) {
            if (productName.equals(product) || ResourceLoader.getString(ResourceKeys.trialFlag).equals(product) || ResourceLoader.getString(ResourceKeys.evaluationFlag).equals(product)) {
               return;
            }
         }
      }

      String shortProductName = ResourceLoader.getString(ResourceKeys.allowedProduct);
      if (shortProductName != null) {
         for(String product : productNames) {
            if (shortProductName.equals(product)) {
               return;
            }
         }
      }

      (new Reporter() {
      }).report((new ResourceNames() {
      }).productMismatchMessage);
   }

   /**
    * Expects a compact yyyyMMdd value: characters 0 to 4 give the year, 4 to 6 the month (less one
    * for Calendar's zero-based months) and 6 to 8 the day. An empty value means no date and yields
    * null.
    */
   private static Date parseDate(String dateStr) {
      if (!dateStr.equals("")) {
         Calendar calendar = Calendar.getInstance();
         calendar.set(Integer.parseInt(dateStr.substring(0, 4)), Integer.parseInt(dateStr.substring(4, 6)) - 1, Integer.parseInt(dateStr.substring(6, 8)));
         return calendar.getTime();
      } else {
         return null;
      }
   }

   /**
    * Full and trial edition names select their code tables; anything else is reported and yields
    * an empty array.
    */
   private static int[] getEditionCodes(String editionType) {
      if (ResourceLoader.getString(ResourceKeys.fullEdition).equals(editionType)) {
         return LicenseInfo.EditionCodes.FULL_CODES;
      } else if (ResourceLoader.getString(ResourceKeys.trialEdition).equals(editionType)) {
         return LicenseInfo.EditionCodes.TRIAL_CODES;
      } else {
         (new Reporter() {
         }).report((new ResourceNames() {
         }).unknownEditionMessage);
         return new int[0];
      }
   }

   public static final String getVersion() {
      return "23.3";
   }

   /**
    * Code tables handed out by getEditionCodes; callers receive these arrays themselves.
    */
   private interface EditionCodes {
      int[] FULL_CODES = ResourceKeys.fullCodes;
      int[] TRIAL_CODES = ResourceKeys.trialCodes;
   }
}
