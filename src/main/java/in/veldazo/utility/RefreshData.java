package in.veldazo.utility;

/**
 * Callback with a single method, told whether the device is connected.
 */
public interface RefreshData {
    void Refreshdata(boolean isConnected);
}
