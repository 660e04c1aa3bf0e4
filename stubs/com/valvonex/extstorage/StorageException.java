// Stand-in for the storage error; code 3: the file does not exist.
package com.valvonex.extstorage;

public class StorageException extends Exception
{
  private final int _code;

  public StorageException(int code, String message)
  {
    super(message);
    _code = code;
  }

  public int getCode()
  {
    return _code;
  }
}
