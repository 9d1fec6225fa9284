/*
 * Models a VBA project as a compound file: the VBA storage parsed into VbaProject3, one storage
 * per module kept as a VbFrameReference, the required PROJECT stream, and the optional PROJECTlk
 * and PROJECTwm streams. Reading fills these in a fixed order, and writeToStream rebuilds a new
 * compound file from them. addModule and removeModule keep the project, PROJECT and PROJECTwm
 * models in step, while the lock stream is carried over unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFileException;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.DirectoryEntry;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StorageEntry;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public final class VbaProject2
{
  private VbaProject3 project;
  /**
   * Filled only while reading and keyed by each module's reference record name; writeModules
   * writes every entry back, and a new project starts with it empty.
   */
  private Dictionary<String, VbFrameReference> moduleMap = new Dictionary();
  /**
   * Kept as the raw entry from the source and re-added unchanged; it is null when absent or when
   * the project is built from a code page.
   */
  private StreamEntry projectLockStream;
  /**
   * Null when a read source had no PROJECTwm stream; in that case module changes skip it and no
   * such stream is written.
   */
  private ModuleTable projectWmStream;
  private ProjectProperties projectStream;

  /**
   * Starts a new project with no lock stream and no module storages, so writing emits only VBA,
   * PROJECT and PROJECTwm.
   */
  public VbaProject2(int codePage, String projectName)
  {
    this.project = new VbaProject3(codePage, projectName);
    this.projectWmStream = new ModuleTable(TypeHelper.convertChecked(Integer.valueOf(codePage), 8));
    this.projectStream = new ProjectProperties(TypeHelper.convertChecked(Integer.valueOf(codePage), 8), projectName);
  }

  /**
   * The memory stream is disposed after parsing, whether or not reading throws.
   */
  public VbaProject2(byte[] data)
  {
    MemoryStream2 stream = new MemoryStream2(data);
    try
    {
      readFromCompoundFile(openCompoundFile(stream));
    }
    finally
    {
      if (stream != null)
        stream.dispose();
    }
  }

  public VbaProject2(CompoundFile compoundFile)
  {
    readFromCompoundFile(compoundFile);
  }

  /**
   * Builds a fresh compound file on each call and adds the VBA storage, the module storages,
   * PROJECT, PROJECTlk and PROJECTwm in that order, the last two only when present, before writing
   * it out.
   */
  void writeToStream(Stream2 stream)
  {
    CompoundFile compoundFile = new CompoundFile();
    writeVbaStorage(compoundFile);
    writeModules(compoundFile);
    writeProjectStream(compoundFile);
    writeProjectLockStream(compoundFile);
    writeProjectWmStream(compoundFile);
    compoundFile.write(stream);
  }

  public byte[] toBytes()
  {
    MemoryStream2 stream = new MemoryStream2();
    try
    {
      writeToStream(stream);
      return stream.toArray();
    }
    finally
    {
      if (stream != null)
        stream.dispose();
    }
  }

  public VbaProject3 getProject()
  {
    return this.project;
  }

  /**
   * Registers the name in the project, PROJECT and (when present) PROJECTwm models together so
   * they stay consistent. removeModule undoes all of them.
   */
  public ModuleCodeStream addModule(String moduleName)
  {
    ModuleCodeStream moduleStream = this.project.addModule(moduleName);
    this.projectStream.getProperties().add(moduleName);
    if (this.projectWmStream != null)
      this.projectWmStream.addModule(moduleName);
    return moduleStream;
  }

  /**
   * Passes both names to project.addModuleCode only; projectStream and projectWmStream are not
   * touched here.
   */
  public void renameModule(String oldName, String newName)
  {
    this.project.addModuleCode(oldName, newName);
  }

  public void removeModule(String moduleName)
  {
    this.project.removeModule(moduleName);
    this.projectStream.getProperties().remove(moduleName);
    if (this.projectWmStream != null)
      this.projectWmStream.removeModule(moduleName);
  }

  /**
   * readVbaStorage must run first, because readModules, readProjectStream and readProjectWmStream
   * take the code page from the dir stream of the project it creates.
   */
  private void readFromCompoundFile(CompoundFile compoundFile)
  {
    readVbaStorage(compoundFile);
    readModules(compoundFile);
    readProjectStream(compoundFile);
    readProjectLockStream(compoundFile);
    readProjectWmStream(compoundFile);
  }

  /**
   * CompoundFileException is wrapped directly as the cause; any other RuntimeException is replaced
   * by a ProjectFormatException whose cause wraps that exception's own cause.
   */
  private static CompoundFile openCompoundFile(Stream2 stream)
  {
    try
    {
      return new CompoundFile(stream);
    }
    catch (CompoundFileException ex)
    {
      throw new ProjectFormatException("Can't read VBA project", ex);
    }
    catch (RuntimeException ex)
    {
      throw new ProjectFormatException("Can't read VBA project.", new Exception(ex.getCause()));
    }
  }

  private void readVbaStorage(CompoundFile compoundFile)
  {
    DirectoryEntry entry = compoundFile.getRootEntry().findEntry("VBA");
    // An entry named VBA that is not a storage fails the same way as a missing one.
    StorageEntry vbaStorage = entry instanceof StorageEntry ? (StorageEntry)entry : (StorageEntry)null;
    if (vbaStorage == null)
      throw new ProjectFormatException("Can't read VBA project");
    this.project = new VbaProject3(vbaStorage);
  }

  private void readModules(CompoundFile compoundFile)
  {
    for (ProjectReferenceGroup module : this.project.getDirStream().getReferences().getModules())
    {
      // Only groups whose help record id is 34 have a module storage looked up.
      if (module.getHelpRecord().getRecordId() != 34)
        continue;
      DirectoryEntry entry = compoundFile.getRootEntry().findEntry(module.getReferenceRecord().getName());
      StorageEntry moduleStorage = entry instanceof StorageEntry ? (StorageEntry)entry : (StorageEntry)null;
      // A missing or non-storage entry is skipped without error.
      if (moduleStorage == null)
        continue;
      VbFrameReference vbFrameReference = new VbFrameReference(moduleStorage, this.project.getDirStream().getDirectory().getDirectory().getCodePage());
      this.moduleMap.addItem(module.getReferenceRecord().getName(), vbFrameReference);
    }
  }

  private void writeModules(CompoundFile compoundFile)
  {
    for (KeyValuePair moduleKeyValuePair : this.moduleMap)
      ((VbFrameReference)moduleKeyValuePair.getValue()).write(compoundFile.getRootEntry());
  }

  private void readProjectStream(CompoundFile compoundFile)
  {
    // A missing PROJECT entry throws, unlike PROJECTlk and PROJECTwm, which are optional.
    if (compoundFile.getRootEntry().findEntry("PROJECT") == null)
      throw new ProjectFormatException("Can't read VBA project");
    DirectoryEntry entry = compoundFile.getRootEntry().findEntry("PROJECT");
    StreamEntry stream = entry instanceof StreamEntry ? (StreamEntry)entry : (StreamEntry)null;
    this.projectStream = new ProjectProperties(stream, this.project.getDirStream().getDirectory().getDirectory().getCodePage());
  }

  private void writeProjectStream(CompoundFile compoundFile)
  {
    StreamEntry stream = new StreamEntry("PROJECT");
    // PROJECT is always reserialized from projectStream and never copied from the source.
    this.projectStream.save(stream);
    if (!compoundFile.getRootEntry().addEntry(stream));
  }

  private void readProjectLockStream(CompoundFile compoundFile)
  {
    DirectoryEntry entry = compoundFile.getRootEntry().findEntry("PROJECTlk");
    // A non-stream entry named PROJECTlk is treated as absent.
    this.projectLockStream = entry instanceof StreamEntry ? (StreamEntry)entry : (StreamEntry)null;
  }

  private void writeProjectLockStream(CompoundFile compoundFile)
  {
    if (this.projectLockStream == null)
      return;
    if (!compoundFile.getRootEntry().addEntry(this.projectLockStream));
  }

  private void readProjectWmStream(CompoundFile compoundFile)
  {
    DirectoryEntry entry = compoundFile.getRootEntry().findEntry("PROJECTwm");
    StreamEntry stream = entry instanceof StreamEntry ? (StreamEntry)entry : (StreamEntry)null;
    if (stream != null)
      this.projectWmStream = new ModuleTable(stream, this.project.getDirStream().getDirectory().getDirectory().getCodePage());
  }

  private void writeProjectWmStream(CompoundFile compoundFile)
  {
    if (this.projectWmStream == null)
      return;
    StreamEntry stream = new StreamEntry("PROJECTwm");
    this.projectWmStream.save(stream);
    if (!compoundFile.getRootEntry().addEntry(stream));
  }

  private void writeVbaStorage(CompoundFile compoundFile)
  {
    StorageEntry subStorage = new StorageEntry("VBA");
    this.project.save(subStorage);
    if (!compoundFile.getRootEntry().addEntry(subStorage));
  }
}
