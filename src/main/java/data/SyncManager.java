/*
 * Holds an encrypted state payload, decrypts it into a j object and acts on its numeric message
 * type. apply stores the payload and handles logging, mode changes and URL opening. sync decrypts
 * the current payload again for navigation and then clears it. When no remote message was handled
 * and the current level is 0 or 1, it reads and deletes two push files and shows them. With init
 * set, sync also reloads items after the personal sale timer expires, or otherwise reads an
 * XOR-masked offer file and opens level 38 with text listing the offered items.
 */
package data;

import java.util.Locale;

import com.b.a.j;

import app.FileSlots;
import game.engine.EngineUtils;
import game.jewellustjrn.GameState;
import game.jewellustjrn.LevelScene;
import game.jewellustjrn.MapLevel;
import alrorio.jewellustjrn.scene.GuiSetManager;
import alrorio.jewellustjrn.scene.MessageScene;
import game.text.Messages;
import game.text.StringDecoder;

public class SyncManager
{

    /**
     * Encrypted state set by apply and possibly re-encrypted for type 104; sync clears it after
     * reading, so sync acts on one message once.
     */
    private byte[] payload = null;
    
    /**
     * Decrypts payload with a session key from the package name, device id, saved keys and
     * GameState.message. Returns null on missing inputs, failed decryption or a parse exception,
     * and callers treat that as no message.
     */
    private j loadState()
    {
        j retVal = null;
        
        if(payload != null)
        {
        
            byte[] key = GameState.saves.loadKeys();

            if(key != null)
            {

                if(GameState.message != null)
                {

                    CipherKeyPair kp = CryptoUtils.deriveSessionKey(GameState.activity.getPackageName(), EngineUtils.deviceId(GameState.activity), key, GameState.message);

                    byte[] decoded = CryptoUtils.decrypt(payload, kp.key, kp.iv);

                    if(decoded != null)
                    {
                        try
                        {

                            retVal = j.a(decoded);
                        }
                        catch(Exception e){}

                    }


                }

            }
        }
        
        return retVal;
    }

    /**
     * Mirror of loadState: it serializes and encrypts with the same derived key, so loadState can
     * read the result back; null when the keys, GameState.message or the serialized data are
     * missing.
     */
    private byte[] encodeState(j obj)
    {
        byte[] retVal = null;
        
        if(obj != null)
        {
            
            
            byte[] key = GameState.saves.loadKeys();
            
            if(key != null)
            {
                
                if(GameState.message != null)
                {
            
                    byte[] data = obj.v();
                    if(data != null && data.length != 0)
                    {
                        CipherKeyPair kp = CryptoUtils.deriveSessionKey(GameState.activity.getPackageName(), EngineUtils.deviceId(GameState.activity), key, GameState.message);
                        retVal = CryptoUtils.encrypt(data, kp.key, kp.iv);

                    }

                    
                }
                
            }
            
        }
        
        return retVal;
    }

    /**
     * data replaces payload even when it cannot be decrypted, so a later sync then finds no
     * message.
     */
    public void apply(byte[] data, boolean local)
    {
        if(data != null)
        {
        
            payload = data;

            j obj = loadState();

            if(obj != null)
            {

                int messageType = 0;

                // Message type comes from the field named by string 309 when that field is a
                // number; otherwise it is 0, which matches no case below.
                messageType = obj.a(StringDecoder.getString(309)) != null && obj.a(StringDecoder.getString(309)).c() == com.b.a.z.Number ? obj.a(StringDecoder.getString(309)).t() : 0;

                int localMessageType = 0;

                // Read the same way from string 485 and passed on to logEvent and setMode.
                localMessageType = obj.a(StringDecoder.getString(485)) != null && obj.a(StringDecoder.getString(485)).c() == com.b.a.z.Number ? obj.a(StringDecoder.getString(485)).t() : 0;

                // Two separate switches: the first handles 104 and the URL types, the second logs
                // 105 and, only for local delivery, 110 to 112, so a type reaches at most one case
                // in each.
                switch(messageType)
                {

                    case 104:

                        Billing.logEvent(messageType, localMessageType, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));

                        if(obj.a(StringDecoder.getString(429)) != null && obj.a(StringDecoder.getString(429)).c() == com.b.a.z.Number)
                        {
                            if(obj.a(StringDecoder.getString(430)) != null && obj.a(StringDecoder.getString(430)).c() == com.b.a.z.Number)
                            {

                                    // Only done when both string 429 and string 430 name numeric
                                    // fields, the same check sync makes before resending the
                                    // profile.
                                    DataStore.getInstance().setMode(localMessageType);

                                    // payload becomes a fresh encryption of the same object; a
                                    // null result leaves sync with no message to act on.
                                    payload = encodeState(obj);

                            }

                        }

                    break;

 
                    case 100:
                    case 106:
                    case 108:

                        Billing.logEvent(messageType, localMessageType, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));

                        String url = null;

                        // A URL is taken only when the string 427 field is text; otherwise nothing
                        // opens, but the event is still logged.
                        if(obj.a(StringDecoder.getString(427)) != null && obj.a(StringDecoder.getString(427)).c() == com.b.a.z.TextString)
                        {
                            url = obj.a(StringDecoder.getString(427)).u();
                        }

                        if(url != null)
                        {
                            FileSlots.openUrl(url);
                        }

                    break;


                }


                switch(messageType)
                {
                    case 105:

                        Billing.logEvent(messageType, localMessageType, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));

                    break;

                    case 110:

                        if(local)
                        {
                            Billing.logLocalEvent(110, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));

                        }

                    break;

                    case 111:


                        if(local)
                        {

                            Billing.logLocalEvent(111, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));



                        }

                    break;

                    case 112:

                        if(local)
                        {

                            Billing.logLocalEvent(112, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));


                        }

                    break;

                }
                
                
                
            }
            
        }
    }
    
    /**
     * init marks a startup call. Only then can types 110 to 112 move the game from level 0 or 1 to
     * level 2, and only then is the sale offer processed.
     */
    public void sync(boolean init)
    {
        boolean remoteProcessed = false;
        
        j obj = loadState();
        if(obj != null)
        {
            
            
            
            int messageType = 0;
            
            messageType = obj.a(StringDecoder.getString(309)) != null && obj.a(StringDecoder.getString(309)).c() == com.b.a.z.Number ? obj.a(StringDecoder.getString(309)).t() : 0;
            
             switch(messageType)
            {

                // Type 104 leaves remoteProcessed false, so the push files are still read
                // afterwards.
                case 104:

                    if(obj.a(StringDecoder.getString(429)) != null && obj.a(StringDecoder.getString(429)).c() == com.b.a.z.Number)
                    {
                        if(obj.a(StringDecoder.getString(430)) != null && obj.a(StringDecoder.getString(430)).c() == com.b.a.z.Number)
                        {

                                    DataStore.getInstance().sendProfileWith(false, false, true);

                        }

                    }

                break;

                case 105:

                    remoteProcessed = true;

                break;

                // Types 110 and 111 act identically here; they differ only in what apply logs.
                case 110:

                    if(init && (GameState.stateManager.getCurrentLevel() == 1 || GameState.stateManager.getCurrentLevel() == 0))
                    {

                        GameState.stateManager.changeLevel((byte) 2);
                    }

                    remoteProcessed = true;

                break;

                case 111:
                    
                    if(init && (GameState.stateManager.getCurrentLevel() == 1 || GameState.stateManager.getCurrentLevel() == 0))
                    {
                    
                        GameState.stateManager.changeLevel((byte) 2);
                    }

                    remoteProcessed = true;

                break;

                // The string 432 field is stored as the map's pending level even when no level
                // change happens; without it, the message does not count as processed.
                case 112:

                    if(obj.a(StringDecoder.getString(432)) != null && obj.a(StringDecoder.getString(432)).c() == com.b.a.z.Number)
                    {

                        int levelID = obj.a(StringDecoder.getString(432)).t();

                        MapLevel level = (MapLevel) GameState.stateManager.getLevel((byte) 2);

                        level.setPendingLevel(levelID);
                        
                        if(init && (GameState.stateManager.getCurrentLevel() == 1 || GameState.stateManager.getCurrentLevel() == 0))
                        {

                            GameState.stateManager.changeLevel((byte) 2);
                        }

                        remoteProcessed = true;

                    }

                break;

            }
             
             // Cleared whatever the type, so a second sync without a new apply sees no message.
             payload = null;
        }
        
        // Push files are read only on level 0 or 1, and only when the handled message did not set
        // remoteProcessed.
        if(remoteProcessed == false && (GameState.stateManager.getCurrentLevel() == 1 || GameState.stateManager.getCurrentLevel() == 0))
        {
            byte[] push = EngineUtils.readFile(CryptoUtils.fileName(StringDecoder.getString(58) + StringDecoder.getString(424)), 16);
            
            // Deleted right after reading, so each push file is used at most once, even if it
            // fails to parse.
            FileSlots.deleteFile(CryptoUtils.fileName(StringDecoder.getString(58) + StringDecoder.getString(424)), 16);
            
            j pushObj = null;
            
            if(push != null)
            {

                try
                {
                    pushObj = j.a(push);
                }
                catch(Exception e){}


            }
            
            
            if(pushObj != null)
            {
                // Missing fields default to an empty URL, empty text and minimum version 0.
                String url = pushObj.a(StringDecoder.getString(427)) != null && pushObj.a(StringDecoder.getString(427)).c() == com.b.a.z.TextString ? pushObj.a(StringDecoder.getString(427)).u() : "";
           
                String message = pushObj.a(StringDecoder.getString(424)) != null && pushObj.a(StringDecoder.getString(424)).c() == com.b.a.z.TextString ? pushObj.a(StringDecoder.getString(424)).u() : "";
         
                int minSdkVersion = pushObj.a(StringDecoder.getString(426)) != null && pushObj.a(StringDecoder.getString(426)).c() == com.b.a.z.Number ? pushObj.a(StringDecoder.getString(426)).t() : 0;
                
                // This push needs the app version to be at least the minimum; an older app returns
                // here, which also skips the second push and the sale offer.
                if(EngineUtils.parseVersion(EngineUtils.getVersionName(GameState.activity)) < minSdkVersion)
                {
                    return;
                }
                else
                {
                    // Line breaks are flattened so that only wrapText decides where lines break.
                    String clean = message.replace("\n", " ");

                    
                    clean = EngineUtils.wrapText(clean, 32, 5);
                    
                    
                    ((MessageScene) GuiSetManager.get().getGuiSet(8)).show(
                            clean,
                            Messages.getText(1),
                            null,
                            false,
                            new SyncManager$1(this, url),
                            null
                            );

                    // Shown without a transition; the SyncManager$1 passed to the scene opens url
                    // only when it is non-empty.
                    GuiSetManager.get().show(8);
                    
                }
            }
            
            // The second push file uses a maximum-version rule instead: it is shown unless the
            // checked version is above the string 539 field.
            push = EngineUtils.readFile(CryptoUtils.fileName(StringDecoder.getString(58) + StringDecoder.getString(542)), 16);
            
            FileSlots.deleteFile(CryptoUtils.fileName(StringDecoder.getString(58) + StringDecoder.getString(542)), 16);
            
            pushObj = null;
            
            if(push != null)
            {

                try
                {
                    pushObj = j.a(push);
                }
                catch(Exception e){}


            }
            
            
            if(pushObj != null)
            {
                String url = "";
                url = pushObj.a(StringDecoder.getString(427)) != null && pushObj.a(StringDecoder.getString(427)).c() == com.b.a.z.TextString ? pushObj.a(StringDecoder.getString(427)).u() : "";
                String message = pushObj.a(StringDecoder.getString(424)) != null && pushObj.a(StringDecoder.getString(424)).c() == com.b.a.z.TextString ? pushObj.a(StringDecoder.getString(424)).u() : "";
                
                
                int minSdkVersion = pushObj.a(StringDecoder.getString(539)) != null && pushObj.a(StringDecoder.getString(539)).c() == com.b.a.z.Number ? pushObj.a(StringDecoder.getString(539)).t() : 0;
                
                String packageName = "";
                packageName = pushObj.a(StringDecoder.getString(227)) != null && pushObj.a(StringDecoder.getString(227)).c() == com.b.a.z.TextString ? pushObj.a(StringDecoder.getString(227)).u() : "";
                
                // Version of the target package, or of this app when none is given
                int sdk = EngineUtils.parseVersion(packageName != null && packageName.length() > 0 && packageName.equals(GameState.activity.getPackageName()) == false
                        ? EngineUtils.getPackageVersionName(GameState.activity, packageName)
                        : EngineUtils.getVersionName(GameState.activity));
                
                // Returns only when both versions are known (not -1) and the installed one is
                // higher. Example: sdk 12 with maximum 10 returns, while sdk 10 shows the message.
                // Returning also skips the sale offer.
                if(sdk != -1 && minSdkVersion != -1 && sdk > minSdkVersion)
                {
                    return;
                }
                
                String clean = message.replace("\n", " ");

                
                clean = EngineUtils.wrapText(clean, 32, 5);
                
                
                ((MessageScene) GuiSetManager.get().getGuiSet(8)).show(
                        clean,
                        Messages.getText(1),
                        null,
                        false,
                        new SyncManager$2(this, url),
                        null
                        );

                GuiSetManager.get().show(8);
                
            }
        }
        
        if(init == true)
        {
            // An expired timer only reloads items; the offer file is neither read nor deleted.
            if(TimeManager.isPersonalSaleTimerExpired())
            {
                
                GameState.cache.reloadItems();
                
            }
            else
            {
            
                byte[] data = EngineUtils.readFile(CryptoUtils.fileName(StringDecoder.getString(428) + StringDecoder.getString(424)), 16);

                
                j dataObj = null;

                if(data != null)
                {
                    // The file is XOR-masked with bytes from GameState.message. If parsing fails,
                    // the file is deleted and LevelScene receives result 38.
                    CryptoUtils.xor(data, CryptoUtils.keyBytes(GameState.message));

                    try
                    {
                        dataObj = j.a(data);
                    }
                    catch(Exception e){

                        FileSlots.deleteFile(CryptoUtils.fileName(StringDecoder.getString(428) + StringDecoder.getString(424)), 16);
                        
                        LevelScene.getInstance().onResult(38);
                    }

                }

                if(dataObj != null)
                {

                    // The string 428 field must be an array of strings; a non-string element
                    // returns from sync before any override is set.
                    j getSkus = dataObj.a(StringDecoder.getString(428));

                    if(getSkus != null && getSkus.c() == com.b.a.z.Array)
                    {

                        String[] skuList = new String[getSkus.j()];
                        int c = 0;
                        
                        boolean have = false;
                        boolean hardWare = false;
                        
                        for(c = 0; c < getSkus.j(); c++)
                        {

                            if(getSkus.d(c) == null || getSkus.d(c).c() != com.b.a.z.TextString)
                            {
                                return;
                            }
                            else
                            {
                                skuList[c] = getSkus.d(c).u();
                                
                                // have is set when any entry is already owned according to
                                // DataStore.
                                if(DataStore.getInstance().owns(skuList[c]))
                                {
                                    have = true;
                                }
                                
                                if(DataStore.getInstance().isSecondaryEnabled() == false && skuList[c].equals(StringDecoder.getString(509) + "2") == true)
                                {
                                    hardWare = true;
                                }
                                
                            }

                        }

                        // Overrides get every entry, including the second of each pair, which is
                        // never named in the text.
                        GameState.cache.setOverrides(skuList);

                        String items = "";
                        // Entries are read as pairs and only the first of each pair is named. With
                        // four entries, entries 0 and 2 are looked up, while an odd or empty list
                        // shows no text.
                        if(skuList.length > 0 && skuList.length % 2 == 0)
                        {

                            for(c = 0 ; c < skuList.length/2; c++)
                            {

                                String label = GameState.cache.lookupName(skuList[c*2+0]);

                                if(label != null)
                                {
                                    items += label + ", ";
                                }
                            }

                            // Drops the trailing separator, e.g. "A, B, " becomes "A, B"; entries
                            // whose lookupName is null are skipped entirely.
                            if(items.length() > 2)
                            {
                                items = items.substring(0, items.length()-2);
                            }

                            if(items.length() > 0)
                            {
                                // Locale.ENGLISH keeps the formatting independent of the device
                                // locale.
                                String convert = String.format(Locale.ENGLISH, Messages.getText(372), items).replace("\n", " ");

                                
                                convert = EngineUtils.wrapText(convert, 32, 7);

                                LevelScene.getInstance().setPendingPos(50.0f, -84.0f, true, false);
                                
                                // hardWare takes precedence over have; with neither set, no
                                // completion action is set here.
                                if(hardWare)
                                {
                                  LevelScene.getInstance().setOnDone(new SyncManager$3(this));
                                }
                                else if(have)
                                {
                                  LevelScene.getInstance().setOnDone(new SyncManager$4(this)); 
                                }
                               
                                
                                
                                // Position and completion action are set first, then level 38
                                // opens with the wrapped offer text.
                                LevelScene.getInstance().openLevelAt(38, 400.0f, 600.0f, 2, -1, convert);

                            }

                        }

                    }

                }
            }
        }
    }

}
