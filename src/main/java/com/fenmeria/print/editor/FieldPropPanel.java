/*
 * A Swing panel that lets the user pick which data field a drawing environment uses, from a
 * labelled combo box filled from TemplateEditor.getFields(). Choosing an entry stores it in the
 * DrawEnv and then notifies registered ChangeListeners. The list and the label text are rebuilt
 * when the panel is built, each time it is shown and on every locale change, keeping the previous
 * selection index when it still fits.
 */
package com.fenmeria.print.editor;

import com.fenmeria.print.DrawEnv;
import com.fenmeria.print.Field;
import com.ucod.lang.LocaleChangeListener;
import com.ucod.lang.LocaleUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FieldPropPanel extends JPanel implements LocaleChangeListener {

    private final DrawEnv env;

    public FieldPropPanel(DrawEnv env) {
        this.env = env;
        initComponents();
        LocaleUtil.addLocaleChangeListener(this);
        displayValues();
    }

    private void displayValues() {
        // The index is read before clearing because removeAllItems resets the selection to -1.
        int selIndex = fieldComboBox.getSelectedIndex();
        dataFieldLabel.setText(LocaleUtil.getMessage("CAMPO_DATOS").concat(":"));
        fieldComboBox.removeAllItems();
        TemplateEditor.getFields().forEach((key, field) -> {
            fieldComboBox.addItem(field);
        });
        // The selection is restored by position, not by item, so if the map's order changes a
        // different field is picked. Setting the index fires the action handler, which writes the
        // field into env again.
        if (selIndex != -1 && selIndex < fieldComboBox.getItemCount()) {
            fieldComboBox.setSelectedIndex(selIndex);
        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel8 = new JPanel();
        dataFieldLabel = new JLabel();
        fieldComboBox = new JComboBox<>();

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        setLayout(new BoxLayout(FieldPropPanel.this, BoxLayout.Y_AXIS));

        // In the vertical BoxLayout this caps the row at 48 pixels high while letting it stretch
        // in width.
        jPanel8.setMaximumSize(new Dimension(Integer.MAX_VALUE, 48));
        jPanel8.setMinimumSize(new Dimension(100, 24));
        jPanel8.setPreferredSize(new Dimension(100, 48));
        jPanel8.setLayout(new BorderLayout(5, 0));

        dataFieldLabel.setFont(new Font("Segoe UI Light", 0, 14));
        // This placeholder is replaced by the localized text when the constructor calls
        // displayValues.
        dataFieldLabel.setText("Campo:");
        dataFieldLabel.setPreferredSize(new Dimension(55, 20));
        jPanel8.add(dataFieldLabel, BorderLayout.WEST);

        fieldComboBox.setFont(new Font("Segoe UI Light", 0, 18));
        fieldComboBox.setFocusable(false);
        fieldComboBox.setPreferredSize(new Dimension(79, 36));
        fieldComboBox.setRequestFocusEnabled(false);
        fieldComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                fieldComboBoxActionPerformed(evt);
            }
        });
        jPanel8.add(fieldComboBox, BorderLayout.CENTER);

        add(jPanel8);
    }

    public void addChangeListener(ChangeListener l) {
        // Uses the EventListenerList inherited from JComponent, which the action handler walks to
        // notify listeners.
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /// Propiedades comunes
    // Campo
    private void fieldComboBoxActionPerformed(ActionEvent evt) {
        ChangeEvent ce = new ChangeEvent(this);
        // env is updated before listeners run, so they see the new field. An empty list yields
        // null.
        env.setField((Field) fieldComboBox.getSelectedItem());
        for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            l.stateChanged(ce);
        }
    }

    private void formComponentShown(ComponentEvent evt) {
        displayValues();
    }

    public void setField(Field field) {
        // An item not in the list leaves the selection unchanged. A changed selection fires the
        // action handler, so env and the listeners are updated too.
        fieldComboBox.setSelectedItem(field);
    }

    public Field getField() {
        return (Field) fieldComboBox.getSelectedItem();
    }

    // Variables declaration
    private JLabel dataFieldLabel;
    private JComboBox<Field> fieldComboBox;
    private JPanel jPanel8;
    // End of variables declaration

    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale) {
        displayValues();
    }

}
