/*
 * Models a mail merge element with two children, a DrawingContainer and an IndexedNodeList; create
 * adds both, and the getters find them by class. Reading and writing pass only through the
 * IndexedNodeList child and do nothing when that child is absent.
 */
package com.belvovio.signature.internal.layout5;

class MailMergeContainer extends ElementContainer3
{
	 MailMergeContainer()
	{
		super(0xf000);
	}

	 static MailMergeContainer create()
	{
		MailMergeContainer mailMerge = new MailMergeContainer();
		mailMerge.getItems().add(new DrawingContainer());
		mailMerge.getItems().add(new IndexedNodeList());

		return mailMerge;
	}

	 final void writeContent(com.belvovio.signature.internal.document.layout.internal.BaseReader writer) throws Exception
	{
		if (this.getOdso() != null)
		{
			this.getOdso().writeChildren(writer);
		}
	}

	 final void readContent(DocWriterWrapper writer) throws Exception
	{
		if (this.getOdso() != null)
		{
			this.getOdso().acceptChildren(writer);
		}
	}

	 /**
	  * Drops the list when it has no entries; after this, writeContent and readContent do nothing.
	  */
	 final void removeEmptyOdso()
	{
		if (this.getOdso() != null && this.getOdso().getCount() == 0)
		{
			this.getItems().remove(this.getOdso());
		}
	}

	 final IndexedNodeList getOdso()
	{
		return (IndexedNodeList)this.getChildByClass(IndexedNodeList.class);
	}

	 final DrawingContainer getMailMerge()
	{
		return (DrawingContainer)this.getChildByClass(DrawingContainer.class);
	}
}
