/*
 * Joins an app title and a group with an underscore to form one notification channel id.
 */
package channels;

public class NotificationChannelHelper {
    /**
     * One channel id per app title and group, e.g. "title_ALL".
     */
    public static String buildChannelId(String appTitle, String group) {
        return appTitle + "_" + group;
    }
}
