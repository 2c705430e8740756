package com.talnoro.progressmonitor;

import java.awt.Component;

/**
 * Stand-in for the host's ProgressDialogBuilder: builds a ProgressDialog for a job and a parent.
 */
public class ProgressDialogBuilder {

	private final JobInfo jobInfo;
	private Component parent;

	public ProgressDialogBuilder(final JobInfo jobInfo) {
		this.jobInfo = jobInfo;
	}

	public ProgressDialogBuilder parent(final Component parent) {
		this.parent = parent;
		return this;
	}

	public ProgressDialogBuilder disableButton() {
		return this;
	}

	public ProgressDialogBuilder delays(final int showDelay, final int minimumShowTime) {
		return this;
	}

	public ProgressDialog build() {
		return new ProgressDialog(parent, jobInfo);
	}
}
