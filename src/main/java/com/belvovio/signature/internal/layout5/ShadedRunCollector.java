/*
 * Lays out a paragraph's runs inside a cloned document and gathers the render results of the first
 * page. collect copies each run into the clone, strips the given property ids and fills in a
 * shading colour where the run has none. It then lays out the clone and visits page 0, and each
 * leaveBookmark callback appends that node's render results to the shared list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import java.util.ArrayList;

final class ShadedRunCollector extends NodeVisitor
{
	private ArrayList<RenderResult> results;
	static ArrayList<RenderResult> collectShadedRuns(Paragraph paragraph, Shading shading, int[] clearPropertyIds) throws Exception
	{
		return new ShadedRunCollector().collect(paragraph, shading, clearPropertyIds);
	}

	private ArrayList<RenderResult> collect(Paragraph paragraph, Shading shading, int[] clearPropertyIds) throws Exception
	{
		// All edits and the layout go to the clone, so the source document's runs are only read.
		Document document = paragraph.getDocument().cloneDocument(true);
		Paragraph part = document.getFirstSection().getBody().getFirstParagraph();
		// The clone's page width is fixed before layout, so every call lays the runs out at the
		// same width.
		document.getFirstSection().getPageSetup().setPageWidth(1584.0);
		for (Run run : paragraph.getRuns())
		{
			AttrSet parentAttrs = run.getRunProperties();
			// The properties are deep-cloned so that removing ids below changes only the copy.
			Run clonedRun = new Run(document, run.getText(), (AttrSet)parentAttrs.deepClone());
			for (int i = 0; i < clearPropertyIds.length; i++)
			{
				clonedRun.getRunProperties().remove(clearPropertyIds[i]);
			}

			// runs without an explicit shading color take the given shading or the paragraph's
			if (Color2.areEqual(run.getRunProperties().getShadingColor(), Color2.EMPTY))
			{
				if (shading != null)
				{
					clonedRun.getRunProperties().setShadingColor(ShadingStack.colorOf(shading));
				}
				else
				{
					clonedRun.getRunProperties().setShadingColor(ParagraphShading.resolveColor(paragraph, document.getThemeRaw()));
				}
			}

			part.appendChild(clonedRun);
		}

		// The list is created just before the visit; leaveBookmark writes into it, so the visitor
		// is only meaningful when run from collect.
		results = new ArrayList<RenderResult>();
		DocumentLayout2 layout = document.getPageLayout(true);
		// Only page 0 is visited, so runs that flow onto later pages add nothing to the results.
		layout.getPage(0).accept(this);
		return results;
	}

	@Override final void leaveBookmark(FieldRunVisitor bookmark) throws Exception
	{
		// The visited node is cast to ParagraphNode; its render results are appended in visiting
		// order.
		ListUtil.addRange(results, ((ParagraphNode)bookmark.node).getRenderResults());
	}
}
