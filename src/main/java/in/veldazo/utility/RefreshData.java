package in.veldazo.utility;

/**
 * Callback with a single method, passing isRefresh through to the implementer.
 */
public interface RefreshData {
    void Refreshdata(boolean isRefresh);
}
