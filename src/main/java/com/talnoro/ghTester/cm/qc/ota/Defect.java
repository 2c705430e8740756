package com.talnoro.ghTester.cm.qc.ota;

/**
 * A container for the id of a defect
 */
public class Defect {

	/**
	 * Stays null until QcDefectCreator records the id of a saved bug.
	 */
	private Integer defectId = null;

	public Integer getDefectId() {
		return defectId;
	}

	public void setDefectId(final Integer defectId) {
		this.defectId = defectId;
	}

}
