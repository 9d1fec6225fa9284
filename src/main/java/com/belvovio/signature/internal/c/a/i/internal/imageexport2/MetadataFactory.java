package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.thirdparty.libs.imaging.internal.interlacing.InterlacedImage;

/// <summary>
/// Represents a metadata factory.
/// </summary>
public final class MetadataFactory
{
	private MetadataFactory()
	{
	}

	/// <summary>
	/// Creates the image metadata.
	/// </summary>
	/// <param name="image">The image.</param>
	/// <returns>Image metadata.</returns>
	public static ImageMetadata create(Image image)
	{
		ImageMetadata metadata = new ImageMetadata();
		// Images that are not InterlacedImage keep the default false.
		if (image instanceof InterlacedImage)
		{
			metadata.setInterlaced(((InterlacedImage) image).isInterlaced());
		}
		return metadata;
	}

	/// <summary>
	/// Represents image metadata.
	/// </summary>
	public static class ImageMetadata
	{
		private boolean interlaced;

		/**
		 * Package-private, so outside this package instances come only from create.
		 */
		ImageMetadata()
		{
		}

		/// <summary>
		/// Gets a value indicating whether this instance is interlaced.
		/// </summary>
		/// <value>
		///   <c>true</c> if this instance is interlaced; otherwise, <c>false</c>.
		/// </value>
		public boolean isInterlaced2()
		{
			return this.interlaced;
		}

		public void setInterlaced(boolean value)
		{
			interlaced = value;
		}

		/**
		 * Two metadata objects are equal exactly when their interlaced flags match.
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (TypeUtils.referenceEquals(null, obj))
			{
				return false;
			}
			if (TypeUtils.referenceEquals(this, obj))
			{
				return true;
			}
			if (!(obj instanceof ImageMetadata))
			{
				return false;
			}
			return ((ImageMetadata) obj).interlaced == interlaced;
		}

		@Override
		public int hashCode()
		{
			// Matches equals: true hashes to 1 and false to 0.
			return interlaced ? 1 : 0;
		}
	}
}
