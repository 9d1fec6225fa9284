/*
 * Holds the input and output data items shared by the generator option classes, and answers
 * whether the first input names a source file. getSourceFileName casts the first input to
 * FileDataSource, so processors call hasSourceFile before it, as both generators do.
 */
package com.belvovio.signature.internal.c.a.pd.internal.generator;

import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IInputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.List;

public abstract class PdfOptionsBase implements IProcessOptions, IOutputOptions, IInputOptions {

  private GenericList<IDataItem> inputs = new GenericList<IDataItem>();
  private GenericList<IDataItem> outputs = new GenericList<IDataItem>();

  /**
   * The package-private constructor limits subclasses to this package.
   */
  PdfOptionsBase() {
  }

  /**
   * Only the first input is inspected; an empty list gives false, and later FileDataSource items
   * are ignored.
   */
  final boolean hasSourceFile() {
    if (inputList().size() < 1) {
      return false;
    }
    return TypeConverter.isInstance(inputList().get_Item(0), FileDataSource.class);
  }

  final String getSourceFileName() {
    return TypeConverter.cast(inputList().get_Item(0), FileDataSource.class).getFileName();
  }

  @Override
  public final List<IDataItem> getInputs() {
    // The returned Java list comes from GenericList.toJava; new items are added through addInput,
    // which writes to the internal list.
    return GenericList.toJava(inputList());
  }

  /**
   * Processors in this package read this list directly; PdfGenerator uses it to test for an empty
   * input list.
   */
  GenericList<IDataItem> inputList() {
    return inputs;
  }

  @Override
  public final void addInput(IDataItem item) {
    inputList().addItem(item);
  }

  /**
   * The output list is read by the generators, which accept only zero outputs or one
   * FileDataSource.
   */
  @Override
  public final List<IDataItem> getOutputs() {
    return GenericList.toJava(outputList());
  }

  GenericList<IDataItem> outputList() {
    return outputs;
  }

  @Override
  public final void addOutput(IDataItem item) {
    outputList().addItem(item);
  }
}
