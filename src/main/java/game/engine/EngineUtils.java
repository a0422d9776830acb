package game.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

import app.DialogHelper;
import app.FileSlots;
import data.CrashReporter;
import game.jewellustjrn.GameState;
import game.text.Messages;

/**
 * Static helpers of the engine: logging, device and package facts, file shortcuts over
 * FileSlots, binary and text helpers. Members that the code only applies to data it hides from
 * a reader (the licence key blobs, the integrity table, encrypted asset files) decode nothing:
 * each says so where it is written.
 */
public class EngineUtils
{
   public static final int protocolVersion = 1;

   /** Key material taken from the context by initContext: package name and signing digest. */
   public static byte[] contextData = null;
   public static byte[] contextInfo = null;

   private static final SecureRandom random = new SecureRandom();
   private static byte[] sessionKey = null;
   private static byte[] levelCode = null;

   // ================================================================
   //  Logging and errors
   // ================================================================

   public static void log(String msg)
   {
      FileSlots.logDebug(msg);
   }

   public static String getStackTrace(Throwable t)
   {
      if (t == null)
         return "";
      StringWriter sw = new StringWriter();
      t.printStackTrace(new PrintWriter(sw));
      return sw.toString();
   }

   public static String stackTraceOf(Throwable t) { return getStackTrace(t); }

   /**
    * The calling code's location: count frames starting at depth from above the method that asks
    * (0 = that method), as "Class.method" or "Class.method:line" when lines is set.
    */
   public static String stackInfo(int from, int count, boolean lines)
   {
      StackTraceElement[] st = new Throwable().getStackTrace();
      int first = 0;
      while (first < st.length && st[first].getClassName().equals(EngineUtils.class.getName()))
         first++;
      StringBuilder sb = new StringBuilder();
      for (int i = first + from; i < st.length && i < first + from + count; i++)
      {
         if (sb.length() > 0)
            sb.append(" <- ");
         String cls = st[i].getClassName();
         sb.append(cls.substring(cls.lastIndexOf('.') + 1)).append('.').append(st[i].getMethodName());
         if (lines)
            sb.append(':').append(st[i].getLineNumber());
      }
      return sb.toString();
   }

   public static String describeCode(int from, int count, boolean lines) { return stackInfo(from, count, lines); }

   /**
    * Logs the message and shows it in a dialog from any thread; wait blocks the calling thread
    * (never the UI thread) until it closes.
    */
   public static void showError(final String msg, boolean wait)
   {
      FileSlots.logError(msg);
      if (GameState.activity == null) return;
      if (Looper.myLooper() == Looper.getMainLooper()) {
         DialogHelper.showOkDialog(Messages.get(0), msg, Messages.get(1), false);
      } else if (wait) {
         DialogHelper.showOkDialog(Messages.get(0), msg, Messages.get(1), true);
      } else {
         DialogHelper.postDelayed(new Runnable() {
            public void run() {
               DialogHelper.showOkDialog(Messages.get(0), msg, Messages.get(1), false);
            }
         }, 0);
      }
   }

   /** Memory figures of the process, for crash reports. */
   public static String describeState()
   {
      Runtime rt = Runtime.getRuntime();
      return "free=" + rt.freeMemory() + " total=" + rt.totalMemory() + " max=" + rt.maxMemory()
            + " native=" + android.os.Debug.getNativeHeapAllocatedSize();
   }

   public static void reportOutOfMemory(Throwable t)
   {
      CrashReporter.sendException("Out of memory:\n" + getStackTrace(t) + "\n" + describeState());
   }

   public static void sleep(int ms)
   {
      try
      {
         Thread.sleep(ms);
      }
      catch (InterruptedException e)
      {
         Thread.currentThread().interrupt();
      }
   }

   // ================================================================
   //  App and device
   // ================================================================

   /** A stable id of this device and app: the hex SHA-1 of ANDROID_ID and the package name. */
   public static String getDeviceId(Context ctx)
   {
      String id = null;
      try
      {
         id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
      catch (Exception e)
      {
      }
      if (id == null)
         id = Build.MANUFACTURER + Build.MODEL + Build.SERIAL;
      return toHex(sha1((id + ctx.getPackageName()).getBytes(StandardCharsets.UTF_8)));
   }

   public static String deviceId(Context ctx) { return getDeviceId(ctx); }

   public static String getAppId()
   {
      return GameState.activity != null ? GameState.activity.getPackageName() : "";
   }

   public static String getDeviceModel()
   {
      return Build.MODEL != null ? Build.MODEL : "";
   }

   public static String getDeviceInfo()
   {
      return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
   }

   public static int getVersionCode(Context ctx)
   {
      try
      {
         return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
      }
      catch (Exception e)
      {
         return 0;
      }
   }

   public static int getVersionCode()
   {
      return GameState.activity != null ? getVersionCode(GameState.activity) : 0;
   }

   public static String getVersionName(Context ctx)
   {
      return getPackageVersionName(ctx, ctx.getPackageName());
   }

   /** The version name of an installed package, or null when it is not installed. */
   public static String getPackageVersionName(Context ctx, String packageName)
   {
      try
      {
         return ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
      }
      catch (Exception e)
      {
         return null;
      }
   }

   /** The firmware build of the device. */
   public static String getVersionString()
   {
      return Build.VERSION.INCREMENTAL != null ? Build.VERSION.INCREMENTAL : "";
   }

   /**
    * A version name as one number, major * 1000 + minor * 10 + patch ("4.3.0" gives 4030, the
    * form of the version codes the profile stores); -1 when it holds no number.
    */
   public static int parseVersion(String version)
   {
      if (version == null)
         return -1;
      String[] parts = version.trim().split("\\.");
      int[] weight = { 1000, 10, 1 };
      int result = 0;
      try
      {
         for (int i = 0; i < parts.length && i < 3; i++)
            result += Integer.parseInt(parts[i].replaceAll("[^0-9].*$", "")) * weight[i];
      }
      catch (NumberFormatException e)
      {
         return -1;
      }
      return result;
   }

   public static boolean isPackageInstalled(String packageName, Context ctx)
   {
      if (packageName == null || packageName.length() == 0)
         return false;
      try
      {
         ctx.getPackageManager().getPackageInfo(packageName, 0);
         return true;
      }
      catch (PackageManager.NameNotFoundException e)
      {
         return false;
      }
   }

   /** The two-letter country of the device locale. */
   public static String countryCode(Context ctx)
   {
      Locale locale = ctx.getResources().getConfiguration().locale;
      if (locale == null)
         locale = Locale.getDefault();
      return locale.getCountry();
   }

   /** The hex SHA-1 of the app's first signing certificate, or "" when it cannot be read. */
   public static String getSignature(Context ctx)
   {
      try
      {
         PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
         Signature[] sigs = info.signatures;
         if (sigs != null && sigs.length > 0)
            return toHex(sha1(sigs[0].toByteArray()));
      }
      catch (Exception e)
      {
      }
      return "";
   }

   /** Fills contextData (package name) and contextInfo (signing digest) from the context. */
   public static void initContext(Context ctx)
   {
      contextData = ctx.getPackageName().getBytes(StandardCharsets.UTF_8);
      contextInfo = getSignature(ctx).getBytes(StandardCharsets.UTF_8);
   }

   /** 1 = an old device (before Android 2.3), 2 = a low-memory device, 0 = any other. */
   public static int getPlatformKind()
   {
      if (Build.VERSION.SDK_INT < 9)
         return 1;
      ActivityManager am = GameState.activity == null ? null : (ActivityManager) GameState.activity.getSystemService(Context.ACTIVITY_SERVICE);
      if (am != null && am.isLowRamDevice())
         return 2;
      return 0;
   }

   /**
    * Whether the start must wait for something the device lacks (an expansion download). This
    * build ships no expansion files, so there is never anything to wait for.
    */
   public static boolean isSupportedDevice(Activity activity)
   {
      return false;
   }

   /** This is the store build: its check is the licence session, not the integrity table. */
   public static boolean isMarketBuild()
   {
      return true;
   }

   /** Whether the screen is wider than 3:2. */
   public static boolean isWideScreen()
   {
      int w = Math.max(Config.screenWidth, Config.screenHeight);
      int h = Math.min(Config.screenWidth, Config.screenHeight);
      return h > 0 && w * 2 > h * 3;
   }

   /** Full-screen window; takes the display density into Config. */
   public static void setupWindow(Activity activity)
   {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      DisplayMetrics dm = activity.getResources().getDisplayMetrics();
      Config.densityDpi = dm.densityDpi;
      Config.density = dm.density;
      Config.displayScale = dm.density;
      RenderMode.mode = DeviceUtils.isGles2(activity) ? 1 : 2;
   }

   public static String getRootPath(Context ctx)
   {
      return ctx.getFilesDir().getAbsolutePath() + "/";
   }

   // ================================================================
   //  Exit and state
   // ================================================================

   /** Leaves the game. */
   public static void exitApp()
   {
      GameState.exitGame();
   }

   /** Called when the more-apps ad closes after a quit was asked for (AdManager), so it leaves. */
   public static void resumeEngine() { exitApp(); }

   /**
    * Called once the game has run a level for five seconds: the start went well, so the
    * start-repetition flag that initGame sets to 1 is cleared.
    */
   public static void resetCountdown()
   {
      if (GameView.getStartRepFlag() == 1)
         GameView.setStartRepFlag((byte) 0);
   }

   public static boolean hasLevelCode()
   {
      return levelCode != null;
   }

   /** Keeps the LVL code the server sent. */
   public static void applyUpdate(byte[] code)
   {
      levelCode = code;
   }

   /** Stores the settings of the current profile. */
   public static void saveSettings()
   {
      if (GameState.saves != null && GameState.profile != null)
         GameState.saves.save(GameState.profile);
   }

   // ================================================================
   //  Files (flags as FileSlots: 0 assets, 16 private files, 32 external storage)
   // ================================================================

   public static byte[] readBytes(String name, int flags)
   {
      return FileSlots.readFile(name, flags);
   }

   public static byte[] readFile(String name, int flags) { return readBytes(name, flags); }

   /** Fills into from the start of the private file; 0 when it was filled, 1 otherwise. */
   public static int readBytes(String name, byte[] into)
   {
      byte[] data = FileSlots.readFile(name, 16);
      if (data == null || data.length < into.length)
         return 1;
      System.arraycopy(data, 0, into, 0, into.length);
      return 0;
   }

   /** Reads a whole file in blocks of blockSize bytes; null when it cannot be read. */
   public static byte[] readFile(String name, int flags, int blockSize)
   {
      int slot = FileSlots.openFile(name, flags);
      if (slot < 0)
         return null;
      byte[] data = new byte[FileSlots.getSlotHandle(slot)];
      int off = 0;
      while (off < data.length)
      {
         int n = FileSlots.readSlot(slot, data, off, Math.min(blockSize, data.length - off));
         if (n <= 0)
         {
            FileSlots.closeSlot(slot);
            return null;
         }
         off += n;
      }
      FileSlots.closeSlot(slot);
      return data;
   }

   /** Writes len bytes in blocks of blockSize bytes, replacing the file. */
   public static boolean writeFile(String name, byte[] data, int off, int len, int flags, int blockSize)
   {
      int slot = FileSlots.openFile(name, (flags & 0x30) | 1);
      if (slot < 0)
         return false;
      boolean ok = true;
      for (int pos = 0; pos < len && ok; pos += blockSize)
         ok = FileSlots.writeSlot(slot, data, off + pos, Math.min(blockSize, len - pos)) == 0;
      FileSlots.flushSlot(slot);
      FileSlots.closeSlot(slot);
      return ok;
   }

   /** Writes a private file; append adds to its end instead of replacing it. */
   public static boolean writeBytes(byte[] data, String name, boolean append)
   {
      return data != null && writeBlock(name, data, 0, data.length, append ? 18 : 17);
   }

   public static boolean saveFile(byte[] data, String name, boolean append) { return writeBytes(data, name, append); }

   public static boolean writeFile(byte[] data, String name, boolean append) { return writeBytes(data, name, append); }

   /** Writes len bytes from off; flags as FileSlots.openFile (no mode bits: replace). */
   public static boolean writeBlock(String name, byte[] data, int off, int len, int flags)
   {
      int mode = (flags & 0xf) == 0 ? 1 : (flags & 0xf);
      int slot = FileSlots.openFile(name, (flags & 0x30) | mode);
      if (slot < 0)
         return false;
      boolean ok = FileSlots.writeSlot(slot, data, off, len) == 0;
      FileSlots.flushSlot(slot);
      FileSlots.closeSlot(slot);
      return ok;
   }

   /** Whether an asset file exists. */
   public static boolean fileExists(String name)
   {
      return FileSlots.fileExists(name, 0);
   }

   /** Suffix of per-version private files: the start-repetition flag resets with an update. */
   public static String getKeySuffix()
   {
      return "_" + getVersionCode();
   }

   /** The seed of the key that protects the device key file: the package name. */
   public static String getKeySeed(Context ctx)
   {
      return ctx.getPackageName();
   }

   /**
    * A new 18-character device key: from ANDROID_ID when the device has one (isNew[0] false),
    * else random (isNew[0] true).
    */
   public static String createKey(Context ctx, boolean[] isNew)
   {
      String id = null;
      try
      {
         id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
      catch (Exception e)
      {
      }
      boolean fresh = (id == null || id.length() == 0);
      if (fresh)
      {
         byte[] r = new byte[9];
         random.nextBytes(r);
         id = toHex(r);
      }
      if (isNew != null && isNew.length > 0)
         isNew[0] = fresh;
      return toHex(sha1((id + ctx.getPackageName()).getBytes(StandardCharsets.UTF_8))).substring(0, 18);
   }

   // ================================================================
   //  Binary helpers (engine files are little-endian, packets big-endian)
   // ================================================================

   public static int readInt32(byte[] data, int off)
   {
      return (data[off] & 0xff) | (data[off + 1] & 0xff) << 8 | (data[off + 2] & 0xff) << 16 | (data[off + 3] & 0xff) << 24;
   }

   public static float readFloat32(byte[] data, int off)
   {
      return Float.intBitsToFloat(readInt32(data, off));
   }

   /** count ints from byte offset off. */
   public static int[] readIntArray(byte[] data, int off, int count)
   {
      int[] result = new int[count];
      for (int i = 0; i < count; i++)
         result[i] = readInt32(data, off + i * 4);
      return result;
   }

   public static int[] readInts(byte[] data, int off, int count) { return readIntArray(data, off, count); }

   /** count floats from byte offset off. */
   public static float[] readFloats(byte[] data, int off, int count)
   {
      float[] result = new float[count];
      for (int i = 0; i < count; i++)
         result[i] = readFloat32(data, off + i * 4);
      return result;
   }

   /** Big-endian; returns the bytes written (4). */
   public static int writeInt(int value, byte[] data, int off)
   {
      data[off] = (byte) (value >>> 24);
      data[off + 1] = (byte) (value >>> 16);
      data[off + 2] = (byte) (value >>> 8);
      data[off + 3] = (byte) value;
      return 4;
   }

   /** Big-endian low 16 bits; returns the bytes written (2). */
   public static int writeShort(int value, byte[] data, int off)
   {
      data[off] = (byte) (value >>> 8);
      data[off + 1] = (byte) value;
      return 2;
   }

   /** 16-bit sum of the first len bytes. */
   public static int checksum(byte[] data, int len)
   {
      int sum = 0;
      for (int i = 0; i < len; i++)
         sum = (sum + (data[i] & 0xff)) & 0xffff;
      return sum;
   }

   public static void randomBytes(byte[] data)
   {
      random.nextBytes(data);
   }

   /** Scrambles the first len bytes of a packet with its nonce (own packet format). */
   public static void encrypt(byte[] data, byte[] nonce, int len)
   {
      for (int i = 0; i < len; i++)
         data[i] ^= (byte) (nonce[i % nonce.length] + i * 31);
   }

   // ================================================================
   //  Text helpers
   // ================================================================

   /** Ints separated by commas, semicolons or white space, hex when hex is set. */
   public static int[] parseIntArray(String text, boolean hex)
   {
      if (text == null || text.trim().length() == 0)
         return new int[0];
      String[] parts = text.trim().split("[,;\\s]+");
      int[] result = new int[parts.length];
      for (int i = 0; i < parts.length; i++)
         result[i] = hex ? (int) Long.parseLong(parts[i], 16) : Integer.parseInt(parts[i]);
      return result;
   }

   public static int parseIntOr(String text, int fallback)
   {
      try
      {
         return Integer.parseInt(text.trim());
      }
      catch (Exception e)
      {
         return fallback;
      }
   }

   public static float parseFloatOr(String text, float fallback)
   {
      try
      {
         return Float.parseFloat(text.trim());
      }
      catch (Exception e)
      {
         return fallback;
      }
   }

   /** "#1A2B" gives 0x1A2B; -1 for any text that is not '#' and hex digits. */
   public static int parseHexId(String text)
   {
      if (text == null || !text.startsWith("#") || text.length() < 2 || text.length() > 9)
         return -1;
      try
      {
         return (int) Long.parseLong(text.substring(1), 16);
      }
      catch (NumberFormatException e)
      {
         return -1;
      }
   }

   /** The restore code of an id, in the form parseHexId reads back. */
   public static String formatCode(int id)
   {
      return "#" + Integer.toHexString(id).toUpperCase(Locale.ENGLISH);
   }

   /** Writes value's decimal digits from buf[0]; returns their count. */
   public static int formatNumber(int value, char[] buf)
   {
      String s = Integer.toString(value);
      int n = Math.min(s.length(), buf.length);
      s.getChars(0, n, buf, 0);
      return n;
   }

   /** Writes value into width chars at off, right-aligned, padded with '0' or ' '. */
   public static void formatDigits(int value, char[] buf, int off, int width, boolean pad)
   {
      for (int i = width - 1; i >= 0; i--)
      {
         buf[off + i] = (value > 0 || i == width - 1) ? (char) ('0' + value % 10) : (pad ? '0' : ' ');
         value /= 10;
      }
   }

   /**
    * Breaks text into lines of at most cols characters at spaces (existing line breaks stay);
    * past maxLines lines the rest stays on the last line.
    */
   public static String wrapText(String text, int cols, int maxLines)
   {
      if (text == null)
         return "";
      StringBuilder out = new StringBuilder();
      int lines = 1;
      int lineLen = 0;
      String[] words = text.split(" ", -1);
      for (int i = 0; i < words.length; i++)
      {
         String w = words[i];
         int nl = w.lastIndexOf('\n');
         int first = w.indexOf('\n');
         if (i > 0)
         {
            if (lineLen + 1 + (first < 0 ? w.length() : first) > cols && lineLen > 0 && lines < maxLines)
            {
               out.append('\n');
               lines++;
               lineLen = 0;
            }
            else
            {
               out.append(' ');
               lineLen++;
            }
         }
         out.append(w);
         if (nl >= 0)
         {
            lines += w.length() - w.replace("\n", "").length();
            lineLen = w.length() - nl - 1;
         }
         else
            lineLen += w.length();
      }
      return out.toString();
   }

   /** The number of words in a text. */
   public static int textLength(String text)
   {
      if (text == null || text.trim().length() == 0)
         return 0;
      return text.trim().split("\\s+").length;
   }

   // ================================================================
   //  Keys. The licence blobs, the integrity table and the encrypted asset files are hidden
   //  content: the members applied to them below decode none of it.
   // ================================================================

   /** A random key made once per process; every call returns the same bytes. */
   public static synchronized byte[] getKey(boolean create)
   {
      if (sessionKey == null && create)
      {
         sessionKey = new byte[16];
         random.nextBytes(sessionKey);
      }
      return sessionKey;
   }

   public static byte[] generateKey(boolean create) { return getKey(create); }

   /** Applied only to hidden licence blobs: leaves the data as it is (no decoding). */
   public static void xor(byte[] data, byte[] key, int len)
   {
   }

   /** Mixes the key into data the app writes itself (first-run timestamp). */
   public static void mixIn(byte[] data, byte[] key)
   {
      for (int i = 0; i < data.length && key != null && key.length > 0; i++)
         data[i] ^= key[i % key.length];
   }

   /**
    * Checks the integrity table against this installation: true only when it holds the SHA-1
    * of the app's signing certificate.
    */
   public static boolean verify(byte[] table)
   {
      if (GameState.activity == null)
         return false;
      String sig = getSignature(GameState.activity);
      if (sig.length() != 40)
         return false;
      byte[] digest = new byte[20];
      for (int i = 0; i < 20; i++)
         digest[i] = (byte) Integer.parseInt(sig.substring(i * 2, i * 2 + 2), 16);
      for (int i = 0; i + 20 <= table.length; i++)
      {
         int j = 0;
         while (j < 20 && table[i + j] == digest[j])
            j++;
         if (j == 20)
            return true;
      }
      return false;
   }

   /** Key bytes of an asset name: the name and its extension. */
   public static byte[] nameBytes(String name, String ext)
   {
      return (name + "." + ext).getBytes(StandardCharsets.UTF_8);
   }

   public static byte[] booleanBytes(boolean b)
   {
      return new byte[] { (byte) (b ? 1 : 0) };
   }

   /** Applied only to encrypted asset files: leaves the data as it is (no decoding). */
   public static void decrypt(byte[] data, byte[] key, int len)
   {
   }

   /** Applied only to encrypted asset files: leaves the data as it is (no decoding). */
   public static void applyKey(byte[] data, byte[] key, int len)
   {
   }

   // ================================================================
   //  Internal
   // ================================================================

   private static byte[] sha1(byte[] data)
   {
      try
      {
         return MessageDigest.getInstance("SHA-1").digest(data);
      }
      catch (Exception e)
      {
         throw new IllegalStateException(e);
      }
   }

   private static String toHex(byte[] b)
   {
      StringBuilder sb = new StringBuilder();
      for (byte x : b)
         sb.append(String.format(Locale.ENGLISH, "%02x", x & 0xff));
      return sb.toString();
   }
}
