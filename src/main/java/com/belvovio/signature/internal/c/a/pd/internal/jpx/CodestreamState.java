package com.belvovio.signature.internal.c.a.pd.internal.jpx;

class CodestreamState {
	boolean initialized = false;
	
	/* Size, resolution & offset: Nx, Ny, XOsize, YOsize, XTOsize, YTOsize */
	int width = 0, height = 0, offsetX = 0, offsetY = 0;
	int tileWidth = 0, tileHeight = 0, tileOffsetX = 0, tileOffsetY = 0;
	int numComponents = 0; // Nc
	int numLayers = 0; // L

	/* Image components bounds: Nx^i*Ny^i, pos0^i, diff0^i */
	/* of the current primary tile */
	int[] tileLengths;

	/* Coding style parameters: cstyle, order, quality layers */
	int progressionOrder = 0; // C_progression_order
	int numTilesX, numTilesY, numTileParts = 0; // number of tile-parts
	int maxDecompLevels = 0; // C_max_decompositions_levels
	int codeBlockWidth, codeBlockHeight; // code block size: C_cb_w, C_cb_h

	/* Tile lengths, numbers and offsets */
	int[] tileOffsets;
	int[] tileHeights;
	int[] tileStarts;

	Tile[] tiles = null;

	public CodestreamState() {
		numTileParts = 0;
		numTilesY = 0;
		numTilesX = 0;
		codeBlockWidth = 0;
		codeBlockHeight = 0;
		tileLengths = null;
		tileOffsets = null;
		tileStarts = null;
		tiles = null;
	}

	public void releaseTiles() {
		for (Tile tile : tiles) {
			for (TileComponent component : tile.components) {
				for (Precinct precinct : component.precincts) {
					for (CodeBlock codeBlock : precinct.codeBlocks) {
						codeBlock.buffer = null;
					}
				}
			}
		}
		tiles = null;
		tileStarts = null;
		tileOffsets = null;
	}
	
}
