/*
 * Models a conditional-page-master-reference element. readAttributes stores the master name and
 * three enumerated conditions. process passes this element to its parent's visit method.
 * resolvePageMaster looks the name up in a master set, and matches tests a page's blank, first,
 * last and odd flags against all three conditions.
 */
package com.belvovio.signature.internal.pd.internal.layout.fo;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.layout7.LayoutLogger;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.StringHelper;

public class ConditionalPageMasterReference extends FoElement
{
	private String masterName;
	private PageMaster pageMaster;
	private int pagePosition;
	private int blankOrNotBlank;
	private int oddOrEven;

	public ConditionalPageMasterReference(ContentSource source)
	{
		super(source);
	}

	@Override
	public void readAttributes(AttributeSet2 attributes)
	{
		this.masterName = attributes.findProperty(154).getString();
		this.pagePosition = attributes.findProperty(185).getEnum();
		this.blankOrNotBlank = attributes.findProperty(167).getEnum();
		this.oddOrEven = attributes.findProperty(16).getEnum();
		// This check runs after every property is read, so the other fields are set even when the
		// name is null or empty.
		if (StringHelper.isNullOrEmpty(this.masterName))
			reportMissingProperty("master-reference");
	}

	@Override
	public void process()
	{
		getParentMaster().visit(this);
	}

	private PdfVisitor getParentMaster()
	{
		// The cast throws ClassCastException if the parent is not a PdfVisitor.
		return ((PdfVisitor) this.parent);
	}

	@Override
	public void addChild(Event2 location, String namespaceUri, String localName)
	{
		reportInvalidChild(location, namespaceUri, localName);
	}

	// The value 8 of each condition matches any page.
	public boolean matches(boolean isBlank, boolean isFirst, boolean isLast, boolean isOdd)
	{
		// All three conditions must hold. For example, pagePosition 117, blankOrNotBlank 8 and
		// oddOrEven 98 match an even page that is neither first nor last, whether blank or not. A
		// condition whose value is not listed here never matches.
		return (((this.pagePosition == 8) || ((this.pagePosition == 50) && (isFirst)) || ((this.pagePosition == 72) && (isLast)) || ((this.pagePosition == 186) && (isFirst) && (isLast)) || ((this.pagePosition == 117) && (!(isFirst)) && (!(isLast)))) && ((this.blankOrNotBlank == 8) || ((this.blankOrNotBlank == 99) && (isBlank)) || ((this.blankOrNotBlank == 43) && (!(isBlank)))) && ((this.oddOrEven == 8) || ((this.oddOrEven == 16) && (isOdd)) || ((this.oddOrEven == 98) && (!(isOdd)))));
	}

	public PageMaster getPageMaster()
	{
		return this.pageMaster;
	}

	public int getPagePosition()
	{
		return this.pagePosition;
	}

	@Override
	public String getElementName()
	{
		return "conditional-page-master-reference";
	}

	@Override
	public int getNodeType()
	{
		return 12;
	}

	public void resolvePageMaster(Os22xHeader masterSet)
	{
		// pageMaster stays null until this runs, and it stays null when no master has that name;
		// the lookup failure is only logged.
		this.pageMaster = masterSet.findPageMaster(this.masterName);
		if (this.pageMaster == null)
			LayoutLogger.getLogger((getContext().getLogger())).noMatchingPageMaster(this, this.parent.getName(), this.masterName, getLocation());
	}
}
