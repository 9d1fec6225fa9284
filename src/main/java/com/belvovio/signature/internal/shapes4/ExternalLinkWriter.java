/*
 * Builds the relationship set for an external link part from the owning workbook's existing
 * relationships plus one external-path relationship per linked workbook name, and returns null
 * when there is nothing to add.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.shapes4.runtime.system.StringUtil;

/**
 * Represents external link part definition.
 */
class ExternalLinkWriter
{
	String name;
	
	StyleInfo workbook;
	
	String target;
	
	String targetMode;
	
	FormulaReference[] externalLinks;
	
	ExternalLinkWriter(StyleInfo workbook)
	{
		this.name = null;
		this.target = null;
		this.targetMode = null;
		this.workbook = workbook;
	}
	
	/**
	 * Builds the part relationships.
	 * @return Part relationships.
	 */
	RelationshipCollection buildRelationships(boolean isProcessEquationXtern)
	{
		RelationshipCollection result = null;
		// Read once up front; when false, only the workbook's own relationships are returned,
		// though externalLinks is still rebuilt.
		boolean loadExternalData = this.workbook.parent.document.getSettings().isLoadExternalData();
		if (this.workbook.externalSource != null)
		{
			// Kind 1 yields one link and kind 4 one per item; any other kind leaves externalLinks
			// as it was.
			switch (this.workbook.externalSource.getKind())
			{
					case 1:
						this.externalLinks = new FormulaReference[1];
						this.externalLinks[0] = new FormulaReference((ExternalFormulaRef)this.workbook.externalSource);
						break;
					case 4:
						PivotPageFieldItems items = (PivotPageFieldItems)this.workbook.externalSource;
						this.externalLinks = new FormulaReference[items.items.length];
						for (int i = 0; i < this.externalLinks.length; i++)
						{
							this.externalLinks[i] = new FormulaReference(items.items[i].source);
						}
						break;
                        default: break;
			}
		}
		if (this.workbook.relationships != null && this.workbook.relationships.size() > 0)
		{
			// The collection is created lazily, so null means no relationships at all.
			if (result == null)
			{
				result = new RelationshipCollection();
			}
			result.putAll(this.workbook.relationships);
		}
		if (loadExternalData && this.externalLinks != null)
		{
			for (int i = 0; i < this.externalLinks.length; i++)
			{
				if (!StringUtil.isNullOrEmpty(this.externalLinks[i].workbookName))
				{
					if (result == null)
					{
						result = new RelationshipCollection();
					}
					// The xlPathMissing type is kept only when the link already carries it;
					// anything else, including null, becomes the standard externalLinkPath type.
					// The new id is written back into bookName.
					ListStyle rel = result.addWithNextId("http://schemas.microsoft.com/office/2006/relationships/xlExternalLinkPath/xlPathMissing".equals(this.externalLinks[i].relationType) ? "http://schemas.microsoft.com/office/2006/relationships/xlExternalLinkPath/xlPathMissing" : "http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath", this.externalLinks[i].workbookName, "External");
					this.externalLinks[i].bookName = rel.id;
				}
			}
		}
		return result;
	}
}
