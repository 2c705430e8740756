package com.talnoro.utils.genericGUI;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the host's BannerPanel: a dialog's heading, with a bold title, a line of text and
 * an icon when the host's art is there.
 */
public class BannerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private BannerPanel(final BannerBuilder builder) {
		super(new BorderLayout(10, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		final JLabel titleLabel = new JLabel(builder.title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
		add(titleLabel, BorderLayout.NORTH);
		add(new JLabel(builder.text), BorderLayout.CENTER);
		add(new JLabel(GeneralGUIUtils.getIcon(builder.iconPath)), BorderLayout.EAST);
	}

	public static class BannerBuilder {

		private String title;
		private String text;
		private String iconPath = "";

		public BannerBuilder title(final String title) {
			this.title = title;
			return this;
		}

		public BannerBuilder text(final String text) {
			this.text = text;
			return this;
		}

		public BannerBuilder iconPath(final String iconPath) {
			this.iconPath = iconPath;
			return this;
		}

		public BannerPanel build() {
			return new BannerPanel(this);
		}
	}
}
