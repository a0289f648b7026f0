/*
 * Checked exception that reports a cancelled operation; the no-argument form uses a fixed default
 * message.
 */
package au.com.obbetix.datafactory.dataimport;

public class CancellationException extends Exception {
  private static final String DEFAULT_ERROR_MESSAGE = "Cancelled operation";
  private static final long serialVersionUID = 1L;

  public CancellationException() {
    super(DEFAULT_ERROR_MESSAGE);
  }

  public CancellationException(String message) {
    super(message);
  }

}
