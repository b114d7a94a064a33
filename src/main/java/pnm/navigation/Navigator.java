package pnm.navigation;

/**
 * Navigator
 *
 * Base of the application navigators (XNavigator): the main window the navigator drives, the
 * current selection context, and the states it goes through. It runs on the caller's thread: each
 * state is entered by a plain call, not through events.
 */
public abstract class Navigator {

	// ---- DATA ELEMENTS ---- A
	// instance variables
	/**
	 * The navigator's main window, as its window driver built it (a PnmWindowIfc).
	 */
	protected Object navigator_id;
	/**
	 * The selection context: 0 nothing selected, 1 a node, 2 several items, 3 one item.
	 */
	protected int current_context;

	// ---- CONSTRUCTOR(S) ---- B

	public Navigator() {
	}

	// ---- STATES ---- C

	/**
	 * Builds the main window.
	 */
	public abstract void Creation();

	/**
	 * Sets the operations the main window offers for the current context.
	 */
	public abstract void InitializeOperations();

	/**
	 * Waits for the user.
	 */
	public abstract void Idle();

	/**
	 * Shows the window of the selected node in the workspace.
	 */
	public abstract void UpdateWorkspace();

} // class Navigator
