package com.fenmeria.print.editor;

import com.fenmeria.print.BarcodeType;
import com.fenmeria.print.Config;
import com.fenmeria.print.DrawEnv;
import com.fenmeria.print.Field;
import com.fenmeria.print.UCBarcode;
import com.ucod.lang.LocaleChangeListener;
import com.ucod.lang.LocaleUtil;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Se encarga de la administración de las propiedades de un codigo de barras.
 */
public class BarcodePropPanel extends javax.swing.JPanel
        implements ChangeListener, LocaleChangeListener {

    private final DrawEnv env;

    /**
     * Crea el panel de configuración de codigo de barras a partir de un entorno de dibujo.
     * @param env el entorno de dibujo para la creación de un nuevo objeto de barras.
     */
    public BarcodePropPanel(DrawEnv env) {
        // Kept so the spinner and combo handlers can push each edit straight into the shared
        // drawing environment.
        this.env = env;
        initComponents();
        bcTypeComboBox.removeAllItems();
        // Each name is added in the order of Config.SUPPORTED_BARCODES, and setBarcodeType later
        // selects an item by that same name.
        for (BarcodeType bcType : Config.SUPPORTED_BARCODES) {
            bcTypeComboBox.addItem(bcType.getName());
        }
        // EAN 13 is also the type that getBcType always returns, so the initial selection
        // and the reported type agree.
        bcTypeComboBox.setSelectedItem(new BarcodeType(BarcodeType.EAN13).getName());

        fieldComboBox.removeAllItems();
        // The position of each title has to match its index in Config.BARCODE_FIELDS, because
        // getField and the combo handler look up the field by the selected index.
        for (Field bcField : Config.BARCODE_FIELDS) {
            fieldComboBox.addItem(bcField.getTitle());
        }

        // listener para cambios en el text field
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

        // These rows start hidden, so by default only the bar width and bar height rows are
        // visible.
        fieldPanel.setVisible(false);
        valuePanel.setVisible(false);
        bcTypePanel.setVisible(false);
        orPanel.setVisible(false);
        sepPanel.setVisible(false);
        sepPanel1.setVisible(false);
        sepPanel2.setVisible(false);
        sepPanel3.setVisible(false);
        // Only the two spinners are wired to stateChanged. The combos notify through their own
        // action handlers.
        modWidthSpinner.addChangeListener(this);
        barHeightSpinner.addChangeListener(this);

        // Registering before displayValues means the labels and combo texts are rebuilt through
        // localeChanged whenever the locale changes later.
        LocaleUtil.addLocaleChangeListener(this);
        // This runs last and replaces the model of fieldComboBox with localized texts, so the
        // items added above do not stay in it.
        displayValues();
    }

    /**
     * Rebuilds the label texts and combo items from LocaleUtil messages. A new model resets the
     * selection to the first item of the field combo; the type combo lists the type names again
     * with EAN 13 selected.
     */
    private void displayValues() {
        jLabel2.setText(LocaleUtil.getMessage("BARCODE").concat(":"));
        fieldComboBox.setModel(new DefaultComboBoxModel<>(new String[]{
            LocaleUtil.getMessage("PRIMARIO"),
            LocaleUtil.getMessage("SECUNDARIO"),
            LocaleUtil.getMessage("FIJO")
        }));

        jLabel5.setText(LocaleUtil.getMessage("VALOR").concat(":"));

        jLabel3.setText(LocaleUtil.getMessage("TIPO").concat(":"));
        bcTypeComboBox.setModel(new DefaultComboBoxModel<>(Config.SUPPORTED_BARCODES.stream()
                .map(BarcodeType::getName).toArray(String[]::new)));
        bcTypeComboBox.setSelectedItem(new BarcodeType(BarcodeType.EAN13).getName());

        jLabel4.setText(LocaleUtil.getMessage("ORIENTACION").concat(":"));
        jLabel6.setText(LocaleUtil.getMessage("ANCHO_BARRA").concat(":"));
        jLabel7.setText(LocaleUtil.getMessage("ALTO").concat(":"));
    }

    /**
     * Obtiene el campo para generar el código barras.
     * @return el Campo para el código.
     */
    public Field getField() {
        // The combo position is used directly as the list index. With no selection the index is
        // -1.
        return Config.BARCODE_FIELDS.get(fieldComboBox.getSelectedIndex());
    }

    /**
     * Establece el campo para generar el código de barras.
     * @param field el campo.
     */
    public void setField(Field field) {
        // A null field leaves the current selection unchanged. The match is made on the field
        // title, so the title has to be present in the combo for the selection to change.
        if (field != null) {
            fieldComboBox.setSelectedItem(field.getTitle());
        }
    }

    /**
     * Obtiene el valor del código de barras.
     * @return el valor del código.
     */
    public String getValue() {
        return textField.getText();
    }

    /**
     * Establece el valor que será el dato de codigo.
     * @param value el nuevo valor.
     */
    public void setValue(String value) {
        textField.setText(value);
    }

    /**
     * Obtiene el tipo de código de barras de este panel
     * @return el tipo del codigo.
     */
    public BarcodeType getBcType() {
        // The result is always a new EAN 13 type, whatever is selected in the combo.
        return new BarcodeType(BarcodeType.EAN13);
    }

    /**
     * Establece el tipo de codigo de barras.
     *
     * @param bcType el nuevo tipo ha establecer.
     */
    public void setBarcodeType(BarcodeType bcType) {
        // The match is made on the type name. A name that is not in the list leaves the selection
        // as it is.
        bcTypeComboBox.setSelectedItem(bcType.getName());
    }

    /**
     * Obtiene el ángulo del código de barras.
     * @return el ángulo del codigo.
     */
    public int getOrientation() {
        int bcOri;
        try {
            // The combo items are strings from "-270" to "270". Any text that fails to parse gives
            // an angle of 0.
            bcOri = Integer.parseInt((String) oriComboBox.getSelectedItem());
        } catch (NumberFormatException e) {
            bcOri = 0;
        }

        return bcOri;
    }

    /**
     * Establece el ángulo que se aplicará para el código.
     * @param ori el nuevo ángulo para el codigo.
     */
    public void setOrientation(int ori) {
        // Only 0 and ±90, ±180 and ±270 exist as items. Any other angle, for example 45, selects
        // index 3, which is "0".
        if (ori == 0 || Math.abs(ori) == 90 || Math.abs(ori) == 180 || Math.abs(ori) == 270) {
            oriComboBox.setSelectedItem(String.valueOf(ori));
        } else {
            oriComboBox.setSelectedIndex(3);
        }
    }

    /**
     * Obtiene el ancho de las linea que dibuja cada elemento del codigo.
     * @return el ancho de las lineas.
     */
    public double getModuleWidth() {
        // The spinner only allows 1 or 2. A value of 2 maps to 0.25, and anything else maps to
        // 0.125.
        if((int)modWidthSpinner.getValue() == 2) {
            return UCBarcode.MODULE_WIDTH;
        }
        return UCBarcode.dotSizeMM;
    }

    /**
     * Establece el ancho del modulo para generar el grosor de la linea.
     *
     * @param value el ancho a establecer.
     */
    public void setModuleWidth(double value) {
        // Widths below 0.25 select step 1, and all other widths select step 2. For example, 0.2
        // stores 1 and reads back as 0.125, while 0.3 stores 2 and reads back as 0.25.
        if(value < UCBarcode.MODULE_WIDTH) {
            modWidthSpinner.setValue(1);
        } else {
            modWidthSpinner.setValue(2);
        }
    }

    /**
     * Obtiene la altura del código de barras.
     * @return la altura.
     */
    public int getBarHeight() {
        // The spinner model holds Integer values from 5 to 25, so the cast is safe. setBarHeight
        // with a value outside that range is rejected by the model.
        return (int) barHeightSpinner.getValue();
    }

    /**
     * Establece la altura del codigo de barras.
     *
     * @param value el nuevo valor ha establecer.
     */
    public void setBarHeight(int value) {
        barHeightSpinner.setValue(value);
    }

    /**
     * Every notification uses this panel as the source, so a listener cannot tell which control
     * changed.
     */
    private void notifyListeners() {
        ChangeEvent evt = new ChangeEvent(this);
        ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);

        for (ChangeListener listener : listeners) {
            listener.stateChanged(evt);
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The environment is updated before listeners are notified, so they see the new height and
        // width when they redraw.
        env.setBcBarHeight((int)barHeightSpinner.getValue());
        env.setBcModuleWidth(getModuleWidth());
        notifyListeners();
    }

    /**
     * Añade un nuevo oyente a esta clase.
     *
     * @param l el oyente a añadir.
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * Remueve al oyente de esta clase.
     *
     * @param l el oyente a remover.
     */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of
     * this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        fieldPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        fieldComboBox = new javax.swing.JComboBox<>();
        sepPanel = new javax.swing.JPanel();
        valuePanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        textField = new javax.swing.JTextField();
        sepPanel1 = new javax.swing.JPanel();
        bcTypePanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        bcTypeComboBox = new javax.swing.JComboBox<>();
        sepPanel2 = new javax.swing.JPanel();
        orPanel = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        oriComboBox = new javax.swing.JComboBox<>();
        sepPanel3 = new javax.swing.JPanel();
        barWidthPanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        modWidthSpinner = new javax.swing.JSpinner();
        sepPanel4 = new javax.swing.JPanel();
        barHeightPanel = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        barHeightSpinner = new javax.swing.JSpinner();

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        fieldPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        fieldPanel.setMinimumSize(new java.awt.Dimension(100, 24));
        fieldPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        fieldPanel.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel2.setFont(new java.awt.Font("Segoe UI Light", 0, 14)); // NOI18N
        jLabel2.setText("Cód. Barras:");
        jLabel2.setPreferredSize(new java.awt.Dimension(100, 35));
        fieldPanel.add(jLabel2, java.awt.BorderLayout.WEST);

        fieldComboBox.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        fieldComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Primario", "Secundario", "Fijo" }));
        fieldComboBox.setFocusable(false);
        fieldComboBox.setPreferredSize(new java.awt.Dimension(79, 35));
        fieldComboBox.setRequestFocusEnabled(false);
        fieldComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fieldComboBoxActionPerformed(evt);
            }
        });
        fieldPanel.add(fieldComboBox, java.awt.BorderLayout.CENTER);

        add(fieldPanel);

        sepPanel.setMaximumSize(new java.awt.Dimension(32767, 10));
        sepPanel.setMinimumSize(new java.awt.Dimension(10, 1));
        sepPanel.setPreferredSize(new java.awt.Dimension(100, 10));

        add(sepPanel);

        valuePanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        valuePanel.setMinimumSize(new java.awt.Dimension(100, 24));
        valuePanel.setPreferredSize(new java.awt.Dimension(100, 48));
        valuePanel.setLayout(new java.awt.BorderLayout(5, 2));

        jLabel5.setFont(new java.awt.Font("Segoe UI Light", 0, 14)); // NOI18N
        jLabel5.setText("Valor:");
        jLabel5.setPreferredSize(new java.awt.Dimension(100, 35));
        valuePanel.add(jLabel5, java.awt.BorderLayout.WEST);

        textField.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        valuePanel.add(textField, java.awt.BorderLayout.CENTER);

        add(valuePanel);

        sepPanel1.setMaximumSize(new java.awt.Dimension(32767, 10));
        sepPanel1.setMinimumSize(new java.awt.Dimension(10, 1));
        sepPanel1.setPreferredSize(new java.awt.Dimension(100, 10));

        add(sepPanel1);

        bcTypePanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        bcTypePanel.setMinimumSize(new java.awt.Dimension(100, 24));
        bcTypePanel.setPreferredSize(new java.awt.Dimension(100, 48));
        bcTypePanel.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel3.setFont(new java.awt.Font("Segoe UI Light", 0, 14)); // NOI18N
        jLabel3.setText("Tipo:");
        jLabel3.setPreferredSize(new java.awt.Dimension(100, 35));
        bcTypePanel.add(jLabel3, java.awt.BorderLayout.WEST);

        bcTypeComboBox.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        bcTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Primario", "Secundario" }));
        bcTypeComboBox.setFocusable(false);
        bcTypeComboBox.setPreferredSize(new java.awt.Dimension(79, 35));
        bcTypeComboBox.setRequestFocusEnabled(false);
        bcTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bcTypeComboBoxActionPerformed(evt);
            }
        });
        bcTypePanel.add(bcTypeComboBox, java.awt.BorderLayout.CENTER);

        add(bcTypePanel);

        sepPanel2.setMaximumSize(new java.awt.Dimension(32767, 10));
        sepPanel2.setMinimumSize(new java.awt.Dimension(10, 1));
        sepPanel2.setPreferredSize(new java.awt.Dimension(100, 10));

        add(sepPanel2);

        orPanel.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 48));
        orPanel.setMinimumSize(new java.awt.Dimension(100, 24));
        orPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        orPanel.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel4.setFont(new java.awt.Font("Segoe UI Light", 0, 14)); // NOI18N
        jLabel4.setText("Orientación:");
        jLabel4.setPreferredSize(new java.awt.Dimension(100, 35));
        orPanel.add(jLabel4, java.awt.BorderLayout.WEST);

        oriComboBox.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        oriComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "-270", "-180", "-90", "0", "90", "180", "270" }));
        oriComboBox.setSelectedIndex(3);
        oriComboBox.setFocusable(false);
        oriComboBox.setRequestFocusEnabled(false);
        oriComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                oriComboBoxActionPerformed(evt);
            }
        });
        orPanel.add(oriComboBox, java.awt.BorderLayout.CENTER);

        add(orPanel);

        sepPanel3.setMaximumSize(new java.awt.Dimension(32767, 10));
        sepPanel3.setMinimumSize(new java.awt.Dimension(10, 1));
        sepPanel3.setPreferredSize(new java.awt.Dimension(100, 10));

        add(sepPanel3);

        barWidthPanel.setMaximumSize(new java.awt.Dimension(32767, 48));
        barWidthPanel.setMinimumSize(new java.awt.Dimension(10, 24));
        barWidthPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        barWidthPanel.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel6.setFont(new java.awt.Font("Segoe UI Light", 0, 14)); // NOI18N
        jLabel6.setText("Ancho de barra:");
        jLabel6.setPreferredSize(new java.awt.Dimension(100, 35));
        barWidthPanel.add(jLabel6, java.awt.BorderLayout.WEST);

        modWidthSpinner.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        modWidthSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 2, 1));
        modWidthSpinner.setFocusable(false);
        modWidthSpinner.setPreferredSize(new java.awt.Dimension(100, 35));
        modWidthSpinner.setRequestFocusEnabled(false);
        barWidthPanel.add(modWidthSpinner, java.awt.BorderLayout.CENTER);

        add(barWidthPanel);

        sepPanel4.setMaximumSize(new java.awt.Dimension(32767, 10));
        sepPanel4.setMinimumSize(new java.awt.Dimension(10, 1));
        sepPanel4.setPreferredSize(new java.awt.Dimension(100, 10));

        add(sepPanel4);

        barHeightPanel.setMaximumSize(new java.awt.Dimension(32767, 48));
        barHeightPanel.setMinimumSize(new java.awt.Dimension(10, 24));
        barHeightPanel.setPreferredSize(new java.awt.Dimension(100, 48));
        barHeightPanel.setLayout(new java.awt.BorderLayout(5, 0));

        jLabel7.setFont(new java.awt.Font("Segoe UI Light", 0, 14)); // NOI18N
        jLabel7.setText("Altura:");
        jLabel7.setPreferredSize(new java.awt.Dimension(100, 35));
        barHeightPanel.add(jLabel7, java.awt.BorderLayout.WEST);

        barHeightSpinner.setFont(new java.awt.Font("Segoe UI Light", 0, 18)); // NOI18N
        barHeightSpinner.setModel(new javax.swing.SpinnerNumberModel(10, 5, 25, 1));
        barHeightSpinner.setFocusable(false);
        barHeightSpinner.setPreferredSize(new java.awt.Dimension(100, 35));
        barHeightSpinner.setRequestFocusEnabled(false);
        barHeightPanel.add(barHeightSpinner, java.awt.BorderLayout.CENTER);

        add(barHeightPanel);
    }// </editor-fold>                        

    private void fieldComboBoxActionPerformed(ActionEvent evt) {// GEN-FIRST:event_fieldComboBoxActionPerformed
        // A model swap from displayValues can briefly leave the combo without a selection. This
        // guard stops -1 from reaching the list lookup.
        if (fieldComboBox.getSelectedIndex() < 0) {
            return;
        }
        // The chosen field is stored in the environment before listeners are told about it.
        env.setBarcodeField(Config.BARCODE_FIELDS.get(fieldComboBox.getSelectedIndex()));
        notifyListeners();
    }// GEN-LAST:event_fieldComboBoxActionPerformed

    private void bcTypeComboBoxActionPerformed(ActionEvent evt) {// GEN-FIRST:event_bcTypeComboBoxActionPerformed
        BarcodeType bcType = getBcType();
        // getBcType never returns null, so the environment always receives the id of EAN 13.
        if(bcType != null) {
            env.setBarcodeType(bcType.getId());
            notifyListeners();
        }
    }// GEN-LAST:event_bcTypeComboBoxActionPerformed

    private void oriComboBoxActionPerformed(ActionEvent evt) {// GEN-FIRST:event_oriComboBoxActionPerformed
        // The angle is parsed from the combo text, so an unparsable item is stored as 0.
        env.setBcAngle(getOrientation());
        notifyListeners();
    }// GEN-LAST:event_oriComboBoxActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel barHeightPanel;
    private javax.swing.JSpinner barHeightSpinner;
    private javax.swing.JPanel barWidthPanel;
    private javax.swing.JComboBox bcTypeComboBox;
    private javax.swing.JPanel bcTypePanel;
    private javax.swing.JComboBox fieldComboBox;
    private javax.swing.JPanel fieldPanel;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JSpinner modWidthSpinner;
    private javax.swing.JPanel orPanel;
    private javax.swing.JComboBox oriComboBox;
    private javax.swing.JPanel sepPanel;
    private javax.swing.JPanel sepPanel1;
    private javax.swing.JPanel sepPanel2;
    private javax.swing.JPanel sepPanel3;
    private javax.swing.JPanel sepPanel4;
    private javax.swing.JTextField textField;
    private javax.swing.JPanel valuePanel;
    // End of variables declaration//GEN-END:variables

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
    }

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        // Relocalizing also resets the combo selections, because displayValues installs new
        // models.
        displayValues();
    }
}
