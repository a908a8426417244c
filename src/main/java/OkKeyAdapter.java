/*
 * Closes the given OperationSummary through its OK action when Enter is typed on the component it
 * listens to; other keys are ignored.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OkKeyAdapter extends KeyAdapter {

  private final OperationSummary summary;

  OkKeyAdapter(OperationSummary summary) {
    this.summary = summary;
  }

  public void keyTyped(KeyEvent event) {
    if (event.getKeyChar() != '\n')
      return;

    summary.buttonAction("OK");
  }
}
