package app.common.core.error;

/**
 * A failed request as the screens see it: an error code (HTTP status, or -1 when no reply came)
 * and a readable message.
 */
public class RequestError {
    /**
     * The fields are public and mutable, and the constructor does no range check on the code.
     */
    public int errorCode;
    public String errorMessage;

    public RequestError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // A null message prints as 'null' inside the quotes.
        return "RequestError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
