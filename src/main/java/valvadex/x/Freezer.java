package valvadex.x;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Filters the picture that Layer.freeze captured: the pixels of the mask
 * colour get the given alpha (0: transparent), so the frozen layer shows
 * the layers below where it has nothing of its own.
 */
class Freezer extends RGBImageFilter {

    private int alpha;
    private int mask;
    private Image img = null;

    /**
     * @param alp the alpha of the mask coloured pixels, 0 for transparent
     */
    Freezer(int alp) {
        alpha = alp;
        // The result depends only on the colour, not on the position, so an IndexColorModel can be
        // filtered through its palette.
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb) {
        // The incoming alpha is ignored when matching, and only the low 8 bits of alpha fit above
        // the colour.
        if ((rgb & 0xffffff) == mask) return (alpha << 24) | mask;
        return rgb;
    }

    /**
     * Replaces the layer's frozen_img by its filtered copy, waits until that is made,
     * then sets the layer frozen.
     */
    void startFilter(Layer l, Color maskColor) {
        mask = maskColor.getRGB() & 0xffffff;
        Component c = l.getComponent();
        img = c.createImage(new FilteredImageSource(l.frozen_img.getSource(), this));
        MediaTracker tracker = new MediaTracker(c);
        tracker.addImage(img, 0);
        try {
            // An interrupt ends the wait early; the image is still installed and the layer set
            // frozen.
            tracker.waitForID(0);
        } catch (InterruptedException e) {}
        l.frozen_img = img;
        l.frozen = true;
    }

    /**
     * Releases the filtered picture.
     */
    void stop() {
        if (img != null) img.flush();
        img = null;
    }
}
