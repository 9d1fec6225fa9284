/*
 * Copies a rectangular region out of a tiled pixel source into an IntArrayVisitor, one band of
 * tiles at a time. The outer loop steps through bands along the region's Y axis, each tileWidth
 * units tall, and the inner loop through columns along X, each tileHeight wide. Each tile is asked
 * only for the part that overlaps the region, in tile-local coordinates. When a band spans several
 * columns, their pieces are assembled in a PartialPixelBuffer and sent as one band; a band within
 * one column sends the tile's pixels directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiles;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pixels2.PartialPixelBuffer;

public class TiledRegionWriter 
{
	//#region Fields

	private final int height;
	private final int tileHeight;
	private final int tileWidth;
	private final IntArrayVisitor target;

	//#endregion

	//#region Constructors

	public TiledRegionWriter( int height, int tileHeight, int tileWidth, IntArrayVisitor target )
	{
		this.height = height;
		this.tileHeight = tileHeight;
		this.tileWidth = tileWidth;
		this.target = target;
	}

	//#endregion

	//#region Methods
	
	/**
	 * Reads the tiles covering the region from the source and passes their pixels to the target.
	 */
	public final void processRegion( Rectangle2 region, TileSource src )
	{
		// Ceiling division giving the column stride used by tileIndex: height 100 with tileHeight
		// 32 gives (100 + 31) / 32 = 4.
		int vtiles = ( height + tileHeight - 1 ) / tileHeight;
		
		// Band range from Y divided by tileWidth: Y 40, height 50 and tileWidth 32 give bands 40 /
		// 32 = 1 to (40 + 50 - 1) / 32 = 2.
		int firstTileX = region.getY( ) / tileWidth;
		int lastTileX = ( region.getY( ) + region.getHeight( ) - 1 ) / tileWidth;
		
		int firstTileY = region.getX( ) / tileHeight;
		int lastTileY = ( region.getX( ) + region.getWidth( ) - 1 ) / tileHeight;
		
		for ( int tileX = firstTileX; tileX <= lastTileX; ++tileX )
		{
			int tileTop = tileX * tileWidth;
			// Only the first band starts partway in, at Y mod tileWidth, and only the last is cut
			// at the region's bottom; with the numbers above, band 1 has local top 8 and height 32
			// - 8 = 24, and band 2 has top 64 and height 90 - 64 = 26 when the bottom is 90.
			int tileRegionTop = ( tileX == firstTileX ) ? region.getY( ) % tileWidth : 0;
			int tileRegionHeight = ( tileX == lastTileX ) ? ( region.getBottom( ) - tileTop - tileRegionTop ) : ( tileWidth - tileRegionTop );
			
			// A band that spans more than one column is assembled first; if lastTileY is below
			// firstTileY, neither branch runs and the band is skipped.
			if ( lastTileY > firstTileY )
			{
				Rectangle2 rowRectangle = new Rectangle2( region.getX( ), tileTop + tileRegionTop, region.getWidth( ), tileRegionHeight );
				
				// The buffer covers the whole band in region coordinates; tiles that return null
				// are skipped and add nothing to it.
				PartialPixelBuffer rowPixels = new PartialPixelBuffer( rowRectangle.copy( ) );
				
				for ( int tileY = firstTileY; tileY <= lastTileY; ++tileY )
				{
					int tileLeft = tileY * tileHeight;
					int tileRegionLeft = ( tileY == firstTileY ) ? region.getX( ) % tileHeight : 0;
					int tileRegionWidth = ( tileY == lastTileY ) ? ( region.getRight( ) - tileLeft - tileRegionLeft ) : ( tileHeight - tileRegionLeft );
					
					// Row-major over bands: band 1, column 2 with stride 4 gives index 6.
					int tileIndex = tileX * vtiles + tileY;
					
					Rectangle2 partialPixels = new Rectangle2( tileRegionLeft, tileRegionTop, tileRegionWidth, tileRegionHeight );
					
					int[] tilePixels = src.readTile( tileIndex, tileY, tileX, partialPixels.copy( ) );
					
					if ( tilePixels != null )
					{
						// Shifts the tile-local rectangle into image coordinates by the tile's
						// left and top before handing it on.
						partialPixels.offset( tileLeft, tileTop );
						rowPixels.apply( partialPixels.copy( ), tilePixels, partialPixels.getLocation( ).getOffset( ), new Point3( partialPixels.getRight( ), partialPixels.getBottom( ) ) );
					}
				}
				
				// The band is sent to the target only when the buffer holds pixels.
				if ( rowPixels.getPixels( ) != null )
				{
					target.apply( rowRectangle.copy( ), rowPixels.getPixels( ), rowRectangle.getLocation( ).getOffset( ), new Point3( rowRectangle.getRight( ), rowRectangle.getBottom( ) ) );
				}
			}
			else if ( lastTileY == firstTileY )
			{
				int tileY = firstTileY;
				{
					int tileLeft = tileY * tileHeight;
					// With a single column, that column is both first and last, so the left offset
					// and the right cut both apply here.
					int tileRegionLeft = region.getX( ) % tileHeight;
					int tileRegionWidth = ( region.getRight( ) - tileLeft - tileRegionLeft );
					
					int tileIndex = tileX * vtiles + tileY;
					
					Rectangle2 partialPixels = new Rectangle2( tileRegionLeft, tileRegionTop, tileRegionWidth, tileRegionHeight );
					
					int[] tilePixels = src.readTile( tileIndex, tileY, tileX, partialPixels.copy( ) );
					
					if ( tilePixels != null )
					{
						partialPixels.offset( tileLeft, tileTop );
						target.apply( partialPixels.copy( ), tilePixels, partialPixels.getLocation( ).getOffset( ), new Point3( partialPixels.getRight( ), partialPixels.getBottom( ) ) );
					}
				}
			}
		}
	}
	
	//#endregion
}
