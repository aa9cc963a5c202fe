package valvadex.awt;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * This baseclass implements a workarround for calling Modal-Windows
 * with restricted AWT-interfaces: <code>showModal</code> returns once
 * the dialog is hidden.
 * The java runtime is printed from
 * <code>System.getProperty ("java.vendor")</code>
 *
 *@see        java.awt.Dialog
 *@see        valvadex.awt.FileDlg
 *@see        valvadex.awt.MessageBox
 */
public class ModalDialog extends Dialog {
  private Thread org = null;
  private AWTDoubleThread newthread = null;

  /**
   * The constructur as here, just forwarding
   */
  public ModalDialog(Frame parent) {
    super(parent, true);
    setBackground(Color.lightGray);
  }

  /**
   * The constructur as here, just forwarding
   */
  public ModalDialog(Frame parent, String title) {
    super(parent, title, true);
    setBackground(Color.lightGray);
  }

  /**
   * The constructur as here, just forwarding
   */
  public ModalDialog(String title) {
    // A dialog without a parent gets a fresh, unshown Frame as its owner.
    super(new Frame(), title, true);
    setBackground(Color.lightGray);
  }

  /**
   * The releasing method for return on the old thread which disp
   * the window
   */
  public synchronized void hide() {
    super.hide();
    if (newthread != null) {
      notify();
      // When hide runs on the double thread itself, that thread is stopped after notifying, so it
      // never returns into the rerun caller code.
      if (newthread == Thread.currentThread())
        newthread.stop();
    }
  }

  /**
   * The method for getting any return-value of a modal dialog:
   * it returns once the dialog is hidden.
   * <br> The modal <code>show</code> blocks the calling thread until then,
   * on the event thread as on any other, so no <code>AWTDoubleThread</code>
   * is needed to run the caller again.
   */
  public void showModal() {
    System.out.println("java.vendor     : " + System.getProperty("java.vendor"));
    System.out.println("java.vendor.url : " + System.getProperty("java.vendor.url"));
    System.out.println("java.version    : " + System.getProperty("java.version"));
    System.out.println("os.name         : " + System.getProperty("os.name"));
    System.out.println("os.arch         : " + System.getProperty("os.arch"));
    System.out.println("os.version      : " + System.getProperty("os.version"));
    show();
    newthread = null;
  }

}
