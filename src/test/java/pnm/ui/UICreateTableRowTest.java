/*
 * Checks the dialog that UICreateTableRow shows when a caller asks for new table rows. askForRows
 * asks from a pool thread, as the engine does. shownDialog polls for the dialog, and the test
 * drives it on the event thread by component name. The future's list is the answer that reaches
 * the caller once the dialog closes.
 */
package pnm.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import pnm.config.core.AttributeType;

public class UICreateTableRowTest
{
	/** Asks for rows as XWindow.Add_Dynamic_Table_Row does, from a thread that is not the event thread */
	private static CompletableFuture<List<?>> askForRows()
	{
		// A dynamic table with a single Index column, whose type is created on the next line.
		UIConfigTable table = (UIConfigTable) PnmTable.createDynamicTable(new java.util.Vector<>(Arrays.asList("Index")),
				new java.util.Vector<>(Arrays.asList("IndexType")), new java.util.Vector<>(Arrays.asList("")), null, null);
		ArrayList<AttributeType> types = new ArrayList<>(Arrays.asList(new AttributeType("IndexType", 1, 1, 1)));
		// getRowCreationData runs on a common-pool thread, so the future completes only after the
		// test presses a button in the dialog.
		return CompletableFuture.supplyAsync(
				() -> new UICreateTableRow(null).getRowCreationData(table, new ArrayList<>(Arrays.asList("Index")), types));
	}

	private static JDialog shownDialog() throws Exception
	{
		// Tries up to 500 times, 10 ms apart (about 5 seconds), before failing.
		for (int i = 0; i < 500; i++)
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof UICreateTableRow && window.isShowing())
				{
					return (JDialog) window;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Searches the component tree depth first, returning the first component with that name, or
	 * null if none has it.
	 */
	private static Component named(Container container, String name)
	{
		for (Component component : container.getComponents())
		{
			if (name.equals(component.getName()))
			{
				return component;
			}
			if (component instanceof Container && named((Container) component, name) != null)
			{
				return named((Container) component, name);
			}
		}
		return null;
	}

	@Test
	public void aRangeOfRowsIsAnsweredAsStartCountAndStep() throws Exception
	{
		CompletableFuture<List<?>> answer = askForRows();
		JDialog dialog = shownDialog();
		SwingUtilities.invokeAndWait(() -> {
			((AbstractButton) named(dialog, "range")).doClick();
			((JTextField) named(dialog, "start")).setText("10");
			((JTextField) named(dialog, "count")).setText("3");
			((JTextField) named(dialog, "step")).setText("5");
			((AbstractButton) named(dialog, "ok")).doClick();
		});
		// For a range, the answer is 2 followed by start 10, count 3 and step 5.
		assertEquals(Arrays.asList(2, 10, 3, 5), answer.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void cancellingCreatesNoRows() throws Exception
	{
		CompletableFuture<List<?>> answer = askForRows();
		JDialog dialog = shownDialog();
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) named(dialog, "cancel")).doClick());
		// Cancelling gives only the single value 1, with no row data.
		assertEquals(Arrays.asList(1), answer.get(5, TimeUnit.SECONDS));
	}
}
