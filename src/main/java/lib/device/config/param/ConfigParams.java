package lib.device.config.param;

/**
 * What a config task asks its screen for when it runs.
 */
public interface ConfigParams {
    /**
     * The first four characters of the ids of this app's devices; the task sends it to the device.
     */
    String getCompanyId();
}
