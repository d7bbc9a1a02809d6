/*
 * Edits the X and Y position of an element through two integer spinners. The X spinner ranges from
 * 0 to Config.WIDTH_PIXELS and the Y spinner from 0 to 1760. Any change to either spinner's model
 * writes both coordinates into the shared DrawEnv, then sends a ChangeEvent whose source is this
 * panel to the listeners added through addChangeListener.
 */
package com.fenmeria.print.editor;

import com.fenmeria.print.Config;
import com.fenmeria.print.DrawEnv;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel utilizado para editar propiedades de posición espacial.
 */
public class PosPropPanel extends javax.swing.JPanel implements ChangeListener {
	private DrawEnv env;
	
	/**
	 * Starts at the origin. Both models already hold 0, so no event fires and env is not written
	 * during construction.
	 */
	public PosPropPanel(DrawEnv env) {
		this(0,0,env);
	}
	
	/**
	 * The listeners are attached before setPosX and setPosY, so a non-zero start is pushed into
	 * env at once. For example, (30, 0, env) changes the X model from 0 to 30, fires stateChanged,
	 * and sets env to x=30, y=0.
	 */
	public PosPropPanel(int x, int y, DrawEnv env) {
		this.env = env;
		
		initComponents();
		xPosSpinner.getModel().addChangeListener(this);
		yPosSpinner.getModel().addChangeListener(this);
		setPosX(x);
		setPosY(y);
	}
	
	/**
	 * Negative values are ignored and the current value is kept. For example, setPosX(-5) leaves X
	 * unchanged and sends no event.
	 */
	public void setPosX(int x) {
		if(x>=0) xPosSpinner.setValue(x);
	}
	
	public int getPosX() {
		return (Integer) xPosSpinner.getValue();
	}
	
	public void setPosY(int y) {
		if(y>=0) yPosSpinner.setValue(y);
	}
	
	public int getPosY() {
		return (Integer) yPosSpinner.getValue();
	}
	
	public void addChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	public void removeChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	/**
	 * Inicializa los componentes visuales del panel.
	 */
	private void initComponents() {

		jPanel6 = new JPanel();
		jLabel3 = new JLabel();
		xPosSpinner = new JSpinner();
		jPanel7 = new JPanel();
		jLabel4 = new JLabel();
		yPosSpinner = new JSpinner();

		setLayout(new BorderLayout());

		jPanel6.setMinimumSize(new Dimension(10, 38));
		jPanel6.setPreferredSize(new Dimension(100, 48));
		jPanel6.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));

		jLabel3.setFont(new Font("Segoe UI Light", 0, 14)); // NOI18N
		jLabel3.setText("X:");
		jLabel3.setPreferredSize(new Dimension(90, 48));
		jPanel6.add(jLabel3);

		xPosSpinner.setFont(new Font("Ubuntu", 0, 18)); // NOI18N
		xPosSpinner.setModel(new SpinnerNumberModel(0, 0, Config.WIDTH_PIXELS, 1));
		xPosSpinner.setFocusable(false);
		xPosSpinner.setPreferredSize(new Dimension(140, 40));
		xPosSpinner.setRequestFocusEnabled(false);
		jPanel6.add(xPosSpinner);

		add(jPanel6, BorderLayout.PAGE_START);

		jPanel7.setMinimumSize(new Dimension(10, 38));
		jPanel7.setPreferredSize(new Dimension(100, 48));
		jPanel7.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));

		jLabel4.setFont(new Font("Segoe UI Light", 0, 14)); // NOI18N
		jLabel4.setText("Y:");
		jLabel4.setPreferredSize(new Dimension(90, 48));
		jPanel7.add(jLabel4);

		yPosSpinner.setFont(new Font("Ubuntu", 0, 18)); // NOI18N
		yPosSpinner.setModel(new SpinnerNumberModel(0, 0, 1760, 1));
		yPosSpinner.setFocusable(false);
		yPosSpinner.setPreferredSize(new Dimension(140, 40));
		yPosSpinner.setRequestFocusEnabled(false);
		jPanel7.add(yPosSpinner);

		add(jPanel7, BorderLayout.CENTER);
	}
	
	/**
	 * Both coordinates are written on every change, even when only one spinner moved, so env
	 * always matches the panel after any edit.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		ChangeEvent evt = new ChangeEvent(this);
		env.setPosX((Integer) xPosSpinner.getValue());
		env.setPosY((Integer) yPosSpinner.getValue());
		ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
		for(ChangeListener listener : listeners) {
			listener.stateChanged(evt);
		}
	}
        
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JSpinner xPosSpinner;
	private JSpinner yPosSpinner;
	
}
