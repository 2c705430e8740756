package com.talnoro.progressmonitor;

import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import java.awt.Component;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Stand-in for the host's ProgressDialog: runs an Eclipse job and waits for it, then shows the
 * message of a result that is not OK in an error box. It shows no progress while the job runs, so
 * the cancel and delay settings have nothing to act on.
 */
public class ProgressDialog {

	private final Component parent;
	private final JobInfo jobInfo;

	public ProgressDialog(final Component parent, final JobInfo jobInfo) {
		this.parent = parent;
		this.jobInfo = jobInfo;
	}

	public void disableCancel() {
	}

	public void setDelay(final int showDelay, final int minimumShowTime) {
	}

	public void invokeAndWait(final Job job) {
		// Outside OSGi a job runs once it is scheduled; join waits for it to finish.
		job.schedule();
		try {
			job.join();
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			return;
		}
		final IStatus result = job.getResult();
		if (result != null && !result.isOK()) {
			GeneralGUIUtils.showError(jobInfo.getTitle() + ": " + result.getMessage(), parent);
		}
	}
}
