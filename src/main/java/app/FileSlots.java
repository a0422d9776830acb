/*
 * Keeps a fixed table of 16 file slots, each holding at most one open input or output stream and
 * the path it was opened with, over three storage areas chosen by flags: packaged assets,
 * app-private storage and external storage roots. init must run first, because it sets the context
 * and allocates the slot arrays that openFile, closeSlot and the read and write calls index
 * directly. openFile takes the lock, rejects a path already open for a conflicting use, picks the
 * lowest free slot and has openSlot open the stream. The slot number it returns is then passed to
 * readSlot, writeSlot, skipSlot and flushSlot, and finally to closeSlot. Alongside these are
 * helpers for deleting, renaming, listing and checking files, a stored-key reader and chunked
 * logging.
 */
package app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.text.StringDecoder;

public class FileSlots {
	/**
	 * Serialises openFile's scan and update of the slot table; every return after acquire in
	 * openFile releases it.
	 */
	private static FairLock lock = new FairLock();
	/**
	 * Longest piece of a message handed to writeLog at once; logChunked splits anything longer.
	 */
	private final static int MAX_LOG_LENGTH = 2000;	

	// Loads the stored 18-character key; creates and stores a new one when it is missing or invalid.
	public static String readKey() 
 {
  Context ctx = context;
   String k = null;

  {
  // The stored bytes go through CryptoUtils.encode with kb and the same two parameters on both the
  // read path and the write path below.
  byte[] kb = data.CryptoUtils.makeKey(false, EngineUtils.getKeySeed(ctx));

  // A null result, such as when the file is absent, skips straight to creating a new key.
  byte[] bb = EngineUtils.readBytes(data.CryptoUtils.fileNameFor(StringDecoder.getString(226)),16);
  if(bb!=null)
  {
   data.CryptoUtils.encode(bb, kb, bb.length, 313, 521);
   k = data.CryptoUtils.decodeString(bb);
   // A decoded string of any other length is dropped, e.g. a 16-character result becomes null here
   // and is regenerated below.
   if (k != null && k.length() != 18)
   {
    k = null;
   }
  }
  if(k==null)
  
   {
	boolean[] isNewKey = new boolean[1];
	k = EngineUtils.createKey(ctx, isNewKey);
	bb = data.CryptoUtils.toBytes(k);
	data.CryptoUtils.encode(bb, kb, bb.length, 313, 521);
	// The new key is stored in encoded form under the same file name the read above uses, so the
	// next call finds it.
	EngineUtils.writeBytes(bb,data.CryptoUtils.fileNameFor(StringDecoder.getString(226)),false);
   }
  
  }
   return k;
 }

	/**
	 * Set by init from EngineUtils.getRootPath; empty until then.
	 */
	public static String rootPath = "";

	/**
	 * Set by init; every storage, asset and listing helper dereferences it, so they need init to
	 * have run.
	 */
	private static Context context = null;

	/**
	 * Per-slot value from openSlot: -1 marks a free slot; otherwise it is the byte count available
	 * at open for input, or 0 for output.
	 */
	private static int slotHandles[] = null;
	/**
	 * Parallel to slotHandles and indexed by the same slot id; openSlot sets one direction and
	 * clears the other.
	 */
	private static InputStream inputStreams[] = null;
	private static OutputStream outputStreams[] = null;
	/**
	 * Path each occupied slot was opened with, compared by openFile to detect reuse of the same
	 * path.
	 */
	private static String slotNames[] = null;

	public static void init(Context c) {
		rootPath = EngineUtils.getRootPath(c);

		// Arrays are allocated only while still null, so a repeated init keeps open slots, while
		// rootPath and context are replaced each time.
		if (slotHandles == null) {
			slotHandles = new int[16];
			for (int i = 0; i < 16; i++) {
				slotHandles[i] = -1;
			}
		}

		initArrays();
		context = c;
	}

	public static void log(int level, String tag, String msg) {
		logChunked(level, tag, msg);
	}

	public static void logDebug(String msg) {
		log(0, "JOURNEY", msg);
	}
	
	public static void logError(String msg) {
		log(2, "JOURNEY", msg);
	}

	public static void collectGarbage() {
		gc2();
	}

	/**
	 * Starts a view intent from GameState.activity with FLAG_ACTIVITY_NEW_TASK; any exception,
	 * such as no activity to handle the URL, is printed and ignored.
	 */
	public static void openUrl(String url) {
		try {
			Intent browser = new Intent(Intent.ACTION_VIEW);
			Uri hp = Uri.parse(url);
			browser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			browser.setData(hp);
			GameState.activity.startActivity(browser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Low nibble of flags: 0 = read, 1 = write (truncate), 2 = write (append).
	// Bits 0x30: 0 = assets, 16 = private storage, 32 = external storage.
	public static int openFile(String path, int flags) {
		if (path == null) {
			return -1;
		}

		lock.acquire();

		int openMode = (flags & 0xf);

		{
			// The free-slot count only feeds the diagnostics below; a full table still reaches the
			// search, which finds no slot and returns -1.
			int empty = 0;
			for (int i = 0; i < 16; i++) {
				if (slotHandles[i] == -1) {
					empty++;
				}
			}

			if (empty == 0) {
				String mode = openMode == 1
						|| openMode == 2 ? "out"
						: "inp";

				logDebug("@@@ERROR: no room for files!");

				logDebug("@@@------------------fileOpen " + mode + ": " + path
						+ " -> "
						+ EngineUtils.stackInfo(1, 2, true));

				// Lists each occupied slot with its direction and path to show what is filling the
				// table.
				for (int i = 0; i < 16; i++) {
					if (slotHandles[i] != -1) {
						mode = "inp";
						if (outputStreams[i] != null) {
							mode = "out";
						}
						logDebug(String
								.format(Locale.ENGLISH, "@@@%02d %s -> %s", i,
										mode, slotNames[i]));
					}
				}
			}
		}

		{
			// Same-path rule: a second read is allowed while the existing slot holds an input
			// stream, but any write request, or any request while the path is open for output, is
			// rejected. E.g. a path open for reading can be read again, but opening it with mode 2
			// returns -100.
			boolean alreadyUsed = false;
			for (int i = 0; i < 16; i++) {
				if (slotHandles != null && slotHandles[i] != -1) {
					boolean forWrite = inputStreams == null
							|| inputStreams[i] != null;

					if (slotNames != null
							&& slotNames[i] != null
							&& path != null
							&& slotNames[i].equals(path)
							&& (openMode == 1
									|| openMode == 2 || !forWrite)) {
						alreadyUsed = true;
						break;
					}
				}

			}
			if (alreadyUsed) {
				logDebug("ERROR! File " + path + " is already in use!");
				lock.release();
				// -100 separates a path conflict from the general -1 failure.
				return -100;
			}
		}

		{
			int slotId = -1;
			int handle = -1;
			// Takes the lowest-numbered free slot.
			for (int i = 0; i < 16; i++) {
				if (slotHandles[i] == -1) {
					slotId = i;
					break;
				}
			}

			if (slotId != -1) {
				// openSlot gives -1 on failure; otherwise its length value becomes the slot's
				// handle.
				handle = openSlot(slotId, path, flags);
				if (handle == -1) {
					lock.release();
					return -1;
				}

				slotHandles[slotId] = handle;
				slotNames[slotId] = path;

				lock.release();
				// Callers get the slot index, not the handle; getSlotHandle maps from one to the
				// other.
				return slotId;
			}

			lock.release();
			return -1;
		}
	}

	public static boolean deleteFile(String path, int flags) {
		return deleteInStorage(path, flags);
	}

	public static boolean renameFile(String pathFrom, String pathTo, int flags) {
		return renameInStorage(pathFrom, pathTo, flags);
	}

	public static void closeSlot(int fileId) {
		// -1 is ignored, so a failed openFile result can be passed straight in; the slot is
		// cleared even if it was already free.
		if (fileId != -1) {
			if (slotHandles[fileId] != -1) {
				closeStreams(fileId);
			}

			slotHandles[fileId] = -1;
			slotNames[fileId] = null;
		}
	}

	public static void flushSlot(int fileId) {
		if (fileId != -1) {
			if (slotHandles[fileId] != -1) {
				flushOutput(fileId);
			}
		}
	}

	/**
	 * For an input slot this is the byte count available at open, which readFile uses as the file
	 * size.
	 */
	public static int getSlotHandle(int fileId) {
		return fileId >= 0 ? slotHandles[fileId] : -1;
	}

	/**
	 * Returns the stream's read count, which is -1 at end of stream, or -1 when the slot is free
	 * or the read throws.
	 */
	public static int readSlot(int fileId, byte[] bs, int off, int len) {
		if (slotHandles[fileId] != -1) {
			return readFromSlot(fileId, bs, off, len);
		}

		return -1;
	}

	public static int readSlot(int fileId, byte[] bs) {
		return readSlot(fileId, bs, 0, bs.length);
	}

	public static byte[] readFile(String path, int flags) {
		byte[] file = null;
		// A conflict (-100) and a failure (-1) from openFile both end in null.
		int fileId = openFile(path, flags);

		if (fileId > -1) {
			// The buffer is sized by the length taken at open. Reads repeat until it is full, and
			// ending early counts as failure. An empty file gives a zero-length array, not null.
			file = new byte[FileSlots.getSlotHandle(fileId)];
			int read = 0;
			int n;
			while (read < file.length
					&& (n = readSlot(fileId, file, read, file.length - read)) > 0) {
				read += n;
			}
			if (read == file.length) {
				closeSlot(fileId);
				return file;
			}
			closeSlot(fileId);
		}
		return null;
	}

	/**
	 * Returns the number of bytes skipped, or 0 if skipping throws.
	 */
	public static int skipSlot(int fileId, int n) {
		return skipBytes(fileId, n);
	}

	/**
	 * Returns 0 once the write has been handed to writeToSlot, and 1 when the slot is free.
	 */
	public static int writeSlot(int fileId, byte[] bs, int off, int len) {
		int ret = 1;

		if (slotHandles[fileId] != -1) {
			writeToSlot(fileId, bs, off, len);
			ret = 0;
		}

		return ret;
	}

	public static int writeSlot(int fileId, byte[] bs) {
		return writeSlot(fileId, bs, 0, bs.length);
	}

	public static boolean fileExists(String path, int flags) {
		return hasFile(path, flags);
	}

	/**
	 * flags must be exactly 16 (private) or 32 (external); any other value, including these
	 * combined with mode bits, returns null.
	 */
	public static String[] listFiles(int flags, String path) {
		switch (flags) {
		case 16:
			return listAppFiles();
		case 32:
			return listExternalFiles(path);
		default:
			return null;
		}
	}

	public static long timeMillis() {
		return System.currentTimeMillis();
	}

	

	/**
	 * Allocates each per-slot array only while it is still null, so existing streams survive a
	 * second init.
	 */
	private static void initArrays() {
		if (inputStreams == null) {
			inputStreams = new InputStream[16];
			for (int i = 0; i < inputStreams.length; i++) {
				inputStreams[i] = null;
			}
		}
		if (outputStreams == null) {
			outputStreams = new OutputStream[16];
			for (int i = 0; i < outputStreams.length; i++) {
				outputStreams[i] = null;
			}
		}
		if (slotNames == null) {
			slotNames = new String[16];
			for (int i = 0; i < slotNames.length; i++) {
				slotNames[i] = null;
			}
		}
	}

	/**
	 * Splits the message into length / 2000 + 1 pieces; e.g. 4500 characters give three chunks: 0
	 * to 2000, 2000 to 4000, and the last 500 from 4000.
	 */
	private static void logChunked(int level, String tag, String message) {
		if (message.length() > MAX_LOG_LENGTH) {
			int start = 0;
			int chunkNum;
			int totalChunks = message.length() / MAX_LOG_LENGTH + 1;

			for (chunkNum = 0; chunkNum < totalChunks; chunkNum++) {
				if (chunkNum < totalChunks - 1) {
					writeLog(level, tag, message.substring(start, start
							+ MAX_LOG_LENGTH));
				} else {
					writeLog(level, tag, message.substring(start));
				}
				start += MAX_LOG_LENGTH;
			}
			return;
		}
		writeLog(level, tag, message);
	}

	private static void writeLog(int level, String tag, String message) {
		// Logging is disabled.
	}

	/**
	 * The two streams are closed in separate try blocks so a failure on one still lets the other
	 * close; output is flushed first, and both entries are cleared afterwards in every case.
	 */
	private static void closeStreams(int idx) {
		if (inputStreams[idx] != null) {
			try {
				inputStreams[idx].close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (outputStreams[idx] != null) {
			try {
				outputStreams[idx].flush();
				outputStreams[idx].close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		inputStreams[idx] = null;
		outputStreams[idx] = null;
	}

	private static void flushOutput(int idx) {
		try {
			outputStreams[idx].flush();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Bits 0x30 pick the storage area and the low nibble picks the direction. Returns the input's
	 * available() count, 0 for output, or -1 on any exception. Assets are opened for reading
	 * whatever the mode; a missing asset, a private mode above 2, or an area value such as 48 that
	 * matches no case opens nothing and also returns -1.
	 */
	private static int openSlot(int slotIdx, String path, int flags) {
		InputStream is = null;
		OutputStream os = null;
		int openMode = flags & 0xf;

		try {

			switch (flags & 0x30) {
			case 0:
				try {
					is = context.getResources().getAssets().open(path);
				} catch (Exception e) {

				}
				break;
			case 16:
				switch (openMode) {

				case 0:
					is = context.openFileInput(path);
					break;

				case 1:
					// Truncates the file, then falls through to open it for appending.
					context.openFileOutput(path, Context.MODE_PRIVATE).close();

				case 2:
					os = context.openFileOutput(path, Context.MODE_APPEND);
					break;
				}
				break;
			case 32:
				switch (openMode) {

				case 0:
					is = openInput(path);
					break;
				case 1:
				case 2:
					os = openOutput(path,
							openMode == 2);
					break;
				}
				break;
			}

			int length = -1;

			if (is != null) {
				// available() is used as the file length; readFile sizes its buffer from it.
				length = is.available();
				inputStreams[slotIdx] = is;

				// A slot holds one direction only, so an output stream left over from earlier use
				// is logged and its entry cleared.
				if (outputStreams[slotIdx] != null) {
					logError("msFileOs[slotIdx] != null");
				}

				outputStreams[slotIdx] = null;
			}

			if (os != null) {
				outputStreams[slotIdx] = os;

				if (inputStreams[slotIdx] != null) {
					logError("msFileIs[slotIdx] != null");
				}

				inputStreams[slotIdx] = null;
				length = 0;
			}

			return length;
		} catch (Exception e) {

			return -1;
		}
	}

	/**
	 * Private storage renames inside getFilesDir, and only if the source exists. External storage
	 * tries every root and returns true if any rename succeeded: with two roots where only the
	 * second holds the file, the first is skipped and the result is the second root's renameTo.
	 * Assets and other areas return false.
	 */
	private static boolean renameInStorage(String pathFrom, String pathTo,
			int flags) {
		try {
			switch (flags & 0x30) {
			case 16: {
				File srcFile = new File(context.getFilesDir(), pathFrom);
				File dstFile = new File(context.getFilesDir(), pathTo);

				if (srcFile.exists()) {
					return srcFile.renameTo(dstFile);
				}
			}
				break;
			case 32: {
				String[] p;
				p = getStorageDirs(context);

				boolean result = false;
				for (int i = 0; i < p.length; i++) {
					File sdFile = new File(p[i] + File.separator + pathFrom);
					File dstFile = new File(p[i] + File.separator + pathTo);

					try {
						if (sdFile.exists()) {
							boolean renamed = sdFile.renameTo(dstFile);

							result = result ? true : renamed;
						}
					} catch (Exception e) {

					}

				}
				return result;
			}
			}
		} catch (Exception e) {

			return false;
		}
		return false;
	}

	/**
	 * Private deletes go through Context.deleteFile. For external storage the path is deleted
	 * under every root, and true means at least one deletion worked. Assets and other areas return
	 * false.
	 */
	private static boolean deleteInStorage(String path, int flags) {
		try {
			switch (flags & 0x30) {
			case 16: {
				return context.deleteFile(path);
			}
			case 32: {
				String[] p;
				p = getStorageDirs(context);

				boolean result = false;
				for (int i = 0; i < p.length; i++) {
					File all = new File(p[i] + File.separator + path);

					boolean deleted = false;
					try {
						deleted = all.delete();
					} catch (Exception e) {

					}
					result = result ? true : deleted;
				}
				return result;
			}
			}
		} catch (Exception e) {

			return false;
		}
		return false;
	}

	/**
	 * Turns each app-specific external files dir into its storage root by cutting at the first
	 * "/Android", e.g. /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0, and
	 * keeps only roots whose state is mounted.
	 */
	@TargetApi(19)
	private static String[] getExternalDirs(Context context) {
		String extFiles = null;

		List<String> results = new ArrayList<String>();

		File[] externalFilesDirs = context.getExternalFilesDirs(null);

		if (externalFilesDirs != null) {
			for (File f : externalFilesDirs) {
				if (f != null && f.getPath() != null) {
					try {

						extFiles = f.getPath().split("/Android")[0];
						final String state = Environment
								.getExternalStorageState(f);
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							results.add(extFiles);
						}

					} catch (Exception e) {
						continue;
					}
				}
			}
		}

		String[] b = new String[results.size()];
		for (int i = 0; i < results.size(); i++) {
			b[i] = results.get(i);
		}

		return b;
	}

	/**
	 * On API 19 and later, prefers the mounted roots from getExternalDirs. When there are none, or
	 * on older versions, it falls back to the primary external storage if mounted, else an empty
	 * array, so callers' loops do nothing.
	 */
	public static String[] getStorageDirs(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String[] res = getExternalDirs(context);

			if (res != null && res.length != 0) {
				return res;
			}
		}
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			String res = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			return new String[] { res };
		}

		return new String[] {};
	}

	// Opens the most recently modified copy of the file among all storage roots.
	public static FileInputStream openInput(String path) {
		FileInputStream fileIs = null;
		File best = null;
		long lastModified = -1;
		// 47 is '/'; the path is split into a directory part, which may be empty, and a file name,
		// which is resolved under each root.
		int separatorIdx = path.lastIndexOf(47);
		String directory;
		String fname;

		if (separatorIdx == -1) {
			directory = "";
			fname = path;
		} else {
			directory = path.substring(0, separatorIdx);
			fname = path.substring(separatorIdx + 1);
		}
		String[] dirs = getStorageDirs(context);
		for (int i = 0; i < dirs.length; i++) {
			File dir = new File(dirs[i] + File.separator + directory);
			File f = new File(dir, fname);
			try {
				if (f.exists()) {
					// Only a strictly newer time wins, so on equal times the earlier root is kept;
					// the previous candidate's stream is closed before the newer file is opened.
					if (f.lastModified() > lastModified) {
						lastModified = f.lastModified();
						best = f;

						if (fileIs != null) {
							fileIs.close();
						}

						fileIs = new FileInputStream(best);
					}
				}
			} catch (Exception e) {
				continue;
			}
		}
		// Null when no root has the file or every open failed.
		return fileIs;
	}

	// Opens the file in the first storage root where that succeeds.
	public static FileOutputStream openOutput(String path, boolean append) {
		FileOutputStream fileIs = null;
		int separatorIdx = path.lastIndexOf(47);
		String directory;
		String fname;
		if (separatorIdx == -1) {
			directory = "";
			fname = path;
		} else {
			directory = path.substring(0, separatorIdx);
			fname = path.substring(separatorIdx + 1);
		}
		String[] dirs = getStorageDirs(context);
		for (int i = 0; i < dirs.length; i++) {

			File dir = new File(dirs[i] + File.separator + directory);
			File f = new File(dir, fname);
			try {
				// Creates the directory chain first; the first root whose stream opens is
				// returned, and null means every root failed or none is mounted.
				dir.mkdirs();
				fileIs = new FileOutputStream(f, append);

				return fileIs;
			} catch (Exception e) {
				continue;
			}
		}
		return fileIs;
	}

	/**
	 * append selects MODE_APPEND; otherwise MODE_PRIVATE replaces the content. Returns null after
	 * logging when the file cannot be opened.
	 */
	public static FileOutputStream openPrivateOutput(String name, boolean append) {
		FileOutputStream fos = null;

		try {
			fos = append ? context.openFileOutput(name, Context.MODE_APPEND)
					: context.openFileOutput(name, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			logError(EngineUtils.getStackTrace(e));
		}

		return fos;
	}

	public static FileInputStream openPrivateInput(String name) {
		FileInputStream fis = null;

		try {
			fis = context.openFileInput(name);
		} catch (FileNotFoundException e) {
			logError(EngineUtils.getStackTrace(e));
		}

		return fis;
	}

	/**
	 * Returns a private file's length, or -1 when it is absent or the check throws; the long is
	 * cast to int, so only sizes up to Integer.MAX_VALUE come back intact.
	 */
	public static int fileLength(String name) {
		File privateFile = new File(context.getFilesDir(), name);
		long length = -1L;
		try {
			if (privateFile.exists()) {
				length = privateFile.length();
			}
		} catch (Exception e) {

		}
		return (int) length;
	}

	/**
	 * Returns -1 if the read throws.
	 */
	private static int readFromSlot(int idx, byte[] b, int off, int len) {
		int read = -1;
		try {
			read = inputStreams[idx].read(b, off, len);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return read;
	}

	/**
	 * Flushes after each write so the data reaches the file without waiting for close.
	 */
	private static void writeToSlot(int idx, byte[] b, int off, int len) {
		OutputStream os = outputStreams[idx];

		try {
			os.write(b, off, len);
			os.flush();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Exposes a slot's raw input stream, null for output or free slots; XmlIndex parses straight
	 * from it.
	 */
	public static InputStream getInputStream(int idx) {
		return inputStreams[idx];
	}

	private static int skipBytes(int idx, int n) {
		int skip = 0;
		try {
			skip = (int) inputStreams[idx].skip(n);
		} catch (IOException e) {

			e.printStackTrace();
		}
		return skip;
	}

	private static void gc2() {
		Runtime.getRuntime().gc();
	}

	/**
	 * Never returns null: a failure or a null from fileList gives an empty array.
	 */
	private static String[] listAppFiles() {
		String[] files = null;
		try {
			files = context.fileList();
		} catch (Exception e1) {
		}

		if (files == null) {
			files = new String[] {};
		}

		return files;
	}

	/**
	 * Merges the listings of every root, keeping the first occurrence of each name. Names are path
	 * plus the entry name with no separator added, e.g. path "saves/" and file "a.dat" give
	 * "saves/a.dat".
	 */
	private static String[] listExternalFiles(String path) {
		String[] dirs = getStorageDirs(context);
		List<String> list = new ArrayList<String>();
		String[] result;
		for (int i = 0; i < dirs.length; i++) {
			File file = new File(dirs[i] + File.separator + path);
			File[] values = null;
			try {
				values = file.listFiles();
			} catch (Exception e) {
				values = null;
			}

			if (values != null) {
				for (int j = 0; j < values.length; j++) {
					String pp = path + values[j].getName();
					if (!list.contains(pp)) {
						list.add(pp);
					}
				}
			}
		}

		result = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			result[i] = list.get(i);
		}

		return result;
	}

	/**
	 * Switches on the exact flags value. 16 checks private storage; 32 checks every root and stops
	 * at the first hit; 0 opens the asset through openFile and closes it again, and there any
	 * result other than -1, including a -100 conflict, counts as existing. Any other value returns
	 * false.
	 */
	private static boolean hasFile(String name, int flags) {
		boolean fileExists = false;
		switch (flags) {
		case 16: {
			File privateFile = new File(context.getFilesDir(), name);
			fileExists = privateFile.exists();
		}
			break;
		case 32: {
			String[] p = getStorageDirs(context);
			for (int i = 0; i < p.length; i++) {
				File sdFile = new File(p[i] + File.separator + name);
				try {
					if (sdFile.exists()) {
						fileExists = true;
						break;
					}
				} catch (Exception e) {

				}
			}
		}
			break;
		case 0:
			int slot = openFile(name, 0);
			fileExists = slot == -1 ? false : true;
			if (slot >= 0) {
				closeSlot(slot);
			}
			break;
		}

		return fileExists;
	}
}
