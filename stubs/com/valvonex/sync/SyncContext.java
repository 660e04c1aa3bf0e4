// Stand-in for the sync context, told of each sync.
package com.valvonex.sync;

public interface SyncContext
{
  void syncStarted(String device);

  void itemReceived(String item);

  void syncEnded();
}
