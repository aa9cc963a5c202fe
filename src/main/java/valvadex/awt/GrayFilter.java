package valvadex.awt;

import java.awt.image.RGBImageFilter;

/**
 * Filter for our background image.
 *
 *@see        java.awt.image.RGBImageFilter
 *@see        java.awt.Toolkit#createImage
 */
class GrayFilter extends RGBImageFilter
{
  /**
   * Cancel intensity(grey) about 50%
   *
   *@param  x    Coordinate x on the image
   *@param  y    Coordinate y on the image
   *@param  rgb  RGB value at that point
   *@return      The new RGB value
   */
  public int filterRGB (int x, int y, int rgb)
  {
    int a = rgb & 0xff000000;
    // Each channel is averaged with full intensity, moving colours toward white while alpha is
    // kept; e.g. blue 0x40 becomes (0x40 + 0xff) / 2 = 0x9f. The halving of an odd red or green
    // sum shifts a bit into the channel below, which the mask drops.
    int r = (((rgb & 0x00ff0000) + 0x00ff0000) / 2) & 0x00ff0000;
    int g = (((rgb & 0x0000ff00) + 0x0000ff00) / 2) & 0x0000ff00;
    int b = ((rgb & 0x000000ff) + 0x000000ff) / 2;

    return a | r | g | b;
  }

  /**
   * Constructor.
   * All we do is tell our superclass that we can filter IndexColorModels
   */
  public GrayFilter ()	// Diesmal gelten alle
  {
    // filterRGB ignores x and y, so the filter may be applied to a palette instead of every pixel.
    canFilterIndexColorModel = true;	// Farben für den Filter
  }
}
