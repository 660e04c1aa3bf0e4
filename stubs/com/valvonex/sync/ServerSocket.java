// Stand-in for the sync server socket: a TCP socket on the port.
package com.valvonex.sync;

import java.io.IOException;

public class ServerSocket extends java.net.ServerSocket
{
  public ServerSocket(String port) throws IOException
  {
    super(Integer.parseInt(port));
  }
}
