/*
 * Turns each drawing-callback event into a readable validation message and passes it to the sink
 * given at construction. Every formatted callback builds its text with StringHelper.format,
 * filling numbered placeholders from an argument array. Most of them append the source position as
 * Line(n)\Col(m), taken from the location argument. All output goes through report, which drops
 * the message when no sink was given. A registry whose createSink returns null therefore gets a
 * handler that stays silent.
 */
package com.belvovio.signature.internal.c.a.s.internal.validation;

import com.belvovio.signature.internal.c.a.s.internal.context.LocatedException;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.DrawingCallbacks;
import com.belvovio.signature.internal.xslfo.functions.ValidationValue;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.names.QualifiedTypeName;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ValidationEventHandler implements DrawingCallbacks {
    /**
     * May stay null; report checks it on every call.
     */
    private MessageSink sink = null;

    public ValidationEventHandler(MessageSink sink) {
        this.sink = sink;
    }

    /**
     * Writes to the sink only when one exists; with a null sink the callbacks still build their
     * strings and then drop them.
     */
    private void report(String message) {
        if (this.sink != null) {
            this.sink.write(message);
        }

    }

    @Override
    public final void drawPath(Object source, String parentName, QualifiedTypeName childName, ILineInfo location) {
        this.report(StringHelper.format("For \"{0}\", only one \"{1}\" may be declared. Line({2})\\Col({3})", new Object[]{parentName, childName.getQualifiedName(), location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawTextBox(Object source, String elementName, String firstChild, String secondChild, boolean flag, ILineInfo location) {
        // Reports an ordering rule in which the first child must precede the second. Location must
        // be non-null because its line and position are read.
        this.report(StringHelper.format("For \"{0}\", \"{1}\" must be declared before \"{2}\"! Line({3})\\Col({4})", new Object[]{elementName, firstChild, secondChild, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawLinkedText(Object source, String parentName, QualifiedTypeName childName, String ruleText, ILineInfo location) {
        // The child's qualified name comes first, then the parent, then the rule text inside the
        // brackets.
        this.report(StringHelper.format("\"{0}\" is not a valid child of \"{1}\"![ {2}] Line({3})\\Col({4})", new Object[]{childName.getQualifiedName(), parentName, ruleText, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawTextLine(Object source, String elementName, String contentModel, boolean flag, ILineInfo location) {
        // Reports missing children together with the required content model text.
        this.report(StringHelper.format("\"{0}\" is missing) child elements.[ Required content model: {1}] Line({2})\\Col({3})", new Object[]{elementName, contentModel, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawTextItem(Object source, String elementName, String propertyName, ILineInfo location) {
        // Names the element and the one required property it lacks.
        this.report(StringHelper.format("Element \"{0}\" is missing required property \"{1}\"! Line({2})\\Col({3})", new Object[]{elementName, propertyName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawShape(Object source, String elementName, String id, boolean flag, ILineInfo location) {
        // Placeholder order differs from the parameter order: the id fills {0} and the element
        // name fills {1}.
        this.report(StringHelper.format("Property ID \"{0}\" (found on \"{1}\") previously used; ID values must be unique within a document! Any reference to it will be considered a reference to the first occurrence in the document. Line({2})\\Col({3})", new Object[]{id, elementName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawShapeItem(Object source, String elementName, String profileName, ILineInfo location) {
        // Reports a repeated color profile name at the given position.
        this.report(StringHelper.format("Duplicate color profile profile name: {0} Line({1})\\Col({2})", new Object[]{profileName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawImage(Object source, String elementName, String masterName, ILineInfo location) {
        // Reports a page master name that collides with another page-master or
        // page-sequence-master.
        this.report(StringHelper.format("The page master name (\"{0}\") must be unique across page-masters and page-sequence-masters. Line({1})\\Col({2})", new Object[]{masterName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawContainer(Object source, ILineInfo location) {
        // A fixed rule text in which only the position is substituted, at {0} and {1}.
        this.report(StringHelper.format("Only an fo:block-container that does not generate absolutely positioned areas may have one or more fo:markers as its initial children. Line({0})\\Col({1})", new Object[]{location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawLine(Object source, String elementName, String markerName, ILineInfo location) {
        // The marker name fills {0}, and the position fills {1} and {2}.
        this.report(StringHelper.format("fo:marker must be an initial child: {0} Line({1})\\Col({2})", new Object[]{markerName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawBorder(Object source, String elementName, String markerName, ILineInfo location) {
        // Reports a marker class name repeated under one parent.
        this.report(StringHelper.format("fo:marker \"marker-class-name\" must be unique for same parent: {0} Line({1})\\Col({2})", new Object[]{markerName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawFilledText(Object source, String elementName, QualifiedTypeName propertyName, boolean flag, ILineInfo location) {
        // The property name object is passed as is, so its text comes from its string conversion
        // rather than from getQualifiedName as elsewhere.
        this.report(StringHelper.format("Invalid property encountered on \"{0}\": {1} Line({2})\\Col({3})", new Object[]{elementName, propertyName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawStyledText(Object source, String elementName, String propertyName, String propertyValue, ValidationValue cause, ILineInfo location) {
        // The cause object fills the bracketed part after the property assignment, again through
        // its string form.
        this.report(StringHelper.format("Invalid property value encountered in {0}=\"{1}\"[: {2}] Line({3})\\Col({4})", new Object[]{propertyName, propertyValue, cause, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawCurve(Object source, String elementName, String feature, ILineInfo location) {
        // Reports an unsupported feature together with the element that uses it.
        this.report(StringHelper.format("The following feature isn't implemented yet: {0} (on {1}) Line({2})\\Col({3})", new Object[]{feature, elementName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawNode(Object source, String elementName, ILineInfo location) {
        // Reports that neither external-destination nor internal-destination was given on the
        // named element.
        this.report(StringHelper.format("Missing attribute on {0}: Either external-destination or internal-destination must be specified.Line({1})\\Col({2})", new Object[]{elementName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawClone(Object source, String markerClassName, LocatedException error, ILineInfo location) {
        // The message names the marker class and the position for the failed clone.
        this.report(StringHelper.format("Unable to clone subtree of fo:marker (marker-class-name=\"{0}\") for fo:retrieve-marker. Line({1})\\Col({2})", new Object[]{markerClassName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawGlyphs(Object source, String regionName, String firstClass, String secondClass, ILineInfo location) {
        // Reports one region name mapped to two different region classes, and names both classes
        // in the text.
        this.report(StringHelper.format("Region-name (\"{0}\") is being mapped to multiple region-classes ({1} and {2}). Line({3})\\Col({4})", new Object[]{regionName, firstClass, secondClass, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawPolygon(Object source, String elementName, String flowName, ILineInfo location) {
        // Reports a flow name repeated inside the named element.
        this.report(StringHelper.format("Duplicate flow-name \"{0}\" found within {1}. Line({2})\\Col({3})", new Object[]{flowName, elementName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawEllipse(Object source, String elementName, String flowName, ILineInfo location) {
        // Reports a flow name with no matching region name in the layout-master-set.
        this.report(StringHelper.format("The flow-name \"{0}\" on {1} could not be mapped to a region-name in the layout-master-set. Line({2})\\Col({3})", new Object[]{flowName, elementName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawRect(Object source, String elementName, String masterReference, ILineInfo location) {
        // Reports a master-reference that matches no known page master.
        this.report(StringHelper.format("The master-reference \"{0}\" on {1} matches no simple-page-master or page-sequence-master. Line({2})\\Col({3})", new Object[]{masterReference, elementName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawMarker(Object source, String elementName, String regionName, ILineInfo location) {
        // Reports a region name that is not permitted on the given element.
        this.report(StringHelper.format("The region-name \"{0}\" for {1} is not permitted. Line({2})\\Col({3})", new Object[]{regionName, elementName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawBitmap(Object source, String elementName, String regionName, boolean flag, ILineInfo location) {
        // The element name and region name fill {0} and {1}; the text mentions the
        // relaxed-validation allowance.
        this.report(StringHelper.format("Border and padding for {0} \"{1}\" should be '0' (See 6.4.14 in XSL 1.1); non-standard values are allowed if relaxed validation is enabled.Line({2})\\Col({3})", new Object[]{elementName, regionName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawSymbol(Object source, String elementName, ILineInfo location) {
        // Reports a column-count other than one combined with scroll overflow on the named
        // element.
        this.report(StringHelper.format("If overflow property is set to \"scroll\" on {0}, a column-count other than \"1\" may not be specified. Line({1})\\Col({2})", new Object[]{elementName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawHeader(Object source, String elementName, ILineInfo location) {
        // Unlike the others, this message carries no position, and location is not read.
        this.report(StringHelper.format("First element must be the fo:root formatting object. Found {0} instead. Please make sure you're producing a valid XSL-FO document.", new Object[]{elementName}));
    }

    @Override
    public final void beginDrawing(Object source) {
        // Passes a fixed text straight to report with no formatting step.
        this.report("Document is empty (something might be wrong with your XSLT stylesheet).");
    }

    @Override
    public final void drawClipped(Object source, String parentName, QualifiedTypeName childName, ILineInfo location) {
        // childName is formatted through its string conversion, like the invalid-property case.
        this.report(StringHelper.format("Unknown formatting object \"{0}\" encountered (a child of {1}. Line({2})\\Col({3})", new Object[]{childName, parentName, location.getLineNumber(), location.getLinePosition()}));
    }

    @Override
    public final void drawCaption(Object source, String elementName, ILineInfo location) {
        // Reports missing alternate text on the named element.
        this.report(StringHelper.format("Alternate text is missing on {0}. Line({1})\\Col({2})", new Object[]{elementName, location.getLineNumber(), location.getLinePosition()}));
    }
}
