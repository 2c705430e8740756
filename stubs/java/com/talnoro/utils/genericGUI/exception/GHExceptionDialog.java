package com.talnoro.utils.genericGUI.exception;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Stand-in for the host's GHExceptionDialog: a modal error box with a message and, when expanded,
 * its details below it.
 */
public final class GHExceptionDialog {

	private GHExceptionDialog() {
	}

	public static void showDialog(final Builder builder) {
		final JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.add(new JLabel(builder.message), BorderLayout.NORTH);
		if (builder.expanded && builder.detailedMessage != null) {
			final JTextArea details = new JTextArea(builder.detailedMessage, 6, 40);
			details.setEditable(false);
			panel.add(new JScrollPane(details), BorderLayout.CENTER);
		}
		JOptionPane.showMessageDialog(null, panel, builder.title, JOptionPane.ERROR_MESSAGE);
	}

	public static class Builder {

		private final String message;
		private String title;
		private String detailedMessage;
		private boolean expanded;

		public Builder(final String message) {
			this.message = message;
		}

		public Builder title(final String title) {
			this.title = title;
			return this;
		}

		public Builder detailedMessage(final String detailedMessage) {
			this.detailedMessage = detailedMessage;
			return this;
		}

		public Builder expanded(final boolean expanded) {
			this.expanded = expanded;
			return this;
		}
	}
}
