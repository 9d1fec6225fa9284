/*
 * Turns link resources into PDF action objects; each subclass writes its own action entry through
 * write, and fromLinkAnnotation chooses the subclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions2;

import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter2;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.LinkType;

public abstract class Action {
		public abstract void write(PdfWriter2 writer);

		public static Action fromLinkAnnotation(CanvasResource link) {
			if (link.getLinkType() == LinkType.UriLink) {
				// Only a non-remote URI link becomes a URI action; a remote one becomes a go-to
				// action carrying the same URI.
				if (!link.isRemote()) {
					return new UriAction(link.getUri());
				}
				
				return new GoToAction2(link.getUri());
			}
			// Types 4 and 6 both give the last-page action, type 7 adds one to the page index, and
			// any other type returns null, which callers must handle.
			switch (link.getActionType()) {
			case 0:
				{
					return new GoToAction2(link.getUri());
				}
			case 1:
				{
					return NamedAction.nextPage();
				}
			case 2:
				{
					return NamedAction.prevPage();
				}
			case 3:
				{
					return NamedAction.firstPage();
				}
			case 4:
			case 6:
				{
					return NamedAction.lastPage();
				}
			case 5:
				{
					return NamedAction.goBack();
				}
			case 7:
				{
					return new PageAction(link.getPageIndex() + 1);
				}
			default:
				return null;
			}
		}
		
		public static Action createUri(String uri) {
			return new UriAction(uri);
		}
}
