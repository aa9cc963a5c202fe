package valvadex.awt;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;

/**
 * This is a Modal dialog for a variety of messageboxes
 *
 *@see        ModalDialog
 */
public class MessageBox extends ModalDialog
{
  /**
   * Buttonfield
   */
  protected Button[] buttons;
  protected short[] btypes;
  protected MultiLineLabel label;

  /**
   * The answer
   */
  public short Answer = 0;
  /**
   * We need a clear framework which boxtypes we have
   */
  public final static short mtWarning = 3;
  public final static short mtError = 4;
  public final static short mtInformation = 1;
  public final static short mtConfirmation = 2;
  public final static short mtCustom = 0;
  public final static short mbYes = 1;
  public final static short mbNo = 2;
  public final static short mbOk = 4;
  public final static short mbCancel = 8;
  public final static short mbHelp = 16;
  public final static short mbAbort = 32;
  public final static short mbRetry = 64;
  public final static short mbIgnore = 128;
  public final static short mbAll = 256;
  /**
   * The button flags are distinct bits, so these sums equal bitwise ORs. The mr values reuse the
   * flags, so Answer is the pressed button's flag.
   */
  public final static short mbYesNoCancel = mbYes + mbNo + mbCancel;
  public final static short mbOkCancel = mbOk + mbCancel;
  public final static short mbAbortRetryIgnore = mbAbort + mbRetry + mbIgnore;

  public final static short mrNone = 0;
  public final static short mrYes = mbYes;
  public final static short mrNo = mbNo;
  public final static short mrCancel = mbCancel;
  public final static short mrAbort = mbAbort;
  public final static short mrOk = mbOk;
  public final static short mrAll = mbAll;
  public final static short mrRetry = mbRetry;
  public final static short mrIgnore = mbIgnore;
/**
 * Creates the buttons for the given button flags
 *
 * @param AButtons  The combined button flags
 */
  protected void addButtons (short AButtons)
  {
    short mask = 1;
    short x = AButtons;
    short len = 0;

    // mask is still 1 here, so this counts the set bits of AButtons by shifting x; e.g.
    // mbYesNoCancel = 11 gives 3.
    while (x > 0) {
      if ((x & mask) == 1)
	len++;
      x >>= 1;
    }
    buttons = new Button[len];
    btypes = new short[len];
    x = 0;
    // The mask walks 1, 2, 4 and so on until the short shift turns negative past bit 15, so
    // buttons appear in flag order: Yes, No, Ok, Cancel, Help, Abort, Retry, Ignore, All; each
    // counted flag gets its button.
    while (mask > 0) {
      switch (AButtons & mask) {
      case mbYes:
	x = setButton ("Ja", mbYes, x);
	break;
      case mbNo:
	x = setButton ("Nein", mbNo, x);
	break;
      case mbCancel:
	x = setButton ("Abbruch", mbCancel, x);
	break;
      case mbOk:
	x = setButton ("Ok", mbOk, x);
	break;
      case mbHelp:
	x = setButton ("Hilfe", mbHelp, x);
	break;
      case mbAbort:
	x = setButton ("Abbrechen", mbAbort, x);
	break;
      case mbRetry:
	x = setButton ("Wiederholen", mbRetry, x);
	break;
      case mbIgnore:
	x = setButton ("Ignorieren", mbIgnore, x);
	break;
      case mbAll:
	x = setButton ("Alle", mbAll, x);
	break;
      }
      mask <<= 1;
    }
  }

  /**
   * onstructors
   * @param parent  The parent frame
   * @param title   The title
   */
  public MessageBox (Frame parent, String title)
  {
    super (parent, title);
  }
  /**
   * Dito
   * @param title   The title
   */
  public MessageBox (String title)
  {
    super (title);
  }

  /**
   * Initializes
   * @param Msg        Message
   * @param AType      The box type
   * @param AButtons   The combined button flags
   */
  public void start (String Msg, short AType, short AButtons)
  {
    // Must run before getAnswer, since buttons is built here.
    label = new MultiLineLabel (Msg, 20, 30);
    add ("Center", label);
    addButtons (AButtons);
    Panel p = new Panel ();
    p.setLayout (new FlowLayout (FlowLayout.CENTER, 15, 15));
    for (int i = 0; i < buttons.length; i++)
      p.add (buttons[i]);
    add ("South", p);
    pack ();
  }
  /**
   *  Returns teh answer
   * @return  The type of the pressed button
   */
  public short getAnswer ()
  {
    showModal();
    return Answer;
  }
   /**
    * Creates a button at the given index
    *
    * @param label  The button text
    * @param btyp   The button type
    * @param index  The position in the button field
    * @return       The next free index
    */
  protected short setButton (String label, short btyp, short index)
  {
    buttons[index] = new Button (label);
    btypes[index] = btyp;
    return (short)(index + 1);
  }
  /**
   * Action handler
   */
  public boolean action (Event e, Object arg)
  {
    int i = 0;
    // Answer is set only when a button of this box fired, so it stays mrNone if the dialog closes
    // another way.
    for (i = 0; (i < buttons.length) && (buttons[i] != e.target); i++);
    if (i < buttons.length) {
      Answer = btypes[i];
      hide ();
      return true;
    }
    return false;
  }

}
