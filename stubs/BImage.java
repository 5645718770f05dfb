// Stand-in for the early Proce55ing alpha engine's BImage, handing the work on to Processing 4.
import processing.core.PImage;

public class BImage {
  PImage img;

  BImage(int w, int h) {
    img = new PImage(w, h);
  }

  void replicate(BGraphics src, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
    img.copy(src.pg, sx, sy, sw, sh, dx, dy, dw, dh);
  }

  // the alpha channel is taken from the mask's blue channel
  void alpha(BImage mask) {
    img.mask(mask.img);
  }
}
