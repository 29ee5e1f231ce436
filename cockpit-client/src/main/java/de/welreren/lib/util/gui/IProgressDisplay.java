package de.welreren.lib.util.gui;

/**
 * Shows the progress of a task to the user, who may ask to cancel it.
 */
public interface IProgressDisplay {

	void beginQuantifiedTask(String name, int totalWork, boolean cancelable);

	void beginUnquantifiedTask(String name, boolean cancelable);

	/**
	 * @param work the work done so far in all
	 */
	void reportQuantifiedProgress(int work);

	void reportQuantifiedProgress(int work, String subTaskName);

	void reportUnquantifiedProgress(String subTaskName);

	void endTask();

	boolean isTaskToCancel();
}
