package in.veldazo.phonepe;

/**
 * Reply of the status check. Callers read only "success" and "message".
 */
public class CheckStatusModel {

    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
