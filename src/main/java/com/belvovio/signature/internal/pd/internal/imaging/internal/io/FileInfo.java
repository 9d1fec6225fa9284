/*
 * Represents one file by its path and performs file operations on it. The constructor rejects a
 * null or whitespace-only name, keeps the name as given in fileName, and stores the value of
 * ColorConverter.getFullPath in the inherited path field, which every later operation uses. The
 * open overloads fill in default mode, access and share numbers and end in open(int, int, int),
 * which builds a FileStream2; the read and write helpers wrap that stream. Moving, copying,
 * replacing and deleting go through FileHelper, and only moveTo changes path afterwards.
 */
package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IO.FileNotFoundException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;
import com.belvovio.signature.internal.pd.internal.io.FileStream2;
import com.belvovio.signature.internal.pd.internal.io.ReadStream;
import com.belvovio.signature.internal.c.a.pd.internal.io.StreamWriter2;

import java.io.File;

@Attribute2
public final class FileInfo extends FileSystemInfo
{
	private boolean checked;

	public FileInfo(String fileName)
	{
		if (fileName == null)
		{
			throw new ArgumentNullException("fileName");
		}

		validatePath(fileName);

		this.fileName = fileName;
		this.path = ColorConverter.getFullPath(fileName);
	}

	@Override
	public boolean exists4()
	{
		// java.io.File.exists is also true for a directory, so this returns true when path names a
		// folder.
		return (new File(path).exists());
	}

	@Override
	public String getName()
	{
		return ColorConverter.getFileName(path);
	}

	/**
	 * @return Gets the size, in bytes, of the current file.
	 */
	public long getLength()
	{
		// A missing file throws here instead of returning the 0 that File.length gives for a
		// nonexistent path.
		if (!exists4())
		{
			throw new FileNotFoundException(StringUtils.concat(new String[] {
					"Could not find file \"", this.fileName, "\"." }),
					this.fileName);
		}
		return (new File(path).length());
	}

	public String getDirectory()
	{
		return ColorConverter.getDirectory(path);
	}

	public DirectoryInfo getDirectoryInfo()
	{
		return new DirectoryInfo(this.getDirectory());
	}

	public ReadStream openRead()
	{
		// openRead and openReadShared pass the same mode and access numbers; openReadShared adds
		// share 1 and returns the bare FileStream2 instead of a ReadStream.
		return new ReadStream(open(3, 1));
	}

	public StreamWriter2 openWrite()
	{
		return new StreamWriter2(open(2, 2));
	}

	public StreamWriter2 openAppend()
	{
		return new StreamWriter2(open(6, 2));
	}

	public FileStream2 open()
	{
		return FileHelper.openFileStream(path);
	}

	public FileStream2 openReadShared()
	{
		return open(3, 1, 1);
	}

	public FileStream2 openReadWrite()
	{
		return open(4, 2);
	}

	public FileStream2 open(int mode)
	{
		return open(mode, 3);
	}

	public FileStream2 open(int mode, int access)
	{
		return open(mode, access, 0);
	}

	public FileStream2 open(int mode, int access, int share)
	{
		File thisFile = new File(path);
		// A path naming an existing directory is rejected before any stream is built; a missing
		// path passes, and FileStream2 decides what the mode does with it.
		if (thisFile.exists() && thisFile.isDirectory())
		{
			throw new FileNotFoundException(path);
		}
		return new FileStream2(path, mode, access, share);
	}

	@Override
	public void delete()
	{
		FileHelper.deleteFile(path);
	}

	public void moveTo(String destFileName)
	{
		if (destFileName == null)
		{
			throw new ArgumentNullException("destFileName");
		}
		// The no-op test compares the raw argument with the bare name and the full path without
		// resolving it, so passing just the current name returns without moving anything.
		if (StringUtils.equals(destFileName, getName())
				|| StringUtils.equals(destFileName, this.getFullPath()))
		{
			return;
		}

		if (!FileHelper.fileExists(path))
		{
			throw new FileNotFoundException();
		}

		FileHelper.moveFile(path, destFileName);
		// Only path follows the move; fileName keeps the constructor's value, so toString still
		// returns the old name.
		path = ColorConverter.getFullPath(destFileName);
	}

	public FileInfo copyTo(String destFileName)
	{
		return copyTo(destFileName, false);
	}

	public FileInfo copyTo(String destFileName, boolean overwrite)
	{
		if (destFileName == null)
		{
			throw new ArgumentNullException("destFileName");
		}

		if (destFileName.length() == 0)
		{
			throw new ArgumentException("An empty file name is not valid.",
					"destFileName");
		}

		if (StringUtils.trim(destFileName).length() == 0)
		{
			throw new ArgumentException("An empty file name is not valid.");
		}

		String dst = ColorConverter.getFullPath(destFileName);

		// The destination is deleted only when overwrite is true and a file other than this one
		// exists there.
		if (overwrite && FileHelper.fileExists(dst))
		{
			// Copying onto itself is skipped: a new FileInfo for the same path comes back and no
			// copy is made.
			if (StringUtils.equals(dst, path))
			{
				return new FileInfo(dst);
			}
			FileHelper.deleteFile(dst);
		}

		FileHelper.copyFile(path, dst);

		return new FileInfo(dst);
	}

	@Override
	public String toString()
	{
		return fileName;
	}

	public FileInfo replace(String destinationFileName,
			String destinationBackupFileName)
	{
		FileInfo ret = null;

		if (!exists4())
		{
			throw new FileNotFoundException();
		}

		if (destinationFileName == null)
		{
			throw new ArgumentNullException("destinationFileName");
		}

		if (destinationFileName.length() == 0)
		{
			throw new ArgumentException("An empty file name is not valid.",
					"destinationFileName");
		}

		String fullPath = ColorConverter.getFullPath(destinationFileName);

		if (!FileHelper.fileExists(fullPath))
		{
			throw new FileNotFoundException();
		}

		if (destinationBackupFileName != null)
		{
			if (destinationBackupFileName.length() == 0)
			{
				throw new ArgumentException(
						"An empty file name is not valid.",
						"destinationBackupFileName");
			}
			// Back up the current destination before it is overwritten
			FileHelper
					.copyFileOverwrite(
							fullPath,
							ColorConverter.getFullPath(destinationBackupFileName),
							true);
		}
		// The backup is taken from the old destination first, then the source overwrites the
		// destination, and only then is the source deleted, so the source still exists if the copy
		// throws.
		FileHelper.copyFileOverwrite(path, fullPath, true);
		FileHelper.deleteFile(path);
		ret = new FileInfo(fullPath);

		return ret;
	}

	public FileInfo replace(String destinationFileName,
			String destinationBackupFileName, boolean ignoreMetadataErrors)
	{
		// ignoreMetadataErrors is not used; this behaves exactly like the two-argument replace.
		return this.replace(destinationFileName, destinationBackupFileName);
	}
}
