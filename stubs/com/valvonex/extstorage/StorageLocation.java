// Stand-in for a storage location: one folder on disk.
package com.valvonex.extstorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageLocation
{
  private final File _folder;

  public StorageLocation(File folder)
  {
    _folder = folder;
  }

  public StorageLocation findSubLocation(String name)
  {
    File sub = new File(_folder, name);
    return sub.isDirectory() ? new StorageLocation(sub) : null;
  }

  public StorageLocation createSubLocation(String name) throws StorageException
  {
    File sub = new File(_folder, name);
    if (!sub.mkdir())
    {
      throw new StorageException(1, sub + " could not be made");
    }
    return new StorageLocation(sub);
  }

  public InputStream retrieveFile(String name) throws StorageException
  {
    File file = new File(_folder, name);
    try
    {
      return new FileInputStream(file);
    }
    catch (FileNotFoundException e)
    {
      throw new StorageException(file.exists() ? 1 : 3, e.getMessage());
    }
  }

  public OutputStream storeFile(String name) throws FileNotFoundException
  {
    return new FileOutputStream(new File(_folder, name));
  }
}
