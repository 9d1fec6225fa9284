/*
 * Sets and clears click and mouse-over hyperlinks on the container given to the constructor,
 * returning each new Hyperlink so the caller can adjust it further. getParent_Immediate casts that
 * container to IParentElement, so the container has to implement it. Of the setters, only
 * setExternalHyperlinkClick looks up the enclosing paragraph and refreshes it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * 
 *  Provides methods to manage hyperlinks.
 *
 */

public final class HyperlinkManager implements IHyperlinkManager, IParentElement
{
	@Override
	public final IHyperlink setExternalHyperlinkClick(String externalUri)
	{
		Hyperlink hyperlink = new Hyperlink(externalUri);
		this.getHyperlinkContainer().setHyperlinkClick(hyperlink);
		// Refresh paragraph.
		IParagraph[] paragraph = new IParagraph[]{null};
		// The search starts at the container; a paragraph it finds is cast to Paragraph before
		// refresh.
		if (AncestorSearch.findAncestor(IParagraph.class, (IParentElement)this.hyperlinkContainer, paragraph))
		{
			((Paragraph)paragraph[0]).refresh();
		}
		return hyperlink;
	}
	
	@Override
	public final IHyperlink setInternalHyperlinkClick(ISlide slide)
	{
		Hyperlink hyperlink = new Hyperlink(slide);
		this.getHyperlinkContainer().setHyperlinkClick(hyperlink);
		return hyperlink;
	}
	
	
	@Override
	public final void removeHyperlinkClick()
	{
		// Passing null clears the click hyperlink.
		this.getHyperlinkContainer().setHyperlinkClick(null);
	}
	
	@Override
	public final IHyperlink setExternalHyperlinkMouseOver(String externalUri)
	{
		Hyperlink hyperlink = new Hyperlink(externalUri);
		this.getHyperlinkContainer().setHyperlinkMouseOver(hyperlink);
		return hyperlink;
	}
	
	@Override
	public final IHyperlink setInternalHyperlinkMouseOver(ISlide slide)
	{
		Hyperlink hyperlink = new Hyperlink(slide);
		this.getHyperlinkContainer().setHyperlinkMouseOver(hyperlink);
		return hyperlink;
	}
	
	@Override
	public final void removeHyperlinkMouseOver()
	{
		this.getHyperlinkContainer().setHyperlinkMouseOver(null);
	}
	
	@Override
	public final IHyperlink setMacroHyperlinkClick(String macroName)
	{
		String externalUri = StringHelper.format("{0}{1}", new Object[]{ACTION_MACRO, macroName});
		Hyperlink hyperlink = new Hyperlink(externalUri);
		hyperlink.setAddress(externalUri);
		this.getHyperlinkContainer().setHyperlinkClick(hyperlink);
		return hyperlink;
	}

    HyperlinkManager(IHyperlinkContainer hyperlinkContainer)
	{
		this.hyperlinkContainer = hyperlinkContainer;
    }
    
    @Override
    public final IParentElement getParent_Immediate()
	{
		// Throws ClassCastException if the container does not implement IParentElement.
		return (IParentElement)this.hyperlinkContainer;
	}
	
	final IHyperlinkContainer getHyperlinkContainer()
	{
		return this.hyperlinkContainer;
	}
	
	private IHyperlinkContainer hyperlinkContainer;
	private static final String ACTION_MACRO = "ppaction://macro?name=";
}
