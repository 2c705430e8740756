package org.ufacekit.ui.swing.databinding.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Replacement for UFaceKit's SwingObservables: observables over Swing text components, in the
 * default Realm.
 */
public final class SwingObservables {

	/**
	 * The event type that reports every edit of a text, as the one UFaceKit calls "modify".
	 */
	private static final int MODIFY = 24;

	private SwingObservables() {
	}

	public static Realm getRealm() {
		return Realm.getDefault();
	}

	/**
	 * Observes the text of the component. With the modify event each edit is reported; no other
	 * event type is known here.
	 */
	public static IObservableValue<String> observeText(final JTextComponent component, final int event) {
		if (event != MODIFY) {
			throw new IllegalArgumentException("Unsupported event type: " + event);
		}
		return new TextObservableValue(component);
	}

	private static final class TextObservableValue extends AbstractObservableValue<String> implements DocumentListener {

		private final JTextComponent component;
		private String value;
		private boolean updating;

		TextObservableValue(final JTextComponent component) {
			super(SwingObservables.getRealm());
			this.component = component;
			this.value = component.getText();
			component.getDocument().addDocumentListener(this);
		}

		@Override
		protected String doGetValue() {
			return component.getText();
		}

		@Override
		protected void doSetValue(final String newValue) {
			// A value written from the model is not reported back as an edit.
			updating = true;
			try {
				component.setText(newValue);
			} finally {
				updating = false;
			}
			value = component.getText();
		}

		@Override
		public Object getValueType() {
			return String.class;
		}

		@Override
		public synchronized void dispose() {
			component.getDocument().removeDocumentListener(this);
			super.dispose();
		}

		private void textChanged() {
			if (updating) {
				return;
			}
			final String oldValue = value;
			value = component.getText();
			fireValueChange(Diffs.createValueDiff(oldValue, value));
		}

		@Override
		public void insertUpdate(final DocumentEvent e) {
			textChanged();
		}

		@Override
		public void removeUpdate(final DocumentEvent e) {
			textChanged();
		}

		@Override
		public void changedUpdate(final DocumentEvent e) {
			textChanged();
		}
	}
}
