/*
 * Contract for a chart legend entry: its generated text, text and shape formatting, and
 * collection-level text formatting.
 */
package com.belvovio.signature.internal.layout5;

interface ChartLegendItem
{
	String generateItemText();

	LabelLines getItemTx();

	TextProperties getItemTxPr();

	void setItemTxPr(TextProperties value);

	ShapeProperties10 getItemSpPr();

	TextProperties getCollectionTxPr();
}
