package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

/**
 * Takes weight away from a tracker's items, level by level.
 */
final class WeightDistributor
	{
	private ItemWeightTracker tracker;

	// <summary>
	// Distributes the specified total weight over the tracker's items, level by level.
	// </summary>
	// <param name="weights">The weights.</param>
	// <param name="totalWeight">The sum of weights to distribute.</param>
	static void distribute( ItemWeightTracker weights, int totalWeight ) throws Exception
		{
		WeightDistributor distributor = new WeightDistributor( weights );
		distributor.distributeWeight( totalWeight );
		}

	private WeightDistributor( ItemWeightTracker weights )
		{
		this.tracker = weights;
		}

	// <summary>
	// Main work method that walks the levels while weight remains
	// </summary>
	private void distributeWeight( int totalWeight ) throws Exception
		{
		int remainingWeight = totalWeight;

		// Levels 1 through 6, each giving at most its own weight. For example, a total of 10 over
		// level weights 4 and 8 takes 4, then 6.
		for( int level = 1; level < 7; level++ )
			{
			int costAtLevel;
			if( ( costAtLevel = this.tracker.getLevelWeight( level ) ) > 0 )
				{
				int weight = Math.min( remainingWeight, costAtLevel );
				distributeLevel( level, weight );
				remainingWeight -= weight;
				}

			if( remainingWeight <= 0 )
				{
				break;
				}
			}
		}

	// Process all items at this level for weight distribution
	private void distributeLevel( int level, int totalWeight ) throws Exception
		{
		ArrayList<RunPart> items = this.tracker.getLevelItems( level );
		int capacity = 0;

		// Items of type code 0x2a02 count with their length, others count once
		for( RunPart i : items )
			{
			RunPart item;
			if( ( item = i ).getTypeCode() == 0x2a02 )
				{
				capacity += item.getLength();
				}
			else
				{
				capacity++;
				}
			}

		int avgWeightPerItem;
		// Every item gets the same share; type 0x2a02 lengths only enlarge the divisor. The
		// shortfall from items too small to give their share is spread again once, and any
		// leftover after that is dropped.
		if( ( avgWeightPerItem = reduceItems( items, totalWeight / capacity ) ) > 0 )
			{
			reduceItems( items, avgWeightPerItem / capacity );
			}
		}

	// <summary>
	// Distributes the specified weight to the set items.
	// </summary>
	// <param name="items">The items.</param>
	// <param name="weight">Weight to take from each item.</param>
	// <returns>Remaining weight not applied.</returns>
	private int reduceItems( Iterable<RunPart> items, int weight ) throws Exception
		{
		int remaining = 0;
		for( RunPart item : items )
			{
			int width = this.tracker.getItemWeight( item );
			if( weight <= width )
				{
				adjustItem( item, -weight );
				}
			else
				{
				adjustItem( item, -width );
				remaining += weight - width;
				}
			}
		return remaining;
		}

	// <summary>
	// Adjusts the item's level or size, if exists.
	// </summary>
	// <param name="item">The item need to adjust.</param>
	// <param name="adjustment">Adjustment value.</param>
	static void adjustItem( RunPart item, int adjustment ) throws Exception
		{
		TextRun2 container;
		if( ( container = ObjectUtil.<TextRun2> tryCast( item, TextRun2.class ) ) != null )
			{
			container.setBidiLevel( container.getBidiLevel() + adjustment );
			}
		else
			{
			SizedRun sized;
			if( ( sized = ObjectUtil.<SizedRun> tryCast( item, SizedRun.class ) ) != null )
				{
				sized.setSize( sized.getSize() + adjustment );
				}
			}
		}
	}
