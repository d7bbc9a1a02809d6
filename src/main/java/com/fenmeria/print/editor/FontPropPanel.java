/*
 * Provides a Swing panel that edits the text properties of a print element: font name, size, a
 * width and a height value, alignment, style, a show/hide choice and the text itself. Callers push
 * values in through the setters and read them back through the getters. Each user edit is
 * funnelled into notifyListeners, which sends one ChangeEvent with the panel as its source to
 * every listener registered through addChangeListener. Alignment and footnote clicks are reported
 * only while their rows are visible. Label texts come from LocaleUtil and are reapplied on every
 * locale change.
 */
package com.fenmeria.print.editor;

import com.fenmeria.print.Config;
import com.fenmeria.print.DrawEnv;
import com.ucod.lang.LocaleChangeListener;
import com.ucod.lang.LocaleUtil;

import java.awt.Font;
import java.util.Locale;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FontPropPanel extends javax.swing.JPanel implements ChangeListener, LocaleChangeListener {

    /**
     * Creates new form FontPropPanel
     */
    public FontPropPanel() {
        // initComponents must run first because it creates every widget that the rest of the
        // constructor touches.
        initComponents();

        // This clears the designer's placeholder items before the system font names are added. The
        // combo box's action listener is already attached, so refilling it may call
        // notifyListeners. No ChangeListener can be registered before the constructor returns, so
        // those calls reach nobody.
        fontComboBox.removeAllItems();
        String[] fonts = DrawEnv.getSystemFonts();
        System.out.println("Fonts: ");
        for (String font : fonts) {
            fontComboBox.addItem(font);
        }

        // The three spinners report to this panel's stateChanged, which re-fires the event with
        // the panel as its source. Listeners therefore never see the spinner itself.
        fontSizeSpinner.addChangeListener(this);
        fontWidthSpinner.addChangeListener(this);
        fontHeightSpinner.addChangeListener(this);

        // Every insert or removal in the text field notifies listeners, including changes made
        // through setText.
        textField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                notifyListeners();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                notifyListeners();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                notifyListeners();
            }
        });

        // The font, size and style panels start hidden
        fontPanel.setVisible(false);
        sizePanel.setVisible(false);
        stylePanel.setVisible(false);

        // Registering here lets localeChanged relabel the panel whenever LocaleUtil reports a new
        // locale.
        LocaleUtil.addLocaleChangeListener(this);

        // This replaces the fixed default texts from initComponents with the messages for the
        // current locale.
        displayValues();
    }

    /**
     * Field labels get ":" appended to their message, for example the "ANCHO" message plus ":".
     * The show label and the yes/no buttons take their messages unchanged. This runs at
     * construction and again on each locale change.
     */
    private void displayValues() {
        jLabel7.setText(LocaleUtil.getMessage("MOSTRAR"));
        footnoteVisibleYesButton.setText(LocaleUtil.getMessage("SI"));
        footnoteVisibleNoButton.setText(LocaleUtil.getMessage("NO"));

        sizeLabel.setText(LocaleUtil.getMessage("TAMANO").concat(":"));
        fontWidthLabel.setText(LocaleUtil.getMessage("ANCHO").concat(":"));
        fontHeightLabel.setText(LocaleUtil.getMessage("ALTO").concat(":"));
        fontAlignLabel.setText(LocaleUtil.getMessage("ALINEAR").concat(":"));
        fontStyleLabel.setText(LocaleUtil.getMessage("ESTILO").concat(":"));

        textLabel.setText(LocaleUtil.getMessage("TEXTO").concat(":"));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The rows are built top to bottom as separate sub-panels in this order: footnote, font,
        // size, width, height, alignment, style and text.
        textAlignButtonGroup = new javax.swing.ButtonGroup();
        fontStyleButtonGroup = new javax.swing.ButtonGroup();
        footnoteButtonGroup = new javax.swing.ButtonGroup();
        footnotePanel = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        footnoteVisibleYesButton = new javax.swing.JToggleButton();
        footnoteVisibleNoButton = new javax.swing.JToggleButton();
        fontPanel = new javax.swing.JPanel();
        fontComboBox = new javax.swing.JComboBox<>();
        sizePanel = new javax.swing.JPanel();
        sizeLabel = new javax.swing.JLabel();
        fontSizeSpinner = new javax.swing.JSpinner();
        fontWidthPanel = new javax.swing.JPanel();
        fontWidthLabel = new javax.swing.JLabel();
        fontWidthSpinner = new javax.swing.JSpinner();
        fontHeightPanel = new javax.swing.JPanel();
        fontHeightLabel = new javax.swing.JLabel();
        fontHeightSpinner = new javax.swing.JSpinner();
        alignmentPanel = new javax.swing.JPanel();
        fontAlignLabel = new javax.swing.JLabel();
        leftAlignButton = new javax.swing.JToggleButton();
        centerAlignButton = new javax.swing.JToggleButton();
        rightAlignButton = new javax.swing.JToggleButton();
        stylePanel = new javax.swing.JPanel();
        fontStyleLabel = new javax.swing.JLabel();
        normalStyleButton = new javax.swing.JToggleButton();
        boldStyleButton = new javax.swing.JToggleButton();
        italicStyleButton = new javax.swing.JToggleButton();
        boldItalicStyleButton = new javax.swing.JToggleButton();
        textPanel = new javax.swing.JPanel();
        textLabel = new javax.swing.JLabel();
        textField = new javax.swing.JTextField();

        // A vertical BoxLayout stacks the rows in the order they are added below.
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        // Every row has an unbounded maximum width but a maximum height of 48. The BoxLayout
        // therefore stretches each row to the panel's width, while any extra height stays as empty
        // space instead of enlarging the rows.
        footnotePanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        footnotePanel.setMinimumSize(new java.awt.Dimension(100, 24));
        footnotePanel.setPreferredSize(new java.awt.Dimension(100, 48));
        footnotePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jLabel7.setText("Mostrar:");
        jLabel7.setPreferredSize(new java.awt.Dimension(80, 35));
        footnotePanel.add(jLabel7);

        footnoteButtonGroup.add(footnoteVisibleYesButton);
        // The yes button starts selected, so isFootnoteVisible returns true until a caller or the
        // user changes it.
        footnoteVisibleYesButton.setSelected(true);
        footnoteVisibleYesButton.setText("Si");
        footnoteVisibleYesButton.setPreferredSize(new java.awt.Dimension(62, 35));
        // Both footnote buttons share footnoteButtonActionPerformed, which notifies only while the
        // footnote row is visible.
        footnoteVisibleYesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                footnoteButtonActionPerformed(evt);
            }
        });
        footnotePanel.add(footnoteVisibleYesButton);

        footnoteButtonGroup.add(footnoteVisibleNoButton);
        footnoteVisibleNoButton.setText("No");
        footnoteVisibleNoButton.setPreferredSize(new java.awt.Dimension(62, 35));
        footnoteVisibleNoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                footnoteButtonActionPerformed(evt);
            }
        });
        footnotePanel.add(footnoteVisibleNoButton);

        add(footnotePanel);

        fontPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        fontPanel.setMinimumSize(new java.awt.Dimension(100, 24));
        fontPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        fontPanel.setLayout(new java.awt.BorderLayout());

        // These placeholder items never reach the user, because the constructor replaces them with
        // the system font names.
        fontComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        fontComboBox.setFocusable(false);
        fontComboBox.setPreferredSize(new java.awt.Dimension(79, 36));
        fontComboBox.setRequestFocusEnabled(false);
        fontComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fontComboBoxActionPerformed(evt);
            }
        });
        fontPanel.add(fontComboBox, java.awt.BorderLayout.CENTER);

        add(fontPanel);

        sizePanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        sizePanel.setMinimumSize(new java.awt.Dimension(100, 24));
        sizePanel.setPreferredSize(new java.awt.Dimension(100, 48));
        java.awt.FlowLayout flowLayout1 = new java.awt.FlowLayout(java.awt.FlowLayout.LEADING);
        sizePanel.setLayout(flowLayout1);

        sizeLabel.setText("Tamaño:");
        sizeLabel.setPreferredSize(new java.awt.Dimension(80, 35));
        sizePanel.add(sizeLabel);

        // The size starts at 8 and runs from 6 to 255 in steps of 1. The spinner arrows stop at
        // those bounds.
        fontSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(8, 6, 255, 1));
        fontSizeSpinner.setFocusable(false);
        fontSizeSpinner.setPreferredSize(new java.awt.Dimension(140, 35));
        fontSizeSpinner.setRequestFocusEnabled(false);
        sizePanel.add(fontSizeSpinner);

        add(sizePanel);

        fontWidthPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        fontWidthPanel.setMinimumSize(new java.awt.Dimension(100, 24));
        fontWidthPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        java.awt.FlowLayout flowLayout2 = new java.awt.FlowLayout(java.awt.FlowLayout.LEADING);
        fontWidthPanel.setLayout(flowLayout2);

        fontWidthLabel.setText("Ancho letra:");
        fontWidthLabel.setPreferredSize(new java.awt.Dimension(80, 14));
        fontWidthPanel.add(fontWidthLabel);

        // The width value starts at 1 and runs from 0 to 2.
        fontWidthSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 2, 1));
        fontWidthSpinner.setFocusable(false);
        fontWidthSpinner.setPreferredSize(new java.awt.Dimension(60, 32));
        fontWidthSpinner.setRequestFocusEnabled(false);
        fontWidthPanel.add(fontWidthSpinner);

        add(fontWidthPanel);

        fontHeightPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        fontHeightPanel.setMinimumSize(new java.awt.Dimension(100, 24));
        fontHeightPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        java.awt.FlowLayout flowLayout3 = new java.awt.FlowLayout(java.awt.FlowLayout.LEADING);
        fontHeightPanel.setLayout(flowLayout3);

        fontHeightLabel.setText("Alto letra:");
        fontHeightLabel.setPreferredSize(new java.awt.Dimension(80, 14));
        fontHeightPanel.add(fontHeightLabel);

        // The height value starts at 1 and runs from 1 to 3. Unlike the width, it cannot be 0.
        fontHeightSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 3, 1));
        fontHeightSpinner.setFocusable(false);
        fontHeightSpinner.setPreferredSize(new java.awt.Dimension(60, 32));
        fontHeightSpinner.setRequestFocusEnabled(false);
        fontHeightPanel.add(fontHeightSpinner);

        add(fontHeightPanel);

        alignmentPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        alignmentPanel.setMinimumSize(new java.awt.Dimension(100, 24));
        alignmentPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        java.awt.FlowLayout flowLayout4 = new java.awt.FlowLayout(java.awt.FlowLayout.LEADING);
        alignmentPanel.setLayout(flowLayout4);

        fontAlignLabel.setText("Alinear:");
        fontAlignLabel.setPreferredSize(new java.awt.Dimension(80, 35));
        alignmentPanel.add(fontAlignLabel);

        textAlignButtonGroup.add(leftAlignButton);
        leftAlignButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i24/align_left-24.png"))); // NOI18N
        // Left is preselected, so getAlignment returns TEXT_AL_LEFT until something else is
        // chosen.
        leftAlignButton.setSelected(true);
        leftAlignButton.setFocusPainted(false);
        leftAlignButton.setFocusable(false);
        leftAlignButton.setPreferredSize(new java.awt.Dimension(32, 32));
        leftAlignButton.setRequestFocusEnabled(false);
        // All three alignment buttons share alignButtonsActionPerformed. The button group lets
        // only one of them stay selected.
        leftAlignButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignButtonsActionPerformed(evt);
            }
        });
        alignmentPanel.add(leftAlignButton);

        textAlignButtonGroup.add(centerAlignButton);
        centerAlignButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i24/align_center-24.png"))); // NOI18N
        centerAlignButton.setFocusPainted(false);
        centerAlignButton.setFocusable(false);
        centerAlignButton.setPreferredSize(new java.awt.Dimension(32, 32));
        centerAlignButton.setRequestFocusEnabled(false);
        centerAlignButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignButtonsActionPerformed(evt);
            }
        });
        alignmentPanel.add(centerAlignButton);

        textAlignButtonGroup.add(rightAlignButton);
        rightAlignButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i24/align_right-24.png"))); // NOI18N
        rightAlignButton.setFocusPainted(false);
        rightAlignButton.setFocusable(false);
        rightAlignButton.setPreferredSize(new java.awt.Dimension(32, 32));
        rightAlignButton.setRequestFocusEnabled(false);
        rightAlignButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignButtonsActionPerformed(evt);
            }
        });
        alignmentPanel.add(rightAlignButton);

        add(alignmentPanel);

        stylePanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        stylePanel.setMinimumSize(new java.awt.Dimension(100, 24));
        stylePanel.setPreferredSize(new java.awt.Dimension(100, 48));
        java.awt.FlowLayout flowLayout5 = new java.awt.FlowLayout(java.awt.FlowLayout.LEADING);
        stylePanel.setLayout(flowLayout5);

        fontStyleLabel.setText("Estilo:");
        fontStyleLabel.setMaximumSize(new java.awt.Dimension(68, 17));
        fontStyleLabel.setMinimumSize(new java.awt.Dimension(50, 17));
        fontStyleLabel.setPreferredSize(new java.awt.Dimension(80, 35));
        stylePanel.add(fontStyleLabel);

        fontStyleButtonGroup.add(normalStyleButton);
        normalStyleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i24/font_style_normal24.png"))); // NOI18N
        // Normal is preselected, so getFontStyle starts out returning Font.PLAIN.
        normalStyleButton.setSelected(true);
        normalStyleButton.setFocusPainted(false);
        normalStyleButton.setFocusable(false);
        normalStyleButton.setPreferredSize(new java.awt.Dimension(32, 32));
        normalStyleButton.setRequestFocusEnabled(false);
        normalStyleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fontStyleButtonActionPerformed(evt);
            }
        });
        stylePanel.add(normalStyleButton);

        fontStyleButtonGroup.add(boldStyleButton);
        boldStyleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i24/font_style_bold24.png"))); // NOI18N
        boldStyleButton.setFocusPainted(false);
        boldStyleButton.setFocusable(false);
        boldStyleButton.setPreferredSize(new java.awt.Dimension(32, 32));
        boldStyleButton.setRequestFocusEnabled(false);
        boldStyleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fontStyleButtonActionPerformed(evt);
            }
        });
        stylePanel.add(boldStyleButton);

        fontStyleButtonGroup.add(italicStyleButton);
        italicStyleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i24/font_style_italic24.png"))); // NOI18N
        italicStyleButton.setFocusPainted(false);
        italicStyleButton.setFocusable(false);
        italicStyleButton.setPreferredSize(new java.awt.Dimension(32, 32));
        italicStyleButton.setRequestFocusEnabled(false);
        italicStyleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fontStyleButtonActionPerformed(evt);
            }
        });
        stylePanel.add(italicStyleButton);

        fontStyleButtonGroup.add(boldItalicStyleButton);
        boldItalicStyleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ucod/images/i24/font_style_bolditalic24.png"))); // NOI18N
        boldItalicStyleButton.setFocusPainted(false);
        boldItalicStyleButton.setFocusable(false);
        boldItalicStyleButton.setPreferredSize(new java.awt.Dimension(32, 32));
        boldItalicStyleButton.setRequestFocusEnabled(false);
        boldItalicStyleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fontStyleButtonActionPerformed(evt);
            }
        });
        stylePanel.add(boldItalicStyleButton);

        add(stylePanel);

        textPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        textPanel.setMinimumSize(new java.awt.Dimension(100, 24));
        textPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        textPanel.setLayout(new java.awt.BorderLayout());

        textLabel.setText(" Texto:");
        textLabel.setPreferredSize(new java.awt.Dimension(80, 35));
        textPanel.add(textLabel, java.awt.BorderLayout.WEST);

        // The font is created with style 0 (plain) at size 18. If that family is not installed,
        // Java substitutes a default font.
        textField.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        textPanel.add(textField, java.awt.BorderLayout.CENTER);

        add(textPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * JSpinner.setValue fires a ChangeEvent when the value differs from the current one, so
     * stateChanged notifies listeners. The number model does not bounds-check setValue: a value of
     * 5 would be stored even though the arrows stop at 2.
     */
    public void setFontWidth(int value) {
        fontWidthSpinner.setValue(value);
    }

    /**
     * The cast holds because the model was built from int arguments and the setter boxes an int,
     * so it always contains Integer values.
     */
    public int getFontWidth() {
        return (Integer) fontWidthSpinner.getValue();
    }

    public void setFontHeight(int value) {
        fontHeightSpinner.setValue(value);
    }

    public int getFontHeight() {
        return (Integer) fontHeightSpinner.getValue();
    }

    /**
     * On this uneditable combo box, a name that is not in the list leaves the current selection
     * unchanged. setSelectedItem also raises an action event, which reaches notifyListeners
     * through fontComboBoxActionPerformed.
     */
    public void setFontName(String font) {
        fontComboBox.setSelectedItem(font);
    }

    public String getFontName() {
        return Config.FONTNAME;
    }

    public void setFontSize(int size) {
        fontSizeSpinner.setValue(size);
    }

    public int getFontSize() {
        return (Integer) fontSizeSpinner.getValue();
    }

    /**
     * Inside a ButtonGroup, setSelected(false) on the selected button is ignored, so only the
     * matching button's true takes effect. For TEXT_AL_CENTER, the right button's false is
     * ignored, center becomes selected, and the left button's false is ignored. A value matching
     * none of the three constants keeps the previous selection. Toggle setSelected raises no
     * action event, so no listener is notified.
     */
    public void setAlignment(int alignment) {
        rightAlignButton.setSelected(alignment == Config.TEXT_AL_RIGHT);
        centerAlignButton.setSelected(alignment == Config.TEXT_AL_CENTER);
        leftAlignButton.setSelected(alignment == Config.TEXT_AL_LEFT);
    }

    /**
     * Left and center are checked first. Any other state, including right being selected, yields
     * TEXT_AL_RIGHT.
     */
    public int getAlignment() {
        if (leftAlignButton.isSelected()) {
            return Config.TEXT_AL_LEFT;
        } else if (centerAlignButton.isSelected()) {
            return Config.TEXT_AL_CENTER;
        } else {
            return Config.TEXT_AL_RIGHT;
        }
    }

    /**
     * The branches are tested in order. Style 3 (BOLD|ITALIC) selects bold-italic, 2 selects
     * italic, 1 selects bold, and 0 selects normal. Selecting one button deselects the others
     * through fontStyleButtonGroup. As with setAlignment, no listener is notified.
     */
    public void setFontStyle(int style) {

        if (style == (Font.BOLD | Font.ITALIC)) {
            boldItalicStyleButton.setSelected(true);
        } else if ((style & Font.ITALIC) != 0) {
            italicStyleButton.setSelected(true);
        } else if ((style & Font.BOLD) != 0) {
            boldStyleButton.setSelected(true);
        } else {
            normalStyleButton.setSelected(true);
        }

    }

    /**
     * This is the inverse of setFontStyle, so any of the four styles set there reads back
     * unchanged. When none of the first three buttons is selected, the result falls through to
     * BOLD|ITALIC.
     */
    public int getFontStyle() {
        if (normalStyleButton.isSelected()) {
            return Font.PLAIN;
        } else if (italicStyleButton.isSelected()) {
            return Font.ITALIC;
        } else if (boldStyleButton.isSelected()) {
            return Font.BOLD;
        } else {
            return Font.BOLD | Font.ITALIC;
        }
    }

    /**
     * Replacing non-empty text fires a remove and then an insert on the document. For example,
     * setting "cd" over "ab" produces two notifications, while setting text over an empty field
     * produces one.
     */
    public void setText(String text) {
        textField.setText(text);
    }

    public String getText() {
        return textField.getText();
    }

    private void fontComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        notifyListeners();
    }

    /**
     * Only action events arrive here, such as clicks or doClick, never setSelected. Clicks are
     * dropped while the alignment row's own visibility flag is off.
     */
    private void alignButtonsActionPerformed(java.awt.event.ActionEvent evt) {
        if (alignmentPanel.isVisible()) {
            notifyListeners();
        }
    }

    private void fontStyleButtonActionPerformed(java.awt.event.ActionEvent evt) {
        notifyListeners();
    }

    /**
     * As with the alignment buttons, a click is reported only while the footnote row is visible.
     * setFootnoteVisible does not pass through here.
     */
    private void footnoteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (footnotePanel.isVisible()) {
            notifyListeners();
        }
    }

    /**
     * A single event with this panel as its source is shared by all listeners. getListeners
     * returns a new array, so listeners added or removed during dispatch do not change the current
     * loop.
     */
    private void notifyListeners() {
        ChangeEvent evt = new ChangeEvent(this);
        ChangeListener[] listeners = this.listenerList.getListeners(ChangeListener.class);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(evt);
        }
    }

    /**
     * This receives events from the three spinners only, since they are the only components this
     * panel was added to as a listener.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        notifyListeners();
    }

    /**
     * Adding the same listener twice means it is called twice per change. Each call to
     * removeChangeListener takes out one of those registrations.
     */
    public void addChangeListener(ChangeListener listener) {
        this.listenerList.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        this.listenerList.remove(ChangeListener.class, listener);
    }

    /**
     * Besides hiding the row, this controls whether alignment clicks notify listeners.
     */
    public void setAlignmentPanelVisible(boolean visible) {
        alignmentPanel.setVisible(visible);
    }

    /**
     * Hiding the row keeps the field's text, and setText still notifies listeners while the row is
     * hidden.
     */
    public void setTextPanelVisible(boolean visible) {
        textPanel.setVisible(visible);
    }

    /**
     * This also controls whether yes/no clicks notify listeners.
     */
    public void setFootnotePanelVisible(boolean visible) {
        footnotePanel.setVisible(visible);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel alignmentPanel;
    private javax.swing.JToggleButton boldItalicStyleButton;
    private javax.swing.JToggleButton boldStyleButton;
    private javax.swing.JToggleButton centerAlignButton;
    private javax.swing.JLabel fontAlignLabel;
    private javax.swing.JComboBox fontComboBox;
    private javax.swing.JLabel fontHeightLabel;
    private javax.swing.JPanel fontHeightPanel;
    private javax.swing.JSpinner fontHeightSpinner;
    private javax.swing.JPanel fontPanel;
    private javax.swing.JSpinner fontSizeSpinner;
    /**
     * This group keeps only one of the four style buttons selected once one is chosen, which the
     * style getter and setter both rely on.
     */
    private javax.swing.ButtonGroup fontStyleButtonGroup;
    private javax.swing.JLabel fontStyleLabel;
    private javax.swing.JLabel fontWidthLabel;
    private javax.swing.JPanel fontWidthPanel;
    private javax.swing.JSpinner fontWidthSpinner;
    /**
     * This group makes the no button the complement of the yes button, so reading the yes button
     * alone gives the choice.
     */
    private javax.swing.ButtonGroup footnoteButtonGroup;
    private javax.swing.JPanel footnotePanel;
    private javax.swing.JToggleButton footnoteVisibleNoButton;
    private javax.swing.JToggleButton footnoteVisibleYesButton;
    private javax.swing.JToggleButton italicStyleButton;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JToggleButton leftAlignButton;
    private javax.swing.JToggleButton normalStyleButton;
    private javax.swing.JToggleButton rightAlignButton;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JPanel sizePanel;
    private javax.swing.JPanel stylePanel;
    /**
     * This group keeps only one alignment button selected at a time.
     */
    private javax.swing.ButtonGroup textAlignButtonGroup;
    private javax.swing.JTextField textField;
    private javax.swing.JLabel textLabel;
    private javax.swing.JPanel textPanel;
    // End of variables declaration//GEN-END:variables

    public boolean isFootnoteVisible() {
        // The yes button is selected at start-up, and the group keeps one of the two buttons
        // selected from then on.
        return footnoteVisibleYesButton.isSelected();
    }

    /**
     * Selecting either button deselects the other through footnoteButtonGroup. This raises no
     * action event, so listeners are not notified.
     */
    public void setFootnoteVisible(boolean value) {
        if (value) {
            footnoteVisibleYesButton.setSelected(true);
        } else {
            footnoteVisibleNoButton.setSelected(true);
        }
    }

    /**
     * Both locale arguments are ignored, and the labels are simply rebuilt from LocaleUtil
     * messages.
     */
    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        displayValues();
    }
}
