package com.talnoro.ghTester.cm.qc.swing.fields;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Text field editor for basic text, ie, String, Numeric.
 */
public class TextFieldEditor implements QcFieldEditor {
	private final JTextField component;

	public TextFieldEditor() {
		component = new JTextField();
	}


	/* (non-Javadoc)
	 * @see com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditor#getValue()
	 */
	@Override
	public Object getValue() {
		// Surrounding whitespace is dropped, so blank input yields an empty string.
		return component.getText().trim();
	}


	/* (non-Javadoc)
	 * @see com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditor#getComponent()
	 */
	@Override
	public Component getComponent() {
		return component;
	}


	@Override
	public void setValue(Object value) {
		// Null leaves the current text in place rather than clearing it; other values use
		// toString().
		if (value != null) {
			component.setText(value.toString());
		}
	}


}
