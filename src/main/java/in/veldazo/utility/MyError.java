package in.veldazo.utility;

/**
 * Error reply of the backend, read with Gson from a non-2xx response's errorBody(). Only its
 * "message" is used; it is null when the reply has none.
 */
public class MyError {

    private String message;

    public String getMessage() {
        return message;
    }
}
