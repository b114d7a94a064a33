/*
 * Keeps one splash screen in a static field: create replaces it, update translates a message and
 * moves the progress bar, destroy disposes its frame, and removeSplash drops the reference. update
 * and destroy do nothing before create or after removeSplash.
 */
package pnm.ui;

import pnm.util.PnmLogger;
import pnm.util.Translator;

public class PnmSplash {
    private static final PnmLogger LOG;
    private static CssSplashScreen c_oSplashScreen;

    static {
        c_oSplashScreen = null;
        LOG = PnmLogger.getPnmLogger(PnmSplash.class);
    }

    public PnmSplash() {
        super();
    }

    public static void create(String title, String subtitle, String imageName) {
        LOG.enter("create", title, subtitle, imageName);
        c_oSplashScreen = new CssSplashScreen(title, subtitle, imageName);
        LOG.exit("create");
    }

    public static void update(String message, int progress) {
        LOG.enter("update", message, Integer.toString(progress));
        if (c_oSplashScreen != null) {
            c_oSplashScreen.updateProgressBar(Translator.defaultTranslate(
                    0, message), progress);
        }
        LOG.exit("update");
    }

    /**
     * Disposing the frame leaves the reference set, so a later update still reaches the disposed
     * screen until removeSplash is called.
     */
    public static void destroy() {
        LOG.enter("destroy");
        if (c_oSplashScreen != null) {
            c_oSplashScreen.disposeFrame();
        }
        LOG.exit("destroy");
    }

    public static void removeSplash() {
        LOG.enter("removeSplash");
        c_oSplashScreen = null;
        LOG.exit("removeSplash");
    }
}
