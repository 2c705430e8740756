package com.talnoro.ghTester;

import static org.junit.Assert.assertEquals;

import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helpers that drive Swing screens on the event thread, as a user would.
 */
public final class Gui {

	public interface Action {
		void run() throws Exception;
	}

	private Gui() {
	}

	public static void onEdt(final Action action) throws Exception {
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (final Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/**
	 * Runs the action on the event thread and closes each dialog that it opens; returns the texts
	 * that those dialogs showed, a dialog a string.
	 */
	public static List<String> closingDialogs(final Action action) throws Exception {
		final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
		final Set<Window> seen = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>()));
		final AtomicBoolean done = new AtomicBoolean();
		final Thread closer = new Thread(() -> {
			while (!done.get()) {
				for (final Window window : Window.getWindows()) {
					if (window instanceof Dialog && window.isShowing() && seen.add(window)) {
						SwingUtilities.invokeLater(() -> {
							texts.add(text(window));
							window.dispose();
						});
					}
				}
				try {
					Thread.sleep(50);
				} catch (final InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		try {
			onEdt(action);
		} finally {
			done.set(true);
			closer.join();
		}
		return texts;
	}

	/**
	 * Runs the view's create() as the host's Create button does, checks whether it created, and
	 * returns the texts of the dialogs that it opened.
	 */
	public static List<String> create(final AbstractIntegrationSpecificCreationView view, final boolean expected) throws Exception {
		final boolean[] created = new boolean[1];
		final List<String> texts = closingDialogs(() -> created[0] = view.create());
		assertEquals(expected, created[0]);
		return texts;
	}

	/**
	 * The texts of the labels, buttons and text components in the container, one a line.
	 */
	public static String text(final Container container) {
		final StringBuilder sb = new StringBuilder();
		for (final Component component : find(container, Component.class)) {
			if (component instanceof JLabel) {
				sb.append(((JLabel) component).getText()).append('\n');
			} else if (component instanceof JTextComponent) {
				sb.append(((JTextComponent) component).getText()).append('\n');
			} else if (component instanceof AbstractButton) {
				sb.append(((AbstractButton) component).getText()).append('\n');
			}
		}
		return sb.toString();
	}

	/**
	 * The components of that type in the container, depth first in the order they were added.
	 */
	public static <T extends Component> List<T> find(final Container container, final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		for (final Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}
}
