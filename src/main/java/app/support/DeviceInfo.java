package app.support;

/**
 * What the SDK knows of the device; the advertising id is null until GaidFetcher has read it.
 */
public class DeviceInfo {
    /**
     * Written on GaidFetcher's background thread; stays as it was if the fetch fails.
     */
    public static String gaid;
}
