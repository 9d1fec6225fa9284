/*
 * An inline link element that reads mostly inherited properties and resolves its destination. A
 * non-empty target id wins and clears href, and an empty href with no target id is reported as an
 * error. It registers with the registry after the base attach and unregisters after the base
 * detach. While children are processed it tracks whether a permitted XSL-FO child has been seen,
 * and that decides whether marker children are passed on for content-model checking.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements2;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.font.ElementNode;
import com.belvovio.signature.internal.c.a.pd.internal.sources.FontSource;
import com.belvovio.signature.internal.c.a.pd.internal.values.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * This element is used to generate an outgoing link from the source of the link
 * or an anchor at the destination of the link.
 */
public class BasicLink extends InlineLevel implements ElementNode {
	private Dimension2 leader;
	private int alignment;
	private Dimension2 trailer;
	private int depth;
	private FontSource linkListener;
	private String href;
	private String targetId;
	private int linkType;
	private int lineNumber;
	/**
	 * Starts false and becomes true at the first permitted non-marker XSL-FO child. It never
	 * resets.
	 */
	private boolean markerSeen = false;

	/**
	 * Initializes a new instance of the BasicLink class.
	 * 
	 * @param parent
	 *            The parent.
	 */
	public BasicLink(ContentSource parent) {
		super(parent);
	}

	@Override
	public void applyAttributes(AttributeSet2 attributes) {
		super.applyAttributes(attributes);

		// These values use getInheritedProperty, unlike lineNumber below, which is read with
		// getProperty.
		leader = attributes.getInheritedProperty(3).asDimension();
		alignment = attributes.getInheritedProperty(4).asInt();
		trailer = attributes.getInheritedProperty(15).asDimension();
		depth = attributes.getInheritedProperty(88).asInt();
		href = attributes.getInheritedProperty(94).asString();
		targetId = attributes.getInheritedProperty(128).asString();
		linkType = attributes.getInheritedProperty(219).asInt();

		lineNumber = attributes.getProperty(266).asInt();

		// For example, targetId "sec1" with href "a.pdf" leaves href null. Empty targetId with
		// empty href triggers the error report, and href stays empty.
		if (targetId.length() > 0) {
			href = null;
		} else if (href.length() == 0) {
			getErrorHandler().report(this, getQualifiedName(), errorMessage);
		}
	}

	/**
	 * Gets the line number.
	 */
	public int getLineNumber() {
		return lineNumber;
	}

	@Override
	public void attachListener() {
		super.attachListener();
		// Registration happens after the base attach, so the base setup is complete when the
		// registry first sees this link.
		getRegistry().register(this);
	}

	@Override
	public void detachListener() {
		super.detachListener();
		// The base detach runs before this link leaves the registry.
		getRegistry().unregister(this);
	}

	@Override
	public void processElement(Event2 token, String namespace, String name) {
		// Children from any other namespace are ignored here.
		if (StringHelper.isEqual("http://www.w3.org/1999/XSL/Format", namespace)) {
			if (StringHelper.isEqual(name, "marker")) {
				// markers are only allowed before any other content
				if (markerSeen) {
					// Markers met before any permitted child are not forwarded. After one is seen,
					// each marker goes to processChild with this content model.
					processChild(token, "fo:marker", "(#PCDATA|%inline;|%block;)");
				}
			} else if (!isAllowed(namespace, name)) {
				handleUnknown(token, namespace, name);
			} else {
				markerSeen = true;
			}
		}
	}

	public Dimension2 getLeader() {
		return leader;
	}

	public int getAlignment() {
		return alignment;
	}

	public Dimension2 getTrailer() {
		return trailer;
	}

	public int getDepth() {
		return depth;
	}

	@Override
	public void setListener(FontSource value) {
		linkListener = value;
	}

	public FontSource getLinkListener() {
		return linkListener;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getHref() {
		return href;
	}

	public boolean hasTargetId() {
		// Null-checked because applyAttributes sets href to null whenever a target id is present.
		return targetId != null && targetId.length() > 0;
	}

	public boolean hasHref() {
		return href != null && href.length() > 0;
	}

	public int getLinkType() {
		return linkType;
	}

	@Override
	public String getNodeName() {
		return "basic-link";
	}

	@Override
	public int getNodeType() {
		return 1;
	}
}
