/*
 * Builds four node lists, hangs each under its own new GraphicsPath2 in the geometry of one of the
 * base class's four sources, and fills them as children are linked. The constructor does this
 * wiring, so the base class sources must be available during construction.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.model.internal.ListUtil;

final class FieldChainLinker extends FieldChainBase
{
	private FieldNodeList first;
	private FieldNodeList second;
	private FieldNodeList third;
	private FieldNodeList fourth;

	@Override
	final void linkChildren(int index, FieldNodeList e)
	{
		// Indices 2 to 5 copy items 0 and 1 of e into two of the lists, and any other index does
		// nothing; e needs at least two items. Each list gets one forward pair and one reversed
		// pair, e.g. first gets (0,1) at index 4 and (1,0) at index 5.
		switch (index)
		{
			case 2:
				third.getItems().add(e.getItems().get(0));
				third.getItems().add(e.getItems().get(1));
				fourth.getItems().add(e.getItems().get(0));
				fourth.getItems().add(e.getItems().get(1));
				break;

			case 3:
				third.getItems().add(e.getItems().get(1));
				third.getItems().add(e.getItems().get(0));
				second.getItems().add(e.getItems().get(0));
				second.getItems().add(e.getItems().get(1));
				break;

			case 4:
				second.getItems().add(e.getItems().get(1));
				second.getItems().add(e.getItems().get(0));
				first.getItems().add(e.getItems().get(0));
				first.getItems().add(e.getItems().get(1));
				break;

			case 5:
				first.getItems().add(e.getItems().get(1));
				first.getItems().add(e.getItems().get(0));
				fourth.getItems().add(e.getItems().get(1));
				fourth.getItems().add(e.getItems().get(0));
				break;
		}
	}

	FieldChainLinker()
	{
		initStages();
	}

	private void initStages()
	{
		first = new FieldNodeList();

		GraphicsPath2 rp;
		ListUtil.addAll((rp = new GraphicsPath2()).getNodes(), first);

		// The list sits inside the path and the path inside the source geometry, so the list is
		// reachable from the source once this returns.
		ListUtil.addAll(getSource().getGeometry().getNodes(), rp);

		second = new FieldNodeList();
		ListUtil.addAll((rp = new GraphicsPath2()).getNodes(), second);
		ListUtil.addAll(getSecondSource().getGeometry().getNodes(), rp);

		third = new FieldNodeList();
		ListUtil.addAll((rp = new GraphicsPath2()).getNodes(), third);
		ListUtil.addAll(getThirdSource().getGeometry().getNodes(), rp);

		fourth = new FieldNodeList();
		ListUtil.addAll((rp = new GraphicsPath2()).getNodes(), fourth);
		ListUtil.addAll(getFourthSource().getGeometry().getNodes(), rp);
	}
}
