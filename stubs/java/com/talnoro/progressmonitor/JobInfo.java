package com.talnoro.progressmonitor;

import javax.swing.Icon;

/**
 * Stand-in for the host's JobInfo: the title, description and icon of a job shown in a progress
 * dialog.
 */
public class JobInfo {

	private final String title;

	public JobInfo(final String title, final String description, final Icon icon) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
