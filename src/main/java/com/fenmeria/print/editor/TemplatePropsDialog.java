/*
 * Lets the user edit a label template's paper width and height in millimetres and choose the
 * application language, in a dialog that the caller fills through the setters, shows, and then
 * reads back. The constructor fills the language list from LocaleUtil, registers the dialog for
 * locale changes and writes every visible text through displayValues, which localeChanged runs
 * again. Save commits both spinners, records OK and applies the selected language, while Cancel
 * records CANCEL; both hide the dialog so that a modal show call returns. The caller should check
 * getModalResult before it uses the size getters, which convert spinner millimetres to dots.
 */
package com.fenmeria.print.editor;

import com.fenmeria.print.Config;
import com.fenmeria.print.DrawingArea;
import com.fenmeria.print.Template;
import com.ucod.lang.LocaleChangeListener;
import com.ucod.lang.LocaleUtil;
import com.ucod.swingplus.ModalResult;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal editor for a template's paper size and the application language. Sizes are shown in
 * millimetres but passed in and out as dots, at 8 dots per mm. The dialog registers itself with
 * LocaleUtil and removes itself when it is closed through either button or its close control.
 */
public class TemplatePropsDialog extends JDialog
        implements LocaleChangeListener {

    protected DrawingArea drawingArea;
    /**
     * Stays null until one of the two button handlers runs. Closing the window with its close
     * control only removes the locale listener, so in that case the caller reads null.
     */
    private ModalResult modalResult;
    private JPanel bottomPanel;
    private JPanel btnsPanel;
    private ButtonGroup buttonGroup1;
    private JButton cancelButton;
    private JSpinner heightSpinner;
    private JLabel jLabel12;
    private JLabel jLabel3;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JPanel labelPanel;
    private JRadioButton labelRadioButton;
    private JComboBox langComboBox;
    private JLabel langLabel;
    private JPanel langPanel;
    private JPanel pagePanel;
    private JTabbedPane panelsTabbedPane;
    private JLabel paperHeightLabel;
    private JLabel paperWidthLabel;
    private JButton saveButton;
    private JPanel sizePanel;
    private JPanel templateTypePanel;
    private JRadioButton ticketRadioButton;
    private JSpinner widthSpinner;

    /**
     * Creates the template properties dialog.
     */
    public TemplatePropsDialog(Frame parent, boolean modal)
            throws Exception {
        super(parent, modal);
        initComponents();
        this.setLocationRelativeTo(null);
        // The mode panel is never shown, and its radio buttons are also disabled in
        // initComponents, so the template type changes only through setTemplateType.
        this.templateTypePanel.setVisible(false);

        // Clears the placeholder items set in initComponents. Adding names to the emptied combo
        // box model makes the first name selected, so that name stays selected when the current
        // locale index is negative.
        this.langComboBox.removeAllItems();
        String[] langNames = LocaleUtil.getLangNames();
        for (String langName : langNames) {
            this.langComboBox.addItem(langName);
        }
        int localeIndex = LocaleUtil.getCurrentLocaleIndex();
        if ((localeIndex >= 0) && (localeIndex <= langNames.length)) {
            this.langComboBox.setSelectedIndex(localeIndex);
        }
        // Registered before displayValues so the texts follow any later language change until a
        // button or the window's close control closes the dialog.
        LocaleUtil.addLocaleChangeListener(this);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                LocaleUtil.removeLocaleChangeListener(TemplatePropsDialog.this);
            }
        });
        // Runs last, so the hard-coded Spanish texts from initComponents are replaced with
        // messages for the current locale.
        this.displayValues();
    }

    /**
     * Rebuilds every user-visible text from LocaleUtil messages. It is safe to call repeatedly,
     * because each call overwrites titles, borders and labels and adds nothing.
     */
    private void displayValues() {
        String title, htmlTagHeader, htmlTagEnd;

        htmlTagHeader = "<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=8>";
        htmlTagEnd = "</body></html>";

        // Tab 0 gets the page title and tab 1 the language title, and any further tab would get an
        // empty title. The HTML body margins pad the text inside each tab header.
        for (int i = 0; i < this.panelsTabbedPane.getTabCount(); i++) {
            if (i == 0) {
                title = htmlTagHeader.concat(LocaleUtil.getMessage("PAGINA")).concat(htmlTagEnd);
            } else if (i == 1) {
                title = htmlTagHeader.concat(LocaleUtil.getMessage("IDIOMA")).concat(htmlTagEnd);
            } else {
                title = "";
            }
            this.panelsTabbedPane.setTitleAt(i, title);
        }
        this.cancelButton.setText(LocaleUtil.getMessage("CANCELAR"));
        this.saveButton.setText(LocaleUtil.getMessage("GUARDAR"));

        this.templateTypePanel.setBorder(BorderFactory.createTitledBorder(LocaleUtil.getMessage("MODO")));
        this.ticketRadioButton.setText(LocaleUtil.getMessage("TICKET"));
        this.labelRadioButton.setText(LocaleUtil.getMessage("ETIQUETA"));

        this.sizePanel.setBorder(BorderFactory.createTitledBorder(LocaleUtil.getMessage("TAMANO")));
        // The colon is appended here rather than taken from the message, so the same message keys
        // can serve both labels and titles, as IDIOMA does for the tab and the label.
        this.paperWidthLabel.setText(LocaleUtil.getMessage("ANCHO").concat(":"));
        this.paperHeightLabel.setText(LocaleUtil.getMessage("LARGO").concat(":"));
        this.langLabel.setText(LocaleUtil.getMessage("IDIOMA").concat(":"));
    }

    /**
     * The cast truncates toward zero and does not round. For example, a product of 447.9 gives
     * 447. The int result is widened back to float by the getters.
     */
    private int roundToPixels(float mm) {
        return (int) (mm * Config.PIXELS_PER_MM);
    }

    public float getPaperWidth() {
        // Reads the spinner model's current number, not the editor's raw text. The save handler
        // commits the editor text first, so the value here matches what the user typed.
        return roundToPixels(((SpinnerNumberModel) this.widthSpinner.getModel()).getNumber().floatValue());
    }

    public void setPaperWidth(int value) {
        // Converts dots back to millimetres and boxes the result as a Float, matching the Float
        // objects that the spinner models were built with.
        this.widthSpinner.setValue((float) (value / Config.PIXELS_PER_MM));
    }

    public float getPaperHeight() {
        return roundToPixels(((SpinnerNumberModel) this.heightSpinner.getModel()).getNumber().floatValue());
    }

    public void setPaperHeight(int value) {
        this.heightSpinner.setValue((float) (value / Config.PIXELS_PER_MM));
    }

    public ModalResult getModalResult() {
        return this.modalResult;
    }

    /**
     * Any value other than LABEL, including null, selects the ticket button. LABEL.equals is used
     * so that a null argument cannot throw.
     */
    public void setTemplateType(Template.TemplateType tType) {
        if (Template.TemplateType.LABEL.equals(tType)) {
            this.labelRadioButton.setSelected(true);
        } else {
            this.ticketRadioButton.setSelected(true);
        }
    }

    public Template.TemplateType getTemplateType() {
        // Because the two buttons share a ButtonGroup, exactly one is selected after
        // setTemplateType. Before any call, the label button starts selected, so the result is
        // LABEL.
        return this.labelRadioButton.isSelected() ? Template.TemplateType.LABEL : Template.TemplateType.TICKET;
    }

    /**
     * Builds the layout: a button bar with a separator in the south, and a tabbed pane in the
     * centre. The pane holds a page tab (a card panel whose one card stacks a spacer, the mode
     * panel, a spacer and the size panel) and a language tab. The texts set here are later
     * replaced by displayValues.
     */
    private void initComponents() {
        this.buttonGroup1 = new ButtonGroup();
        this.bottomPanel = new JPanel();
        this.jSeparator1 = new JSeparator();
        this.btnsPanel = new JPanel();
        this.cancelButton = new JButton();
        this.saveButton = new JButton();
        this.panelsTabbedPane = new JTabbedPane();
        this.pagePanel = new JPanel();
        this.labelPanel = new JPanel();
        this.jPanel4 = new JPanel();
        this.templateTypePanel = new JPanel();
        this.ticketRadioButton = new JRadioButton();
        this.labelRadioButton = new JRadioButton();
        this.jPanel3 = new JPanel();
        this.sizePanel = new JPanel();
        this.paperWidthLabel = new JLabel();
        this.widthSpinner = new JSpinner();
        this.jLabel3 = new JLabel();
        this.paperHeightLabel = new JLabel();
        this.heightSpinner = new JSpinner();
        this.jLabel12 = new JLabel();
        this.langPanel = new JPanel();
        this.langLabel = new JLabel();
        this.langComboBox = new JComboBox<>();

        // Closing through the window control disposes the dialog without touching modalResult,
        // which is why the caller can see null.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        this.bottomPanel.setPreferredSize(new Dimension(800, 50));
        this.bottomPanel.setLayout(new BorderLayout());

        this.jSeparator1.setPreferredSize(new Dimension(4, 5));
        this.bottomPanel.add(this.jSeparator1, BorderLayout.PAGE_START);

        this.btnsPanel.setMaximumSize(new Dimension(800, 32767));
        this.btnsPanel.setPreferredSize(new Dimension(270, 48));
        this.btnsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

        this.cancelButton.setText("Cancelar");
        this.cancelButton.setToolTipText("Cancela los cambios realizados de las propiedades");
        // The cancel button cannot become the root pane's default button and never takes keyboard
        // focus.
        this.cancelButton.setDefaultCapable(false);
        this.cancelButton.setFocusable(false);
        this.cancelButton.setPreferredSize(new Dimension(100, 32));
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        this.btnsPanel.add(this.cancelButton);

        this.saveButton.setText("Guardar");
        this.saveButton.setToolTipText("Guarda los cambios de las propiedades");
        this.saveButton.setPreferredSize(new Dimension(100, 32));
        this.saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        this.btnsPanel.add(this.saveButton);

        this.bottomPanel.add(this.btnsPanel, BorderLayout.CENTER);

        this.getContentPane().add(this.bottomPanel, BorderLayout.SOUTH);

        this.panelsTabbedPane.setToolTipText("");
        this.panelsTabbedPane.setMaximumSize(new Dimension(800, 32767));

        this.pagePanel.setMaximumSize(new Dimension(792, Integer.MAX_VALUE));
        this.pagePanel.setLayout(new CardLayout());

        this.labelPanel.setName("labelPanel");
        this.labelPanel.setLayout(new BoxLayout(this.labelPanel, BoxLayout.Y_AXIS));

        this.jPanel4.setMaximumSize(new Dimension(32767, 10));
        this.jPanel4.setMinimumSize(new Dimension(100, 10));

        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 395, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        this.labelPanel.add(this.jPanel4);

        this.templateTypePanel.setBorder(BorderFactory.createTitledBorder("Modo"));
        this.templateTypePanel.setMaximumSize(new Dimension(32767, 80));
        this.templateTypePanel.setMinimumSize(new Dimension(200, 80));
        this.templateTypePanel.setPreferredSize(new Dimension(200, 80));

        this.ticketRadioButton.setText("Ticket");
        this.ticketRadioButton.setEnabled(false);

        // Label is the initial selection, so getTemplateType reports LABEL unless setTemplateType
        // chooses otherwise.
        this.labelRadioButton.setSelected(true);
        this.labelRadioButton.setText("Etiqueta");
        this.labelRadioButton.setEnabled(false);
        this.buttonGroup1.add(this.ticketRadioButton);
        this.buttonGroup1.add(this.labelRadioButton);

        GroupLayout templateTypePanelLayout = new GroupLayout(this.templateTypePanel);
        this.templateTypePanel.setLayout(templateTypePanelLayout);
        templateTypePanelLayout.setHorizontalGroup(templateTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(templateTypePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.ticketRadioButton, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(this.labelRadioButton, GroupLayout.PREFERRED_SIZE, 116, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(127, Short.MAX_VALUE)));
        templateTypePanelLayout.setVerticalGroup(templateTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(templateTypePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(templateTypePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.ticketRadioButton)
                .addComponent(this.labelRadioButton))
                .addContainerGap(27, Short.MAX_VALUE)));

        this.labelPanel.add(this.templateTypePanel);

        this.jPanel3.setMaximumSize(new Dimension(32767, 10));
        this.jPanel3.setMinimumSize(new Dimension(100, 10));

        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 395, Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 10, Short.MAX_VALUE));

        this.labelPanel.add(this.jPanel3);

        this.sizePanel.setBorder(BorderFactory.createTitledBorder("Tamaño"));
        this.sizePanel.setMaximumSize(new Dimension(32767, 150));
        this.sizePanel.setMinimumSize(new Dimension(200, 150));
        this.sizePanel.setPreferredSize(new Dimension(200, 150));

        this.paperWidthLabel.setText("Ancho del papel: ");

        // Width model: starts at 56 mm, ranges from 30 to 56 mm and steps by 1 mm. Float objects
        // are used throughout so that getNumber().floatValue() and the Float passed by
        // setPaperWidth share one number type.
        this.widthSpinner.setModel(new SpinnerNumberModel(Float.valueOf(56.0F), Float.valueOf(30.0F), Float.valueOf(56.0F), Float.valueOf(1.0F)));
        this.widthSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                widthSpinnerStateChanged(evt);
            }
        });
        this.widthSpinner.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                widthSpinnerPropertyChange(evt);
            }
        });

        this.jLabel3.setText("mm");

        this.paperHeightLabel.setText("Alto:");

        // Height model: starts at 40 mm, ranges from 10 to 200 mm and steps by 1 mm.
        this.heightSpinner.setModel(new SpinnerNumberModel(Float.valueOf(40.0F), Float.valueOf(10.0F), Float.valueOf(200.0F), Float.valueOf(1.0F)));

        this.jLabel12.setText("mm");

        GroupLayout sizePanelLayout = new GroupLayout(this.sizePanel);
        this.sizePanel.setLayout(sizePanelLayout);
        sizePanelLayout.setHorizontalGroup(sizePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(sizePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(sizePanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addGroup(sizePanelLayout.createSequentialGroup()
                .addComponent(this.paperHeightLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(this.heightSpinner, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jLabel12, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGroup(sizePanelLayout.createSequentialGroup()
                .addComponent(this.paperWidthLabel)
                .addGap(18, 18, 18)
                .addComponent(this.widthSpinner, GroupLayout.PREFERRED_SIZE, 86, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jLabel3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(157, Short.MAX_VALUE)));
        sizePanelLayout.setVerticalGroup(sizePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(sizePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(sizePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.widthSpinner)
                .addComponent(this.paperWidthLabel)
                .addComponent(this.jLabel3))
                .addGap(18, 18, 18)
                .addGroup(sizePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.heightSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(this.jLabel12)
                .addComponent(this.paperHeightLabel))
                .addContainerGap(58, Short.MAX_VALUE)));

        this.labelPanel.add(this.sizePanel);

        // The card panel has only this one card, named LABEL, so it is the card that is always
        // displayed.
        this.pagePanel.add(this.labelPanel, "LABEL");

        this.panelsTabbedPane.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=8>Página</body></html", this.pagePanel);

        this.langPanel.setName("");

        this.langLabel.setText("Idioma:");

        // Placeholder entries, which the constructor removes before adding the real language
        // names.
        this.langComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        GroupLayout langPanelLayout = new GroupLayout(this.langPanel);
        this.langPanel.setLayout(langPanelLayout);
        langPanelLayout.setHorizontalGroup(langPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(langPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(this.langLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.langComboBox, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(188, Short.MAX_VALUE)));
        langPanelLayout.setVerticalGroup(langPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(langPanelLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(langPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.langLabel)
                .addComponent(this.langComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(222, 222, 222)));

        this.panelsTabbedPane.addTab("Idioma", this.langPanel);

        this.getContentPane().add(this.panelsTabbedPane, BorderLayout.CENTER);

        // Sizes the dialog to its preferred layout before the constructor centres it with
        // setLocationRelativeTo.
        this.pack();
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        // The spinner values are not reset here. The getters still return whatever the user
        // edited, so the caller must honour CANCEL rather than read the sizes.
        this.modalResult = ModalResult.CANCEL;
        LocaleUtil.removeLocaleChangeListener(this);
        this.setVisible(false);
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // OK is recorded before the spinners are committed, so the result stays OK even when a
        // commit fails and is only logged.
        this.modalResult = ModalResult.OK;
        try {
            // commitEdit parses the editor text into the model and throws ParseException on text
            // that is not a number. If the width commit fails, the height commit and both setter
            // calls are skipped, and the models keep their earlier values.
            this.widthSpinner.commitEdit();
            this.heightSpinner.commitEdit();

            // intValue drops the fractional millimetres before converting to dots. setPaperHeight
            // then divides by the same constant, so the spinner is left holding the
            // whole-millimetre value. For example, 40.7 mm becomes 40 mm, which getPaperHeight
            // later converts to dots.
            this.setPaperHeight(((SpinnerNumberModel) this.heightSpinner.getModel()).getNumber().intValue() * Config.PIXELS_PER_MM);
            this.setPaperWidth(((SpinnerNumberModel) this.widthSpinner.getModel()).getNumber().intValue() * Config.PIXELS_PER_MM);
        } catch (ParseException ex) {
            Logger.getLogger(TemplatePropsDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The listener is removed before the new locale is set. Any notification that the change
        // produces therefore never reaches this closing dialog and does not rerun displayValues.
        LocaleUtil.removeLocaleChangeListener(this);
        // Applies the chosen language only on save. The combo box index lines up with LocaleUtil's
        // list because the constructor filled the box in that list's order.
        LocaleUtil.setCurrentLocaleByIndex(this.langComboBox.getSelectedIndex());
        // Hiding the dialog ends a modal show, returning control to the caller, which can then
        // read getModalResult and the size getters. The dialog is hidden, not disposed.
        this.setVisible(false);
    }//GEN-LAST:event_saveButtonActionPerformed

    private void widthSpinnerPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_widthSpinnerPropertyChange
    }//GEN-LAST:event_widthSpinnerPropertyChange

    private void widthSpinnerStateChanged(ChangeEvent evt) {//GEN-FIRST:event_widthSpinnerStateChanged
    }//GEN-LAST:event_widthSpinnerStateChanged

    /**
     * Both locale arguments are ignored: displayValues reads the messages for whatever locale
     * LocaleUtil currently holds. The language names in the combo box are not refreshed.
     */
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        this.displayValues();
    }
}
