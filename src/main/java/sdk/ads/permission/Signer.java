package sdk.ads.permission;

import permission.SecretStore;

/**
 * The sign key and the endpoints of the games list (fetch) and the more-apps list (update), as
 * SecretStore holds them.
 */
public final class Signer {

    private Signer() {
    }

    /**
     * Each call reads SecretStore.INSTANCE afresh, and nothing is cached here.
     */
    public static String getSign() {
        return SecretStore.INSTANCE.getSignKey();
    }

    public static String getGameUrl() {
        return SecretStore.INSTANCE.getGameUrl();
    }

    public static String getMoreUrl() {
        return SecretStore.INSTANCE.getMoreUrl();
    }
}
