/*
 * Opens a path in the system browser on a SwingWorker thread and reports failures on the event
 * thread. The caller constructs it, optionally sets an error message, then calls execute().
 * doInBackground browses through Desktop, and done retrieves the result with get(), which rethrows
 * any failure for handleException to log and show.
 */
package pnm.ui;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import pnm.util.PnmLogger;

public class LinkRunner extends SwingWorker<Void, Void>
{
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(LinkRunner.class);
    private static final String DEFAULT_ERROR_MESSAGE =
        "Sorry, a problem occurred while trying to open this link in your system's standard browser.";
    private static final String WWW_PREFIX = "www";
    private static final String HTTP_PREFIX = "http";

    private final String path;
    private String errorMessage = null;

    public LinkRunner(final String path)
    {
        validateArg(path, "path");
        this.path = path;
    }

    /**
     * Returns this for chaining. The message is used only if it is set before done runs, since
     * done reads the field at that point.
     */
    public LinkRunner setErrorMessage(final String message)
    {
        validateArg(message, "message");
        errorMessage = message;

        return this;
    }

    @Override
    protected Void doInBackground() throws Exception
    {
        if(Desktop.isDesktopSupported())
        {
            final Desktop desktop= Desktop.getDesktop();

            if(desktop != null && desktop.isSupported(Desktop.Action.BROWSE))
            {
                desktop.browse(getURI());
            }
            else
            {
                throw new LinkRunnerException("Cannot find system default browser");
            }
        }
        else
        {
            throw new LinkRunnerException("System Desktop is not supported");
        }

        return null;
    }

    @Override
    protected void done()
    {
        try
        {
            get();
        }
        catch(final ExecutionException ee)
        {
            handleException(ee);
        }
        catch(final Exception ex)
        {
            handleException(ex);
        }
    }

    private URI getURI() throws URISyntaxException
    {
        URI uri = null;

        // An address starting with www has no scheme, so http is prepended to make the URI
        // absolute for browse.
        if(path.startsWith(WWW_PREFIX) || path.startsWith(HTTP_PREFIX))
        {
            uri = new URI(path.startsWith(WWW_PREFIX) ? HTTP_PREFIX + "://" + path : path);
        }
        else
        {
            uri = new File(path).toURI();
        }

        return uri;
    }

    private void handleException(final Exception exception)
    {
        // get() wraps a background failure in ExecutionException, so its cause carries the real
        // message; other exceptions may have no cause, and then their own message is logged.
        final Throwable cause = exception.getCause();

        LOG.error((cause != null ? cause.getMessage() : exception.getMessage()) + " (path: " + path + ")");
        PnmDialog.error(null, errorMessage != null ? errorMessage : DEFAULT_ERROR_MESSAGE);
    }

    private void validateArg(final String arg, final String name)
    {
        // Only null is rejected; an empty string passes.
        if (arg == null)
        {
            throw new IllegalArgumentException(name + ": " + arg);
        }
    }

    private class LinkRunnerException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public LinkRunnerException(String msg)
        {
            super(msg);
        }
    }
}
