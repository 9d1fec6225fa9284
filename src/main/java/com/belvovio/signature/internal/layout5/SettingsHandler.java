/*
 * Handles RTF property elements whose kind is the current type of the layout context. process
 * starts an element, handleNode routes each child node, and end finishes the element. For types
 * 232, 233 and 234, the begin step deep-clones the current attributes into baseAttrs, clears the
 * live set and creates a child handler that refills it. The end step merges the two sets and adds
 * a RevisionProperties holding baseAttrs. Type 235 consumes its children with no effect, and other
 * types defer to XmlElementHandler. process must run before handleNode and end, which depend on
 * the handler and baseAttrs it sets up.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Handles elements inside a property object (run, paragraph or section).
 */
final class SettingsHandler extends XmlElementHandler implements StreamFactory
{
	/// <summary>
	/// Called when a RTF node has been read. The handler is responsible for handling the node.
	/// </summary>
	/// <param name="rtfAttr">The node that was read.</param>
	@Override
	final void handleNode(RtfAttribute rtfAttr) throws Exception
	{
		// Nodes that the type's child handler does not match fall back to the base element
		// handling.
		if (!this.tryHandle(rtfAttr))
		{
			super.handleNode(rtfAttr);
		}
	}

	/// <summary>
	/// Called when the RTF element has been fully read, and this handler object matches it.
	/// </summary>
	@Override
	final void end() throws Exception
	{
		switch (this.getElementType())
		{
			case 234:
				this.endParagraph();
				break;
			case 232:
				this.endFormat();
				break;
			case 233:
				this.endSection();
				break;
			case 235:
				// Type 235 needs no finishing, because its children were all swallowed by
				// tryHandle.
				break;
			default:
				super.end();
				break;
		}
	}

	/// <summary>
	/// Initializes a new instance of the <see cref="SettingsHandler">SettingsHandler</see>
	/// class with the specified reader context.
	/// </summary>
	SettingsHandler(RtfReaderContext c)
    {
        super(c);
    }

    /// <summary>
    /// Called when an RTF node has been read.
    /// </summary>
    /// <param name="rtfAttr">The attribute that has been read.</param>
    @Override
    final void process(RtfAttribute rtfAttr) throws Exception
    {
        switch (this.getElementType())
        {
            case 234:
				this.beginParagraph();
				break;
            case 232:
				this.beginFormat();
				break;
            case 233:
				this.beginSection();
				break;
            case 235:
                break;
            default:
                super.process(rtfAttr);
                break;
        }
    }

    private void beginFormat()
    {
        // Keys 30, 40, 12 and 14 are saved and removed before cloning, which keeps them out of
        // baseAttrs. endFormat puts them back on the live set.
        this.savedAttr30 = this.getAttrSet().getLocalValue(30);
        this.getAttrSet().remove(30);
        this.savedAttr40 = this.getAttrSet().getLocalValue(40);
        this.getAttrSet().remove(40);
        this.savedAttr12 = this.getAttrSet().getLocalValue(12);
        this.getAttrSet().remove(12);
        this.savedAttr14 = this.getAttrSet().getLocalValue(14);
        this.getAttrSet().remove(14);
        this.baseAttrs = this.getAttrSet().deepClone();
        this.getAttrSet().clear();
        this.formatHandler = new FormatHandler2(this.owner, this);
    }

    private void endFormat()
    {
        // Any values for these keys read inside the element are dropped, so only the saved outer
        // values are restored below. A key whose saved value is null stays absent.
        this.getAttrSet().remove(14);
        this.getAttrSet().remove(12);
        this.getAttrSet().remove(40);
        this.getAttrSet().remove(30);
        // Snapshot of the values read inside the element, taken before the base attributes are
        // copied back in.
        AttrSet formatCopy = (AttrSet)this.getAttrSet().deepClone();
        this.baseAttrs.copyAllAttrsTo(this.getAttrSet());
        // Order matters here: the base attributes are copied first and the element's own values
        // second.
        formatCopy.copyAllAttrsTo(this.getAttrSet());
        this.baseAttrs.mergeAllAttrs(this.getAttrSet());
        if (this.savedAttr14 != null)
        {
            this.getAttrSet().setLocalValue(14, this.savedAttr14);
        }
        if (this.savedAttr12 != null)
        {
            this.getAttrSet().setLocalValue(12, this.savedAttr12);
        }
        if (this.savedAttr40 != null)
        {
            this.getAttrSet().setLocalValue(40, this.savedAttr40);
        }
        if (this.savedAttr30 != null)
        {
            this.getAttrSet().setLocalValue(30, this.savedAttr30);
        }
        // baseAttrs still holds the state from before the element and is stored as the revision's
        // properties.
        this.getAttrSet().add(new RevisionProperties((AttrSet)this.baseAttrs, this.owner.getEncodingLabel(), this.owner.getLayoutMode()));
    }

    private void beginParagraph()
    {
        // Keys 1125 and 1580 are kept out of baseAttrs the same way and are restored by
        // endParagraph.
        this.savedAttr1125 = this.getParagraphFormat().getLocalValue(1125);
        this.getParagraphFormat().remove(1125);
        this.savedAttr1580 = this.getParagraphFormat().getLocalValue(1580);
        this.getParagraphFormat().remove(1580);
        this.baseAttrs = this.getParagraphFormat().deepClone();
        this.getParagraphFormat().clear();
        this.deleteHandler = new DeleteHandler(this.owner, this);
    }

    private void endParagraph()
    {
        StoreInitializer.apply(this.getParagraphFormat());
        StoreInitializer.apply((ParagraphFormat)this.baseAttrs);
        // If the new paragraph format sets key 1000 locally and the base does not, the base gets
        // 1000's default value, so both sides carry the key before merging.
        int flag = this.getParagraphFormat().getLocalValue(1000) != null ? 1 : 0;
        int flag2 = this.baseAttrs.getLocalValue(1000) != null ? 1 : 0;
        if (flag != 0 && flag2 == 0)
        {
            this.baseAttrs.setLocalValue(1000, this.baseAttrs.getDefaultValue(1000));
        }
        this.baseAttrs.mergeAllAttrs(this.getParagraphFormat());
        // Keys 1610, 1640, 1620 and 1630 are dropped from the stored base.
        this.baseAttrs.remove(1610);
        this.baseAttrs.remove(1640);
        this.baseAttrs.remove(1620);
        this.baseAttrs.remove(1630);
        if (this.savedAttr1125 != null)
        {
            this.getParagraphFormat().setLocalValue(1125, this.savedAttr1125);
        }
        if (this.savedAttr1580 != null)
        {
            this.getParagraphFormat().setLocalValue(1580, this.savedAttr1580);
        }
        // When baseAttrs ends up empty, no RevisionProperties is added. endFormat and endSection
        // always add one.
        if (this.baseAttrs.getCount() > 0)
        {
            this.getParagraphFormat().add(new RevisionProperties((ParagraphFormat)this.baseAttrs, this.owner.getEncodingLabel(), this.owner.getLayoutMode()));
        }
    }

    private void beginSection()
    {
        this.baseAttrs = this.getPropertyCollection().deepClone();
        this.getPropertyCollection().clear();
        this.sectionHandler = new SectionPropertyHandler(this.owner, this.getPropertyCollection());
    }

    private void endSection()
    {
        // Key 2030 is set to 2 when the element left it unset, before the base is merged.
        if (this.getPropertyCollection().getLocalValue(2030) == null)
        {
            this.getPropertyCollection().setLocalValue(2030, 2);
        }
        this.baseAttrs.mergeAllAttrs(this.getPropertyCollection());
        this.getPropertyCollection().add(new RevisionProperties((PropertyCollection)this.baseAttrs, this.owner.getEncodingLabel(), this.owner.getLayoutMode()));
    }

    private boolean tryHandle(RtfAttribute rtfAttr) throws Exception
    {
        boolean result;
        switch (this.getElementType())
        {
            case 234:
                // Depends on process having created the matching handler for this type.
                result = this.deleteHandler.matches(rtfAttr);
                break;
            case 232:
                result = this.formatHandler.matches(rtfAttr);
                break;
            case 233:
                result = this.sectionHandler.matches(rtfAttr);
                break;
            case 235:
                // Type 235 claims every node, so none of its children reach the base handling.
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private int getElementType()
    {
        // Read from the owner's layout context on every call, so each switch follows the context's
        // current type.
        return this.owner.getObjectReader().getLayoutContext().getContext().getType();
    }

    private Object savedAttr30;

    private Object savedAttr40;

    private Object savedAttr12;

    private Object savedAttr14;

    private Object savedAttr1125;

    private Object savedAttr1580;

    /**
     * Shared between the begin and end steps. Depending on the type, it is cast back to AttrSet,
     * ParagraphFormat or PropertyCollection.
     */
    private InheritableAttributes baseAttrs;

    private SectionPropertyHandler sectionHandler;

    private DeleteHandler deleteHandler;

    private FormatHandler2 formatHandler;
	
	@Override
	public final AttrSet getAttrSet() { return this.getLayoutContext().getState().getAttrSet(); }

	@Override
	public final ParagraphFormat getParagraphFormat() { return this.getLayoutContext().getState().getParagraphFormat(); }

	private PropertyCollection getPropertyCollection() { return this.getLayoutContext().getState().getPropertyCollection(); }
}
