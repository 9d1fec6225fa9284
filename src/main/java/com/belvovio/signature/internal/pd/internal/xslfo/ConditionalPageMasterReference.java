/*
 * Models one conditional reference to a page master. It reads a master name and three enumerated
 * conditions, reports the name as missing when it is null or empty, and registers itself with its
 * parent sequence at end of node. Later, resolveMasterReference looks the name up in a layout
 * master set, and matches tests a page's state against the stored conditions.
 */
package com.belvovio.signature.internal.pd.internal.xslfo;

import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ErrorReporter;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ConditionalPageMasterReference extends ContentHandlerBase
{
	private String masterReference;
	/**
	 * This stays null until resolveMasterReference runs, and it remains null if that lookup finds
	 * nothing.
	 */
	private ChildNodeList pageMasterReference;
	private int pagePosition;
	private int oddOrEven;
	private int blankOrNotBlank;

	public ConditionalPageMasterReference(StyleValue parent)
	{
		super(parent);
	}

	@Override
	public void readProperties(PropertyResolver propertyResolver)
	{
		masterReference = propertyResolver.getProperty(120).getString();
		pagePosition = propertyResolver.getProperty(151).getEnum();
		oddOrEven = propertyResolver.getProperty(133).getEnum();
		blankOrNotBlank = propertyResolver.getProperty(9).getEnum();

		if (StringHelper.isNullOrEmpty(masterReference))
			reportMissingProperty("master-reference");
	}

	@Override
	public void endOfNode()
	{
		// This relies on the parent being a PageSequence, because the cast in getParentSequence
		// throws ClassCastException for any other parent.
		getParentSequence().addConditionalPageMasterReference(this);
	}

	private PageSequence getParentSequence()
	{
		return (PageSequence) this.parent;
	}

	@Override
	public void validateChildNode(Locator locator, String namespaceURI, String lName)
	{
		// Every child is rejected, whatever its namespace.
		reportInvalidChild(locator, namespaceURI, lName);
	}

	// Checks the page position, odd/even and blank conditions against the given page state.
	public boolean matches(boolean odd, boolean first, boolean last, boolean blank)
	{
		// Only the position test can set the flag, and the odd/even and blank tests can only clear
		// it, so all three must pass. For example, pagePosition 50 with first true sets the flag,
		// but oddOrEven 99 with odd false clears it, so the result is false.
		boolean flag = false;

		if (pagePosition == 8
				|| pagePosition == 50 && first
				|| pagePosition == 72 && last
				|| pagePosition == 186 && first && last
				|| pagePosition == 117 && !first && !last)
			flag = true;

		if (!(oddOrEven == 8
				|| oddOrEven == 99 && odd
				|| oddOrEven == 43 && !odd))
			flag = false;

		if (!(blankOrNotBlank == 8
				|| blankOrNotBlank == 16 && blank
				|| blankOrNotBlank == 98 && !blank))
			flag = false;
		return flag;
	}

	public ChildNodeList getPageMasterReference()
	{
		return pageMasterReference;
	}

	public int getPagePosition()
	{
		return pagePosition;
	}

	@Override
	public String getLocalName()
	{
		return "conditional-page-master-reference";
	}

	@Override
	public int getNameId()
	{
		return 12;
	}

	public void resolveMasterReference(LayoutMasterSet layoutMasterSet)
	{
		pageMasterReference = layoutMasterSet.findMasterReference(masterReference);

		if (pageMasterReference == null)
		{
			ErrorReporter reporter = ErrorReporter.get(getRoot().getContext());
			// The error is reported, not thrown, so pageMasterReference is still null afterwards.
			reporter.masterNotFound(this, this.parent.getNodeName(), masterReference, getLocator());
		}
	}
}
