/*
 * Swing panel for editing a Quality Center connection (name, base URL, username, password, domain
 * and project) that binds each text field both ways to a property of the presenter. Editing any
 * field except the name clears the connection status label through the shared document listener,
 * so an earlier test result does not stay shown after a change. The test button reads the fields
 * on the event thread, then runs an Eclipse Job under a progress dialog that connects and
 * disconnects through qctools4j. The job posts its outcome to the status label through
 * showConnectionStatus.
 */
package com.talnoro.ghTester.cm.qc.swing;

import com.talnoro.cm.qc.nls.GHMessages;
import com.talnoro.ghTester.changemanagement.swing.CMIntegrationDetailsView;
import com.talnoro.ghTester.cm.qc.QcCMIntegrationPresenter;
import com.talnoro.progressmonitor.JobInfo;
import com.talnoro.progressmonitor.ProgressDialog;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.net.IDNUtils;
import com.talnoro.utils.throwable.GHException;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.qctools4j.IQcConnection;
import org.qctools4j.QcConnectionFactory;
import org.qctools4j.exception.QcException;
import org.ufacekit.ui.swing.databinding.swing.SwingObservables;
import org.ufacekit.ui.swing.databinding.swing.SwingRealm;

public class QcCMIntegrationDetailsView extends JPanel implements CMIntegrationDetailsView {

	private final static Logger logger = Logger.getLogger(QcCMIntegrationDetailsView.class.getName());

	private static final String NAME_LABEL = GHMessages.QcCMIntegrationDetailsView_name;
	private static final String BASE_URL_LABEL = GHMessages.QcCMIntegrationDetailsView_baseUel;
	private static final String PROJECT_NAME_LABEL = GHMessages.QcCMIntegrationDetailsView_projectName;
	private static final String USERNAME_LABEL = GHMessages.QcCMIntegrationDetailsView_username;
	private static final String PASSWORD_LABEL = GHMessages.QcCMIntegrationDetailsView_password;
	private static final String CONNECT_LABEL = GHMessages.QcCMIntegrationDetailsView_testConnection;
	private static final String DOMAIN_NAME_LABEL = GHMessages.QcCMIntegrationDetailsView_domainName;
	private static final String CONNECTION_STATUS_LABEL = GHMessages.QcCMIntegrationDetailsView_connectionStatus;

	/**
	 * These are shown in the status label after a test; UNTESTED_CONNECTION_STATUS clears the
	 * label before any test and after each edit.
	 */
	protected static final String PASSED_CONNECTION_STATUS = GHMessages.QcCMIntegrationDetailsView_succeeded;
	protected static final String FAILED_CONNECTION_STATUS = GHMessages.QcCMIntegrationDetailsView_failed;
	private static final String UNTESTED_CONNECTION_STATUS = ""; //$NON-NLS-1$

	private JTextField nameTextControl;
	private JTextField baseURLTextControl;
	private JTextField usernameTextControl;
	/**
	 * Declared as JTextField but created as a JPasswordField, so the password is read with
	 * getText().
	 */
	private JTextField passwordTextControl;
	private JTextField domainTextControl;
	private JTextField projectTextControl;
	private final JLabel connectionStatusLabel;

	/**
	 * The Swing realm in which the binding context runs its updates.
	 */
	private final Realm realm;
	private final DataBindingContext dbc;

	/**
	 * Target bean for the bindings; its name, baseURL, username, password, domain and project
	 * properties mirror the text fields.
	 */
	private final QcCMIntegrationPresenter presenter;

	/**
	 * Shared by every field except the name; any insert, removal or attribute change blanks the
	 * status, so a result from earlier values is not left showing.
	 */
	private final DocumentListener documentListener = new DocumentListener() {
		@Override
		public void removeUpdate(final DocumentEvent e) {
			QcCMIntegrationDetailsView.this.connectionStatusLabel.setText(UNTESTED_CONNECTION_STATUS);
		}

		@Override
		public void insertUpdate(final DocumentEvent e) {
			QcCMIntegrationDetailsView.this.connectionStatusLabel.setText(UNTESTED_CONNECTION_STATUS);
		}

		@Override
		public void changedUpdate(final DocumentEvent e) {
			QcCMIntegrationDetailsView.this.connectionStatusLabel.setText(UNTESTED_CONNECTION_STATUS);
		}
	};

	public QcCMIntegrationDetailsView(final QcCMIntegrationPresenter presenter) {
		// TableLayout grid: column 0 holds labels, then a 5 pixel gap, a filling column 2 and a
		// preferred-width column 3. Rows alternate between preferred-height content rows at even
		// indices and 5 pixel gap rows.
		super(new TableLayout(new double[][] {
				{ TableLayout.PREFERRED, 5, TableLayout.FILL, TableLayout.PREFERRED },
				{ TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED } }));

		// Created first so that getRealm() below has a default Swing realm to return for the
		// binding context.
		SwingRealm.createDefault();
		this.realm = SwingObservables.getRealm();
		this.dbc = new DataBindingContext(this.realm);

		this.presenter = presenter;

		setBorder(new EmptyBorder(5, 5, 5, 5));

		this.add(new JLabel(NAME_LABEL), "0,0"); //$NON-NLS-1$
		// The constraint "2,0,3,0" spans columns 2 through 3, so each field takes the full width,
		// while the status row uses column 3 for the button.
		this.add(createNameTextControl(), "2,0,3,0"); //$NON-NLS-1$

		this.add(new JLabel(BASE_URL_LABEL), "0,2"); //$NON-NLS-1$
		this.add(createBaseURLTextControl(), "2,2,3,2"); //$NON-NLS-1$

		this.add(new JLabel(USERNAME_LABEL), "0,4"); //$NON-NLS-1$
		this.add(createUsernameTextControl(), "2,4,3,4"); //$NON-NLS-1$

		this.add(new JLabel(PASSWORD_LABEL), "0,6"); //$NON-NLS-1$
		this.add(createPasswordTextControl(), "2,6,3,6"); //$NON-NLS-1$

		this.add(new JLabel(DOMAIN_NAME_LABEL), "0,8"); //$NON-NLS-1$
		this.add(createDomainTextControl(), "2,8,3,8"); //$NON-NLS-1$

		this.add(new JLabel(PROJECT_NAME_LABEL), "0,10"); //$NON-NLS-1$
		this.add(createProjectTextControl(), "2,10,3,10"); //$NON-NLS-1$
		this.add(new JLabel(CONNECTION_STATUS_LABEL), "0,12");

		// Must be assigned before configureDataBindings(), because its initial sync from the
		// presenter can set field text and so fire the document listener, which writes this label.
		this.connectionStatusLabel = new JLabel(UNTESTED_CONNECTION_STATUS);
		this.add(this.connectionStatusLabel, "2,12");

		final JButton connectButton = new JButton(CONNECT_LABEL);
		// setAction takes the button text from the action's name, which is unset here, so the text
		// is set again afterwards.
		connectButton.setAction(new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				getProjectDetails();
			}
		});

		connectButton.setText(CONNECT_LABEL);
		this.add(connectButton, "3,12");

		// Runs last, once every field it binds exists.
		configureDataBindings();
	}

	private Component createProjectTextControl() {
		this.projectTextControl = new JTextField();
		this.projectTextControl.getDocument().addDocumentListener(this.documentListener);
		return this.projectTextControl;

	}

	private Component createDomainTextControl() {
		this.domainTextControl = new JTextField();
		this.domainTextControl.getDocument().addDocumentListener(this.documentListener);
		return this.domainTextControl;
	}

	protected void getProjectDetails() {
		// The fields are read here, on the event thread; the job only works with these copies.
		final String baseURLText = this.baseURLTextControl.getText();
		final String username = this.usernameTextControl.getText();
		final String passwordText = this.passwordTextControl.getText();
		final String domain = this.domainTextControl.getText();
		final String project = this.projectTextControl.getText();
		// The job reports back in two ways: through showConnectionStatus for the label, and
		// through its returned IStatus, which is ERROR with the message and cause on failure.
		final Job testConnectionJob = new Job(GHMessages.QcCMIntegrationDetailsView_queryQC) {

			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				IQcConnection lConnection = null;
				try {
					// The host part is converted by IDNUtils so internationalised host names can
					// be used; the result is then checked for null or empty.
					final String baseURL = IDNUtils.encodeHostWithinURI(baseURLText);
					String password = passwordText.trim();

					// A blank password, for example three spaces, trims to empty and is passed to
					// connect as null.
					if (StringUtils.isBlank(password)) {
						password = null;
					}

					// A missing base URL fails before any connection is created, so lConnection
					// stays null and the finally block has nothing to disconnect.
					if (baseURL == null || baseURL.isEmpty()) {
						showConnectionStatus(FAILED_CONNECTION_STATUS);
						return new Status(IStatus.ERROR, "com.talnoro.cm.Quality Centre", GHMessages.QcCMIntegrationDetailsView_noBaseURL, new GHException(GHMessages.QcCMIntegrationDetailsView_noBaseURL));
					}

					lConnection = QcConnectionFactory.createConnection(baseURL);
					lConnection.connect(username, password, domain, project);

					showConnectionStatus(PASSED_CONNECTION_STATUS);

				} catch (final Exception e) {
					// Failures from encoding, connecting or logging in all end up here and mark
					// the test as failed.
					showConnectionStatus(FAILED_CONNECTION_STATUS);
					logger.log(Level.SEVERE, "Error attempting to communicate with Quality Center", e); //$NON-NLS-1$
					return new Status(IStatus.ERROR, "com.talnoro.cm.Quality Centre", MessageFormat.format(GHMessages.QcCMIntegrationDetailsView_unableCommunicateQC, e.getMessage()), e);
				} finally {
					// This block runs on every path. If disconnect throws, the return here
					// replaces any status already returned, so even a successful connect then
					// reports ERROR.
					if (lConnection != null) {
						try {
							lConnection.disconnect();
						} catch (final QcException e) {
							logger.log(Level.SEVERE, "Error attempting to disconnect from Quality Center", e); //$NON-NLS-1$
							return new Status(IStatus.ERROR, "com.talnoro.cm.Quality Centre", MessageFormat.format(GHMessages.QcCMIntegrationDetailsView_disconnetFromQCError, e.getMessage()), e);
						}
					}
				}
				return Status.OK_STATUS;
			}

		};

		// Runs the job under a progress dialog owned by this panel, with cancelling turned off.
		final ProgressDialog dialog = new ProgressDialog(this, new JobInfo(GHMessages.QcCMIntegrationDetailsView_connectToQC, GHMessages.QcCMIntegrationDetailsView_waitWhileQCQueried, GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/RIT_48.png"))); //$NON-NLS-1$
		dialog.disableCancel();
		dialog.setDelay(250, 2000);
		dialog.invokeAndWait(testConnectionJob);
	}

	/**
	 * Shows a connection status. The job calls this from its own thread, so the label is set on the
	 * event thread.
	 */
	private void showConnectionStatus(final String status) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				QcCMIntegrationDetailsView.this.connectionStatusLabel.setText(status);
			}
		});
	}

	private Component createNameTextControl() {
		this.nameTextControl = new JTextField();
		return this.nameTextControl;
	}

	private Component createBaseURLTextControl() {
		this.baseURLTextControl = new JTextField();
		this.baseURLTextControl.getDocument().addDocumentListener(this.documentListener);
		return this.baseURLTextControl;
	}

	private Component createUsernameTextControl() {
		this.usernameTextControl = new JTextField();
		this.usernameTextControl.getDocument().addDocumentListener(this.documentListener);
		return this.usernameTextControl;
	}

	private Component createPasswordTextControl() {
		this.passwordTextControl = new JPasswordField();
		this.passwordTextControl.getDocument().addDocumentListener(this.documentListener);
		return this.passwordTextControl;
	}

	private void configureDataBindings() {
		// Each binding uses POLICY_UPDATE in both directions, so typing updates the presenter
		// property and presenter changes update the field. The string names must match the
		// presenter's bean properties.
		this.dbc.bindValue( SwingObservables.observeText(this.nameTextControl, 24), BeansObservables.observeValue(this.presenter, "name"), new UpdateValueStrategy( //$NON-NLS-1$
				UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));  
		this.dbc.bindValue( SwingObservables.observeText(this.baseURLTextControl, 24), BeansObservables.observeValue(this.presenter, "baseURL"), new UpdateValueStrategy( //$NON-NLS-1$
				UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
		this.dbc.bindValue( SwingObservables.observeText(this.usernameTextControl, 24), BeansObservables.observeValue(this.presenter, "username"), new UpdateValueStrategy( //$NON-NLS-1$
				UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
		this.dbc.bindValue( SwingObservables.observeText(this.passwordTextControl, 24), BeansObservables.observeValue(this.presenter, "password"), new UpdateValueStrategy( //$NON-NLS-1$
				UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
		this.dbc.bindValue( SwingObservables.observeText(this.domainTextControl, 24), BeansObservables.observeValue(this.presenter, "domain"), new UpdateValueStrategy( //$NON-NLS-1$
				UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
		this.dbc.bindValue( SwingObservables.observeText(this.projectTextControl, 24), BeansObservables.observeValue(this.presenter, "project"), new UpdateValueStrategy( //$NON-NLS-1$
				UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
	}

	/**
	 * The panel itself serves as the details component.
	 */
	@Override
	public JPanel getDetailsPanel() {
		return this;
	}

}
