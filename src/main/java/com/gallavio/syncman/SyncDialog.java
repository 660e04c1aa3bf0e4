/*
 * Shows one sync at a time: syncStarted titles the dialog after the device, clears the previous
 * items and shows it, and itemReceived appends each item to the model behind the JList.
 */
package com.gallavio.syncman;

import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

class SyncDialog extends JDialog
{
  final DefaultListModel<String> _items = new DefaultListModel<>();

  SyncDialog(Frame owner)
  {
    super(owner);
    add(new JScrollPane(new JList<>(_items)));
    setSize(300, 200);
  }

  void syncStarted(String device)
  {
    String pattern = SyncMan.getResources().getString("sync.device");
    // MessageFormat fills the pattern's first argument with the device string, using the program's
    // locale.
    setTitle(new MessageFormat(pattern, SyncMan.getLocale()).format(new Object[] {device}));
    _items.clear();
    setVisible(true);
  }

  void itemReceived(String item)
  {
    _items.addElement(item);
  }
}
