package com.talnoro.ghTester.cm.qc.swing;

import java.util.Objects;

/**
 * One value of a Quality Center list: the internal name is what goes to Quality Center, the
 * display name is what the user sees.
 */
public class QcListItem {

	private final String internalName;
	private final String displayName;

	public QcListItem(final String internalName, final String displayName) {
		this.internalName = internalName;
		this.displayName = displayName;
	}

	public String getInternalName() {
		return internalName;
	}

	public String getDisplayName() {
		return displayName;
	}

	@Override
	public String toString() {
		return displayName;
	}

	/**
	 * Equal when both names are equal, so the same option found in several branches of a tree
	 * list is listed once.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof QcListItem)) {
			return false;
		}
		final QcListItem other = (QcListItem) obj;
		return Objects.equals(internalName, other.internalName) && Objects.equals(displayName, other.displayName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(internalName, displayName);
	}
}
