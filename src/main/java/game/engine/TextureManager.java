/*
 * Keeps up to 256 texture slots, each described by parallel arrays plus eight ints in texInfo.
 * loadTexture reuses a slot already loaded for the same path and counts a reference. Otherwise it
 * loads into the first slot not in use: PKM files go to ETC1 loading, other files are decoded into
 * a PixelImage, and a packed .sgo/.sgt file is the fallback. uploadBitmap then records the sizes
 * and, depending on RenderMode.mode, uploads to GL (mode 1) or only keeps the bitmap (mode 2).
 * releaseTexture counts down and frees the GL name or the bitmap at zero. Slot 0 holds a 16x16
 * checker named "_void_", set up by init, and loadTexture returns it when a file cannot be loaded.
 */
package game.engine;

import android.annotation.TargetApi;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.FileSlots;
import app.PixelImage;
import data.CrashReporter;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class TextureManager {
    public static int noTexture = -1;
    /**
     * Path per slot, or a generated name for bitmap textures; findTextureByName searches it below
     * texSlots.
     */
    private static String[] texNames = new String[256];
    // 8 ints per texture: width, height, alpha mode, format, scale * 1e6, ref count, scaled source width, scaled source height
    private static int[] texInfo = new int[2048];
    /**
     * One past the highest named slot; it shrinks by one only when the topmost slot is torn down.
     */
    private static int texSlots = 0;
    private static int loadedCount = 0;
    /**
     * The modeFlags of each slot: value 1 means uploaded to GL, value 2 means the bitmap is kept,
     * and value 64 means mipmaps were requested.
     */
    private static int[] texFlags = new int[256];
    /**
     * findFreeSlot returns the first slot where this is false.
     */
    private static boolean[] inUse = new boolean[256];
    /**
     * Set by createEmptyTexture from its keepPixels argument and cleared on final release.
     */
    private static boolean[] pinned = new boolean[256];
    /**
     * GL texture name per slot, or -1 when the slot has none.
     */
    private static int[] glIds = new int[256];
    private static PixelImage[] bitmaps = new PixelImage[256];

    /**
     * Compared with the first bytes of a packed file to tell whether it holds plain image data.
     */
    private static final byte[] jpegMagic = new byte[]{-1, -40, -1, -32};
    private static final byte[] pngMagic = new byte[]{-119, 80, 78, 71};
    private static final byte[] pngMagicAlt = new byte[]{-119, 80, 78, 71};

    /**
     * Reused across keyed decodes; it is at least 148480 bytes and grows to fit the largest file
     * read so far.
     */
    private static byte[] decodeBuffer = null;
    /**
     * Updated only while debugTracking is true, which starts false.
     */
    private static int[] loadRefs = new int[256];
    private static int trackedCount = 0;
    private static boolean debugTracking = false;

    /**
     * Resets GL ids to -1 and clears the bitmaps, flags and marks of all 256 slots, then sets up
     * slot 0 if texSlots is still 0.
     */
    public static void init() {
        for (int idx = 0; idx < 256; idx++) {
            glIds[idx] = -1;
            bitmaps[idx] = null;
            texFlags[idx] = 0;
            inUse[idx] = false;
            pinned[idx] = false;
        }

        ensureInit();
    }

    /**
     * The count lives at texInfo[texId*8+5]; e.g. texId 3 uses index 29. Negative ids are ignored
     * and give 0.
     */
    public static int retainTexture(int texId) {
        if (texId < 0) {
            return 0;
        }

        texInfo[(texId * 8 + 5)]++;
        return texInfo[(texId * 8 + 5)];
    }

    /**
     * An id of -1 or an already-zero count is ignored; the slot is torn down only when the count
     * reaches zero.
     */
    public static void releaseTexture(int texId) {
        if (texId != -1 && texInfo[texId * 8 + 5] != 0) {
            texInfo[texId * 8 + 5]--;
            if (texInfo[texId * 8 + 5] <= 0) {
                loadedCount--;
                untrackUsage(texId);
                // Mode 1 owns GL textures and mode 2 only bitmaps, so teardown follows the render
                // mode; other modes only clear the marks.
                switch (RenderMode.mode) {
                    case 1:
                        // In mode 1 the kept bitmap is recycled whenever texFlags bit 2 (kept) is
                        // set. The GL texture and name are then dropped.
                        if ((texFlags[texId] & 2) != 0 && bitmaps[texId] != null) {
                            bitmaps[texId] = PixelImage.recycle(bitmaps[texId]);
                        }

                        setTexNull(texId);
                        break;
                    case 2:
                        disposeBitmap(texId);
                }

                // Needed for mode 2, where disposeBitmap leaves inUse set; afterwards findFreeSlot
                // may hand the slot out again.
                inUse[texId] = false;
                pinned[texId] = false;
            }
        }
    }

    /**
     * A path already loaded below texSlots is reused and its count raised. Otherwise the first
     * free slot is filled. A full table returns -1, while a failed load logs, adds a reference to
     * slot 0 and returns the placeholder.
     */
    public static int loadTexture(String path, boolean mipmaps, int modeFlags, float scale) {
        int texId = findTextureByName(path);
        if (texId != -1) {
            retainTexture(texId);
        } else {
            texId = findFreeSlot();
            if (texId == -1) {
                return -1;
            }

            int result = loadTextureFromPath(path, mipmaps, texId, modeFlags, scale);
            if (result == -1) {
                FileSlots.log(2, "RmTexture", "ERROR on loadTextureFromFile(" + path + ")");
                retainTexture(0);
                return 0;
            }

            // The name is recorded only after a successful load, so a failed path is retried on
            // the next call.
            texNames[texId] = path;
            loadedCount++;
            if (texId + 1 > texSlots) {
                texSlots = texId + 1;
            }
        }

        return texId;
    }

    /**
     * Splits at the last dot; e.g. "ui/btn.png" gives name "ui/btn", ext "png" and format 1, "pkm"
     * in any case gives 2, and anything else gives 0.
     */
    private static int loadTextureFromPath(String path, boolean mipmaps, int texId, int modeFlags, float scale) {
        String name;
        String ext;
        int dotIdx = path.lastIndexOf('.');
        if (dotIdx > -1) {
            ext = path.substring(dotIdx + 1);
            name = path.substring(0, dotIdx);
        } else {
            ext = "";
            name = path;
        }

        boolean isPng = ext.equalsIgnoreCase("png");
        int format = isPng ? 1 : 0;
        if (ext.equalsIgnoreCase("pkm")) {
            format = 2;
        }

        // When the first open fails, a second open with flag 32 is tried; the packed file is
        // opened the same way.
        int slot = FileSlots.openFile(path, 0);
        if (slot <= -1) {
            slot = FileSlots.openFile(path, 32);
        }

        PixelImage bitmap = null;
        if (slot > -1) {
            switch (format) {
                // ETC1 data skips bitmap decoding: the open slot is closed and the path is rebuilt
                // from name plus a lowercase "pkm".
                case 2:
                    FileSlots.closeSlot(slot);
                    String etcPath = name + "." + "pkm";
                    if (!FileSlots.fileExists(etcPath, 0)) {
                        return -1;
                    }

                    return loadEtc1Texture(etcPath, texId);
                case 0:
                case 1:
                    bitmap = decodeBitmap(path, slot, format, null, 1f);
                    break;
            }
        }

        // Fall back to the packed file: plain JPEG/PNG data is decoded as is, anything else with a key derived from the file name
        if (slot <= -1) {
            // Only format 0 maps to .sgo, while PNG and PKM map to .sgt; e.g. "ui/btn.png" falls
            // back to "ui/btn.sgt".
            String escPrefix = format == 0 ? "sgo" : "sgt";
            String sgtPath = name + "." + escPrefix;
            int sgtSlot = FileSlots.openFile(sgtPath, 0);
            if (sgtSlot <= -1) {
                sgtSlot = FileSlots.openFile(sgtPath, 32);
            }

            if (sgtSlot > -1) {
                FileSlots.getSlotHandle(sgtSlot);
                byte[] head = new byte[4];
                // Reads four bytes to look at the contents, then closes and reopens the file so
                // decoding starts at its beginning.
                int flags = FileSlots.readSlot(sgtSlot, head);
                FileSlots.closeSlot(sgtSlot);

                slot = FileSlots.openFile(sgtPath, 0);
                if (slot <= -1) {
                    slot = FileSlots.openFile(sgtPath, 32);
                }

                if (flags != -1) {
                    // The JPEG check compares three bytes and the PNG check compares four.
                    if ((head[0] == jpegMagic[0] && head[1] == jpegMagic[1] && head[2] == jpegMagic[2])
                            || (head[0] == pngMagic[0] && head[1] == pngMagic[1] && head[2] == pngMagic[2] && head[3] == pngMagic[3])) {
                        bitmap = decodeBitmap(sgtPath, slot, format, null, 1f);
                    } else {
                        byte[] keyData = null;
                        // The key is built from the bare file name without its directory plus the
                        // original extension; e.g. "ui/btn" with "png" uses "btn" and "png".
                        int slash = name.lastIndexOf('/');
                        if (slash != -1) {
                            name = name.substring(slash + 1);
                        }

                        keyData = EngineUtils.nameBytes(name, ext);
                        bitmap = decodeBitmap(sgtPath, slot, format, keyData, 1f);
                    }
                } else {
                    // When the head read fails, the reopened slot is closed and bitmap stays null,
                    // so the load fails.
                    FileSlots.closeSlot(slot);
                }
            }
        }

        // A file missing or undecodable in both places returns -1, which loadTexture turns into
        // slot 0.
        if (bitmap == null) {
            return -1;
        }

        return uploadBitmap(bitmap, mipmaps, texId, modeFlags, scale);
    }

    /**
     * modeFlags 1 creates a GL-only texture with no bitmap; any other value wraps a fresh
     * PixelImage through uploadBitmap in a newly found slot. On success the slot is named
     * "#bmptex_" plus its id, e.g. "#bmptex_5".
     */
    public static int createBitmapTexture(int width, int height, int format, boolean mipmaps, int modeFlags) {
        int texId;
        if (modeFlags == 1) {
            texId = createEmptyTexture(width, height, format, mipmaps);
        } else {
            texId = uploadBitmap(PixelImage.create(width, height, format, mipmaps), false, -1, modeFlags, 1f);
        }

        if (texId != -1) {
            texNames[texId] = "#bmptex_" + texId;
        }

        return texId;
    }

    /**
     * The sizes from MathUtil.nextPowerOfTwo are stored as both the real and the padded width and
     * height, so the requested size is not kept, and the GL storage is allocated without pixel
     * data.
     */
    private static int createEmptyTexture(int width, int height, int format, boolean keepPixels) {
        int texId = findFreeSlot();
        if (texId != -1) {
            retainTexture(texId);
            inUse[texId] = true;
            pinned[texId] = keepPixels;
            // Flag 1 makes deleteGlTexture delete this GL name on release.
            texFlags[texId] = 1;

            int padW = MathUtil.nextPowerOfTwo((float) width);
            int padH = MathUtil.nextPowerOfTwo((float) height);

            GLES20.glGenTextures(1, glIds, texId);
            setTexParams(glIds[texId]);
            GLES20.glTexImage2D(3553, 0, 6407, padW, padH, 0, 6407, 5121, null);

            texInfo[(texId * 8 + 0)] = texInfo[(texId * 8 + 6)] = padW;
            texInfo[(texId * 8 + 1)] = texInfo[(texId * 8 + 7)] = padH;
            DeviceUtils.checkGlError();
            return texId;
        }

        return -1;
    }

    /**
     * Mode 1 only: sends the kept bitmap again to the slot's existing GL name, honouring flag 64.
     * The slot must keep its bitmap (flag 2), or the null bitmap fails when its alpha is queried.
     */
    public static void reuploadTexture(int texId) {
        switch (RenderMode.mode) {
            case 1:
                uploadToGlId(glIds[texId], getBitmap(texId), (texFlags[texId] & 64) != 0);
        }
    }

    /**
     * Returns the lowest slot not in use; slot 0 is in use after init, so normal loads start at 1.
     * When all 256 slots are taken it logs and returns -1.
     */
    private static int findFreeSlot() {
        int texId = 0;
        while (inUse[texId]) {
            texId++;
            if (texId >= 256) {
                FileSlots.log(2, "RmTexture", "Textures array is full!");
                return -1;
            }
        }

        return texId;
    }

    /**
     * The getters read fields of the texId*8 record; e.g. for texId 2 the width is texInfo[16] and
     * the padded width texInfo[22].
     */
    public static int getWidth(int texId) {
        return texInfo[(texId * 8 + 0)];
    }

    public static int getHeight(int texId) {
        return texInfo[(texId * 8 + 1)];
    }

    public static final int getFormat(int texId) {
        return texInfo[(texId * 8 + 3)];
    }

    public static int getPaddedWidth(int texId) {
        return texInfo[(texId * 8 + 6)];
    }

    public static int getPaddedHeight(int texId) {
        return texInfo[(texId * 8 + 7)];
    }

    /**
     * True when the format field equals 1, as written from bitmap.getFormat(); ETC1 slots store 2.
     */
    public static final boolean isOpaque(int texId) {
        return texInfo[(texId * 8 + 3)] == 1;
    }

    /**
     * The alpha mode as uploadBitmap writes it: 0 without alpha, 1 with alpha, and 2 with alpha
     * and mipmaps.
     */
    public static int getMode(int texId) {
        return texInfo[(texId * 8 + 2)];
    }

    public static int setMode(int texId, int value) {
        texInfo[(texId * 8 + 2)] = value;
        return value;
    }

    public static int getGlId(int texId) {
        return glIds[texId];
    }

    public static PixelImage getBitmap(int texId) {
        return bitmaps[texId];
    }

    /**
     * Generates a GL name in the slot, or in a free slot when given -1, and streams the file
     * through ETC1Util into it. On success the record gets format 2, scale 1000000 and no bitmap.
     * A zero GL name returns -1 before the file opens, and a failed decode deletes the name and
     * resets it to -1, leaving the slot free.
     */
    private static int loadEtc1Texture(String path, int slot) {
        int inputStream;
        ETC1Util.ETC1Texture ret;
        if (!ETC1Util.isETC1Supported()) {
            ;
        }

        if (slot == -1) {
            slot = findFreeSlot();
            if (slot == -1) {
                return -1;
            }
        }

        GLES20.glGenTextures(1, glIds, slot);
        if (glIds[slot] == 0) {
            return -1;
        }

        inputStream = FileSlots.openFile(path, 0);
        // setTexParams binds the new name before ETC1Util.loadTexture, so the data goes into it.
        setTexParams(glIds[slot]);
        ret = null;
        boolean ok = false;
        try {
            ret = ETC1Util.createTexture(FileSlots.getInputStream(inputStream));
            ETC1Util.loadTexture(3553, 0, 0, 6407, 33635, ret);
            ok = true;
        } catch (Throwable e) {
            FileSlots.logError("RmTexture: " + e.getMessage());
        } finally {
            // The file slot is closed whether or not decoding threw.
            FileSlots.closeSlot(inputStream);
        }

        DeviceUtils.checkGlError();
        if (ok) {
            // The reference and the in-use mark are taken only on success.
            retainTexture(slot);
            texFlags[slot] = 1;
            inUse[slot] = true;
            texInfo[(slot * 8 + 0)] = texInfo[(slot * 8 + 6)] = ret.getWidth();
            texInfo[(slot * 8 + 1)] = texInfo[(slot * 8 + 7)] = ret.getHeight();
            texInfo[(slot * 8 + 4)] = 1000000;
            texInfo[(slot * 8 + 3)] = 2;
            texInfo[(slot * 8 + 2)] = 0;
            bitmaps[slot] = null;
            trackUsage(slot);
            return slot;
        }

        GLES20.glDeleteTextures(1, glIds, slot);
        glIds[slot] = -1;
        return -1;
    }

    /**
     * Decodes an open file slot into a PixelImage and closes the slot on every path once it is
     * valid. Both branches try up to three times, freeing memory and sleeping 100 ms after each
     * failed attempt. An OutOfMemoryError on the third attempt returns null without a report, and
     * any other final failure sends a crash report with the path.
     */
    private static PixelImage decodeBitmap(String path, int slot, int format, byte[] keyData, float scale) {
        int attempts = 0;
        boolean outOfMem = false;
        boolean failed = false;
        PixelImage bitmap = null;
        if (slot <= -1) {
            return null;
        }

        // Keyed files are read whole into decodeBuffer. applyKey gets only the header length, up
        // to 512 bytes, and the rest of the file is read after it unchanged.
        if (keyData != null) {
            int totalSize = FileSlots.getSlotHandle(slot);
            if (totalSize <= 0) {
                CrashReporter.sendException("Halted on decodeStream " + path + "\n" + EngineUtils.describeState());
                FileSlots.closeSlot(slot);
                return null;
            }

            if (decodeBuffer == null) {
                // e.g. a 100000-byte file allocates 148480 bytes, and a later 200000-byte file
                // replaces that with 200000.
                if (totalSize > 148480) {
                    decodeBuffer = new byte[totalSize];
                } else {
                    decodeBuffer = new byte[148480];
                }
            } else if (totalSize > decodeBuffer.length) {
                decodeBuffer = new byte[totalSize];
            }

            int offset = 0;
            int headerBytes = FileSlots.readSlot(slot, decodeBuffer, 0, Math.min(totalSize, 512));
            if (headerBytes == -1) {
                FileSlots.closeSlot(slot);
                return null;
            }

            try {
                EngineUtils.applyKey(decodeBuffer, keyData, headerBytes);
                // The offset advances only if applyKey succeeds; a throw skips reading and the
                // method returns null.
                offset += headerBytes;
            } catch (Exception e) {
                failed = true;
            }

            int ioErrors = 0;
            // Reads in chunks of at most 4096 bytes, e.g. 10000 bytes as 4096, 4096 and 1808. Each
            // read giving fewer than 1 byte counts as an error, and the third error fails the
            // decode.
            while (offset < totalSize && !failed) {
                int chunkSize = Math.min(totalSize - offset, 4096);
                int bytesRead = FileSlots.readSlot(slot, decodeBuffer, offset, chunkSize);
                if (bytesRead > -1) {
                    offset += bytesRead;
                }

                if (bytesRead < 1) {
                    FileSlots.log(1, "TEXMNGR", "error #" + ioErrors + " while reading file '" + path + "'");
                    ioErrors++;
                    if (ioErrors > 2) {
                        failed = true;
                    }
                }
            }

            FileSlots.closeSlot(slot);
            if (failed) {
                return null;
            }

            while (bitmap == null && attempts < 3) {
                try {
                    // Only the first totalSize bytes are decoded, so leftovers in the buffer from
                    // an earlier larger file are ignored.
                    bitmap = PixelImage.decodeBytes(decodeBuffer, 0, totalSize, format);
                } catch (Exception e) {
                    FileSlots.log(1, "TEXMNGR", "BitmapFactory.decodeStream exception!");
                } catch (OutOfMemoryError e) {
                    FileSlots.log(1, "TEXMNGR", "BitmapFactory.decodeStream OutOfMemoryError!");
                    if (attempts == 2) {
                        EngineUtils.reportOutOfMemory(e);
                        outOfMem = true;
                    }
                }

                if (bitmap == null) {
                    Runtime.getRuntime().gc();

                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ie) {
                        ;
                    }
                }

                attempts++;
            }
        } else {
            while (bitmap == null && attempts < 3) {
                try {
                    bitmap = PixelImage.decodeSlot(slot, format);
                } catch (Exception e) {
                    FileSlots.log(1, "TEXMNGR", "BitmapFactory.decodeStream exception!");
                } catch (OutOfMemoryError e) {
                    FileSlots.log(1, "TEXMNGR", "BitmapFactory.decodeStream OutOfMemoryError!");
                    if (attempts == 2) {
                        outOfMem = true;
                    }
                }

                if (bitmap == null) {
                    FileSlots.collectGarbage();

                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ie) {
                        ;
                    }
                }

                attempts++;
            }

            FileSlots.closeSlot(slot);
        }

        // Out-of-memory failures return null before the crash report below.
        if (outOfMem) {
            return null;
        } else {
            if (bitmap == null) {
                CrashReporter.sendException("Halted on decodeStream " + path + "\n" + EngineUtils.describeState());
            }

            return bitmap;
        }
    }

    /**
     * Fills a slot from a decoded bitmap: takes a reference, stores modeFlags plus 64 for mipmaps,
     * and records the padded sizes as the source size times scale. It then resizes the bitmap if
     * needed and records its final size, scale, alpha mode and format.
     */
    private static int uploadBitmap(PixelImage bitmap, boolean mipmaps, int slot, int modeFlags, float scale) {
        if (bitmap == null) {
            return -1;
        } else {
            if (slot == -1) {
                slot = findFreeSlot();
                if (slot == -1) {
                    return -1;
                }
            }

            retainTexture(slot);
            texFlags[slot] = modeFlags;
            if (mipmaps) {
                texFlags[slot] |= 64;
            }

            // Rounded scaled source size; e.g. 300x200 at 0.5 stores 150 and 100.
            texInfo[(slot * 8 + 6)] = Math.round(bitmap.getWidth() * scale);
            texInfo[(slot * 8 + 7)] = Math.round(bitmap.getHeight() * scale);

            // Resizes when scale is not 1, or in mode 1 for a non-power-of-two bitmap unless
            // modeFlags is exactly 2; the second argument tells PixelImage.scale whether that
            // mode-1 case applies.
            if (scale != 1f || (RenderMode.mode == 1 && modeFlags != 2 && (!MathUtil.isPowerOfTwo(bitmap.getWidth()) || !MathUtil.isPowerOfTwo(bitmap.getHeight())))) {
                bitmap.scale(scale, RenderMode.mode == 1 && modeFlags != 2);
            }

            // Scale is stored in integer millionths, so 0.5 gives 500000.
            texInfo[(slot * 8 + 4)] = (int) (1000000f * scale);
            texInfo[(slot * 8 + 0)] = bitmap.getWidth();
            texInfo[(slot * 8 + 1)] = bitmap.getHeight();

            int texFlags;
            if (!bitmap.hasAlpha()) {
                texFlags = 0;
            } else {
                if (mipmaps) {
                    texFlags = 2;
                } else {
                    texFlags = 1;
                }
            }

            texInfo[(slot * 8 + 2)] = texFlags;
            texInfo[(slot * 8 + 3)] = bitmap.getFormat();
            switch (RenderMode.mode) {
                case 1:
                    // Mode 1 uploads only with flag 1 and keeps the bitmap only with flag 2; the
                    // upload comes first because recycling would discard the pixels.
                    if ((modeFlags & 1) != 0) {
                        uploadBitmapToSlot(bitmap, mipmaps, slot);
                    }

                    if ((modeFlags & 2) == 0) {
                        PixelImage.recycle(bitmap);
                        bitmaps[slot] = null;
                    } else {
                        bitmaps[slot] = bitmap;
                    }
                    break;
                case 2:
                    // Mode 2 never creates a GL texture and always keeps the bitmap.
                    glIds[slot] = -1;
                    bitmaps[slot] = bitmap;
                    break;
            }

            inUse[slot] = true;
            trackUsage(slot);
            return slot;
        }
    }

    private static void ensureInit() {
        // Runs only while texSlots is 0. Slot 0's count ends at 2: 1 set by createChecker plus the
        // retain below, so a single release leaves the placeholder in place.
        if (texSlots <= 0) {
            switch (RenderMode.mode) {
                case 1:
                    initDefault();
                    break;
                case 2:
                    createChecker();
                    break;
            }

            texSlots = 1;
            inUse[0] = true;
            texNames[0] = "_void_";
            retainTexture(0);
        }
    }

    /**
     * Same scan as by name elsewhere: skips null names below texSlots and returns -1 when nothing
     * matches.
     */
    private static int findTextureByName(String path) {
        int slot = 0;
        while (slot < texSlots && (texNames[slot] == null || !texNames[slot].equals(path))) {
            slot++;
        }

        if (slot >= texSlots) {
            return -1;
        }

        return slot;
    }

    /**
     * Generates a GL name into glIds[slot], logs any other slot holding the same name, uploads the
     * bitmap and returns the new name.
     */
    private static int uploadBitmapToSlot(PixelImage bitmap, boolean mipmaps, int slot) {
        GLES20.glGenTextures(1, glIds, slot);
        for (int idx = 0; idx < glIds.length; idx++) {
            if (idx != slot && glIds[idx] != -1 && glIds[idx] == glIds[slot]) {
                FileSlots.log(2, "TexMng", "glGenTextures(): duplicate gltexId: " + texNames[idx] + " and " + texNames[slot]);
            }
        }

        uploadToGlId(glIds[slot], bitmap, mipmaps);
        DeviceUtils.checkGlError();
        return glIds[slot];
    }

    private static void initDefault() {
        // Flags 3 mean GL-uploaded and kept. releaseTexture in mode 1 recycles a bitmap whenever
        // bit 2 is set.
        texFlags[0] = 3;
        createChecker();
        // Must follow createChecker, which creates bitmaps[0].
        uploadBitmapToSlot(bitmaps[0], false, 0);
    }

    /**
     * Handles only bitmaps with alpha, which is the only case uploadToGlId sends here, and
     * converts every pixel into four bytes in a direct buffer before uploading.
     */
    private static void uploadPixels(PixelImage bitmap) {
        if (bitmap.hasAlpha()) {
            ByteBuffer target = null;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            byte[] temp = new byte[4];
            int[] pixels = new int[w * h];
            target = ByteBuffer.allocateDirect(w * h * 4);
            bitmap.getBitmap().getPixels(pixels, 0, w, 0, 0, w, h);

            // ARGB pixels to RGBA bytes
            for (int idx = 0; idx < w * h; idx++) {
                // e.g. pixel 0x80FF0000 becomes bytes FF, 00, 00, 80.
                long color = 4294967295L & (long) pixels[idx];
                temp[0] = (byte) (int) (255L & (color >> 16));
                temp[1] = (byte) (int) (255L & (color >> 8));
                temp[2] = (byte) (int) (255L & color);
                temp[3] = (byte) (int) (255L & (color >> 24));

                ((Buffer) target).position(idx * 4);
                target.put(temp);
            }

            ((Buffer) target).position(0);
            GLES20.glTexImage2D(3553, 0, 6408, w, h, 0, 6408, 5121, target);
        }
    }

    /**
     * Mipmapped alpha bitmaps take the manual byte path, and all others go through
     * GLUtils.texImage2D.
     */
    private static void uploadToGlId(int id, PixelImage bitmap, boolean mipmaps) {
        setTexParams(id);
        if (mipmaps && bitmap.hasAlpha()) {
            uploadPixels(bitmap);
        } else {
            GLUtils.texImage2D(3553, 0, bitmap.getBitmap(), 0);
        }
    }

    @TargetApi(8)
    private static void setTexParams(int texId) {
        // Binding first makes the parameters and any following upload apply to this name.
        GLES20.glBindTexture(3553, texId);
        GLES20.glTexParameterf(3553, 10241, 9728f);
        GLES20.glTexParameterf(3553, 10240, 9729f);
        GLES20.glTexParameterf(3553, 10242, 33071f);
        GLES20.glTexParameterf(3553, 10243, 33071f);
    }

    /**
     * Must run before inUse is cleared, because deleteGlTexture deletes only while the slot is in
     * use and has flag 1. Releasing slot 4 with texSlots 5 gives 4, while releasing slot 2 leaves
     * it at 5.
     */
    private static void setTexNull(int texId) {
        deleteGlTexture(texId);
        texNames[texId] = null;
        if (texId == texSlots - 1) {
            texSlots--;
        }

        inUse[texId] = false;
    }

    private static void deleteGlTexture(int texId) {
        DeviceUtils.checkGlError();
        if (inUse[texId] && (texFlags[texId] & 1) != 0) {
            GLES20.glDeleteTextures(1, glIds, texId);
        }

        DeviceUtils.checkGlError();
        glIds[texId] = -1;
    }

    /**
     * Fills slot 0 with alternating rows, 0 for even y and -1 for odd y, and writes record 0
     * directly: sizes 16, alpha mode 0 and count 1.
     */
    private static void createChecker() {
        bitmaps[0] = PixelImage.create(16, 16, 0, true);
        glIds[0] = -1;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                bitmaps[0].setPixel(x, y, (y % 2) * -1);
            }
        }

        texInfo[0] = texInfo[6] = 16;
        texInfo[1] = texInfo[7] = 16;
        texInfo[2] = 0;
        texInfo[5] = 1;
    }

    /**
     * Mode 2 teardown: drops the name, recycles any bitmap and shrinks texSlots for the topmost
     * slot, leaving GL state untouched.
     */
    private static void disposeBitmap(int texId) {
        texNames[texId] = null;
        if (bitmaps[texId] != null) {
            bitmaps[texId] = PixelImage.recycle(bitmaps[texId]);
        }

        if (texId == texSlots - 1) {
            texSlots--;
        }
    }

    private static void trackUsage(int texId) {
        if (debugTracking) {
            loadRefs[texId] = 1;
            trackedCount++;
        }
    }

    private static void untrackUsage(int texId) {
        if (debugTracking) {
            loadRefs[texId]--;
        }
    }
}
