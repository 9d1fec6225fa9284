/*
 * Collects validation problems about an XSL-FO document as text: each DomEventListener callback
 * formats one message and hands it to report, which adds it to the ShapeContext given at
 * construction. StringHelper.format fills {0}, {1} and so on from the Object array by position, so
 * the array order decides where each value lands. Every callback except rootElementMissing and
 * emptyDocument ends its text with the locator's line and column, so the locator must be non-null
 * there. No callback returns a result or reads eventSource, and the context is the only state
 * shared across calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.events;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.DomEventListener;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ElementName;
import com.belvovio.signature.internal.c.a.pd.internal.fop.LocatedException;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ErrorReporter implements DomEventListener {
	private ShapeContext context = null;

	public ErrorReporter(ShapeContext context) {
		this.context = context;
	}

	/**
	 * This is the single sink for all callbacks: when the constructor was given a null context,
	 * the message is dropped instead of causing a failure.
	 */
	private void report(String message) {
		if (this.context != null) {
			this.context.addMessage(message);
		}
	}

	@Override
	public void onlyOneAllowed(Object eventSource, String elementName, ElementName parentElement,
			Locator locator) {
		report(
				StringHelper
						.format(
								"For \"{0}\", only one \"{1}\" may be declared. Line({2})\\Col({3})",
								new Object[] { elementName, parentElement.getName(),
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void wrongDeclarationOrder(Object eventSource, String reason, String propertyName, String value,
			boolean fromSubproperties, Locator locator) {
		// reason fills the leading "For" slot, propertyName the item that must come first, and
		// value the item it must precede.
		report(
				StringHelper
						.format(
								"For \"{0}\", \"{1}\" must be declared before \"{2}\"! Line({3})\\Col({4})",
								new Object[] { reason, propertyName, value,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void invalidChildElement(Object eventSource, String elementName, ElementName childElement,
			String requiredContent, Locator locator) {
		// The child is named before the parent: a child fo:block inside fo:root reads "fo:block"
		// is not a valid child of "fo:root"!, followed by requiredContent in brackets.
		report(
				StringHelper
						.format(
								"\"{0}\" is not a valid child of \"{1}\"![ {2}] Line({3})\\Col({4})",
								new Object[] { childElement.getName(), elementName,
										requiredContent, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void missingChildElements(Object eventSource, String elementName, String requiredContent, boolean empty,
			Locator locator) {
		// requiredContent fills the bracketed content-model part, and the empty flag does not
		// change the wording.
		report(
				StringHelper
						.format(
								"\"{0}\" is missing) child elements.[ Required content model: {1}] Line({2})\\Col({3})",
								new Object[] { elementName, requiredContent,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void missingRequiredProperty(Object eventSource, String elementName, String propertyName, Locator locator) {
		// The element name comes first, then the property name, then the position; both strings
		// are inserted as given, with no null check.
		report(
				StringHelper
						.format(
								"Element \"{0}\" is missing required property \"{1}\"! Line({2})\\Col({3})",
								new Object[] { elementName, propertyName,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void duplicateId(Object eventSource, String elementName, String id, boolean p2,
			Locator locator) {
		// The id comes first and the element second; the text says later references resolve to the
		// first occurrence, which this listener only reports and does not enforce.
		report(
				StringHelper
						.format(
								"Property ID \"{0}\" (found on \"{1}\") previously used; ID values must be unique within a document! Any reference to it will be considered a reference to the first occurrence in the document. Line({2})\\Col({3})",
								new Object[] { id, elementName, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void duplicateColorProfileName(Object eventSource, String href, String reason, Locator locator) {
		report(
				StringHelper
						.format(
								"Duplicate color profile profile name: {0} Line({1})\\Col({2})",
								new Object[] { reason, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void duplicatePageMasterName(Object eventSource, String pageMasterReference, String reason,
			Locator locator) {
		report(
				StringHelper
						.format(
								"The page master name (\"{0}\") must be unique across page-masters and page-sequence-masters. Line({1})\\Col({2})",
								new Object[] { reason, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void markerNotAllowedInBlockContainer(Object eventSource, Locator locator) {
		// No names are formatted here, so the line and column take slots 0 and 1.
		report(
				StringHelper
						.format(
								"Only an fo:block-container that does not generate absolutely positioned areas may have one or more fo:markers as its initial children. Line({0})\\Col({1})",
								new Object[] { Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void markerNotInitialChild(Object eventSource, String parentName, String name, Locator locator) {
		report(
				StringHelper
						.format(
								"fo:marker must be an initial child: {0} Line({1})\\Col({2})",
								new Object[] { name, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void duplicateMarkerClassName(Object eventSource, String markerName, String className, Locator locator) {
		report(
				StringHelper
						.format(
								"fo:marker \"marker-class-name\" must be unique for same parent: {0} Line({1})\\Col({2})",
								new Object[] { className, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void invalidProperty(Object eventSource, String reason, ElementName propertyName, boolean value,
			Locator locator) {
		report(
				StringHelper
						.format(
								"Invalid property encountered on \"{0}\": {1} Line({2})\\Col({3})",
								new Object[] { reason, propertyName,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void invalidPropertyValue(Object eventSource, String propertyName, String value,
			String propertyType, PropertyException expected,
			Locator locator) {
		// The PropertyException object itself, not a message string, is passed for slot 2.
		report(
				StringHelper
						.format(
								"Invalid property value encountered in {0}=\"{1}\"[: {2}] Line({3})\\Col({4})",
								new Object[] { value, propertyType, expected,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void featureNotImplemented(Object eventSource, String propertyName, String reason, Locator locator) {
		// reason names the unimplemented feature, and propertyName names where it was found.
		report(
				StringHelper
						.format(
								"The following feature isn't implemented yet: {0} (on {1}) Line({2})\\Col({3})",
								new Object[] { reason, propertyName,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void missingLinkDestination(Object eventSource, String reason, Locator locator) {
		report(
				StringHelper
						.format(
								"Missing attribute on {0}: Either external-destination or internal-destination must be specified.Line({1})\\Col({2})",
								new Object[] { reason, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void markerCloningFailed(Object eventSource, String propertyName, LocatedException reason,
			Locator locator) {
		// propertyName fills the marker-class-name slot; the LocatedException argument is not part
		// of the text.
		report(
				StringHelper
						.format(
								"Unable to clone subtree of fo:marker (marker-class-name=\"{0}\") for fo:retrieve-marker. Line({1})\\Col({2})",
								new Object[] { propertyName, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void regionNameMappedToMultipleClasses(Object eventSource, String propertyName, String reason, String value,
			Locator locator) {
		// Three names come before the position here, so the line and column move to slots 3 and 4.
		report(
				StringHelper
						.format(
								"Region-name (\"{0}\") is being mapped to multiple region-classes ({1} and {2}). Line({3})\\Col({4})",
								new Object[] { propertyName, reason, value,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void duplicateFlowName(Object eventSource, String propertyName, String reason, Locator locator) {
		// reason is the duplicated flow name, and propertyName is the container it was found in.
		report(
				StringHelper
						.format(
								"Duplicate flow-name \"{0}\" found within {1}. Line({2})\\Col({3})",
								new Object[] { reason, propertyName, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void flowNameNotMapped(Object eventSource, String propertyName, String value, Locator locator) {
		// value is quoted as the flow-name, and propertyName names the element carrying it.
		report(
				StringHelper
						.format(
								"The flow-name \"{0}\" on {1} could not be mapped to a region-name in the layout-master-set. Line({2})\\Col({3})",
								new Object[] { value, propertyName,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void masterReferenceNotFound(Object eventSource, String propertyName, String reason, Locator locator) {
		// reason is the unmatched master-reference, and propertyName is the element that carries
		// it.
		report(
				StringHelper
						.format(
								"The master-reference \"{0}\" on {1} matches no simple-page-master or page-sequence-master. Line({2})\\Col({3})",
								new Object[] { reason, propertyName,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void illegalRegionName(Object eventSource, String propertyName, String reason, Locator locator) {
		report(
				StringHelper
						.format(
								"The region-name \"{0}\" for {1} is not permitted. Line({2})\\Col({3})",
								new Object[] { reason, propertyName,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void nonZeroBorderPaddingOnRegion(Object eventSource, String propertyType, String reason, boolean relative,
			Locator locator) {
		report(
				StringHelper
						.format(
								"Border and padding for {0} \"{1}\" should be '0' (See 6.4.14 in XSL 1.1); non-standard values are allowed if relaxed validation is enabled.Line({2})\\Col({3})",
								new Object[] { propertyType, reason,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void columnCountWithScrollOverflow(Object eventSource, String propertyType, Locator locator) {
		// Only the element type is named; the column count itself is not passed in.
		report(
				StringHelper
						.format(
								"If overflow property is set to \"scroll\" on {0}, a column-count other than \"1\" may not be specified. Line({1})\\Col({2})",
								new Object[] { propertyType, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}

	@Override
	public void rootElementMissing(Object eventSource, String actual, Locator locator) {
		// Unlike the other callbacks, this one never reads the locator, so a null locator is
		// tolerated here.
		report(StringHelper
				.format(
						"First element must be the fo:root formatting object. Found {0} instead. Please make sure you're producing a valid XSL-FO document.",
						new Object[] { actual }));
	}

	@Override
	public void emptyDocument(Object eventSource) {
		// This is a fixed message with no placeholders, so it skips StringHelper.format entirely.
		report("Document is empty (something might be wrong with your XSLT stylesheet).");
	}

	@Override
	public void unknownFormattingObject(Object eventSource, String propertyType, ElementName parentElement,
			Locator locator) {
		report(
				StringHelper
						.format(
								"Unknown formatting object \"{0}\" encountered (a child of {1}. Line({2})\\Col({3})",
								new Object[] { parentElement, propertyType,
										Integer.valueOf(locator.getLine()), Integer.valueOf(locator
												.getColumn()) }));
	}

	@Override
	public void alternateTextMissing(Object eventSource, String propertyName, Locator locator) {
		// propertyName names the element that lacks alternate text, followed by the usual position
		// suffix.
		report(
				StringHelper
						.format(
								"Alternate text is missing on {0}. Line({1})\\Col({2})",
								new Object[] { propertyName, Integer.valueOf(locator.getLine()),
										Integer.valueOf(locator.getColumn()) }));
	}
}
