package com.talnoro.ghTester.cm.qc.swing.fields;

import com.talnoro.ghTester.cm.qc.swing.QcFieldDesc;

/**
 * Creates a editor component to solicit input for the given field.
 */
public class QcFieldEditorFactory {

	public static QcFieldEditor create(QcFieldDesc fieldDesc) {
		switch (fieldDesc.getType()) {
			case DATE: {
				return new DateFieldEditor();
			}
			// Both list types use the descriptor's values in a combo, which still accepts free
			// text.
			case USER_LIST:
			case TREENODE: {
				return new ComboFieldEditor(fieldDesc.getValues());
			}
			default: {
			    // All other types are catered for by the text field.
				return new TextFieldEditor();
			}
		}
	}
}
