/*
 * Wraps an editable Swing combo box of list items as a field editor, so the user can either pick a
 * listed item or type free text. The constructor fills the box and preselects the first item.
 * getValue turns the selection into the item's internal name or the trimmed typed text, and
 * setValue hands values straight to the combo box.
 */
package com.talnoro.ghTester.cm.qc.swing.fields;

import com.talnoro.ghTester.cm.qc.swing.QcListItem;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ComboFieldEditor implements QcFieldEditor {
    private final JComboBox<QcListItem> component;

    public ComboFieldEditor(Collection<QcListItem> items) {
        // A null collection gives an empty box with the default renderer, while an empty
        // collection gives an empty box with no selection.
        if (items == null) {
            component = new JComboBox<>();
        } else {
            component = new JComboBox<>(items.toArray(new QcListItem[items.size()]));
            component.setRenderer(new FieldComboRenderer());
            if (items.size() > 0) {
                component.setSelectedIndex(0);
            }
        }

        component.setEditable(true);
    }

    /* (non-Javadoc)
     * @see com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditor#getValue()
     */
    @Override
    public Object getValue() {
        Object obj = component.getSelectedItem();
        // A picked list item yields its internal name. Typed text arrives as a String and is
        // trimmed, so "  abc " becomes "abc".
        if (obj instanceof QcListItem) {
            return ((QcListItem) obj).getInternalName();
        } else if (obj instanceof String) {
            return obj.toString().trim();
        }

        // Any other selection, including null when nothing is selected, yields this marker text.
        return "<<Error-retrieving value>>";
    }

    /* (non-Javadoc)
     * @see com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditor#getComponent()
     */
    @Override
    public Component getComponent() {
        return component;
    }

    /**
     * Shows each list item by its toString text.
     */
    private class FieldComboRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof QcListItem) {
                setText(value.toString());
            }
            return c;
        }
    }

    @Override
    public void setValue(Object value) {
        // Because the box is editable, a value that is not in the list is still selected and shown
        // in the edit field.
        component.setSelectedItem(value);
    }
}
