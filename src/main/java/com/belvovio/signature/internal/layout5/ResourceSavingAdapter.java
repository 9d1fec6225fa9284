/*
 * Forwards resource-save events to an optional callback: each item's name and URI are wrapped with
 * the document in ResourceSavingArgs, the callback may change them, and the results are written
 * back onto the item.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ResourceItem;
import com.belvovio.signature.internal.document.layout.internal.StrokeUtils;

final class ResourceSavingAdapter
	implements StrokeUtils
{
	private IResourceSavingCallback callback;
	private Document document;

	ResourceSavingAdapter(Document document, IResourceSavingCallback callback)
	{
		this.document = document;
		this.callback = callback;
	}

	@Override
	public final void onResourceSaving(ResourceItem item)
		throws Exception
	{
		// Without a callback the item is left exactly as it was.
		if (callback == null)
			return;

		ResourceSavingArgs args = new ResourceSavingArgs(document,
			item.getResourceFileName(), item.getResourceFileUri());

		callback.resourceSaving(args);
		item.setResourceFileName(args.getResourceFileName());
		// The URI is written back only when the args report a change; the name, stream and
		// keep-open flag are written back on every call.
		if (args.isUriChanged())
			item.setResourceFileUri(args.getResourceFileUri());

		item.setResourceStream(args.getResourceStream());
		item.setKeepResourceStreamOpen(args.getKeepResourceStreamOpen());
	}
}
