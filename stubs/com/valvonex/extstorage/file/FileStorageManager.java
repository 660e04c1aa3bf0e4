// Stand-in for the storage manager of the local disk.
package com.valvonex.extstorage.file;

import com.valvonex.extstorage.StorageException;
import com.valvonex.extstorage.StorageLocation;
import com.valvonex.extstorage.StorageManager;

import java.io.File;

public class FileStorageManager implements StorageManager
{
  // SyncMan passes null for all three.
  public FileStorageManager(File root, String user, String options)
  {
  }

  public StorageLocation findCurrentUserLocation() throws StorageException
  {
    File home = new File(System.getProperty("user.home"));
    if (!home.isDirectory())
    {
      throw new StorageException(1, home + " is no folder");
    }
    return new StorageLocation(home);
  }
}
