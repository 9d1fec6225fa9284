package com.belvovio.signature.internal.pdf417.encoding;

/**
 * Represents a version of a symbol: its index, width, height,
 * shift and whether it uses the compact format.
 */
    public class SymbolVersion
    {
        
        /**
         * Holds column 0 of symbolSpecs, so two versions can share an index. For example, rows 0
         * and 1 are both 1 and differ only in compact.
         */
        private int index;
        /** 
         * Get the index of the SymbolVersion.
         */
        public int getIndex() 
        {
			return index;
		}

		/** 
		 * Set the index of the SymbolVersion.
		 */
		public void setIndex(int index)
		{
			this.index = index;
		}

		private int width;
        /**
         *  Get the width of the SymbolVersion 
         */
		public int getWidth() {
			return width;
		}

		/**
		 *  Set the width of the SymbolVersion
		 * @param width
		 */
		public void setWidth(int width) {
			this.width = width;
		}

		private int height;
        /**
         *  Gets the height of the SymbolVersion 
         * @return
         */
		public int getHeight() {
			return height;
		}

		/**
		 * Sets the height of the SymbolVersion
		 * @param height
		 */
		public void setHeight(int height) {
			this.height = height;
		}

		private int shift;
        
		/**
		 * Gets the shift of the SymbolVersion
		 * @return
		 */
		public int getShift() {
			return shift;
		}

		/**
		 * Sets the shift of the SymbolVersion
		 */
		public void setShift(int shift) {
			this.shift = shift;
		}

		/**
		 *  Area is the product of height and shift.
		 * @return
		 */
		public int getArea()
        {
            // For every symbolSpecs row this equals column 5. For example, 17 * 6 = 102, and the
            // largest is 1664 * 12 = 19968.
            return getHeight() * getShift();
        }

		private boolean compact;
		/**
		 * Gets whether this symbol version has a compact format
		 * @return
		 */
        public boolean isCompact() {
			return compact;
		}

        /**
         * Sets whether this symbol version has a compact format
         * @param compact
         */
		public void setCompact(boolean compact) {
			this.compact = compact;
		}

		/**
		 * Argument order is index, width, height, shift, compact. createVersion passes columns 0,
		 * 1, 3 and 4 plus the column 9 flag. The public setters let any of these change after
		 * construction.
		 */
		public SymbolVersion(int ind, int wid, int hei, int shif, boolean isCompact)
        {
			setIndex(ind);
			setWidth(wid);
		    setHeight(hei);
		    setShift(shif);
		    setCompact(isCompact);
        }
    }
