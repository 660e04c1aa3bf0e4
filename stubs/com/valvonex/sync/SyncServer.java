// Stand-in for the sync server: serves one device after another.
package com.valvonex.sync;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class SyncServer extends Thread
{
  private final ServerSocket _socket;
  private final DispatchSyncHandler _handler;
  private final SyncContext _context;
  private Thread _thread;

  public SyncServer(ServerSocket socket, DispatchSyncHandler handler, SyncContext context)
  {
    _socket = socket;
    _handler = handler;
    _context = context;
  }

  public void setAcceptTimeout(int millis) throws SocketException
  {
    _socket.setSoTimeout(millis);
  }

  public void addThread(Thread thread)
  {
    _thread = thread;
  }

  public void run()
  {
    while (!isInterrupted())
    {
      try (Socket device = _socket.accept())
      {
        _context.syncStarted(device.getInetAddress().getHostAddress());
        try
        {
          _handler.handle(device, _context);
        }
        finally
        {
          _context.syncEnded();
        }
      }
      catch (SocketTimeoutException e)
      {
        // no device yet: look again
      }
      catch (IOException e)
      {
        System.err.println("Sync failed: " + e);
      }
    }
    _thread.interrupt();
  }
}
