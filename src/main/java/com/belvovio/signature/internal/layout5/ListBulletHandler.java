/*
 * Handles the bookmark end at the given index: a non-null name becomes the list style name, and
 * the name "_PictureBullets" also disables lists.
 */
package com.belvovio.signature.internal.layout5;

final class ListBulletHandler extends RangeProcessor
{
	@Override
	protected final void applyPictureBullets(RangeContext context, int index)
	{
		BookmarkTable bookmarks = context.getBookmarks();
		NamedItem pictureBullet = (NamedItem) bookmarks.getEnds().get(index);
		if (pictureBullet.getName() != null)
		{
			if ("_PictureBullets".equals(pictureBullet.getName()) )
				context.setListEnabled(false);
			context.getListState().setStyleName(pictureBullet.getName());
		}
	}
}
