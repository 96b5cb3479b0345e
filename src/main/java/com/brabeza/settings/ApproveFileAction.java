/*
 * Handles a file chooser's approve action by opening the chosen file through the owner's parent
 * and reporting the outcome in SPVFrame's shared status text. The chosen path is written to the
 * status text and read back from it as the argument to openFile. The message that openFile returns
 * then replaces the status text. A null status schedules a DelayedTask on SPVFrame's shared timer,
 * and any other status refreshes the parent at once.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ApproveFileAction extends AbstractAction {

  final ApproveOwner owner;
  private static final String approveCommand = decode( "".toCharArray() );

  ApproveFileAction(ApproveOwner owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Any other command leaves the status text and the parent unchanged.
    if ( e.getActionCommand().equals(approveCommand) ) {
      JFileChooser chooser = (JFileChooser) e.getSource();
      File selectedFile = chooser.getSelectedFile();
      SPVFrame.setStatusText( selectedFile.getAbsolutePath() );
      String message = owner.parent.openFile( SPVFrame.getStatusText() );
      SPVFrame.setStatusText(message);
      if (SPVFrame.getStatusText() == null) {
        Timer timer = SPVFrame.getTimer();
        TimerTask task = new DelayedTask(owner.parent);
        // java.util.Timer runs the task on its own background thread about 100 ms later, not on
        // the Swing event thread.
        timer.schedule(task, 100);
      }
      else {
        owner.parent.refresh();
      }
    }
  }

  // Unmasks a stored string by xoring it with a repeating five-value key.
  static private String decode(char[] keyArray)
  {
    for (int i = 0; i < keyArray.length; i++) {
      switch (i % 5) {
        case 0:
            keyArray[i] = (char) (keyArray[i] ^ 11);
            break;
        case 1:
            keyArray[i] = (char) (keyArray[i] ^ 62);
            break;
        case 2:
            keyArray[i] = (char) (keyArray[i] ^ 88);
            break;
        case 3:
            keyArray[i] = (char) (keyArray[i] ^ 32);
            break;
        default:
            keyArray[i] = (char) (keyArray[i] ^ 109);
            break;
      }
    }
    // The array is changed in place, and xoring again with the same key restores it.
    return (new String(keyArray)).intern();
  }


}
