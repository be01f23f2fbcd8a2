package play.services.api;

import com.google.android.gms.common.api.Status;

/** Exception carrying a failed {@link Status}. */
public class StatusException extends Exception {

  public StatusException(Status status) {
    super(messageOf(status));
  }

  /** Builds "code: message", with an empty message when none is set. */
  private static String messageOf(Status status) {
    int code = status.getStatusCode();
    String message = status.getStatusMessage();
    if (message == null) {
      message = "";
    }
    // The capacity allows 13 characters beyond the message: up to 11 for an int code such as
    // -2147483648, plus 2 for ": ". For example, code 7 with message "x" gives "7: x".
    int length = String.valueOf(message).length() + 13;
    return new StringBuilder(length).append(code).append(": ").append(message).toString();
  }
}
