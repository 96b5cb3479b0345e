/*
 * Shows a modal dialog for creating or editing one annotation on a target. The dialog has a type
 * combo backed by icons, a free-text note and three buttons. showDialog lazily builds one shared
 * dialog, fills the form from the given annotation or clears it for null, and blocks until the
 * dialog is hidden. Callers then read result, getAnnotationId, getSelectedType and getNote. The
 * combo, note area and icon array are static, so getIcon can build the combo and icons before any
 * dialog exists, and the dialog later reuses them.
 */
package com.brabeza.settings;

import com.brabeza.AnnotationTarget;
import com.brabeza.spv.AppConfig;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener
{
    /**
     * Single shared dialog, created on the first showDialog call and reused afterwards.
     */
    private static AnnotationDialog instance = null;
    private static JPanel mainPanel = null;
    private static JComboBox typeCombo = null;
    private static JTextArea noteArea = null;

    /**
     * Outcome of the last button press, read after the modal dialog returns: 2 for the button made
     * from labels[5], 1 for labels[4] and 3 for labels[3]. It is never reset before showing, so
     * closing the window by its frame leaves the previous value in place.
     */
    public static int result = 2;

    /**
     * UI texts used by position: titles at 0 and 1, button texts at 3 to 5, layout constraints at
     * 2, 6 and 7, and field labels at 8 and 9. Each entry passes through decodeChars and then
     * decodeString when the class loads.
     */
    private static final String[] labels = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    /**
     * Type names for the combo. Each name is also the icon's file name under the settings
     * directory, and its position here is its index into icons.
     */
    private static final String[] itemNames =
            {
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),
                    decodeString(decodeChars("")),

    };

    /**
     * Parallel to itemNames and null until createTypeCombo runs.
     */
    private static ImageIcon[] icons = null;

    private AnnotationTarget target;
    private Annotation annotation;
    private JButton deleteButton;

    /**
     * Owned by the main frame, modal and not resizable. After pack the width grows by 25 pixels.
     * Closing only hides the dialog, so the same instance can be shown again.
     */
    public AnnotationDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);

        // Create components
        initLayout();

        getContentPane().add(mainPanel, labels[2]);
        pack();
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * Builds the type row, the note area and the button row. The shared combo and note area are
     * created only if absent, so a combo already built through getIcon is reused here.
     */
    private void initLayout() {
        JButton cancelButton;
        JButton okButton;
        mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // Type
        JLabel typeLabel = new JLabel(StringDecoder.decode(labels[9]) + "");
        typeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        if (typeCombo == null) {
            createTypeCombo();
        }
        typeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
        p.setAlignmentX(LEFT_ALIGNMENT);
        p.add(typeLabel);
        p.add(Box.createHorizontalStrut(10));
        p.add(typeCombo);
        p.add(Box.createHorizontalGlue());

        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(p);
        mainPanel.add(Box.createVerticalStrut(10));

        // Note
        if (noteArea == null) {
            noteArea = new JTextArea(5, 40);
        }
        JLabel noteLabel = new JLabel(StringDecoder.decode(labels[8]));
        noteLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JScrollPane sp = new JScrollPane(noteArea);
        sp.setAlignmentX(Component.LEFT_ALIGNMENT);
        p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setAlignmentX(LEFT_ALIGNMENT);
        p.add(noteLabel);
        p.add(Box.createVerticalStrut(5));
        p.add(sp);
        mainPanel.add(p);
        mainPanel.add(Box.createVerticalStrut(10));

        // Buttons
        okButton = AppConfig.createButton(StringDecoder.decode(labels[5]), this);
        cancelButton = AppConfig.createButton(StringDecoder.decode(labels[4]), this);
        // Kept in a field because setAnnotation enables it only when an existing annotation is
        // loaded.
        deleteButton = AppConfig.createButton(StringDecoder.decode(labels[3]), this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(deleteButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalGlue());

        Container contentPane = getContentPane();
        contentPane.add(mainPanel, labels[7]);
        contentPane.add(buttonPanel, labels[6]);

        // The cancel button becomes the root pane's default button.
        getRootPane().setDefaultButton(cancelButton);
    }

    /**
     * Pins the combo and its renderer to 50 by 20 pixels, then fills the combo and the icon array.
     */
    private static void createTypeCombo() {
        typeCombo = new JComboBox();
        Dimension d = new Dimension(50, 20);
        typeCombo.setSize(d);
        typeCombo.setPreferredSize(d);
        typeCombo.setMaximumSize(d);
        AnnotationTypeRenderer renderer = new AnnotationTypeRenderer();
        renderer.setMaximumSize(d);
        renderer.setSize(d);
        renderer.setPreferredSize(d);
        typeCombo.setRenderer(renderer);
        loadItems();
    }

    /**
     * Loads one icon per type from the settings directory and the item name joined with no
     * separator added. This keeps icons[i] aligned with combo index i.
     */
    private static void loadItems() {
        int i = 0;
        String dir = AppConfig.getSettingsDir();
        icons = new ImageIcon[itemNames.length];
        for (String item : itemNames) {
            icons[i] = new ImageIcon(dir + item);
            i++;
            typeCombo.addItem(item);
        }
    }

    /**
     * Sets result from the pressed button's command and hides the dialog, which lets showDialog's
     * caller continue. A command matching no button text hides the dialog without changing result.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(StringDecoder.decode(labels[5]))) {
            result = 2;
            setVisible(false);
            return;
        }
        if (cmd.equals(StringDecoder.decode(labels[4]))) {
            result = 1;
            setVisible(false);
            return;
        }
        if (cmd.equals(StringDecoder.decode(labels[3]))) {
            result = 3;
        }
        setVisible(false);
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks until actionPerformed or the window's
     * close control hides it. The target and annotation must be set before that call so the form
     * is filled when it appears.
     */
    public static void showDialog(AnnotationTarget target, Annotation annotation) {
        if (instance == null) {
            instance = new AnnotationDialog();
        }
        instance.setTarget(target);
        instance.setAnnotation(annotation);
        Frame frame = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
    }

    private void setTarget(AnnotationTarget target) {
        this.target = target;
    }

    private void setAnnotation(Annotation annotation) {
        this.annotation = annotation;
        // Uses title text 0 for a new annotation and text 1 for an existing one.
        setTitle((annotation == null) ? StringDecoder.decode(labels[0]) : StringDecoder.decode(labels[1]));
        if (annotation != null) {
            // Selects the item equal to the annotation's type. The loop does not stop at a match,
            // so with several matches the last one wins. With no match, the selection from the
            // previous showing stays.
            for (int i = 0; i < typeCombo.getItemCount(); i++) {
                if (typeCombo.getItemAt(i).equals(annotation.getType())) {
                    typeCombo.setSelectedIndex(i);
                }
            }
            noteArea.setText(annotation.getNote());
            deleteButton.setEnabled(true);
        } else {
            // For a new annotation the form shows the first type and an empty note, and delete is
            // disabled.
            typeCombo.setSelectedIndex(0);
            noteArea.setText("");
            deleteButton.setEnabled(false);
        }
    }

    public static long getAnnotationId() {
        // Returns 0 when no existing annotation was loaded, otherwise that annotation's id.
        return (instance.annotation == null) ? 0 : instance.annotation.getId();
    }

    public static String getSelectedType() {
        Object o = typeCombo.getSelectedItem();
        return o.toString();
    }

    public static String getNote() {
        return noteArea.getText();
    }

    /**
     * Looks up an icon by type name, ignoring case, and returns null for an unknown name. It
     * builds the combo and icons first when needed, so it works before any dialog is shown.
     */
    public static ImageIcon getIcon(String item) {
        if (icons == null) {
            createTypeCombo();
        }
        int i = 0;
        for (String name : itemNames) {
            if (name.equalsIgnoreCase(item)) {
                return icons[i];
            }
            i++;
        }
        return null;
    }

    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getTypeCombo() {
        return typeCombo;
    }

    /**
     * XORs the character with 8 only when the input is exactly one character long. Empty or longer
     * input comes back unchanged as a char array.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 8;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key that cycles every five positions: 'K', space, 'v',
     * 'G', then 8. It returns the interned string. For example, position 7 gives 7 % 5 = 2, so
     * that character is XORed with 'v'.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 'K';
                    break;
                case 1:
                    key = ' ';
                    break;
                case 2:
                    key = 'v';
                    break;
                case 3:
                    key = 'G';
                    break;
                default:
                    key = 8;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
