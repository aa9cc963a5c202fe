package valvadex.awt;

/**
 * This class is used for switching Threads under restricted java
 * implementations
 *
 *@see        ModalDialog#showModal
 */
public class AWTDoubleThread extends Thread
{
  private Thread org = null;

  /**
   * The constructor, we need our successor as parameter
   *
   *@param  a  The thread to be run and resumed afterwards
   */
  public AWTDoubleThread (Thread a)
  {
    super ("AWT-Callback-Double");
    org = a;
  }


  /**
   * This Method switches the Thread-Objects. If our successor is the
   * Screenthread which displays this Modaldialoge we loosing control
   * and need to call Resume for enabling him do do something. We can
   * die now (see <code>ModalDialog#hide</code>)
   *
   *@see        ModalDialog#hide
   */
  public void run ()
  {
    // Runs the given thread's run() body on this thread, then resumes that thread object once the
    // body returns.
    org.run ();
    org.resume ();
  }

}
