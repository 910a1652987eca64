/*
 * Keeps the service URLs and the sign key in static fields behind a single INSTANCE, so a setter
 * call changes the value for every caller in the process. Nothing is persisted; each process
 * starts from the initial values assigned here.
 */
package permission;

/**
 * Holds the service endpoint URLs and the sign key; each can be replaced at runtime.
 */
public final class SecretStore {

    public final static SecretStore INSTANCE = new SecretStore();

    private static String moreUrl = "http://api.service.example/more";

    private static String gameUrl = "http://api.service.example/game";

    private static String messageUrl = "http://api.service.example/message";

    private static String signKey = "YOUR_SIGN_KEY";

    private SecretStore() {

    }

    public final String getGameUrl() {
        return gameUrl;
    }

    public final String getMoreUrl() {
        return moreUrl;
    }

    public final String getSignKey() {
        return signKey;
    }

    /**
     * Setters accept any value, including null, which the matching getter then returns as is.
     */
    public final void setGameUrl(String value) {
        gameUrl = value;
    }

    public final void setMessageUrl(String value) {
        messageUrl = value;
    }

    public final void setMoreUrl(String value) {
        moreUrl = value;
    }

    public final void setSignKey(String value) {
        signKey = value;
    }
}
