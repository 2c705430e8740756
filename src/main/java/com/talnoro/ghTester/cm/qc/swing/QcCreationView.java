/*
 * Swing panel that lets the user raise a Quality Center defect for a work item: it loads the
 * server's defect field metadata, builds a form from it and submits the entered values. The
 * constructor gets the field descriptions from a static cache keyed by the integration's UUID, or
 * else runs QueryQcFieldInfoJob under a progress dialog; that job opens a QcSession whose
 * QcQueryFieldValues callback fills both the cache and this view's fieldDescriptions. buildPanel
 * then turns the descriptions into label/editor pairs, stored by internal name in fieldEditors,
 * above a free-text comment area. create() validates those editors and passes them, with the
 * comment text, to QcDefectCreator in a second background job.
 */
package com.talnoro.ghTester.cm.qc.swing;

import com.talnoro.cm.qc.nls.GHMessages;
import com.talnoro.ghTester.changemanagement.swing.AbstractIntegrationSpecificCreationView;
import com.talnoro.ghTester.cm.qc.QcCMIntegration;
import com.talnoro.ghTester.cm.qc.ota.Defect;
import com.talnoro.ghTester.cm.qc.ota.QcDefectCreator;
import com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditor;
import com.talnoro.ghTester.cm.qc.swing.fields.QcFieldEditorFactory;
import com.talnoro.progressmonitor.JobInfo;
import com.talnoro.progressmonitor.ProgressDialog;
import com.talnoro.progressmonitor.ProgressDialogBuilder;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;
import com.talnoro.utils.genericGUI.exception.GHExceptionDialog;
import com.ibm.greenhat.logging.Level;
import com.ibm.greenhat.logging.Logger;
import com.ibm.greenhat.logging.LoggerFactory;
import com.ibm.icu.text.MessageFormat;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.jqc.QcBugFactory;
import org.jqc.QcConnectionEventsImpl;
import org.jqc.QcCustomizationField;
import org.jqc.QcCustomizationUser;
import org.jqc.QcProjectConnectedSession;
import org.jqc.QcSession;
import org.jqc.QcSessionParameters;
import org.jqc.QcSessionResult;
import org.qctools4j.exception.QcException;
import org.qctools4j.model.defect.FieldNameEnum;
import org.qctools4j.model.permission.FieldOption;

public class QcCreationView extends AbstractIntegrationSpecificCreationView {

    private static Logger log = LoggerFactory.getLogger(QcCreationView.class);
    private final QcCMIntegration integration;
    private final String workItemTitle;
    private final String workItemDescription;

    /**
     * Free-text comment area of 8 rows by 60 columns; buildPanel fills it with the work item
     * description, and create() sends its text with the defect.
     */
    private final JTextArea userBugCommentsTextArea = new JTextArea("", 8, 60); //$NON-NLS-1$
    /**
     * Fixed in the constructor from the field query result; false when the query failed or matched
     * no fields, which also disables the Create action through isCreateEnabled.
     */
    private final boolean connectOk;

    private Collection<QcFieldDesc> fieldDescriptions = null;
    private Map<String, QcFieldEditor> fieldEditors = null;

    /**
     * Field descriptions per integration UUID string, shared by every view; filled only by
     * QcQueryFieldValues, so later views for the same integration skip the server query and share
     * the same collection instance.
     */
    private static final Map<String, Collection<QcFieldDesc>> s_qcFieldCache = new HashMap<String, Collection<QcFieldDesc>>();
    /**
     * Server user lists per integration UUID string, used for USER_LIST fields so the user query
     * also runs once per integration.
     */
    private static final Map<String, Collection<QcListItem>> s_qcUserCache = new HashMap<String, Collection<QcListItem>>();

    /**
     * Column names that are always included in the form, even when the server does not mark them
     * as required.
     */
    private static final List<String> s_staticFields = Arrays.asList(new String[]{FieldNameEnum.BG_SUMMARY.name(),
                                                                                          FieldNameEnum.BG_DETECTED_BY.name(),
                                                                                          FieldNameEnum.BG_DETECTION_DATE.name(),
                                                                                          FieldNameEnum.BG_SEVERITY.name(),
                                                                                          FieldNameEnum.BG_PRIORITY.name(),
                                                                                          FieldNameEnum.BG_STATUS.name()});

    public QcCreationView(QcCMIntegration integration, String workItemTitle,
            String workItemDescription) {
        this.integration = integration;
        this.workItemTitle = workItemTitle;
        this.workItemDescription = workItemDescription;
        // While this call runs, QcQueryFieldValues also assigns fieldDescriptions; the value
        // returned here is that same collection, or null when the query threw.
        fieldDescriptions = X_getFieldDescriptions();
        // Create is enabled only when the field query returned fields.
        connectOk = fieldDescriptions != null && !fieldDescriptions.isEmpty();
        buildPanel();
    }

    /**
     * A cached collection is returned even when it is empty; only a missing entry triggers a new
     * server query.
     */
    private Collection<QcFieldDesc> X_getFieldDescriptions() {
        // See if we have fields already cached for this integration
        Collection<QcFieldDesc> fields = s_qcFieldCache.get(integration.getUUID().toString());
        if (fields == null) {
            // No. First time through we won't have them yet. Query Quality Center
            fields = X_queryQcForDefectFieldInfo();
        }
        return fields;
    }

    private Collection<QcFieldDesc> X_queryQcForDefectFieldInfo() {

        // The query runs as a job shown in a progress dialog parented to this panel, so the panel
        // is not built until the field list is known.
        ProgressDialogBuilder builder = new ProgressDialogBuilder(new JobInfo(GHMessages.QcCreationView_QueryQCFields,
                                                                              GHMessages.QcCreationView_QueryDescription,
                                                                              GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/RIT_48.png"))); //$NON-NLS-1$

        builder.parent(this);
        builder.disableButton();
        builder.delays(500, 1000);
        ProgressDialog progress = builder.build();
        QueryQcFieldInfoJob job = new QueryQcFieldInfoJob(GHMessages.QcCreationView_QueryQCFields2);
        // The result is read from the job right after invokeAndWait, which relies on the job
        // having finished by then; it stays null if the job failed.
        progress.invokeAndWait(job);
        return job.getFieldDescs();
    }

    private void buildPanel() {
        setLayout(new BorderLayout());

        // Two blank lines are put before the description so the user's own text goes at the top;
        // the caret is moved to position 0 below.
        userBugCommentsTextArea.setText("\n\n" + workItemDescription); //$NON-NLS-1$
        userBugCommentsTextArea.setLineWrap(true);
        userBugCommentsTextArea.setWrapStyleWord(false);

        // We need to set the Caret Position on the Swing Thread
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs later on the event thread, after the panel has been built and added, so the
                // focus request can take effect.
                userBugCommentsTextArea.setCaretPosition(0);
                userBugCommentsTextArea.requestFocusInWindow();
            }

        });

        // Defaults...
        JPanel autoCreated = X_createQcFieldPanel();

        // Override the Summary and Status fields
        X_setFieldValue(FieldNameEnum.BG_SUMMARY.name(), GHMessages.QcCreationView_defectFor + this.workItemTitle);
        // Both overrides go through X_setFieldValue, which does nothing if the query failed
        // (fieldEditors is null) or the server did not return that field.
        X_setFieldValue(FieldNameEnum.BG_STATUS.name(), GHMessages.QcCreationView_DefaultStatusValue);

        // Field form on top, comment area below, each in its own scroll pane so a long field list
        // or long text cannot push the other half out of view.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, new JScrollPane(autoCreated), new JScrollPane(userBugCommentsTextArea));
        splitPane.setOneTouchExpandable(true);
        splitPane.setDividerSize(10);
        add(splitPane, BorderLayout.CENTER);
    }

    private JPanel X_createQcFieldPanel() {
        JPanel panel = new JPanel();

        // This is the case where we failed to retrieve QC field information for whatever
        // reason.
        if (fieldDescriptions == null) {
            JLabel label = new JLabel(GHMessages.QcCreationView_FailedToRetrieve);
            label.setForeground(Color.RED);
            panel.add(label);
            return panel;
        }

        // Two fields go on each table row, so this rounds up; for example 5 fields give 2 + 1 = 3
        // rows.
        int numRows = (fieldDescriptions.size() / 2) + (fieldDescriptions.size() % 2);
        // Label/editor pairs sit in columns 1/3 and 5/7; the fixed columns 0, 2, 4, 6 and 8 are
        // pixel gaps, with a wider gap of 15 between the two pairs.
        double[] columnSize = new double[]{5, // 0
                                           TableLayout.PREFERRED, // 1
                                           5, // 2
                                           TableLayout.FILL, // 3
                                           15, // 4
                                           TableLayout.PREFERRED, // 5
                                           5, // 6
                                           TableLayout.FILL, // 7
                                           4}; // 8

        // Content rows sit at odd indexes with a 5 pixel gap row around each; for 3 rows the sizes
        // are 5, P, 5, P, 5, P, 5. The length is always odd, so rowSize[i + 1] in the loop stays
        // within the array.
        double[] rowSize = new double[numRows * 2 + 1];
        rowSize[0] = 5;
        for (int i = 1; i < rowSize.length; i += 2) {
            rowSize[i] = TableLayout.PREFERRED;
            rowSize[i + 1] = 5;
        }
        panel.setLayout(new TableLayout(columnSize, rowSize));

        int col = 1;
        int row = 1;
        // Recreated on each build and keyed by internal field name; X_validateFieldValues and
        // QcDefectCreator look editors up in this map.
        fieldEditors = new HashMap<String, QcFieldEditor>();
        for (QcFieldDesc desc : fieldDescriptions) {
            JLabel label = new JLabel(desc.getDisplayName());
            QcFieldEditor editor = QcFieldEditorFactory.create(desc);
            fieldEditors.put(desc.getInternalName(), editor);
            panel.add(label, String.format("%d,%d", col, row)); //$NON-NLS-1$
            col += 2;
            // After the editor goes in column 3, placement moves on to the second pair in columns
            // 5/7; after column 7 it wraps to column 1 of the next content row. With 3 fields the
            // cells are 1,1/3,1, then 5,1/7,1, then 1,3/3,3.
            panel.add(editor.getComponent(), String.format("%d,%d", col, row)); //$NON-NLS-1$
            if (col == 3) {
                col += 2;
            } else {
                row += 2;
                col = 1;
            }
        }
        return panel;
    }

    @Override
    public boolean create() {
        // Set from the background job's thread inside the anonymous Job, so it must be a final
        // holder object rather than a local boolean.
        final AtomicBoolean ok = new AtomicBoolean(true);
        try {
            // The validation dialog has already been shown on failure, so returning here leaves
            // the view open without contacting the server.
            if (X_validateFieldValues() == false) {
                return false;
            }

            // Filled in by QcDefectCreator during the job; its id is read afterwards to decide
            // whether to show the confirmation.
            final Defect defect = new Defect();
            Job createIssueJob = new Job(GHMessages.QcCreationView_creatingIssue1) {
                @Override
                protected IStatus run(IProgressMonitor monitor) {
                    try {
                        // Each creation opens a new session from the integration's current
                        // connection settings, so a settings change takes effect without
                        // rebuilding the view.
                        QcSession session = new QcSession(X_createCredentials(), true);
                        session.execute(new QcDefectCreator(fieldEditors, userBugCommentsTextArea.getText(), defect));
                    } catch (Exception e) {
                        ok.set(false);
                        log.log(Level.ERROR, e, GHMessages.QcCreationView_ErrorRaising, new Object[] {});
                        // The job reports the failure as an ERROR status in addition to clearing
                        // ok.
                        return new Status(IStatus.ERROR, "com.talnoro.cm.qc", GHMessages.QcCreationView_problemCreatingDefect + e.getMessage(), e); //$NON-NLS-1$
                    }
                    return Status.OK_STATUS;
                }
            };

            ProgressDialogBuilder builder = new ProgressDialogBuilder(new JobInfo(GHMessages.QcCreationView_creatingIssue2, GHMessages.QcCreationView_waitWhleIssueCreated, GeneralGUIUtils
                    .getIcon("com/talnoro/ghTester/images/RIT_48.png"))); //$NON-NLS-1$
            builder.parent(this);
            builder.disableButton();
            builder.delays(250, 2000);

            ProgressDialog progress = builder.build();
            progress.invokeAndWait(createIssueJob);
            Integer id = defect.getDefectId();
            // A null id means no defect id was recorded, so no confirmation dialog is shown.
            if (id != null) {
                // No URL is available for the created issue
                String issueURL = ""; //$NON-NLS-1$

                PostCreationDialog confirmationDialog = new PostCreationDialog(GeneralGUIUtils.getWindowForParent(this), id.toString(), issueURL);
                confirmationDialog.setLocationRelativeTo(this);
                confirmationDialog.setVisible(true);
            }
        } catch (Exception e) {
            // Covers failures outside the job, such as building or showing the dialogs; the user
            // gets an error message and create() returns false.
            ok.set(false);
            log.log(Level.ERROR, e, GHMessages.QcCreationView_ErrorRaising2, new Object[] {});
            GeneralGUIUtils.showError(GHMessages.QcCreationView_ErrorRaising2, this);
        }
        return ok.get();
    }

    /**
     * Collects every problem into one message rather than stopping at the first one, then shows
     * them together in an expanded error dialog. Only fields marked required or verify are
     * checked, and only String values are content-checked; a null value is always reported as
     * missing. For example, a required LONG field left empty gets both the empty-value error and
     * the integer error.
     */
    private boolean X_validateFieldValues() {

        if (fieldDescriptions == null) {
            return false;
        }

        StringBuilder sb = new StringBuilder();
        for (QcFieldDesc desc : fieldDescriptions) {
            if (desc.isRequired() || desc.isVerify()) {
                // Every description has an editor here, because X_createQcFieldPanel built
                // fieldEditors from this same collection.
                QcFieldEditor editor = fieldEditors.get(desc.getInternalName());
                Object o = editor.getValue();
                if (o != null) {
                    // Only String values are validated
                    if (o instanceof String) {
                        String value = o.toString();

                        // For String types, if its required (like the summary), its value can't be empty
                        if (desc.isRequired()) {
                            if (value.isEmpty()) {
                                sb.append(MessageFormat.format(GHMessages.QcCreationView_emptyValueError, desc.getDisplayName()));
                            }
                        }

                        // Check if this string should be validated as an Integer/Float/etc
                        switch (desc.getType()) {
                        case LONG:
                        case ULONG:
                            try {
                                // LONG and ULONG text must parse as a Java int; for example "42"
                                // passes while "12.5" or "abc" add an integer error.
                                Integer.parseInt(value);
                            } catch (NumberFormatException ex) {
                                sb.append(MessageFormat.format(GHMessages.QcCreationView_integerValueError, desc.getDisplayName()));
                            }
                            break;
                        case FLOAT:
                            try {
                                Float.parseFloat(value);
                            } catch (NumberFormatException ex) {
                                sb.append(MessageFormat.format(GHMessages.QcCreationView_numericValueError, desc.getDisplayName()));
                            }
                            break;
                        default:
                            // Its not numeric. Anything goes!
                            break;
                        }

                        // Is it verified?
                        if (desc.isVerify()) {
                            switch (desc.getType()) {
                            case TREENODE:
                            case USER_LIST:
                                // If no list of values defined, make sure its not empty
                                if (desc.getValues() == null) {
                                    if (value.isEmpty()) {
                                        sb.append(MessageFormat.format(GHMessages.QcCreationView_emptyvalueError2, desc.getDisplayName()));
                                    }
                                } else {
                                    // We do have a list of values that we can use to verify this string value
                                    boolean found = false;
                                    for (QcListItem item : desc.getValues()) {
                                        // The match is on internal name and is exact and
                                        // case-sensitive, so typing a display name does not count
                                        // as a valid entry.
                                        if (item.getInternalName().equals(value)) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (found == false) {
                                        sb.append(MessageFormat.format(GHMessages.QcCreationView_invalidListEntryError, desc.getDisplayName()));
                                    }
                                }
                            default:
                                // Nothing to do for non-list fields
                                break;
                            }
                        }
                    }
                } else {
                    // The value of this field is missing
                    sb.append(MessageFormat.format(GHMessages.QcCreationView_emptyvalueError3, desc.getDisplayName()));
                }
            }
        }

        if (sb.length() > 0) {
            GHExceptionDialog.Builder b = new GHExceptionDialog.Builder(GHMessages.QcCreationView_errorMessageDeclaration);
            b.title(GHMessages.QcCreationView_errorDialogTitle).detailedMessage(sb.toString()).expanded(true);
            GHExceptionDialog.showDialog(b);
            return false;
        }

        return true;
    }

    /**
     * Does nothing when the form was not built or has no editor for the field, so callers can set
     * fields the server may not return.
     */
    private void X_setFieldValue(String fieldName, Object value) {
        if (fieldEditors != null) {
            QcFieldEditor editor = fieldEditors.get(fieldName);
            if (editor != null) {
                editor.setValue(value);
            }
        }
    }

    private QcSessionParameters X_createCredentials() {
        String password = integration.getPassword();
        QcSessionParameters credentials = new QcSessionParameters();
        credentials.setUrl(integration.getBaseURL());
        credentials.setUserName(integration.getUsername());
        // A blank password is sent as null rather than as the blank string.
        credentials.setPassWord(StringUtils.isBlank(password) ? null : password);
        credentials.setDomain(integration.getDomain());
        credentials.setProject(integration.getProject());
        return credentials;
    }

    @Override
    public boolean isCreateEnabled() {
        return connectOk;
    }

    /**
     * Session callback that reads the project's defect fields, turns the chosen ones into
     * QcFieldDesc objects, and stores the list both in the outer view and in the static cache.
     */
    private class QcQueryFieldValues extends QcConnectionEventsImpl<Object, Exception> {
        @Override
        public QcSessionResult<Object> connectedToPorject(QcProjectConnectedSession connection) throws QcException {
            // Get the bug factory
            Collection<QcFieldDesc> fields = new ArrayList<QcFieldDesc>();
            QcBugFactory bugFactory = connection.getBugFactory();

            // Get the QC Fields
            Iterable<QcCustomizationField> qcFields = bugFactory.getFields();
            for (QcCustomizationField field : qcFields) {
                try {
                    // Fields without a column name are skipped, since descriptions and editors are
                    // keyed by that name.
                    if (field.getColumnName() != null) {
                        // Only examine fields that are mandatory, or in the list of standard
                        // fields we normally look for
                        if (field.isRequired() || s_staticFields.contains(field.getColumnName())) {
                            Collection<QcListItem> valuesList = null;
                            Collection<FieldOption> tree = field.getTreeList();
                            // User-list fields take their values from the project's users; any
                            // other field uses its option tree when it has a non-empty one, and
                            // otherwise has no value list.
                            if (field.getType() == QcCustomizationField.FieldType.USER_LIST) {
                                valuesList = X_getUserList(connection);
                            } else {

                                if (tree != null && tree.size() > 0) {
                                    valuesList = X_getFlattenedValues(tree);
                                }
                            }

                            QcFieldDesc desc = new QcFieldDesc(field.getType(), field.getColumnName(), field.getUserLabel(), field.isVerify(), field.isRequired(), valuesList);
                            fields.add(desc);
                        }
                    }
                } catch (Throwable t) {
                    // We're going to deliberately catch everything.
                    log.log(Level.ERROR, t, "Failed to process Quality Center field data.", new Object[] {}); //$NON-NLS-1$
                }
            }
            // Set even when no field matched, so an empty list is cached too and later views for
            // this integration will not query again.
            QcCreationView.this.fieldDescriptions = fields;
            s_qcFieldCache.put(integration.getUUID().toString(), fields);
            return QcSessionResult.getInstance();
        }

        /**
         * Queries the server only on the first request for an integration and returns the cached
         * list after that.
         */
        private Collection<QcListItem> X_getUserList(QcProjectConnectedSession connection) throws QcException {
            Collection<QcListItem> list = s_qcUserCache.get(integration.getUUID().toString());
            if (list == null) {
                List<QcCustomizationUser> users = connection.getUserClient().getUsers();
                list = new ArrayList<QcListItem>();
                for (QcCustomizationUser user : users) {
                    // toString shows "Full Name [login]", or "login [login]" when the full name is
                    // blank, so the login is always visible in list editors.
                    QcListItem item = new QcListItem(user.getName(), user.getFullName()) {
                        @Override
                        public String toString() {
                            String displayName = getDisplayName();
                            if (StringUtils.isBlank(displayName)) {
                                displayName = getInternalName();
                            }
                            return String.format("%s [%s]", displayName, getInternalName()); //$NON-NLS-1$
                        }
                    };
                    list.add(item);
                }
                s_qcUserCache.put(integration.getUUID().toString(), list);
                return list;
            }
            return list;
        }

        /**
         * Gathers every node of the option tree at any depth into a HashSet, which drops
         * duplicates as QcListItem equality defines them but loses the tree order, so the list is
         * then sorted by display name.
         */
        private Collection<QcListItem> X_getFlattenedValues(Collection<FieldOption> node) {
            if (node == null) {
                return null;
            }

            HashSet<QcListItem> set = new HashSet<QcListItem>();
            X_getFlattenedValues(node, set);
            List<QcListItem> list = new ArrayList<QcListItem>(set);

            Collections.sort(list, new Comparator<QcListItem>() {
                @Override
                public int compare(QcListItem o1, QcListItem o2) {
                    // Null display names sort first; for example null, "B", "A" sorts to null,
                    // "A", "B". Comparison is case-sensitive, so "Zed" comes before "abc".
                    String s1 = o1.getDisplayName();
                    String s2 = o2.getDisplayName();
                    if (s1 == null && s2 == null) {
                        return 0;
                    }
                    if (s1 == null) {
                        return -1;
                    }
                    if (s2 == null) {
                        return 1;
                    }
                    return s1.compareTo(s2);
                }
            });

            return list;
        }

        /**
         * Depth-first walk that adds each option before its children, recursing once per level of
         * the tree.
         */
        private void X_getFlattenedValues(Collection<FieldOption> node, Collection<QcListItem> items) {
            for (FieldOption opt : node) {
                items.add(new QcListItem(opt.getName(), opt.getFullName()));
                if (opt.hasChildren()) {
                    X_getFlattenedValues(opt.getChildren(), items);
                }
            }
        }
    }

    /**
     * Background job that opens a session with the integration's settings and runs
     * QcQueryFieldValues, then keeps the resulting descriptions for the constructor to read.
     */
    private class QueryQcFieldInfoJob extends Job {
        /**
         * If the query throws, this stays null, so the caller shows the failure label.
         */
        private Collection<QcFieldDesc> fields = null;

        public QueryQcFieldInfoJob(String name) {
            super(name);
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            try {
                QcSession session = new QcSession(X_createCredentials(), true);
                session.execute(new QcQueryFieldValues());
                // Copies the value that QcQueryFieldValues assigned to the outer view during
                // execute.
                fields = fieldDescriptions;
            } catch (Throwable t) {

                // Don't allow this to kill anything...
                String msg = MessageFormat.format(GHMessages.QcCreationView_failedToQuery, t.getMessage());
                log.log(Level.ERROR, msg);
                return new Status(IStatus.ERROR, "com.talnoro.cm.qc", msg, t); //$NON-NLS-1$
            }
            return Status.OK_STATUS;
        }

        public Collection<QcFieldDesc> getFieldDescs() {
            return fields;
        }
    }
}
