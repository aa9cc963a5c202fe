package valvadex.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * A label showing a text broken into lines at '\n', inside margins
 *
 *@see        MessageBox
 */
public class MultiLineLabel extends Canvas
{
  private String[] lines;
  private int marginWidth, marginHeight;

  /**
   * @param text          The text
   * @param marginWidth   The margin left and right of the text
   * @param marginHeight  The margin above and below the text
   */
  public MultiLineLabel (String text, int marginWidth, int marginHeight)
  {
    // StringTokenizer drops empty tokens, so blank lines vanish ("a\n\nb" gives two lines). An
    // empty text gives no lines, leaving only the margins.
    StringTokenizer t = new StringTokenizer (text, "\n");
    lines = new String[t.countTokens ()];
    for (int i = 0; i < lines.length; i++)
      lines[i] = t.nextToken ();
    this.marginWidth = marginWidth;
    this.marginHeight = marginHeight;
  }

  private FontMetrics getMetrics ()
  {
    Font f = getFont ();
    // Until the component has a font, sizes are measured in a plain 12 point Dialog.
    if (f == null)
      f = new Font ("Dialog", Font.PLAIN, 12);
    return getFontMetrics (f);
  }

  /**
   * The size that shows all lines inside the margins
   */
  public Dimension preferredSize ()
  {
    FontMetrics fm = getMetrics ();
    int w = 0;
    for (int i = 0; i < lines.length; i++)
      w = Math.max (w, fm.stringWidth (lines[i]));
    return new Dimension (w + 2 * marginWidth, lines.length * fm.getHeight () + 2 * marginHeight);
  }

  public Dimension minimumSize ()
  {
    return preferredSize ();
  }

  public void paint (Graphics g)
  {
    FontMetrics fm = getMetrics ();
    // The first baseline lies one ascent below the top margin, and each further line one font
    // height lower.
    int y = marginHeight + fm.getAscent ();
    for (int i = 0; i < lines.length; i++) {
      g.drawString (lines[i], marginWidth, y);
      y += fm.getHeight ();
    }
  }
}
