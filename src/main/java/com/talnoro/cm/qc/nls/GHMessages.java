/*
 * Holds the localized UI and exception strings of the QC change-management integration as public
 * static fields that Eclipse NLS fills in when the class is first loaded. The static initializer
 * first has NLS.initializeMessages assign each field from the bundle entry whose key equals the
 * field name. It then passes a second bundle name and this class to GHMessageIdDecorator.decorate.
 * Callers such as the presenter and provider read the fields directly, so the first access to any
 * field triggers both steps.
 */
package com.talnoro.cm.qc.nls;

import com.talnoro.common.GHMessageIdDecorator;

import org.eclipse.osgi.util.NLS;

public class GHMessages extends NLS {
	/**
	 * Base name of the properties bundle loaded by NLS.initializeMessages; each key in it must
	 * spell a field name below exactly, including case, or NLS leaves that field with its
	 * missing-message text.
	 */
	private static final String BUNDLE_NAME = "com.talnoro.cm.qc.nls.GHMessages"; //$NON-NLS-1$
	/**
	 * Second bundle base name, used only by the decorate call in the static initializer.
	 */
	private static final String BUNDLE_MSGIDS = "com.talnoro.cm.qc.nls.GHMessageIdentifiers"; //$NON-NLS-1$

	/**
	 * Fields must stay public, static and non-final Strings, because NLS assigns them by
	 * reflection; renaming one means renaming its bundle key too.
	 */
	public static String PostCreationDialog_created;
	public static String PostCreationDialog_defectCreated;
	public static String PostCreationDialog_defectCreatedInQC;
	public static String PostCreationDialog_defectId;
	public static String PostCreationDialog_finish;
	public static String PostCreationDialog_qcCreateDlgTitle;
	public static String QcCMIntegration_default;
	public static String QcCMIntegration_noName;
	public static String QcCMIntegrationDetailsView_baseUel;
	public static String QcCMIntegrationDetailsView_connectionStatus;
	public static String QcCMIntegrationDetailsView_connectToQC;
	public static String QcCMIntegrationDetailsView_disconnetFromQCError;
	public static String QcCMIntegrationDetailsView_domainName;
	public static String QcCMIntegrationDetailsView_failed;
	public static String QcCMIntegrationDetailsView_name;
	public static String QcCMIntegrationDetailsView_noBaseURL;
	public static String QcCMIntegrationDetailsView_password;
	public static String QcCMIntegrationDetailsView_projectName;
	public static String QcCMIntegrationDetailsView_queryQC;
	public static String QcCMIntegrationDetailsView_succeeded;
	public static String QcCMIntegrationDetailsView_testConnection;
	public static String QcCMIntegrationDetailsView_unableCommunicateQC;
	public static String QcCMIntegrationDetailsView_username;
	public static String QcCMIntegrationDetailsView_waitWhileQCQueried;
	public static String QcCMIntegrationPresenter_name;
	/**
	 * The provider appends QcCMIntegration's class name to this text, and to the next one, when
	 * given the wrong integration type.
	 */
	public static String QcCMIntegrationProvider_CMIMustBeOfSubTypeException1;
	public static String QcCMIntegrationProvider_CMIMustBeOfSubTypeException2;
	public static String QcCMIntegrationProvider_hpQCCMIProvider;
	public static String QcCMIntegrationProvider_requireCMIOfOSLCCMIException;
	public static String QcCMIntegrationProvider_requireCMIOfQcCMIPException;
	public static String QcCreationView_creatingIssue1;
	public static String QcCreationView_creatingIssue2;
	public static String QcCreationView_DefaultStatusValue;
	public static String QcCreationView_defaultDetectedBy;
	public static String QcCreationView_defaultPriority;
	public static String QcCreationView_defaultSeverity;
	public static String QcCreationView_defaultStatus2;
	public static String QcCreationView_defectFor;
	public static String QcCreationView_description;
	public static String QcCreationView_detectedBy;
	public static String QcCreationView_detectedOn;
	public static String QcCreationView_emptyValueError;
	public static String QcCreationView_emptyvalueError2;
	public static String QcCreationView_emptyvalueError3;
	public static String QcCreationView_errorDialogTitle;
	public static String QcCreationView_errorMessageDeclaration;
	public static String QcCreationView_ErrorRaising;
	public static String QcCreationView_ErrorRaising2;
	public static String QcCreationView_FailedPriority;
	public static String QcCreationView_FailedRetrieve;
	public static String QcCreationView_FailedSeverity;
	public static String QcCreationView_failedToQuery;
	public static String QcCreationView_FailedToRetrieve;
	public static String QcCreationView_high1;
	public static String QcCreationView_high2;
	public static String QcCreationView_integerValueError;
	public static String QcCreationView_invalidListEntryError;
	public static String QcCreationView_low1;
	public static String QcCreationView_low2;
	public static String QcCreationView_medium1;
	public static String QcCreationView_medium2;
	public static String QcCreationView_new;
	public static String QcCreationView_numericValueError;
	public static String QcCreationView_priority;
	public static String QcCreationView_problemCreatingDefect;
	public static String QcCreationView_PriorityLabel;
	public static String QcCreationView_QueryDescription;
	public static String QcCreationView_QueryQCFields;
	public static String QcCreationView_QueryQCFields2;
	public static String QcCreationView_severity;
	public static String QcCreationView_SeverityLabel;
	public static String QcCreationView_summary;
	public static String QcCreationView_unableCommunicateQC1;
	public static String QcCreationView_unableCommunicateQC2;
	public static String QcCreationView_urgent1;
	public static String QcCreationView_urgent2;
	public static String QcCreationView_veryHigh1;
	public static String QcCreationView_veryHigh2;
	public static String QcCreationView_waitWhleIssueCreated;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, GHMessages.class);		
		// Runs only after initializeMessages has assigned the fields, so the decorator receives
		// the class with its bundle values already in place.
		GHMessageIdDecorator.decorate(BUNDLE_MSGIDS, GHMessages.class);
	}

	/**
	 * No instances are needed; every member is static.
	 */
	private GHMessages() {}
}
