package valvadex.awt;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Class for displaying a given image inside a canvaselement
 * (oversized images will be cutted)
 *
 *@see        java.awt.Toolkit#createImage
 */
public class ImageBox extends Canvas
{
/**
 * Image
 */
  public Image image = null;
  int width, height;
/**
 * The Constructor
 *
 * @param img Image
 * @param width width
 * @param height heigh
 */
  public ImageBox (Image img, int width, int height)
  {
    image = img;
    this.width = width;
    this.height = height;
    resize (width, height);
  }
  /**
   * Paints the image, centered if the box is larger
   */

  public void paint (Graphics g)
  {
    Rectangle r = bounds ();

    // Centers only when the box exceeds the image in both dimensions; otherwise it draws at the
    // origin and the canvas cuts off the overflow.
    if ((r.width > width) && (r.height > height))
      g.drawImage (image, (r.width - width) / 2, (r.height - height) / 2, this);
    else
      g.drawImage (image, 0, 0, this);
  }

  /**
   * Instand update
   */
  public void update (Graphics g)
  {
    // Skipping the default update's background clear avoids flicker.
    paint (g);
  }
}
