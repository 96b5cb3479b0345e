/*
 * Runs the Open dialog over the main window. The chooser starts in the remembered directory and
 * filters files by extension. On approval it saves the chosen file's path as the new remembered
 * directory and passes the chooser, as the event source, to ApproveFileAction. A cancelled or
 * closed dialog changes nothing.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

import com.brabeza.spv.ExtensionFilter;

/**
 * Holds the Open file chooser and the window it opens documents in.
 */
public class ApproveOwner {
    final SPVFrame parent;

    public ApproveOwner(SPVFrame parent) {
        this.parent = parent;
    }

    /**
     * Shows the chooser; when the user approves a file, hands the chooser to ApproveFileAction.
     * The action only runs for its own approve command, a masked literal that is empty in this
     * copy, so the approval is handed on as an event with an empty command rather than the
     * chooser's own APPROVE_SELECTION event.
     */
    public void open() {
        JFileChooser chooser = new JFileChooser();
        String dir = Settings.getInstance().lastDir();
        // A null or empty remembered directory leaves the chooser at its default starting folder.
        if (dir != null && dir.length() > 0) {
            chooser.setCurrentDirectory(new File(dir));
        }
        chooser.setFileFilter(new ExtensionFilter());
        if (chooser.showOpenDialog(SPVFrame.mainFrame) == JFileChooser.APPROVE_OPTION) {
            // The selected file's whole path is stored. On the next open, setCurrentDirectory
            // given a file that is not a directory uses its parent folder instead.
            Settings.getInstance().setLastDir(chooser.getSelectedFile().getPath());
            new ApproveFileAction(this).actionPerformed(new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, ""));
        }
    }
}
