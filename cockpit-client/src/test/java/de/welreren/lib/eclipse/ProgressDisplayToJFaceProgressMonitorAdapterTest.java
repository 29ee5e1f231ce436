/*
 * A fake IProgressDisplay records each call it gets as a short text in calls and reads its cancel
 * answer from taskToCancel. The adapter under test wraps this display as an Eclipse
 * IProgressMonitor. Each test drives the monitor and compares the recorded calls, which shows how
 * monitor calls are translated into display calls.
 */
package de.welreren.lib.eclipse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welreren.lib.util.gui.IProgressDisplay;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.junit.jupiter.api.Test;

class ProgressDisplayToJFaceProgressMonitorAdapterTest {

	/**
	 * JUnit creates a new test instance for each test method, so every test starts with an empty
	 * list and taskToCancel false.
	 */
	private final List<String> calls = new ArrayList<String>();
	private boolean taskToCancel;

	private final IProgressDisplay display = new IProgressDisplay() {
		public void beginQuantifiedTask(String name, int totalWork, boolean cancelable) { calls.add("begin " + name + " " + totalWork); }
		public void beginUnquantifiedTask(String name, boolean cancelable) { calls.add("begin " + name); }
		public void reportQuantifiedProgress(int work) { calls.add("work " + work); }
		public void reportQuantifiedProgress(int work, String subTaskName) { calls.add("work " + work + " " + subTaskName); }
		public void reportUnquantifiedProgress(String subTaskName) { calls.add("sub " + subTaskName); }
		public void endTask() { calls.add("end"); }
		public boolean isTaskToCancel() { return taskToCancel; }
	};

	private final ProgressDisplayToJFaceProgressMonitorAdapter monitor = new ProgressDisplayToJFaceProgressMonitorAdapter(display);

	@Test
	void quantifiedTaskReportsRunningTotals() {
		// worked and subTask before beginTask must leave no trace, since the expected list starts
		// with the begin entry.
		monitor.worked(4);
		monitor.subTask("early");
		monitor.beginTask("dump", 10);
		// worked is passed on as a running total, so 3 then 2 are reported as work 3 and work 5.
		monitor.worked(3);
		monitor.worked(2);
		// A subtask in a quantified task is reported with the current total, here work 5 download.
		monitor.subTask("download");
		monitor.done();

		assertEquals(List.of("begin dump 10", "work 3", "work 5", "work 5 download", "end"), calls);
	}

	@Test
	void unquantifiedTaskReportsOnlySubTasks() {
		// UNKNOWN as the total selects an unquantified task, and there worked(3) reports nothing.
		monitor.beginTask("scan", IProgressMonitor.UNKNOWN);
		monitor.worked(3);
		// In an unquantified task a subtask maps to reportUnquantifiedProgress.
		monitor.subTask("project");

		assertEquals(List.of("begin scan", "sub project"), calls);
	}

	@Test
	void cancelComesFromTheMonitorOrTheDisplay() {
		// The monitor's own cancel flag can be set and cleared.
		monitor.setCanceled(true);
		assertTrue(monitor.isCanceled());
		monitor.setCanceled(false);
		assertFalse(monitor.isCanceled());
		// Once the display asks for a cancel, isCanceled answers true even though the monitor's
		// own flag was cleared.
		taskToCancel = true;
		assertTrue(monitor.isCanceled());
	}
}
