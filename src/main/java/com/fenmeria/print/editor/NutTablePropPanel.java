/*
 * Builds a Swing panel of labeled rows for table settings: header height, row height, whether
 * horizontal and vertical lines show, and inner and outer line thickness. Edits in the two size
 * spinners and clicks on the four yes/no toggle buttons all end in notifyListeners, which sends
 * one ChangeEvent whose source is this panel to every listener added through addChangeListener.
 * The panel holds no settings of its own; each getter and setter reads or writes its component
 * directly. The stroke and outline rows are built but hidden, and their spinners get no listener,
 * so changing them sends no event.
 */
package com.fenmeria.print.editor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel con controles para editar una tabla.
 */
public class NutTablePropPanel extends javax.swing.JPanel implements ChangeListener {
	/**
	 * Listeners are attached only after initComponents, so the initial model values set there fire
	 * nothing. Registering on the JSpinner rather than its model means stateChanged receives the
	 * spinner's forwarded events.
	 */
	public NutTablePropPanel() {
		initComponents();
		headerSizeSpinner.addChangeListener(this);
		rowSizeSpinner.addChangeListener(this);
		// Hiding these rows keeps their spinners at their model defaults of 1 unless setStroke or
		// setOutline is called.
		strokePanel.setVisible(false);
		outlinePanel.setVisible(false);
	}


	// <editor-fold defaultstate="collapsed" desc="Component Initialization">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Each group makes its Yes and No buttons exclusive. No button starts selected, so
		// showHorizontalLines and showVerticalLines return false until a button is clicked or a
		// setter is called.
		hLinesButtonGroup = new ButtonGroup();
		vLinesButtonGroup = new ButtonGroup();
		headerPanel = new JPanel();
		jLabel8 = new JLabel();
		headerSizeSpinner = new JSpinner();
		rowPanel = new JPanel();
		jLabel9 = new JLabel();
		rowSizeSpinner = new JSpinner();
		hLinesPanel = new JPanel();
		jLabel7 = new JLabel();
		hLinesVisibleYesButton = new JToggleButton();
		hLinesVisibleNoButton = new JToggleButton();
		vLinesPanel = new JPanel();
		jLabel11 = new JLabel();
		vLinesVisibleYesButton = new JToggleButton();
		vLinesVisibleNoButton = new JToggleButton();
		strokePanel = new JPanel();
		jLabel10 = new JLabel();
		strokeSpinner = new JSpinner();
		outlinePanel = new JPanel();
		jLabel12 = new JLabel();
		outlineSpinner = new JSpinner();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		headerPanel.setMaximumSize(new Dimension(2147483647, 44));
		headerPanel.setMinimumSize(new Dimension(100, 32));
		// The preferred width of Integer.MAX_VALUE, with a maximum height of 44, lets the vertical
		// BoxLayout stretch each row across the full width while keeping the rows short.
		headerPanel.setPreferredSize(new Dimension(2147483647, 36));
		headerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jLabel8.setFont(new Font("Segoe UI Light", 0, 12)); // NOI18N
		jLabel8.setText("<html>Tama\u00f1o<br>cabecera:</html>");
		jLabel8.setPreferredSize(new Dimension(100, 30));
		headerPanel.add(jLabel8);

		headerSizeSpinner.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		// The model holds Integer values: it starts at 44, with a minimum of 16, a maximum of 448
		// and a step of 1. This is why the cast in getHeaderHeight holds.
		headerSizeSpinner.setModel(new SpinnerNumberModel(44, 16, 448, 1));
		headerSizeSpinner.setFocusable(false);
		headerSizeSpinner.setPreferredSize(new Dimension(140, 35));
		headerSizeSpinner.setRequestFocusEnabled(false);
		headerPanel.add(headerSizeSpinner);

		add(headerPanel);

		rowPanel.setMaximumSize(new Dimension(2147483647, 44));
		rowPanel.setMinimumSize(new Dimension(100, 32));
		rowPanel.setPreferredSize(new Dimension(2147483647, 36));
		rowPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jLabel9.setFont(new Font("Segoe UI Light", 0, 12)); // NOI18N
		jLabel9.setText("<html>Altura de<br>rengl\u00f3n:</html>");
		jLabel9.setPreferredSize(new Dimension(100, 30));
		rowPanel.add(jLabel9);

		rowSizeSpinner.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		rowSizeSpinner.setModel(new SpinnerNumberModel(18, 16, 448, 1));
		rowSizeSpinner.setFocusable(false);
		rowSizeSpinner.setPreferredSize(new Dimension(140, 35));
		rowSizeSpinner.setRequestFocusEnabled(false);
		rowPanel.add(rowSizeSpinner);

		add(rowPanel);

		hLinesPanel.setMaximumSize(new Dimension(2147483647, 44));
		hLinesPanel.setMinimumSize(new Dimension(100, 32));
		hLinesPanel.setPreferredSize(new Dimension(2147483647, 36));
		hLinesPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jLabel7.setFont(new Font("Segoe UI Light", 0, 12)); // NOI18N
		jLabel7.setText("<html>Mostrar l\u00edneas<br>horizontales:</html>");
		jLabel7.setPreferredSize(new Dimension(100, 30));
		hLinesPanel.add(jLabel7);

		// Both buttons of a pair call the same handler, which does not check which one was
		// pressed. Listeners learn the new state by calling showHorizontalLines.
		hLinesButtonGroup.add(hLinesVisibleYesButton);
		hLinesVisibleYesButton.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		hLinesVisibleYesButton.setText("Si");
		hLinesVisibleYesButton.setPreferredSize(new Dimension(62, 35));
		hLinesVisibleYesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hLinesButtonActionPerformed(evt);
			}
		});
		hLinesPanel.add(hLinesVisibleYesButton);

		hLinesButtonGroup.add(hLinesVisibleNoButton);
		hLinesVisibleNoButton.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		hLinesVisibleNoButton.setText("No");
		hLinesVisibleNoButton.setPreferredSize(new Dimension(62, 35));
		hLinesVisibleNoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				hLinesButtonActionPerformed(evt);
			}
		});
		hLinesPanel.add(hLinesVisibleNoButton);

		add(hLinesPanel);

		vLinesPanel.setMaximumSize(new Dimension(2147483647, 44));
		vLinesPanel.setMinimumSize(new Dimension(100, 32));
		vLinesPanel.setPreferredSize(new Dimension(2147483647, 30));
		vLinesPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jLabel11.setFont(new Font("Segoe UI Light", 0, 12)); // NOI18N
		jLabel11.setText("<html>Mostrar l\u00edneas<br>verticales:</html>");
		jLabel11.setPreferredSize(new Dimension(100, 30));
		vLinesPanel.add(jLabel11);

		vLinesButtonGroup.add(vLinesVisibleYesButton);
		vLinesVisibleYesButton.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		vLinesVisibleYesButton.setText("Si");
		vLinesVisibleYesButton.setPreferredSize(new Dimension(62, 35));
		vLinesVisibleYesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				vLinesButtonActionPerformed(evt);
			}
		});
		vLinesPanel.add(vLinesVisibleYesButton);

		vLinesButtonGroup.add(vLinesVisibleNoButton);
		vLinesVisibleNoButton.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		vLinesVisibleNoButton.setText("No");
		vLinesVisibleNoButton.setPreferredSize(new Dimension(62, 35));
		vLinesVisibleNoButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				vLinesButtonActionPerformed(evt);
			}
		});
		vLinesPanel.add(vLinesVisibleNoButton);

		add(vLinesPanel);

		strokePanel.setMaximumSize(new Dimension(2147483647, 44));
		strokePanel.setMinimumSize(new Dimension(100, 32));
		strokePanel.setPreferredSize(new Dimension(2147483647, 36));
		strokePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jLabel10.setFont(new Font("Segoe UI Light", 0, 12)); // NOI18N
		jLabel10.setText("<html>Espesor l\u00edneas<br>interiores:</html>");
		jLabel10.setPreferredSize(new Dimension(100, 30));
		strokePanel.add(jLabel10);

		strokeSpinner.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		strokeSpinner.setModel(new SpinnerNumberModel(1, 1, 32, 1));
		strokeSpinner.setFocusable(false);
		strokeSpinner.setPreferredSize(new Dimension(140, 35));
		strokeSpinner.setRequestFocusEnabled(false);
		strokePanel.add(strokeSpinner);

		add(strokePanel);

		outlinePanel.setMaximumSize(new Dimension(2147483647, 44));
		outlinePanel.setMinimumSize(new Dimension(100, 32));
		outlinePanel.setPreferredSize(new Dimension(2147483647, 36));
		outlinePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jLabel12.setFont(new Font("Segoe UI Light", 0, 12)); // NOI18N
		jLabel12.setText("<html>Espesor l\u00edneas<br>exteriores:</html>");
		jLabel12.setPreferredSize(new Dimension(100, 30));
		outlinePanel.add(jLabel12);

		outlineSpinner.setFont(new Font("Segoe UI Light", 0, 18)); // NOI18N
		outlineSpinner.setModel(new SpinnerNumberModel(1, 1, 32, 1));
		outlineSpinner.setFocusable(false);
		outlineSpinner.setPreferredSize(new Dimension(140, 35));
		outlineSpinner.setRequestFocusEnabled(false);
		outlinePanel.add(outlineSpinner);

		add(outlinePanel);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * This runs only on a user click. A programmatic setSelected fires no ActionEvent.
	 */
	private void vLinesButtonActionPerformed(ActionEvent evt) {
		notifyListeners();
	}


	private void hLinesButtonActionPerformed(ActionEvent evt) {
		notifyListeners();
	}


	/**
	 * A new event is built on each call. The array from listenerList is a snapshot, so a listener
	 * may remove itself during dispatch without disturbing the loop. With no listeners the loop
	 * does nothing.
	 */
	private void notifyListeners() {
		ChangeEvent evt = new ChangeEvent(this);
		ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
		for(ChangeListener listener : listeners) {
			listener.stateChanged(evt);
		}
	}


	/**
	 * Events from both size spinners arrive here. Their original source is dropped, so listeners
	 * cannot tell which spinner changed and must read both getters.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		notifyListeners();
	}


	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}


	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}


	/**
	 * The spinner value is always an Integer, because the model was created with int arguments.
	 */
	public int getHeaderHeight() {
		return (Integer) headerSizeSpinner.getValue();
	}

	/**
	 * A differing value fires the spinner's change event, which reaches stateChanged, so setting
	 * the value from code also notifies listeners. Setting the value it already holds fires
	 * nothing. For example, calling setHeaderHeight(44) on a fresh panel sends no event.
	 */
	public void setHeaderHeight(int value) {
		headerSizeSpinner.setValue(value);
	}

	public int getRowHeight() {
		return (Integer) rowSizeSpinner.getValue();
	}

	public void setRowHeight(int value) {
		rowSizeSpinner.setValue(value);
	}

	/**
	 * This returns true only when Yes is selected. It returns false both when No is selected and
	 * when neither button has been selected yet.
	 */
	public boolean showVerticalLines() {
		return vLinesVisibleYesButton.isSelected();
	}

	/**
	 * Selecting one button in the group deselects the other. Unlike a click, this sends nothing to
	 * the change listeners.
	 */
	public void setShowVLines(boolean value) {
		if(value) vLinesVisibleYesButton.setSelected(true);
		else vLinesVisibleNoButton.setSelected(true);
	}

	public boolean showHorizontalLines() {
		return hLinesVisibleYesButton.isSelected();
	}

	public void setShowHLines(boolean value) {
		if(value) hLinesVisibleYesButton.setSelected(true);
		else hLinesVisibleNoButton.setSelected(true);
	}

	/**
	 * This row is hidden and its spinner has no listener, so the value changes only through
	 * setStroke. It reads 1 until then.
	 */
	public int getStroke() {
		return (Integer) strokeSpinner.getValue();
	}

	public void setStroke(int value) {
		strokeSpinner.setValue(value);
	}

	public int getOutline() {
		return (Integer) outlineSpinner.getValue();
	}

	/**
	 * No event is fired here, because outlineSpinner has no change listener attached.
	 */
	public void setOutline(int value) {
		outlineSpinner.setValue(value);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup hLinesButtonGroup;
	private JPanel hLinesPanel;
	private JToggleButton hLinesVisibleNoButton;
	private JToggleButton hLinesVisibleYesButton;
	private JPanel headerPanel;
	private JSpinner headerSizeSpinner;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel outlinePanel;
	private JSpinner outlineSpinner;
	private JPanel rowPanel;
	private JSpinner rowSizeSpinner;
	private JPanel strokePanel;
	private JSpinner strokeSpinner;
	private ButtonGroup vLinesButtonGroup;
	private JPanel vLinesPanel;
	private JToggleButton vLinesVisibleNoButton;
	private JToggleButton vLinesVisibleYesButton;
	// End of variables declaration//GEN-END:variables

}
