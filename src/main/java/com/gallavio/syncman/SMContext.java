/*
 * Passes sync callbacks on to the SyncDialog, posting each onto the Swing event thread with
 * invokeLater, so the dialog is only touched there whatever thread reports the sync.
 */
package com.gallavio.syncman;

import com.valvonex.sync.SyncContext;

import javax.swing.SwingUtilities;

class SMContext implements SyncContext
{
  private final SyncDialog _dialog;

  SMContext(SyncDialog dialog)
  {
    _dialog = dialog;
  }

  public void syncStarted(String device)
  {
    SwingUtilities.invokeLater(() -> _dialog.syncStarted(device));
  }

  public void itemReceived(String item)
  {
    SwingUtilities.invokeLater(() -> _dialog.itemReceived(item));
  }

  public void syncEnded()
  {
    SwingUtilities.invokeLater(() -> _dialog.setVisible(false));
  }
}
