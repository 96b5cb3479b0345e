package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.spv.AppConfig;

/**
 * Links are handed to the desktop's opener; the stand-in stubs/opener records them.
 */
public class OpenLinkTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void resetOpener()
    {
        System.clearProperty("spv.opener");
    }

    @Test
    public void linkCellHandsTheLinkToTheOpener() throws Exception
    {
        File log = new File(tmp.getRoot(), "opened.txt");
        System.setProperty("spv.opener", new File("stubs/opener").getAbsolutePath() + " -o " + log);
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame frame = SPVFrame.create(null);
            assertNull(frame.openFile("src/main/resources/sample.xml"));
            for (int row = 0; row < frame.accountModel.getRowCount(); row++) {
                if (frame.accountModel.getAccount(row).getId() == 5) {
                    CellActions.handleCellAction(frame.accountModel, row, 186, null, "");
                }
            }
        });
        for (int i = 0; i < 100 && !log.exists(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        assertEquals("https://example.com/receivables\n", new String(Files.readAllBytes(log.toPath())));
    }

    @Test
    public void missingOpenerIsReportedAsNotOpened() throws Exception
    {
        System.setProperty("spv.opener", new File(tmp.getRoot(), "no-such-opener").getPath());
        assertFalse(AppConfig.validateFile("https://example.com/"));
    }
}
