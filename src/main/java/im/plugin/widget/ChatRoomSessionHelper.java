package im.plugin.widget;

/**
 * Set-up of the IM kit's widget screens; this version has no customisation to add.
 */
public class ChatRoomSessionHelper {
    public static void init() {
    }
}
