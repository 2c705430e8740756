/*
 * Collects the fields of a Quality Center defect in a Swing form and submits it from a background
 * job. The form is prefilled from a work item's title and description and from the integration's
 * username and connection settings. The constructor fills the two combo boxes and then calls
 * buildPanel, which lays out the form. create() reads the form into a Defect, runs a Job under a
 * blocking ProgressDialog that opens a QcSession and executes a QcDefectCreator, and then shows a
 * PostCreationDialog if the defect has a key. create() returns false when the date does not parse
 * or when any step throws.
 */
package com.talnoro.ghTester.changemanagement.qc.swing;

import com.talnoro.ghTester.cm.qc.QcCMIntegration;
import com.talnoro.ghTester.changemanagement.qc.ota.Defect;
import com.talnoro.ghTester.changemanagement.qc.ota.QcDefectCreator;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.progressmonitor.JobInfo;
import com.talnoro.progressmonitor.ProgressDialog;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.StringUtils;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.jqc.QcSession;
import org.jqc.QcSessionParameters;

public class QcCreationView extends AbstractIntegrationSpecificCreationView {
    
    private static final Logger logger = Logger.getLogger(QcCreationView.class.getName());
    
    private final QcCMIntegration integration;
    
    private final String workItemTitle;
    private final String workItemDescription;
    
    /**
     * Holds the defect description; its initial text is two blank lines followed by the work item
     * description, set in buildPanel.
     */
    private final JTextArea userBugCommentsTextArea = new JTextArea("", 8, 60);

    private final JTextField detectedByField = new JTextField();
    private final JTextField detectedOnField = new JTextField();
    private final JComboBox severity = new JComboBox();
    private final JTextField summaryField    = new JTextField();
    /**
     * The same pattern formats today's date into detectedOnField and parses that field back in
     * create, so an unedited value always parses.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Fixed to true in the constructor, so isCreateEnabled always reports true.
     */
    private final boolean connectOk;
    /**
     * Not placed in any panel, so the user cannot edit it; the "New" set in buildPanel is sent as
     * the defect status.
     */
    private final JTextField statusField = new JTextField();
    private final JComboBox priorityBox =  new JComboBox();

    public QcCreationView(QcCMIntegration integration, String workItemTitle, String workItemDescription) {
        this.integration = integration;
        this.workItemTitle = workItemTitle;
        this.workItemDescription = workItemDescription;
        
        // TODO Use String constants
        priorityBox.addItem("1-Low");
        priorityBox.addItem("2-Medium");
        priorityBox.addItem("3-High");
        priorityBox.addItem("4-Very High");
        priorityBox.addItem("5-Urgent");
        
        severity.addItem("1-Low");
        severity.addItem("2-Medium");
        severity.addItem("3-High");
        severity.addItem("4-Very High");
        severity.addItem("5-Urgent");

        connectOk = true;
        
        // buildPanel reads integration, workItemTitle and workItemDescription, so it must run
        // after they are assigned.
        buildPanel();
        
    }
    
    private void buildPanel() {
        this.setLayout(new BorderLayout());
        
        // Two equal-width FILL columns and 13 rows: content rows at even indices 0 to 12 with
        // 5-pixel gaps between them. A constraint such as "0,0,1,0" spans both columns of row 0.
        // All three panels share this spec; the side panels use rows 0 and 2, and the central
        // panel uses rows 0, 2, 4, 6 and 8.
        double[][] size = new double[][] {{TableLayout.FILL, TableLayout.FILL}, {TableLayout.PREFERRED, 5,  TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED, 5, TableLayout.PREFERRED }};
        JPanel centralPanel = new JPanel(new TableLayout(size));
        centralPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        JPanel leftPanel = new JPanel(new TableLayout(size));
        leftPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            
        JPanel rightPanel = new JPanel(new TableLayout(size));
            rightPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            statusField.setText("New");
            
            detectedByField.setText(integration.getUsername());
            
            Date date = Calendar.getInstance().getTime();
            
            detectedOnField.setText(sdf.format(date));
            
            
            
            leftPanel.add(new JLabel("Detected by:"), "0,0");
            leftPanel.add(detectedByField, "1,0");

            leftPanel.add(new JLabel("Severity:"), "0,2");
            leftPanel.add(severity, "1,2");

            rightPanel.add(new JLabel("Detected on:"), "0,0");
            rightPanel.add(detectedOnField, "1,0");

            rightPanel.add(new JLabel("Priority:"), "0,2");
            rightPanel.add(priorityBox, "1,2");

            centralPanel.add(new JLabel("Summary:"), "0,0,1,0");
            
            summaryField.setText("Defect for " + workItemTitle);
            centralPanel.add(summaryField, "0,2,1,2");
            
            centralPanel.add(leftPanel, "0,4" );
            centralPanel.add(rightPanel, "1,4");

            centralPanel.add(new JLabel("Description:"), "0,6,1,6");
            StringBuilder sb = new StringBuilder();
            // The leading blank lines leave room above the work item text, and caret position 0
            // puts the cursor there.
            sb.append("\n\n");
            sb.append(workItemDescription);
            userBugCommentsTextArea.setText(sb.toString());
            userBugCommentsTextArea.setLineWrap(true);
            // Lines break at any character rather than at word boundaries.
            userBugCommentsTextArea.setWrapStyleWord(false);
            userBugCommentsTextArea.setCaretPosition(0);
            // Caret and focus are set again after pending events run, since focus requests only
            // succeed once the area is shown in a window.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    userBugCommentsTextArea.setCaretPosition(0);
                    userBugCommentsTextArea.requestFocusInWindow();
                }
            });
            JScrollPane scrollableTextArea = new JScrollPane(userBugCommentsTextArea);
            centralPanel.add(scrollableTextArea, "0,8,1,8");
            
        add(centralPanel, BorderLayout.CENTER);
        
    }

    @Override
    public boolean create() {
        final AtomicBoolean ok = new AtomicBoolean(true);
        try {
            // The summary is taken as typed, but the description is converted to HTML first.
            final Defect issue = new Defect(summaryField.getText(), StringUtils.convertToHtml(userBugCommentsTextArea.getText(), false));
            
            // If the "Detected on" text does not match the dd/MM/yyyy pattern, parsing fails, the
            // user is told, and no defect is sent.
            Date date = null;
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month instead of failing, and text after a valid date is ignored.
            try {
                date = sdf.parse(detectedOnField.getText());
            } catch (Exception e1) {
                
                GeneralGUIUtils.showError("Detected on must be a date in the form dd/mm/yyyy.", this);
                // Returns before any job or dialog is created, so nothing is sent to the server.
                return false;
            }
            
            issue.setDetectedBy(detectedByField.getText());
            issue.setDetectedOn(date);
            issue.setStatus(statusField.getText());
            issue.setSeverity((String) severity.getSelectedItem());
            issue.setPriority((String) priorityBox.getSelectedItem());
            
            // The job runs off the Swing thread, so failures come back to create through the
            // shared AtomicBoolean as well as through the returned Status.
            Job createIssueJob = new Job("Creating Issue") {
                @Override
                protected IStatus run(final IProgressMonitor monitor) {
                    
                    try {
                        String password = integration.getPassword();
                    
                        QcSessionParameters credentials = new QcSessionParameters();
                        credentials.setUrl(integration.getBaseURL());
                        credentials.setUserName(integration.getUsername());
                        // A null, empty or whitespace-only password is sent as null.
                        credentials.setPassWord(org.apache.commons.lang.StringUtils.isBlank(password) ? null : password);
                        
                        credentials.setDomain(integration.getDomain());
                        credentials.setProject(integration.getProject());
                        QcSession session = new QcSession(credentials, true);
                        session.execute(new QcDefectCreator(issue));
    
                    } catch (Exception e) {
                        // Marks the failure so that create returns false even though control
                        // returns normally to create.
                        ok.set(false);
                        logger.log(Level.SEVERE, "Error attempting to raise Quality Center issue", e);
                        return new Status(IStatus.ERROR, "com.talnoro.cm.qc", "Unable to communicate with Quality Center: " + e.getMessage(), e);
                    }
    
                    return Status.OK_STATUS;
                }
            };
            ProgressDialog dialog = new ProgressDialog(this,
                    new JobInfo("Creating Issue", 
                            "Please wait whilst the issue is created in the remote change management system.", 
                            GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/RIT_48.png")));
            // With cancel disabled, the job cannot be abandoned part way through.
            dialog.disableCancel();
            dialog.setDelay(250, 2000);
            // create reads the outcome right after this call, so the job's effects on issue must
            // be complete by then.
            dialog.invokeAndWait(createIssueJob);
            
            // The key is read from the same Defect passed to QcDefectCreator; when it is null, no
            // confirmation is shown.
            String issueKey = issue.getKey();
            if (issueKey != null) {
                // The confirmation dialog always receives an empty URL.
                String issueURL = "";
                PostCreationDialog postCreationDialog = new PostCreationDialog(JOptionPane.getFrameForComponent(this), issueKey, issueURL);
                postCreationDialog.setVisible(true);
            }
    
            
            
        } catch (Exception e1) {
            // Catches failures outside the job, such as the HTML conversion or the progress
            // dialog, and these are the only failures that show an error box from here.
            ok.set(false);
            logger.log(Level.SEVERE, "Error attempting to raise Quality Center issue", e1);
            GeneralGUIUtils.showError("Unable to commuicate with Quality Center. Check logs for details.", this);
        }
        // True only if neither catch block ran.
        return ok.get();
    }

    @Override
    public boolean isCreateEnabled() {
        // Decides whether creation is offered; connectOk is fixed at construction time.
        return connectOk;
    }
}
