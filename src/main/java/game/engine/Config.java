package game.engine;

/**
 * Global engine configuration: screen and view sizes, scales and switches.
 */
public class Config
{
   /** Surface size in pixels, set by the first GameView.onSizeChanged. */
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   /** The view drawn into the surface and its offset in it. */
   public static int viewWidth = 0;
   public static int viewHeight = 0;
   public static int offsetX = 0;
   public static int offsetY = 0;

   /** Display density in dots per inch and as a factor of 160 dpi (set by setupWindow). */
   public static int densityDpi = 160;
   public static float displayScale = 1.0F;
   /** The display density factor; above 0.5 the hd textures are used. */
   public static float density = 1.0F;
   public static float uiScale = 1.0F;
   public static float baseScale = 1.0F;
   /** Scale of the design area to the screen along each axis. */
   public static float designScaleX = 1.0F;
   public static float designScaleY = 1.0F;

   /** 1 once the game started through initGame (write-only). */
   public static int startMode = 0;
   /** 1 = resize the viewport to the screen at boot. */
   public static int orientation = 0;
   public static boolean highDetail = false;
   public static boolean refractionEnabled = false;

   /** The GL painter of render mode 1. */
   public static GlPainter painter = new GlPainter();
   /** The painter that has the surface: the canvas painter until a painter is given the surface size. */
   public static Painter screen = RenderMode.painter;
   /** Screen capture for refraction; it is also the screen render target displacing materials sample. */
   public static FrameBuffer refraction = new FrameBuffer();
}
