/*
 * Starts the sync manager. main sets the Metal look and feel and runs the constructor. The
 * constructor finds or creates the user's syncman/config storage location, loads userconfig.ldif
 * into an LDIF directory context, and reads the port from its dc=connection entry. If the file
 * does not exist yet, a PortChooser dialog asks for the port, which is added to the context and
 * saved as a new file. The port then backs a ServerSocket for a started SyncServer, and a
 * MainFrame is shown.
 */
package com.gallavio.syncman;

import com.valvonex.directory.LDIFCtx;
import com.valvonex.directory.LDIFInitCtxFactory;
import com.valvonex.extstorage.StorageException;
import com.valvonex.extstorage.StorageLocation;
import com.valvonex.extstorage.StorageManager;
import com.valvonex.extstorage.file.FileStorageManager;
import com.valvonex.sync.DispatchSyncHandler;
import com.valvonex.sync.ServerSocket;
import com.valvonex.sync.SyncServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SyncMan
{
  /**
   * Captured once at class load, and the bundle below is looked up for this same locale, so later
   * changes to the default affect neither.
   */
  private static final Locale _locale = Locale.getDefault();
  /**
   * getBundle throws MissingResourceException when no Messages bundle is found, which fails
   * initialization of this class.
   */
  private static final ResourceBundle _res =
                      ResourceBundle.getBundle("com.gallavio.syncman.Messages", _locale);
  
  private static SyncServer _syncserver;

  static Locale getLocale()
  {
    return _locale;
  }
  
  static ResourceBundle getResources()
  {
    return _res;
  }
  
  public static void main(String[] args)
  {
    try
    {
      // Set before the constructor builds any dialog or frame, so all of them use Metal.
      UIManager.setLookAndFeel(new MetalLookAndFeel());

      // Any exception escaping the constructor, such as one from the directory context or the
      // server, is caught below.
      new SyncMan();
    }
    catch (Exception e)
    {
      System.err.println("SyncMan aborted abnormally.");
      e.printStackTrace();
    }
  }

  /**
   * Reads the whole resource into memory and builds the icon from its bytes. It prints to stderr
   * and returns null if the resource is missing, empty, or hits an IOException.
   */
  static ImageIcon getImageIcon(Class clazz, String name)
  {
    try
    {
      InputStream is = clazz.getResourceAsStream(name);
      if (is == null)
      {
        System.err.println("Resource not found!");
        return null;
      }

      FilterInputStream fis = new BufferedInputStream(is);
      ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);

      byte[] buffer = new byte[1024];
      int c = 0;
      // read returns -1 at end of stream, so chunks of up to 1024 bytes are appended until then.
      while ( (c = fis.read(buffer)) > 0)
      {
        baos.write(buffer, 0, c);
      }
      fis.close();
      baos.flush();
      buffer = baos.toByteArray();

      if (buffer == null)
      {
        System.err.println(clazz.getName() + "/" + name + " not found.");
        return null;
      }
      else if (buffer.length == 0)
      {
        System.err.println("warning: " + name + " is zero-length");
        return null;
      }
      return new ImageIcon(buffer);
    }
    catch (IOException e)
    {
      System.err.println(e.toString());
    }
    
    return null;
  }

  public SyncMan() throws Exception
  {
    // first, get this user's folder
    StorageManager stmgr = new FileStorageManager(null, null, null);
    StorageLocation userloc = null;
    try
    {
      // A failure here exits the process, so userloc is not null below.
      userloc = stmgr.findCurrentUserLocation();
    }
    catch (StorageException e)
    {
      System.err.println("Storage location for current user could not be found");
      System.err.println("Reason: " + e);
      System.exit(1);
    }
    
    // Then, get the config folder, and the file that tells us what port we use.
    // If that file doesn't exist, ask the user for a port, and save that as
    // an ldif file.
    String port = null;
    StorageLocation configloc = null;
    try
    {
      // Each level is looked up first and created only when absent, so later runs reuse the same
      // syncman/config location.
      StorageLocation syncloc = userloc.findSubLocation("syncman");
      if (syncloc == null)
      {
        syncloc = userloc.createSubLocation("syncman");
      }

      configloc = syncloc.findSubLocation("config");
      if (configloc == null)
      {
        configloc = syncloc.createSubLocation("config");
      }
    }
    catch (StorageException e)
    {
      System.err.println("Storage location for config-data could not be accessed");
      System.err.println("Reason: " + e);
      System.exit(1);
    }

    LDIFInitCtxFactory factory = new LDIFInitCtxFactory();
    DirContext ctx = (DirContext)factory.getInitialContext(null);
    
    boolean needconfigurl = false;
    try
    {
      // On success the context already holds dc=connection, so the chooser is skipped. Exceptions
      // other than StorageException propagate out of the constructor.
      InputStream is = configloc.retrieveFile("userconfig.ldif");
      ((LDIFCtx)ctx).retrieveLDIF(is);
      is.close();
    }
    catch (StorageException e)
    {
      // code 3: the config file does not exist yet
      if (e.getCode() == 3)
      {
        needconfigurl = true;
      }
      else
      {
        System.err.println("Config data could not be accessed.");
        System.err.println("Reason: " + e);
        System.exit(1);
      }
    }
    
    if (needconfigurl)
    {
      // ask for port
      PortChooser pc = new PortChooser(null);
      pc.setVisible(true);
      port = pc.getPort();
      // A null port ends the process, since there is nothing to listen on.
      if (port == null)
      {
        System.err.println("You did not choose a port.");
        System.exit(1);
      }
      else
      {
        Attribute attr = new BasicAttribute("port", port);
        Attributes attrs = new BasicAttributes();
        attrs.put(attr);
        // Creates the entry that the port lookup below reads, so that lookup works the same
        // whether the file was loaded or just made.
        ctx.createSubcontext("dc=connection", attrs);
                
        // and then, save this LDIF to a new file
        try (OutputStream os = configloc.storeFile("userconfig.ldif"))
        {
          ((LDIFCtx)ctx).storeLDIF(os);
        }
        catch (Exception e)
        {
          System.err.println("Could not store config-data.");
          System.err.println("Reason: " + e);
          // The entry stays in the in-memory context, so this run still gets its port. Only the
          // save to userconfig.ldif is lost.
          System.err.println("Continuing...");
          // but continue...
        }
      }
    }
    
    // get the port value, and proceed as before
    try
    {
      Attributes attrs = ctx.getAttributes("dc=connection");
      // A loaded file without dc=connection or its port attribute fails here and the process
      // exits.
      port = attrs.get("port").get().toString();
    }
    catch (Exception e)
    {
      System.err.println("Unexpected problem with config-data.");
      System.err.println("Reason: " + e);
      System.exit(1);
    }

    // The server is built and started before the main frame is shown.
    ServerSocket ssck = new ServerSocket(port);
    DispatchSyncHandler handler = new DispatchSyncHandler();
    SyncDialog sdialog = new SyncDialog(null);
    SMContext context = new SMContext(sdialog);
    _syncserver = new SyncServer(ssck, handler, context);
    _syncserver.setAcceptTimeout(500);
    _syncserver.addThread(Thread.currentThread());
    _syncserver.start();
    
    MainFrame frm = new MainFrame();
    frm.validate();
        
    frm.setVisible(true);
  }
}
