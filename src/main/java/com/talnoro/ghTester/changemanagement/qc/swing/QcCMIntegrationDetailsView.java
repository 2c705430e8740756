/*
 * Form panel for a Quality Center connection with fields for name, base URL, username, password,
 * domain and project. Each field is bound both ways to the presenter property of the same name, so
 * typing updates the presenter and presenter changes refill the field. The Test Connection button
 * runs a background job that connects with the current field values, disconnects again, and puts
 * Succeeded or Failed in the status label. Editing any field except the name clears that label, so
 * a shown result goes away once the tested values change. getDetailsPanel hands the panel itself
 * to callers.
 */
package com.talnoro.ghTester.changemanagement.qc.swing;

import com.talnoro.ghTester.changemanagement.qc.QcCMIntegrationPresenter;
import com.talnoro.ghTester.changemanagement.swing.CMIntegrationDetailsView;
import com.talnoro.progressmonitor.JobInfo;
import com.talnoro.progressmonitor.ProgressDialog;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstants;

import java.awt.Component;
import java.awt.event.ActionEvent;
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

public class QcCMIntegrationDetailsView extends JPanel implements CMIntegrationDetailsView{

    private static final Logger logger = Logger.getLogger(QcCMIntegrationDetailsView.class.getName());
    
    private static final String NAME_LABEL = "Name:";
    private static final String BASE_URL_LABEL = "Base URL:";
    private static final String PROJECT_NAME_LABEL = "Project Name:";
    private static final String USERNAME_LABEL = "Username:";
    private static final String PASSWORD_LABEL = "Password:";
    private static final String CONNECT_LABEL = "Test Connection";
    private static final String DOMAIN_NAME_LABEL = "Domain Name:";
    private static final String CONNECTION_STATUS_LABEL = "Connection Status:";
    
    /**
     * Texts for the status label after a test. The blank untested text is shown at start and after
     * any edit to a listened field.
     */
    protected static final String PASSED_CONNECTION_STATUS = "Succeeded";
    protected static final String FAILED_CONNECTION_STATUS = "Failed";
    private static final String UNTESTED_CONNECTION_STATUS = "";

    private JTextField nameTextControl;
    private JTextField baseURLTextControl;
    private JTextField usernameTextControl;
    private JTextField passwordTextControl;
    private JTextField domainTextControl;
    private JTextField projectTextControl;

    /**
     * Assigned in the constructor after the fields are added but before the bindings are
     * configured. This way the document listener can reach the label when bound values are written
     * into the fields.
     */
    private final JLabel connectionStatusLabel;

    /**
     * The binding context runs on the Swing realm and holds all six bindings made in
     * configureDataBindings.
     */
    private final Realm realm;
    private final DataBindingContext dbc;
    private final QcCMIntegrationPresenter presenter;
    
    public QcCMIntegrationDetailsView(final QcCMIntegrationPresenter presenter) {
        // Four columns: labels at preferred width, a 5-pixel gap, a filled column and a
        // preferred-width column for the button. Each field spans the last two columns, as in
        // "2,0,3,0". The status label and the button share row 12, in columns 2 and 3. Even rows
        // hold content and odd rows are 5-pixel gaps.
        super(new TableLayout(new double[][] { { TableLayoutConstants.PREFERRED, 5, TableLayoutConstants.FILL, TableLayoutConstants.PREFERRED }, 
                {   TableLayoutConstants.PREFERRED,
                    5,
                    TableLayoutConstants.PREFERRED,
                    5,
                    TableLayoutConstants.PREFERRED,
                    5,
                    TableLayoutConstants.PREFERRED,
                    5,
                    TableLayoutConstants.PREFERRED,
                    5,
                    TableLayoutConstants.PREFERRED,
                    5,
                    TableLayoutConstants.PREFERRED,
                    5,
                    TableLayoutConstants.PREFERRED  } }));

        // Create the UFace realm
        SwingRealm.createDefault();
        // Read after createDefault, so the context below is built on the Swing realm that was just
        // created.
        this.realm = SwingObservables.getRealm();
        this.dbc = new DataBindingContext(realm);
        
        this.presenter = presenter;
        
        setBorder(new EmptyBorder(5, 5, 5, 5));
        add(new JLabel(NAME_LABEL), "0,0");
        // Each create method stores its field before returning it, and configureDataBindings
        // relies on all six being set. documentListener is an instance field, so it is initialised
        // before this constructor body runs and the create methods can attach it.
        add(createNameTextControl(), "2,0,3,0");
        
        add(new JLabel(BASE_URL_LABEL), "0,2");
        add(createBaseURLTextControl(), "2,2,3,2");
        
        add(new JLabel(USERNAME_LABEL), "0,4");
        add(createUsernameTextControl(), "2,4,3,4");
        
        add(new JLabel(PASSWORD_LABEL), "0,6");
        add(createPasswordTextControl(), "2,6,3,6");
        
        add(new JLabel(DOMAIN_NAME_LABEL), "0,8");
        add(createDomainTextControl(), "2,8,3,8");

        add(new JLabel(PROJECT_NAME_LABEL), "0,10");
        add(createProjectTextControl(), "2,10,3,10");
        
        add(new JLabel(CONNECTION_STATUS_LABEL), "0,12");
        connectionStatusLabel = new JLabel(UNTESTED_CONNECTION_STATUS);
        add(connectionStatusLabel, "2,12");
        
        final JButton connectButton = new JButton(CONNECT_LABEL);
        connectButton.setAction(new AbstractAction() {


            @Override
            public void actionPerformed(final ActionEvent e) {
                QcCMIntegrationDetailsView.this.getProjectDetails();
            }

        });
        // setAction replaced the button text with the action's name, which is unset here, so the
        // text has to be set again afterwards.
        connectButton.setText(CONNECT_LABEL);
        add(connectButton, "3,12");
        // This comes last because the bindings need every field and the status label to exist.
        configureDataBindings();
    }
    
    private Component createProjectTextControl() {
        projectTextControl = new JTextField();
        projectTextControl.getDocument().addDocumentListener(documentListener);
        return projectTextControl;
    }

    private Component createDomainTextControl() {
        domainTextControl = new JTextField();
        domainTextControl.getDocument().addDocumentListener(documentListener);
        return domainTextControl;
    }

    /**
     * Runs the connection test as a background job handed to a progress dialog. The job returns OK
     * on success, or an ERROR status carrying the cause when connecting or disconnecting fails.
     */
    protected void getProjectDetails() {
        // The fields are read here, on the event thread; the job only works with these copies.
        final String baseURL = baseURLTextControl.getText();
        final String username = usernameTextControl.getText();
        final String passwordText = passwordTextControl.getText();
        final String domain = domainTextControl.getText();
        final String project = projectTextControl.getText();
        final Job testConnectionJob = new Job("Query Quality Center"){

            @Override
            protected IStatus run( final IProgressMonitor monitor ) {
                IQcConnection lConnection = null;

                try {

                    // Surrounding spaces are trimmed, and a blank password goes to connect as
                    // null. For example, "  " becomes null and " abc " becomes "abc".
                    String password = passwordText.trim();
                    
                    if (StringUtils.isBlank(password)){
                        password = null;
                    }
                    
                    lConnection = QcConnectionFactory.createConnection(baseURL);
                    lConnection.connect(username, password, domain, project);
                    // Reached only if connect returned without throwing.
                    showConnectionStatus(PASSED_CONNECTION_STATUS);
                }    
                catch ( final Exception e) {
                    // Any exception from creating or using the connection, not only QcException,
                    // marks the test as failed.
                    showConnectionStatus(FAILED_CONNECTION_STATUS);
                    logger.log(Level.SEVERE, "Error attempting to communicate with Quality Center", e);
                    return new Status(Status.ERROR, "com.talnoro.cm.Quality Centre", "Unable to communicate with Quality Center: " + e.getMessage(), e);
                }
                finally{
                    try {
                        // The connection is null when createConnection itself threw, so there is
                        // nothing to disconnect.
                        if (lConnection != null){
                            lConnection.disconnect();
                        }
                    } catch (QcException e) {
                        logger.log(Level.SEVERE, "Error attempting to disconnect from Quality Center", e);
                        // A return inside finally replaces any status from the try or catch above,
                        // so a failed disconnect is what the job reports.
                        return new Status(Status.ERROR, "com.talnoro.cm.Quality Centre", "Error attempting to disconnect from Quality Center: " + e.getMessage(), e);
                    }
                }
                
                return Status.OK_STATUS;
            }

        };
        ProgressDialog d = new ProgressDialog(this, new JobInfo("Connecting to Quality Center", "Please wait while the Quality Center instance is queried.", GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/RIT_48.png")));
        d.disableCancel();
        d.setDelay( 250, 2000 );
        d.invokeAndWait(testConnectionJob);
    }

    /**
     * Shows a connection status. The job calls this from its own thread, so the label is set on the
     * event thread.
     */
    private void showConnectionStatus(final String status) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                connectionStatusLabel.setText(status);
            }
        });
    }

    private Component createNameTextControl() {
        // The name field has no document listener, so renaming does not clear the connection
        // status.
        this.nameTextControl = new JTextField();
        return this.nameTextControl;
    }
    
    private Component createBaseURLTextControl() {
        this.baseURLTextControl = new JTextField();
        this.baseURLTextControl.getDocument().addDocumentListener(documentListener);
        return this.baseURLTextControl;
    }

    private Component createUsernameTextControl() {
        this.usernameTextControl = new JTextField();
        this.usernameTextControl.getDocument().addDocumentListener(documentListener);
        return this.usernameTextControl;
    }
    
    private Component createPasswordTextControl() {
        // JPasswordField masks the typed characters, but getText on it still returns the plain
        // text the job reads.
        this.passwordTextControl = new JPasswordField();
        this.passwordTextControl.getDocument().addDocumentListener(documentListener);
        return this.passwordTextControl;
    }

    /**
     * Edits made in a field arrive on the event thread, so the label is set directly here rather
     * than through invokeLater as in showConnectionStatus. Removals, insertions and attribute
     * changes all clear the status alike.
     */
    private final DocumentListener documentListener = new DocumentListener() {

        @Override
        public void removeUpdate(final DocumentEvent e) {
            connectionStatusLabel.setText(UNTESTED_CONNECTION_STATUS);
        }

        @Override
        public void insertUpdate(final DocumentEvent e) {
            connectionStatusLabel.setText(UNTESTED_CONNECTION_STATUS);
        }

        @Override
        public void changedUpdate(final DocumentEvent e) {
            connectionStatusLabel.setText(UNTESTED_CONNECTION_STATUS);
        }

    };
    
    private void configureDataBindings() {
        // Each binding ties a field's text to the presenter bean property named by the string,
        // which must match a property on the presenter. POLICY_UPDATE in both directions copies
        // every change from field to presenter and back.
        dbc.bindValue(SwingObservables.observeText(nameTextControl, 24), BeansObservables.observeValue(presenter, "name"), 
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
        
        dbc.bindValue(SwingObservables.observeText(baseURLTextControl, 24), BeansObservables.observeValue(presenter, "baseURL"), 
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
        
        dbc.bindValue(SwingObservables.observeText(usernameTextControl, 24),
                BeansObservables.observeValue(presenter, "username"),
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
        
        dbc.bindValue(SwingObservables.observeText(passwordTextControl, 24),
                BeansObservables.observeValue(presenter, "password"),
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));

        dbc.bindValue(SwingObservables.observeText(domainTextControl, 24),
                BeansObservables.observeValue(presenter, "domain"),
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));

        dbc.bindValue(SwingObservables.observeText(projectTextControl, 24),
                BeansObservables.observeValue(presenter, "project"),
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE), new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
    
    }

    @Override
    public JPanel getDetailsPanel() {
        return this;
    }
}
