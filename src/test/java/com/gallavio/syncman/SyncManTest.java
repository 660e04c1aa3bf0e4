/*
 * Drives SyncMan end to end through its windows. Each test points user.home at a fresh temp folder
 * and finds windows by polling Window.getWindows after the event queue drains. The first test
 * answers the port prompt and then connects two devices in turn. The second writes the config file
 * beforehand and expects the main window. The third checks PortChooser on its own.
 */
package com.gallavio.syncman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SyncManTest
{
  /**
   * Gives each test an empty home. The returned path is where the stored port is expected, and it
   * does not exist yet.
   */
  private static Path newHome() throws Exception
  {
    Path home = Files.createTempDirectory("home");
    System.setProperty("user.home", home.toString());
    return home.resolve("syncman/config/userconfig.ldif");
  }

  private static <T extends Window> T showing(Class<T> type) throws Exception
  {
    // The pause lets other threads post their window changes. Then invokeAndWait with an empty
    // task returns only after everything already queued on the event thread has run, so isShowing
    // is current.
    Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> {});
    return Arrays.stream(Window.getWindows()).filter(type::isInstance).filter(Window::isShowing).map(type::cast).findAny().orElse(null);
  }

  @Test(timeout = 60000)
  public void firstStartStoresChosenPortAndServesOneDeviceAfterAnother() throws Exception
  {
    Path file = newHome();
    // main runs on its own thread so the test can keep polling for the port dialog and answering
    // it; join then waits for main to return.
    Thread start = new Thread(() -> SyncMan.main(null));
    start.start();
    while (showing(PortChooser.class) == null);
    PortChooser chooser = showing(PortChooser.class);
    chooser._field.setText("47123");
    // Clicking the default button on the event thread submits 47123, just as pressing Enter would.
    SwingUtilities.invokeAndWait(chooser.getRootPane().getDefaultButton()::doClick);
    start.join();
    // The chosen port must be stored as one LDIF entry named dc=connection, followed by the blank
    // line that ends the entry.
    assertEquals("dn: dc=connection\nport: 47123\n\n", Files.readString(file));
    for (String item : new String[] {"first", "second"})
    {
      try (Socket device = new Socket("localhost", 47123))
      {
        new PrintWriter(device.getOutputStream(), true).println(item);
        assertEquals("OK", new BufferedReader(new InputStreamReader(device.getInputStream())).readLine());
        SyncDialog dialog = showing(SyncDialog.class);
        // Title and list are joined so one assertion checks both. The second device must see only
        // [second], which shows that the list was cleared between syncs.
        assertEquals("Syncing with 127.0.0.1 [" + item + "]", dialog.getTitle() + " " + dialog._items);
      }
      while (showing(SyncDialog.class) != null);
    }
  }

  @Test(timeout = 60000)
  public void laterStartReadsStoredPortAndOpensMainWindow() throws Exception
  {
    Path file = newHome();
    Files.createDirectories(file.getParent());
    Files.writeString(file, "dn: dc=connection\nport: 47124\n");
    SyncMan.main(null);
    // The connection succeeds only if something is listening on the port read from the stored
    // file.
    new Socket("localhost", 47124).close();
    assertNotNull(showing(MainFrame.class).getIconImage());
  }

  /**
   * setVisible on a modal dialog blocks, so it is posted with invokeLater. The click queued behind
   * it then runs inside the dialog's own event loop. Button index 2 is OK and 3 is Cancel, after
   * the label and the field.
   */
  private static String answer(String text, int button) throws Exception
  {
    PortChooser chooser = new PortChooser(null);
    chooser._field.setText(text);
    SwingUtilities.invokeLater(() -> chooser.setVisible(true));
    SwingUtilities.invokeAndWait(((JButton)chooser._field.getParent().getComponent(button))::doClick);
    return chooser.getPort();
  }

  @Test
  public void portChooserAnswersNullOnCancelOrNoNumber() throws Exception
  {
    // "abc" fails the digits check under OK. "8080" is a valid number, but Cancel leaves the port
    // null.
    assertNull(answer("abc", 2));
    assertNull(answer("8080", 3));
  }
}
