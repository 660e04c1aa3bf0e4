// Stand-in for the storage manager.
package com.valvonex.extstorage;

public interface StorageManager
{
  StorageLocation findCurrentUserLocation() throws StorageException;
}
