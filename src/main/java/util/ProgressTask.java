package util;

import android.content.Context;

import app.guide.LoadingDialog;

/**
 * A BackgroundTask under a loading dialog (when showProgress is set): doWork off the main thread,
 * then the dialog closes and onFinish runs on the main thread.
 */
public abstract class ProgressTask extends BackgroundTask {
    private final Context context;
    private final boolean showProgress;

    public ProgressTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public abstract void doWork();

    public abstract void onFinish();

    @Override
    public void execute() {
        if (showProgress) {
            // Shown before the thread starts, from the thread that calls execute.
            LoadingDialog.showProgress(context, null);
        }
        super.execute();
    }

    @Override
    public void doInBackground() {
        doWork();
    }

    @Override
    public void onPostExecute() {
        if (showProgress) {
            // Closed before onFinish runs, so an exception in onFinish still leaves it closed.
            LoadingDialog.dismissProgress();
        }
        onFinish();
    }
}
