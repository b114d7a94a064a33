package pnm.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import pnm.config.configwindow.CreateTableRowIfc;
import pnm.config.core.AttributeType;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * The modal "Create Row(s)" dialog of a dynamic table. The user asks for one row, giving its key
 * (the value of the table's first key field), or for a range of rows: the first key, the number of
 * rows and the step between keys. The answer is [2, first key, number of rows, step]; when the
 * user cancels it is [1], which creates nothing.
 */
public class UICreateTableRow extends JDialog implements CreateTableRowIfc
{
	private static final long serialVersionUID = 1L;
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(UICreateTableRow.class);

	/** Choice creating rows */
	private static final int CREATE_ROWS = 2;
	/** Choice creating nothing */
	private static final int NO_ROWS = 1;

	private JRadioButton m_oneRow;
	private JLabel m_keyLabel = new JLabel();
	private JTextField m_start = new JTextField(8);
	private JTextField m_count = new JTextField("1", 8);
	private JTextField m_step = new JTextField("1", 8);
	/**
	 * Replaced on every call to getRowCreationData; it holds [1] until OK is accepted.
	 */
	private ArrayList<Integer> m_result;

	public UICreateTableRow(UIWindow owner)
	{
		super(owner, Translator.defaultTranslate(2, "Create_Rows"), true);
		m_start.setName("start");
		m_count.setName("count");
		m_step.setName("step");

		m_oneRow = new JRadioButton(Translator.defaultTranslate(3, "One_row"), true);
		JRadioButton rangeOfRows = new JRadioButton(Translator.defaultTranslate(3, "Range_of_rows"));
		rangeOfRows.setName("range");
		ButtonGroup choice = new ButtonGroup();
		choice.add(m_oneRow);
		choice.add(rangeOfRows);
		ActionListener choiceListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Number of rows and step only apply to a range, so they are editable only while a
				// range is chosen.
				m_count.setEnabled(!m_oneRow.isSelected());
				m_step.setEnabled(!m_oneRow.isSelected());
			}
		};
		m_oneRow.addActionListener(choiceListener);
		rangeOfRows.addActionListener(choiceListener);
		// These match the one-row button selected at start, because the listener runs only when a
		// choice is clicked.
		m_count.setEnabled(false);
		m_step.setEnabled(false);

		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(m_oneRow);
		fields.add(rangeOfRows);
		fields.add(m_keyLabel);
		fields.add(m_start);
		fields.add(new JLabel(Translator.defaultTranslate(3, "Number_of_rows") + ":"));
		fields.add(m_count);
		fields.add(new JLabel(Translator.defaultTranslate(3, "Step") + ":"));
		fields.add(m_step);

		JButton ok = new JButton(Translator.defaultTranslate(1, "OK"));
		ok.setName("ok");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				takeRows();
			}
		});
		JButton cancel = new JButton(Translator.defaultTranslate(1, "Cancel"));
		cancel.setName("cancel");
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in any field acts as OK.
		getRootPane().setDefaultButton(ok);
		// Closing the window only hides it, like Cancel, so the result stays [1] and the dialog
		// can be shown again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Shows the dialog until the user answers; it may be called from any thread.
	 *
	 * @param table				the table the rows go into; the dialog is placed over it
	 * @param labelCodes		the label codes (bundle 3) of the table's key fields; the first names
	 *							the key asked for
	 * @param attributeTypes	the attribute types of the key fields
	 * @return [2, first key, number of rows, step] as Integers, or [1] when the user cancelled
	 */
	public ArrayList getRowCreationData(final UIConfigTable table, ArrayList labelCodes,
			ArrayList<AttributeType> attributeTypes)
	{
		LOG.enter("getRowCreationData", table, labelCodes, attributeTypes);
		// Only the first label code is used; an empty list throws IndexOutOfBoundsException.
		m_keyLabel.setText(Translator.defaultTranslate(3, (String) labelCodes.get(0)) + ":");
		// Reset before showing, so Cancel or closing returns [1] and not the previous answer.
		m_result = new ArrayList<Integer>(Arrays.asList(Integer.valueOf(NO_ROWS)));
		Runnable show = new Runnable()
		{
			public void run()
			{
				pack();
				setLocationRelativeTo(table);
				// The dialog is modal, so this returns only once OK, Cancel or closing hides it.
				setVisible(true);
			}
		};
		// invokeAndWait cannot be called on the event dispatch thread, so there the dialog is
		// shown directly.
		if (SwingUtilities.isEventDispatchThread())
		{
			show.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(show);
			}
			catch (Exception e)
			{
				// After a failure the result is whatever m_result holds, normally [1].
				LOG.error("getRowCreationData - the dialog failed: ", e);
			}
		}
		LOG.exit("getRowCreationData", m_result);
		return m_result;
	}

	/*
	 * Keys, the number of rows and the step are whole numbers; there is at least one row and the
	 * step is at least 1. Anything else is refused with a message and the dialog stays.
	 */
	private void takeRows()
	{
		try
		{
			// Empty or non-numeric text throws here and is refused; a negative first key is
			// accepted.
			int start = Integer.parseInt(m_start.getText().trim());
			// For one row the count and step fields are ignored, so 7 gives [2, 7, 1, 1].
			int count = 1;
			int step = 1;
			if (!m_oneRow.isSelected())
			{
				count = Integer.parseInt(m_count.getText().trim());
				step = Integer.parseInt(m_step.getText().trim());
			}
			// Sent down the same path as bad text. For example, 10, 3 and 5 give [2, 10, 3, 5].
			if (count < 1 || step < 1)
			{
				throw new NumberFormatException("count " + count + ", step " + step);
			}
			m_result = new ArrayList<Integer>(Arrays.asList(Integer.valueOf(CREATE_ROWS), Integer.valueOf(start),
					Integer.valueOf(count), Integer.valueOf(step)));
			// Hidden only after m_result is set, so the waiting getRowCreationData returns the new
			// answer.
			setVisible(false);
		}
		catch (NumberFormatException e)
		{
			LOG.debug("takeRows - refused: ", e.getMessage());
			PnmDialog.error(this, "Invalid_row_creation_data");
		}
	}
}
