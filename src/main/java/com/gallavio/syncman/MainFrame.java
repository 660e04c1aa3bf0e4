/*
 * Builds the main window with a localized title, an icon only when one is found, a centered
 * waiting message, and exit of the program on close.
 */
package com.gallavio.syncman;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

class MainFrame extends JFrame
{
  MainFrame()
  {
    super(SyncMan.getResources().getString("title"));
    ImageIcon icon = SyncMan.getImageIcon(MainFrame.class, "icon.png");
    if (icon != null)
    {
      setIconImage(icon.getImage());
    }
    add(new JLabel(SyncMan.getResources().getString("main.waiting"), JLabel.CENTER));
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(300, 120);
  }
}
