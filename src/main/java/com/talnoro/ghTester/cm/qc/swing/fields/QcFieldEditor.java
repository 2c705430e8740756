package com.talnoro.ghTester.cm.qc.swing.fields;

import java.awt.Component;

/**
 * An interface for editing QC field values eg. text, dates, combo.
 * 
 */
public interface QcFieldEditor {

	/**
	 * Get the value represented by the editor.
	 * @return The value. 
	 */
	public abstract Object getValue();

	/**
	 * Accepted types depend on the editor; some ignore unsuitable values.
	 */
	void setValue(Object value);

	public abstract Component getComponent();

}
