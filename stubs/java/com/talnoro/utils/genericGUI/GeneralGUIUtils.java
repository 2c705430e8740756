package com.talnoro.utils.genericGUI;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host's GeneralGUIUtils: icons from the class path, error boxes and the window
 * of a component.
 */
public final class GeneralGUIUtils {

	private GeneralGUIUtils() {
	}

	/**
	 * The icon at that class-path location, or null when the host's art is not there.
	 */
	public static Icon getIcon(final String path) {
		final URL url = GeneralGUIUtils.class.getClassLoader().getResource(path);
		return url == null ? null : new ImageIcon(url);
	}

	public static void showError(final String message, final Component parent) {
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static Window getWindowForParent(final Component parent) {
		return parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
	}
}
