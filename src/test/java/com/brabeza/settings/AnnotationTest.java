package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The annotation dialog cannot be built in this copy (its layout constraints are
 * hidden strings, all empty), so the annotation is stored as the Annotation menu
 * entry stores it on OK.
 */
public class AnnotationTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void annotationIsKeptThroughSaveAndOpen() throws Exception
    {
        File saved = tmp.newFile("saved.xml");
        SwingUtilities.invokeAndWait(() -> {
            SPVFrame frame = SPVFrame.create(null);
            assertNull(frame.openFile("src/main/resources/sample.xml"));
            assertEquals("Checked against the bank statement", SPVFrame.viewer().find(2).getAnnotation().getNote());
            assertNull(SPVFrame.viewer().find(6).getAnnotation());
            SPVFrame.viewer().find(6).setAnnotation(new Annotation(42, "", "Paid in full"));
            try {
                SPVFrame.viewer().save(saved.getPath());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertNull(frame.openFile(saved.getPath()));
        });
        Annotation a = SPVFrame.viewer().find(6).getAnnotation();
        assertEquals(42, a.getId());
        assertEquals("", a.getType());
        assertEquals("Paid in full", a.getNote());
        assertEquals("Checked against the bank statement", SPVFrame.viewer().find(2).getAnnotation().getNote());
    }
}
