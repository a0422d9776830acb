/*
 * Loads two integer page tables from file slots, checks each against a trailing 20-byte digest,
 * and serves 16-int pages from them. open stores the user, profile and password, then unpacks both
 * slots. Each unpack RSA-decrypts the body with a public key derived from the user id and
 * password, then XORs it with a key built from package, device and password material. It then
 * checks the digest, reads a leading version int and decompresses the rest. update merges a newer
 * encoded table into both tables, re-encodes them and moves the stored version forward.
 */
package data;

import java.security.PublicKey;

import app.FileSlots;
import game.engine.ArrayUtils;
import game.text.StringDecoder;

public class PageStore
{
    
    // Encrypted public key (placeholder value)
    private static byte[] keyMaterial = new byte[]{0x00};
    /**
     * Stays -1 until a slot unpacks, then holds the version of the last successful unpack, so
     * after open it is the second slot's version when that one verifies.
     */
    private int version = -1;
    
    private byte[] pagesA = null;
    private byte[] pagesB = null;
    
    /**
     * Static, so every instance hands these same arrays to readInts for single-page reads.
     */
    private static int[] scratchA = new int[16];
    private static int[] scratchB = new int[16];
    
    /**
     * Computed from the tables on first query and cached afterwards.
     */
    private int countA = -1;
    private int countB = -1;
    
    private byte[] iv   = new byte[20];
    private byte[] buffer   = null;
    
    private String userId = "";
    private String password = "";
    String baseName = "";
 
    public int getVersion() {
      return version;
    }
    
    /**
     * Derives a key and IV from userId and password, decrypts keyMaterial with them and turns the
     * result into the public key used by rsaDecrypt; open must set the credentials first.
     */
    private PublicKey derivePublicKey()
    {
        CipherKeyPair params = CryptoUtils.deriveKey(userId, password);
        
        return CryptoUtils.toPublicKey(CryptoUtils.decrypt(keyMaterial, params.key, params.iv));
    }
    
    /**
     * Returns true only when both slots unpack and verify. buffer is sized from the first table as
     * (length-20)/2, e.g. 120 bytes give 50, and stays null if that slot fails.
     */
    public boolean open(String user, String profile, String pwd)
    {
           
        baseName = profile;
        userId = user;
        password = pwd;
        pagesA = unpack(StringDecoder.getString(460));
        
        pagesB = unpack(StringDecoder.getString(461));
        if(pagesA != null)
        {
            buffer = new byte[(pagesA.length-20)/2];
        }
        return (pagesB != null && pagesA != null);
    }
    
    /**
     * Returns null when the slot file is missing, RSA decryption fails or the digest does not
     * match; version is changed only after a match.
     */
    private byte[] unpack(String id)
    {
        byte[] retVal = null;
        
        byte[] fromFile = FileSlots.readFile(id, 0);
        
        if(fromFile != null)
        {
        
            // The last 20 bytes hold the digest of the decrypted content
            byte[] sig = new byte[20];
            ArrayUtils.copyBytes(fromFile, fromFile.length-20, sig, 0, 20);
            
            byte[] packageName  = CryptoUtils.packageKey(id);
            byte[] androidId    = CryptoUtils.deviceKey(id);
            byte[] messageBytes = CryptoUtils.passwordKey(true, password);
            
            // Key is (packageKey XOR deviceKey) followed by passwordKey, so the unmasked content
            // depends on package, device and password together.
            byte[] key = CryptoUtils.concat(new byte[][]{CryptoUtils.xor(packageName, androidId), messageBytes});
            
            byte[] preSign = new byte[fromFile.length-20];
            ArrayUtils.copyBytes(fromFile, 0, preSign, 0, fromFile.length-20);
            
            byte[] decrypted = CryptoUtils.rsaDecrypt(preSign, derivePublicKey());
            if(decrypted != null)
            {
            
                // Unmasks in place over the whole decrypted length before the digest is computed
                // on the plain bytes.
                CryptoUtils.xorWith(decrypted, key, decrypted.length);
                
                if(CryptoUtils.regionMatches(CryptoUtils.digest(decrypted), 0, sig, 0, 20))
                {
                    
                    // The first 4 bytes are the version; everything after them is compressed page
                    // data.
                    version = CryptoUtils.readInt(decrypted, 0);
                    
                    byte[] toDecompress = new byte[decrypted.length-4];
                    ArrayUtils.copyBytes(decrypted, 4, toDecompress, 0, toDecompress.length);
                    
                    retVal = CryptoUtils.decompress(toDecompress, null, null, null);
                }
                
            }
            
        }
        
        return retVal;
        
    }
    
    /**
     * Page id occupies ints id*16 to id*16+15; unlike getValue, id is not range-checked here.
     */
    public int[] readBlock(int id)
    {
        return CryptoUtils.readInts(pagesA, id*16, 16, scratchA, buffer, iv);
    }
    
    /**
     * Returns every page, getCountA()*16 ints, in one array.
     */
    public int[] readAll()
    {
        int size = getCountA()*16;
        
        return CryptoUtils.readInts(pagesA, 0, size, null, buffer, iv);
    }
    
    public int[] readAux(int id)
    {
        return CryptoUtils.readInts(pagesB, id*16, 16, scratchB, buffer, iv);
    }
    
    /**
     * Returns -1 for an index outside 0..15 or a page outside 0..count-1; otherwise it reads one
     * int, e.g. pageId 3, index 5 reads int 53.
     */
    public int getValue(int pageId, int index)
    {
        return (index >= 0 && index < 16 && pageId >= 0 && pageId < getCountA() ? CryptoUtils.readField(pagesA, pageId*16+index, false, null, null) : -1);
    }
    
    public int getAuxValue(int pageId, int index)
    {
        return (index >= 0 && index < 16 && pageId >= 0 && pageId < getCountB() ? CryptoUtils.readField(pagesB, pageId*16+index, false, null, null) : -1);
    }
    
    /**
     * Each page is 16 ints, so 160 ints give 10 pages, and a partial trailing page is dropped by
     * integer division.
     */
    public int getCountA()
    {
        if(countA == -1)
        {
            countA = CryptoUtils.intCount(pagesA)/16;
        }
        return countA;
    }
    
    public int getCountB()
    {
        if(countB == -1)
        {
            countB = CryptoUtils.intCount(pagesB)/16;
        }
        return countB;
    }
    
    /**
     * data holds the version, the page count, the main pages and then the auxiliary pages.
     * Example: 82 ints with count 3 give countB (82-2-48)/16 = 2. Only the auxiliary pages present
     * in data are overwritten; later ones keep their values.
     */
    public void update(byte[] data)
    {
        if(data != null)
        {
            
            int maxSize = CryptoUtils.intCount(data);
            int currSize = CryptoUtils.intCount(pagesA);
            int auxSize = CryptoUtils.intCount(pagesB);
            
            int[] appData = CryptoUtils.readInts(data, 0, maxSize, null, buffer, iv);
            int[] fileData = CryptoUtils.readInts(pagesA, 0, currSize, null, buffer, iv);
            int[] fromBoth = CryptoUtils.readInts(pagesB, 0, auxSize, null, buffer, iv);
            
            if(appData != null)
            {
                // Layout: version, page count, main pages, then auxiliary pages
                int writeId = 2;
                int c = 0, id = 0;
                int version = appData[0];
                int countA = appData[1];
                int countB = (appData.length-1-1-countA*16)/16;
                
                // Data with an older or equal version, a different page count, or more auxiliary
                // pages than were loaded, is ignored as a whole.
                if(version > this.version && getCountA() == countA && fromBoth != null && countB <= fromBoth.length/16)
                {
                    // Raising the stored version makes the same or older data fail the check on
                    // the next call.
                    this.version = version;
                    
                    
                    for(c = 0; c < countA; c++)
                    {

                        for(id = 0; id < 16; id++, writeId++)
                        {
                            fileData[c*16+id] = appData[writeId];
                        }

                    }
                    
                    for(c = 0; c < countB; c++)
                    {
                        for(id = 0; id < 16; id++, writeId++)
                        {
                            fromBoth[c*16+id] = appData[writeId];
                        }
                    }
                    
                    
                    
                    // Both tables are re-encoded only after both merges finish.
                    pagesA = CryptoUtils.encodeInts(fileData, pagesA);
                    pagesB = CryptoUtils.encodeInts(fromBoth, pagesB);
                    
                }
                
            }
            
            
        }
    }
    
}
