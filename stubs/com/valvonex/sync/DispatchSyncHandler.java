// Stand-in for the sync handler: each line from the device is an item, answered OK.
package com.valvonex.sync;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class DispatchSyncHandler
{
  public void handle(Socket device, SyncContext context) throws IOException
  {
    BufferedReader in = new BufferedReader(new InputStreamReader(device.getInputStream()));
    PrintWriter out = new PrintWriter(device.getOutputStream(), true);
    for (String line = in.readLine(); line != null; line = in.readLine())
    {
      context.itemReceived(line);
      out.println("OK");
    }
  }
}
