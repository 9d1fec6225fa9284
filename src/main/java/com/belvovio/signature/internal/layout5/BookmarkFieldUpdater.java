/*
 * Rewrites a field's result so that it shows the supplied content inside a named bookmark. execute
 * first removes any bookmark with that name. It then either rewrites the result as plain text
 * through FieldUpdater2, or, when the provider yields an ActionContext, removes the old result and
 * inserts that content before the field end. Last, it places a BookmarkStart after the separator
 * and a BookmarkEnd before the field end, so the bookmark encloses the new result.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class BookmarkFieldUpdater extends FieldResult2
{
	private String bookmarkName;
	private ContentProvider content;
	
	BookmarkFieldUpdater(final Field field, final String name, final String text)
	{
		// A null text gives a null provider, and execute then returns without changing anything.
		this(field, name, (text == null) ? null : new ContentWrapper(new MarkerElement(text)));
	}
	
	BookmarkFieldUpdater(final Field field, final String name, final ContentProvider provider)
	{
		super(field);
		this.bookmarkName = name;
		this.content = provider;
	}
	
	@Override
	final void execute() throws Exception
	{
		// Nothing is touched when the name is null or empty or when there is no content, so the
		// field keeps its old result and bookmarks.
		if (StringUtil2.isNullOrEmpty(this.bookmarkName) || this.content == null)
		{
			return;
		}
		final Bookmark bookmarkRef;
		// Removing the old bookmark first keeps two bookmarks with the same name from existing
		// once the new pair is inserted.
		if ((bookmarkRef = FieldTypes.findBookmark(this.getField(), this.bookmarkName)) != null)
		{
			bookmarkRef.remove();
		}
		final ActionContext content;
		if ((content = this.content.getContent()) == null)
		{
			// With no structured content, only the reader's plain text is written into the result.
			final String string = this.content.createReader().getText();
			final FieldUpdater2 updater = new FieldUpdater2(this.getField(), string, false);
			updater.update();
		}
		else
		{
			this.getField().remove(1);
			this.getField().setDirty(true);
			FieldRangeReplacer.replace(content, this.getField().getEnd(), new FieldAwareTextReplacer(content), null, 7);
		}
		// The markers are inserted only after the result is rewritten, so they sit around the new
		// content rather than the removed one.
		final BookmarkStart bookmarkStart = new BookmarkStart(this.getDocument(), this.bookmarkName);
		this.getField().getSeparator().getParentParagraph().insertAfter(bookmarkStart, this.getField().getSeparator());
		final BookmarkEnd bookmarkEnd = new BookmarkEnd(this.getDocument(), this.bookmarkName);
		this.getField().getEnd().getParentParagraph().insertBefore(bookmarkEnd, this.getField().getEnd());
	}
}
