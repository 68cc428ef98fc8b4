/*
 * Logs an uncaught crash and then forwards it, keeping whatever crash behaviour was in place
 * before.
 */
package fingerprint;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends each uncaught exception to a crash log on external storage, then hands it on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read when this handler is constructed, so it holds whichever default handler was set before
     * this one is installed.
     */
    private final Thread.UncaughtExceptionHandler previous =
            Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File log = new File(Environment.getExternalStorageDirectory(), "projekt.launcher.crash.log");
        // The true flag opens the file in append mode, so each crash adds a line with the time and
        // thread name, followed by its stack trace. Any failure while writing is swallowed, so the
        // exception still reaches the previous handler.
        try (PrintWriter out = new PrintWriter(new FileWriter(log, true))) {
            out.println(new Date() + " " + thread.getName());
            throwable.printStackTrace(out);
        } catch (Exception ignored) {
        }
        // With no earlier handler, the exception goes no further than the log.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
