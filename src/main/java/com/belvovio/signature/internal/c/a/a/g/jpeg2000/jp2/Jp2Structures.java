/*
 * Groups mutable value holders that describe a JP2 file as a tree: a file holds groups and images,
 * groups hold sizes, and images hold components. Each holder follows the same pattern: copyTo
 * assigns every field onto another instance, duplicate builds a fresh instance and copies into it,
 * and equals compares field by field using ObjectUtil.areEqual for arrays and == for primitives.
 * Clone and CloneTo route the TypedBase cloning calls to duplicate and copyTo. The outer class
 * serves only as a namespace and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2000.jp2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public final class Jp2Structures
{
	private Jp2Structures()
	{
	}

	/**
	 * FileInfo structure
	 */
	public static class FileInfo extends TypedBase {
		public byte[] payload;
		public long length;
		public GroupInfo[] groups;
		public ImageInfo[] images;
		public boolean enabled;

		/**
		 * Copies references, not contents: afterwards both instances share the same payload,
		 * groups and images arrays, so changing an element through one is visible through the
		 * other.
		 */
		public void copyTo(FileInfo other) 
		{
			other.payload = payload;
			other.length = length;
			other.groups = groups;
			other.images = images;
			other.enabled = enabled;
		}
		public FileInfo duplicate() 
		{
			FileInfo other = new FileInfo();
			copyTo(other);
			return other;
		}
		/**
		 * The && chain stops at the first field that differs, so later array comparisons are
		 * skipped once one field mismatches.
		 */
		private boolean fieldsEqual(FileInfo other)
		{
			return 
				ObjectUtil.areEqual(other.payload, this.payload) &&
				other.length == this.length &&
				ObjectUtil.areEqual(other.groups, this.groups) &&
				ObjectUtil.areEqual(other.images, this.images) &&
				other.enabled == this.enabled;
		}
		@Override
		public boolean equals(Object other) {
			// With assertions enabled a null argument fails here with AssertionError; with them
			// off, the next check returns false.
			assert other != null;
			if (ObjectUtil.referenceEquals(null, other)) 
				return false;
			if (ObjectUtil.referenceEquals(this, other)) 
				return true;
			if (!(other instanceof FileInfo))
				return false;
			return fieldsEqual((FileInfo)other);
		}
		@Override
		public int hashCode() {
			// Reads the lengths of payload, groups and images, so all three must be non-null. By
			// Java precedence this is (payload.length ^ (int) length) | (groups.length ^
			// (images.length & (enabled ? 0xff : 0))); e.g. lengths 4, 2, 3 with length 1 and
			// enabled true give (4 ^ 1) | (2 ^ 3) = 5 | 1 = 5.
			return this.payload.length ^ (int) this.length | 
				this.groups.length ^ this.images.length & 
				(this.enabled ? 0xff : 0);
		}
        
		@Override
		public Object Clone() {
			return duplicate();
		}
		/**
		 * Throws ClassCastException when destination is not a FileInfo.
		 */
		@Override
		public void CloneTo(Object destination) {
			copyTo((FileInfo)destination);
		}
		
	}


	/**
	 * GroupInfo structure
	 */
	public static class GroupInfo extends TypedBase {
		public SizeInfo[] sizes;
		public int count;

		public void copyTo(GroupInfo other) 
		{
			other.sizes = sizes;
			other.count = count;
		}
		public GroupInfo duplicate() 
		{
			GroupInfo other = new GroupInfo();
			copyTo(other);
			return other;
		}
		private boolean fieldsEqual(GroupInfo other)
		{
			return 
				ObjectUtil.areEqual(other.sizes, this.sizes) &&
				other.count == this.count;
		}
		@Override
		public boolean equals(Object other) {
			assert other != null;
			if (ObjectUtil.referenceEquals(null, other)) 
				return false;
			if (ObjectUtil.referenceEquals(this, other)) 
				return true;
			if (!(other instanceof GroupInfo))
				return false;
			return fieldsEqual((GroupInfo)other);
		}
		@Override
		public int hashCode() {
			// Requires sizes to be non-null; only its length takes part, e.g. 3 sizes and count 5
			// give 3 ^ 5 = 6.
			return this.sizes.length ^ this.count;
		}
        
		@Override
		public Object Clone() {
			return duplicate();
		}
		@Override
		public void CloneTo(Object destination) {
			copyTo((GroupInfo)destination);
		}
		
	}


	/**
	 * ImageInfo structure
	 */
	public static class ImageInfo extends TypedBase {
		public long[] offsets;
		public byte[] data;
		public byte[] marker;
		public ComponentInfo[] components;
		public int count;
		public byte flags;

		public void copyTo(ImageInfo other) 
		{
			other.offsets = offsets;
			other.data = data;
			other.marker = marker;
			other.components = components;
			other.count = count;
			other.flags = flags;
		}
		public ImageInfo duplicate() 
		{
			ImageInfo other = new ImageInfo();
			copyTo(other);
			return other;
		}
		private boolean fieldsEqual(ImageInfo other)
		{
			return 
				ObjectUtil.areEqual(other.offsets, this.offsets) &&
				ObjectUtil.areEqual(other.data, this.data) &&
				ObjectUtil.areEqual(other.marker, this.marker) &&
				ObjectUtil.areEqual(other.components, this.components) &&
				other.count == this.count &&
				other.flags == this.flags;
		}
		@Override
		public boolean equals(Object other) {
			assert other != null;
			if (ObjectUtil.referenceEquals(null, other)) 
				return false;
			if (ObjectUtil.referenceEquals(this, other)) 
				return true;
			if (!(other instanceof ImageInfo))
				return false;
			return fieldsEqual((ImageInfo)other);
		}
		@Override
		public int hashCode() {
			// Requires all four arrays to be non-null. Precedence makes this ((data & marker &
			// components lengths) ^ offsets.length ^ flags) | count; e.g. lengths 6, 4, 12 give 4,
			// offsets length 2 gives 6, flags 1 gives 7, and count 8 gives 15.
			return this.data.length & this.marker.length & this.components.length ^ this.offsets.length ^ this.flags | this.count;
		}
        
		@Override
		public Object Clone() {
			return duplicate();
		}
		@Override
		public void CloneTo(Object destination) {
			copyTo((ImageInfo)destination);
		}
		
	}


	/**
	 * ComponentInfo structure
	 */
	public static class ComponentInfo extends TypedBase {
		public int componentIndex;
		public byte bitDepth;
		public byte signed;

		public void copyTo(ComponentInfo other) 
		{
			other.componentIndex = componentIndex;
			other.bitDepth = bitDepth;
			other.signed = signed;
		}
		public ComponentInfo duplicate() 
		{
			ComponentInfo other = new ComponentInfo();
			copyTo(other);
			return other;
		}
		private boolean fieldsEqual(ComponentInfo other)
		{
			return 
				other.componentIndex == this.componentIndex &&
				other.bitDepth == this.bitDepth &&
				other.signed == this.signed;
		}
		@Override
		public boolean equals(Object other) {
			assert other != null;
			if (ObjectUtil.referenceEquals(null, other)) 
				return false;
			if (ObjectUtil.referenceEquals(this, other)) 
				return true;
			if (!(other instanceof ComponentInfo))
				return false;
			return fieldsEqual((ComponentInfo)other);
		}
		@Override
		public int hashCode() {
			// The byte fields widen to int with their sign, so a negative bitDepth or signed value
			// sets every high bit of the result.
			return this.componentIndex | this.bitDepth | this.signed;
		}
        
		@Override
		public Object Clone() {
			return duplicate();
		}
		@Override
		public void CloneTo(Object destination) {
			copyTo((ComponentInfo)destination);
		}
		
	}


	/**
	 * SizeInfo structure
	 */
	public static class SizeInfo extends TypedBase {
		public int width;
		public int height;
		public int depth;

		public void copyTo(SizeInfo other) 
		{
			other.width = width;
			other.height = height;
			other.depth = depth;
		}
		public SizeInfo duplicate() 
		{
			SizeInfo other = new SizeInfo();
			copyTo(other);
			return other;
		}
		private boolean fieldsEqual(SizeInfo other)
		{
			return 
				other.width == this.width &&
				other.height == this.height &&
				other.depth == this.depth;
		}
		@Override
		public boolean equals(Object other) {
			assert other != null;
			if (ObjectUtil.referenceEquals(null, other)) 
				return false;
			if (ObjectUtil.referenceEquals(this, other)) 
				return true;
			if (!(other instanceof SizeInfo))
				return false;
			return fieldsEqual((SizeInfo)other);
		}
		@Override
		public int hashCode() {
			// Computed as (width ^ height) | depth, e.g. 4, 6 and 1 give 2 | 1 = 3.
			return this.width ^ this.height | this.depth;
		}
        
		@Override
		public Object Clone() {
			return duplicate();
		}
		@Override
		public void CloneTo(Object destination) {
			copyTo((SizeInfo)destination);
		}
		
	}


}
