package com.fenmeria.print.editor;

import com.fenmeria.print.Config;
import com.fenmeria.print.DrawEnv;
import com.fenmeria.print.Field;
import com.ucod.lang.LocaleChangeListener;
import com.ucod.lang.LocaleUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Panel con controles para editar una imagen.
 */
public class ImagePropPanel extends javax.swing.JPanel implements LocaleChangeListener {
	private final DrawEnv env;
	
	/** Initializes the panel */
	public ImagePropPanel(final DrawEnv env) {
		this.env = env;
		initComponents();		
		// The button is built and wired but hidden here, so images are only picked from the
		// configured fields unless something later makes it visible.
		loadButton.setVisible(false);
		
		// Clears the placeholder items set in initComponents; combo index i must match
		// Config.IMAGE_FIELDS index i, since getField maps the selection back by position.
		fieldComboBox.removeAllItems();
		for(Field field : Config.IMAGE_FIELDS) {
            // addItem on an empty model selects the first item and fires an action event, which
            // reaches fieldComboBoxActionPerformed and writes to env during construction; env must
            // already be assigned.
            fieldComboBox.addItem(field.getTitle());
        }

		// Registered before displayValues so later locale switches refresh the label; the panel
		// stays registered since it is never removed.
		LocaleUtil.addLocaleChangeListener(this);
		displayValues();
	}
	
	/**
	 * Renders translatable resources into the locale into the component.
	 */
	private void displayValues() {
		// Overwrites the design-time label text with the localized "TIPO" message plus a colon.
		jLabel2.setText(LocaleUtil.getMessage("TIPO").concat(":"));
	}

	/** This method is called from within the constructor to
	  * initialize the form.
	  */
	private void initComponents() {
		jPanel8 = new JPanel();
		jLabel2 = new JLabel();
		fieldComboBox = new JComboBox<>();
		jPanel1 = new JPanel();
		jPanel9 = new JPanel();
		loadButton = new JButton();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Maximum width is Integer.MAX_VALUE so the row stretches horizontally in the BoxLayout
		// while its height stays capped at 48.
		jPanel8.setMaximumSize(new Dimension(2147483647, 48));
		jPanel8.setMinimumSize(new Dimension(100, 24));
		jPanel8.setPreferredSize(new Dimension(100, 48));
		jPanel8.setLayout(new BorderLayout(5, 0));

		jLabel2.setFont(new Font("Segoe UI Light", 0, 14)); // NOI18N
		jLabel2.setText("Imagen:");
		jPanel8.add(jLabel2, BorderLayout.WEST);

		fieldComboBox.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		fieldComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		fieldComboBox.setFocusable(false);
		fieldComboBox.setPreferredSize(new Dimension(79, 36));
		fieldComboBox.setRequestFocusEnabled(false);
		fieldComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fieldComboBoxActionPerformed(evt);
			}
		});
		jPanel8.add(fieldComboBox, BorderLayout.CENTER);

		add(jPanel8);

		// Thin spacer row between the field selector and the load button.
		jPanel1.setMaximumSize(new Dimension(32767, 10));
		jPanel1.setMinimumSize(new Dimension(10, 1));
		jPanel1.setPreferredSize(new Dimension(100, 10));
		add(jPanel1);

		jPanel9.setMaximumSize(new Dimension(2147483647, 48));
		jPanel9.setMinimumSize(new Dimension(100, 24));
		jPanel9.setPreferredSize(new Dimension(100, 48));
		jPanel9.setLayout(new BorderLayout(5, 2));

		loadButton.setText("Cargar desde archivo");
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				loadButtonActionPerformed(evt);
			}
		});
		jPanel9.add(loadButton, BorderLayout.CENTER);

		add(jPanel9);
	}

	/**
	 * Applies an image file chosen by the user to the print object.
	 */
	private void loadButtonActionPerformed(ActionEvent evt) {
		final JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter filter = new FileNameExtensionFilter("All supported images", "bmp", "jpg", "gif", "png");
		chooser.setFileFilter(filter);
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			// Listeners are told only after the path is stored, so they read the new value from
			// env; a cancelled dialog changes nothing.
			env.setImgPath(chooser.getSelectedFile().getAbsolutePath());
			notifyListeners();
		}
	}

	private void fieldComboBoxActionPerformed(ActionEvent evt) {
		// Removing items or clearing the selection fires with index -1; returning avoids an
		// out-of-range lookup in getField.
		if(fieldComboBox.getSelectedIndex() < 0) {
			return;
		}
		env.setImageField(getField());
		notifyListeners();
	}

	/**
	 * Dispatches change state events to all subscribers.
	 */
	private void notifyListeners() {
		ChangeEvent evt = new ChangeEvent(this);
		ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
		for(ChangeListener listener : listeners) {
			listener.stateChanged(evt);
		}
	}

	/**
	 * Retrieves the field that represents the image to display.
	 * @return Field pointing to a configured image field.
	 */
	public Field getField() {
		// Index-based lookup: assumes the combo items and IMAGE_FIELDS share the same order and
		// size. Throws if nothing is selected (index -1).
		return Config.IMAGE_FIELDS.get(fieldComboBox.getSelectedIndex());
	}

	/**
	 * Updates the reference to the associated image field.
	 * @param field configured image field
	 */
	public void setField(Field field) {
		if(field == null) {
			// With no field, falls back to the first entry; this throws if the combo is empty.
			fieldComboBox.setSelectedIndex(0);
		} else {
			// Selection is by title, so a title not present in the combo leaves the selection
			// unchanged, and duplicate titles resolve to the first match.
			fieldComboBox.setSelectedItem(field.getTitle());
		}
	}

	/**
	 * Attaches a subscriber to change state events dispatched by this
	 * control.
	 * @param l subscriber instance.
	 */
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	/**
	 * Removes the associated subscription to change state events.
	 * @param l subscriber instance.
	 */
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	@Override
	public void localeChanged(final Locale oldLocale, final Locale newLocale) {
		displayValues();
	}
	
	// variables declaration - do not modify
	private JComboBox fieldComboBox;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JButton loadButton;
	// End of variables declaration
	
}
