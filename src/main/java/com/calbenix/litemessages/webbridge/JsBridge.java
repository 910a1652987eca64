package com.calbenix.litemessages.webbridge;

/**
 * State the page's scripts share with the app.
 */
public class JsBridge {
    /**
     * Static, so one count is shared by every page and screen in the process.
     */
    public static int friendRequestsCount = 0;

    public static void resetFriendRequestsCount() {
        friendRequestsCount = 0;
    }
}
