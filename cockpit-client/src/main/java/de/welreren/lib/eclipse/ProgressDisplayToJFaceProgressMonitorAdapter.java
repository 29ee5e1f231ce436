/*
 * Forwards Eclipse IProgressMonitor calls to an IProgressDisplay. beginTask picks a quantified or
 * unquantified display mode from totalWork and marks the task as started. worked and subTask
 * forward anything only after that. worked turns the monitor's increments into a running total for
 * the display. Cancellation is reported when either setCanceled or the display asks for it.
 */
package de.welreren.lib.eclipse;

import de.welreren.lib.util.gui.IProgressDisplay;

import org.eclipse.core.runtime.IProgressMonitor;

public class ProgressDisplayToJFaceProgressMonitorAdapter implements IProgressMonitor {
    
    private final IProgressDisplay targetDisplay;
    private boolean cancelRequest = false;
    private boolean started = false;
    /**
     * Set by beginTask and read only once started is true.
     */
    private boolean unquantified;
    /**
     * Running sum of worked() increments that is never reset. Example: worked(3) then worked(4)
     * reports 3 and then 7.
     */
    private int lastReportedWork = 0;

    public ProgressDisplayToJFaceProgressMonitorAdapter(IProgressDisplay targetDisplay) {
        this.targetDisplay = targetDisplay;
    }

    public void beginTask(String name, int totalWork) {
        // IProgressMonitor.UNKNOWN marks a task of unknown size, so it gets the unquantified
        // display.
        if(totalWork == UNKNOWN) {
            unquantified = true;
            targetDisplay.beginUnquantifiedTask(name, true);
        }
        else {
            unquantified = false;
            targetDisplay.beginQuantifiedTask(name, totalWork, true);
        }
        started = true;
    }

    public void done() {
        targetDisplay.endTask();
    }

    public void internalWorked(double work) {
        // not implemented
    }

    public boolean isCanceled() {
        if(cancelRequest == true || targetDisplay.isTaskToCancel()) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setCanceled(boolean value) {
        cancelRequest = value;
    }

    public void setTaskName(String name) {
        // not implemented
    }

    /**
     * Subtask names are dropped before beginTask. In quantified mode they are shown with the
     * current total, so the bar position does not move.
     */
    public void subTask(String name) {
        if(started) {
            if(unquantified) {
                targetDisplay.reportUnquantifiedProgress(name);
            }
            else {
                targetDisplay.reportQuantifiedProgress(lastReportedWork, name);
            }
        }
    }

    public void worked(int work) {
        // Increments are ignored in unquantified mode and before beginTask.
        if(started && unquantified == false) {
            lastReportedWork += work;
            targetDisplay.reportQuantifiedProgress(lastReportedWork);
        }
    }


}
