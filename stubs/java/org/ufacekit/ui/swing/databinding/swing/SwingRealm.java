package org.ufacekit.ui.swing.databinding.swing;

import javax.swing.SwingUtilities;

import org.eclipse.core.databinding.observable.Realm;

/**
 * Replacement for UFaceKit's SwingRealm: a data-binding Realm that is current on the Swing event
 * thread and runs its asynchronous work there.
 */
public class SwingRealm extends Realm {

	/**
	 * Makes a new SwingRealm the default Realm, the one the beans observables take.
	 */
	public static void createDefault() {
		setDefault(new SwingRealm());
	}

	@Override
	public boolean isCurrent() {
		return SwingUtilities.isEventDispatchThread();
	}

	@Override
	public void asyncExec(final Runnable runnable) {
		SwingUtilities.invokeLater(() -> safeRun(runnable));
	}
}
