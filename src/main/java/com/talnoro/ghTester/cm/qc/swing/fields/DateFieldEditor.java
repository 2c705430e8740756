/*
 * Wraps a date picker as a field editor that starts on the current date, shows dates in the
 * default locale's short format and lets the user type them. getValue returns the picker's current
 * Date. setValue accepts only Date values and logs a warning if the picker vetoes one.
 */
package com.talnoro.ghTester.cm.qc.swing.fields;

import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;
import com.michaelbaranov.microba.calendar.DatePicker;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFieldEditor implements QcFieldEditor {

    private static Logger log = LoggerFactory.getLogger(DateFieldEditor.class);
	private final DatePicker component = new DatePicker();

	public DateFieldEditor() {
		component.setDateFormat(DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()));
		component.setShowTodayButton(true);
		component.setShowNoneButton(false);
		component.setFieldEditable(true);
		try {
			// Starts the picker on the current date and time.
			component.setDate(new Date());
		} catch (PropertyVetoException e) {
		}
	}

	/* (non-Javadoc)
	 * @see com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditor#getValue()
	 */
	@Override
	public Object getValue() {
		return component.getDate();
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
		// Values that are not Dates, including null, are ignored and leave the current date in
		// place.
		if (value instanceof Date) {
    		try {
    			component.setDate((Date)value);
    		} catch (PropertyVetoException e) {
    		    log.log(Level.WARNING, "Failed trying to set date for QC Field Editor.");
    		}
		}
	}
}
