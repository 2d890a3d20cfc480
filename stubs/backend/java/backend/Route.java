// Part of the backend replacement for local runs and tests: one endpoint's handler.
package backend;

public interface Route {
    Reply handle(Request r) throws Exception;
}
