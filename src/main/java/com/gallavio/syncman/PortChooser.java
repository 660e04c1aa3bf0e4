/*
 * Modal dialog that asks for a port number. OK keeps the trimmed text only when it is all digits
 * and stores null otherwise; Cancel leaves the port as it was, which is null on a fresh dialog.
 * Because the dialog is modal, setVisible(true) blocks until a button disposes it, and the caller
 * then reads getPort.
 */
package com.gallavio.syncman;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class PortChooser extends JDialog
{
  final JTextField _field = new JTextField(6);
  private String _port;

  PortChooser(Frame owner)
  {
    super(owner, SyncMan.getResources().getString("title"), true);
    ResourceBundle res = SyncMan.getResources();
    JButton ok = new JButton(res.getString("ok"));
    JButton cancel = new JButton(res.getString("cancel"));
    ok.addActionListener(e ->
    {
      String text = _field.getText().trim();
      // Trimming first turns " 8080 " into "8080", while "", "80a" or "-1" give null because \d+
      // needs one or more digits only.
      _port = text.matches("\\d+") ? text : null;
      dispose();
    });
    cancel.addActionListener(e -> dispose());
    JPanel panel = new JPanel();
    panel.add(new JLabel(res.getString("port.label")));
    panel.add(_field);
    panel.add(ok);
    panel.add(cancel);
    add(panel);
    getRootPane().setDefaultButton(ok);
    pack();
  }

  String getPort()
  {
    return _port;
  }
}
