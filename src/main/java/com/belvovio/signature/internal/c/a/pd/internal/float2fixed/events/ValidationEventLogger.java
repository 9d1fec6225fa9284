/*
 * Implements the validation event producer by turning each report into one formatted line of text
 * and passing it to an optional MessageLogger. Most messages end with Line(n)\Col(m) taken from
 * the Locator, and the {n} placeholders take the array entries by index. With a null logger, each
 * report is formatted and then discarded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.float2fixed.events;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.FontName;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ValidationEventProducer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.location.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.cssfunctions.ParseException2;
import com.belvovio.signature.internal.c.a.pd.internal.render.LocatedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ValidationEventLogger
        implements ValidationEventProducer {
    private MessageLogger logger = null;

    public ValidationEventLogger(MessageLogger logger1) {
        this.logger = logger1;
    }

    private void log(String message) {
        // A null logger, as passed when getParentListener returns null, makes every report a no-op
        // after its text is formatted.
        if (this.logger != null) {
            this.logger.log(message);
        }
    }

    public void reportDuplicateDeclaration(Object source, String elem, FontName propName, Locator loc) {
        log(StringHelper.format("For \"{0}\", only one \"{1}\" may be declared. Line({2})\\Col({3})", new Object[]{elem, propName.getName(), Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * Like every report here that formats a location, this reads loc, so loc must not be null.
     * prevPropImplied has no effect on the message.
     */
    public void reportInvalidOrder(Object source, String elem, String prevPropName, String currPropName, boolean prevPropImplied, Locator loc) {
        log(StringHelper.format("For \"{0}\", \"{1}\" must be declared before \"{2}\"! Line({3})\\Col({4})", new Object[]{elem, prevPropName, currPropName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * propName fills {0} and elem fills {1}, so the child is named before its parent, and ref goes
     * inside the brackets.
     */
    public void reportInvalidChild(Object source, String elem, FontName propName, String ref, Locator loc) {
        log(StringHelper.format("\"{0}\" is not a valid child of \"{1}\"![ {2}] Line({3})\\Col({4})", new Object[]{propName.getName(), elem, ref, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * canRecover does not change the message or whether it is logged.
     */
    public void reportMissingChildren(Object source, String elem, String contentModel, boolean canRecover, Locator loc) {
        log(StringHelper.format("\"{0}\" misses child elements. Required content model: {1}] Line({2})\\Col({3})", new Object[]{elem, contentModel, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportMissingProperty(Object source, String elem, String propName, Locator loc) {
        log(StringHelper.format("Element \"{0}\" misses required property \"{1}\"! Line({2})\\Col({3})", new Object[]{elem, propName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * The id is printed first and the element second, and canRecover has no effect on the output.
     */
    public void reportDuplicateId(Object source, String elem, String id, boolean canRecover, Locator loc) {
        log(StringHelper.format("Property ID \"{0}\" (found on \"{1}\") previously used; ID values must be unique within a document! Any reference to it will be considered a reference to the first occurrence in the document. Line({2})\\Col({3})", new Object[]{id, elem, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * Only the profile name and the location appear; elem is not printed.
     */
    public void reportDuplicateColorProfile(Object source, String elem, String colorProfileName, Locator loc) {
        log(StringHelper.format("Duplicate color profile profile name: {0} Line({1})\\Col({2})", new Object[]{colorProfileName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * Only the page master name and the location fill the text; elem is not printed.
     */
    public void reportDuplicatePageMaster(Object source, String elem, String pageMasterName, Locator loc) {
        log(StringHelper.format("The page master name (\"{0}\") must be unique across page-masters and page-sequence-masters. Line({1})\\Col({2})", new Object[]{pageMasterName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * Takes only a location, so the text is fixed apart from the line and column.
     */
    public void reportMarkerPlacement(Object source, Locator loc) {
        log(StringHelper.format("Only an fo:block-container that does not generate absolutely positioned areas may have one or more fo:markers as its initial children. Line({0})\\Col({1})", new Object[]{Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * markerClassName is not in the text; only parentName fills {0}.
     */
    public void reportMarkerNotInitial(Object source, String markerClassName, String parentName, Locator loc) {
        log(StringHelper.format("fo:marker must be an initial child: {0} Line({1})\\Col({2})", new Object[]{parentName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * flowName fills {0}; the duplicated markerClassName itself is not printed.
     */
    public void reportDuplicateMarkerClass(Object source, String markerClassName, String flowName, Locator loc) {
        log(StringHelper.format("fo:marker \"marker-class-name\" must be unique for same parent: {0} Line({1})\\Col({2})", new Object[]{flowName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * propName is passed as the FontName object itself rather than its getName() result as in
     * reportDuplicateDeclaration, so the text shows that object's string form.
     */
    public void reportInvalidProperty(Object source, String elem, FontName propName, boolean canRecover, Locator loc) {
        log(StringHelper.format("Invalid property encountered on \"{0}\": {1} Line({2})\\Col({3})", new Object[]{elem, propName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * The ParseException2 fills {2} through its string form; elem is not printed.
     */
    public void reportInvalidPropertyValue(Object source, String elem, String propName, String attributeValue, ParseException2 e, Locator loc) {
        log(StringHelper.format("Invalid property value encountered in {0}=\"{1}\"[: {2}] Line({3})\\Col({4})", new Object[]{propName, attributeValue, e, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportUnimplementedFeature(Object source, String elem, String feature, Locator loc) {
        log(StringHelper.format("The following feature isn't implemented yet: {0} (on {1}) Line({2})\\Col({3})", new Object[]{feature, elem, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportMissingAttribute(Object source, String elem, Locator loc) {
        log(StringHelper.format("Missing attribute on {0}: Either external-destination or internal-destination must be specified.Line({1})\\Col({2})", new Object[]{elem, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    /**
     * The LocatedException e is not included in the text, so its details are not logged here.
     */
    public void reportMarkerCloneFailure(Object source, String markerClassName, LocatedException e, Locator loc) {
        log(StringHelper.format("Unable to clone subtree of fo:marker (marker-class-name=\"{0}\") for fo:retrieve-marker. Line({1})\\Col({2})", new Object[]{markerClassName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportRegionClassConflict(Object source, String regionName, String ln1, String ln2, Locator loc) {
        log(StringHelper.format("Region-name (\"{0}\") is being mapped to multiple region-classes ({1} and {2}). Line({3})\\Col({4})", new Object[]{regionName, ln1, ln2, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportDuplicateFlowName(Object source, String elem, String flowName, Locator loc) {
        log(StringHelper.format("Duplicate flow-name \"{0}\" found within {1}. Line({2})\\Col({3})", new Object[]{flowName, elem, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportUnmappedFlowName(Object source, String elem, String flowNameOrRegionName, Locator loc) {
        // Line and column are converted to text with TypeConverter before formatting, while the
        // other reports pass Integer values.
        log(StringHelper.format("The flow-name \"{0}\" on {1} could not be mapped to a region-name in the layout-master-set. Line({2})\\Col({3})", new Object[]{flowNameOrRegionName, elem, TypeConverter.toText(Integer.valueOf(loc.getLine())), TypeConverter.toText(Integer.valueOf(loc.getColumn()))}));
    }

    public void reportUnmatchedMasterReference(Object source, String elem, String masterReference, Locator loc) {
        log(StringHelper.format("The master-reference \"{0}\" on {1} matches no simple-page-master or page-sequence-master. Line({2})\\Col({3})", new Object[]{masterReference, elem, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportInvalidRegionName(Object source, String elem, String regionName, Locator loc) {
        log(StringHelper.format("The region-name \"{0}\" for {1} is not permitted. Line({2})\\Col({3})", new Object[]{regionName, elem, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportNonZeroBorderPadding(Object source, String elem, String value, boolean canRecover, Locator loc) {
        // canRecover does not change the logged text.
        log(StringHelper.format("Border and padding for {0} \"{1}\" should be '0' (See 6.4.14 in XSL 1.1); non-standard values are allowed if relaxed validation is enabled.Line({2})\\Col({3})", new Object[]{elem, value, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportScrollColumnCount(Object source, String elem, Locator loc) {
        log(StringHelper.format("If overflow property is set to \"scroll\" on {0}, a column-count other than \"1\" may not be specified. Line({1})\\Col({2})", new Object[]{elem, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportInvalidRootElement(Object source, String elem, Locator loc) {
        // The only report taking a Locator whose text has no Line/Col suffix; loc is ignored.
        log(StringHelper.format("First element must be the fo:root formatting object. Found {0} instead. Please make sure you're producing a valid XSL-FO document.", new Object[]{elem}));
    }

    public void reportEmptyDocument(Object source) {
        // Logs a fixed string without formatting, so no placeholders are expanded and no location
        // is needed.
        log("Document is empty (something might be wrong with your XSLT stylesheet).");
    }

    public void reportUnknownElement(Object source, String parentFoName, FontName elementName, Locator loc) {
        // elementName goes in as the FontName object itself, so its string form is printed, as in
        // reportInvalidProperty.
        log(StringHelper.format("Unknown formatting object \"{0}\" encountered (a child of {1}. Line({2})\\Col({3})", new Object[]{elementName, parentFoName, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }

    public void reportMissingAlternateText(Object source, String elem, Locator loc) {
        // Follows the common pattern: the element in {0}, then the line and column.
        log(StringHelper.format("Alternate text is missing on {0}. Line({1})\\Col({2})", new Object[]{elem, Integer.valueOf(loc.getLine()), Integer.valueOf(loc.getColumn())}));
    }
}
