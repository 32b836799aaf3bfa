package im.plugin.session;

/**
 * Set-up of the IM kit's session screens; this version has no customisation to add.
 */
public class SessionHelper {
    public static void init() {
    }
}
