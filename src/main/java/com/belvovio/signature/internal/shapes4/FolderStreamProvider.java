/*
 * Supplies output streams for export parts, recording each options object passed to initStream in
 * providedOptions. With no base path, the stream is an in-memory ByteStream. Otherwise a file
 * stream is created at the base path plus the option's default path, after that file's parent
 * directory is created. closeStream does nothing with the stream.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.compat.system.StringUtil;
import com.belvovio.signature.internal.shapes4.compat.system.io.ByteCodec;
import com.belvovio.signature.internal.shapes4.compat.system.io.ByteStream;
import com.belvovio.signature.internal.shapes4.compat.system.io.PathUtil;
import com.belvovio.signature.internal.shapes4.compat.system.io.StreamFactory;
import java.util.ArrayList;

class FolderStreamProvider implements IStreamProvider {
  private String basePath;
  private ExportContext storage;
  ArrayList providedOptions;

  FolderStreamProvider(String path, ExportContext  storage) {
    this.basePath = path;
    this.storage = storage;
    this.providedOptions = new ArrayList();
  }

  @Override
  public void initStream(StreamProviderOptions options) throws Exception {
    this.providedOptions.add(options);
    if (options.computeCustomPath)
      options.customPath = PathUtil.getFileName(options.defaultPath);
    // without a base path the stream is kept in memory
    if (StringUtil.isNullOrEmpty(this.basePath)) {
      options.stream = new ByteStream();
      return;
    }
    // The two paths are joined by plain concatenation, so any separator between them must already
    // be part of one of them.
    String folderName = this.basePath + options.defaultPath;
    ByteCodec.createDirectory(StreamHelper.normalize(PathUtil.getDirectoryName(folderName)));
    options.stream = StreamFactory.create(folderName);
  }

  @Override
  public void closeStream(StreamProviderOptions options) {
  }
}
