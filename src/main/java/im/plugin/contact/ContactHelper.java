package im.plugin.contact;

/**
 * Set-up of the IM kit's contact screens; this version has no customisation to add.
 */
public class ContactHelper {
    public static void init() {
    }
}
